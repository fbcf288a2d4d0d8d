/*
 * Drives the wallet screen from the dashboard and checks that a top-up goes out to the payment
 * gateway. It also checks that the balance grows only once the backend reports the payment as
 * paid. Each test opens its own wallet. askTopUp must run on a wallet screen, since it clicks that
 * screen's charge button and fills the dialog that opens.
 */
package ir.melvario.bariro.mali

import android.view.View
import android.widget.EditText
import android.widget.TextView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.StandInBackend
import ir.melvario.bariro.Steps
import ir.melvario.bariro.ellambar.WebViewActivity
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallet's balance and its top-up through the payment gateway. */
@RunWith(RobolectricTestRunner::class)
class OmormaliTest {
    private fun wallet() = Steps.fromDashboard<omormali>("5f1c2a9e7b3d4001", R.id.itemmali)

    private fun balance(wallet: omormali) = wallet.findViewById<TextView>(R.id.tvBalanceAmount).text.toString()

    /**
     * Formats a number the way the balance text shows it, so 250000 compares equal to the screen's
     * grouped fa-IR form.
     */
    private fun toman(amount: Long) = NumberFormat.getNumberInstance(Locale("fa", "IR")).format(amount)

    /** Types [amount] (toman) into the top-up dialog and confirms it. */
    private fun askTopUp(wallet: omormali, amount: String) {
        wallet.findViewById<View>(R.id.btnChargeAccount).performClick()
        // The top-up dialog must hold exactly one EditText, or single() fails the test.
        Steps.all<EditText>(Steps.dialog()!!.window!!.decorView).single().setText(amount)
        Steps.press()
    }

    @Test
    fun topUpGoesThroughTheGatewayAndCreditsOnlyAPaidPayment() {
        val wallet = wallet()
        assertEquals(toman(250000), balance(wallet))

        askTopUp(wallet, "50000")
        val gateway = Device.next(wallet)!!
        // The gateway page is priced in rial, so 50000 toman times ten gives 500000.
        assertTrue(gateway.getStringExtra(WebViewActivity.EXTRA_HTML_DATA)!!.contains("500000 ریال"))
        // Until paymentsPaid is called, the backend treats the payment as unpaid, so this round
        // trip ends in the failure toast and adds nothing to the balance.
        Steps.payOnGateway(wallet, gateway)
        assertEquals("تراکنش ناموفق بود یا لغو شد.", Steps.toast())

        StandInBackend.paymentsPaid()
        askTopUp(wallet, "50000")
        Steps.payOnGateway(wallet, Device.next(wallet)!!)
        assertEquals("پرداخت موفق بود. در حال به‌روزرسانی...", Steps.toast())
        // Re-read from the server: only the paid top-up counts.
        assertTrue(Steps.until { balance(wallet) == toman(300000) })
    }

    @Test
    fun topUpBelowTheMinimumIsRefused() {
        val wallet = wallet()
        // 9999 is one toman under the 10,000 minimum, so the dialog refuses it and no gateway
        // activity is started.
        askTopUp(wallet, "9999")
        assertEquals("مبلغ باید حداقل 10.000 تومان باشد.", Steps.toast())
        assertNull(shadowOf(wallet).nextStartedActivity)
    }
}
