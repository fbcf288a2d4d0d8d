package ir.melvario.bariro.service

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.mali.omormali
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The paid services, their plans, the active service and buying a plan from the wallet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // every plan on the screen
class ServiceActivityTest {
    /**
     * As in a fresh process: lifecycle keeps the first Application it is given in a static factory, which
     * would hand the view model an earlier test's application (and its preferences).
     */
    @Before
    fun freshProcess() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The services screen of the first driver (balance 250 000 toman), once its services show. */
    private fun services() = Steps.fromDashboard<ServiceActivity>("5f1c2a9e7b3d4001", R.id.servicesLayout).also { screen ->
        assertTrue(Steps.until { plans(screen).size == 3 })
    }

    /** The plan rows' price buttons, service by service. */
    private fun plans(screen: ServiceActivity) = Steps.rows(screen.findViewById(R.id.recyclerViewServices))
        .flatMap { Steps.rows(it.findViewById<RecyclerView>(R.id.recyclerViewPlans)) }.map { it.findViewById<Button>(R.id.btnPurchase) }

    private fun toman(amount: Long) = NumberFormat.getNumberInstance(Locale("fa", "IR")).format(amount) + " تومان"

    @Test
    fun buysAPlanFromTheWallet() {
        val screen = services()
        assertEquals(listOf(toman(150000), toman(400000), toman(90000)), plans(screen).map { it.text.toString() })

        Steps.touch(plans(screen)[0])
        assertTrue(Steps.dialogText().contains("مبلغ بسته: ${toman(150000)}\nموجودی کیف پول: ${toman(250000)}"))
        Steps.press()

        val card = screen.findViewById<View>(R.id.cardActiveService)
        assertTrue(Steps.until { card.visibility == View.VISIBLE && plans(screen)[0].text == "فعال" })
        assertEquals("یک ماهه - اعلان بار ویژه", screen.findViewById<TextView>(R.id.tvActivePlanName).text.toString())
        // Every plan of the active service is taken; the other service's plan can still be bought.
        assertEquals(listOf("فعال", "فعال", toman(90000)), plans(screen).map { it.text.toString() })
        assertEquals("100000", Steps.pref("data_api_driver_data_amount"))
    }

    @Test
    fun aShortBalanceOffersTheWalletInstead() {
        val screen = services()
        Steps.touch(plans(screen)[1])
        assertTrue(Steps.dialogText().contains("شارژ کیف پول"))
        Steps.press()
        assertEquals(omormali::class.java.name, Device.next(screen)!!.component!!.className)
    }
}
