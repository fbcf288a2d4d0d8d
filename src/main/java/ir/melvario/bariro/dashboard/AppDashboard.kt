/*
 * Home dashboard activity. It reads the user type and profile fields from the "MyAppPreferences"
 * SharedPreferences file, shows the user's name and role, and wires each tile to another activity.
 * Entry to the load hall is gated by location permission, GPS and account-status checks. A
 * background reader refreshes those preferences, and on the UI thread the dashboard then reruns
 * its text update, news ticker, tracking-service check and status banner. Two main-looper handlers
 * rotate news titles and driver status slides. Notifications arrive through a Volley POST on
 * create and resume, and again whenever a WebSocket message asks for a reload. A self-contained
 * Jalali date conversion turns document expiry dates into day counts for the warning slides.
 */
package ir.melvario.bariro.dashboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R
import ir.melvario.bariro.barnameh.barnameh
import ir.melvario.bariro.bazar.Bazar
import ir.melvario.bariro.bazar.CartManager
import ir.melvario.bariro.common.LocationService
import ir.melvario.bariro.driver_salon_api.DriverSalonApi
import ir.melvario.bariro.ellambar.CompanySalonAsli
import ir.melvario.bariro.login.SplashActivity
import ir.melvario.bariro.mali.omormali
import ir.melvario.bariro.mozayede.MozayedeActivity
import ir.melvario.bariro.savabeghaml.SavabegHamlActivity
import ir.melvario.bariro.service.ServiceActivity
import ir.melvario.bariro.smartcard_tamdid.DriverSmartCardRenewalActivity
import ir.melvario.bariro.supportchat.SupportDashboardActivity
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import java.util.Calendar

/**
 * Nearly all state here is touched on the main thread: Volley delivers its responses there, both
 * handlers use the main looper, and the WebSocket and data-reader callbacks hop over with
 * runOnUiThread or a main-looper Handler.
 */
class AppDashboard : BaseActivity() {

    private lateinit var auctionLayout: LinearLayout
    private lateinit var bariroMarketLayout: LinearLayout
    private lateinit var historyLayout: LinearLayout
    private lateinit var servicesLayout: LinearLayout
    private lateinit var inquiryBarnamehLayout: LinearLayout
    private lateinit var tvNews: TextView
    /**
     * Replaced as a whole by setupNewsTicker. The rotation runnable reads it again on every tick,
     * so a new list takes effect on the next post.
     */
    private var newsList: List<TitleNews> = emptyList()
    /**
     * Index of the title the next tick will show. It wraps modulo newsList.size, so it stays in
     * range while the list is non-empty.
     */
    private var currentNewsIndex = 0
    /**
     * Keeps the posted runnable so stopNewsRotation can remove it. Null means no news rotation is
     * scheduled.
     */
    private var newsRunnable: Runnable? = null
    /**
     * Bound to the main looper so the posted runnable may write tvNews directly.
     */
    private val newsHandler = android.os.Handler(android.os.Looper.getMainLooper())
    /**
     * Shown at startup, when the stored news JSON is missing, when it fails to parse, and when it
     * parses to an empty list.
     */
    private val DEFAULT_NEWS_TEXT = "به باری رو خوش آمدید"
    /**
     * The most recent socket. Each reconnect overwrites it, and onDestroy closes whichever one it
     * holds.
     */
    private var webSocket: WebSocket? = null
    /**
     * A single client is reused for every connect and reconnect attempt.
     */
    private val okHttpClient = OkHttpClient()
    /**
     * Replaced by each successful notification fetch. The bell click reads it, so it is empty
     * until the first response arrives.
     */
    private var todayNotifications: List<DbNotification> = emptyList()
    /**
     * True between onResume and onPause. For high-priority notifications it decides between an
     * in-app dialog and a system notification.
     */
    private var isActivityVisible = false
    /**
     * Limits the automatic permission request in onResume to once per activity instance. The
     * load-hall click still asks again on every tap.
     */
    private var locationPermissionAsked = false
    /**
     * Created on first use. It is shared by every Volley call here and stopped in onDestroy.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(this) }
    /**
     * Last count returned by the pending-orders endpoint. It stays 0 until a response succeeds,
     * and the cart click uses it to choose the extra it sends.
     */
    private var pendingOrdersCount = 0
    private lateinit var salonBarFormContainer: FrameLayout
    private lateinit var salonBarLayoutButton: LinearLayout
    private lateinit var homeButton: LinearLayout
    private lateinit var omorMaliButton: LinearLayout
    // View for salon_bar_list
    private lateinit var salonBarListView: View
    private lateinit var loadDetailsView: View
    private lateinit var mainContentArea: LinearLayout
    // اسلایدهای بنر وضعیت
    private val statusSlides = ArrayList<StatusSlide>()
    /**
     * Index of the slide the next tick will display. It wraps modulo statusSlides.size.
     */
    private var currentSlideIndex = 0
    private val statusHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while the banner rotation is scheduled. onResume uses that to decide whether
     * to restart it.
     */
    private var statusRunnable: Runnable? = null

    /**
     * One notification row parsed from the server. Every field except priority is required, and
     * priority falls back to "normal" when it is absent.
     */
    data class DbNotification(
        val id: Int,
        val title: String,
        val body: String,
        val priority: String,
        val createdAt: String
    )

    // یک اسلاید از بنر وضعیت داشبورد
    private data class StatusSlide(
        val title: String,
        val subtitle: String? = null,
        val iconRes: Int,
        val isWarning: Boolean = false,
        val action: () -> Unit
    )

    /**
     * First assigned by updateDriverUI near the top of onCreate and then again from prefs.
     * onResume and the click handlers rely on it already being set.
     */
    private lateinit var selectedUserType: String

