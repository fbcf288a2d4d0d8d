/*
 * Shows a company's loads in one list under four tabs (waiting, in transit, completed, reserved
 * drivers), fetching each tab from a Retrofit service keyed by the phone number stored in shared
 * preferences. A tab click records the active tab, attaches one of three adapters to the single
 * RecyclerView, empties stale rows and starts a fetch. Each response callback writes to the list
 * only if its tab is still active and its adapter is still attached. A WebSocket opened in
 * onResume and closed in onPause listens for "reload_data" messages and quietly refetches the
 * waiting or reserved tab, retrying every five seconds after a close or failure while the screen
 * is visible. UI state and the socket fields are changed only on the main thread.
 */
package ir.melvario.bariro.ellambar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import ir.melvario.bariro.R
import ir.melvario.bariro.databinding.ActivityCompanySalonAsliBinding

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

/**
 * Activity for the tabbed load list. Without the phone preference it shows only empty, disabled
 * tabs.
 */
class CompanySalonAsli : AppCompatActivity() {
    private lateinit var binding: ActivityCompanySalonAsliBinding

    /**
     * Adapter for the waiting tab. All three adapters are built once in setupRecyclerViewAdapters
     * and reused, with only one attached to recyclerViewLoads at a time.
     */
    private var loadAdapter: LoadAdapter? = null
    /**
     * Shared by the in-transit and completed tabs. Because of this, callbacks must compare tab
     * identifiers as well as the attached adapter before writing rows.
     */
    private var salonHamlAdapter: SalonHamlAdapter? = null
    private var reservedDriversAdapter: ReservedDriversAdapter? = null

    /**
     * Null when the preference is missing. In that case the tabs are disabled, refreshes only
     * clear the list and no socket is opened.
     */
    private var currentUserPhone: String? = null

    private var currentFilterStatus: Int? = null
    /**
     * Set to TAB_WAITING in onCreate before any refresh, since reading a lateinit property before
     * assignment throws. It selects the fetch in refreshCurrentTabData and decides whether a late
     * response may touch the list.
     */
    private lateinit var currentActiveTabIdentifier: String

    private val TAG = "CompanySalonAsli"
    /**
     * Tab identifiers are plain strings compared across click handlers, callbacks and error
     * handlers. The active one is also sent to SalonHamlDetailsActivity as extra_details_type.
     */
    private val TAB_WAITING = "waiting"
    private val TAB_IN_TRANSIT = "in_transit"
    val TAB_COMPLETED = "completed"
    private val TAB_RESERVED = "reserved"

    /**
     * Needed only by the completed fetch. It is handed to SalonHamlAdapter at construction, so
     * that adapter keeps the value read in onCreate.
     */
    var loggedInUserCompanyName: String? = null

