package ir.melvario.bariro.bazar

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.ellambar.WebViewActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The marketplace as the first driver (data.json) reaches it from the dashboard, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BazarTest {
    private var controller: ActivityController<Bazar>? = null

    // The products of data.json.
    private val filter = "فیلتر روغن کامیون"
    private val tyre = "لاستیک رادیال 12R22.5"
    private val chains = "زنجیر چرخ برفی"
    private val oil = "روغن موتور سهمیه‌ای ۲۰ لیتری"
    private val tarp = "چادر برزنتی کامیون"
    private val battery = "باتری ۱۵۰ آمپر سهمیه‌ای"

    @Before
    fun newProcess() {
        // CartManager outlives a test in Robolectric's sandbox: start each as a new process does, with nothing read.
        CartManager::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        (CartManager::class.java.getDeclaredField("cartItems").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun browse() {
        val bazar = open(R.id.bariro_market_layout)
        assertEquals(listOf(filter, tyre, chains, oil, tarp, battery), titles(bazar))
        val first = rows(bazar).first()
        assertTrue(first.text(R.id.tvStockBadge).contains(CartManager.formatPrice(40)))
        assertTrue(first.text(R.id.tvShippingBadge).contains(CartManager.formatPrice(15000)))
        assertEquals("ناموجود در انبار", rows(bazar)[2].text(R.id.tvStockBadge))
        assertTrue(bazar.findViewById<TextView>(R.id.tvHeaderWallet).text.contains(CartManager.formatPrice(250000)))

        bazar.findViewById<EditText>(R.id.etSearch).setText("مشهد")
        assertEquals(listOf(tarp), titles(bazar))
        bazar.findViewById<EditText>(R.id.etSearch).setText("")

        sort(bazar, "⭐ بیشترین فروش")
        assertEquals(listOf(oil, tyre, filter, tarp, battery, chains), titles(bazar))
        sort(bazar, "🚚 دارای ارسال رایگان")
        assertEquals(listOf(chains, oil, tarp), titles(bazar))
        bazar.findViewById<View>(R.id.tvClearFilter).performClick()
        assertEquals(6, titles(bazar).size)
    }

    @Test
    fun detailsToCartKeptAcrossRestart() {
        var bazar = open(R.id.bariro_market_layout)
        row(bazar, filter).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.text(R.id.tvDetailTitle).contains(CartManager.formatPrice(20)))
        assertTrue(sheet.text(R.id.tvDetailImageCounter).endsWith(CartManager.formatPrice(3)))

        sheet.findViewById<View>(R.id.tvZoomHintBadge).performClick()
        val gallery = ShadowDialog.getLatestDialog()
        assertTrue(gallery.findViewById<ViewGroup>(R.id.vpFullscreenGallery).isShown)
        gallery.findViewById<View>(R.id.btnNextImage).performClick()
        assertEquals("تصویر ${CartManager.formatPrice(2)} از ${CartManager.formatPrice(3)}", gallery.text(R.id.tvFullscreenCounter))
        gallery.findViewById<View>(R.id.btnCloseGallery).performClick()

        repeat(2) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        assertEquals(CartManager.formatPrice(3), sheet.text(R.id.tvDetailQuantity))
        assertEquals("${CartManager.formatPrice(36000)} تومان", sheet.text(R.id.tvDetailVatPrice))
        assertEquals("${CartManager.formatPrice(45000)} تومان", sheet.text(R.id.tvDetailShippingPrice))
        assertEquals("${CartManager.formatPrice(441000)} تومان", sheet.text(R.id.tvDetailTotalPrice))
        sheet.findViewById<View>(R.id.btnDetailAddToCart).performClick()
        assertFalse(sheet.isShowing)
        assertEquals("${CartManager.formatPrice(441000)} تومان", bazar.text(R.id.tvCartBarTotalPrice))

        val intent = bazar.intent
        close()
        newProcess()
        bazar = open(intent)
        assertTrue(bazar.findViewById<View>(R.id.cardBottomCartBar).isShown)
        assertTrue(bazar.text(R.id.tvCartBarCount).startsWith(CartManager.formatPrice(3)))
        assertTrue(rows(bazar).first().text(R.id.tvInCartBadge).startsWith("✓"))
    }

    @Test
    fun checkoutByWallet() {
        val bazar = open(R.id.bariro_market_layout)
        addToCart(bazar, filter, 1)
        val confirm = checkout(bazar, online = false)
        assertTrue(confirm.text(android.R.id.message).contains(CartManager.formatPrice(147000)))
        confirm.button(DialogInterface.BUTTON_POSITIVE)

        assertTrue(Device.settle { ShadowDialog.getLatestDialog() != confirm })
        val done = ShadowDialog.getLatestDialog()
        assertTrue(done.text(android.R.id.message).contains("F-1002"))
        assertTrue(bazar.text(R.id.tvHeaderWallet).contains(CartManager.formatPrice(103000)))
        assertFalse(bazar.findViewById<View>(R.id.cardBottomCartBar).isShown)
        assertTrue(Device.settle { rows(bazar).first().text(R.id.tvStockBadge).contains(CartManager.formatPrice(39)) })

        done.button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(Device.settle { rows(bazar).firstOrNull()?.text(R.id.tvOrderFaktor)?.endsWith("F-1002") == true })
        assertEquals("✓ پرداخت شده (کیف پول)", rows(bazar).first().text(R.id.tvOrderPaymentStatus))
    }

    @Test
    fun manageOrder() {
        val bazar = open(R.id.cartItem)
        val pending = rows(bazar).single()
        assertEquals("⏳ در انتظار پرداخت (درگاه آنلاین)", pending.text(R.id.tvOrderPaymentStatus))

        // The wallet (250,000) is short of the order (480,000): the app offers the gateway, which answers unpaid.
        pending.findViewById<View>(R.id.btnPayPendingOrder).performClick()
        val pay = ShadowDialog.getLatestDialog()
        (pay.find("پرداخت با کیف پول") as RadioButton).isChecked = true
        pay.button(DialogInterface.BUTTON_POSITIVE)
        val short = ShadowDialog.getLatestDialog()
        assertTrue(short.find("عدم موجودی کافی در کیف پول").isShown)
        short.button(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_CANCELED, gateway(bazar))
        assertEquals("پرداخت آنلاین لغو شد یا ناموفق بود.", ShadowToast.getTextOfLatestToast())
        assertTrue(Device.settle { rows(bazar).single().text(R.id.tvOrderPaymentStatus).startsWith("⏳") })

        rows(bazar).single().findViewById<View>(R.id.btnCancelPendingOrder).performClick()
        ShadowDialog.getLatestDialog().button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(Device.settle { rows(bazar).single().text(R.id.tvOrderPaymentStatus).startsWith("✕") })
        assertEquals("سفارش F-1001 لغو شد.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, rows(bazar).single().findViewById<View>(R.id.layoutPendingActions).visibility)
    }

    @Test
    fun purchaseCapQuotaAndLock() {
        val bazar = open(R.id.bariro_market_layout)
        row(bazar, filter).performClick()
        var sheet = ShadowDialog.getLatestDialog()
        repeat(5) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        assertEquals(CartManager.formatPrice(5), sheet.text(R.id.tvDetailQuantity))
        assertEquals("حداکثر تعداد مجاز خرید برای این کالا 5 عدد است.", ShadowToast.getTextOfLatestToast())
        sheet.dismiss()

        row(bazar, oil).performClick()
        sheet = ShadowDialog.getLatestDialog()
        repeat(2) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        assertEquals(CartManager.formatPrice(2), sheet.text(R.id.tvDetailQuantity))
        assertEquals("سهمیه اختصاصی شما برای این کالا 2 گالن است.", ShadowToast.getTextOfLatestToast())
        sheet.dismiss()

        // No quota for this driver: the product is locked.
        assertEquals("🔒 ویژه واجدین سهمیه", row(bazar, battery).text(R.id.tvInCartBadge))
        row(bazar, battery).performClick()
        sheet = ShadowDialog.getLatestDialog()
        assertFalse(sheet.findViewById<View>(R.id.btnDetailPlus).isEnabled)
        sheet.findViewById<View>(R.id.btnDetailAddToCart).performClick()
        assertTrue(ShadowDialog.getLatestDialog().find("کالای سهمیه‌ای").isShown)

        row(bazar, chains).performClick()
        assertEquals("متاسفانه موجودی این کالا در انبار به پایان رسیده است.", ShadowToast.getTextOfLatestToast())
        assertTrue(CartManager.isEmpty)
    }

    @Test
    fun totalsShortWalletAndUnpaidOnlineOrder() {
        val bazar = open(R.id.bariro_market_layout)
        addToCart(bazar, filter, 2)
        addToCart(bazar, tyre, 1)
        addToCart(bazar, oil, 1)
        bazar.findViewById<View>(R.id.btnOpenCheckout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("${CartManager.formatPrice(10130000)} تومان", sheet.text(R.id.tvCheckoutPureTotal))
        assertEquals("${CartManager.formatPrice(1012100)} تومان", sheet.text(R.id.tvCheckoutVatTotal))
        assertEquals("${CartManager.formatPrice(30000)} تومان + پس‌کرایه", sheet.text(R.id.tvCheckoutShippingTotal))
        assertEquals("${CartManager.formatPrice(11172100)} تومان", sheet.text(R.id.tvCheckoutFinalPayable))
        sheet.dismiss()

        // The server refuses a wallet order that the balance doesn't cover: nothing changes.
        checkout(bazar, online = false).button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(Device.settle { ShadowToast.getTextOfLatestToast()?.startsWith("موجودی کیف پول") == true })
        assertEquals(3, CartManager.items.size)
        assertTrue(bazar.text(R.id.tvHeaderWallet).contains(CartManager.formatPrice(250000)))

        // Online: the order waits for its payment, which the gateway refuses; the cart stays.
        checkout(bazar, online = true).button(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_CANCELED, gateway(bazar))
        assertEquals(3, CartManager.items.size)
        bazar.findViewById<View>(R.id.btnBookmarks).performClick()
        assertTrue(Device.settle { rows(bazar).firstOrNull()?.text(R.id.tvOrderFaktor)?.endsWith("F-1002") == true })
        assertEquals("⏳ در انتظار پرداخت (درگاه آنلاین)", rows(bazar).first().text(R.id.tvOrderPaymentStatus))
        assertEquals("${CartManager.formatPrice(11172100)} تومان", rows(bazar).first().text(R.id.tvOrderTotalPaid))
    }

    @Test
    fun stockChangesReachTheCartBySocketAndBeforeSubmit() {
        val bazar = open(R.id.bariro_market_layout)
        addToCart(bazar, tarp, 3)
        Device.settle(500)

        // Another buyer takes one: the server's reload_data makes the app cut the cart line.
        buy("09121110003", 5)
        assertTrue(Device.settle { CartManager.getQuantity(5) == 2 })

        // Unseen by the closed socket, another is taken: the check before submitting catches it.
        controller!!.pause()
        Device.settle(500)
        buy("09121110003", 5)
        controller!!.resume()
        bazar.findViewById<View>(R.id.btnOpenCheckout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.etCheckoutAddress).setText("تهران، خیابان آزادی، کوچه نهم، پلاک ۱۲")
        sheet.findViewById<EditText>(R.id.etCheckoutPostalCode).setText("1345678912")
        assertEquals(sheet, submit(sheet))
        assertEquals(1, CartManager.getQuantity(5))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("موجودی بازار در این لحظه به روز شد."))
        assertTrue(submit(sheet) is AlertDialog)
    }

    /** Opens the marketplace from the first driver's dashboard through [view] (its market tile or cart item). */
    private fun open(view: Int): Bazar {
        val dashboard = Device.startAs("5f1c2a9e7b3d4001", AppDashboard::class.java)
        if (view == R.id.cartItem) assertTrue(Device.settle { dashboard.findViewById<View>(R.id.cartBadge).isShown })
        dashboard.findViewById<View>(view).performClick()
        return open(Device.next(dashboard)!!)
    }

    private fun open(intent: Intent): Bazar {
        controller = Robolectric.buildActivity(Bazar::class.java, intent).setup()
        val bazar = controller!!.get()
        assertTrue(Device.settle { !bazar.findViewById<View>(R.id.progressBarBazar).isShown && rows(bazar).isNotEmpty() })
        return bazar
    }

    /** The rows of the marketplace's list, as its adapter binds them. */
    private fun rows(bazar: Bazar): List<View> {
        val list = bazar.findViewById<RecyclerView>(R.id.recyclerViewProducts)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
    }

    private fun titles(bazar: Bazar) = rows(bazar).map { it.text(R.id.tvTitle) }

    private fun row(bazar: Bazar, title: String) = rows(bazar).first { it.text(R.id.tvTitle) == title }

    private fun sort(bazar: Bazar, mode: String) {
        bazar.findViewById<View>(R.id.btnOpenFilterSheet).performClick()
        (ShadowDialog.getLatestDialog().find(mode).parent.parent as View).performClick()
    }

    private fun addToCart(bazar: Bazar, title: String, count: Int) {
        row(bazar, title).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        repeat(count - 1) { sheet.findViewById<View>(R.id.btnDetailPlus).performClick() }
        sheet.findViewById<View>(R.id.btnDetailAddToCart).performClick()
    }

    /** Fills the checkout sheet, submits it and returns the confirmation that follows the stock check. */
    private fun checkout(bazar: Bazar, online: Boolean): Dialog {
        bazar.findViewById<View>(R.id.btnOpenCheckout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.etCheckoutAddress).setText("تهران، خیابان آزادی، کوچه نهم، پلاک ۱۲")
        sheet.findViewById<EditText>(R.id.etCheckoutPostalCode).setText("۱۳۴۵۶۷۸۹۱۲")
        sheet.findViewById<RadioButton>(if (online) R.id.rbPayOnline else R.id.rbPayWallet).isChecked = true
        return submit(sheet).also { assertTrue(it is AlertDialog) }
    }

    /** Taps submit on the checkout sheet and waits for the stock check: the dialog on top afterwards. */
    private fun submit(sheet: Dialog): Dialog {
        sheet.findViewById<View>(R.id.btnFinalSubmitOrder).performClick()
        assertTrue(Device.settle { sheet.findViewById<View>(R.id.btnFinalSubmitOrder).isEnabled })
        return ShadowDialog.getLatestDialog()
    }

    /** Goes through the gateway page that [from] opened as the user would, hands its result back, and returns it. */
    private fun gateway(from: Activity): Int {
        var started: Intent? = null
        val web = WebViewActivity::class.java.name
        assertTrue(Device.settle {
            generateSequence { shadowOf(from).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == web }?.intent.also { started = it } != null
        })
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        val view = page.findViewById<WebView>(R.id.webView)
        val link = Regex("href=\"([^\"]+)\"").find(shadowOf(view).lastLoadDataWithBaseURL.data)!!.groupValues[1]
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, link)
        assertTrue(page.isFinishing)
        shadowOf(from).receiveResult(started, shadowOf(page).resultCode, null)
        return shadowOf(page).resultCode
    }

    /** Another buyer ([phone]) buys one of product [id] from the wallet, through the marketplace's endpoint. */
    private fun buy(phone: String, id: Int) {
        val order = """{"phone":"$phone","adres_posti":"تهران، جاده مخصوص، پایانه بار","code_posti":"1399999999","ravesh_pardakht":"wallet","items":[{"kala_id":$id,"tedad":1}]}"""
        val request = Request.Builder().url("https://shop-api.example/api/php/bazar/submit_order.php").post(order.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string().contains("\"success\":true")) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.button(which: Int) {
        (this as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first text view of the dialog that shows [text]. */
    private fun Dialog.find(text: String): View {
        fun walk(view: View): View? = if (view is TextView && view.text.contains(text)) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { walk(group.getChildAt(it)) } }
        return walk(window!!.decorView) ?: error("the dialog shows no \"$text\"")
    }
}