    /**
     * The rest of onCreate attaches click handlers and starts the notification fetch and socket.
     * The driver and company branches can call restartApp and return before any of that runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_dashboard)
        auctionLayout = findViewById(R.id.auction_layout)
        historyLayout = findViewById(R.id.history_layout)
        servicesLayout = findViewById(R.id.servicesLayout)
        inquiryBarnamehLayout = findViewById(R.id.inquiry_barnameh_layout)
        tvNews = findViewById(R.id.tvNews)
        tvNews.text = DEFAULT_NEWS_TEXT
        tvNews.isSelected = true
        // First render from whatever the preferences hold now. The same call runs again once the
        // background read finishes.
        updateDriverUI()
        setupStatusBanner()
        // 1. شروع خواندن اطلاعات در پس‌زمینه
        val reader = DashboardDataReadClass(this)
        reader.fetchDashboardData {
            // وقتی داده‌ها آماده شد:
            runOnUiThread {
                Log.d("Dashboard", "اطلاعات دریافت شد، حالا UI را آپدیت می‌کنیم")

                // Reruns with the freshly stored preferences. setupNewsTicker is called only here,
                // so the ticker keeps the default text until the read completes.
                updateDriverUI()
                setupNewsTicker()

                // Runs after updateDriverUI has refreshed selectedUserType, which decides whether
                // the check applies at all.
                checkAndStartLocationService()
                // Clears and rebuilds the slides from the new data and restarts the rotation at
                // the first slide.
                setupStatusBanner()
            }
        }
        mainContentArea = findViewById(R.id.main_content_area)
        salonBarFormContainer = findViewById(R.id.salon_bar_form_container)
        salonBarLayoutButton = findViewById(R.id.salon_bar_layout)
        homeButton = findViewById(R.id.homeItem)
        omorMaliButton = findViewById(R.id.itemmali)
        bariroMarketLayout = findViewById(R.id.bariro_market_layout)
        salonBarListView = findViewById(R.id.salon_bar_list_view)
        loadDetailsView = findViewById(R.id.load_details_view)
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // A missing key gives an empty string, which falls into the else branches below.
        selectedUserType = prefs.getString("data_check_user_profile_type", "") ?: ""

        // تعیین نوع کاربر به فارسی برای نمایش
        val userTypePersian = when (selectedUserType) {
            "driver" -> "راننده"
            "moshaver" -> "مشاور بار"
            "owner" -> "صاحب کالا"
            "company" -> "شرکت حمل و نقل"
            else -> "نامشخص"
        }

        val bariroUserTextView = findViewById<TextView>(R.id.bariro_user)
        bariroUserTextView.text = "باری رو - $userTypePersian"

        val barironameTextView = findViewById<TextView>(R.id.tvDriverName)
        // A driver needs both name keys present. If either still equals its Persian placeholder
        // default, the key was missing, and the app restarts instead of showing an incomplete
        // dashboard.
        when (selectedUserType) {
            "driver" -> {
                val name = prefs.getString("data_api_driver_data_name", "نام وارد نشده")
                val family = prefs.getString("data_api_driver_data_family", "خانوادگی وارد نشده")
                if (name != "نام وارد نشده" && family != "خانوادگی وارد نشده") {
                    barironameTextView.text = "$name $family"
                } else {
                    // restartApp ends the process. The return keeps the remaining setup from
                    // running in the meantime.
                    restartApp();
                    return
                }
            }
            "moshaver" -> barironameTextView.text = "مشاور بار - اطلاعات بعداً پر می‌شود"
            "owner" -> barironameTextView.text = "صاحب کالا - اطلاعات بعداً پر می‌شود"
            "company" -> {
                // The company name is checked the same way: the placeholder default means the key
                // is missing.
                val companyName = prefs.getString("data_app_company_user_company_name", "نام وارد نشده")
                if (companyName == "نام وارد نشده") {
                    restartApp();
                    return
                }
                barironameTextView.text = companyName
            }
            else -> barironameTextView.text = "نوع کاربر نامعتبر"
        }

        // Every user type goes through canAccessSalonBar first, so even the "under construction"
        // toasts need location permission and GPS.
        salonBarLayoutButton.setOnClickListener {
            if (!canAccessSalonBar()) {
                // Checks failed, a toast or dialog has already been shown by the helper function.
                return@setOnClickListener
            }
            when (selectedUserType) {
                "driver" -> {
                    // Drivers pick an active fleet before entering the hall. The dialog handles
                    // the server update and the navigation.
                    showFleetSelectionDialog()
                }
                "moshaver" -> Toast.makeText(this, "سالن اعلام بار برای مشاور بار در دست ساخت است", Toast.LENGTH_SHORT).show()
                "owner" -> Toast.makeText(this, "سالن اعلام بار برای صاحب کالا در دست ساخت است", Toast.LENGTH_SHORT).show()
                "company" -> {
                    // 1. Define the destination activity (our Company's salon)
                    val destinationActivity = CompanySalonAsli::class.java

                    // 2. Create the Intent
                    val intent = Intent(this, destinationActivity)

                    // 3. Start the new activity
                    startActivity(intent)
                }
                else -> Toast.makeText(this, "عملکرد سالن بار برای این نوع کاربر تعریف نشده است", Toast.LENGTH_SHORT).show()
            }
        }

        auctionLayout.setOnClickListener {
            // เราจะกำหนดการคลิกให้เปิด Activity ใหม่ชื่อ MozayedeActivity
            val intent = Intent(this, MozayedeActivity::class.java)
            startActivity(intent)

            Toast.makeText(this, "در حال انتقال به فرم مزایده بار", Toast.LENGTH_SHORT).show()
        }


        omorMaliButton.setOnClickListener {
            Toast.makeText(this, "باز کردن صفحه امور مالی", Toast.LENGTH_SHORT).show()

            // 2. اینت مربوطه را بسازید
            val intent = Intent(this, omormali::class.java)
            // 3. Activity مقصد را اجرا کنید
            startActivity(intent)
        }



        bariroMarketLayout.setOnClickListener {
            Toast.makeText(this, "باز کردن صفحه بازار باری رو", Toast.LENGTH_SHORT).show()

            // 1. استفاده از کلاس Intent برای سوییچ بین Activityها
            // 2. اینت مربوطه را بسازید
            val intent = Intent(this, Bazar::class.java)
            // 3. Activity مقصد را اجرا کنید
            startActivity(intent)


        }


        // چاپ کلیدهای ذخیره‌شده برای اشکال‌زدایی
        prefs.all.forEach { (key, _) ->
            Log.d("PrefsDebug", key)
        }

        // The bottom-bar news item opens the full news screen, separate from the scrolling ticker.
        val newsItem = findViewById<LinearLayout>(R.id.newsItem)

        // 2. 이제 newsItem 객체를 사용할 수 있습니다.
        newsItem.setOnClickListener {
            Toast.makeText(this, "در حال دریافت آخرین اخبار", Toast.LENGTH_SHORT).show()

            // اکتیویتی جدید برای اخبار را اینجا باز کنید
            val intent = Intent(this, NewsDashboardActivity::class.java)
            startActivity(intent)
        }

        val profiledashboard = findViewById<LinearLayout>(R.id.profileItem)

        // intent stays null for "moshaver", "owner" and unknown types, so those users see at most
        // a toast and no screen opens.
        profiledashboard.setOnClickListener {
            var intent: Intent? = null // یک متغیر تهی برای نگهداری اینتِ مقصد

            when (selectedUserType) {
                "driver" -> {
                    Toast.makeText(this, "درحال دریافت اطلاعات راننده", Toast.LENGTH_SHORT).show()
                    intent = Intent(this, DriverProfileDashboardMenuActivity::class.java)
                }
                "moshaver" -> {
                    Toast.makeText(this, "پروفایل مشاور بار در دست ساخت است", Toast.LENGTH_SHORT).show()
                }
                "owner" -> {
                    Toast.makeText(this, "پروفایل صاحب کالا در دست ساخت است", Toast.LENGTH_SHORT).show()
                }
                "company" -> {
                    Toast.makeText(this, "درحال دریافت اطلاعات شرکت", Toast.LENGTH_SHORT).show()
                    intent = Intent(this, CompanyDashboardMenuActivity::class.java)
                }
            }

            if (intent != null) {
                startActivity(intent)
            }
        }

        // 2. Find the Support button from your layout
        val supportButton = findViewById<LinearLayout>(R.id.supportItem)

        // 3. Set a click listener on the Support button
        supportButton.setOnClickListener {

            // 4. Retrieve the saved phone number from SharedPreferences.
            val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            // Read when the support button is tapped, so a number saved after onCreate is still
            // picked up. The phone-card handler below captures it.
            val supportPhoneNumber = sharedPreferences.getString("general_setting_Poshtiban_Number", null)

            // 5. Create a new BottomSheetDialog
            val bottomSheetDialog = BottomSheetDialog(this)

            // 6. Inflate your new layout file into the dialog. This connects your XML design to the dialog.
            val contentView = layoutInflater.inflate(R.layout.layout_support_choice_bottom_sheet, null)

            // 7. Set this layout as the content view of the dialog
            bottomSheetDialog.setContentView(contentView)

            // 8. Find the two buttons from within the newly added layout
            val cardTextSupport = contentView.findViewById<MaterialCardView>(R.id.card_text_support)
            val cardPhoneSupport = contentView.findViewById<MaterialCardView>(R.id.card_phone_support)

            // 9. Set a click listener on the "Text Support" button
            cardTextSupport.setOnClickListener {
                // When clicked, close the bottom sheet
                bottomSheetDialog.dismiss()
                // And then open the chat dashboard
                val intent = Intent(this, SupportDashboardActivity::class.java)
                startActivity(intent)
            }

            // 10. Set a click listener on the "Phone Support" button
            cardPhoneSupport.setOnClickListener {
                // When clicked, close the bottom sheet
                bottomSheetDialog.dismiss()

                // Check if we have a phone number
                if (!supportPhoneNumber.isNullOrEmpty()) {
                    // If we have a number, launch the phone dialer
                    val dialIntent = Intent(Intent.ACTION_DIAL).apply {
                        // ACTION_DIAL only opens the dialer with the number filled in. Placing the
                        // call is left to the user.
                        data = Uri.parse("tel:$supportPhoneNumber")
                    }
                    startActivity(dialIntent)
                } else {
                    // If we don't have a number, show a Toast message
                    Toast.makeText(this, "شماره پشتیبانی تنظیم نشده است.", Toast.LENGTH_SHORT).show()
                }
            }

            // 11. Finally, show the bottom sheet to the user
            bottomSheetDialog.show()
        }

        // Always navigates. See handleHistoryClick for the zero-balance warning that may come
        // first.
        historyLayout.setOnClickListener {
            handleHistoryClick()
        }

        servicesLayout.setOnClickListener {
            Toast.makeText(this, "باز کردن صفحه خدمات", Toast.LENGTH_SHORT).show()
            val intent = Intent(this, ServiceActivity::class.java)
            startActivity(intent)
        }


        inquiryBarnamehLayout.setOnClickListener {
            val intent = Intent(this, barnameh::class.java)
            startActivity(intent)
        }

        // 1. مقداردهی اولیه سبد خرید
        CartManager.init(this)

        // 2. قرار دادن کد در کلیک سفارش‌ها و سبد خرید
        val cartItem = findViewById<LinearLayout>(R.id.cartItem)
        // The extra is true only if the last pending-orders fetch returned a positive count.
        // Before any response it is false.
        cartItem.setOnClickListener {
            val intent = Intent(this, Bazar::class.java)
            // اگر سفارش معلقی وجود دارد، مستقیم به بخش سفارش‌های در انتظار برو
            intent.putExtra("EXTRA_GO_TO_PENDING_ORDERS", pendingOrdersCount > 0)
            startActivity(intent)
        }


        // لاجیک شروع درخواست تمدید
        val chatLayout = findViewById<LinearLayout>(R.id.chat_layout)
        chatLayout.setOnClickListener {
            val intent = Intent(this, DriverSmartCardRenewalActivity::class.java)
            startActivity(intent)
        }


        // 1. تعریف و تنظیم کلیک روی آیکون زنگوله
        val ivNotification = findViewById<ImageView>(R.id.ivNotification)
        ivNotification.setOnClickListener {
            // The list is empty until a fetch succeeds, and also when the server returns no rows.
            if (todayNotifications.isEmpty()) {
                Toast.makeText(this, "هیچ نوتیفیکیشنی برای امروز وجود ندارد.", Toast.LENGTH_SHORT).show()
            } else {
                showTodayNotificationsListDialog()
            }
        }

        // 2. دریافت آنی اطلاعات از سرور با فلگ false تا صدا زده نشود
        fetchNotificationsFromServer(showInAppNotification = false)

        // 3. اتصال به وب سوکت آنی برای دریافت لحظه‌ای نوتیفیکیشن‌های جدید
        startWebSocket()
    }

    // این متد مسئول بروزرسانی اطلاعات متنی روی داشبورد است
    private fun updateDriverUI() {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        selectedUserType = prefs.getString("data_check_user_profile_type", "") ?: ""

        // پیدا کردن ویوهای متنی
        val barironameTextView = findViewById<TextView>(R.id.tvDriverName)
        val bariroUserTextView = findViewById<TextView>(R.id.bariro_user)

        val userTypePersian = when (selectedUserType) {
            "driver" -> "راننده"
            "moshaver" -> "مشاور بار"
            "owner" -> "صاحب کالا"
            "company" -> "شرکت حمل و نقل"
            else -> "باری رو" // یک مقدار پیش‌فرض
        }
        bariroUserTextView.text = "باری رو - $userTypePersian"

        if (selectedUserType == "driver") {
            val name = prefs.getString("data_api_driver_data_name", "")
            val family = prefs.getString("data_api_driver_data_family", "")

            // A family name that is missing defaults to an empty string, which leaves a trailing
            // space after the first name.
            if (!name.isNullOrEmpty()){
                barironameTextView.text = "$name $family"
            } else {
                barironameTextView.text = "در حال دریافت اطلاعات..."
            }
        } else if (selectedUserType == "company") {
            // A missing company name shows the Persian placeholder default as is.
            val companyName = prefs.getString("data_app_company_user_company_name", "نام وارد نشده")
            barironameTextView.text = companyName
        }
    }

    // متد تابع مدیریت کلیک روی دکمه تاریخچه
    private fun handleHistoryClick() {
        val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val userType = sharedPreferences.getString("data_check_user_profile_type", "")

        // 1. متغیر برای نگهداری موجودی در دسترس
        var currentAmount: Long = 0

        // 2. دریافت موجودی بر اساس نوع کاربر
        val amountKey = when (userType) {
            "driver" -> "data_api_driver_data_amount"
            "company" -> "data_app_company_user_amount"
            else -> null
        }

        // For types other than driver and company, amountKey is null, so currentAmount stays 0 and
        // the warning is always shown.
        if (amountKey != null) {
            // دریافت موجودی به صورت String و تبدیل به Long
            val amountString = sharedPreferences.getString(amountKey, "0")
            // استفاده از toLongOrNull() برای تبدیل ایمن و سپس تنظیم 0 در صورت خطا یا null بودن
            currentAmount = amountString?.toLongOrNull() ?: 0
        }

        // 3. بررسی شرط: اگر موجودی 0 باشد، هشدار را نمایش بده
        if (currentAmount == 0L) {
            // این پیام برای راننده و شرکت یکسان استفاده می‌شود
            val message = "برای گزارش‌گیری نیاز به شارژ دارید. لطفاً از قسمت امور مالی حساب خود را شارژ کنید."

            // نمایش Toast با طول نمایش طولانی (Toast.LENGTH_LONG)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()

        }

        // 4. رفتن به صفحه تاریخچه
        val intent = Intent(this, SavabegHamlActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds a restart intent for the package's launcher activity, starts it as a fresh task, and
     * then ends the process. The !! throws if the package has no launch intent.
     */
    private fun restartApp() {
        Toast.makeText(this, "اطلاعات کاربر ناقص است. برنامه مجدداً راه‌اندازی می‌شود...", Toast.LENGTH_LONG).show()
        val packageManager = packageManager
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        val componentName = intent!!.component
        // makeRestartActivityTask sets flags that clear the existing task, so the launcher
        // activity becomes the new root.
        val mainIntent = Intent.makeRestartActivityTask(componentName)
        startActivity(mainIntent)
        Runtime.getRuntime().exit(0)
    }