    // متغیرهای مربوط به WebSocket
    private val webSocketClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS) // بدون محدودیت زمانی برای خواندن (برای WebSocket)
        .build()
    /**
     * The current socket. It is replaced on every start and set to null by stopWebSocket, and the
     * listener compares against it so that events from earlier sockets are dropped.
     */
    private var webSocket: WebSocket? = null
    /**
     * True only from onOpen until onClosed, onFailure or stopWebSocket. Listener callbacks post
     * their updates to the main thread, so it is written and read only there.
     */
    private var isWebSocketConnected = false
    /**
     * Main-looper handler that serialises socket state changes and holds the pending reconnect.
     * Calling removeCallbacksAndMessages(null) on it also discards socket events that have been
     * posted but not yet run.
     */
    private val webSocketHandler = Handler(Looper.getMainLooper())
    /**
     * True between onResume and onPause. scheduleReconnect checks it, so a socket that drops while
     * the screen is hidden is not reopened.
     */
    private var isUiActive = false

    // Runnable برای تلاش مجدد برای اتصال
    private val reconnectRunnable = Runnable {
        // Runs on the main looper after the five-second delay. startWebSocket returns at once if a
        // socket has connected in the meantime.
        Log.d(TAG, "WebSocket: در حال تلاش مجدد برای اتصال...")
        startWebSocket() // تلاش مجدد برای باز کردن اتصال
    }

    /**
     * The order matters here. Adapters must exist before setupRecyclerViewInitialState attaches
     * loadAdapter and before the first fetch, whose callback writes into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanySalonAsliBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Waiting is the default tab, with filter status 1, which matches what btnSalonWaiting's
        // click handler sets.
        currentActiveTabIdentifier = TAB_WAITING
        currentFilterStatus = 1

        binding.topBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_bar_bg))
        binding.btnAddLoad.backgroundTintList =
            ContextCompat.getColorStateList(this, R.color.add_load_button_bg)

        // خواندن شماره تلفن و نام شرکت کاربر از SharedPreferences
        val sharedPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // Both values are read once here and never reloaded, so a later change to these
        // preferences is not seen until the activity is recreated.
        currentUserPhone = sharedPrefs.getString("data_check_user_phone", null)
        loggedInUserCompanyName = sharedPrefs.getString("data_app_company_user_company_name", null)

        Log.d(TAG, "onCreate: currentUserPhone from prefs: $currentUserPhone") // لاگ برای بررسی
        Log.d(TAG, "onCreate: loggedInUserCompanyName from prefs: $loggedInUserCompanyName")


        // SalonHamlAdapter receives loggedInUserCompanyName here, so the preference reads above
        // must come first.
        setupRecyclerViewAdapters()
        setupRecyclerViewInitialState()

        // بررسی می‌کنیم که آیا شماره تلفن کاربر وجود دارد یا خیر
        if (currentUserPhone == null) {
            Log.e(TAG, "User phone not found. Disabling functionality.")
            Toast.makeText(this, "شماره تلفن کاربر یافت نشد.", Toast.LENGTH_LONG).show()
            disableTabFunctionality() // غیرفعال کردن قابلیت‌ها
        } else {
            // User-initiated fetch (isFromPolling false) for the default waiting tab, so any error
            // shows a toast.
            refreshCurrentTabData(isFromPolling = false)
        }

        binding.btnAddLoad.setOnClickListener {
            val intent = Intent(this, AddLoadActivity::class.java)
            startActivity(intent)
        }
        // When the phone is null, setupTabButtons calls disableTabFunctionality again and attaches
        // no click listeners.
        setupTabButtons()
        // فعال کردن فقط اگر currentUserPhone وجود داشته باشد، در غیر این صورت دکمه‌های تب در setupTabButtons غیرفعال شده‌اند
        if (binding.btnSalonWaiting.isEnabled) {
            updateTabButtonStyles(binding.btnSalonWaiting)
        }
    }

    /**
     * Empties all three adapters, not just the attached one, and closes the socket. Nothing in
     * this class enables the buttons again.
     */
    private fun disableTabFunctionality() {
        binding.btnSalonWaiting.isEnabled = false
        binding.btnSalonInTransit.isEnabled = false
        binding.btnSalonCompleted.isEnabled = false
        binding.btnSalonReserved.isEnabled = false
        loadAdapter?.updateData(emptyList())
        salonHamlAdapter?.updateData(emptyList())
        reservedDriversAdapter?.updateData(emptyList())
        // stopWebSocket also cancels any pending reconnect, so no socket is reopened from here.
        stopWebSocket() // اتصال وب‌سوکت را هم ببندیم
    }


    override fun onResume() {
        super.onResume()
        // Set before startWebSocket so that a failure during the first connect can still schedule
        // a retry.
        isUiActive = true
        // رفرش داده‌ها فقط اگر currentUserPhone وجود داشته باشد
        if (currentUserPhone != null) {
            Log.d(TAG, "onResume: Refreshing data for current tab ${currentActiveTabIdentifier}")
            refreshCurrentTabData(isFromPolling = false)
            // Has no effect while a socket is connected. Otherwise a new connection attempt
            // starts.
            startWebSocket() // شروع (یا شروع مجدد) وب‌سوکت در onResume
        } else {
            Log.w(TAG, "onResume: Cannot refresh or start WebSocket, currentUserPhone is null.")
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared before stopWebSocket. Close events from the old socket are ignored anyway,
        // because webSocket no longer points at it.
        isUiActive = false
        stopWebSocket() // توقف وب‌سوکت
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending reconnect and any queued socket events. stopWebSocket repeats this
        // step.
        webSocketHandler.removeCallbacksAndMessages(null) // حذف تمام Runnableهای ارسالی
        stopWebSocket() // اطمینان از بسته شدن تمام اتصالات WebSocket
        Log.d(TAG, "onDestroy: All callbacks and WebSocket stopped.")
    }

    /**
     * Opens a socket unless one is connected. While an attempt is still pending the flag is false,
     * so a second call opens another socket and replaces webSocket, after which the earlier
     * socket's posted events fail the identity check.
     */
    private fun startWebSocket() {
        if (isWebSocketConnected) {
            Log.d(TAG, "WebSocket: از قبل متصل هستید.")
            return
        }

        Log.d(TAG, "WebSocket: در حال تلاش برای اتصال به سرور...")
        val request = Request.Builder().url("wss://app.example/ws").build()
        // newWebSocket returns immediately and connects in the background. Listener methods run on
        // OkHttp threads, which is why state changes are posted to webSocketHandler.
        webSocket = webSocketClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // Posting keeps every read and write of isWebSocketConnected on the main thread.
                webSocketHandler.post {
                    // Callbacks from a socket that is no longer the current one are ignored.
                    if (webSocket !== this@CompanySalonAsli.webSocket) return@post
                    isWebSocketConnected = true
                    // A retry may already be queued if this open followed a failure. Removing it
                    // stops a second socket from being opened over this one.
                    webSocketHandler.removeCallbacks(reconnectRunnable) // لغو هرگونه تلاش مجدد قبلی
                    Log.d(TAG, "WebSocket: اتصال شرکت با موفقیت برقرار شد! ✅")
                }
            }

            // Runs on an OkHttp thread. Only a JSON object whose "action" is "reload_data" has an
            // effect; other text is just logged, and non-JSON text throws inside JSONObject and is
            // caught below. Example: {"action":"reload_data"} while the waiting tab is active
            // refetches waiting loads, but the same message on the completed tab does nothing.
            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d(TAG, "WebSocket: پیام دریافت شد: $text")
                try {
                    val json = JSONObject(text)
                    if (json.optString("action") == "reload_data") {
                        runOnUiThread {
                            if (currentActiveTabIdentifier == TAB_WAITING || currentActiveTabIdentifier == TAB_RESERVED) {
                                Log.d(TAG, "WebSocket: دریافت سیگنال؛ در حال آپدیت تب جاری ($currentActiveTabIdentifier)...")
                                // isFromPolling true makes the fetch silent: errors are only
                                // logged, with no toast and no clearing of rows.
                                refreshCurrentTabData(isFromPolling = true)
                            } else {
                                Log.d(TAG, "WebSocket: بروزرسانی نادیده گرفته شد؛ تب جاری ($currentActiveTabIdentifier) نیازی به رفرش اتوماتیک ندارد.")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "WebSocket: خطا در تحلیل پیام سرور: ${e.message}")
                }
            }

            // Only logs. Reconnecting is handled by onClosed and onFailure.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket: سرور در حال بستن اتصال است. کد: $code، علت: $reason")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                webSocketHandler.post {
                    if (webSocket !== this@CompanySalonAsli.webSocket) return@post
                    isWebSocketConnected = false
                    Log.d(TAG, "WebSocket: اتصال بسته شد. 🔌")
                    // Does nothing if the screen has gone to the background, because
                    // scheduleReconnect checks isUiActive.
                    scheduleReconnect() // زمانبندی تلاش مجدد
                }
            }

            // Also covers failed connects, including hitting the 10-second connect timeout. The
            // response is null when no HTTP handshake completed.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                webSocketHandler.post {
                    if (webSocket !== this@CompanySalonAsli.webSocket) return@post
                    isWebSocketConnected = false
                    Log.e(TAG, "WebSocket: خطای اتصال رخ داد: ${t.message}")
                    scheduleReconnect() // زمانبندی تلاش مجدد
                }
            }
        })
    }

    private fun stopWebSocket() {
        // Runs first, so queued open or close events and a pending reconnect cannot act after the
        // stop.
        webSocketHandler.removeCallbacksAndMessages(null)
        // Code 1000 is the normal WebSocket closure. The later onClosed is ignored because
        // webSocket is set to null just below.
        webSocket?.close(1000, "خروج کاربر از صفحه اعلام بار شرکت")
        webSocket = null
        isWebSocketConnected = false
        Log.d(TAG, "WebSocket: اتصال متوقف و قطع شد.")
    }

    /**
     * Retries at a fixed five-second interval with no backoff. Removing first keeps at most one
     * retry queued. Example: a failure at 0 s triggers an attempt at 5 s; if that attempt hits the
     * 10 s connect timeout at 15 s, the next attempt comes at 20 s.
     */
    private fun scheduleReconnect() {
        if (!isUiActive) return
        webSocketHandler.removeCallbacks(reconnectRunnable) // لغو هرگونه زمانبندی قبلی
        webSocketHandler.postDelayed(reconnectRunnable, 5000) // تلاش مجدد بعد از 5 ثانیه
        Log.d(TAG, "WebSocket: تلاش مجدد برای ۵ ثانیه دیگر برنامه‌ریزی شد.")
    }

    /**
     * Each adapter starts with an empty mutable list and is filled later by updateData. The first
     * two click lambdas open a details screen with the clicked item as an intent extra.
     */
    private fun setupRecyclerViewAdapters() {
        loadAdapter = LoadAdapter(
            mutableListOf(),
            onItemClick = { clickedLoadItem ->
                Log.d(TAG, "LoadItem clicked: Rahgiri: ${clickedLoadItem.rahgiri}")
                val intent = Intent(this, LoadDetailsActivity::class.java)
                intent.putExtra("extra_load_item", clickedLoadItem)
                startActivity(intent)
            }
        )
        salonHamlAdapter = SalonHamlAdapter(
            mutableListOf(),
            loggedInUserCompanyName,
            onItemClick = { clickedSalonHamlItem ->
                Log.d(TAG, "SalonHamlItem clicked: Rahgiri: ${clickedSalonHamlItem.rahgiri}")
                val intent = Intent(this, SalonHamlDetailsActivity::class.java)
                intent.putExtra("extra_salon_haml_item", clickedSalonHamlItem)
                // ارسال نوع جزئیات بر اساس تب فعال
                intent.putExtra("extra_details_type", currentActiveTabIdentifier)
                startActivity(intent)
            }
        )

        // Clicking a reserved-driver group only logs; it opens no screen.
        reservedDriversAdapter = ReservedDriversAdapter(
            mutableListOf(),
            onItemClick = { clickedReservedGroup ->
                Log.d(TAG, "ReservedDriverGroup clicked: ${clickedReservedGroup.typeNavgan}")
            }
        )
    }

    /**
     * Attaches loadAdapter to match the default waiting tab. handleTabClick swaps adapters after
     * this.
     */
    private fun setupRecyclerViewInitialState() {
        binding.recyclerViewLoads.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewLoads.adapter = loadAdapter
    }

    /**
     * Dispatches to the fetch for the active tab and passes isFromPolling through, so
     * socket-triggered refreshes stay silent on error. With no phone it only empties whatever list
     * is showing.
     */
    private fun refreshCurrentTabData(isFromPolling: Boolean) {
        val userPhone = currentUserPhone
        if (userPhone == null) {
            Log.e(TAG, "refreshCurrentTabData: currentUserPhone is null. Aborting refresh.")
            clearActiveAdapterData()
            return
        }

        val companyName = loggedInUserCompanyName
        Log.d(TAG, "Refreshing data for tab: $currentActiveTabIdentifier, Silent(from socket/polling): $isFromPolling")

        when (currentActiveTabIdentifier) {
            TAB_WAITING -> fetchWaitingLoads(userPhone, isFromPolling)
            TAB_IN_TRANSIT -> fetchSalonHamlLoads(userPhone, isFromPolling)
            TAB_COMPLETED -> {
                // Completed is the only tab that needs the company name. Without it no request is
                // made.
                if (companyName != null) {
                    fetchCompletedLoads(userPhone, companyName, isFromPolling)
                } else {
                    handleMissingCompanyNameForTab(TAB_COMPLETED, isFromPolling)
                }
            }
            TAB_RESERVED -> fetchReservedDriversList(userPhone, isFromPolling)
            else -> Log.w(TAG, "Refresh: Unknown active tab: $currentActiveTabIdentifier")
        }
    }

    /**
     * Chooses the adapter to clear by the runtime type of the attached adapter, rather than by the
     * tab identifier.
     */
    private fun clearActiveAdapterData() {
        val currentAdapter = binding.recyclerViewLoads.adapter
        when (currentAdapter) {
            is LoadAdapter -> loadAdapter?.updateData(emptyList())
            is SalonHamlAdapter -> salonHamlAdapter?.updateData(emptyList())
            is ReservedDriversAdapter -> reservedDriversAdapter?.updateData(emptyList())
        }
    }

    /**
     * Logs every time, but shows a toast and clears the shared list only for user-initiated
     * refreshes. Rows are cleared only if salonHamlAdapter is the one attached.
     */
    internal fun handleMissingCompanyNameForTab(tabIdentifier: String, isFromPolling: Boolean) {
        Log.e(TAG, "Cannot fetch data for tab $tabIdentifier, loggedInUserCompanyName is null.")
        if (!isFromPolling) {
            Toast.makeText(this, "نام شرکت برای بارگیری اطلاعات تب '${getTabUserFriendlyName(tabIdentifier)}' یافت نشد.", Toast.LENGTH_LONG).show()
            if (tabIdentifier == TAB_COMPLETED && binding.recyclerViewLoads.adapter == salonHamlAdapter) {
                salonHamlAdapter?.updateData(emptyList())
            }
        }
    }

    /**
     * Returns the raw identifier for any unknown tab, so the toast still reads sensibly.
     */
    private fun getTabUserFriendlyName(tabIdentifier: String): String {
        return when (tabIdentifier) {
            TAB_WAITING -> "انتظار"
            TAB_IN_TRANSIT -> "درحال حمل"
            TAB_COMPLETED -> "اتمام"
            TAB_RESERVED -> "سالن رزرو"
            else -> tabIdentifier
        }
    }

    /**
     * The fetch methods enqueue an asynchronous call and return at once. Retrofit delivers the
     * callback on the Android main thread, and each call gets a new callback that captures its tab
     * and silent flag.
     */
    internal fun fetchWaitingLoads(userPhone: String, isFromPolling: Boolean = false) {
        Log.d(TAG, "Fetching WAITING loads (LoadItem) for phone: $userPhone, Silent: $isFromPolling")
        RetrofitClient.instance.getWaitingLoads(userPhone)
            .enqueue(createLoadItemApiCallback(TAB_WAITING, isFromPolling))
    }

    internal fun fetchSalonHamlLoads(userPhone: String, isFromPolling: Boolean = false) {
        Log.d(TAG, "Fetching IN_TRANSIT loads (SalonHamlItem) for phone: $userPhone, Silent: $isFromPolling")
        RetrofitClient.instance.getSalonHamlLoads(userPhone)
            .enqueue(createSalonHamlApiCallback(TAB_IN_TRANSIT, isFromPolling))
    }

    internal fun fetchCompletedLoads(userPhone: String, companyName: String, isFromPolling: Boolean = false) {
        Log.d(TAG, "Fetching COMPLETED loads (SalonHamlItem) for phone: $userPhone, company: $companyName, Silent: $isFromPolling")
        RetrofitClient.instance.getCompletedLoads(userPhone, companyName)
            .enqueue(createSalonHamlApiCallback(TAB_COMPLETED, isFromPolling))
    }

    internal fun fetchReservedDriversList(userPhone: String, isFromPolling: Boolean = false) {
        Log.d(TAG, "Fetching RESERVED drivers (ReservedDriverGroup) for phone: $userPhone, Silent: $isFromPolling")
        RetrofitClient.instance.getReservedLoads(userPhone)
            .enqueue(createReservedDriversApiCallback(TAB_RESERVED, isFromPolling))
    }

    /**
     * Callbacks follow three rules. A user-initiated response for a tab no longer active is
     * dropped entirely; rows are written only when the tab is active and loadAdapter is attached;
     * toasts appear only for user-initiated errors on the active tab. A silent response for an
     * inactive tab is only logged.
     */
    private fun createLoadItemApiCallback(tabIdentifierForLog: String, isFromPolling: Boolean) = object : Callback<LoadApiResponse> {
        override fun onResponse(call: Call<LoadApiResponse>, response: retrofit2.Response<LoadApiResponse>) {
            if (currentActiveTabIdentifier != tabIdentifierForLog && !isFromPolling) {
                Log.d(TAG, "LoadItemApiCallback: Response for $tabIdentifierForLog ignored, current tab is $currentActiveTabIdentifier (Not polling).")
                return
            }

            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Requires success == true. A null body, or success that is false or missing,
                // falls to the error branch, which uses a fallback message.
                if (apiResponse?.success == true) {
                    val loads = apiResponse.data
                    // A successful response with null data is shown as an empty list.
                    if (loads != null) {
                        if (currentActiveTabIdentifier == tabIdentifierForLog && binding.recyclerViewLoads.adapter == loadAdapter) {
                            loadAdapter?.updateData(loads)
                        }
                        Log.d(TAG, "API Success (LoadItem) for $tabIdentifierForLog: ${loads.size} items. Silent: $isFromPolling")
                    } else {
                        if (currentActiveTabIdentifier == tabIdentifierForLog && binding.recyclerViewLoads.adapter == loadAdapter) {
                            loadAdapter?.updateData(emptyList())
                        }
                        Log.d(TAG, "API Success (LoadItem) for $tabIdentifierForLog but data is null. Silent: $isFromPolling")
                    }
                } else {
                    val errorMessage = apiResponse?.message ?: "خطا در پردازش پاسخ سرور (LoadItem)"
                    if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                        handleLoadItemApiError(errorMessage, apiResponse?.debugLog, tabIdentifierForLog, isFromPolling)
                    } else {
                        Log.w(TAG, "API Error (LoadItem) for $tabIdentifierForLog (possibly background): $errorMessage. Polling: $isFromPolling")
                    }
                }
            } else {
                // string() consumes the error body, so it is read only once and the value is
                // reused below.
                val errorBody = response.errorBody()?.string() ?: "خطای نامشخص سرور (LoadItem)"
                if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                    handleLoadItemServerError(response.code(), errorBody, tabIdentifierForLog, isFromPolling)
                } else {
                    Log.w(TAG, "Server Error (LoadItem) for $tabIdentifierForLog: ${response.code()} - $errorBody. Silent: $isFromPolling")
                }
            }
        }
        override fun onFailure(call: Call<LoadApiResponse>, t: Throwable) {
            if (currentActiveTabIdentifier != tabIdentifierForLog && !isFromPolling) {
                Log.d(TAG, "LoadItemApiCallback: onFailure for $tabIdentifierForLog ignored, current tab is $currentActiveTabIdentifier (Not polling).")
                return
            }
            if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                handleLoadItemNetworkFailure(t, tabIdentifierForLog, isFromPolling)
            } else {
                Log.w(TAG, "Network Failure (LoadItem) for $tabIdentifierForLog: ${t.message}. Silent: $isFromPolling")
            }
        }
    }

    /**
     * Same rules as the LoadItem callback. The tab comparison matters here because in-transit and
     * completed share salonHamlAdapter. Example: tap in-transit, then completed before the reply
     * arrives; the in-transit reply sees completed as active and is dropped, even though its
     * adapter is attached.
     */
    private fun createSalonHamlApiCallback(tabIdentifierForLog: String, isFromPolling: Boolean) = object : Callback<LoadApiResponseHaml> {
        override fun onResponse(call: Call<LoadApiResponseHaml>, response: retrofit2.Response<LoadApiResponseHaml>) {
            if (currentActiveTabIdentifier != tabIdentifierForLog && !isFromPolling) {
                Log.d(TAG, "SalonHamlApiCallback: Response for $tabIdentifierForLog ignored, current tab is $currentActiveTabIdentifier (Not polling).")
                return
            }

            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val loads = apiResponse.data
                    if (loads != null) {
                        if (currentActiveTabIdentifier == tabIdentifierForLog && binding.recyclerViewLoads.adapter == salonHamlAdapter) {
                            salonHamlAdapter?.updateData(loads)
                        }
                        Log.d(TAG, "API Success (SalonHaml) for $tabIdentifierForLog: ${loads.size} items. Silent: $isFromPolling")
                    } else {
                        if (currentActiveTabIdentifier == tabIdentifierForLog && binding.recyclerViewLoads.adapter == salonHamlAdapter) {
                            salonHamlAdapter?.updateData(emptyList())
                        }
                        Log.d(TAG, "API Success (SalonHaml) for $tabIdentifierForLog but data is null. Silent: $isFromPolling")
                    }
                } else {
                    val errorMessage = apiResponse?.message ?: "خطا در پردازش پاسخ سرور (SalonHaml)"
                    if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                        handleSalonHamlApiError(errorMessage, apiResponse?.debugLog, tabIdentifierForLog, isFromPolling)
                    } else {
                        Log.w(TAG, "API Error (SalonHaml) for $tabIdentifierForLog (possibly background): $errorMessage. Polling: $isFromPolling")
                    }
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "خطای نامشخص سرور (SalonHaml)"
                if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                    handleSalonHamlServerError(response.code(), errorBody, tabIdentifierForLog, isFromPolling)
                } else {
                    Log.w(TAG, "Server Error (SalonHaml) for $tabIdentifierForLog: ${response.code()} - $errorBody. Silent: $isFromPolling")
                }
            }
        }
        override fun onFailure(call: Call<LoadApiResponseHaml>, t: Throwable) {
            if (currentActiveTabIdentifier != tabIdentifierForLog && !isFromPolling) {
                Log.d(TAG, "SalonHamlApiCallback: onFailure for $tabIdentifierForLog ignored, current tab is $currentActiveTabIdentifier (Not polling).")
                return
            }
            if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                handleSalonHamlNetworkFailure(t, tabIdentifierForLog, isFromPolling)
            } else {
                Log.w(TAG, "Network Failure (SalonHaml) for $tabIdentifierForLog: ${t.message}. Silent: $isFromPolling")
            }
        }
    }

    private fun createReservedDriversApiResponse(tabIdentifierForLog: String, isFromPolling: Boolean) = createReservedDriversApiCallback(tabIdentifierForLog, isFromPolling)

    /**
     * Same rules as the other callbacks. Errors go straight to the generic handlers with the label
     * "ReservedDrivers".
     */
    private fun createReservedDriversApiCallback(tabIdentifierForLog: String, isFromPolling: Boolean) = object : Callback<ReservedDriversApiResponse> {
        override fun onResponse(call: Call<ReservedDriversApiResponse>, response: retrofit2.Response<ReservedDriversApiResponse>) {
            if (currentActiveTabIdentifier != tabIdentifierForLog && !isFromPolling) {
                Log.d(TAG, "ReservedDriversApiCallback: Response for $tabIdentifierForLog ignored, current tab is $currentActiveTabIdentifier (Not polling).")
                return
            }

            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val driverGroups = apiResponse.data
                    if (driverGroups != null) {
                        if (currentActiveTabIdentifier == tabIdentifierForLog && binding.recyclerViewLoads.adapter == reservedDriversAdapter) {
                            reservedDriversAdapter?.updateData(driverGroups)
                        }
                        Log.d(TAG, "API Success (ReservedDrivers) for $tabIdentifierForLog: ${driverGroups.size} groups. Silent: $isFromPolling")
                    } else {
                        if (currentActiveTabIdentifier == tabIdentifierForLog && binding.recyclerViewLoads.adapter == reservedDriversAdapter) {
                            reservedDriversAdapter?.updateData(emptyList())
                        }
                        Log.d(TAG, "API Success (ReservedDrivers) for $tabIdentifierForLog but data is null. Silent: $isFromPolling")
                    }
                } else {
                    val errorMessage = apiResponse?.message ?: "خطا در پردازش پاسخ سرور (ReservedDrivers)"
                    if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                        handleGenericApiError(errorMessage, apiResponse?.debugLog, tabIdentifierForLog, isFromPolling, "ReservedDrivers")
                    } else {
                        Log.w(TAG, "API Error (ReservedDrivers) for $tabIdentifierForLog (possibly background): $errorMessage. Polling: $isFromPolling")
                    }
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "خطای نامشخص سرور (ReservedDrivers)"
                if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                    handleGenericServerError(response.code(), errorBody, tabIdentifierForLog, isFromPolling, "ReservedDrivers")
                } else {
                    Log.w(TAG, "Server Error (ReservedDrivers) for $tabIdentifierForLog: ${response.code()} - $errorBody. Silent: $isFromPolling")
                }
            }
        }
        override fun onFailure(call: Call<ReservedDriversApiResponse>, t: Throwable) {
            if (currentActiveTabIdentifier != tabIdentifierForLog && !isFromPolling) {
                Log.d(TAG, "ReservedDriversApiCallback: onFailure for $tabIdentifierForLog ignored, current tab is $currentActiveTabIdentifier (Not polling).")
                return
            }
            if(currentActiveTabIdentifier == tabIdentifierForLog && !isFromPolling) {
                handleGenericNetworkFailure(t, tabIdentifierForLog, isFromPolling, "ReservedDrivers")
            } else {
                Log.w(TAG, "Network Failure (ReservedDrivers) for $tabIdentifierForLog: ${t.message}. Silent: $isFromPolling")
            }
        }
    }

    /**
     * The phone is captured once into the click lambdas. Listeners are attached only when the
     * phone is present, so the disabled buttons never carry handlers.
     */
    private fun setupTabButtons() {
        val userPhone = currentUserPhone
        if (userPhone == null) {
            Log.e(TAG, "setupTabButtons: currentUserPhone is null. Disabling tab buttons.")
            disableTabFunctionality()
            return
        }

        binding.btnSalonWaiting.setOnClickListener {
            // Only the waiting tab sets a filter status; the other tabs pass null.
            handleTabClick(TAB_WAITING, 1, it as Button) {
                fetchWaitingLoads(userPhone, false)
            }
        }
        binding.btnSalonInTransit.setOnClickListener {
            handleTabClick(TAB_IN_TRANSIT, null, it as Button) {
                fetchSalonHamlLoads(userPhone, false)
            }
        }
        binding.btnSalonCompleted.setOnClickListener {
            handleTabClick(TAB_COMPLETED, null, it as Button) {
                // نام شرکت ممکن است null باشد
                val companyName = loggedInUserCompanyName
                if (companyName != null) {
                    fetchCompletedLoads(userPhone, companyName, false)
                } else {
                    handleMissingCompanyNameForTab(TAB_COMPLETED, false)
                }
            }
        }
        binding.btnSalonReserved.setOnClickListener {
            handleTabClick(TAB_RESERVED, null, it as Button) {
                fetchReservedDriversList(userPhone, false)
            }
        }
    }

    /**
     * Sets the tab first so the fetch's callback passes the active-tab check, then clears and
     * attaches adapters so no old rows show while loading, then fetches and restyles. Example:
     * tapping reserved from waiting empties loadAdapter and salonHamlAdapter, attaches
     * reservedDriversAdapter, empties it and requests reserved drivers.
     */
    private fun handleTabClick(tabIdentifier: String, filterStatus: Int?, button: Button, fetchDataAction: () -> Unit) {
        Log.d(TAG, "Tab clicked: $tabIdentifier. Current active tab before change: $currentActiveTabIdentifier")

        currentActiveTabIdentifier = tabIdentifier
        currentFilterStatus = filterStatus

        Log.d(TAG, "Active tab changed to: $currentActiveTabIdentifier")

        // Detached adapters keep their rows unless emptied here, and those rows would reappear for
        // a moment on the next attach.
        if (tabIdentifier != TAB_WAITING) {
            loadAdapter?.updateData(emptyList())
        }
        if (tabIdentifier != TAB_IN_TRANSIT && tabIdentifier != TAB_COMPLETED) {
            salonHamlAdapter?.updateData(emptyList())
        }
        if (tabIdentifier != TAB_RESERVED) {
            reservedDriversAdapter?.updateData(emptyList())
        }

        // The shared adapter is emptied even when it is already attached, so switching from
        // in-transit to completed does not show in-transit rows while completed loads.
        if (tabIdentifier == TAB_IN_TRANSIT || tabIdentifier == TAB_COMPLETED) {
            if (binding.recyclerViewLoads.adapter != salonHamlAdapter) {
                Log.d(TAG, "Switching RecyclerView adapter to SalonHamlAdapter for tab $tabIdentifier.")
                binding.recyclerViewLoads.adapter = salonHamlAdapter
            }
            salonHamlAdapter?.updateData(emptyList())
        } else if (tabIdentifier == TAB_RESERVED) {
            if (binding.recyclerViewLoads.adapter != reservedDriversAdapter) {
                Log.d(TAG, "Switching RecyclerView adapter to ReservedDriversAdapter for tab $tabIdentifier.")
                binding.recyclerViewLoads.adapter = reservedDriversAdapter
            }
            reservedDriversAdapter?.updateData(emptyList())
        } else if (tabIdentifier == TAB_WAITING) {
            if (binding.recyclerViewLoads.adapter != loadAdapter) {
                Log.d(TAG, "Switching RecyclerView adapter to LoadAdapter for tab $tabIdentifier.")
                binding.recyclerViewLoads.adapter = loadAdapter
            }
            loadAdapter?.updateData(emptyList())
        } else {
            Log.w(TAG, "Unknown tab identifier in handleTabClick: $tabIdentifier. Setting to LoadAdapter.")
            if (binding.recyclerViewLoads.adapter != loadAdapter) {
                binding.recyclerViewLoads.adapter = loadAdapter
            }
            loadAdapter?.updateData(emptyList())
        }

        // Runs even when the tapped tab is already active, so tapping again refetches.
        fetchDataAction()
        updateTabButtonStyles(button)
    }

    /**
     * Disabled buttons get the disabled colours whatever the active tab; among enabled buttons
     * only activeButton is highlighted.
     */
    private fun updateTabButtonStyles(activeButton: Button) {
        val allTabButtons = listOf(
            binding.btnSalonWaiting,
            binding.btnSalonInTransit,
            binding.btnSalonCompleted,
            binding.btnSalonReserved
        )
        val activeBgColor = ContextCompat.getColor(this, R.color.tab_active_bg)
        val inactiveBgColor = ContextCompat.getColor(this, R.color.tab_inactive_bg)
        val activeTextColor = ContextCompat.getColor(this, R.color.tab_active_text)
        val inactiveTextColor = ContextCompat.getColor(this, R.color.tab_inactive_text)
        // استفاده از رنگ‌های غیرفعال تعریف شده در colors.xml
        val disabledBgTabColor = ContextCompat.getColor(this, R.color.tab_disabled_bg)
        val disabledTextTabColor = ContextCompat.getColor(this, R.color.tab_disabled_text)


        allTabButtons.forEach { button ->
            if (button.isEnabled) {
                if (button == activeButton) {
                    button.setBackgroundColor(activeBgColor)
                    button.setTextColor(activeTextColor)
                } else {
                    button.setBackgroundColor(inactiveBgColor)
                    button.setTextColor(inactiveTextColor)
                }
            } else { // استایل برای دکمه‌های غیرفعال
                button.setBackgroundColor(disabledBgTabColor)
                button.setTextColor(disabledTextTabColor)
            }
        }
    }

    /**
     * Clears only when the tab's own adapter is attached, so an error for one tab cannot empty
     * another tab's list.
     */
    private fun clearAdapterDataForTabOnError(tabIdentifier: String) {
        when (tabIdentifier) {
            TAB_WAITING -> if (binding.recyclerViewLoads.adapter == loadAdapter) loadAdapter?.updateData(emptyList())
            TAB_IN_TRANSIT, TAB_COMPLETED -> if (binding.recyclerViewLoads.adapter == salonHamlAdapter) salonHamlAdapter?.updateData(emptyList())
            TAB_RESERVED -> if (binding.recyclerViewLoads.adapter == reservedDriversAdapter) reservedDriversAdapter?.updateData(emptyList())
        }
    }

    /**
     * Repeats the caller's check. User-initiated errors on the active tab are logged as errors,
     * shown in a toast and clear that tab's rows; all others are logged as warnings. debugLog
     * lines are joined with newlines for the log only.
     */
    private fun handleGenericApiError(errorMessage: String, debugLog: List<String>?, tabIdentifier: String, isFromPolling: Boolean, itemType: String) {
        if (!isFromPolling && tabIdentifier == currentActiveTabIdentifier) {
            Log.e(TAG, "API Error ($itemType) for $tabIdentifier: $errorMessage. Debug: ${debugLog?.joinToString("\n")}")
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            clearAdapterDataForTabOnError(tabIdentifier)
        } else {
            Log.w(TAG, "API Error ($itemType) for $tabIdentifier (possibly background/polling): $errorMessage. Debug: ${debugLog?.joinToString("\n")}")
        }
    }

    private fun handleGenericServerError(code: Int, errorBody: String, tabIdentifier: String, isFromPolling: Boolean, itemType: String) {
        if (!isFromPolling && tabIdentifier == currentActiveTabIdentifier) {
            Log.e(TAG, "Server Error ($itemType) for $tabIdentifier: $code - $errorBody")
            // The toast shows the item label, tab identifier and HTTP code, while the error body
            // goes only to the log.
            Toast.makeText(this, "خطای سرور ($itemType $tabIdentifier): $code", Toast.LENGTH_LONG).show()
            clearAdapterDataForTabOnError(tabIdentifier)
        } else {
            Log.w(TAG, "Server Error ($itemType) for $tabIdentifier (possibly background/polling): $code - $errorBody")
        }
    }

    private fun handleGenericNetworkFailure(t: Throwable, tabIdentifier: String, isFromPolling: Boolean, itemType: String) {
        if (!isFromPolling && tabIdentifier == currentActiveTabIdentifier) {
            Log.e(TAG, "Network Failure ($itemType) for $tabIdentifier: ${t.message}", t)
            // Prefers localizedMessage and falls back to message, which may itself be null and
            // then prints as "null".
            Toast.makeText(this, "خطای شبکه ($itemType $tabIdentifier): ${t.localizedMessage ?: t.message}", Toast.LENGTH_LONG).show()
            clearAdapterDataForTabOnError(tabIdentifier)
        } else {
            Log.w(TAG, "Network Failure ($itemType) for $tabIdentifier (possibly background/polling): ${t.message}")
        }
    }

    /**
     * These per-type wrappers only fix the label passed to the generic handlers; all behaviour
     * lives in the generic handlers.
     */
    private fun handleLoadItemApiError(errorMessage: String, debugLog: List<String>?, tabIdentifier: String, isFromPolling: Boolean) {
        handleGenericApiError(errorMessage, debugLog, tabIdentifier, isFromPolling, "LoadItem")
    }

    private fun handleLoadItemServerError(code: Int, errorBody: String, tabIdentifier: String, isFromPolling: Boolean) {
        handleGenericServerError(code, errorBody, tabIdentifier, isFromPolling, "LoadItem")
    }

    private fun handleLoadItemNetworkFailure(t: Throwable, tabIdentifier: String, isFromPolling: Boolean) {
        handleGenericNetworkFailure(t, tabIdentifier, isFromPolling, "LoadItem")
    }

    private fun handleSalonHamlApiError(errorMessage: String, debugLog: List<String>?, tabIdentifier: String, isFromPolling: Boolean) {
        handleGenericApiError(errorMessage, debugLog, tabIdentifier, isFromPolling, "SalonHaml")
    }

    private fun handleSalonHamlServerError(code: Int, errorBody: String, tabIdentifier: String, isFromPolling: Boolean) {
        handleGenericServerError(code, errorBody, tabIdentifier, isFromPolling, "SalonHaml")
    }

    private fun handleSalonHamlNetworkFailure(t: Throwable, tabIdentifier: String, isFromPolling: Boolean) {
        handleGenericNetworkFailure(t, tabIdentifier, isFromPolling, "SalonHaml")
    }
}
