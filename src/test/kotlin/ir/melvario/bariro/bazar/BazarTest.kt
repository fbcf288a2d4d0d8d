package ir.melvario.bariro.bazar

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.StandInBackend
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.text
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The marketplace as the first driver (data.json) reaches it from the dashboard, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BazarTest {
    /**
     * Set by open(Intent) and read by leave() and the socket test. It stays null when a test never
     * builds Bazar itself.
     */
    private var controller: ActivityController<Bazar>? = null

    // The products of data.json.
    private val filter = "فیلتر روغن کامیون"
    private val tyre = "لاستیک رادیال 12R22.5"
    private val chains = "زنجیر چرخ برفی"
    private val oil = "روغن موتور سهمیه‌ای ۲۰ لیتری"
    private val tarp = "چادر برزنتی کامیون"
    private val battery = "باتری ۱۵۰ آمپر سهمیه‌ای"

    /**
     * Both field names must match CartManager's private statics: a rename makes getDeclaredField
     * throw here. The null receiver in set means the fields are static. Clearing prefs forces
     * CartManager to read its storage again, so a test can tell a restored cart from one that is
     * still in memory.
     */
    @Before
    fun newProcess() {
        // CartManager outlives a test in Robolectric's sandbox: start each as a new process does, with nothing read.
        CartManager::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        (CartManager::class.java.getDeclaredField("cartItems").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    @After
    fun leave() {
        // The safe calls skip teardown when the test never opened the marketplace.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun browse() {
        val bazar = open(R.id.bariro_market_layout)
        // The six products appear in data.json's order before any sort or filter is applied.
        assertEquals(listOf(filter, tyre, chains, oil, tarp, battery), titles(bazar))
        val first = rows(bazar).first()
        assertTrue(first.text(R.id.tvStockBadge).contains(price(40)))
        assertTrue(first.text(R.id.tvShippingBadge).contains(price(15000)))
        assertEquals("ناموجود در انبار", rows(bazar)[2].text(R.id.tvStockBadge))
        assertTrue(bazar.text(R.id.tvHeaderWallet).contains(price(250000)))

        bazar.findViewById<EditText>(R.id.etSearch).setText("مشهد")
        // The search text is not in this product's title, so the filter must match more than
        // titles.
        assertEquals(listOf(tarp), titles(bazar))
        bazar.findViewById<EditText>(R.id.etSearch).setText("")

        sort(bazar, "⭐ بیشترین فروش")
        // Best-selling order differs from data order, which proves the sort was applied.
        assertEquals(listOf(filter, tarp, tyre, oil, battery, chains), titles(bazar))
        sort(bazar, "🚚 دارای ارسال رایگان")
        // The free-shipping filter keeps three products, and the clear button at the end restores
        // all six.
        assertEquals(listOf(chains, oil, tarp), titles(bazar))
        bazar.findViewById<View>(R.id.tvClearFilter).performClick()
        assertEquals(6, titles(bazar).size)
    }

    @Test
    fun detailsToCartKeptAcrossRestart() {
        var bazar = open(R.id.bariro_market_layout)
        row(bazar, filter).performClick()
        val sheet = Steps.dialog()!!
        assertTrue(sheet.text(R.id.tvDetailTitle).contains(price(20)))
        // The image counter ends with the total count, three, which the gallery's 2-of-3 text
        // below confirms.
        assertTrue(sheet.text(R.id.tvDetailImageCounter).endsWith(price(3)))

        sheet.findViewById<View>(R.id.tvZoomHintBadge).performClick()
        val gallery = Steps.dialog()!!
        assertTrue(gallery.findViewById<View>(R.id.vpFullscreenGallery).isShown)
        gallery.findViewById<View>(R.id.btnNextImage).performClick()
        assertEquals("تصویر ${price(2)} از ${price(3)}", gallery.text(R.id.tvFullscreenCounter))
        gallery.findViewById<View>(R.id.btnCloseGallery).performClick()

        // The quantity starts at 1, so two taps make 3. Worked example: the total 441,000 is
        // 360,000 of goods (120,000 per unit), plus 36,000 VAT (10%), plus 45,000 shipping (3 ×
        // 15,000, the first row's shipping badge).
        repeat(2) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        assertEquals(price(3), sheet.text(R.id.tvDetailQuantity))
        assertEquals("${price(36000)} تومان", sheet.text(R.id.tvDetailVatPrice))
        assertEquals("${price(45000)} تومان", sheet.text(R.id.tvDetailShippingPrice))
        assertEquals("${price(441000)} تومان", sheet.text(R.id.tvDetailTotalPrice))
        sheet.findViewById<View>(R.id.btnDetailAddToCart).performClick()
        assertFalse(sheet.isShowing)
        // The cart bar's total must equal the sheet's total once the item is added.
        assertEquals("${price(441000)} تومان", bazar.text(R.id.tvCartBarTotalPrice))

        // Destroying the screen and wiping CartManager before rebuilding from the same intent
        // means the quantity of 3 below can only come from what CartManager stored.
        leave()
        newProcess()
        bazar = open(bazar.intent)
        assertTrue(bazar.findViewById<View>(R.id.cardBottomCartBar).isShown)
        assertTrue(bazar.text(R.id.tvCartBarCount).startsWith(price(3)))
        // The first row's in-cart badge must show the check mark once the cart is restored.
        assertTrue(rows(bazar).first().text(R.id.tvInCartBadge).startsWith("✓"))
    }

    @Test
    fun checkoutByWallet() {
        val bazar = open(R.id.bariro_market_layout)
        addToCart(bazar, filter, 1)
        checkout(bazar, online = false)
        // The first dialog is kept so that the wait below can tell a new result dialog from the
        // confirmation that was pressed.
        val confirm = Steps.dialog()
        // One filter at 120,000, plus 12,000 VAT, plus 15,000 shipping gives 147,000. The wallet
        // then drops from 250,000 to 103,000.
        assertTrue(Steps.dialogText().contains(price(147000)))
        Steps.press()

        assertTrue(Steps.until { Steps.dialog().let { it != null && it != confirm } })
        // The new order is numbered F-1002, because data.json already holds F-1001 as a pending
        // order.
        assertTrue(Steps.dialogText().contains("F-1002"))
        assertTrue(bazar.text(R.id.tvHeaderWallet).contains(price(103000)))
        assertFalse(bazar.findViewById<View>(R.id.cardBottomCartBar).isShown)
        // The stock badge refreshes asynchronously, from 40 to 39.
        assertTrue(Steps.until { rows(bazar).first().text(R.id.tvStockBadge).contains(price(39)) })

        // Accepting the result dialog switches the list to orders, with the new order first and
        // paid by wallet.
        Steps.press()
        assertTrue(Steps.until { rows(bazar).firstOrNull()?.text(R.id.tvOrderFaktor)?.endsWith("F-1002") == true })
        assertEquals("✓ پرداخت شده (کیف پول)", rows(bazar).first().text(R.id.tvOrderPaymentStatus))
    }

    @Test
    fun manageOrder() {
        val dashboard = Device.startAs("5f1c2a9e7b3d4001", AppDashboard::class.java)
        // The badge shows asynchronously once the pending order loads, so the tap waits for it.
        assertTrue(Steps.until { dashboard.findViewById<View>(R.id.cartBadge).isShown })
        dashboard.findViewById<View>(R.id.cartItem).performClick()
        val bazar = open(Device.next(dashboard)!!)
        val pending = rows(bazar).single()
        assertEquals("⏳ در انتظار پرداخت (درگاه آنلاین)", pending.text(R.id.tvOrderPaymentStatus))

        // The wallet (250,000) is short of the order (480,000): the app offers the gateway, which answers unpaid.
        pending.findViewById<View>(R.id.btnPayPendingOrder).performClick()
        Steps.all<RadioButton>(Steps.dialog()!!.window!!.decorView).last().isChecked = true
        Steps.press()
        assertTrue(Steps.dialogText().contains("عدم موجودی کافی در کیف پول"))
        Steps.press()
        // Accepting the wallet-shortage dialog starts the gateway screen, which payOnGateway walks
        // through and hands back to Bazar.
        Steps.payOnGateway(bazar, Device.next(bazar)!!)
        assertEquals("پرداخت آنلاین لغو شد یا ناموفق بود.", Steps.toast())
        // After the failed payment the order must still be pending.
        assertTrue(Steps.until { rows(bazar).single().text(R.id.tvOrderPaymentStatus).startsWith("⏳") })

        rows(bazar).single().findViewById<View>(R.id.btnCancelPendingOrder).performClick()
        Steps.press()
        assertTrue(Steps.until { rows(bazar).single().text(R.id.tvOrderPaymentStatus).startsWith("✕") })
        assertEquals("سفارش F-1001 لغو شد.", Steps.toast())
        // A cancelled order hides its pay and cancel buttons.
        assertEquals(View.GONE, rows(bazar).single().findViewById<View>(R.id.layoutPendingActions).visibility)
    }

    @Test
    fun payingAnEarlierOrderOnlineKeepsTheCart() {
        // Makes the gateway answer paid; StandInBackend's reset before the next test undoes it.
        StandInBackend.paymentsPaid()
        val bazar = open(R.id.bariro_market_layout)
        addToCart(bazar, filter, 1)
        // Switches the list to the orders, where F-1001 waits while the cart still holds the
        // filter.
        bazar.findViewById<View>(R.id.btnBookmarks).performClick()
        assertTrue(Steps.until { rows(bazar).singleOrNull()?.text(R.id.tvOrderFaktor)?.endsWith("F-1001") == true })
        rows(bazar).single().findViewById<View>(R.id.btnPayPendingOrder).performClick()
        Steps.all<RadioButton>(Steps.dialog()!!.window!!.decorView).first().isChecked = true
        Steps.press()
        Steps.payOnGateway(bazar, Device.next(bazar)!!)
        assertTrue(Steps.until { rows(bazar).single().text(R.id.tvOrderPaymentStatus).startsWith("✓") })
        // Paying an earlier order must leave the one cart line in place.
        assertEquals(1, CartManager.items.size)
    }

    @Test
    fun purchaseCapQuotaAndLock() {
        val bazar = open(R.id.bariro_market_layout)
        row(bazar, filter).performClick()
        var sheet = Steps.dialog()!!
        // Starting from 1, five taps would reach 6, but the cap holds the quantity at 5 and shows
        // the toast.
        repeat(5) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        assertEquals(price(5), sheet.text(R.id.tvDetailQuantity))
        assertEquals("حداکثر تعداد مجاز خرید برای این کالا 5 عدد است.", Steps.toast())
        sheet.dismiss()

        row(bazar, oil).performClick()
        sheet = Steps.dialog()!!
        // Starting from 1, two taps would reach 3; this driver's quota of 2 stops it.
        repeat(2) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        assertEquals(price(2), sheet.text(R.id.tvDetailQuantity))
        assertEquals("سهمیه اختصاصی شما برای این کالا 2 گالن است.", Steps.toast())
        sheet.dismiss()

        // No quota for this driver: the product is locked.
        assertEquals("🔒 ویژه واجدین سهمیه", row(bazar, battery).text(R.id.tvInCartBadge))
        // The locked product still opens its sheet, but plus is disabled and add-to-cart answers
        // with a quota dialog.
        row(bazar, battery).performClick()
        sheet = Steps.dialog()!!
        assertFalse(sheet.findViewById<View>(R.id.btnDetailPlus).isEnabled)
        sheet.findViewById<View>(R.id.btnDetailAddToCart).performClick()
        assertTrue(Steps.dialogText().contains("کالای سهمیه‌ای"))

        row(bazar, chains).performClick()
        // An out-of-stock row gives a toast instead of a sheet. Every earlier sheet was dismissed
        // or refused, so the cart stays empty.
        assertEquals("متاسفانه موجودی این کالا در انبار به پایان رسیده است.", Steps.toast())
        assertTrue(CartManager.isEmpty)
    }

    @Test
    fun totalsShortWalletAndUnpaidOnlineOrder() {
        val bazar = open(R.id.bariro_market_layout)
        // Worked example: the final amount 11,172,100 is the sum of goods 10,130,000, VAT
        // 1,012,100 and shipping 30,000. The shipping line also carries a cash-on-delivery freight
        // note.
        addToCart(bazar, filter, 2)
        addToCart(bazar, tyre, 1)
        addToCart(bazar, oil, 1)
        bazar.findViewById<View>(R.id.btnOpenCheckout).performClick()
        val sheet = Steps.dialog()!!
        assertEquals("${price(10130000)} تومان", sheet.text(R.id.tvCheckoutPureTotal))
        assertEquals("${price(1012100)} تومان", sheet.text(R.id.tvCheckoutVatTotal))
        assertEquals("${price(30000)} تومان + پس‌کرایه", sheet.text(R.id.tvCheckoutShippingTotal))
        assertEquals("${price(11172100)} تومان", sheet.text(R.id.tvCheckoutFinalPayable))
        sheet.dismiss()

        // The server refuses a wallet order that the balance doesn't cover: nothing changes.
        checkout(bazar, online = false)
        Steps.press()
        assertTrue(Steps.until { Steps.toast()?.startsWith("موجودی کیف پول") == true })
        // The refused wallet order leaves the three cart lines and the 250,000 balance unchanged.
        assertEquals(3, CartManager.items.size)
        assertTrue(bazar.text(R.id.tvHeaderWallet).contains(price(250000)))

        // Online: the order waits for its payment, which the gateway refuses; the cart stays.
        checkout(bazar, online = true)
        Steps.press()
        // The gateway answers unpaid here, yet the order is still listed as F-1002 and pending,
        // with the full total.
        Steps.payOnGateway(bazar, Device.next(bazar)!!)
        assertEquals("پرداخت آنلاین لغو شد یا ناموفق بود.", Steps.toast())
        assertEquals(3, CartManager.items.size)
        bazar.findViewById<View>(R.id.btnBookmarks).performClick()
        assertTrue(Steps.until { rows(bazar).firstOrNull()?.text(R.id.tvOrderFaktor)?.endsWith("F-1002") == true })
        assertEquals("⏳ در انتظار پرداخت (درگاه آنلاین)", rows(bazar).first().text(R.id.tvOrderPaymentStatus))
        assertEquals("${price(11172100)} تومان", rows(bazar).first().text(R.id.tvOrderTotalPaid))
    }

    @Test
    fun stockChangesReachTheCartBySocketAndBeforeSubmit() {
        val bazar = open(R.id.bariro_market_layout)
        // Product id 5 used by buy below is this tarp. The 500 ms settle gives the screen time
        // before the outside purchase.
        addToCart(bazar, tarp, 3)
        Device.settle(500)

        // Another buyer takes one: the server's reload_data makes the app cut the cart line.
        buy("09121110003", 5)
        // Another phone's purchase lowers stock, and the cart line must drop from 3 to 2 without
        // any tap.
        assertTrue(Steps.until { CartManager.getQuantity(5) == 2 })

        // Unseen by the closed socket, another is taken: the check before submitting catches it.
        controller!!.pause()
        Device.settle(500)
        buy("09121110003", 5)
        controller!!.resume()
        bazar.findViewById<View>(R.id.btnOpenCheckout).performClick()
        val sheet = Steps.dialog()!!
        sheet.findViewById<EditText>(R.id.etCheckoutAddress).setText("تهران، خیابان آزادی، کوچه نهم، پلاک ۱۲")
        sheet.findViewById<EditText>(R.id.etCheckoutPostalCode).setText("1345678912")
        // When the stock check changes the cart, submit returns the sheet itself rather than a
        // confirmation. The cart is then cut to 1 and a toast explains why.
        assertEquals(sheet, submit(sheet))
        assertEquals(1, CartManager.getQuantity(5))
        assertTrue(Steps.toast()!!.startsWith("موجودی بازار در این لحظه به روز شد."))
        // A second submit on the corrected cart reaches the confirmation. This postal code uses
        // ASCII digits while checkout uses Persian ones, so both forms pass.
        assertTrue(submit(sheet) is androidx.appcompat.app.AlertDialog)
    }

    /** Opens the marketplace from the first driver's dashboard tile [tile] and waits for its list. */
    private fun open(tile: Int): Bazar {
        val dashboard = Device.startAs("5f1c2a9e7b3d4001", AppDashboard::class.java)
        dashboard.findViewById<View>(tile).performClick()
        return open(Device.next(dashboard)!!)
    }

    private fun open(intent: Intent): Bazar {
        controller = Robolectric.buildActivity(Bazar::class.java, intent).setup()
        // Waits until the progress bar hides and the adapter has rows, because the list loads
        // asynchronously.
        return controller!!.get().also { assertTrue(Steps.until { !it.findViewById<View>(R.id.progressBarBazar).isShown && rows(it).isNotEmpty() }) }
    }

    /** Every row of the marketplace's list, as its adapter binds them (the screen shows only the first few). */
    private fun rows(bazar: Bazar): List<View> {
        val list = bazar.findViewById<RecyclerView>(R.id.recyclerViewProducts)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A new holder is created and bound for every position, so rows beyond the laid-out
        // children are reachable. These views are fresh copies that never update, which is why the
        // tests call rows again inside until.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
    }

    private fun titles(bazar: Bazar) = rows(bazar).map { it.text(R.id.tvTitle) }

    private fun row(bazar: Bazar, title: String) = rows(bazar).first { it.text(R.id.tvTitle) == title }

    private fun price(amount: Long) = CartManager.formatPrice(amount)

    private fun sort(bazar: Bazar, mode: String) {
        bazar.findViewById<View>(R.id.btnOpenFilterSheet).performClick()
        (Steps.all<TextView>(Steps.dialog()!!.window!!.decorView).first { it.text == mode }.parent.parent as View).performClick()
    }

    private fun addToCart(bazar: Bazar, title: String, count: Int) {
        row(bazar, title).performClick()
        val sheet = Steps.dialog()!!
        repeat(count - 1) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        sheet.findViewById<View>(R.id.btnDetailAddToCart).performClick()
    }

    /** Fills the checkout sheet and submits it; the confirmation that follows the stock check shows. */
    private fun checkout(bazar: Bazar, online: Boolean) {
        bazar.findViewById<View>(R.id.btnOpenCheckout).performClick()
        val sheet = Steps.dialog()!!
        sheet.findViewById<EditText>(R.id.etCheckoutAddress).setText("تهران، خیابان آزادی، کوچه نهم، پلاک ۱۲")
        sheet.findViewById<EditText>(R.id.etCheckoutPostalCode).setText("۱۳۴۵۶۷۸۹۱۲")
        sheet.findViewById<RadioButton>(if (online) R.id.rbPayOnline else R.id.rbPayWallet).isChecked = true
        assertTrue(submit(sheet) is androidx.appcompat.app.AlertDialog)
    }

    /** Taps submit on the checkout sheet and waits for the stock check: the dialog showing afterwards. */
    private fun submit(sheet: Dialog): Dialog {
        sheet.findViewById<View>(R.id.btnFinalSubmitOrder).performClick()
        // The submit button is waited on until it is enabled again. The dialog then returned is
        // either the sheet itself or the confirmation.
        assertTrue(Steps.until { sheet.findViewById<View>(R.id.btnFinalSubmitOrder).isEnabled })
        return Steps.dialog()!!
    }

    /** Another buyer ([phone]) buys one of product [id] from the wallet, through the marketplace's endpoint. */
    private fun buy(phone: String, id: Int) {
        val order = """{"phone":"$phone","adres_posti":"تهران، جاده مخصوص، پایانه بار","code_posti":"1399999999","ravesh_pardakht":"wallet","items":[{"kala_id":$id,"tedad":1}]}"""
        val request = Request.Builder().url("https://shop-api.example/api/php/bazar/submit_order.php").post(order.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string().contains("\"success\":true")) }
    }

    /**
     * The shared helpers give text only for Activity and View, so dialogs get this private one.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
}