    override fun onResume() {
        super.onResume()
        isActivityVisible = true
        // Location checks only apply to drivers and companies. Other user types skip them
        // entirely.
        if (selectedUserType == "driver" || selectedUserType == "company") {
            // منطق بررسی و درخواست مجوز GPS برای راننده و شرکت اجرا می‌شود.
            Log.d("LocationCheck", "Activity resumed. Starting location checks.")
            checkLocationPrerequisites()
        }
        // برای سایر کاربران، این بررسی‌ها انجام نمی‌شود.
        if (statusSlides.isNotEmpty() && statusRunnable == null) {
            startStatusRotation()
        }
        // The badge and notifications refresh each time the dashboard comes back to the
        // foreground.
        fetchPendingOrdersCount()
        // دریافت آپدیت نوتیفیکیشن‌ها بدون پخش صدا به محض بازگشت کاربر به داشبورد
        fetchNotificationsFromServer(showInAppNotification = false)
    }

    override fun onPause() {
        super.onPause()
        // متوقف کردن پیمایش بنر وقتی برنامه در پس‌زمینه است
        stopStatusRotation()
        // Once this is false, a high-priority notification arriving through the socket becomes a
        // system notification instead of a dialog.
        isActivityVisible = false
    }

    /**
     * Checks run in a fixed order: permission, then GPS, then account status. Each failing check
     * shows its own prompt and returns false at once. Example: a driver with is_active "1" and
     * navgan is_active_code "0" passes the first three checks and stops at the fleet toast.
     */
    private fun canAccessSalonBar(): Boolean {
        // 1. Check for basic permissions and settings first
        if (!isLocationPermissionGranted()) {
            requestLocationPermission()
            return false
        }
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog()
            return false
        }

        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

        when (selectedUserType) {
            "driver" -> {
                // Missing or non-numeric values become 0 and count as inactive. Only exactly 1
                // passes.
                val profileStatus = prefs.getString("data_api_driver_data_is_active", "0")?.toIntOrNull() ?: 0
                val navganStatus = prefs.getString("data_api_navgan_data_is_active_code", "0")?.toIntOrNull() ?: 0

                if (profileStatus != 1) {
                    Toast.makeText(this, "پروفایل شما هنوز تایید نشده یا غیرفعال است.", Toast.LENGTH_LONG).show()
                    return false
                }
                if (navganStatus != 1) {
                    Toast.makeText(this, "ناوگان فعال شما تایید نشده یا غیرفعال است.", Toast.LENGTH_LONG).show()
                    return false
                }
            }
            "company" -> {
                val companyStatus = prefs.getString("data_app_company_user_company_status", "0")?.toIntOrNull() ?: 0
                // Any positive status passes; for example "2" is accepted, while "0" or text is
                // not.
                if (companyStatus <= 0) {
                    Toast.makeText(this, "وضعیت شرکت شما هنوز تایید نشده است.", Toast.LENGTH_LONG).show()
                    return false
                }
            }
            // Note: Other user types like 'owner' are allowed to access by default in this logic.
        }

