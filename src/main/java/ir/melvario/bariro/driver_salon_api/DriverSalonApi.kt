/*
 * Runs the driver's load screen with five tabs: loads, priority loads, the current haul, completed
 * loads and the reservation queue. Each tab is filled by a Retrofit call keyed by the driver phone
 * read from SharedPreferences. Every fetchAllLoadsWithCurrentParams reply carries a restriction
 * type, which is mapped to one tab; the code then enables only that tab and forces it open. With
 * no restriction, it returns to the EllamBar tab and splits the loads between EllamBar and
 * Priority. Tab state lives in currentActiveButtonId and the current* fields, which handleTabClick
 * resets and updateTabAppearance renders. Reply callbacks first check isUiActive and, for
 * tab-specific calls, the active tab, so late replies are dropped; while resumed, a WebSocket
 * turns reload_data messages into silent refetches and reconnects five seconds after a drop.
 */
package ir.melvario.bariro.driver_salon_api

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R
import ir.melvario.bariro.common.LocationService
import ir.melvario.bariro.common.StandaloneLocationHelper

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

private const val TAG="DriverSalonApi"

class DriverSalonApi : BaseActivity() {
    /**
     * Set once any load fetch answers or fails, or once the profile is found incomplete. Until
     * then, onResume fetches with isInitialFetch = true, which shows the loading text whichever
     * tab is active.
     */
    private var initialDataLoaded = false
    /**
     * True from onOpen until the socket closes, fails or is stopped. startWebSocket returns early
     * while it is true, so a resume with a live socket opens no second one.
     */
    private var isWebSocketConnected = false
    private var webSocket: WebSocket? = null
    /**
     * Items behind the EllamBar, Priority and Completed tabs. It is emptied on every tab switch
     * and by each empty-state display, and the priority sort dialog picks its rows from it.
     */
    private val currentDisplayedItems = ArrayList<LoadItem>()
    /**
     * True only between onResume and onPause. Every Retrofit callback returns early while it is
     * false, and scheduleReconnect posts no retry.
     */
    internal var isUiActive = false // آیا صفحه در حال نمایش است
    /**
     * Resolved on first use in updateTabAppearance, because the activity has no usable context
     * while its properties are being initialised.
     */
    private val activeTabBackgroundColor: Int by lazy { ContextCompat.getColor(this, R.color.orange_dark) }
    /**
     * Never reassigned, so inactive tabs get color int 0, which Android treats as fully
     * transparent.
     */
    private var inactiveTabBackgroundColor: Int = 0

    private lateinit var recyclerViewDriverLoads: RecyclerView
    private lateinit var tvErrorDisplay: TextView
    internal lateinit var btnModifyPriority: Button

    private lateinit var reservationStatusCard: androidx.cardview.widget.CardView
    private lateinit var tvRezervNavganValue: TextView
    private lateinit var tvRezervPositionValue: TextView
    private lateinit var tvRezervAheadValue: TextView
    private lateinit var tvRezervBehindValue: TextView
    private lateinit var tvRezervTotalValue: TextView
    private lateinit var btnCancelReservation: Button

    private lateinit var tvAutoDeleteTimeValue: TextView

    private lateinit var btnPrioritySort: Button
    private lateinit var btnReserve: Button
    private lateinit var loadAdapter: DriverLoadAdapter

    // دکمه‌های تب‌ها
    private lateinit var btnSalonellambar: Button
    private lateinit var btnSalonPriority: Button
    private lateinit var btnSalonhaml: Button
    private lateinit var btnSalonCompleted: Button
    private lateinit var btnSalonReserved: Button

    // --- متغیرهای مربوط به قابلیت فعال/غیرفعال کردن دکمه‌ها و وضعیت کلی ---
    private lateinit var allTabButtons: List<Button>
    /**
     * handleIncompleteProfile disables this whole list.
     * updateElementsEnabledStateBasedOnRestriction enables either all of it or only the button
     * whose id matches restrictedToTabId.
     */
    private lateinit var lockableButtonsAndReserve: List<Button>

    /**
     * Id of the selected tab button, set by handleTabClick and updateTabAppearance. Reply
     * callbacks compare against it, so a reply for a tab the driver has already left is dropped.
     */
    private var currentActiveButtonId: Int = R.id.btnSalonellambar
    /**
     * Restriction type from the last load reply, or PRIORITY_LOCK set locally after a priority
     * upload. Null means the driver is free and every tab is enabled.
     */
    internal var currentDriverRestriction: String? = null
    internal var lastDriverPhone: String? = null
    /**
     * Tab the restriction pins the driver to; the haul and nobat restrictions both map to the Haml
     * tab. A restriction with a null tab here disables every lockable button.
     */
    internal var restrictedToTabId: Int? = null

    // --- عناصر مربوط به بار حمل شده یا در نوبت ---
    private var currentHamlOrNobatLoad: LoadItem? = null
    /**
     * loadStatusType from the Haml reply. The value HAML drives the location service handling, and
     * on item click the value is passed to the detail screen.
     */
    private var currentHamlOrNobatStatusType: String? = null

    // --- متغیرهای مربوط به رزروها ---
    private var currentReservationStatus: ReservationStatus? = null

