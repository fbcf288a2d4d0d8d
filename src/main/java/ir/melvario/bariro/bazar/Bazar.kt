/*
 * Runs the marketplace screen: a store tab lists products from BazarApiClient and an orders tab
 * lists the user's orders, and both tabs share one RecyclerView, progress bar and empty-state
 * text. Each successful product fetch goes into allProducts. syncCartWithLatestStock then checks
 * it against the CartManager cart, and filterProducts narrows and sorts it using the search box
 * and currentSortMode. A WebSocket opened in onResume and closed in onPause triggers silent
 * reloads. An open checkout sheet registers activeCheckoutRefreshCallback so those reloads redraw
 * its totals. An order passes a stock re-check, a confirm dialog and submitOrderToServer; online
 * payments run in WebViewActivity and report back through paymentLauncher.
 */
package ir.melvario.bariro.bazar

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ir.melvario.bariro.R
import ir.melvario.bariro.ellambar.WebViewActivity

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

/**
 * All screen state lives in fields. Many methods read isShowingStoreTab before touching the shared
 * list, progress bar, empty-state text or cart bar, because both tabs reuse those views.
 */
class Bazar : AppCompatActivity() {

    // اجزای رابط کاربری
    private lateinit var recyclerViewProducts: RecyclerView
    /**
     * Shared by the product fetch, the orders fetch, order submission and order management. Each
     * of these shows it when it starts, and its callbacks hide it again.
     */
    private lateinit var progressBarBazar: ProgressBar
    /**
     * Also serves as the error line. Failed fetches, empty order lists and searches with no match
     * all write their message here instead of opening a dialog.
     */
    private lateinit var tvEmptyState: TextView
    private lateinit var tvHeaderWallet: TextView
    /**
     * Its current text is read again on every filter change and every successful store refresh, so
     * a typed search survives reloads and sort changes.
     */
    private lateinit var etSearch: EditText
    private lateinit var btnSubmitAd: Button
    /**
     * btnMyAds acts as the store-tab button and btnBookmarks as the orders-tab button.
     * setFilterButtonActive colours exactly one of the two as selected.
     */
    private lateinit var btnMyAds: Button
    private lateinit var btnBookmarks: Button
    /**
     * updateFilterButtonLook restyles this button: a light outlined look while the mode is ALL,
     * and a dark filled look with a check mark for any other mode.
     */
    private lateinit var btnOpenFilterSheet: com.google.android.material.button.MaterialButton
    /**
     * Visible only on the store tab while a mode other than ALL is chosen. updateFilterButtonLook
     * and the orders-tab handler are the only places that change its visibility.
     */
    private lateinit var layoutActiveFilterBar: LinearLayout
    private lateinit var tvActiveFilterTitle: TextView
    private lateinit var tvClearFilter: TextView
    
    // منطق فیلتر و مرتب‌سازی
    private enum class SortFilterMode(val title: String, val subtitle: String) {
        /**
         * Each mode's title appears in the filter sheet and, after a prefix, in the active filter
         * bar; the subtitle appears only in the sheet. The declaration order is the row order in
         * showFilterBottomSheet. ALL is the only mode that keeps the server's order untouched.
         */
        ALL("همه کالاها (پیش‌فرض)", "نمایش تمام اقلام موجود در بازار باری‌رو"),
        BEST_SELLER("⭐ بیشترین فروش", "پرفروش‌ترین کالاهای مورد نیاز رانندگان و ناوگان"),
        DISCOUNT("🔥 تخفیف‌دارترین‌ها (فروش ویژه)", "کالاهای دارای مهر تخفیف ویژه از بیشترین درصد آف"),
        PRICE_ASC("📉 قیمت: از کم به زیاد", "مرتب‌سازی کالاهای موجود از ارزان‌ترین به گران‌ترین"),
        PRICE_DESC("📈 قیمت: از زیاد به کم", "مرتب‌سازی کالاهای موجود از گران‌ترین به ارزان‌ترین"),
        QUOTA("🎯 کالاهای سهمیه‌ای ناوگان", "نمایش اقلام دارای سهمیه دولتی و اختصاصی رانندگان"),
        FREE_SHIPPING("🚚 دارای ارسال رایگان", "کالاهایی که بدون هزینه حمل ارسال می‌شوند")
    }
    
    /**
     * Kept across tab switches and reloads. Only a row in the filter sheet or the clear-filter
     * link changes it.
     */
    private var currentSortMode = SortFilterMode.ALL
    /**
     * Holds the unfiltered list from the last successful fetch. filterProducts always builds the
     * displayed list from this list, never from the adapter's contents. A failed fetch leaves it
     * as it was.
     */
    private var allProducts: List<Product> = emptyList()

    // نوار پایینی سبد خرید
    private lateinit var cardBottomCartBar: CardView
    /**
     * These cart-bar views are filled by updateBottomCartBar, which shows the bar only on the
     * store tab and only while the cart has items.
     */
    private lateinit var tvCartBarCount: TextView
    private lateinit var tvCartBarTotalPrice: TextView
    private lateinit var btnOpenCheckout: MaterialButton

    // رابط‌ها و آداپتورها
    private lateinit var productAdapter: ProductAdapter
    /**
     * Swapped into the same RecyclerView as productAdapter when the orders tab opens. Its pay and
     * cancel callbacks open the pending-order dialogs.
     */
    private lateinit var myOrdersAdapter: MyOrdersAdapter

    // داده‌های نشست کاربر
    internal var currentUserInfo: BazarUserInfo = BazarUserInfo()
    /**
     * Filled once by readUserFromPrefs. When it is empty, fetchMyOrders, submitOrderToServer and
     * executeManageOrder stop before sending anything, but fetchStoreProducts still sends it as it
     * is.
     */
    private var currentUserPhone: String = ""

    // کنترل تب انتخاب شده
    private var isShowingStoreTab = true

    // پشتیبانی از بروزرسانی خودکار موجودی صفحه پرداخت در زمان واقعی
    private var activeCheckoutRefreshCallback: (() -> Unit)? = null