        // If all checks passed, return true
        return true
    }

    /**
     * Parses the stored fleet list with Gson and builds one radio button per fleet. Each button's
     * view id is the fleet id, so checkedRadioButtonId maps straight back to a fleet. Confirming
     * rechecks the driver and fleet status before the server update.
     */
    private fun showFleetSelectionDialog() {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val allFleetsJson = prefs.getString("data_all_fleets_json", null)
        Log.d("DriverSalonApi", allFleetsJson.toString())


        Log.d("LocationCheck", "GPS is disabled. User will be prompted upon clicking the button.");
        if (allFleetsJson == null) {
            Toast.makeText(this, "لیست ناوگان یافت نشد!", Toast.LENGTH_LONG).show()
            return
        }

        val gson = Gson()
        val fleetListType = object : TypeToken<List<Fleet>>() {}.type
        // Fleet fields used here are id, formattedPlate and isActiveCode.
        val allFleets: List<Fleet> = gson.fromJson(allFleetsJson, fleetListType)

        if (allFleets.isEmpty()) {
            Toast.makeText(this, "شما هیچ ناوگانی ثبت نکرده‌اید.", Toast.LENGTH_LONG).show()
            return
        }

        // --- نمایش محاوره و مدیریت منطق انتخاب ---
        val dialogView = layoutInflater.inflate(R.layout.dialog_select_fleet, null)
        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.fleetRadioGroup)

        allFleets.forEach { fleet ->
            val radioButton = RadioButton(this).apply {
                text = fleet.formattedPlate
                // Fleet ids become view ids, so two fleets with the same id would clash inside the
                // RadioGroup.
                id = fleet.id
                textSize = 18f
                layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                ).also { it.setMargins(0, 16, 0, 16) }
            }
            radioGroup.addView(radioButton)
        }

        // With a single fleet it is pre-checked, so the user can confirm straight away.
        if (allFleets.size == 1) {
            radioGroup.check(allFleets[0].id)
        }

        // Buttons set through the builder close the dialog after their listener returns. The early
        // returns below therefore still close it, and the user taps the hall tile again to retry.
        AlertDialog.Builder(this)
            .setTitle("انتخاب ناوگان فعال")
            .setView(dialogView)
            .setPositiveButton("تایید و ورود به سالن") { dialog, _ ->
                val selectedId = radioGroup.checkedRadioButtonId
                // -1 is what RadioGroup reports when nothing is checked.
                if (selectedId == -1) {
                    Toast.makeText(this, "لطفا یک ناوگان را انتخاب کنید.", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }

                val selectedFleet = allFleets.find { it.id == selectedId }

                // علاوه بر وضعیت ناوگان، باید وضعیت راننده هم اینجا چک شود.
                val driverStatus = prefs.getString("data_api_driver_data_is_active", "0")?.toIntOrNull() ?: 0

                if (driverStatus != 1) {
                    showErrorDialog("پروفایل راننده غیرفعال است. لطفا با پشتیبانی تماس بگیرید.")
                    return@setPositiveButton
                }

                // A null selectedFleet, which means no fleet has the checked id, takes the else
                // branch and shows "null" in place of the plate.
                if (selectedFleet != null && selectedFleet.isActiveCode == 1) {
                    // Navigation into the hall happens only after the server reports success.
                    updateActiveFleetOnServer(selectedFleet.id, selectedFleet.formattedPlate)
                    dialog.dismiss()
                } else {
                    showErrorDialog("ناوگان انتخابی شما (${selectedFleet?.formattedPlate}) فعال نیست. لطفا ناوگان دیگری را انتخاب کرده یا با پشتیبانی تماس بگیرید.")
                }
            }
            .setNegativeButton("انصراف") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * Posts the phone and fleet id as form parameters. On status "success" it opens DriverSalonApi
     * with the fleet id as an extra; any other status shows the server's message. It returns
     * before any request if no phone is stored.
     */
    private fun updateActiveFleetOnServer(fleetId: Int, fleetPlate: String) {
        val url = "https://backend.example/api/php/dashboard_driver_login_form/update_active_fleet.php"
        val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val userPhone = sharedPreferences.getString("data_check_user_phone", null)

        if (userPhone == null) {
            Toast.makeText(this, "خطا: شماره تلفن کاربر یافت نشد!", Toast.LENGTH_LONG).show()
            return
        }

        // A long toast stands in for a progress indicator. Both callbacks cancel it before
        // reacting.
        val loadingToast = Toast.makeText(this, "در حال ثبت ناوگان فعال...", Toast.LENGTH_LONG)
        loadingToast.show()

        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                loadingToast.cancel()
                try {
                    val jsonResponse = JSONObject(response)
                    if (jsonResponse.getString("status") == "success") {
                        Toast.makeText(this, "ناوگان $fleetPlate به عنوان ناوگان فعال ثبت شد.", Toast.LENGTH_SHORT).show()

                        // ارسال شناسه ناوگان به صفحه بعد
                        val intent = Intent(this, DriverSalonApi::class.java)
                        // شناسه ناوگان انتخاب شده را در Intent قرار می‌دهیم
                        intent.putExtra("SELECTED_FLEET_ID", fleetId)
                        startActivity(intent)

                    } else {
                        // If the server omits "message", getString throws, and the catch below
                        // shows the generic parse error instead.
                        val message = jsonResponse.getString("message")
                        showErrorDialog("خطا در ثبت ناوگان: $message")
                    }
                } catch (e: Exception) {
                    showErrorDialog("خطا در پردازش پاسخ سرور.")
                }
            },
            Response.ErrorListener { error ->
                loadingToast.cancel()
                showErrorDialog("خطای شبکه: ${error.message}")
            }
        ) {
            // Volley sends the map from getParams as the form-encoded body of this POST.
            override fun getParams(): MutableMap<String, String> {
                return HashMap<String, String>().apply {
                    put("user_phone", userPhone)
                    put("fleet_id_to_activate", fleetId.toString())
                }
            }
        }
        requestQueue.add(stringRequest)
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle("خطا")
            .setMessage(message)
            .setPositiveButton("تایید") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as the Activity Result API requires. A grant continues to the GPS
     * check; a denial explains how to enable it in settings.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            Log.d("LocationCheck", "Permission Granted")
            // If permission is granted, we can now check the GPS status.
            checkGpsStatus()
        } else {
            Log.d("LocationCheck", "Permission Denied")
            // If permission is denied, show a dialog explaining why it's needed
            // and guide them to settings.
            showPermissionDeniedDialog()
        }
    }

    /**
     * The result itself is ignored. Returning from settings resumes this activity, and onResume
     * runs the checks again.
     */
    private val locationSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // This block is called when the user returns from the settings screen.
        Log.d("LocationCheck", "Returned from settings. Re-checking prerequisites.")
        // The checks themselves run again in onResume.
    }

    /**
     * Only asks for permission once per instance and only logs when GPS is off. The GPS prompt is
     * left to canAccessSalonBar, so a user who is not entering the hall is not interrupted.
     */
    private fun checkLocationPrerequisites() {
        // We call isLocationPermissionGranted() which is your existing helper function.
        if (!isLocationPermissionGranted()) {
            if (!locationPermissionAsked) {
                locationPermissionAsked = true
                requestLocationPermission()
            }
        } else {
            // This part requires android.location.LocationManager, which we imported.
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.d("LocationCheck", "GPS is disabled. User will be prompted upon clicking the button.")
            }
        }
    }

    /**
     * Only fine location is checked. Coarse-only permission counts as not granted.
     */
    private fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        Log.d("LocationCheck", "Requesting location permission.")
        // Use the launcher to ask for permission.
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Reached only after a fresh permission grant. It prompts for GPS right away instead of
     * waiting for the hall click.
     */
    private fun checkGpsStatus() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d("LocationCheck", "GPS is disabled. Showing prompt.")
            showGpsDisabledDialog()
        } else {
            Log.d("LocationCheck", "Permission and GPS are OK.")
            // Everything is perfect.
        }
    }

    /**
     * Not cancelable by tapping outside, so the user must choose. Settings is opened through
     * locationSettingsLauncher so the return is observed.
     */
    private fun showGpsDisabledDialog() {
        AlertDialog.Builder(this)

            // 1. Set the title
            .setTitle("فعال‌سازی GPS")

            // 2. Set the message
            .setMessage("برای استفاده از سالن بار، لطفاً سرویس موقعیت‌یاب (GPS) گوشی خود را روشن کنید.")

            // 3. Positive Button (Action) - Launch Settings
            .setPositiveButton("رفتن به تنظیمات") { dialog, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                locationSettingsLauncher.launch(intent)
                dialog.dismiss()
            }

            // 4. Negative Button (Cancel)
            .setNegativeButton("انصراف") { dialog, _ ->
                Toast.makeText(this, "برای استفاده از سالن بار، فعال‌سازی GPS الزامی است.", Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }

            // 5. Prevent the user from dismissing by tapping outside
            .setCancelable(false)

            // 6. Show the dialog on the screen
            .show()
    }

    /**
     * Used after a denial, when the system prompt may no longer appear. It opens this package's
     * app-details settings page, where the permission can be enabled by hand.
     */
    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)

            // 1. Set the title
            .setTitle("نیاز به دسترسی موقعیت مکانی")

            // 2. Set the message
            .setMessage("این برنامه برای عملکرد صحیح سالن بار به دسترسی موقعیت مکانی نیاز دارد. لطفاً دسترسی را از تنظیمات برنامه فعال کنید.")

            // 3. Positive Button (Action) - Go to App Settings
            .setPositiveButton("رفتن به تنظیمات") { dialog, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme URI selects this app's own details page.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
                dialog.dismiss()
            }

            // 4. Negative Button (Cancel)
            .setNegativeButton("باشه") { dialog, _ ->
                Toast.makeText(this, "بدون دسترسی موقعیت مکانی، امکان ورود به سالن بار وجود ندارد.", Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }

            // 5. Prevent the user from dismissing by tapping outside
            .setCancelable(false)

            // 6. Show the dialog on the screen
            .show()
    }

    /**
     * The dashboard is not finished by Back. Its handlers, socket and request queue stay alive
     * until the system destroys the activity.
     */
    override fun onBackPressed() {
        // Move the entire task (the entire chain of open activities) to the background.
        // `true` means the whole task goes into the background, not just this one activity.
        moveTaskToBack(true)
    }

    /**
     * Checks if a trip is active and the service is not already running, and if so, starts it.
     */
    private fun checkAndStartLocationService() {
        // این شرط منطق را فقط برای کاربران راننده اجرا می‌کند.
        // برای سایر کاربران، این متد هیچ کاری نمی‌کند.
        if (selectedUserType != "driver") {
            // Non-driver users return here, so no tracking service is ever started for them.
            return
        }
        // منطق مربوط به رانندگان
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val loadStatus = prefs.getString("data_api_driver_data_load_status_type", null)
        val rahgiriCode = prefs.getString("data_api_driver_data_rahgiri", null)
        val driverPhone = prefs.getString("data_check_user_phone", null)

        Log.d("DashboardServiceCheck", "Checking for smart service start: Status=$loadStatus, isServiceRunning=${LocationService.isServiceRunning}")

        // Starts only when the driver's load status is exactly "HAML" and LocationService's
        // running flag is false. That avoids a second start while it already runs.
        if (loadStatus == "HAML" && !LocationService.isServiceRunning) {
            if (rahgiriCode != null && driverPhone != null) {
                Log.d("DashboardServiceCheck", "شرایط مهیا است. سرویس موقعیت‌یاب از داشبورد برای کد رهگیری $rahgiriCode فعال می‌شود.")

                // Trip data goes into a separate "LocationServicePrefs" file before the start
                // call. apply() updates the in-memory values immediately, so they are already
                // readable in this process when the service starts.
                val servicePrefs = getSharedPreferences("LocationServicePrefs", MODE_PRIVATE).edit()
                servicePrefs.putString("active_rahgiri", rahgiriCode)
                servicePrefs.putString("active_phone", driverPhone)
                servicePrefs.apply()
                Log.d("DashboardServiceCheck", "Active trip info (re)saved to SharedPreferences from dashboard.")

                val serviceIntent = Intent(this, LocationService::class.java)
                // startForegroundService obliges the started service to call startForeground
                // shortly after it starts, on Android 8 and later.
                ContextCompat.startForegroundService(this, serviceIntent)

                Toast.makeText(this, "سرویس ردیابی مسیر مجددا فعال شد.", Toast.LENGTH_SHORT).show()
            } else {
                Log.w("DashboardServiceCheck", "سرویس فعال نشد: کد رهگیری یا شماره تلفن راننده null است.")
            }
        }
    }

    // تابعی برای بارگذاری و مدیریت اخبار
    private fun setupNewsTicker() {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val newsJson = prefs.getString("title_news_json", null)

        // خواندن و نمایش خبرها
        if (newsJson != null) {
            try {
                val gson = Gson()
                val newsType = object : TypeToken<List<TitleNews>>() {}.type
                newsList = gson.fromJson(newsJson, newsType)
            } catch (e: Exception) {
                // در صورت بروز خطا در پردازش JSON، لیست را خالی می‌گذاریم
                Log.e("NewsTicker", "خطا در پارس کردن JSON اخبار: ${e.message}")
                newsList = emptyList()
            }
        } else {
            // اگر داده‌ای در SharedPreferences نبود، لیست را خالی می‌گذاریم
            newsList = emptyList()
        }

        // مدیریت نمایش
        if (newsList.isNotEmpty()) {
            startNewsRotation()
        } else {
            // متوقف کردن چرخه قبلی (در صورت وجود) و نمایش متن ثابت پیش‌فرض
            stopNewsRotation()
            tvNews.text = DEFAULT_NEWS_TEXT
            tvNews.isSelected = true
        }
    }

    /**
     * Each tick shows the current title and schedules the next one after that item's own display
     * time. Example with three items lasting 5, 10 and 3 seconds: item 0 shows for 5 s, item 1 for
     * 10 s, item 2 for 3 s, then index (2+1)%3 = 0 starts over.
     */
    private fun startNewsRotation() {
        // Stopping first means repeated calls never leave two runnables rotating the same view.
        stopNewsRotation() // توقف هر چرخه قبلی
        currentNewsIndex = 0

        newsRunnable = object : Runnable {
            override fun run() {
                // Returning without posting again ends the loop if the list has been emptied.
                if (newsList.isEmpty()) return

                // 1. نمایش خبر فعلی
                val news = newsList[currentNewsIndex]
                tvNews.text = news.title
                // Re-selecting the view keeps long titles scrolling as a marquee after the text
                // changes.
                tvNews.isSelected = true // فعال‌سازی مجدد برای اطمینان از حرکت متن

                // 2. محاسبه شاخص بعدی
                currentNewsIndex = (currentNewsIndex + 1) % newsList.size

                // 3. قرار دادن مجدد در صف با تاخیر مشخص شده
                val delayMillis = news.display_time_seconds * 1000L
                newsHandler.postDelayed(this, delayMillis)
            }
        }
        // post runs the first tick as soon as possible, so the first title appears without any
        // delay.
        newsHandler.post(newsRunnable!!) // شروع چرخه
    }

    private fun stopNewsRotation() {
        newsRunnable?.let { newsHandler.removeCallbacks(it) }
        newsRunnable = null
    }

    /**
     * Closing with code 1000 asks for a normal WebSocket close. The resulting onClosed schedules a
     * reconnect, which the isDestroyed check in reconnectWebSocket then skips.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopNewsRotation()
        stopStatusRotation()
        webSocket?.close(1000, "Activity Destroyed")
        requestQueue.stop()
    }

    // --- متد اتصال به وب سوکت زنده ---
    private fun startWebSocket() {
        // OkHttp runs these listener callbacks on its own threads, not the main thread.
        val request = okhttp3.Request.Builder().url("wss://backend.example/ws").build()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                Log.d("NotificationWS", "اتصال به وب‌سوکت با موفقیت برقرار شد")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d("NotificationWS", "پیام وب‌سوکت: $text")
                try {
                    val json = JSONObject(text)
                    val action = json.optString("action")
                    // Only the "reload_data" action is handled. Any other message, or text that is
                    // not JSON, is logged or ignored.
                    if (action == "reload_data") {
                        runOnUiThread {
                            // Socket-triggered fetches pass true, so a new notification may sound
                            // or pop up. Fetches from onCreate and onResume stay silent.
                            fetchNotificationsFromServer(showInAppNotification = true)
                            fetchPendingOrdersCount()
                        }
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }

            // Both onClosed and onFailure schedule a reconnect, so the socket is retried every 5 s
            // for as long as the activity lives, including while it is in the background.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("NotificationWS", "اتصال بسته شد. تلاش مجدد...")
                reconnectWebSocket() // شروع مجدد در صورت قطعی
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                Log.e("NotificationWS", "خطای وب‌سوکت: ${t.message}")
                reconnectWebSocket() // شروع مجدد در صورت خطا
            }
        }
        // newWebSocket connects asynchronously. The field holds the socket object before the
        // connection is open.
        webSocket = okHttpClient.newWebSocket(request, listener)
    }

    /**
     * A fresh main-looper Handler posts the retry after 5000 ms. The isDestroyed check stops
     * reconnects after onDestroy, but not while the activity is only paused.
     */
    private fun reconnectWebSocket() {
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            if (!isDestroyed) startWebSocket()
        }, 5000)
    }

    // --- فراخوانی سرور با باکسینگ JSONObject ---
    private fun fetchNotificationsFromServer(showInAppNotification: Boolean) {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val userPhone = prefs.getString("data_check_user_phone", null)
        val userType = prefs.getString("data_check_user_profile_type", "") ?: ""

        if (userPhone == null) {
            Log.e("NotificationWS", "خطا: شماره تلفن کاربر در SharedPreferences پیدا نشد!")
            return
        }

        val url = "https://backend.example/api/php/notification/update_dashboard_app_notification.php"

        // پکیج کردن پارامترها داخل یک JSON
        val jsonParams = JSONObject().apply {
            put("phone", userPhone)
            put("user_type", userType)
        }

        // ساخت درخواست JSON با یک آبجکت ناشناس از JsonObjectRequest
        val jsonRequest = object : JsonObjectRequest(
            com.android.volley.Request.Method.POST,
            url,
            jsonParams,
            Response.Listener<JSONObject> { response ->
                try {
                    val success = response.getBoolean("success")
                    // Example response:
                    // {"success":true,"count":1,"notifications":[{"id":42,"title":"…","body":"…","created_at":"…"}]}
                    // builds one DbNotification with priority "normal".
                    if (success) {
                        val count = response.getInt("count")
                        val notificationsArray = response.getJSONArray("notifications")
                        val fetchedList = mutableListOf<DbNotification>()

                        // A row missing id, title, body or created_at throws inside this loop. The
                        // catch then drops the whole batch, and the UI keeps its previous state.
                        for (i in 0 until notificationsArray.length()) {
                            val obj = notificationsArray.getJSONObject(i)
                            fetchedList.add(
                                DbNotification(
                                    id = obj.getInt("id"),
                                    title = obj.getString("title"),
                                    body = obj.getString("body"),
                                    priority = obj.optString("priority", "normal"),
                                    createdAt = obj.getString("created_at")
                                )
                            )
                        }
                        // count comes from the server separately from the array, so the badge
                        // number and the list length can differ.
                        updateNotificationUI(count, fetchedList, showInAppNotification)
                    } else {
                        // When success is false, the server's error text and line are only logged.
                        // The UI keeps its previous state.
                        val errorMsg = response.optString("error", "خطای ناشناخته")
                        val errorLine = response.optString("line", "")
                        Log.e("NotificationWS", "خطای بازگردانده شده از سرور: $errorMsg در خط: $errorLine")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Log.e("NotificationWS", "خطای شبکه یا اتصال Volley: ${error.message}")
            }
        ) {}

        requestQueue.add(jsonRequest)
    }

    // --- بروزرسانی گرافیک نوتیفیکیشن‌ها و نمایش پاپ‌آپ‌های راست‌چین ---
    private fun updateNotificationUI(count: Int, list: List<DbNotification>, showInApp: Boolean) {
        todayNotifications = list
        val notificationBadge = findViewById<TextView>(R.id.notificationBadge)
        val ivNotification = findViewById<ImageView>(R.id.ivNotification)

        // With a count of 0 the stored last-notified id is left unchanged.
        if (count > 0) {
            notificationBadge.visibility = View.VISIBLE
            notificationBadge.text = count.toString()
            ivNotification.setColorFilter(ContextCompat.getColor(this, R.color.red))

            if (list.isNotEmpty()) {
                val latestNotif = list[0] // گرفتن جدیدترین دریافتی
                val sharedPrefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                val lastNotifiedId = sharedPrefs.getInt("last_notified_notification_id", -1)

                // بررسی اینکه این پیام قبلاً بصری/صوتی نمایش داده نشده باشد
                if (latestNotif.id != lastNotifiedId) {
                    sharedPrefs.edit().putInt("last_notified_notification_id", latestNotif.id).apply()

                    if (showInApp) {
                        // The priority check ignores case. High priority shows a dialog only while
                        // the dashboard is visible and otherwise posts a system notification. Any
                        // other priority just plays the sound.
                        if (latestNotif.priority.equals("high", ignoreCase = true)) {
                            if (isActivityVisible) {
                                playNotificationSound()
                                showInAppNotificationDialog(latestNotif.title, latestNotif.body)
                            } else {
                                showLocalNotification(latestNotif.title, latestNotif.body)
                            }
                        } else {
                            playNotificationSound()
                        }
                    }
                }
            }
        } else {
            notificationBadge.visibility = View.GONE
            notificationBadge.text = "0"
            ivNotification.setColorFilter(Color.parseColor("#64748B"))
        }
    }

    /**
     * The dialog is shown first, because its title and message views are looked up only after
     * show(). If the layout lacks either id, the null check skips that styling.
     */
    private fun showInAppNotificationDialog(title: String, body: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("🔔 $title")
            .setMessage(body)
            .setPositiveButton("متوجه شدم") { d, _ -> d.dismiss() }
            .setCancelable(true)
            .create()

        dialog.show()

        // تنظیم قطعی و اجباری راست‌چین بودن تایتل
        val titleView = dialog.findViewById<TextView>(android.R.id.title)
        if (titleView != null) {
            titleView.textDirection = View.TEXT_DIRECTION_RTL
            titleView.gravity = Gravity.RIGHT
        }

        // تنظیم قطعی و اجباری راست‌چین بودن متن پیام
        val messageView = dialog.findViewById<TextView>(android.R.id.message)
        if (messageView != null) {
            messageView.textDirection = View.TEXT_DIRECTION_RTL
            messageView.gravity = Gravity.RIGHT
        }
    }

    /**
     * Builds the list in code from todayNotifications in server order. Each entry is a bold title,
     * a body and a 2-pixel divider. The ScrollView keeps long lists reachable.
     */
    private fun showTodayNotificationsListDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("پیام‌های امروز شما")

        val scrollView = ScrollView(this)
        val linearLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes raw pixels, so the spacing varies with screen density.
            setPadding(32, 32, 32, 32)
        }

        todayNotifications.forEach { notif ->
            val itemLayout = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(0, 16, 0, 16)
            }

            val titleTv = TextView(this).apply {
                text = "📌 ${notif.title}"
                textSize = 16f
                setTypeface(null, android.graphics.Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@AppDashboard, R.color.black))
                textDirection = View.TEXT_DIRECTION_RTL
            }

            val bodyTv = TextView(this).apply {
                text = notif.body
                textSize = 14f
                setPadding(16, 8, 16, 8)
                setTextColor(ContextCompat.getColor(this@AppDashboard, R.color.gray))
                textDirection = View.TEXT_DIRECTION_RTL
            }

            val divider = View(this).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    2
                ).apply { setMargins(0, 16, 0, 16) }
                layoutParams = params
                setBackgroundColor(ContextCompat.getColor(this@AppDashboard, R.color.gray))
            }

            itemLayout.addView(titleTv)
            itemLayout.addView(bodyTv)
            linearLayout.addView(itemLayout)
            linearLayout.addView(divider)
        }

        scrollView.addView(linearLayout)
        builder.setView(scrollView)
        builder.setPositiveButton("بستن") { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    /**
     * If the default notification sound cannot be resolved or played, the exception is printed and
     * nothing plays.
     */
    private fun playNotificationSound() {
        try {
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val ringtone = RingtoneManager.getRingtone(applicationContext, notification)
            ringtone.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tapping the notification opens SplashActivity. FLAG_IMMUTABLE is mandatory for
     * PendingIntents on Android 12 and later.
     */
    private fun showLocalNotification(title: String, message: String) {
        val intent = Intent(this, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = android.app.PendingIntent.getActivity(
            this, 0, intent,
            android.app.PendingIntent.FLAG_ONE_SHOT or android.app.PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "bariro_local_notifications_channel"
        val builder = androidx.core.app.NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo2) // آیکون لوگوی باری رو در پوسته اندروید
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // Notification channels exist from Android 8. Creating a channel whose id already exists
        // only updates its name and description, so calling this each time is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = android.app.NotificationChannel(channelId, "پیام‌های باری رو", android.app.NotificationManager.IMPORTANCE_HIGH)
            channel.description = "کانال ارسال مستقیم نوتیفیکیشن‌های باری رو"
            manager.createNotificationChannel(channel)
        }
        // The id comes from the current time truncated to Int, so each call gets a distinct id and
        // does not replace an earlier notification.
        manager.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    /**
     * A GET with the phone placed in the query string. On success it stores pending_count and
     * styles the cart item red and bold when the count is positive. Any other response or failure
     * leaves the previous state.
     */
    private fun fetchPendingOrdersCount() {
        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val userPhone = sharedPreferences.getString("data_check_user_phone", null) ?: return
        val url = "https://backend.example/api/php/bazar/get_pending_orders_count.php?phone=$userPhone"

        val stringRequest = com.android.volley.toolbox.StringRequest(
            com.android.volley.Request.Method.GET, url,
            { response ->
                try {
                    val jsonObject = org.json.JSONObject(response)
                    if (jsonObject.optBoolean("success", false)) {
                        // optInt falls back to 0, so a missing field resets the cart item to its
                        // plain style.
                        pendingOrdersCount = jsonObject.optInt("pending_count", 0)
                        val cartBadge = findViewById<TextView>(R.id.cartBadge);
                        val cartIcon = findViewById<ImageView>(R.id.cartIcon);
                        val cartText = findViewById<TextView>(R.id.cartText)

                        if (pendingOrdersCount > 0) {
                            cartBadge?.visibility = View.VISIBLE
                            cartBadge?.text = pendingOrdersCount.toString()
                            cartIcon?.setColorFilter(ContextCompat.getColor(this, R.color.red))
                            cartText?.setTextColor(ContextCompat.getColor(this, R.color.red))
                            cartText?.setTypeface(null, android.graphics.Typeface.BOLD)
                        } else {
                            cartBadge?.visibility = View.GONE
                            // Clearing the filter restores the icon's own colours instead of
                            // setting a fixed grey.
                            cartIcon?.clearColorFilter() // بازگشت دقیق به حالت اولیه
                            cartText?.setTextColor(Color.parseColor("#64748B"))
                            cartText?.setTypeface(null, android.graphics.Typeface.NORMAL)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            { error ->
                android.util.Log.e(
                    "BazarCartBadge",
                    "خطا در دریافت تعداد سفارش‌های معلق: ${error.message}"
                )
            })

        requestQueue.add(stringRequest)
    }



    // تابع رفرش گرافیکی آنی سبد خرید
    private fun updateCartBadge() {
        CartManager.init(this)
        val cartBadge = findViewById<TextView>(R.id.cartBadge)
        if (cartBadge == null) return

        val totalItems = CartManager.getTotalCount()
        if (totalItems > 0) {
            cartBadge.visibility = View.VISIBLE
            cartBadge.text = totalItems.toString()
        } else {
            cartBadge.visibility = View.GONE
        }
    }

    // --- موتور پیمایش هوشمند اطلاعات سید کاربر ---
        private fun setupStatusBanner() {
        val sharedPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val userType = sharedPrefs.getString("data_check_user_profile_type", "") ?: ""
        val statusCard = findViewById<MaterialCardView>(R.id.cardStatusBanner)

        if (userType != "driver") {
            statusCard?.visibility = View.GONE
            stopStatusRotation()
            return
        }
        statusCard?.visibility = View.VISIBLE

        statusSlides.clear()

        // ---> ۱. نمایش بار فعال
        val hasActiveHaml = sharedPrefs.getString("has_active_haml", "0") == "1"
        val activeRahgiri = sharedPrefs.getString("active_haml_rahgiri", "") ?: ""
        val activeSource = sharedPrefs.getString("active_haml_source", "") ?: ""
        val activeDest = sharedPrefs.getString("active_haml_dest", "") ?: ""

        if (hasActiveHaml && activeRahgiri.isNotEmpty()) {
            // The route is appended only when both the origin and the destination are known.
            val routeText = if (activeSource.isNotEmpty() && activeDest.isNotEmpty()) " ($activeSource به $activeDest)" else ""
            statusSlides.add(StatusSlide(
                title = "بار فعال: در حال حمل$routeText",
                subtitle = "کد رهگیری: ${toPersianDigits(activeRahgiri)} | لمس جهت مدیریت بار",
                iconRes = R.drawable.ellam_bar,
                action = { showFleetSelectionDialog() }
            ))
        }

        // ---> ۲. نمایش موجودی حساب دقیق
        val amountWeb = sharedPrefs.getString("data_api_driver_data_amount", "0") ?: "0"
        val amountLong = amountWeb.toLongOrNull() ?: 0L
        // The grouping in %,d follows the default locale. Under such a locale "1500000" becomes
        // "1,500,000" before the digits are converted to Persian.
        val formattedAmount = toPersianDigits(String.format("%,d", amountLong))

        statusSlides.add(StatusSlide(
            title = "موجودی حساب: $formattedAmount تومان",
            subtitle = "جهت افزایش شارژ و امور مالی لمس کنید",
            iconRes = R.drawable.kife_poll,
            action = {
                val intent = Intent(this, omormali::class.java)
                startActivity(intent)
            }
        ))

        // ---> ۳. نمایش ناوگان عهده‌دار و نوبت بارگیری
        val currentPlate = sharedPrefs.getString("data_api_navgan_data_pelak_full", "ناوگان فعال ثبت نشده")
        // Queue numbers and counts are shown as stored, only with their digits converted.
        val olaviyat = toPersianDigits(sharedPrefs.getString("data_api_navgan_data_olaviyat", "0") ?: "0")

        statusSlides.add(StatusSlide(
            title = "ناوگان: $currentPlate",
            subtitle = "نوبت بارگیری شما: $olaviyat (جهت تغییر ناوگان لمس کنید)",
            iconRes = R.drawable.ellam_bar,
            action = { showFleetSelectionDialog() }
        ))

        // ---> ۴. بررسی هوشمند انقضاء مدارک
        val docsMap = listOf(
            Triple("معاینه فنی ناوگان", sharedPrefs.getString("data_api_navgan_data_TARIKH_MOAYENE", null), "moayene"),
            Triple("کارت هوشمند راننده", sharedPrefs.getString("data_api_driver_data_tarikh_payan_etebar", null), "smart_card"),
            Triple("کارت سلامت", sharedPrefs.getString("data_api_driver_data_salamat_date", null), "salamat"),
            Triple("گواهینامه رانندگی", sharedPrefs.getString("data_api_driver_data_certificate_end_date", null), "certificate")
        )

        docsMap.forEach { docItem ->
            val docName = docItem.first
            val rawDate = docItem.second
            val docGroupTag = docItem.third

            // Missing, empty and literal "null" dates are skipped, so no warning is shown for
            // them.
            if (!rawDate.isNullOrEmpty() && rawDate != "null") {
                val daysRemaining = getRemainingDaysShamsi(rawDate)

                // Anything up to 5 days out produces a warning. For example 3 gives "only 3 days",
                // 0 says today is the last day, -2 says expired, while 6 or an unparseable date
                // gives no slide.
                if (daysRemaining != null && daysRemaining <= 5) {
                    // The displayed date is normalised separately from the parsed one. The dialog
                    // therefore shows a zero-padded Persian-digit form.
                    val persianDate = formatShamsiDateForDisplay(rawDate)
                    val warningTitle = when {
                        daysRemaining < 0 -> "⚠️ هشدار: اعتبار $docName منقضی شده است!"
                        daysRemaining == 0 -> "⚠️ هشدار: امروز آخرین روز اعتبار $docName است!"
                        else -> "⚠️ هشدار: فقط ${toPersianDigits(daysRemaining.toString())} روز تا پایان اعتبار $docName"
                    }

                    statusSlides.add(StatusSlide(
                        title = warningTitle,
                        subtitle = "تاریخ انقضا: $persianDate (اقدام فوری)",
                        iconRes = R.drawable.ic_notification,
                        isWarning = true,
                        action = { showDocumentDetailDialog(docName, persianDate) }
                    ))
                }
            }
        }

        // ---> ۵. نمایش آمار کامل بارهای جابجا شده
        val totalOp = toPersianDigits(sharedPrefs.getString("total_services", "0") ?: "0")
        val yearOp = toPersianDigits(sharedPrefs.getString("yearly_services", "0") ?: "0")
        val monthOp = toPersianDigits(sharedPrefs.getString("monthly_services", "0") ?: "0")

        statusSlides.add(StatusSlide(
            title = "کل بارها: $totalOp  |  امسال: $yearOp  |  این ماه: $monthOp",
            subtitle = "مشاهده کامل سوابق و کارنامه حمل بار",
            iconRes = R.drawable.savabeg_bariro,
            action = {
                val intent = Intent(this, SavabegHamlActivity::class.java)
                startActivity(intent)
            }
        ))

        // ---> ۶. نمایش امتیازات راننده و ناوگان
        val driverStar = toPersianDigits(sharedPrefs.getString("data_api_driver_data_driver_star", "0.0") ?: "0.0")
        val navganStar = toPersianDigits(sharedPrefs.getString("data_api_navgan_data_navgan_star", "0.0") ?: "0.0")
        statusSlides.add(StatusSlide(
            title = "⭐ ستاره راننده: $driverStar  |  ناوگان: $navganStar",
            subtitle = "مشاهده و ویرایش اطلاعات در پروفایل",
            iconRes = R.drawable.ic_profile,
            action = {
                val intent = Intent(this, DriverProfileDashboardMenuActivity::class.java)
                startActivity(intent)
            }
        ))

        // Rotation restarts at index 0 every time the banner is rebuilt.
        startStatusRotation()
    }

    // --- توابع کنترلی چرخش و رندر کردن متون بنر ---
    private fun startStatusRotation() {
        stopStatusRotation()
        if (statusSlides.isEmpty()) return
        currentSlideIndex = 0

        statusRunnable = object : Runnable {
            override fun run() {
                if (statusSlides.isEmpty()) return
                displaySlide(statusSlides[currentSlideIndex])
                // محاسبه مدور نوبت بعدی
                currentSlideIndex = (currentSlideIndex + 1) % statusSlides.size
                statusHandler.postDelayed(this, 5000) // زمان بندی دقیق: هر 5000 میلی ثانیه
            }
        }
        statusHandler.post(statusRunnable!!)
    }

    /**
     * Fades the card to 25% over 180 ms, swaps the content when the fade ends, then fades back in
     * over 220 ms. The click listener is replaced each time, so a tap runs the action of the slide
     * currently shown.
     */
    private fun displaySlide(slide: StatusSlide) {
        // Without the card there is nothing to render; the other views are assumed to exist when
        // it does.
        val card = findViewById<MaterialCardView>(R.id.cardStatusBanner) ?: return
        val tvTitle = findViewById<TextView>(R.id.tvStatusTitle)
        val tvSub = findViewById<TextView>(R.id.tvStatusSubtitle)
        val ivIcon = findViewById<ImageView>(R.id.ivStatusIcon)

        card.animate().alpha(0.25f).setDuration(180).withEndAction {
            tvTitle.text = slide.title

            val sub = slide.subtitle
            if (!sub.isNullOrEmpty()) {
                tvSub.visibility = View.VISIBLE
                tvSub.text = sub
            } else {
                tvSub.visibility = View.GONE
            }

            ivIcon.setImageResource(slide.iconRes)

            if (slide.isWarning) {
                card.setCardBackgroundColor(Color.parseColor("#DC2626")) // قرمز هشدار
                ivIcon.setColorFilter(Color.WHITE)
            } else {
                card.setCardBackgroundColor(Color.parseColor("#EA580C")) // نارنجی پایدار
                ivIcon.clearColorFilter()
            }

            card.setOnClickListener { slide.action() }
            card.animate().alpha(1.0f).setDuration(220).start()
        }.start()
    }

    private fun stopStatusRotation() {
        statusRunnable?.let { statusHandler.removeCallbacks(it) }
        statusRunnable = null
    }

    // تابع سبک برای تبدیل ارقام لاتین به فارسی
    private fun toPersianDigits(text: String): String {
        val persianDigits = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')
        val sb = StringBuilder(text.length)
        for (char in text) {
            if (char in '0'..'9') {
                sb.append(persianDigits[char - '0'])
            } else {
                sb.append(char)
            }
        }
        return sb.toString()
    }

    /**
     * Normalises '-' to '/' and pads a single-digit month or day. For example "1403-7-5" becomes
     * "1403/07/05" with Persian digits. Input that does not have exactly three parts only has its
     * digits converted.
     */
    private fun formatShamsiDateForDisplay(rawDate: String): String {
        if (rawDate.isEmpty()) return ""
        val cleanDate = rawDate.replace("-", "/").trim()
        val parts = cleanDate.split("/")
        return if (parts.size == 3) {
            val year = parts[0]
            val month = if (parts[1].length == 1) "0${parts[1]}" else parts[1]
            val day = if (parts[2].length == 1) "0${parts[2]}" else parts[2]
            toPersianDigits("$year/$month/$day")
        } else {
            toPersianDigits(cleanDate)
        }
    }

    internal fun showDocumentDetailDialog(docName: String, expireDate: String) {
        AlertDialog.Builder(this)
            .setTitle("یادآوری وضعیت $docName")
            .setMessage("راننده گرامی، اعتبار «$docName» شما در تاریخ $expireDate به اتمام می‌رسد.\n\nلطفاً در زمان مقرر نسبت به تمدید آن اقدام فرمایید تا در فرآیند بارگیری و صدور بارنامه اختلالی ایجاد نشود.")
            .setPositiveButton("متوجه شدم") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // --- توابع کمکی ریاضی تقویم شمسی (بدون نیاز به هیچ کتابخانه خارجی) ---
    private fun getRemainingDaysShamsi(shamsiDateStr: String?): Int? {
        if (shamsiDateStr.isNullOrEmpty() || shamsiDateStr == "null") return null
        val cleanDate = shamsiDateStr.replace("/", "-").trim()
        // A date with no separator returns null here. Fewer than three parts or non-numeric parts
        // throw below and also give null.
        if (!cleanDate.contains("-")) return null

        try {
            val parts = cleanDate.split("-")
            val targetYear = parts[0].toInt()
            val targetMonth = parts[1].toInt()
            val targetDay = parts[2].toInt()

            // Only the calendar date is used, so the time of day never affects the count.
            val todayGregorian = Calendar.getInstance()
            val todayShamsi = gregorianToJalali(
                todayGregorian.get(Calendar.YEAR),
                todayGregorian.get(Calendar.MONTH) + 1,
                todayGregorian.get(Calendar.DAY_OF_MONTH)
            )

            val todayAbsDays = jalaliToAbsoluteDays(todayShamsi[0], todayShamsi[1], todayShamsi[2])
            val targetAbsDays = jalaliToAbsoluteDays(targetYear, targetMonth, targetDay)

            return targetAbsDays - todayAbsDays
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Adds 365 per year since 979, plus 8 for each full 33 years and (r+3)/4 for the r leftover
     * years. Months 1–6 count 31 days and 7–12 count 30, so month 7 starts at offset 186. Only
     * differences are used. Example: 1403-12-29 gives 155228 and 1404-01-01 gives 155230, a
     * difference of 2.
     */
    private fun jalaliToAbsoluteDays(jy: Int, jm: Int, jd: Int): Int {
        var total = (jy - 979) * 365 + ((jy - 979) / 33) * 8 + ((jy - 979) % 33 + 3) / 4
        total += if (jm <= 6) (jm - 1) * 31 else (jm - 7) * 30 + 186
        total += jd
        return total
    }

    /**
     * Counts days since 1600-01-01 Gregorian and then breaks that count into Jalali blocks. Trace
     * for 2000-01-01: gDayNo 146097; minus 79 gives 146018; 12 blocks of 12053 leave 1382, so the
     * year is 1375. Since 1382 ≥ 366, 3 more years give 1378 with remainder 286. Months 1–9 use
     * 276, leaving 10, so the result is 1378/10/11.
     */
    private fun gregorianToJalali(gy: Int, gm: Int, gd: Int): IntArray {
        val gdm = intArrayOf(0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        val jdm = intArrayOf(0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29)

        val gy2 = gy - 1600
        val gm2 = gm - 1
        val gd2 = gd - 1

        var gDayNo = 365 * gy2 + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400)
        for (i in 0 until gm2) gDayNo += gdm[i + 1]
        // gy2 = gy − 1600, and 1600 is a multiple of 400, so this test has the same outcome as the
        // Gregorian leap-year rule applied to gy. The extra day counts only for months after
        // February.
        if (gm2 > 1 && ((gy2 % 4 == 0 && gy2 % 100 != 0) || (gy2 % 400 == 0))) gDayNo++
        gDayNo += gd2

        var jDayNo = gDayNo - 79
        // 12053 equals 33×365+8, matching the 8 days per 33 years that jalaliToAbsoluteDays adds.
        // Likewise 1461 below equals 4×365+1.
        val jNp = jDayNo / 12053
        jDayNo %= 12053

        var jy = 979 + (33 * jNp) + (4 * (jDayNo / 1461))
        jDayNo %= 1461

        // Inside a 1461-day block the first year takes 366 days and each later one 365. A
        // remainder past 365 therefore adds (d−1)/365 years.
        if (jDayNo >= 366) {
            jy += (jDayNo - 1) / 365
            jDayNo = (jDayNo - 1) % 365
        }

        var jm = 0
        // Subtracts month lengths from the jdm table until the remainder fits inside a month. That
        // month's 1-based number becomes jm.
        for (i in 0 until 12) {
            if (jDayNo < jdm[i + 1]) {
                jm = i + 1
                break
            }
            jDayNo -= jdm[i + 1]
        }
        // The remainder is a 0-based offset within the month, so adding 1 gives the day of the
        // month.
        val jd = jDayNo + 1

        return intArrayOf(jy, jm, jd)
    }
}