    /**
     * Dedicated client for the socket. A connection attempt gives up after 10 seconds and ends in
     * onFailure, which schedules a retry.
     */
    private val webSocketClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS) // بی‌نهایت برای دریافت پیام
        .build()
    /**
     * Main-thread handler used only for reconnect delays, so removeCallbacksAndMessages(null) on
     * it drops every pending retry.
     */
    private val webSocketHandler = android.os.Handler(android.os.Looper.getMainLooper())


    /**
     * Order matters here. Views must be bound before the adapter, whose selection listener touches
     * btnPrioritySort. The adapter must exist before setupRecyclerView attaches it and before the
     * phone check can render an empty state through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_salon_api)

        initializeViews()
        setupAdapter()
        setupRecyclerView()
        loadInitialParametersFromPrefs()
        Log.d("DriverSalonApi", "onCreate: Initial params loaded. Phone=$lastDriverPhone")

        // The request is only enqueued here and its reply is delivered later on the main thread,
        // so the tab listeners set below are in place before any forced tab click.
        if (areRequiredParamsAvailableForFetch()) {
            // بارگذاری و تعیین تب اولیه
            fetchAllLoadsWithCurrentParams(isSilent = false, isInitialFetch = true)
        } else {
            handleIncompleteProfile()
        }
        setupTabButtonListeners()
    }

    /**
     * Re-reads the priority limit, which may have changed while paused, and refetches loads on
     * every resume. The early return for a missing phone also skips startWebSocket, so no socket
     * runs without a driver phone.
     */
    override fun onResume() {
        super.onResume()
        isUiActive = true
        Log.d("DriverSalonApi", "onResume: UI is active.")

        // ثبت لیسنر تغییرات پارامترهای ضروری
        val sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // prefListener is kept in a field because SharedPreferences holds registered listeners
        // only weakly; a lambda created inline here could be collected and stop firing.
        sharedPref.registerOnSharedPreferenceChangeListener(prefListener)
        updateMaxPriorityLimitFromPrefs()

        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        } else {
            if (!initialDataLoaded) {
                fetchAllLoadsWithCurrentParams(isSilent = false, isInitialFetch = true)
            } else {
                fetchAllLoadsWithCurrentParams(isSilent = false, isInitialFetch = false)
            }
        }

        // --- شروع اتصال WebSocket برای دریافت پیام‌های بلادرنگ ---
        startWebSocket()
    }

    /**
     * isUiActive is cleared before stopWebSocket, so any reconnect request that reaches
     * scheduleReconnect from now on is refused.
     */
    override fun onPause() {
        super.onPause()
        isUiActive = false
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefListener)
        // --- توقف کامل سوکت در هنگام بسته شدن صفحه ---
        stopWebSocket()
        Log.d("DriverSalonApi", "onPause: UI is inactive.")
    }

    /**
     * Clears any pending reconnect again. After onPause, stopWebSocket finds webSocket already
     * null, so its close call is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        // حذف تمامی تایمرهای داخلی و اتصالات
        webSocketHandler.removeCallbacksAndMessages(null)
        stopWebSocket()
        Log.d("DriverSalonApi", "onDestroy: All callbacks and WebSocket stopped.")
    }

    // --- متدهای مدیریت WebSocket ---
    private val reconnectRunnable = Runnable {
        Log.d("DriverSalonApi", "WebSocket: در حال تلاش مجدد برای اتصال...")
        startWebSocket()
    }

    /**
     * Opens one socket and keeps it in webSocket; the listener checks that reference's identity on
     * close and failure. OkHttp runs these listener methods on its own threads, which is why
     * onMessage moves UI work into runOnUiThread. Example: a drop at t = 0 leads to onClosed or
     * onFailure, then scheduleReconnect, then a new call here about 5 seconds later.
     */
    private fun startWebSocket() {
        if (isWebSocketConnected) {
            Log.d("DriverSalonApi", "WebSocket: از قبل متصل هستید.")
            return
        }

        Log.d("DriverSalonApi", "WebSocket: در حال تلاش برای اتصال به سرور...")

        val request = Request.Builder()
            .url("wss://salon.example/ws")
            .build()

        webSocket = webSocketClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // Cancels a retry still pending from an earlier failure, so it cannot start a
                // second socket once this one is up.
                isWebSocketConnected = true
                // لغو تلاش مجدد معلق پس از برقراری اتصال
                webSocketHandler.removeCallbacks(reconnectRunnable)
                Log.d("DriverSalonApi", "WebSocket: اتصال با موفقیت برقرار شد! ✅")
            }

            // Only a JSON object whose action is reload_data does anything. Other actions are
            // ignored, and unparsable text is caught and logged.
            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d("DriverSalonApi", "WebSocket: پیام دریافت شد: $text")

                try {
                    val json = JSONObject(text)
                    val action = json.optString("action")

                    if (action == "reload_data") {
                        runOnUiThread {
                            // جلوگیری از رفرش در تب‌های حیاتی
                            if (currentActiveButtonId == R.id.btnSalonhaml || currentActiveButtonId == R.id.btnSalonCompleted) {
                                Log.d("DriverSalonApi", "WebSocket: بروزرسانی نادیده گرفته شد؛ راننده در تب غیرقابل رفرش خودکار قرار دارد.")
                                return@runOnUiThread
                            }

                            // اگر در تب اعلام بار یا اولویت هستیم و محدودیتی نداریم، بارهای جدید رو بگیر
                            if ((currentActiveButtonId == R.id.btnSalonellambar || currentActiveButtonId == R.id.btnSalonPriority) && currentDriverRestriction == null) {
                                Log.d("DriverSalonApi", "WebSocket: دریافت سیگنال بروزرسانی؛ در حال گرفتن بارهای جدید...")
                                // Silent, so the current list is not replaced by the loading text,
                                // and a failed reply leaves the list as it is.
                                fetchAllLoadsWithCurrentParams(isSilent = true, isInitialFetch = false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("DriverSalonApi", "WebSocket: خطا در تحلیل پیام سرور: ${e.message}")
                }
            }

            // Only logs; the state changes wait for onClosed or onFailure.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("DriverSalonApi", "WebSocket: سرور در حال بستن اتصال است. کد: $code، علت: $reason")
            }

            // After stopWebSocket has set the field to null, the old socket's own close reaches
            // this method and is dropped by the check below. Leaving the screen therefore
            // schedules no reconnect.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // A close or failure of a replaced socket must not touch the live one.
                if (webSocket !== this@DriverSalonApi.webSocket) return
                isWebSocketConnected = false
                Log.d("DriverSalonApi", "WebSocket: اتصال بسته شد. 🔌")
                scheduleReconnect() // اتصال مجدد در صورت قطعی
            }

            // A connect timeout after 10 seconds, a refused connection and a dropped network all
            // arrive here. Each one retries through scheduleReconnect, and only while the screen
            // is shown.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (webSocket !== this@DriverSalonApi.webSocket) return
                isWebSocketConnected = false
                Log.e("DriverSalonApi", "WebSocket: خطای اتصال رخ داد: ${t.message}")
                scheduleReconnect() // تلاش مجدد خودکار سایلنت
            }
        })
    }

    /**
     * Pending retries are removed before closing, so none can reopen the socket. 1000 is the
     * normal-closure code of the WebSocket standard, and nulling the field makes this socket's
     * later callbacks fail the identity check.
     */
    private fun stopWebSocket() {
        // قطع کامل تایمرهای معلق و بستن سوکت
        webSocketHandler.removeCallbacksAndMessages(null)
        webSocket?.close(1000, "خروج کاربر از صفحه اعلام بار")
        webSocket = null
        isWebSocketConnected = false
        Log.d("DriverSalonApi", "WebSocket: اتصال متوقف و قطع شد.")
    }

    /**
     * Calling removeCallbacks before postDelayed keeps at most one retry pending. The delay stays
     * 5 seconds after every failure, with no growth between attempts.
     */
    private fun scheduleReconnect() {
        // شرط کلیدی: فقط در صورتی اتصال مجدد را پس از ۵ ثانیه زمان‌بندی کن که صفحه هنوز فعال و مرئی باشد
        if (!isUiActive) return

        webSocketHandler.removeCallbacks(reconnectRunnable)
        webSocketHandler.postDelayed(reconnectRunnable, 5000) // تلاش مجدد پس از ۵ ثانیه
        Log.d("DriverSalonApi", "WebSocket: تلاش مجدد برای ۵ ثانیه دیگر برنامه‌ریزی شد.")
    }
    // -------------------------------------------

    // Returns the newest cached location from the enabled providers, ignoring mock locations
    internal fun getAnyCachedLocationSecure(locationManager: LocationManager): Location? {
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
        var bestLocation: Location? = null
        for (provider in providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    val loc = locationManager.getLastKnownLocation(provider)
                    if (loc != null) {
                        // Ignore fake/mock locations
                        if (!StandaloneLocationHelper.isMockLocation(loc)) {
                            if (bestLocation == null || loc.time > bestLocation.time) {
                                bestLocation = loc
                            }
                        } else {
                            Log.w("DriverSalonApi", "Cached location from $provider was a mock location. Ignored.")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("DriverSalonApi", "Failed checking cached loc for $provider: ${e.message}")
            }
        }
        return bestLocation
    }

    /**
     * Reacts only to the priority-limit key and ignores every other key. The listener is
     * registered in onResume and removed in onPause, so changes made while paused are picked up by
     * the direct call in onResume.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "general_setting_tedad_olaviyat_bandi" -> runOnUiThread { updateMaxPriorityLimitFromPrefs() }
        }
    }

    private fun initializeViews() {
        recyclerViewDriverLoads = findViewById(R.id.recyclerViewDriverLoads)
        tvErrorDisplay = findViewById(R.id.tvErrorDisplay)
        btnReserve = findViewById(R.id.btnrezerv)

        btnSalonellambar = findViewById(R.id.btnSalonellambar)
        btnSalonPriority = findViewById(R.id.btnSalonPriority)
        btnSalonhaml = findViewById(R.id.btnSalonhaml)
        btnSalonCompleted = findViewById(R.id.btnSalonCompleted)
        btnSalonReserved = findViewById(R.id.btnSalonReserved)

        allTabButtons = listOf(
            btnSalonellambar,
            btnSalonPriority,
            btnSalonhaml,
            btnSalonCompleted,
            btnSalonReserved
        )
        // The reserve button is locked and unlocked together with the tabs.
        lockableButtonsAndReserve =
            allTabButtons + btnReserve               // دکمه‌های فعال/غیرفعال

        reservationStatusCard = findViewById(R.id.reservation_status_card)
        tvRezervNavganValue = findViewById(R.id.tvRezervNavganValue) // ID صحیح
        tvRezervPositionValue = findViewById(R.id.tvRezervPositionValue)
        tvRezervAheadValue = findViewById(R.id.tvRezervAheadValue)
        tvRezervBehindValue = findViewById(R.id.tvRezervBehindValue)
        tvRezervTotalValue = findViewById(R.id.tvRezervTotalValue)
        btnCancelReservation = findViewById(R.id.btnCancelReservation)
        tvAutoDeleteTimeValue = findViewById(R.id.tvAutoDeleteTimeValue)
        btnPrioritySort = findViewById(R.id.btnPrioritySort)

        btnModifyPriority = findViewById(R.id.btnModifyPriority)

    }

    /**
     * Builds the item-click handler and the tab context provider. Both read currentActiveButtonId
     * when they are invoked, not when they are created, so they follow the tab active at that
     * moment.
     */
    private fun setupAdapter() {
        loadAdapter = DriverLoadAdapter(
            onItemClicked = { clickedLoadItem ->
                val intent = Intent(this, DriverLoadDetailActivity::class.java).apply {
                    putExtra("extra_load_item_key", clickedLoadItem)

                    // Only the Haml tab sends a status. It sends the stored status type if there
                    // is one, otherwise HAML when the load has a pelak and NOBAT_ASSIGNED when it
                    // has none. Example: on Haml, with no stored type and a blank pelak, the
                    // result is NOBAT_ASSIGNED. Every other tab sends null.
                    val statusToSend = if (currentActiveButtonId == R.id.btnSalonhaml) {
                        currentHamlOrNobatStatusType
                            ?: if (!clickedLoadItem.pelak.isNullOrBlank()) "HAML" else "NOBAT_ASSIGNED"
                    } else {
                        null
                    }
                    putExtra("LOAD_STATUS_TYPE", statusToSend)

                    putExtra(
                        "is_priority_load",
                        currentActiveButtonId == R.id.btnSalonPriority
                    )
                    // Completed and Reserved each add their own true flag; on other tabs these
                    // extras are absent.
                    when (currentActiveButtonId) {
                        R.id.btnSalonCompleted -> putExtra("is_completed_load", true)
                        R.id.btnSalonReserved -> putExtra("is_reserved_load", true)
                    }
                }
                startActivity(intent)
            },
            tabContextDataProvider = {
                if (currentActiveButtonId == R.id.btnSalonhaml)
                    TabContextInfo(true, currentHamlOrNobatStatusType)
                else
                    TabContextInfo(false, null)
            }
        )

        // خواندن سقف اولویت‌بندی از حافظه مشترک تنظیمات عمومی
        updateMaxPriorityLimitFromPrefs()

        // Acts only on the Priority tab. It shows the sort button with the count of selected
        // items, so three selections show (3), and hides the button at zero; on other tabs
        // updateTabAppearance keeps it hidden.
        loadAdapter.onSelectionChangedListener = {
            if (currentActiveButtonId == R.id.btnSalonPriority) {
                val selectedCount = loadAdapter.selectedRahgiris.size
                if (selectedCount >= 1) {
                    btnPrioritySort.visibility =
                        View.VISIBLE
                    btnPrioritySort.text = "اولویت‌بندی بارها ($selectedCount)"
                } else {
                    btnPrioritySort.visibility = View.GONE // مخفی کردن کامل دکمه
                }
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerViewDriverLoads.layoutManager = LinearLayoutManager(this)
        recyclerViewDriverLoads.adapter = loadAdapter
    }

    /**
     * Read once, from onCreate only, so a phone saved later is not seen until the activity is
     * created again.
     */
    private fun loadInitialParametersFromPrefs() {
        val sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        lastDriverPhone = sharedPref.getString(KEY_DRIVER_PHONE, null)
    }

    /**
     * A null or blank phone counts as missing, so every fetch and action stops early without it.
     */
    private fun areRequiredParamsAvailableForFetch(): Boolean {
        return !lastDriverPhone.isNullOrBlank()
    }




    // نمایش خطا و قفل کردن دکمه‌ها وقتی شماره راننده در دسترس نیست
    private fun handleIncompleteProfile() {
        // Also marks initial data as loaded, so the next onResume does not fetch as initial. Every
        // lockable button stays disabled until updateElementsEnabledStateBasedOnRestriction runs
        // again.
        displayEmptyStateForCurrentTab("خطا: شماره موبایل شما یافت نشد. لطفاً دوباره وارد شوید.")
        // غیرفعال کردن تمام دکمه‌ها
        lockableButtonsAndReserve.forEach {
            it.isEnabled = false
            it.alpha = 0.5f
        }
        initialDataLoaded = true
    }

    /**
     * Each tab goes through handleTabClick with its own action object holding the activity. The
     * reserve, cancel and sort buttons first open a confirmation or run a check.
     */
    private fun setupTabButtonListeners() {
        btnSalonellambar.setOnClickListener { view ->
            handleTabClick(
                buttonId = view.id,
                tabName = "سالن اعلام بار",
                refreshMessage = "رفرش سالن",
                action = FetchAllLoadsTab1Action(this)
            )
        }

        btnModifyPriority.setOnClickListener {
            showModifyPriorityConfirmation()
        }
        btnSalonPriority.setOnClickListener { view ->
            handleTabClick(
                buttonId = view.id,
                tabName = "سالن اولویت",
                refreshMessage = "رفرش اولویت‌ها",
                action = FetchAllLoadsTab3Action(this)
            )
        }
        btnSalonhaml.setOnClickListener { view ->
            handleTabClick(
                buttonId = view.id,
                tabName = "در حال حمل",
                refreshMessage = "رفرش وضعیت",
                action = FetchHamlTabAction(this)
            )
        }
        btnSalonCompleted.setOnClickListener { view ->
            handleTabClick(
                buttonId = view.id,
                tabName = "اتمام حمل",
                refreshMessage = "رفرش لیست",
                action = FetchCompletedLoadsAction(this)
            )
        }
        btnSalonReserved.setOnClickListener { view ->
            handleTabClick(
                buttonId = view.id,
                tabName = "سالن رزرو",
                refreshMessage = "رفرش رزرو",
                action = FetchReservedLoadDataAction(this)
            )
        }

        btnReserve.setOnClickListener {
            handleRezervButtonClick()
        }
        btnCancelReservation.setOnClickListener {
            showCancelReservationConfirmation()
        }

        btnPrioritySort.setOnClickListener {
            checkReservationAndProceed()
        }


    }

    /**
     * Resets every tab's data, including the reservation status, so the reservation card hides on
     * the next render.
     */
    private fun clearDataForPreviousTab() {
        currentDisplayedItems.clear()
        currentHamlOrNobatLoad = null
        currentHamlOrNobatStatusType = null
        currentReservationStatus = null
        loadAdapter.clearData()
    }

    /**
     * Clears the data before rendering, so hasDataToShow in updateTabAppearance is false and the
     * message becomes visible. Because it also wipes what was shown, callers use it only before a
     * new request or when the list is empty.
     */
    private fun displayEmptyStateForCurrentTab(message: String) {
        clearDataForPreviousTab()
        tvErrorDisplay.text = message
        updateTabAppearance(currentActiveButtonId)
        Log.d(
            "DriverSalonApi",
            "Displaying empty state for tab ${
                resources.getResourceEntryName(currentActiveButtonId)
            }: $message"
        )
    }

    /**
     * Goes through performClick, so handleTabClick's enabled check still applies; while a
     * restriction has disabled the EllamBar button, the switch is ignored.
     */
    internal fun switchToEllamBarTab() {
        if (currentActiveButtonId != R.id.btnSalonellambar) {
            Log.d("DriverSalonApi", "Switching to EllamBar tab automatically.")
            btnSalonellambar.performClick()
        }
    }

    /**
     * Example: CURRENTLY_HAULING maps to the Haml tab, so Haml stays at full alpha while the other
     * four tabs and the reserve button drop to 0.5 and stop responding. With no restriction, all
     * six buttons are enabled.
     */
    internal fun updateElementsEnabledStateBasedOnRestriction() {
        val isRestricted = currentDriverRestriction != null
        Log.d("DriverSalonApi", "Updating UI state. Restriction: $currentDriverRestriction, RestrictedToTabId: $restrictedToTabId")

        // While restricted, only the button whose id equals restrictedToTabId stays enabled.
        // btnReserve (R.id.btnrezerv) never matches a tab id, so it is disabled under every
        // restriction. A restriction with a null target tab disables all of them.
        lockableButtonsAndReserve.forEach { button ->
            // If restricted, enable only the target tab. If not restricted, enable all.
            button.isEnabled = if (isRestricted) button.id == restrictedToTabId else true
            button.alpha = if (button.isEnabled) 1.0f else 0.5f
        }

        // The modify priority button is only shown while priorities are locked
        if (currentDriverRestriction == "PRIORITY_LOCK") {
            btnModifyPriority.visibility = View.VISIBLE
        } else {
            btnModifyPriority.visibility = View.GONE
        }
    }


    /**
     * Accepts the limit stored as text or as an int. Examples: "5" gives 5; " 7.9 " is trimmed,
     * fails toIntOrNull and becomes 7 through the double; "abc" gives 10. A missing key reads as
     * null, and getInt then returns its default of 10; a blank string makes getInt throw, and the
     * catch yields 10. Zero or negative values are passed to the adapter unchanged.
     */
    private fun updateMaxPriorityLimitFromPrefs() {
        val sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // ۱. دریافت مقدار ذخیره شده به صورت String از تنظیمات
        val rawLimitStr = sharedPref.getString("general_setting_tedad_olaviyat_bandi", null)
        Log.d("DriverSalonApi", "سقف خام دریافت شده از حافظه: $rawLimitStr")

        // ۲. تبدیل ایمن به عدد صحیح (Int) با پیش‌فرض ۱۰
        val limit = if (rawLimitStr.isNullOrBlank()) {
            try {
                // مقداری که به صورت Int ذخیره شده
                sharedPref.getInt("general_setting_tedad_olaviyat_bandi", 10)
            } catch (e: Exception) {
                // مقداری که با نوع اشتباه ذخیره شده
                10
            }
        } else {
            val trimmedLimit = rawLimitStr.trim()

            // تبدیل مستقیم یا تبدیل واسطه‌ای از طریق Double
            trimmedLimit.toIntOrNull() ?: trimmedLimit.toDoubleOrNull()?.toInt() ?: 10
        }

        // ۳. بروزرسانی adapter اگر مقداردهی شده باشد
        if (::loadAdapter.isInitialized) {
            loadAdapter.maxPriorityLimit = limit
            Log.d("DriverSalonApi", "سقف نهایی اعمال شده در آداپتر سالن: $limit")
        }
    }

    /**
     * Central render step: it records the active tab, colours the tabs and sets the adapter's
     * priority and lock modes before choosing what to show. Reserved hides the list and shows the
     * card only when a status is stored. Haml shows its one current load as a one-item list, and
     * the other tabs show currentDisplayedItems. Example: Haml with no current load shows the
     * error text and passes the emptied shared list to the adapter.
     */
    private fun updateTabAppearance(activeButtonId: Int) {
        currentActiveButtonId = activeButtonId
        allTabButtons.forEach { tab ->
            tab.setBackgroundColor(if (tab.id == activeButtonId) activeTabBackgroundColor else inactiveTabBackgroundColor)
        }
        loadAdapter.isPriorityMode = activeButtonId == R.id.btnSalonPriority
        // Update the adapter's lock status on every tab change.
        loadAdapter.isPriorityLocked = currentDriverRestriction == "PRIORITY_LOCK"
        val isReservedTab = activeButtonId == R.id.btnSalonReserved
        reservationStatusCard.visibility =
            if (isReservedTab && currentReservationStatus != null) View.VISIBLE else View.GONE
        recyclerViewDriverLoads.visibility = if (isReservedTab) View.GONE else View.VISIBLE
        // آیا برای تب فعلی داده‌ای برای نمایش وجود دارد
        val hasDataToShow: Boolean = if (isReservedTab) {
            currentReservationStatus != null
        } else if (activeButtonId == R.id.btnSalonhaml) {
            currentHamlOrNobatLoad != null
        } else {
            currentDisplayedItems.isNotEmpty()
        }

        tvErrorDisplay.visibility = if (hasDataToShow) View.GONE else View.VISIBLE
        // The adapter is not fed on the Reserved tab; its list was already cleared when switching
        // to that tab.
        if (!isReservedTab) {
            val itemsToDisplay: List<LoadItem>
            if (activeButtonId == R.id.btnSalonhaml && currentHamlOrNobatLoad != null) {
                itemsToDisplay = listOf(currentHamlOrNobatLoad!!)
            } else {
                itemsToDisplay = currentDisplayedItems
            }
            Log.d(
                "DriverSalonApi",
                "updateTabAppearance: Submitting list to adapter. Size: ${itemsToDisplay.size}"
            )
            loadAdapter.updateData(itemsToDisplay)
        }
        // On the Priority tab, the sort button's visibility is left to the selection listener.
        if (activeButtonId != R.id.btnSalonPriority) {
            btnPrioritySort.visibility = View.GONE
        }
    }

    /**
     * Common entry for tab clicks, whether real or through performClick. A repeat click on the
     * active tab shows the refresh message and keeps the data, while a click on another tab clears
     * the old tab's data first. The new id is stored before the action runs, so the action's reply
     * passes its active-tab check.
     */
    internal fun handleTabClick(
        buttonId: Int,
        tabName: String,
        refreshMessage: String? = null,
        action: () -> Unit
    ) {
        val button = findViewById<Button>(buttonId)

        // Only the enabled state set by the UI is checked here, not the restriction itself
        if (!button.isEnabled) {
            Log.d(
                "DriverSalonApi",
                "Button click ignored, it's disabled: ${
                    resources.getResourceEntryName(buttonId)
                }"
            )
            return
        }

        val isAlreadyActive = (currentActiveButtonId == buttonId)
        // Example: clicking EllamBar while already on EllamBar shows its refresh message, and
        // clicking it from Haml shows the tab name. Calls without a refresh message always show
        // the tab name.
        val messageToShow =
            if (isAlreadyActive && refreshMessage != null) refreshMessage else tabName
        Toast.makeText(this, messageToShow, Toast.LENGTH_SHORT).show()
        if (!isAlreadyActive) {
            clearDataForPreviousTab()
        }
        currentActiveButtonId = buttonId
        action()
    }

    /**
     * Loads the main list and applies the driver's restriction from the same reply. After the
     * optional loading text and the request, it either forces the restricted tab or returns to
     * EllamBar and splits the loads between EllamBar and Priority. isSilent suppresses both the
     * loading text and the error text, and isInitialFetch shows them whatever tab is active.
     */
    internal fun fetchAllLoadsWithCurrentParams(
        isSilent: Boolean = false,
        isInitialFetch: Boolean = false
    ) {
        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        }

        // نمایش پیام بارگذاری فقط در صورتی که کاربر در تب‌های قابل رفرش باشد یا تب اولیه برنامه باشیم
        if (!isSilent) {
            // Example: a non-silent call while on Haml shows the loading text only if it is the
            // initial fetch, so a restriction check does not wipe the Haml view.
            if (currentActiveButtonId == R.id.btnSalonellambar ||
                currentActiveButtonId == R.id.btnSalonPriority ||
                isInitialFetch
            ) {
                displayEmptyStateForCurrentTab("درحال بارگذاری اطلاعات...")
            }
        }

        // The phone is non-null here because the check above returns otherwise.
        RetrofitClient.instance.getDriverSalonLoads(lastDriverPhone!!)
            .enqueue(object : Callback<ApiResponse> {
                override fun onResponse(call: Call<ApiResponse>, response: retrofit2.Response<ApiResponse>) {


                    // Check if the UI is still active before proceeding
                    if (!isUiActive) return

                    // Mark that initial data has been handled.
                    initialDataLoaded = true


                    val apiResponse = response.body()
                    if (response.isSuccessful && apiResponse != null) {
                        currentDriverRestriction = apiResponse.restrictionType

                        // Map the restriction to the tab that should be forced open.
                        restrictedToTabId = when (apiResponse.restrictionType) {
                            DriverSalonApi.RESTRICTION_TYPE_HAML -> R.id.btnSalonhaml
                            DriverSalonApi.RESTRICTION_TYPE_NOBAT -> R.id.btnSalonhaml // Nobat is inside Haml tab
                            DriverSalonApi.RESTRICTION_TYPE_RESERVED -> R.id.btnSalonReserved
                            "PRIORITY_LOCK" -> R.id.btnSalonPriority
                            else -> null
                        }

                        // Enabled states are applied before any forced switch, so the target tab
                        // is already enabled when performClick reaches handleTabClick's check.
                        updateElementsEnabledStateBasedOnRestriction()

                        // --- Stop location service if there's no longer a driver restriction ---
                        if (currentDriverRestriction == null && LocationService.isServiceRunning) {
                            stopService(Intent(this@DriverSalonApi, LocationService::class.java))

                            // --- Clear trip tracking prefs when driver goes free ---
                            val servicePrefs = getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE)
                            val editor = servicePrefs.edit()
                            editor.remove("active_rahgiri")
                            editor.remove("active_phone")
                            editor.apply()

                            Log.d("DriverSalonApi", "Driver is FREE. LocationService stopped and trip prefs cleared.")
                        }

                        // Handle the case where a tab must be forced open.
                        if (restrictedToTabId != null) {
                            // If a restriction exists, we switch to the relevant tab.
                            if (currentActiveButtonId != restrictedToTabId) {
                                Log.d(
                                    "DriverSalonApi",
                                    "Restriction found: ${apiResponse.restrictionType}. Forcing switch."
                                )
                                // Runs handleTabClick for the restricted tab, which clears the old
                                // data and starts that tab's own action.
                                findViewById<Button>(restrictedToTabId!!).performClick()
                            } else {
                                // Already in the correct restricted tab, just refresh its content
                                when (restrictedToTabId) {
                                    R.id.btnSalonhaml -> fetchHamlTabData()
                                    R.id.btnSalonReserved -> fetchReservedLoadData()
                                    R.id.btnSalonPriority -> {
                                        // Manually populate for priority lock state
                                        currentDisplayedItems.clear()
                                        apiResponse.data?.let { currentDisplayedItems.addAll(it) }
                                        updateTabAppearance(currentActiveButtonId)
                                        if (currentDisplayedItems.isEmpty()) {
                                            displayEmptyStateForCurrentTab("اولویت‌های شما ثبت شده و منتظر بررسی ربات‌هاست.")
                                        }
                                    }
                                }
                            }
                            return // Stop further processing
                        }

                        // --- If NO restriction exists, proceed with normal tab logic ---
                        // If a restriction is lifted while on a locked tab (Haml or Reserved), switch back to default tab.
                        if (currentActiveButtonId != R.id.btnSalonellambar && currentActiveButtonId != R.id.btnSalonPriority) {
                            // With no restriction, all buttons were just re-enabled, so this click
                            // goes through, and Completed or Reserved also lead here. The click
                            // sets the active id to EllamBar, so the filter below applies the
                            // EllamBar rule.
                            switchToEllamBarTab() // This will trigger another fetch after switching.
                        }

                        // Populate data for EllamBar or Priority tabs
                        currentDisplayedItems.clear()
                        apiResponse.data?.let {
                            if (it.isNotEmpty()) {
                                // The two filters are exact complements: an item with rezerv 1 and
                                // canSelect not true goes only to Priority. Any other item, such
                                // as rezerv null or rezerv 1 with canSelect true, goes only to
                                // EllamBar.
                                val filteredList = when (currentActiveButtonId) {
                                    // The Priority tab only shows Rezerv=1 AND canSelect!=true
                                    R.id.btnSalonPriority -> it.filter { item -> item.rezerv != null && item.rezerv == 1 && item.canSelect != true }
                                    // Cargo List only shows regular loads (not reserved-locked ones).
                                    R.id.btnSalonellambar -> it.filter { item -> item.rezerv != 1 || item.canSelect == true }
                                    else -> it
                                }
                                currentDisplayedItems.addAll(filteredList)
                            }
                        }
                        Log.d(
                            "DriverSalonApi",
                            "onResponse: currentDisplayedItems size is ${currentDisplayedItems.size}"
                        )
                        updateTabAppearance(currentActiveButtonId)
                        // An empty list shows the server's message, or a default text when there
                        // is none.
                        if (currentDisplayedItems.isEmpty()) {
                            displayEmptyStateForCurrentTab(apiResponse.message ?: "باری یافت نشد.")
                        }
                    } else {
                        // --- نمایش خطا فقط در صورتی که کاربر همچنان در تب‌هایی باشد که داده‌ی EllamBar/Priority دارند ---
                        if (!isSilent && (currentActiveButtonId == R.id.btnSalonellambar || currentActiveButtonId == R.id.btnSalonPriority || isInitialFetch)) {
                            displayEmptyStateForCurrentTab("خطا در ارتباط با سرور. کد: ${response.code()}")
                        }
                    }
                }

                // Marks initial data as handled, so the next onResume fetches as non-initial even
                // after a network failure.
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    // Check if the UI is still active before proceeding
                    if (!isUiActive) return
                    initialDataLoaded = true
                    Log.e("DriverSalonApi", "Network Error (EllamBar API): ${t.message}", t)
                    // --- نمایش خطای شبکه فقط در صورتی که کاربر همچنان در تب‌هایی باشد که داده‌ی EllamBar/Priority دارند ---
                    if (!isSilent && (currentActiveButtonId == R.id.btnSalonellambar || currentActiveButtonId == R.id.btnSalonPriority || isInitialFetch)) {
                        displayEmptyStateForCurrentTab("خطای شبکه: ${t.localizedMessage}")
                    }
                }
            })
    }

    /**
     * Shows loading text and asks for the haul status. On a good reply it stores the load and
     * status type, then brings the location service in line with the rasad flag. Both callbacks
     * drop the result unless the Haml tab is still active.
     */
    internal fun fetchHamlTabData() {
        if (!areRequiredParamsAvailableForFetch()) return
        displayEmptyStateForCurrentTab("در حال دریافت وضعیت حمل...")
        RetrofitClient.instance.getSalonHamlStatus(lastDriverPhone!!  )
            .enqueue(object : Callback<SalonHamlApiResponse> {
                override fun onResponse(call: Call<SalonHamlApiResponse>, response: retrofit2.Response<SalonHamlApiResponse>) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonhaml) return
                    val hamlApiResponse = response.body()
                    if (response.isSuccessful && hamlApiResponse != null && hamlApiResponse.success && hamlApiResponse.data != null) {
                        currentHamlOrNobatLoad = hamlApiResponse.data
                        currentHamlOrNobatStatusType = hamlApiResponse.loadStatusType


                        // --- بخش بازگرداندن سرویس ردیابی ---
                        val loadInfo = hamlApiResponse.data!!

                        // ۱. خواندن مقدار محلی (Fallback) قبل از هر کاری
                        val servicePrefs = getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE)

                        // ۲. تصمیم‌گیری درباره rasadRequired
                        // اگر سرور فیلد rasad را نفرستد، از وضعیت آخر ذخیره‌شده لوکال استفاده کن
                        val rasadRequired = if (loadInfo.rasad != null) {
                            loadInfo.rasad == 1
                        } else {
                            servicePrefs.getBoolean("active_rasad_required", false).also {
                                Log.d("DriverSalonApi", "Server rasad field is null. Fallback to cached local preference: $it")
                            }
                        }

                        // Only the HAML status type touches the location service; other status
                        // types leave it as it is.
                        if (currentHamlOrNobatStatusType == "HAML") {
                            if (rasadRequired) {
                                // When the service is already running, the saved trip keys are
                                // left as they are.
                                if (!LocationService.isServiceRunning) {
                                    // ۳. ذخیره اطلاعات سفر و شروع سرویس ردیابی
                                    val editor = servicePrefs.edit()
                                    // The trip keys are written before the service is started.
                                    editor.putString("active_rahgiri", loadInfo.rahgiri)
                                    editor.putString("active_phone", lastDriverPhone)
                                    editor.apply()

                                    val serviceIntent = Intent(this@DriverSalonApi, LocationService::class.java)
                                    ContextCompat.startForegroundService(this@DriverSalonApi, serviceIntent)
                                    Log.d("DriverSalonApi", "Hauling & Rasad=1: Restarting tracking service.")
                                }
                            } else {
                                // اگر صریحاً یا لوکالی rasadRequired false بود، سرویس احتمالی رو خاموش کن
                                if (LocationService.isServiceRunning) {
                                    stopService(Intent(this@DriverSalonApi, LocationService::class.java))
                                    Log.d("DriverSalonApi", "Rasad=0: Stopping redundant service.")
                                }
                            }
                        }
                        // ----------------------------------------
                    } else {
                        // Used for a non-2xx code, a missing body, success false or missing data.
                        // The server's message is preferred over the response code.
                        displayEmptyStateForCurrentTab(hamlApiResponse?.message ?: "خطا در ارتباط با سرور. کد: ${response.code()}")
                    }


                    // Runs after both branches: a success shows the single load, and a failure
                    // shows the empty state set above.
                    updateTabAppearance(R.id.btnSalonhaml)
                }

                override fun onFailure(call: Call<SalonHamlApiResponse>, t: Throwable) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonhaml) return
                    Log.e("DriverSalonApi", "Network Error (Haml API): ${t.message}", t)
                    displayEmptyStateForCurrentTab("خطای شبکه: ${t.localizedMessage}")
                    // Returning to EllamBar works only if that button is enabled. Under a haul
                    // restriction the click is ignored, and the Haml tab stays with the error
                    // shown.
                    switchToEllamBarTab()
                }
            })
    }

    /**
     * Loads completed trips without touching restrictions. The reply is dropped unless the
     * Completed tab is still active.
     */
    internal fun fetchCompletedLoads() {
        if (!areRequiredParamsAvailableForFetch()) return
        displayEmptyStateForCurrentTab("در حال دریافت لیست بارهای اتمام یافته...")

        RetrofitClient.instance.getCompletedLoads(lastDriverPhone!!  )
            .enqueue(object : Callback<ApiResponse> {
                override fun onResponse(
                    call: Call<ApiResponse>,
                    response: retrofit2.Response<ApiResponse>
                ) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonCompleted) return

                    val apiResponse = response.body()
                    if (response.isSuccessful && apiResponse != null && apiResponse.success) {
                        currentDisplayedItems.clear()
                        apiResponse.data?.let { currentDisplayedItems.addAll(it) }
                    }
                    updateTabAppearance(R.id.btnSalonCompleted)
                    // On a failed reply the list is still empty from the loading step, so the
                    // message or the default is shown. The server message also appears on a
                    // successful reply with no items.
                    if (currentDisplayedItems.isEmpty()) {
                        val message = apiResponse?.message ?: "شما بار اتمام یافته‌ای ندارید."
                        displayEmptyStateForCurrentTab(message)
                    }
                }

                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonCompleted) return
                    Log.e("DriverSalonApi", "Network Error (Completed API): ${t.message}", t)
                    displayEmptyStateForCurrentTab("خطای شبکه: ${t.localizedMessage}")
                }
            })
    }

    /**
     * Asks for confirmation before reserving; the negative button only closes the dialog.
     */
    private fun handleRezervButtonClick() {
        AlertDialog.Builder(this)
            .setTitle("تایید رزرو نوبت")
            .setMessage("آیا می‌خواهید برای دریافت بار در صف رزرو قرار بگیرید؟\nپس از تایید، تا زمان تخصیص بار، سایر سالن‌ها برای شما غیرفعال خواهد بود.")
            .setPositiveButton("بله، رزرو کن") { dialog, _ ->
                dialog.dismiss()
                createActualReservation()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Shows a non-cancelable progress dialog and hands it to the two-argument
     * createActualReservation. That call runs in a coroutine of lifecycleScope, which is cancelled
     * when the activity is destroyed.
     */
    private fun createActualReservation() {
        if (!areRequiredParamsAvailableForFetch()) return


        val loadingDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("در حال بررسی")
            .setMessage("در حال دریافت موقعیت مکانی فیزیکی شما، لطفا کمی صبر کنید...\n(موقعیت‌یابی سخت‌افزاری آفلاین)")
            .create()
        loadingDialog.show()

        // اجرای درخواست رزرو در کوروتین
        lifecycleScope.launch {
            createActualReservation(loadingDialog, this@DriverSalonApi)
        }
    }

    /**
     * Position is the count ahead plus one, so 3 ahead shows 4 and an unknown count shows 1.
     * Missing counts show as 0, and a missing time shows a fallback text.
     */
    private fun updateReservationStatusView(status: ReservationStatus) {
        tvRezervNavganValue.text =
            "${status.pelak ?: "پلاک نامشخص"} - ${status.bargirName ?: "نوع نامشخص"}"
        val calculatedPosition = (status.peopleAhead ?: 0) + 1
        tvRezervPositionValue.text = "$calculatedPosition"
        tvRezervAheadValue.text = "${status.peopleAhead ?: 0} ناوگان"
        tvRezervBehindValue.text = "${status.peopleBehind ?: 0} ناوگان"
        tvRezervTotalValue.text = "${status.totalInQueueForNavgan ?: 0} ناوگان"
        tvAutoDeleteTimeValue.text = status.remainingAutoDeleteTime ?: "نامشخص"
    }

    /**
     * Loads the driver's place in the reservation queue. Any reply without success and a status
     * counts as no active reservation: the restriction is cleared locally, the buttons are
     * re-enabled and the screen returns to EllamBar.
     */
    internal fun fetchReservedLoadData() {
        if (!areRequiredParamsAvailableForFetch()) return
        displayEmptyStateForCurrentTab("در حال دریافت وضعیت شما در صف رزرو...")
        RetrofitClient.instance.getReservedLoad(lastDriverPhone!!)
            .enqueue(object : Callback<ReservationStatusResponse> {
                override fun onResponse(call: Call<ReservationStatusResponse>, response: retrofit2.Response<ReservationStatusResponse>) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonReserved) return
                    val reservationResponse = response.body()
                    if (response.isSuccessful && reservationResponse != null && reservationResponse.success && reservationResponse.reservationStatus != null) {
                        currentReservationStatus = reservationResponse.reservationStatus!!
                        updateReservationStatusView(reservationResponse.reservationStatus!!)
                        updateTabAppearance(R.id.btnSalonReserved)
                    } else {
                        Toast.makeText(this@DriverSalonApi, reservationResponse?.message ?: "خطا", Toast.LENGTH_LONG).show()
                        // The restriction is cleared and the buttons re-enabled before switching;
                        // otherwise the disabled EllamBar button would ignore the click.
                        currentDriverRestriction = null; restrictedToTabId = null; updateElementsEnabledStateBasedOnRestriction(); switchToEllamBarTab()
                    }
                }

                override fun onFailure(call: Call<ReservationStatusResponse>, t: Throwable) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonReserved) return
                    Log.e("DriverSalonApi", "Network Error (Reserved API): ${t.message}", t)
                    displayEmptyStateForCurrentTab("خطای شبکه: ${t.localizedMessage}")
                    // Under a reserved restriction EllamBar stays disabled, so this click is
                    // ignored and the error remains on the Reserved tab.
                    switchToEllamBarTab()
                }
            })
    }

    private fun showCancelReservationConfirmation() {
        AlertDialog.Builder(this)
            .setTitle("تایید حذف نوبت")
            .setMessage("آیا مطمئنید که می‌خواهید نوبت رزرو خود را حذف کنید؟")
            .setPositiveButton("بله، حذف کن") { dialog, _ ->
                dialog.dismiss()
                cancelReservation()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Cancels the reservation and shows the server message. On success it unlocks the same way as
     * the no-reservation path; otherwise it reloads the queue status, which renders only while the
     * Reserved tab is active.
     */
    private fun cancelReservation() {
        if (!areRequiredParamsAvailableForFetch()) return
        Toast.makeText(this, "در حال لغو رزرو نوبت...", Toast.LENGTH_SHORT).show()
        RetrofitClient.instance.cancelReservation(lastDriverPhone!!)
            .enqueue(object : Callback<RezervApiResponse> {
                override fun onResponse(call: Call<RezervApiResponse>, response: retrofit2.Response<RezervApiResponse>) {
                    if (!isUiActive) return
                    val apiResponse = response.body()
                    Toast.makeText(this@DriverSalonApi, apiResponse?.message ?: "خطای نامشخص در لغو", Toast.LENGTH_LONG).show()
                    if (response.isSuccessful && apiResponse?.success == true) {
                        currentDriverRestriction = null; restrictedToTabId = null; updateElementsEnabledStateBasedOnRestriction(); switchToEllamBarTab()
                    } else {
                        fetchReservedLoadData()
                    }
                }

                override fun onFailure(call: Call<RezervApiResponse>, t: Throwable) {
                    if (!isUiActive) return
                    Toast.makeText(this@DriverSalonApi, "خطای شبکه در لغو رزرو: ${t.message}", Toast.LENGTH_LONG).show()
                    fetchReservedLoadData()
                }
            })
    }

    /**
     * Shown when no location is found. Retry reruns the reservation flow, and close refetches the
     * loads with the loading text.
     */
    internal fun showGpsErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle("خطای موقعیت‌ یابی")
            .setMessage("موقعیت مکانی شما یافت نشد. لطفا مطمئن شوید که GPS گوشی شما روشن است و در فضای باز هستید.")
            .setCancelable(false)
            .setPositiveButton("امتحان مجدد") { dialog, _ ->
                dialog.dismiss()
                createActualReservation()
            }
            .setNegativeButton("بستن") { dialog, _ ->
                dialog.dismiss()
                fetchAllLoadsWithCurrentParams(isSilent = false, isInitialFetch = false)
            }
            .show()
    }

    internal fun showSimpleErrorDialog(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("باشه", null)
            .show()
    }

    /**
     * Opens the Reserved tab through handleTabClick, so nothing happens if that button is disabled
     * at that moment.
     */
    internal fun showSuccessReservationDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle("عملیات موفق")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setMessage("$message\nاکنون به صفحه وضعیت نوبت هدایت می‌شوید.")
            .setCancelable(false)
            .setPositiveButton("متوجه شدم") { dialog, _ ->
                dialog.dismiss()
                handleTabClick(
                    R.id.btnSalonReserved,
                    "سالن رزرو",
                    action = FetchReservedLoadsAction(this)
                )
            }
            .show()
    }

    /**
     * Truncates toward zero: 16 dp at density 2.0 gives 32 px, and 3 dp at 1.5 gives 4.
     */
    internal fun toPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }
    // --------------------------------------


    // ===============================================
    // PRIORITY SORTING FEATURE SECTION
    // ===============================================

    // بررسی وضعیت رزرو راننده پیش از اولویت‌بندی بارها
    private fun checkReservationAndProceed() {
        // Shows a blocking dialog and hands it, together with the reservation-status request, to
        // ReservationCheckCallback.
        if (!areRequiredParamsAvailableForFetch()) return

        val progressDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("در حال بررسی")
            .setMessage("در حال بررسی وضعیت رزرو نوبت شما...")
            .create()
        progressDialog.show()

        RetrofitClient.instance.getReservedLoad(lastDriverPhone!!)
            .enqueue(ReservationCheckCallback(progressDialog, this))
    }

    // دیالوگ مرتب‌سازی اولویت بارهای انتخاب‌شده
    internal fun showPrioritySortingDialog() {
        // دریافت بارهای انتخاب شده
        val selectedRahgiris = loadAdapter.selectedRahgiris
        // Keeps the list order, not the selection order. A selected rahgiri that is no longer in
        // the list is dropped, and items without a rahgiri are never included. Example: list A, B,
        // C with C and A selected gives A, C.
        val selectedItems = currentDisplayedItems.filter { it.rahgiri != null && it.rahgiri in selectedRahgiris }.toMutableList()

        // Built with create so the view and the buttons can be set before show.
        val dialog = AlertDialog.Builder(this).create()
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(toPx(16), toPx(16), toPx(16), toPx(16))
            // سازگاری Layout Direction بصری
            layoutDirection = android.util.LayoutDirection.RTL
        }

        // عنوان دیالوگ
        val tvTitle = TextView(this).apply {
            text = "ترتیب اولویت نهایی بارها"
            textSize = 18f
            setTextColor(Color.BLACK)
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, toPx(10))
        }
        layout.addView(tvTitle)

        val tvDesc = TextView(this).apply {
            text = "با نگه داشتن و کشیدن بارها به بالا یا پایین، اولویت ترجیحی خود را مشخص کنید."
            textSize = 12f
            setTextColor(Color.GRAY)
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, toPx(16))
        }
        layout.addView(tvDesc)

        // لیست درگ اند دراپ
        val dialogRv = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@DriverSalonApi)
        }
        layout.addView(dialogRv)

        // وصل کردن آداپتر درگ‌آبل و کالبک لمسی
        val sortingAdapter = PrioritySortingAdapter(
            this@DriverSalonApi,
            this@DriverSalonApi,
            selectedItems
        )
        dialogRv.adapter = sortingAdapter

        // اتصال هوک لمسی جاگذاری مجدد
        val itemTouchCallback = PrioritySortingTouchHelperCallback(selectedItems, sortingAdapter)
        val touchHelper = ItemTouchHelper(itemTouchCallback)
        touchHelper.attachToRecyclerView(dialogRv)

        dialog.setView(layout)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "تایید و ارسال نهایی اولویت‌ها") { d, _ ->
            d.dismiss()
            sendPrioritiesToServer(selectedItems)
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "انصراف") { d, _ ->
            d.dismiss()
        }
        dialog.show()
    }

    // ارسال ترتیب اولویت‌ها به سرور
    private fun sendPrioritiesToServer(sortedItems: List<LoadItem>) {
        if (!areRequiredParamsAvailableForFetch()) return

        val progressDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("در حال ارسال")
            .setMessage("در حال دریافت موقعیت مکانی و ثبت اولویت‌های انتخابی در سرور...")
            .create()
        progressDialog.show()

        // اجرای ارسال اولویت‌ها در کوروتین
        lifecycleScope.launch {
            sendPrioritiesWithLocation(sortedItems, this@DriverSalonApi, progressDialog)
        }
    }

    // نمایش پیام موفقیت و قفل کردن سالن‌ها روی تب اولویت
    internal fun showSuccessPriorityUploadDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle("عملیات موفق")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setMessage("$message\nسالن‌های اعلام بار تا زمان بررسی ربات‌ها و اعلام نتایج تخصیص بار برای شما قفل خواهند شد.")
            .setCancelable(false)
            .setPositiveButton("متوجه شدم") { dialog, _ ->
                dialog.dismiss()
                currentDriverRestriction = "PRIORITY_LOCK"
                restrictedToTabId = R.id.btnSalonPriority
                updateElementsEnabledStateBasedOnRestriction()
                // The selection set is cleared directly, and the sort button is hidden here as
                // well.
                loadAdapter.selectedRahgiris.clear()
                btnPrioritySort.visibility = View.GONE
                fetchAllLoadsWithCurrentParams(isSilent = false, isInitialFetch = false)
            }.show()
    }

    /**
     * Restriction strings compared with the server's restrictionType. PRIORITY_LOCK is written as
     * a literal where it is used.
     */
    companion object {
        private const val PREFS_NAME = "MyAppPreferences"
        private const val KEY_DRIVER_PHONE = "data_check_user_phone"

        // Restriction Types
        private const val RESTRICTION_TYPE_HAML = "CURRENTLY_HAULING"
        private const val RESTRICTION_TYPE_NOBAT = "IN_NOBAT_QUEUE"
        private const val RESTRICTION_TYPE_RESERVED = "RESERVED_ACTIVE"
    }

    // --- PRIORITY BACKLOG MANAGEMENT FEATURE ---
    private fun showModifyPriorityConfirmation() {
        // Asks before clearing the stored priorities; only the positive button proceeds.
        AlertDialog.Builder(this)
            .setTitle("اصلاح اولویت‌بندی")
            .setMessage("آیا واقعاً می‌خواهید اولویت‌بندی‌های شما پاک شود تا مجدداً اولویت‌بندی کنید؟")
            .setPositiveButton("بله، پاک کن") { dialog, _ ->
                dialog.dismiss()
                clearPrioritiesOnServer()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Shows a blocking dialog and passes it to PriorityClearCallback along with the clear request.
     */
    private fun clearPrioritiesOnServer() {
        if (!areRequiredParamsAvailableForFetch()) return

        val progressDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("در حال ارسال")
            .setMessage("در حال حذف اولویت‌ها و باز کردن سالن اعلام بار...")
            .create()
        progressDialog.show()


        RetrofitClient.instance.clearPriorities(lastDriverPhone!!)
            .enqueue(PriorityClearCallback(progressDialog, this))
    }
    // ----------------------------------------
}
