/*
 * Opens the auctions list from the dashboard, waits for the three auctions of the driver's fleet,
 * and bids on the first one, which is open. The driver's balance is read back from the preference
 * data_api_driver_data_amount, which shows the bid fee being taken and refunded. The screen is
 * kept in a field so that the @After method can leave it. Every helper reads the rows afresh
 * because the list rebuilds after each server reply.
 */
package ir.melvario.bariro.mozayede

import android.view.View
import android.widget.EditText
import android.widget.TextView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The auctions for the driver's fleet, a bid with its fee, its cancel, and the server's reload. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // every auction on the screen
class MozayedeActivityTest {
    private lateinit var screen: MozayedeActivity

    @After
    fun leave() {
        // A test that failed before auctions() ran has no screen to leave.
        if (::screen.isInitialized) Steps.leave(screen)
    }

    /** The auctions screen of [device], once the three auctions for its fleet's bargir code show. */
    private fun auctions(device: String) {
        screen = Steps.fromDashboard(device, R.id.auction_layout)
        assertTrue(Steps.until { rows().size == 3 })
    }

    private fun rows() = Steps.rows(screen.findViewById(R.id.rvMozayede))

    private fun open() = rows()[0]

    private fun bid(price: String) {
        open().findViewById<EditText>(R.id.etMyPrice).setText(price)
        open().findViewById<View>(R.id.btnSubmit).performClick()
    }

    @Test
    fun bidsInAnOpenAuctionAndCancelsTheBid() {
        auctions("5f1c2a9e7b3d4001")
        // The text before the first colon of each timer gives the auction's state: only the first
        // is running, the second has not started and the third has ended.
        assertEquals(listOf("زمان باقی‌مانده", "شروع در", "پایان یافت"), rows().map { it.findViewById<TextView>(R.id.tvTimer).text.split(":")[0] })
        assertEquals(listOf(true, false, false), rows().map { it.findViewById<View>(R.id.btnSubmit).isEnabled })

        bid("13000000")
        assertTrue(Steps.dialogText().contains("مبلغ 50,000 تومان از حساب شما کسر خواهد شد"))
        Steps.press()
        assertTrue(Steps.until { open().findViewById<View>(R.id.btnCancel).isShown })
        assertEquals("13,000,000", open().findViewById<EditText>(R.id.etMyPrice).text.toString())
        // The 50,000 fee comes off a 250,000 balance, leaving 200000, and cancelling below gives
        // it back.
        assertEquals("200000", Steps.pref("data_api_driver_data_amount"))

        open().findViewById<View>(R.id.btnCancel).performClick()
        Steps.press()
        assertTrue(Steps.until { open().findViewById<View>(R.id.btnSubmit).isShown })
        assertEquals("250000", Steps.pref("data_api_driver_data_amount"))
    }

    @Test
    fun aBidBelowTheBasePriceOrWithoutTheFeeIsRefused() {
        // This driver holds 20000, under the 50,000 fee. 11000000 is refused on price, then
        // 12000000 passes the price check but is refused for the balance, and nothing is taken.
        auctions("5f1c2a9e7b3d4010")
        bid("11000000")
        assertTrue(Steps.dialogText().contains("قیمت نامعتبر"))
        Steps.press()
        bid("12000000")
        assertTrue(Steps.dialogText().contains("موجودی کافی نیست"))
        Steps.press()
        assertTrue(open().findViewById<View>(R.id.btnSubmit).isShown)
        assertEquals("20000", Steps.pref("data_api_driver_data_amount"))
    }

    @Test
    fun aChangeOnTheServerReloadsTheOpenList() {
        auctions("5f1c2a9e7b3d4001")
        Device.settle(500) // lets the screen's socket connect
        // The same driver bids from another device.
        Steps.post("https://api.example/api/php/mozayede/update_mozayedeh.php", "action" to "submit", "rahgiri" to "M-5001",
            "phone" to "09121110001", "price" to "12500000", "fee" to "50000")
        // The post from another device reaches the open screen, which reloads and shows that bid
        // in grouped form.
        assertTrue(Steps.until { open().findViewById<EditText>(R.id.etMyPrice).text.toString() == "12,500,000" })
    }
}