    // مدیریت لایه وب‌سوکت لحظه‌ای
    private var webSocket: WebSocket? = null
    /**
     * Built on the first connect and reused for every reconnect. webSocket is non-null while a
     * socket is open or opening, and connectWebSocket uses that as its guard against duplicates.
     */
    private val wsClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }
    /**
     * OkHttp calls WebSocket listeners on its own threads, so reloads and reconnect timers are
     * posted through this main-looper handler. disconnectWebSocket clears everything queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True only between onResume and onPause. The socket failure handler checks it both when
     * scheduling a retry and when the delay runs out, so a paused screen never reconnects.
     */
    private var isActivityActive = false

    // True when the gateway was opened for the current cart rather than an older pending order.
    private var clearCartOnPaymentSuccess = false

    // دریافت نتیجه بازگشت از درگاه بانک
    private val paymentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // پرداخت در درگاه بانک با موفقیت انجام شده است
                if (clearCartOnPaymentSuccess) CartManager.clearCart()
                // Created as a field so it is registered while the activity is being constructed,
                // which the Activity Result API requires before the activity starts. Only
                // RESULT_OK for a checkout order clears the cart. Any other result keeps the cart
                // so the user can pay again. Both outcomes reload stock and, when the orders tab
                // is showing, the order list.
                updateBottomCartBar()
                showSuccessDialog("پرداخت آنلاین با موفقیت انجام شد و سفارش شما در سیستم ثبت گردید.\nمی‌توانید از بخش «سفارش‌های من» وضعیت ارسال را پیگیری نمایید.")
                fetchStoreProducts() // بروزرسانی موجودی انبار نهایی
                // The order list is reloaded only when the orders tab is visible, because
                // fetchMyOrders writes into the shared empty-state view and progress bar.
                if (!isShowingStoreTab) {
                    fetchMyOrders()
                }
            } else {
                // پرداخت لغو یا ناموفق شده است
                Toast.makeText(this, "پرداخت آنلاین لغو شد یا ناموفق بود.", Toast.LENGTH_LONG).show()
                fetchStoreProducts()
                if (!isShowingStoreTab) {
                    fetchMyOrders()
                }
            }
        }

    /**
     * All setup sits in one try block, so a missing view or a layout error is logged and shown as
     * a toast instead of ending the process.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            supportActionBar?.hide()
            setContentView(R.layout.activity_bazar)

            // CartManager is initialised first because initViews already calls
            // CartManager.formatPrice to draw the wallet header.
            CartManager.init(this)
            // Must run before initViews, which immediately shows the wallet balance from
            // currentUserInfo in the header.
            readUserFromPrefs()
            initViews()

            // مقداردهی آداپتورها
            productAdapter = ProductAdapter(emptyList()) { product ->
                showProductDetailBottomSheet(product)
            }
            // Both adapters exist before the intent extra is read, because the orders-tab click
            // handler installs myOrdersAdapter. Tapping a product row opens its detail sheet, and
            // the pay and cancel callbacks go to the pending-order dialogs.
            myOrdersAdapter = MyOrdersAdapter(
                emptyList(),
                onPayClick = { order -> showPayPendingOrderDialog(order) },
                onCancelClick = { order -> showCancelPendingOrderDialog(order) }
            )

            // productAdapter starts as the attached adapter. The tab handlers later swap adapters
            // on this same RecyclerView instead of using two lists.
            recyclerViewProducts.layoutManager = LinearLayoutManager(this)
            recyclerViewProducts.adapter = productAdapter

            // بررسی هدایت مستقیم به تب سفارش‌های من
            val goToPendingOrders = intent.getBooleanExtra("EXTRA_GO_TO_PENDING_ORDERS", false)
            // When EXTRA_GO_TO_PENDING_ORDERS is true, the orders tab's own click handler runs, so
            // store products are not fetched until the user switches back. Otherwise the store
            // button is highlighted and products load with the spinner.
            if (goToPendingOrders) {
                btnBookmarks.performClick()
            } else {
                // فعال کردن تب پیش‌فرض بازار و دریافت لیست کالاها
                setFilterButtonActive(btnMyAds)
                fetchStoreProducts()
            }
        } catch (e: Exception) {
            Log.e("BazarCrash", "Error in onCreate", e)
            Toast.makeText(this, "خطا در باز کردن صفحه: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    // =============================================================
    // چرخه حیات سوکت لحظه‌ای (ارتباط بی‌درنگ با سرور)
    // =============================================================

    override fun onResume() {
        // Runs on every return to the foreground. connectWebSocket ignores the call if a socket is
        // already held.
        super.onResume()
        isActivityActive = true
        connectWebSocket()
    }

    override fun onPause() {
        super.onPause()
        isActivityActive = false
        // The socket is closed on every pause, so pushed reloads arrive only while the screen is
        // in the foreground.
        disconnectWebSocket()
    }

    override fun onDestroy() {
        super.onDestroy()
        // disconnectWebSocket runs here again. That is harmless after onPause, since the close
        // call is null-safe and the handler may already be empty.
        disconnectWebSocket()
    }

    private fun connectWebSocket() {
        // A second onResume, or a delayed retry that fires while a socket is already open, must
        // not start another connection.
        if (webSocket != null) return
        try {
            val request = Request.Builder()
                .url("wss://marketplace.example/ws")
                .build()

            webSocket = wsClient.newWebSocket(request, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    Log.d("BazarWebSocket", "✅ متصل به وب‌سوکت بازار باری‌رو")
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    try {
                        // A message counts as a reload trigger if its text contains the marker
                        // anywhere, or if it parses as JSON whose action field equals it. The
                        // contains check runs first, so plain-text triggers never reach the JSON
                        // parser. Text that is not JSON ends in the empty catch below.
                        if (text.contains("reload_data") || JSONObject(text).optString("action") == "reload_data") {
                            // fetchStoreProducts touches views and CartManager, so it is posted to
                            // the main thread. Being silent, it skips the spinner and the
                            // empty-state view.
                            mainHandler.post {
                                // دریافت دیتای تازه و همگام‌سازی سبد خرید
                                fetchStoreProducts(isSilent = true)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    // The reference is cleared before retrying. Otherwise the guard in
                    // connectWebSocket would block the reconnect.
                    if (this@Bazar.webSocket === webSocket) this@Bazar.webSocket = null
                    if (isActivityActive) {
                        // The retry runs 5000 ms later on mainHandler. If the screen pauses first,
                        // disconnectWebSocket removes it, and the isActivityActive check inside
                        // catches any retry that still gets through.
                        mainHandler.postDelayed({
                            if (isActivityActive) connectWebSocket()
                        }, 5000) // تلاش مجدد پس از ۵ ثانیه
                    }
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    // A clean close only clears the reference and does not reconnect. The next
                    // onResume opens a new socket.
                    if (this@Bazar.webSocket === webSocket) this@Bazar.webSocket = null
                }
            })
        } catch (e: Exception) {
            Log.e("BazarWebSocket", "Exception connecting WS", e)
        }
    }

    private fun disconnectWebSocket() {
        try {
            // Passing null removes every pending callback and message on the handler: scheduled
            // reconnects as well as reload posts that have not run yet.
            mainHandler.removeCallbacksAndMessages(null)
            // Code 1000 is the WebSocket normal-closure status. The reference is cleared right
            // away rather than waiting for onClosed.
            webSocket?.close(1000, "Activity Paused")
            webSocket = null
        } catch (e: Exception) {
            // Even if closing throws, the reference is dropped so a later connect is not blocked.
            webSocket = null
        }
    }

    // =============================================================
    // همگام‌سازی سبد خرید با موجودی تازه سرور (Cart Syncing)
    // =============================================================

    private fun syncCartWithLatestStock(latestProducts: List<Product>): Boolean {
        // Checks each cart line against latestProducts and returns true when any line was removed
        // or cut down. fetchStoreProducts turns that into the flag it passes to onFinished, and
        // checkout uses the flag to decide whether the order can go ahead.
        var hasModifiedOrRemovedAnyItem = false
        // The loop works on a copy because it removes and re-adds CartManager items while
        // iterating.
        val currentItemsSnapshot = CartManager.items.toList()

        for (item in currentItemsSnapshot) {
            // Lines are matched by product id. A product missing from the fresh list gives null
            // and falls into the removal branch.
            val freshServerProduct = latestProducts.find { it.id == item.product.id }
            
            // A line is dropped outright if its product is gone, its stock is zero or below, or
            // the server now marks it locked for this user. Each dropped line gets its own long
            // toast.
            if (freshServerProduct == null || freshServerProduct.mojoodiAnbar <= 0 || freshServerProduct.isLockedForUser) {
                // کالا ناپدید شده یا موجودی آن به صفر رسیده است => حذف کامل از سبد
                CartManager.removeItem(item.product.id)
                hasModifiedOrRemovedAnyItem = true
                Toast.makeText(this, "⚠️ موجودی یا سهمیه کالای «${item.product.onvanKala}» در این لحظه به پایان رسید و از سبد حذف شد.", Toast.LENGTH_LONG).show()
            } else {
                // محاسبه سقف سهمیه بر اساس موجودی تازه دریافت شده از سرور
                val currentMaxAllowed = CartManager.getMaxAllowedForProduct(freshServerProduct)
                val desiredQuantity = minOf(item.tedad, currentMaxAllowed)

                if (desiredQuantity != item.tedad) {
                    // تعداد کاربر در سبد از سقف کنونی تجاوز کرده است => کاهش تعداد
                    hasModifiedOrRemovedAnyItem = true
                    Toast.makeText(this, "⚠️ به دلیل تغییر موجودی انبار، تعداد «${freshServerProduct.onvanKala}» در سبد شما به $desiredQuantity کاهش یافت.", Toast.LENGTH_LONG).show()
                }

                // بروزرسانی قیمت و تخفیف در سبد خرید
                CartManager.removeItem(freshServerProduct.id)
                // Every surviving line is removed and set again from freshServerProduct, so the
                // cart holds the fresh product object even when its quantity is unchanged. A
                // desired quantity of 0 leaves the line out.
                if (desiredQuantity > 0) {
                    CartManager.setQuantity(freshServerProduct, desiredQuantity)
                }
            }
        }

        // The cart bar and any open checkout totals are redrawn even when nothing changed, because
        // prices from the server may differ.
        updateBottomCartBar()
        activeCheckoutRefreshCallback?.invoke()
        return hasModifiedOrRemovedAnyItem
    }

    // =============================================================
    // مقداردهی‌های پایه
    // =============================================================

    private fun getSafePrefString(prefs: SharedPreferences, key: String): String {
        // Reads through prefs.all instead of getString, so a value stored under another type, such
        // as a number, comes back as its text instead of throwing ClassCastException. A missing
        // key or any failure gives an empty string.
        return try {
            val allEntries = prefs.all
            allEntries[key]?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun readUserFromPrefs() {
        try {
            // The same preferences file and keys are written by updateWalletInPrefs, so the wallet
            // balance read here reflects the last server update.
            val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            val activeProfileType = getSafePrefString(prefs, "data_check_user_profile_type")
            
            // The profile-type key selects the phone key. For any other value, including an empty
            // one, the driver phone is used if it is not empty, and the company phone otherwise.
            currentUserPhone = when (activeProfileType) {
                "company" -> getSafePrefString(prefs, "data_app_company_user_phone")
                "driver" -> getSafePrefString(prefs, "data_api_driver_data_phone")
                else -> {
                    val driverPhone = getSafePrefString(prefs, "data_api_driver_data_phone")
                    if (driverPhone.isNotEmpty()) driverPhone
                    else getSafePrefString(prefs, "data_app_company_user_phone")
                }
            }

            // Only the company profile reads the company amount key. Every other profile type,
            // including unknown ones, reads the driver amount key, and updateWalletInPrefs uses
            // the same rule.
            val walletAmountStr = if (activeProfileType == "company") {
                getSafePrefString(prefs, "data_app_company_user_amount")
            } else {
                getSafePrefString(prefs, "data_api_driver_data_amount")
            }
            
            // The stored text is parsed as a double and truncated: "1500.75" gives 1500. Text that
            // cannot be parsed, or an empty string, gives 0.
            val walletBalance = walletAmountStr.toDoubleOrNull()?.toLong() ?: 0L
            // Only walletBalance is set here. The other BazarUserInfo fields keep their defaults
            // until a product fetch returns userInfo.
            currentUserInfo.walletBalance = walletBalance
        } catch (e: Exception) {
            Log.e("BazarCrash", "Error reading prefs", e)
        }
    }

    /**
     * Keeps the stored balance in step with the server after fetches and wallet payments, so
     * readUserFromPrefs shows the same value next time.
     */
    private fun updateWalletInPrefs(newBalance: Long) {
        try {
            val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            val activeProfileType = getSafePrefString(prefs, "data_check_user_profile_type")
            val keyName = if (activeProfileType == "company") "data_app_company_user_amount" else "data_api_driver_data_amount"
            // Saved as a String to match the reading side, which parses text. apply writes
            // asynchronously and does not report failures.
            prefs.edit().putString(keyName, newBalance.toString()).apply()
        } catch (e: Exception) {
            Log.e("BazarCrash", "Error updating prefs", e)
        }
    }

    private fun initViews() {
        // Every view id here must exist in activity_bazar. A missing id throws, and the try block
        // in onCreate catches it.
        recyclerViewProducts = findViewById(R.id.recyclerViewProducts)
        progressBarBazar = findViewById(R.id.progressBarBazar)
        tvEmptyState = findViewById(R.id.tvEmptyState)
        tvHeaderWallet = findViewById(R.id.tvHeaderWallet)
        etSearch = findViewById(R.id.etSearch)
        btnSubmitAd = findViewById(R.id.btnSubmitAd)
        btnMyAds = findViewById(R.id.btnMyAds)
        btnBookmarks = findViewById(R.id.btnBookmarks)
        btnOpenFilterSheet = findViewById(R.id.btnOpenFilterSheet)
        layoutActiveFilterBar = findViewById(R.id.layoutActiveFilterBar)
        tvActiveFilterTitle = findViewById(R.id.tvActiveFilterTitle)
        tvClearFilter = findViewById(R.id.tvClearFilter)

        // اتصال نماهای مربوط به سبد خرید
        cardBottomCartBar = findViewById(R.id.cardBottomCartBar)
        tvCartBarCount = findViewById(R.id.tvCartBarCount)
        tvCartBarTotalPrice = findViewById(R.id.tvCartBarTotalPrice)
        btnOpenCheckout = findViewById(R.id.btnOpenCheckout)

        // These calls need the views above and the wallet already loaded. isShowingStoreTab is
        // still true at this point, so the filter bar follows currentSortMode.
        updateHeaderWalletUI()
        updateFilterButtonLook()

        // This button only shows an information dialog and starts no request.
        btnSubmitAd.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setTitle("ثبت آگهی توسط کاربران")
                .setMessage("امکان ثبت آگهی فروش کالا و لوازم یدکی توسط رانندگان و شرکت‌های حمل و نقل به زودی در این بخش فعال خواهد شد.")
                .setPositiveButton("متوجه شدم", null)
                .show()
        }

        // دکمه اول: همه کالاهای موجود در بازار باری‌رو
        btnMyAds.setOnClickListener {
            // The flag is set before anything else, because updateFilterButtonLook,
            // updateBottomCartBar and fetchStoreProducts all read it to decide what to show.
            isShowingStoreTab = true
            btnOpenFilterSheet.visibility = View.VISIBLE
            updateFilterButtonLook()
            setFilterButtonActive(btnMyAds)
            // The store adapter is put back before the fetch, so the results of the fetch show in
            // the attached list.
            recyclerViewProducts.adapter = productAdapter
            updateBottomCartBar()
            fetchStoreProducts()
        }

        // دکمه دوم: سفارش‌های من
        btnBookmarks.setOnClickListener {
            // The flag is set first so that product callbacks still in flight stop writing to the
            // shared views. The filter button stays visible, and tapping it brings the store tab
            // back.
            isShowingStoreTab = false
            layoutActiveFilterBar.visibility = View.GONE // مخفی کردن نوار فیلتر هنگام مشاهده سفارشات
            setFilterButtonActive(btnBookmarks)
            cardBottomCartBar.visibility = View.GONE // مخفی کردن نوار خرید در تب سفارشات من
            recyclerViewProducts.adapter = myOrdersAdapter
            // The cart is not cleared or synced here. It stays in CartManager and comes back with
            // the store tab.
            fetchMyOrders()
        }

        // دکمه اختصاصی باز کردن پنجره فیلترها
        btnOpenFilterSheet.setOnClickListener {
            // performClick runs the store handler synchronously, which starts a product fetch and
            // restyles the buttons before the sheet opens.
            if (!isShowingStoreTab) {
                btnMyAds.performClick() // سوئیچ اتوماتیک به تب بازار باری‌رو اگر در تب سفارشات بود
            }
            showFilterBottomSheet()
        }

        // دکمه حذف فیلتر سریع
        tvClearFilter.setOnClickListener {
            // Resets only the sort mode. The search text is kept and applied again to allProducts
            // without a network call.
            currentSortMode = SortFilterMode.ALL
            updateFilterButtonLook()
            filterProducts(etSearch.text?.toString() ?: "")
            recyclerViewProducts.scrollToPosition(0)
        }

        // باز شدن سبد خرید و فاکتور نهایی
        btnOpenCheckout.setOnClickListener {
            showCheckoutBottomSheet()
        }

        // Filtering runs locally on every keystroke. On the orders tab the text is ignored until
        // the store list is filtered again.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isShowingStoreTab) {
                    filterProducts(s?.toString() ?: "")
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    // =============================================================
    // مودال شیتی اختصاصی مشاهده لیست فیلترها
    // =============================================================

    private fun showFilterBottomSheet() {
        // The whole sheet is built in code, with no layout file. Sizes are given in dp and
        // converted to pixels with the screen density.
        val dialog = BottomSheetDialog(this)
        // Example: 18 dp at density 2.625 is 47.25, which toInt truncates to 47 px.
        val density = resources.displayMetrics.density

        // ایجاد ستون اصلی با چیدمان راست‌به‌چپ
        val rootLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundColor(Color.WHITE)
            setPadding(
                (18 * density).toInt(),
                (14 * density).toInt(),
                (18 * density).toInt(),
                (22 * density).toInt()
            )
        }

        // نوار دستگیره بالای پنل
        val dragHandle = View(this).apply {
            // A 45×5 dp grey bar with rounded corners, centred with a 14 dp gap below it.
            layoutParams = LinearLayout.LayoutParams((45 * density).toInt(), (5 * density).toInt()).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = (14 * density).toInt()
            }
            val handleShape = GradientDrawable().apply {
                setColor(Color.parseColor("#D1D5DB"))
                cornerRadius = (4 * density).toInt().toFloat()
            }
            background = handleShape
        }
        rootLayout.addView(dragHandle)

        // تیتر اصلی فهرست فیلترها
        val tvSheetTitle = TextView(this).apply {
            text = "فیلتر و مرتب‌سازی کالاهای فروشگاه"
            setTextColor(Color.parseColor("#111827"))
            textSize = 16f
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, (12 * density).toInt())
        }
        rootLayout.addView(tvSheetTitle)

        // ساخت ردیف هر حالت فیلتر
        SortFilterMode.values().forEach { mode ->
            val isSelected = (mode == currentSortMode)

            // ایجاد ردیف انتخاب
            val itemContainer = LinearLayout(this).apply {
                // One tappable row per mode. The row's background, border width and colours show
                // whether it matches currentSortMode at the moment the sheet was built.
                orientation = LinearLayout.HORIZONTAL
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = (8 * density).toInt()
                }
                setPadding(
                    (14 * density).toInt(),
                    (12 * density).toInt(),
                    (14 * density).toInt(),
                    (12 * density).toInt()
                )

                val selectionBG = GradientDrawable().apply {
                    // The selected row gets a 2 dp accent border and a tinted fill. The others get
                    // a 1 dp grey border.
                    setColor(if (isSelected) Color.parseColor("#FFF7ED") else Color.parseColor("#F9FAFB"))
                    cornerRadius = (12 * density).toInt().toFloat()
                    setStroke(
                        ((if (isSelected) 2 else 1) * density).toInt(),
                        if (isSelected) Color.parseColor("#FF5722") else Color.parseColor("#E5E7EB")
                    )
                }
                background = selectionBG
            }

            // ستون لیبل‌های متنی
            val textColumn = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // Width 0 with weight 1 makes the text column take all the space left over, while
                // the marker icon keeps its natural width.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
            }

            val tvModeTitle = TextView(this).apply {
                text = mode.title
                setTextColor(if (isSelected) Color.parseColor("#C2410C") else Color.parseColor("#1F2937"))
                textSize = 14f
                setTypeface(typeface, Typeface.BOLD)
            }

            val tvModeSub = TextView(this).apply {
                text = mode.subtitle
                setTextColor(Color.parseColor("#6B7280"))
                textSize = 11.5f
                setPadding(0, (2 * density).toInt(), 0, 0)
            }

            textColumn.addView(tvModeTitle)
            textColumn.addView(tvModeSub)

            // نشانگر انتخاب
            val tvCheckIcon = TextView(this).apply {
                // A filled or hollow circle marks the selection. It is drawn once and is not
                // updated if currentSortMode changes while the sheet is open.
                text = if (isSelected) "●" else "○"
                setTextColor(if (isSelected) Color.parseColor("#FF5722") else Color.parseColor("#9CA3AF"))
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
                setPadding((8 * density).toInt(), 0, 0, 0)
            }

            itemContainer.addView(textColumn)
            itemContainer.addView(tvCheckIcon)

            // Sets the mode, restyles the filter button, applies the mode again to the current
            // search text, scrolls to the top and closes the sheet, all without a network call.
            itemContainer.setOnClickListener {
                currentSortMode = mode
                updateFilterButtonLook()
                filterProducts(etSearch.text?.toString() ?: "")
                recyclerViewProducts.scrollToPosition(0)
                dialog.dismiss()
            }

            rootLayout.addView(itemContainer)
        }

        dialog.setContentView(rootLayout)
        // Also forces right-to-left on the dialog window, beyond the root layout's own direction.
        dialog.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        dialog.show()
    }

    /**
     * On the orders tab it only hides the active filter bar and leaves the button as it is. On the
     * store tab it styles the button and shows or hides the bar based on currentSortMode.
     */
    private fun updateFilterButtonLook() {
        // مخفی کردن نوار فیلتر فعال اگر در تب سفارشات هستیم
        if (!isShowingStoreTab) {
            layoutActiveFilterBar.visibility = View.GONE
            return
        }

        val density = resources.displayMetrics.density
        // ALL counts as no filter: light button, 1 dp border, bar hidden. Any other mode shows the
        // bar with the mode's title.
        if (currentSortMode == SortFilterMode.ALL) {
            btnOpenFilterSheet.text = "فیلتر ▾"
            btnOpenFilterSheet.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F8FAFC")))
            btnOpenFilterSheet.setTextColor(Color.parseColor("#1E293B"))
            btnOpenFilterSheet.strokeColor = ColorStateList.valueOf(Color.parseColor("#CBD5E1"))
            btnOpenFilterSheet.strokeWidth = (1 * density).toInt()
            layoutActiveFilterBar.visibility = View.GONE
        } else {
            btnOpenFilterSheet.text = "فیلتر ✓"
            btnOpenFilterSheet.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#1E293B"))) // سبک تیره
            btnOpenFilterSheet.setTextColor(Color.WHITE)
            btnOpenFilterSheet.strokeWidth = 0
            layoutActiveFilterBar.visibility = View.VISIBLE
            tvActiveFilterTitle.text = "مرتب‌سازی بر اساس: ${currentSortMode.title}"
        }
    }

    /**
     * Only btnMyAds and btnBookmarks take part. Passing any other button leaves both in the
     * inactive style.
     */
    private fun setFilterButtonActive(activeButton: Button) {
        val navButtons = listOf(btnMyAds, btnBookmarks)
        navButtons.forEach { button ->
            val isActive = (button == activeButton)
            button.isSelected = isActive
            if (isActive) {
                button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF5722"))
                button.setTextColor(Color.WHITE)
            } else {
                button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#E5E7EB"))
                button.setTextColor(Color.parseColor("#1F2937"))
            }
        }
    }

    /**
     * Shows currentUserInfo.walletBalance. It runs after every server update and wallet payment
     * that changes the balance.
     */
    private fun updateHeaderWalletUI() {
        tvHeaderWallet.text = "کیف پول: ${CartManager.formatPrice(currentUserInfo.walletBalance)} ت"
    }

    /**
     * The bar is shown only on the store tab with a non-empty cart, and is hidden otherwise. The
     * product list is redrawn afterwards, whether or not the bar is visible.
     */
    private fun updateBottomCartBar() {
        if (isShowingStoreTab && !CartManager.isEmpty) {
            cardBottomCartBar.visibility = View.VISIBLE
            val countTotal = CartManager.getTotalCount()
            val finalPayTotal = CartManager.getFinalPayableAmount()

            // formatPrice is used here on a count, not an amount. The figures are read from
            // CartManager each time the bar is redrawn.
            tvCartBarCount.text = "${CartManager.formatPrice(countTotal)} واحد کالا در سبد خرید (با احتساب ارزش افزوده)"
            tvCartBarTotalPrice.text = "${CartManager.formatPrice(finalPayTotal)} تومان"
        } else {
            cardBottomCartBar.visibility = View.GONE
        }
        // The guard skips the redraw until onCreate has assigned productAdapter.
        if (::productAdapter.isInitialized) {
            productAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds the displayed list from allProducts in two steps: first the text search, then the
     * current sort mode's filter or ordering. It then sets the empty-state text for whatever is
     * left.
     */
    private fun filterProducts(query: String) {
        // The query is trimmed, so input made only of spaces counts as empty and shows every
        // product.
        val normalizedQuery = query.trim()

        // Example: the query "filter" keeps a product whose onvanKala is "Oil Filter", because
        // matching ignores case and looks for substrings.
        var filtered = if (normalizedQuery.isEmpty()) {
            allProducts
        } else {
            allProducts.filter {
                // tozihatKootah and shahrMahalKala are nullable. A null field never matches,
                // because only an explicit true passes the comparison.
                it.onvanKala.contains(normalizedQuery, ignoreCase = true) ||
                (it.tozihatKootah?.contains(normalizedQuery, ignoreCase = true) == true) ||
                (it.shahrMahalKala?.contains(normalizedQuery, ignoreCase = true) == true)
            }
        }

        // ALL keeps the order from the search step, which is the server's order. Every other
        // branch either sorts or filters the same list.
        when (currentSortMode) {
            SortFilterMode.ALL -> {
            }
            SortFilterMode.BEST_SELLER -> {
                // In-stock products come first, then discounted ones, then higher
                // calculatedDiscountPercent. Example: out-of-stock at 50% comes after in-stock at
                // 0%, and in-stock at 30% comes before in-stock at 10%. sortedWith is stable, so
                // ties keep the server's order.
                filtered = filtered.sortedWith(
                    compareByDescending<Product> { it.mojoodiAnbar > 0 }
                        .thenByDescending { it.hasDiscount }
                        .thenByDescending { it.calculatedDiscountPercent }
                )
            }
            SortFilterMode.DISCOUNT -> {
                // Products without a discount are dropped entirely, and the rest are ordered from
                // the largest percent down.
                filtered = filtered.filter { it.hasDiscount }
                    .sortedByDescending { it.calculatedDiscountPercent }
            }
            SortFilterMode.PRICE_ASC -> {
                // Out-of-stock products always go to the end. Example: in-stock prices 500 and 200
                // with out-of-stock 100 give 200, 500, 100.
                filtered = filtered.sortedWith(compareByDescending<Product> { it.mojoodiAnbar > 0 }.thenBy { it.gheymatVahed })
            }
            SortFilterMode.PRICE_DESC -> {
                filtered = filtered.sortedWith(compareByDescending<Product> { it.mojoodiAnbar > 0 }.thenByDescending { it.gheymatVahed })
            }
            SortFilterMode.QUOTA -> {
                // Only filters, without sorting, so the server's order is kept among products with
                // isSahmiyehProduct set.
                filtered = filtered.filter { it.isSahmiyehProduct }
            }
            SortFilterMode.FREE_SHIPPING -> {
                // Keeps only products whose noeErsal is exactly "raygan". Any other value,
                // including an unrecognised one, is left out.
                filtered = filtered.filter { it.noeErsal == "raygan" }
            }
        }

        // The product adapter gets the list even when the orders adapter is attached, so the store
        // list is current on return. Only the empty-state view below depends on the tab.
        productAdapter.updateList(filtered)

        if (isShowingStoreTab) {
            tvEmptyState.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
            // When the list is empty, an active search wins over mode-specific messages. DISCOUNT,
            // QUOTA and FREE_SHIPPING each have their own text, and every other case falls back to
            // a generic one.
            tvEmptyState.text = if (normalizedQuery.isNotEmpty()) {
                "کالایی با عبارت «$normalizedQuery» در این بخش یافت نشد."
            } else if (currentSortMode == SortFilterMode.DISCOUNT) {
                "در حال حاضر کالایی با تخفیف ویژه فعال وجود ندارد."
            } else if (currentSortMode == SortFilterMode.QUOTA) {
                "در حال حاضر کالای سهمیه‌ای در بازار ثبت نشده است."
            } else if (currentSortMode == SortFilterMode.FREE_SHIPPING) {
                "کالایی با ارسال رایگان یافت نشد."
            } else {
                "کالایی در بازار موجود نیست."
            }
        }
    }

    // =============================================================
    // ارتباط با API سرور و همگام‌سازی هوشمند
    // =============================================================

    private fun fetchStoreProducts(isSilent: Boolean = false, onFinished: ((Boolean) -> Unit)? = null) {
        // Silent calls, from the socket, from checkout and after orders, never show the spinner or
        // clear the empty-state view. Visible calls do that only on the store tab.
        if (isShowingStoreTab && !isSilent) {
            progressBarBazar.visibility = View.VISIBLE
            tvEmptyState.visibility = View.GONE
        }

        // currentUserPhone is sent even when empty. The server's reply decides what userInfo and
        // quota flags come back.
        BazarApiClient.apiService.getProducts(currentUserPhone)
            .enqueue(object : Callback<GetProductsResponse> {
                override fun onResponse(call: Call<GetProductsResponse>, response: retrofit2.Response<GetProductsResponse>) {
                    // Hidden only under the same condition that showed it, so a silent fetch does
                    // not hide a spinner another request is showing.
                    if (isShowingStoreTab && !isSilent) progressBarBazar.visibility = View.GONE
                    val body = response.body()
                    if (response.isSuccessful && body?.success == true) {
                        // A successful body whose products field is null gives an empty list. The
                        // cart sync below then removes every cart line, because no product can
                        // match.
                        allProducts = body.products ?: emptyList()
                        
                        // userInfo replaces currentUserInfo completely, including lastAddress and
                        // lastPostalCode. The new balance is also written back to preferences.
                        body.userInfo?.let {
                            currentUserInfo = it
                            updateHeaderWalletUI()
                            updateWalletInPrefs(it.walletBalance)
                        }
                        
                        // همگام‌سازی سبد خرید با قیمت و موجودی تازه سرور
                        val isSomethingChanged = syncCartWithLatestStock(allProducts)

                        // The cart sync runs even on the orders tab, but the displayed list and
                        // the cart bar are redrawn only on the store tab.
                        if (isShowingStoreTab) {
                            filterProducts(etSearch.text?.toString() ?: "")
                            updateBottomCartBar()
                        }
                        // Passes true only when the sync changed nothing. Checkout reads true as
                        // permission to go on to the confirm dialog.
                        onFinished?.invoke(!isSomethingChanged)
                    } else {
                        // A server-side failure shows the server's message, or a default, only on
                        // a visible store fetch. onFinished gets false either way.
                        if (isShowingStoreTab && !isSilent) {
                            tvEmptyState.visibility = View.VISIBLE
                            tvEmptyState.text = body?.message ?: "خطا در دریافت لیست کالاهای بازار"
                        }
                        onFinished?.invoke(false)
                    }
                }

                override fun onFailure(call: Call<GetProductsResponse>, t: Throwable) {
                    if (isShowingStoreTab && !isSilent) {
                        progressBarBazar.visibility = View.GONE
                        // After a network failure, the error replaces the list only when nothing
                        // has been loaded yet. Otherwise the products shown earlier stay visible.
                        if (allProducts.isEmpty()) {
                            tvEmptyState.visibility = View.VISIBLE
                            tvEmptyState.text = "خطا در اتصال به سرور: ${t.localizedMessage}"
                        }
                    }
                    // Every failure passes false, so checkout never goes ahead after a failed
                    // stock check.
                    onFinished?.invoke(false)
                }
            })
    }

    /**
     * Writes only to the shared progress bar, empty-state view and orders adapter. Callers call it
     * when the orders tab is showing or is being shown.
     */
    private fun fetchMyOrders() {
        if (currentUserPhone.isEmpty()) {
            tvEmptyState.visibility = View.VISIBLE
            tvEmptyState.text = "شماره موبایل کاربری یافت نشد."
            return
        }

        // Unlike fetchStoreProducts, there is no silent mode, so every call shows the spinner.
        progressBarBazar.visibility = View.VISIBLE
        tvEmptyState.visibility = View.GONE

        BazarApiClient.apiService.getMyOrders(currentUserPhone)
            .enqueue(object : Callback<GetMyOrdersResponse> {
                override fun onResponse(call: Call<GetMyOrdersResponse>, response: retrofit2.Response<GetMyOrdersResponse>) {
                    progressBarBazar.visibility = View.GONE
                    val body = response.body()
                    if (response.isSuccessful && body?.success == true) {
                        val ordersList = body.orders ?: emptyList()
                        // The adapter gets the list before the empty check, so an empty reply also
                        // clears rows left from an earlier load.
                        myOrdersAdapter.updateOrders(ordersList)
                        if (ordersList.isEmpty()) {
                            tvEmptyState.visibility = View.VISIBLE
                            tvEmptyState.text = "شما هنوز هیچ سفارشی در بازار ثبت نکرده‌اید."
                        } else {
                            tvEmptyState.visibility = View.GONE
                        }
                    } else {
                        tvEmptyState.visibility = View.VISIBLE
                        tvEmptyState.text = body?.message ?: "خطا در دریافت لیست سفارش‌ها"
                    }
                }

                override fun onFailure(call: Call<GetMyOrdersResponse>, t: Throwable) {
                    progressBarBazar.visibility = View.GONE
                    tvEmptyState.visibility = View.VISIBLE
                    tvEmptyState.text = "خطا در ارتباط با سرور. لطفاً اتصال اینترنت را بررسی کنید."
                }
            })
    }

    // =============================================================
    // مودال شیت اختصاصی جزئیات کالا
    // =============================================================

    private fun showProductDetailBottomSheet(product: Product) {
        // Out-of-stock products never open the sheet; the toast is the only feedback.
        if (product.mojoodiAnbar <= 0) {
            Toast.makeText(this, "متاسفانه موجودی این کالا در انبار به پایان رسیده است.", Toast.LENGTH_SHORT).show()
            return
        }

        val bottomSheetDialog = BottomSheetDialog(this)
        // The layout is inflated without a parent, and the BottomSheetDialog supplies the
        // container.
        val sheetView = layoutInflater.inflate(R.layout.dialog_product_detail, null)
        bottomSheetDialog.setContentView(sheetView)

        val vpDetailImages = sheetView.findViewById<ViewPager2>(R.id.vpDetailImages)
        val tvDetailImageCounter = sheetView.findViewById<TextView>(R.id.tvDetailImageCounter)
        val tvZoomHintBadge = sheetView.findViewById<TextView>(R.id.tvZoomHintBadge)
        val tvDetailTitle = sheetView.findViewById<TextView>(R.id.tvDetailTitle)
        val tvDetailStockInfo = sheetView.findViewById<TextView>(R.id.tvDetailStockInfo)
        val tvDetailFullDesc = sheetView.findViewById<TextView>(R.id.tvDetailFullDesc)
        val tvDetailUnitLabel = sheetView.findViewById<TextView>(R.id.tvDetailUnitLabel)
        val btnDetailPlus = sheetView.findViewById<MaterialButton>(R.id.btnDetailPlus)
        val btnDetailMinus = sheetView.findViewById<MaterialButton>(R.id.btnDetailMinus)
        val tvDetailQuantity = sheetView.findViewById<TextView>(R.id.tvDetailQuantity)
        val tvDetailPurePrice = sheetView.findViewById<TextView>(R.id.tvDetailPurePrice)
        val tvDetailVatLabel = sheetView.findViewById<TextView>(R.id.tvDetailVatLabel)
        val tvDetailVatPrice = sheetView.findViewById<TextView>(R.id.tvDetailVatPrice)
        val tvDetailShippingPrice = sheetView.findViewById<TextView>(R.id.tvDetailShippingPrice)
        val tvDetailTotalPrice = sheetView.findViewById<TextView>(R.id.tvDetailTotalPrice)
        val btnDetailAddToCart = sheetView.findViewById<MaterialButton>(R.id.btnDetailAddToCart)

        val images = product.getAllImagesList()
        // With no images, a single empty entry keeps the pager at one page. The blank first entry
        // then disables fullscreen zoom in both handlers below.
        val safeImages = if (images.isNotEmpty()) images else listOf("")

        // راه‌اندازی اسلایدر عکس جزئیات
        val sliderAdapter = DetailSliderAdapter(safeImages) { clickedPosition ->
            if (safeImages.first().isNotBlank()) {
                // Fullscreen opens at the page that was tapped.
                showFullscreenImageGallery(safeImages, clickedPosition)
            }
        }
        vpDetailImages.adapter = sliderAdapter

        // The zoom badge opens fullscreen at the page the pager currently shows, not at the first
        // page.
        tvZoomHintBadge.setOnClickListener {
            if (safeImages.first().isNotBlank()) {
                showFullscreenImageGallery(safeImages, vpDetailImages.currentItem)
            }
        }

        vpDetailImages.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions start at 0, so the counter adds one: position 2 of a 4-image list
                // shows image 3 of 4.
                tvDetailImageCounter.text = "تصویر ${CartManager.formatPrice(position + 1)} از ${CartManager.formatPrice(safeImages.size)}"
            }
        })
        tvDetailImageCounter.text = "تصویر ۱ از ${CartManager.formatPrice(safeImages.size)}"

        // مقداردهی فیلدهای توضیحات و نمایشگر موجودی
        val discountTagText = if (product.hasDiscount) " (🔥 ${CartManager.formatPrice(product.calculatedDiscountPercent)}٪ تخفیف ویژه)" else ""
        // The discount tag is added only when hasDiscount is true, with calculatedDiscountPercent
        // formatted by CartManager.
        tvDetailTitle.text = "${product.onvanKala}$discountTagText"
        
        // Computed once, when the sheet opens. A silent reload while the sheet is open does not
        // change this cap; only the later cart sync enforces the new one.
        val maxAllowedCapacityCount = CartManager.getMaxAllowedForProduct(product)
        // Quota products show either a locked notice or the remaining quota with total stock.
        // Other products show stock and the purchase cap.
        if (product.isSahmiyehProduct) {
            if (product.isLockedForUser) {
                tvDetailStockInfo.text = "🔒 این کالا دارای فروش سهمیه‌ای است (در حال حاضر سهمیه‌ای برای شما ثبت نشده است)"
                tvDetailStockInfo.setTextColor(Color.parseColor("#DC2626"))
            } else {
                tvDetailStockInfo.text = "🎯 سهمیه اختصاصی فعال برای شما: ${CartManager.formatPrice(product.sahmiyehBaghimandeh)} ${product.vahedKala} (موجودی کل انبار: ${CartManager.formatPrice(product.mojoodiAnbar)})"
                tvDetailStockInfo.setTextColor(Color.parseColor("#059669"))
            }
        } else {
            tvDetailStockInfo.text = "موجودی انبار: ${CartManager.formatPrice(product.mojoodiAnbar)} ${product.vahedKala}  |  حداکثر مجاز خرید: ${CartManager.formatPrice(maxAllowedCapacityCount)} ${product.vahedKala}"
            tvDetailStockInfo.setTextColor(Color.parseColor("#2563EB"))
        }

        // تزریق توضیحات کامل کالا در صورت ثبت، وگرنه نمایش خلاصه
        tvDetailFullDesc.text = if (!product.tozihatKamel.isNullOrBlank()) product.tozihatKamel else (product.tozihatKootah ?: "توضیحات تکمیلی ثبت نشده است.")
        // Uses tozihatKamel when it is not blank, otherwise tozihatKootah, otherwise a fixed
        // placeholder.
        tvDetailUnitLabel.text = "انتخاب تعداد (${product.vahedKala}):"
        // The VAT percentage shown here is the same darsadArzeshAfzoodeh used by
        // updateLiveCalculation.
        tvDetailVatLabel.text = "مالیات بر ارزش افزوده (${CartManager.formatPrice(product.darsadArzeshAfzoodeh)}٪):"

        // محاسبه پویای مبلغ بر اساس تعداد انتخاب شده و هزینه ارسال
        var selectedQuantity = CartManager.getQuantity(product.id).takeIf { it > 0 } ?: 1

        // Recomputes the sheet's price lines from selectedQuantity alone. Example: gheymatVahed
        // 120000 × 3 = 360000; 9% VAT is round(9 × 360000 / 100.0) = 32400; "hazine_dar" shipping
        // of 5000 per unit gives 15000; the total is 407400.
        fun updateLiveCalculation() {
            tvDetailQuantity.text = CartManager.formatPrice(selectedQuantity)
            
            // محاسبه قیمت و ارزش افزوده صرفاً بر اساس کمیت انتخاب شده توسط کاربر
            val pureAmount = product.gheymatVahed * selectedQuantity
            // Math.round on the double result rounds to the nearest toman: 9% of 12345 is 1111.05,
            // which becomes 1111.
            val vatAmount = Math.round(product.darsadArzeshAfzoodeh * pureAmount / 100.0)
            // Shipping is added to the total only for "hazine_dar". "raygan" and "paskerayeh" add
            // nothing and get fixed labels below.
            val shippingAmount = if (product.noeErsal == "hazine_dar") product.hazineErsalVahed * selectedQuantity else 0L
            val totalAmount = pureAmount + vatAmount + shippingAmount

            tvDetailPurePrice.text = "${CartManager.formatPrice(pureAmount)} تومان"
            tvDetailVatPrice.text = "${CartManager.formatPrice(vatAmount)} تومان"
            // Any noeErsal other than the two named values falls back to showing the computed
            // shipping amount, which is 0 unless the value is "hazine_dar".
            tvDetailShippingPrice.text = when (product.noeErsal) {
                "raygan" -> "رایگان"
                "paskerayeh" -> "پس‌کرایه (پرداخت در مقصد)"
                else -> "${CartManager.formatPrice(shippingAmount)} تومان"
            }

            // نمایش مبلغ نهایی قابل پرداخت
            tvDetailTotalPrice.text = "${CartManager.formatPrice(totalAmount)} تومان"
        }

        // For locked products, the quantity buttons are disabled and the add button only explains
        // the lock. No cart call can happen from this sheet.
        if (product.isLockedForUser) {
            btnDetailAddToCart.text = "🔒 مخصوص رانندگان دارای سهمیه"
            btnDetailAddToCart.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#6B7280"))
            btnDetailPlus.isEnabled = false
            btnDetailMinus.isEnabled = false

            btnDetailAddToCart.setOnClickListener {
                MaterialAlertDialogBuilder(this)
                    .setTitle("کالای سهمیه‌ای")
                    .setMessage("این کالا به صورت سهمیه‌ای توزیع می‌شود و در حال حاضر برای شماره موبایل یا کد ملی شما سهمیه‌ای ثبت نشده است.\n\nدر صورت تخصیص سهمیه جدید، قفل خرید برای شما باز خواهد شد.")
                    .setPositiveButton("متوجه شدم", null)
                    .show()
            }
        } else {
            btnDetailPlus.setOnClickListener {
                // The cap comes from getMaxAllowedForProduct when the sheet opened. Reaching it
                // shows the cap in a toast, worded for quota or for general limits.
                if (selectedQuantity < maxAllowedCapacityCount) {
                    selectedQuantity++
                    updateLiveCalculation()
                } else {
                    val messageText = if (product.isSahmiyehProduct) "سهمیه اختصاصی شما" else "حداکثر تعداد مجاز خرید"
                    Toast.makeText(this, "$messageText برای این کالا $maxAllowedCapacityCount ${product.vahedKala} است.", Toast.LENGTH_SHORT).show()
                }
            }

            btnDetailMinus.setOnClickListener {
                // The quantity never goes below 1. Pressing minus at 1 removes the line only if
                // the product is already in the cart, then closes the sheet. Otherwise nothing
                // happens.
                if (selectedQuantity > 1) {
                    selectedQuantity--
                    updateLiveCalculation()
                } else {
                    // Reads the live cart, so this works for products added from an earlier sheet.
                    if (CartManager.getQuantity(product.id) > 0) {
                        CartManager.removeItem(product.id)
                        updateBottomCartBar()
                        Toast.makeText(this, "کالا از سبد خرید حذف شد.", Toast.LENGTH_SHORT).show()
                        bottomSheetDialog.dismiss()
                    }
                }
            }

            btnDetailAddToCart.setOnClickListener {
                // setQuantity returns an error message or null. On an error the sheet stays open
                // with the message shown. On success the cart bar is redrawn and the sheet closes.
                val setError = CartManager.setQuantity(product, selectedQuantity)
                if (setError != null) {
                    Toast.makeText(this, setError, Toast.LENGTH_LONG).show()
                } else {
                    updateBottomCartBar()
                    Toast.makeText(this, "${product.onvanKala} ($selectedQuantity ${product.vahedKala}) به سبد خرید اضافه شد.", Toast.LENGTH_SHORT).show()
                    bottomSheetDialog.dismiss()
                }
            }
        }

        // Draws the starting figures before showing the sheet, because the listeners above update
        // them only on taps.
        updateLiveCalculation()
        
        // Once the sheet is shown, it is expanded and its collapsed state is skipped, so it opens
        // at full height and dragging it down closes it directly.
        bottomSheetDialog.setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
        // The sheet is shown only after every listener and text is in place.
        bottomSheetDialog.show()
    }

    // =============================================================
    // گالری تمام‌صفحه و زوم تصاویر
    // =============================================================

    internal fun showFullscreenImageGallery(images: List<String>, startPos: Int) {
        // A plain full-screen Dialog, separate from the detail sheet that opened it, which stays
        // open underneath.
        val fullscreenDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val galleryView = layoutInflater.inflate(R.layout.dialog_fullscreen_gallery, null)
        fullscreenDialog.setContentView(galleryView)

        val vpFullscreen = galleryView.findViewById<ViewPager2>(R.id.vpFullscreenGallery)
        val tvCounter = galleryView.findViewById<TextView>(R.id.tvFullscreenCounter)
        val btnClose = galleryView.findViewById<MaterialButton>(R.id.btnCloseGallery)
        val layoutArrows = galleryView.findViewById<View>(R.id.layoutGalleryArrows)
        val btnPrev = galleryView.findViewById<MaterialButton>(R.id.btnPrevImage)
        val btnNext = galleryView.findViewById<MaterialButton>(R.id.btnNextImage)

        // راه‌اندازی اسلایدر زوم شونده انگشتی
        val fullAdapter = FullscreenZoomAdapter(images)
        vpFullscreen.adapter = fullAdapter
        // Jumps straight to startPos without animation, so the counter set just below matches the
        // first visible page.
        vpFullscreen.setCurrentItem(startPos, false)

        // The arrow controls are hidden for a single image. Swiping still works either way.
        layoutArrows.visibility = if (images.size > 1) View.VISIBLE else View.GONE
        updateGalleryCounter(tvCounter, images, startPos)

        vpFullscreen.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateGalleryCounter(tvCounter, images, position)
            }
        })

        // Both arrows check the bounds first, so taps at the first or last page do nothing.
        btnPrev.setOnClickListener {
            if (vpFullscreen.currentItem > 0) {
                vpFullscreen.currentItem = vpFullscreen.currentItem - 1
            }
        }
        btnNext.setOnClickListener {
            if (vpFullscreen.currentItem < images.size - 1) {
                vpFullscreen.currentItem = vpFullscreen.currentItem + 1
            }
        }

        btnClose.setOnClickListener {
            fullscreenDialog.dismiss()
        }

        fullscreenDialog.show()
    }

    /**
     * Formats the counter from a 0-based position, like the counter in the detail sheet.
     */
    private fun updateGalleryCounter(tvCounter: TextView, images: List<String>, pos: Int) {
        tvCounter.text = "تصویر ${CartManager.formatPrice(pos + 1)} از ${CartManager.formatPrice(images.size)}"
    }

    // =============================================================
    // پیشخوان ثبت نهایی فاکتور (Checkout)
    // =============================================================

    private fun showCheckoutBottomSheet() {
        // An empty cart never opens the sheet. refreshInvoiceTotals also closes the sheet if the
        // cart becomes empty while it is open.
        if (CartManager.isEmpty) {
            Toast.makeText(this, "سبد خرید شما خالی است.", Toast.LENGTH_SHORT).show()
            return
        }

        val checkoutSheet = BottomSheetDialog(this)
        val checkoutView = layoutInflater.inflate(R.layout.dialog_checkout_cart, null)
        checkoutSheet.setContentView(checkoutView)

        // ارجاع نماهای فاکتور نهایی
        val rvCartItems = checkoutView.findViewById<RecyclerView>(R.id.rvCartItems)
        val etCheckoutAddress = checkoutView.findViewById<EditText>(R.id.etCheckoutAddress)
        val etCheckoutPostalCode = checkoutView.findViewById<EditText>(R.id.etCheckoutPostalCode)
        val tvCheckoutPureTotal = checkoutView.findViewById<TextView>(R.id.tvCheckoutPureTotal)
        val tvCheckoutVatTotal = checkoutView.findViewById<TextView>(R.id.tvCheckoutVatTotal)
        val tvCheckoutShippingTotal = checkoutView.findViewById<TextView>(R.id.tvCheckoutShippingTotal)
        val tvCheckoutFinalPayable = checkoutView.findViewById<TextView>(R.id.tvCheckoutFinalPayable)
        val rbPayOnline = checkoutView.findViewById<RadioButton>(R.id.rbPayOnline)
        val rbPayWallet = checkoutView.findViewById<RadioButton>(R.id.rbPayWallet)
        val btnFinalSubmitOrder = checkoutView.findViewById<MaterialButton>(R.id.btnFinalSubmitOrder)

        // مقداردهی آدرس و کد پستی از سوابق قبلی کاربر
        if (!currentUserInfo.lastAddress.isNullOrBlank()) {
            // Address and postal code are filled in from currentUserInfo. submitOrderToServer sets
            // those fields, and a later server userInfo can replace them.
            etCheckoutAddress.setText(currentUserInfo.lastAddress)
        }
        if (!currentUserInfo.lastPostalCode.isNullOrBlank()) {
            etCheckoutPostalCode.setText(currentUserInfo.lastPostalCode)
        }

        // راه‌اندازی آداپتور مدیریت اقلام فاکتور نهایی
        var cartItemAdapter: CartItemAdapter? = null
        // cartItemAdapter is a nullable var declared before construction so the lambdas passed to
        // its own constructor can refer to it. They only run after the assignment below.
        rvCartItems.layoutManager = LinearLayoutManager(this)
        cartItemAdapter = CartItemAdapter(
            onQuantityChanged = {
                refreshInvoiceTotals(
                    checkoutSheet, cartItemAdapter, tvCheckoutPureTotal, tvCheckoutVatTotal,
                    tvCheckoutShippingTotal, tvCheckoutFinalPayable, rbPayWallet
                )
            },
            onMessage = { msg ->
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        )
        // Quantity changes inside the sheet go through onQuantityChanged, which redraws the same
        // totals the socket-driven callback redraws.
        rvCartItems.adapter = cartItemAdapter

        // رجیستر کردن بروزرسانی خودکار پویا برای پنل فاکتور چک اوت
        activeCheckoutRefreshCallback = {
            refreshInvoiceTotals(
                checkoutSheet, cartItemAdapter, tvCheckoutPureTotal, tvCheckoutVatTotal,
                tvCheckoutShippingTotal, tvCheckoutFinalPayable, rbPayWallet
            )
        }

        // Clearing the callback on dismiss stops later syncs from redrawing views in a closed
        // sheet. The dismiss inside refreshInvoiceTotals also ends up here.
        checkoutSheet.setOnDismissListener {
            activeCheckoutRefreshCallback = null
        }

        // محاسبه و ترسیم تعادل مالی فاکتور
        refreshInvoiceTotals(
            checkoutSheet, cartItemAdapter, tvCheckoutPureTotal, tvCheckoutVatTotal,
            tvCheckoutShippingTotal, tvCheckoutFinalPayable, rbPayWallet
        )

        // Checks the address and postal code locally, then re-checks stock on the server, and only
        // then opens the confirm dialog. Nothing is submitted from this handler directly.
        btnFinalSubmitOrder.setOnClickListener {
            val enAddress = etCheckoutAddress.text.toString().trim()
            // Persian and Arabic-Indic digits are converted first, so "۱۲۳۴۵۶۷۸۹۰" passes the
            // length check as ten characters.
            val enPostal = toEnglishDigits(etCheckoutPostalCode.text.toString().trim())

            // Only the length of the trimmed text is checked: any text of 10 or more characters is
            // accepted.
            if (enAddress.length < 10) {
                etCheckoutAddress.error = "لطفاً آدرس دقیق پستی (استان، شهر، خیابان...) را کامل وارد کنید"
                etCheckoutAddress.requestFocus()
                return@setOnClickListener
            }

            // Length is the only test here. Ten characters pass even if some are not digits.
            if (enPostal.length != 10) {
                etCheckoutPostalCode.error = "کد پستی باید دقیقاً ۱۰ رقم باشد"
                etCheckoutPostalCode.requestFocus()
                return@setOnClickListener
            }

            // بررسی لحظه‌ای موجودی انبار پیش از ثبت نهایی
            btnFinalSubmitOrder.isEnabled = false
            // The button stays disabled until the stock check reports back, which blocks repeated
            // taps during the request.
            btnFinalSubmitOrder.text = "در حال بررسی لحظه‌ای موجودی انبار..."
            
            // An object expression is used instead of a lambda so a bare return can leave invoke
            // early.
            fetchStoreProducts(isSilent = true, onFinished = object : (Boolean) -> Unit {
                override fun invoke(isClean: Boolean) {
                    btnFinalSubmitOrder.isEnabled = true
                    btnFinalSubmitOrder.text = "تایید نهایی و ثبت سفارش"

                    // The sync may have emptied the cart. In that case the sheet closes, and its
                    // dismiss listener clears the refresh callback.
                    if (CartManager.isEmpty) {
                        checkoutSheet.dismiss()
                        Toast.makeText(this@Bazar, "سبد خرید شما در این لحظه به پایان رسید.", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // false covers both a changed cart and a failed request. In both cases the
                    // user must tap submit again after the totals have been redrawn.
                    if (!isClean) {
                        // فاکتور کاربر به دلیل تغییر موجودی یا سهمیه ویرایش شده و نیاز به بازنگری دارد
                        Toast.makeText(this@Bazar, "موجودی بازار در این لحظه به روز شد. لطفاً فاکتور خود را مجدداً بازنگری و تایید نمایید.", Toast.LENGTH_LONG).show()
                        return
                    }

                    // هیچ تغییر موجودی ایجاد نشده است؛ دیالوگ تایید نهایی ثبت سفارش باز می‌شود
                    val method = if (rbPayOnline.isChecked) "online" else "wallet"
                    // The amount is read after the sync, so it reflects the server prices just
                    // fetched.
                    val finalPayment = CartManager.getFinalPayableAmount()
                    showConfirmOrderDialog(enAddress, enPostal, method, finalPayment, checkoutSheet)
                }
            })
        }
        checkoutSheet.show()
    }

    /**
     * Redraws the cart bar and the invoice from CartManager. It is called on open, on quantity
     * changes and through activeCheckoutRefreshCallback after every sync.
     */
    private fun refreshInvoiceTotals(
        checkoutSheet: BottomSheetDialog,
        cartItemAdapter: CartItemAdapter?,
        tvCheckoutPureTotal: TextView,
        tvCheckoutVatTotal: TextView,
        tvCheckoutShippingTotal: TextView,
        tvCheckoutFinalPayable: TextView,
        rbPayWallet: RadioButton
    ) {
        // The cart bar is redrawn first, so it is correct even if the sheet closes on the next
        // line.
        updateBottomCartBar() // بروزرسانی نوار پایینی سبد خرید
        // An empty cart closes the sheet instead of showing zero totals.
        if (CartManager.isEmpty) {
            checkoutSheet.dismiss()
            return
        }
        // The whole item list is redrawn, since a sync may have removed or resized any line.
        cartItemAdapter?.notifyDataSetChanged()

        val pureTotalAmount = CartManager.getTotalPurePrice()
        val vatTotalAmount = CartManager.getTotalVatAmount()
        val shippingTotalAmount = CartManager.getTotalShippingPrice()
        val finalPayableAmount = CartManager.getFinalPayableAmount()

        tvCheckoutPureTotal.text = "${CartManager.formatPrice(pureTotalAmount)} تومان"
        tvCheckoutVatTotal.text = "${CartManager.formatPrice(vatTotalAmount)} تومان"
        // Four cases: a shipping amount together with a "paskerayeh" line, only an amount, only
        // "paskerayeh", or neither, which shows free shipping.
        tvCheckoutShippingTotal.text = if (shippingTotalAmount > 0 && CartManager.hasPaskerayehItem()) {
            "${CartManager.formatPrice(shippingTotalAmount)} تومان + پس‌کرایه"
        } else if (shippingTotalAmount > 0) {
            "${CartManager.formatPrice(shippingTotalAmount)} تومان"
        } else if (CartManager.hasPaskerayehItem()) {
            "پس‌کرایه (پرداخت هنگام تحویل)"
        } else {
            "ارسال رایگان"
        }
        tvCheckoutFinalPayable.text = "${CartManager.formatPrice(finalPayableAmount)} تومان"

        // Only the label shows the balance. The wallet is not checked against the total here, and
        // the server decides whether the payment goes through.
        rbPayWallet.text = "پرداخت از موجودی کیف پول (موجودی شما: ${CartManager.formatPrice(currentUserInfo.walletBalance)} تومان)"
    }

    /**
     * finalAmount comes from the caller, while the count, subtotal and VAT lines read CartManager
     * live when the dialog is built.
     */
    internal fun showConfirmOrderDialog(address: String, postalCode: String, paymentMethod: String, finalAmount: Long, checkoutSheet: BottomSheetDialog) {
        val methodDesc = if (paymentMethod == "wallet") "کسر از موجودی کیف پول" else "پرداخت آنلاین از درگاه بانکی"

        val verificationMsg = "خلاصه سفارش شما:\n" +
                "• تعداد کل اقلام: ${CartManager.formatPrice(CartManager.getTotalCount())} واحد\n" +
                "• مبلغ کالاها: ${CartManager.formatPrice(CartManager.getTotalPurePrice())} تومان\n" +
                "• مالیات ارزش افزوده: ${CartManager.formatPrice(CartManager.getTotalVatAmount())} تومان\n" +
                "• مبلغ کل قابل پرداخت: ${CartManager.formatPrice(finalAmount)} تومان\n" +
                "• روش پرداخت: $methodDesc\n\n" +
                "آیا از ثبت نهایی و پرداخت این سفارش اطمینان دارید؟"

        MaterialAlertDialogBuilder(this)
            .setTitle("تایید نهایی ثبت سفارش")
            .setMessage(verificationMsg)
            .setPositiveButton("بله، ثبت و پرداخت شود") { _, _ ->
                checkoutSheet.dismiss()
                // The checkout sheet closes before the request, so its refresh callback is cleared
                // while the order is being sent.
                submitOrderToServer(address, postalCode, paymentMethod)
            }
            .setNegativeButton("خیر، بازگشت", null)
            .show()
    }

    /**
     * Sends every cart line with its current quantity. A wallet success clears the cart right
     * away, while an online success leaves clearing to paymentLauncher after the bank result.
     */
    private fun submitOrderToServer(address: String, postalCode: String, paymentMethod: String) {
        if (currentUserPhone.isEmpty()) {
            Toast.makeText(this, "خطا: شماره موبایل کاربر یافت نشد. لطفاً مجدداً وارد حساب شوید.", Toast.LENGTH_LONG).show()
            return
        }

        progressBarBazar.visibility = View.VISIBLE

        // Stored before the response arrives, so the next checkout pre-fills these values even if
        // this request fails, unless a fetch replaces currentUserInfo first.
        currentUserInfo.lastAddress = address
        currentUserInfo.lastPostalCode = postalCode

        // Only product id and quantity are sent, so the server works out prices itself.
        val reqItems = CartManager.items.map {
            SubmitOrderItemRequest(
                kalaId = it.product.id,
                tedad = it.tedad
            )
        }

        val requestData = SubmitOrderRequest(
            phone = currentUserPhone,
            adresPosti = address,
            codePosti = postalCode,
            raveshPardakht = paymentMethod,
            items = reqItems
        )

        BazarApiClient.apiService.submitOrder(requestData)
            .enqueue(object : Callback<SubmitOrderResponse> {
                override fun onResponse(call: Call<SubmitOrderResponse>, response: retrofit2.Response<SubmitOrderResponse>) {
                    progressBarBazar.visibility = View.GONE
                    val body = response.body()

                    if (response.isSuccessful && body?.success == true) {
                        // The branch follows the payment method in the response, not the one that
                        // was sent.
                        if (body.paymentMethod == "wallet") {
                            CartManager.clearCart()

                            // The balance changes only when the response includes one. A null
                            // newWalletBalance leaves the header and preferences as they were.
                            body.newWalletBalance?.let {
                                currentUserInfo.walletBalance = it
                                updateHeaderWalletUI()
                                updateWalletInPrefs(it)
                            }
                            updateBottomCartBar()

                            showSuccessDialog("سفارش شما با شماره فاکتور ${body.shomareFaktor} با موفقیت ثبت شد و مبلغ از کیف پول شما کسر گردید.\n\nمی‌توانید وضعیت آماده‌سازی و ارسال کالا را در تب «سفارش‌های من» مشاهده فرمایید.")
                            // بارگذاری تازه محصولات برای هماهنگی نهایی انبار
                            fetchStoreProducts(isSilent = true)

                        } else if (body.paymentMethod == "online") {
                            // The gateway opens only when the response includes HTML. The cart
                            // stays filled until paymentLauncher receives RESULT_OK.
                            if (!body.paymentHtml.isNullOrEmpty()) {
                                clearCartOnPaymentSuccess = true
                                val intent = Intent(this@Bazar, WebViewActivity::class.java)
                                intent.putExtra("extra_html_data", body.paymentHtml)
                                paymentLauncher.launch(intent)
                            }
                        }
                    } else {
                        // Without a server message, the toast shows the HTTP status code. A silent
                        // reload follows, so stock or quota changes appear in the cart.
                        val displayMsg = body?.message ?: "خطا در ثبت سفارش (${response.code()})"
                        Toast.makeText(this@Bazar, displayMsg, Toast.LENGTH_LONG).show()
                        fetchStoreProducts(isSilent = true)
                    }
                }

                override fun onFailure(call: Call<SubmitOrderResponse>, t: Throwable) {
                    // A network failure leaves the cart as it is and does not reload stock.
                    progressBarBazar.visibility = View.GONE
                    Toast.makeText(this@Bazar, "خطا در ارتباط با سرور. لطفاً اتصال اینترنت را بررسی کنید.", Toast.LENGTH_LONG).show()
                }
            })
    }

    // =============================================================
    // عملیات مدیریت سفارش‌های معلق (پرداخت یا لغو)
    // =============================================================

    private fun showPayPendingOrderDialog(order: MyOrder) {
        // Builds the radio choice in code. Online payment goes straight to the server; wallet
        // payment is first checked against the local balance.
        val density = resources.displayMetrics.density

        val padSize16 = (16 * density).toInt()
        val padSize10 = (10 * density).toInt()

        val customContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(padSize16, padSize10, padSize16, padSize10)
        }

        val radioGroup = RadioGroup(this).apply {
            orientation = RadioGroup.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundColor(Color.parseColor("#F3F4F6"))
            setPadding(padSize10, padSize10, padSize10, padSize10)
        }

        val rbOnline = RadioButton(this).apply {
            // Each button gets its own generated id, which RadioGroup uses to track the checked
            // child and keep the two exclusive.
            id = View.generateViewId()
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            textDirection = View.TEXT_DIRECTION_RTL
            text = "پرداخت آنلاین با درگاه بانکی (${CartManager.formatPrice(order.mablaghKolPardakhti)} تومان)"
            setTextColor(Color.parseColor("#111827"))
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(padSize10, padSize10, padSize10, padSize10)
            // Online is pre-selected, so confirming without a change pays through the gateway.
            isChecked = true
        }

        val rbWallet = RadioButton(this).apply {
            id = View.generateViewId()
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            textDirection = View.TEXT_DIRECTION_RTL
            text = "پرداخت با کیف پول (موجودی شما: ${CartManager.formatPrice(currentUserInfo.walletBalance)} تومان)"
            setTextColor(Color.parseColor("#111827"))
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(padSize10, padSize10, padSize10, padSize10)
        }

        radioGroup.addView(rbOnline)
        radioGroup.addView(rbWallet)
        customContainer.addView(radioGroup)

        val payDialog = MaterialAlertDialogBuilder(this)
            .setTitle("تکمیل پرداخت فاکتور ${order.shomareFaktor}")
            .setView(customContainer)
            .setPositiveButton("تایید و پرداخت") { _, _ ->
                if (rbOnline.isChecked) {
                    executeManageOrder(order.id, "pay_online")
                } else {
                    // The check uses the locally known balance. If it is short, the user is
                    // offered the gateway instead and no wallet request is sent.
                    if (currentUserInfo.walletBalance < order.mablaghKolPardakhti) {
                        MaterialAlertDialogBuilder(this)
                            .setTitle("عدم موجودی کافی در کیف پول")
                            .setMessage("مبلغ این فاکتور ${CartManager.formatPrice(order.mablaghKolPardakhti)} تومان است اما موجودی کیف پول شما ${CartManager.formatPrice(currentUserInfo.walletBalance)} تومان می‌باشد.\n\nآیا مایلید مستقیم از طریق درگاه بانکی پرداخت کنید؟")
                            .setPositiveButton("پرداخت از درگاه بانکی") { _, _ ->
                                executeManageOrder(order.id, "pay_online")
                            }
                            .setNegativeButton("انصراف", null)
                            .show()
                    } else {
                        executeManageOrder(order.id, "pay_wallet")
                    }
                }
            }
            .setNegativeButton("انصراف", null)
            .create()

        // Forces right-to-left layout on the created dialog's window before showing it.
        payDialog.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        payDialog.show()
    }

    /**
     * Cancelling requires a second confirmation and then goes through executeManageOrder with the
     * "cancel" action.
     */
    private fun showCancelPendingOrderDialog(order: MyOrder) {
        MaterialAlertDialogBuilder(this)
            .setTitle("لغو سفارش")
            .setMessage("آیا از لغو کردن سفارش شماره ${order.shomareFaktor} اطمینان دارید؟")
            .setPositiveButton("بله، لغو شود") { _, _ ->
                executeManageOrder(order.id, "cancel")
            }
            .setNegativeButton("خیر", null)
            .show()
    }

    /**
     * Sends an action for one order. The action string in the response, not the one sent, chooses
     * what happens next. An unknown action only hides the spinner.
     */
    private fun executeManageOrder(sefareshId: Int, action: String) {
        if (currentUserPhone.isEmpty()) {
            Toast.makeText(this, "شماره موبایل کاربر یافت نشد.", Toast.LENGTH_SHORT).show()
            return
        }

        progressBarBazar.visibility = View.VISIBLE
        // The phone goes with every request alongside the order id.
        val requestData = ManageOrderRequest(currentUserPhone, sefareshId, action)

        BazarApiClient.apiService.manageOrder(requestData)
            .enqueue(object : Callback<ManageOrderResponse> {
                override fun onResponse(call: Call<ManageOrderResponse>, response: retrofit2.Response<ManageOrderResponse>) {
                    progressBarBazar.visibility = View.GONE
                    val body = response.body()

                    if (response.isSuccessful && body?.success == true) {
                        // "pay_online" opens the gateway through paymentLauncher, "pay_wallet"
                        // updates the balance and reloads orders and stock, and "cancel" only
                        // reloads orders.
                        when (body.action) {
                            "pay_online" -> {
                                if (!body.paymentHtml.isNullOrEmpty()) {
                                    // باز کردن صفحه درگاه پرداخت بانک در اکتیویتی جداگانه جهت تشخیص نتیجه بازگشت
                                    clearCartOnPaymentSuccess = false
                                    val intent = Intent(this@Bazar, WebViewActivity::class.java)
                                    intent.putExtra("extra_html_data", body.paymentHtml)
                                    paymentLauncher.launch(intent)
                                }
                            }
                            "pay_wallet" -> {
                                body.newWalletBalance?.let {
                                    currentUserInfo.walletBalance = it
                                    updateHeaderWalletUI()
                                    updateWalletInPrefs(it)
                                }
                                Toast.makeText(this@Bazar, body.message ?: "پرداخت فاکتور با موفقیت انجام شد.", Toast.LENGTH_LONG).show()
                                // Both lists are refreshed after a wallet payment: the order
                                // status changes, and the quota or stock may have changed.
                                fetchMyOrders()
                                fetchStoreProducts(isSilent = true)
                            }
                            "cancel" -> {
                                Toast.makeText(this@Bazar, body.message ?: "سفارش شما با موفقیت لغو شد.", Toast.LENGTH_SHORT).show()
                                fetchMyOrders()
                            }
                        }
                    } else {
                        // A rejected action triggers a silent stock reload, so quota or stock
                        // changes reach the cart.
                        Toast.makeText(this@Bazar, body?.message ?: "خطا در انجام عملیات", Toast.LENGTH_LONG).show()
                        fetchStoreProducts(isSilent = true)
                    }
                }

                override fun onFailure(call: Call<ManageOrderResponse>, t: Throwable) {
                    progressBarBazar.visibility = View.GONE
                    Toast.makeText(this@Bazar, "خطا در ارتباط با سرور. لطفاً اتصال اینترنت را بررسی کنید.", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * The positive button switches to the orders tab through its click handler, which reloads the
     * orders.
     */
    private fun showSuccessDialog(msg: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle("ثبت موفق سفارش")
            .setMessage(msg)
            .setPositiveButton("مشاهده سفارش‌های من") { _, _ ->
                btnBookmarks.performClick()
            }
            .setNegativeButton("بستن", null)
            .show()
    }

    /**
     * Replaces Persian and Arabic-Indic digits with ASCII digits one digit value at a time and
     * leaves other characters as they are. Example: "۱۲٣4-a" becomes "1234-a".
     */
    private fun toEnglishDigits(str: String): String {
        val persianNumbers = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')
        val arabicNumbers = charArrayOf('٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩')
        val englishNumbers = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        var result = str
        for (i in 0..9) {
            result = result.replace(persianNumbers[i], englishNumbers[i])
            result = result.replace(arabicNumbers[i], englishNumbers[i])
        }
        return result
    }
}
