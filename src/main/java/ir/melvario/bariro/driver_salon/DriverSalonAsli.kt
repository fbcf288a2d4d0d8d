/*
 * Shows a driver's loads in four tabs, with one tab active at a time and tracked by
 * currentActiveButtonId, using data fetched through RetrofitClient. Profile and fleet parameters
 * are read from SharedPreferences once in onCreate and cached in fields that every request reuses.
 * A tab click goes through handleTabClick, which clears the previous tab's data and sets the
 * active id. It then calls a fetch method that shows a loading message, enqueues the request, and
 * in its callback drops the result if the UI is paused or another tab is active; otherwise it
 * stores the data and renders it through updateTabAppearance. The first tab's response can carry a
 * restriction type that disables every button except one tab and forces a switch to it. While that
 * tab is active and unrestricted, it refreshes itself every two seconds through a main-looper
 * Handler.
 */
package ir.melvario.bariro.driver_salon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DriverSalonAsli : BaseActivity() {

    // UI Views
    private lateinit var recyclerViewDriverLoads: RecyclerView
    private lateinit var tvErrorDisplay: TextView
    private lateinit var btnReserve: Button
    private lateinit var btnSalonellambar: Button
    private lateinit var btnSalonhaml: Button
    private lateinit var btnSalonCompleted: Button
    private lateinit var btnSalonReserved: Button
    private lateinit var reservationStatusCard: CardView
    private lateinit var tvRezervNavganValue: TextView
    private lateinit var tvRezervPositionValue: TextView
    private lateinit var tvRezervAheadValue: TextView
    private lateinit var tvRezervBehindValue: TextView
    private lateinit var tvRezervTotalValue: TextView

    /**
     * allTabButtons holds only the four tab buttons and drives the background colours.
     * lockableButtonsAndReserve also holds the reserve button and drives the enabled state.
     */
    private lateinit var allTabButtons: List<Button>
    private lateinit var lockableButtonsAndReserve: List<Button>


    // Adapter
    private lateinit var loadAdapter: DriverLoadAdapter

    // Data & State
    private val currentDisplayedItems = mutableListOf<LoadItem>()
    /**
     * The haml tab shows this single load as a one-item list. A null value means that tab has
     * nothing to show.
     */
    private var currentHamlOrNobatLoad: LoadItem? = null
    /**
     * Comes from the haml response and is passed both to the adapter's tab context and to the
     * detail screen's "LOAD_STATUS_TYPE" extra.
     */
    private var currentHamlOrNobatStatusType: String? = null
    /**
     * When non-null on the reserved tab, the status card is shown instead of the error text.
     */
    private var currentReservationStatus: ReservationStatus? = null

    /**
     * Every response callback compares this id with its own tab and returns early on a mismatch,
     * so a late response from a tab the user has left is discarded.
     */
    private var currentActiveButtonId: Int = R.id.btnSalonellambar
    /**
     * The restriction type from the server. Any non-null value disables all lockable buttons
     * except restrictedToTabId and stops the first tab's auto-refresh.
     */
    private var currentDriverRestriction: String? = null
    /**
     * Set only to the haml or reserved tab id. It stays null for an unrecognised restriction type,
     * and in that case every lockable button is disabled.
     */
    private var restrictedToTabId: Int? = null
    private lateinit var refreshHandler: Handler
    private var isAutoRefreshScheduled = false
    /**
     * True only between onResume and onPause. Each callback returns at once when it is false, so
     * results that arrive while paused are never rendered.
     */
    private var isUiActive = false
    /**
     * Set after the first response or failure of the first-tab fetch, or by
     * handleIncompleteProfile. It gates auto-refresh and decides whether onResume starts an
     * initial fetch or refreshes the current tab.
     */
    private var initialDataLoaded = false


    /**
     * The allowed loading places from both preferences, duplicates removed, joined with "-". It is
     * sent as allowedPlacesUser.
     */
    private var lastDriverAllowedPlaces: String = ""


    // Cached parameters for fetching from SharedPreferences
    private var lastNavganType: String? = null
    private var lastTakhliyeType: String? = null
    private var lastKompresDarb: String? = null
    private var lastOtaghBack: String? = null
    /**
     * The larger of the two stored priority values, never below 0.
     */
    private var lastEffectiveDriverOlaviyat: Int = 0
    private var lastDriverPhone: String? = null

    private val activeTabBackgroundColor = Color.parseColor("")
    /**
     * Zero is a fully transparent colour, so inactive tabs get a transparent background.
     */
    private var inactiveTabBackgroundColor = 0

    private val REFRESH_INTERVAL_MS = 2000L

    /**
     * Re-checks every condition when it fires, because the tab, restriction or lifecycle can
     * change during the delay. If the checks pass, the silent fetch it starts reschedules it from
     * the response callback, which forms a chain. If they fail, the chain ends until
     * updateTabAppearance or a first-tab response schedules it again.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            val doAbsoluteRefresh = isUiActive &&
                    currentActiveButtonId == R.id.btnSalonellambar &&
                    initialDataLoaded &&
                    areRequiredParamsAvailableForFetch() &&
                    currentDriverRestriction == null

            if (doAbsoluteRefresh) {
                Log.d(TAG, "Auto-refreshing EllamBar tab...")
                // Passes the auto-refresh flag so no loading message replaces the list, and so the
                // response is dropped if the user has left the first tab in the meantime.
                fetchAllLoadsWithCurrentParams(isTriggeredByAutoRefresh = true)
            } else {
                Log.d(TAG, "Auto-refresh EllamBar: Conditions not met (Restriction: $currentDriverRestriction). Stopping.")
                isAutoRefreshScheduled = false
            }
        }
    }

    /**
     * The order matters. The views come before the lockable list that references them, and the
     * adapter before the RecyclerView that uses it. The handler must exist before any fetch,
     * because fetch callbacks schedule refreshes, and the preferences must be loaded before the
     * parameter check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_salon_asli)

        initializeViews() // Initialize all UI views first
        lockableButtonsAndReserve = listOf(btnSalonellambar, btnSalonhaml, btnSalonCompleted, btnSalonReserved, btnReserve)

        setupAdapter()
        setupRecyclerView()
        refreshHandler = Handler(Looper.getMainLooper())

        loadInitialParametersFromPrefs() // Loads parameters into class properties
        Log.d(TAG, "onCreate: Initial params loaded. Phone=$lastDriverPhone")


        // initialDataLoaded stays false until a response arrives. So onResume, which normally runs
        // before that, also starts an initial fetch.
        if (areRequiredParamsAvailableForFetch()) {
            // Initial fetch for EllamBar, which might set the restriction
            fetchAllLoadsWithCurrentParams(isTriggeredByAutoRefresh = false, isInitialFetch = true)
        } else {
            handleIncompleteProfile() // Handles UI for missing params
        }

        setupTabButtonListeners()
    }

    /**
     * On later resumes it reapplies the button lock state and refetches the active tab. The first
     * tab is refetched only when no restriction is set.
     */
    override fun onResume() {
        super.onResume()
        isUiActive = true
        Log.d(TAG, "onResume: UI is active.")

        // A profile that is still incomplete produces the error message here on every resume.
        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        }

        if (!initialDataLoaded) {
            Log.d(TAG, "onResume: Initial data not loaded. Triggering initial fetch.")
            fetchAllLoadsWithCurrentParams(isTriggeredByAutoRefresh = false, isInitialFetch = true)
        } else {
            updateElementsEnabledStateBasedOnRestriction()
            when (currentActiveButtonId) {
                R.id.btnSalonCompleted -> fetchCompletedLoads()
                R.id.btnSalonReserved -> fetchReservedLoadData()
                R.id.btnSalonellambar -> {
                    if (currentDriverRestriction == null) fetchAllLoadsWithCurrentParams(isTriggeredByAutoRefresh = false)
                }
                R.id.btnSalonhaml -> fetchHamlTabData()
            }
        }
    }

    /**
     * Removes the pending refresh so nothing fires while the screen is hidden. The runnable's own
     * isUiActive check covers one that is already running.
     */
    override fun onPause() {
        super.onPause()
        isUiActive = false
        stopAutoRefreshInternal() // Explicitly stop
        Log.d(TAG, "onPause: UI is inactive.")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every callback and message posted to this handler, not just the
        // refresh runnable.
        refreshHandler.removeCallbacksAndMessages(null)
        Log.d(TAG, "onDestroy: All callbacks removed.")
    }

    private fun initializeViews() {
        recyclerViewDriverLoads = findViewById(R.id.recyclerViewDriverLoads)
        tvErrorDisplay = findViewById(R.id.tvErrorDisplay)
        btnReserve = findViewById(R.id.btnrezerv)
        btnSalonellambar = findViewById(R.id.btnSalonellambar)
        btnSalonhaml = findViewById(R.id.btnSalonhaml)
        btnSalonCompleted = findViewById(R.id.btnSalonCompleted)
        btnSalonReserved = findViewById(R.id.btnSalonReserved)

        // The reserve button is left out on purpose, so it never gets tab colouring.
        allTabButtons = listOf(btnSalonellambar, btnSalonhaml, btnSalonCompleted, btnSalonReserved)

        reservationStatusCard = findViewById(R.id.reservation_status_card)
        tvRezervNavganValue = findViewById(R.id.tvRezervNavganValue)
        tvRezervPositionValue = findViewById(R.id.tvRezervPositionValue)
        tvRezervAheadValue = findViewById(R.id.tvRezervAheadValue)
        tvRezervBehindValue = findViewById(R.id.tvRezervBehindValue)
        tvRezervTotalValue = findViewById(R.id.tvRezervTotalValue)
    }

    private fun setupAdapter() {
        // The click handler builds the detail intent from the tab active at click time. The
        // context lambda returns null for any id outside the four tabs.
        loadAdapter = DriverLoadAdapter(
            onItemClicked = { clickedLoadItem ->
                val intent = Intent(this, DriverLoadDetailActivity::class.java).apply {
                    putExtra("extra_load_item_key", clickedLoadItem)
                    when (currentActiveButtonId) {
                        // The completed and reserved tabs add a boolean flag. The first tab adds
                        // only the load item.
                        R.id.btnSalonCompleted -> putExtra(EXTRA_IS_COMPLETED_LOAD, true)
                        R.id.btnSalonReserved -> putExtra(EXTRA_IS_RESERVED_LOAD, true)
                        R.id.btnSalonhaml -> putExtra("LOAD_STATUS_TYPE", currentHamlOrNobatStatusType)
                    }
                }
                startActivity(intent)
            },
            getTabContextInfo = {
                when (currentActiveButtonId) {
                    R.id.btnSalonellambar, R.id.btnSalonCompleted, R.id.btnSalonReserved -> TabContextInfo(isHaml = false, loadStatusType = null)
                    R.id.btnSalonhaml -> TabContextInfo(isHaml = true, loadStatusType = currentHamlOrNobatStatusType)
                    else -> null
                }
            }
        )
    }

    private fun setupRecyclerView() {
        recyclerViewDriverLoads.layoutManager = LinearLayoutManager(this)
        recyclerViewDriverLoads.adapter = loadAdapter
    }

    /**
     * Runs once in onCreate, so preference changes made later are not seen here.
     * createActualReservation re-reads the fields it needs on its own.
     */
    private fun loadInitialParametersFromPrefs() {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

        lastNavganType = prefs.getString("data_navgan_navgan_type", null)
        lastTakhliyeType = prefs.getString("data_navgan_takhliye_type", null)
        lastKompresDarb = prefs.getString("data_navgan_kompres_darb", null)
        lastOtaghBack = prefs.getString("data_navgan_otagh_back", null)
        lastDriverPhone = prefs.getString("data_check_user_phone", null)

        val driverProfileDriverOlaviyatStr = prefs.getString("data_app_driver_profile_driver_olaviyat", "0")
        val navganSpecificOlaviyatStr = prefs.getString("data_navgan_navgan_olaviyat", "0")

        // A missing or unparseable string becomes 0. For example, "3" and "5" give 5, and "abc"
        // with a missing key gives 0.
        val driverProfileDriverOlaviyat = driverProfileDriverOlaviyatStr?.toIntOrNull() ?: 0
        val navganSpecificOlaviyat = navganSpecificOlaviyatStr?.toIntOrNull() ?: 0
        lastEffectiveDriverOlaviyat = maxOf(driverProfileDriverOlaviyat, navganSpecificOlaviyat, 0)

        // Prepare lastDriverAllowedPlaces for "EllamBar" tab filtering
        // From data_navgan_loding_place
        val navganLoadingPlacePref = prefs.getString("data_navgan_loding_place", "") ?: ""
        // From data_app_driver_profile_loding_place
        val driverProfileLoadingPlacePref = prefs.getString("data_app_driver_profile_loding_place", "") ?: ""

        val profilePlaces = driverProfileLoadingPlacePref.split(*charArrayOf())
            .filter { it.isNotBlank() }
        val navganPlaces = navganLoadingPlacePref.split(*charArrayOf())
            .filter { it.isNotBlank() }

        // Profile places come first, then fleet places, and the first occurrence of each is kept.
        // For example, pieces A, B and B, C give "A-B-C". When both preferences are empty, the
        // result is an empty string.
        lastDriverAllowedPlaces = (profilePlaces + navganPlaces).distinct().joinToString(separator = "-")
    }


    /**
     * All five values must be non-blank. Every fetch, the reservation request and each
     * auto-refresh check depend on this gate.
     */
    private fun areRequiredParamsAvailableForFetch(): Boolean {
        return !lastDriverPhone.isNullOrBlank() && !lastNavganType.isNullOrBlank() &&
                !lastTakhliyeType.isNullOrBlank() && !lastKompresDarb.isNullOrBlank() && !lastOtaghBack.isNullOrBlank()
    }

    /**
     * The enabled state is derived only from currentDriverRestriction and restrictedToTabId.
     * Callers must set both fields before calling it.
     */
    private fun updateElementsEnabledStateBasedOnRestriction() {
        val hasRestriction = currentDriverRestriction != null
        val allowedTabIdOnRestriction = restrictedToTabId

        Log.d(TAG, "Updating UI state. Restriction: $currentDriverRestriction, RestrictedToTabId: $allowedTabIdOnRestriction")

        lockableButtonsAndReserve.forEach { button ->
            button.isEnabled = if (hasRestriction) {
                // Under any restriction the reserve button is disabled, because its id never
                // equals a tab id. The same holds for every button when restrictedToTabId is null.
                button.id == allowedTabIdOnRestriction
            } else {
                true
            }
            button.alpha = if (button.isEnabled) 1.0f else 0.5f
        }
    }

    /**
     * Besides colouring, this call makes activeButtonId the current tab, picks which view is
     * visible, pushes data to the adapter, and starts or stops the auto-refresh. It is the single
     * rendering step that every fetch ends with.
     */
    private fun updateTabAppearance(activeButtonId: Int) {
        currentActiveButtonId = activeButtonId
        allTabButtons.forEach { button ->
            button.setBackgroundColor(if (button.id == activeButtonId) activeTabBackgroundColor else inactiveTabBackgroundColor)
        }

        if (activeButtonId == R.id.btnSalonReserved) {
            recyclerViewDriverLoads.visibility = View.GONE
            // The reserved tab never uses the list. It shows either the card or the error text.
            reservationStatusCard.visibility = if (currentReservationStatus != null) View.VISIBLE else View.GONE
            tvErrorDisplay.visibility = if (currentReservationStatus == null) View.VISIBLE else View.GONE
        } else {
            reservationStatusCard.visibility = View.GONE
            val dataIsPresent = if (activeButtonId == R.id.btnSalonhaml) currentHamlOrNobatLoad != null else currentDisplayedItems.isNotEmpty()
            recyclerViewDriverLoads.visibility = if (dataIsPresent) View.VISIBLE else View.GONE
            tvErrorDisplay.visibility = if (!dataIsPresent) View.VISIBLE else View.GONE

            if (activeButtonId == R.id.btnSalonhaml) {
                // dataIsPresent has already confirmed the haml load is non-null here.
                loadAdapter.updateData(if (dataIsPresent) listOf(currentHamlOrNobatLoad!!) else emptyList())
            } else {
                // toList hands the adapter a new list, so later clear or addAll calls on
                // currentDisplayedItems do not change what it holds.
                loadAdapter.updateData(if (dataIsPresent) currentDisplayedItems.toList() else emptyList())
            }
        }

        // Besides the response callback, this is the only place the refresh chain is started.
        // Showing any other tab, or any restriction, cancels it.
        if (activeButtonId == R.id.btnSalonellambar && currentDriverRestriction == null) {
            scheduleNextRefresh()
        } else {
            stopAutoRefreshInternal()
        }
    }

    /**
     * Used for user clicks and for automatic switches alike. A switch to a disabled button is
     * ignored, so callers that force a tab must enable it first.
     */
    private fun handleTabClick(buttonId: Int, tabName: String, refreshMessage: String? = null, action: () -> Unit) {
        val clickedButton = findViewById<Button>(buttonId)
        if (!clickedButton.isEnabled) {
            Log.d(TAG, "Button click ignored, it's disabled: ${resources.getResourceEntryName(buttonId)}")
            return
        }
        // Clicking the tab that is already active counts as a refresh. It shows refreshMessage
        // when one is given, and neither clears data nor changes the id before running the action.
        val isManualRefreshClick = currentActiveButtonId == buttonId
        val toastMessage = if (isManualRefreshClick && refreshMessage != null) refreshMessage else tabName
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()

        if (!isManualRefreshClick) {
            clearDataForPreviousTab()
            // The active id is set before action runs, so the new fetch's callback passes its tab
            // check. Callbacks still pending for the old tab now fail it and return.
            currentActiveButtonId = buttonId
        }
        action()
    }

    /**
     * Clears the state of every tab, not only the previous one.
     */
    private fun clearDataForPreviousTab() {
        currentDisplayedItems.clear()
        currentHamlOrNobatLoad = null
        currentHamlOrNobatStatusType = null
        currentReservationStatus = null
        loadAdapter.clearData()
    }

    /**
     * Used for loading messages as well as errors. Because all data is cleared first,
     * updateTabAppearance always shows the error text, or on the first tab reschedules the
     * refresh.
     */
    private fun displayEmptyStateForCurrentTab(message: String) {
        clearDataForPreviousTab()
        tvErrorDisplay.text = message
        updateTabAppearance(currentActiveButtonId)
        Log.d(TAG, "Displaying empty state for tab ${resources.getResourceEntryName(currentActiveButtonId)}: $message")
    }

    private fun handleIncompleteProfile() {
        // Which message is shown depends only on whether the phone number is missing.
        val message = if (lastDriverPhone.isNullOrBlank()) {
            "خطا: شماره موبایل شما یافت نشد."
        } else {
            "اطلاعات ناوگان شما یافت نشد. لطفا پروفایل را تکمیل کنید."
        }
        currentDriverRestriction = null
        restrictedToTabId = null
        // Switches to the first tab before the message is shown, so the message lands there. The
        // auto-refresh scheduled inside this call is refused, because the parameters are missing.
        updateTabAppearance(R.id.btnSalonellambar)
        displayEmptyStateForCurrentTab(message)
        updateElementsEnabledStateBasedOnRestriction()
        // Marks the load as done, so onResume does not treat the screen as never loaded. onResume
        // still checks the parameters first.
        initialDataLoaded = true
    }


    /**
     * Each tab's action is its own fetch method. handleTabClick handles the disabled check, the
     * toast, and clearing data on a tab change.
     */
    private fun setupTabButtonListeners() {
        btnSalonellambar.setOnClickListener {
            handleTabClick(R.id.btnSalonellambar, "سالن اعلام بار", refreshMessage = "رفرش سالن اعلام بار") {
                fetchAllLoadsWithCurrentParams(isTriggeredByAutoRefresh = false)
            }
        }
        btnSalonhaml.setOnClickListener {
            handleTabClick(R.id.btnSalonhaml, "در حال حمل", refreshMessage = "رفرش وضعیت حمل") {
                fetchHamlTabData()
            }
        }
        btnSalonCompleted.setOnClickListener {
            handleTabClick(R.id.btnSalonCompleted, "اتمام حمل", refreshMessage = "رفرش لیست اتمام یافته") {
                fetchCompletedLoads()
            }
        }
        btnSalonReserved.setOnClickListener {
            handleTabClick(R.id.btnSalonReserved, "سالن رزرو بار", refreshMessage = "رفرش سالن رزرو") {
                fetchReservedLoadData()
            }
        }
        btnReserve.setOnClickListener {
            handleRezervButtonClick()
        }
    }

    /**
     * Runs only when the first tab is active or this is an initial fetch. Any other call returns
     * without a request.
     */
    private fun fetchAllLoadsWithCurrentParams(isTriggeredByAutoRefresh: Boolean, isInitialFetch: Boolean = false) {
        if (!isInitialFetch && currentActiveButtonId != R.id.btnSalonellambar && !isInitialFetch) {
            return
        }
        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        }

        if (!isTriggeredByAutoRefresh) {
            // Manual fetches clear the list and show a loading message. Auto-refresh keeps the
            // current list visible until the new data arrives.
            displayEmptyStateForCurrentTab("درحال بارگذاری اطلاعات سالن اعلام بار...")
        }

        val apiService = RetrofitClient.instance
        apiService.getDriverSalonLoads(
            navganType = lastNavganType!!, takhliyeType = lastTakhliyeType!!,
            kompresDarb = lastKompresDarb!!, otaghBack = lastOtaghBack!!,
            driverEffectiveOlaviyat = lastEffectiveDriverOlaviyat,
            allowedPlacesUser = lastDriverAllowedPlaces, // Use the combined allowed places
            driverPhone = lastDriverPhone!!
        ).enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                // A response that arrives while paused is dropped. initialDataLoaded also stays
                // false then, so the next onResume fetches again.
                if (!isUiActive) return
                if (isTriggeredByAutoRefresh && currentActiveButtonId != R.id.btnSalonellambar) return

                initialDataLoaded = true
                val hasRestriction: Boolean
                var dataToDisplay = false
                if (response.isSuccessful && response.body() != null) {
                    val apiResponse = response.body()!!
                    currentDriverRestriction = apiResponse.restrictionType
                    // The haul and queue restrictions both lock to the haml tab. A restriction
                    // type not listed here leaves restrictedToTabId null, so every button is
                    // disabled, and the code falls through to the list branch.
                    restrictedToTabId = when (apiResponse.restrictionType) {
                        RESTRICTION_TYPE_HAML -> R.id.btnSalonhaml
                        RESTRICTION_TYPE_NOBAT -> R.id.btnSalonhaml
                        RESTRICTION_TYPE_RESERVED -> R.id.btnSalonReserved
                        else -> null
                    }
                    // Buttons are enabled before the forced switch below, so the restricted tab's
                    // button passes handleTabClick's disabled check.
                    updateElementsEnabledStateBasedOnRestriction()
                    hasRestriction = currentDriverRestriction != null

                    if (hasRestriction && restrictedToTabId != null) { // If restricted, must switch
                        Log.d(TAG, "Restriction received: ${apiResponse.restrictionType}. Forcing switch.")
                        // Determine if already on the correct restricted tab
                        val correctRestrictedTabIsActive = when (currentActiveButtonId) {
                            R.id.btnSalonhaml -> restrictedToTabId == R.id.btnSalonhaml
                            R.id.btnSalonReserved -> restrictedToTabId == R.id.btnSalonReserved
                            else -> restrictedToTabId == currentActiveButtonId
                        }

                        if (!correctRestrictedTabIsActive) {
                             when (restrictedToTabId) {
                                 R.id.btnSalonhaml -> handleTabClick(R.id.btnSalonhaml, "تغییر خودکار به تب فعال") { fetchHamlTabData() }
                                 R.id.btnSalonReserved -> handleTabClick(R.id.btnSalonReserved, "تغییر خودکار به تب فعال") { fetchReservedLoadData() }
                             }
                        }
                        // Skips the rescheduling line below. The forced switch stops the refresh
                        // through updateTabAppearance, and the restriction also blocks it in the
                        // runnable.
                        return
                    } else if (currentActiveButtonId == R.id.btnSalonellambar) { // Only populate EllamBar list if no restriction and it's active
                        // A success flag of false, null data and an empty list are all treated the
                        // same. The list is cleared and the server message, or a default text, is
                        // shown.
                        if (apiResponse.success && !apiResponse.data.isNullOrEmpty()) {
                            currentDisplayedItems.clear()
                            currentDisplayedItems.addAll(apiResponse.data)
                            dataToDisplay = true
                        } else {
                            currentDisplayedItems.clear()
                        }
                        updateTabAppearance(R.id.btnSalonellambar)
                        if (!dataToDisplay) displayEmptyStateForCurrentTab(apiResponse.message ?: "باری مطابق با مشخصات شما یافت نشد.")
                    }
                } else {
                    // On an initial fetch the error is shown even when another tab is active.
                    if (currentActiveButtonId == R.id.btnSalonellambar || isInitialFetch) displayEmptyStateForCurrentTab("خطا در ارتباط با سرور. کد: ${response.code()}")
                }

                // Keeps the auto-refresh chain going: each successful first-tab response with no
                // restriction posts the next run.
                if (currentActiveButtonId == R.id.btnSalonellambar && currentDriverRestriction == null) scheduleNextRefresh() else stopAutoRefreshInternal()
            }

            // No explicit rescheduling here. displayEmptyStateForCurrentTab still reschedules
            // through updateTabAppearance when the first tab is active and unrestricted. On other
            // tabs, unless this is an initial fetch, the failure is only logged.
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                if (!isUiActive) return
                initialDataLoaded = true
                Log.e(TAG, "Network Error (EllamBar API): ${t.message}", t)
                if (currentActiveButtonId == R.id.btnSalonellambar || isInitialFetch) {
                    displayEmptyStateForCurrentTab("خطای شبکه: ${t.localizedMessage}")
                }
            }
        })
    }

    /**
     * Fetches the one load the driver is hauling or queued for. Any failure, or a response with no
     * data, sends the user back to the first tab.
     */
    public fun fetchHamlTabData() {
        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        }
        displayEmptyStateForCurrentTab("در حال دریافت وضعیت حمل...")

        val apiService = RetrofitClient.instance
        apiService.getSalonHamlStatus(driverPhone = lastDriverPhone!!)
            .enqueue(object : Callback<SalonHamlApiResponse> {
                override fun onResponse(call: Call<SalonHamlApiResponse>, response: Response<SalonHamlApiResponse>) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonhaml) return
                    if (response.isSuccessful && response.body() != null) {
                        val apiResponse = response.body()!!
                        // The status type is stored before rendering, so the adapter's tab context
                        // and the detail intent both use the new value.
                        if (apiResponse.success && apiResponse.data != null) {
                            currentHamlOrNobatLoad = apiResponse.data
                            currentHamlOrNobatStatusType = apiResponse.loadStatusType
                            updateTabAppearance(R.id.btnSalonhaml)
                        } else {
                            Toast.makeText(this@DriverSalonAsli, apiResponse.message, Toast.LENGTH_LONG).show()
                            // A response with no load is taken to mean the restriction no longer
                            // applies, so the lock is lifted first. That lets the switch to the
                            // first tab pass the disabled check.
                            currentDriverRestriction = null
                            restrictedToTabId = null
                            updateElementsEnabledStateBasedOnRestriction()
                            switchToEllamBarTab()
                        }
                    } else {
                        // This error text is replaced at once by the first tab's loading message
                        // once the switch goes through. These network and HTTP-error paths leave
                        // the restriction unchanged.
                        displayEmptyStateForCurrentTab("خطا در دریافت وضعیت حمل. کد: ${response.code()}")
                        switchToEllamBarTab()
                    }
                }
                override fun onFailure(call: Call<SalonHamlApiResponse>, t: Throwable) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonhaml) return
                    Log.e(TAG, "Network Error (Haml API): ${t.message}", t)
                    displayEmptyStateForCurrentTab("خطای شبکه: ${t.localizedMessage}")
                    switchToEllamBarTab()
                }
            })
    }

    /**
     * Stores the completed loads in the shared currentDisplayedItems list, which the first tab
     * also uses. That is safe to share only because a tab change clears it.
     */
    public fun fetchCompletedLoads() {
        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        }
        displayEmptyStateForCurrentTab("در حال دریافت لیست بارهای اتمام یافته...")
        val apiService = RetrofitClient.instance
        apiService.getCompletedLoads(driverPhone = lastDriverPhone!!)
            .enqueue(object : Callback<ApiResponse> {
                override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonCompleted) return
                    var dataToDisplay = false
                    if (response.isSuccessful && response.body() != null) {
                        val apiResponse = response.body()!!
                        if (apiResponse.success && !apiResponse.data.isNullOrEmpty()) {
                            currentDisplayedItems.clear()
                            currentDisplayedItems.addAll(apiResponse.data)
                            dataToDisplay = true
                        } else {
                            currentDisplayedItems.clear()
                        }
                        updateTabAppearance(R.id.btnSalonCompleted)
                        // Rendering happens before the empty message. When there are no items, the
                        // message call clears the data and re-renders with the text.
                        if (!dataToDisplay) displayEmptyStateForCurrentTab(apiResponse.message ?: "شما امروز بار اتمام یافته‌ای ندارید.")
                    } else {
                        displayEmptyStateForCurrentTab("خطا در دریافت لیست. کد: ${response.code()}")
                    }
                }
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonCompleted) return
                    Log.e(TAG, "Network Error (Completed API): ${t.message}", t)
                    displayEmptyStateForCurrentTab("خطای شبکه: ${t.localizedMessage}")
                }
            })
    }

    /**
     * A reservation request is sent only after the positive button is confirmed.
     */
    private fun handleRezervButtonClick() {
        AlertDialog.Builder(this)
            .setTitle("تایید رزرو نوبت")
            .setMessage("آیا می‌خواهید برای دریافت بار در صف رزرو قرار بگیرید؟\nپس از تایید، تا زمان تخصیص بار توسط متصدی، سایر سالن‌ها برای شما غیرفعال خواهد بود.")
            .setPositiveButton("بله، رزرو کن") { dialog, _ ->
                dialog.dismiss()
                createActualReservation()
            }
            .setNegativeButton("", null)
            .show()
    }

    /**
     * Sends the driver's profile and fleet data to join the reservation queue. On success it locks
     * the screen to the reserved tab; on any failure it returns to the first tab.
     */
    private fun createActualReservation() {
        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        }
        displayEmptyStateForCurrentTab("در حال ثبت درخواست رزرو شما...")

        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // Get the remaining profile values directly from SharedPreferences
        val selfiAddress = prefs.getString("data_app_driver_profile_selfi_adress", null)
        val driverName = prefs.getString("data_app_driver_profile_name", null)
        val driverFamily = prefs.getString("data_app_driver_profile_family", null)
        val driverPelak = prefs.getString("data_navgan_pelak", null)
        // Name, family name and plate are required. If any is missing, the incomplete-profile
        // message is shown and no request is sent. The selfie address may be null.
        if (driverName == null || driverFamily == null || driverPelak == null) {
            handleIncompleteProfile()
            return
        }

        // The raw fleet-page priority is sent alongside the effective maximum, with 0 for a
        // missing or unparseable value.
        val driverOlaviyatFromNavgan = prefs.getString("data_navgan_navgan_olaviyat", "0")?.toIntOrNull() ?: 0
        val driverLoadingPlaceFromProfile = prefs.getString("data_app_driver_profile_loding_place", "") ?: ""
        val driverLoadingPlaceFromNavgan = prefs.getString("data_navgan_loding_place", "") ?: ""


        val apiService = RetrofitClient.instance
        apiService.createReservation(
            driverPhone = lastDriverPhone!!,
            selfiAddress = selfiAddress,
            driverName = driverName,
            driverFamily = driverFamily,
            pelak = driverPelak,
            driverOlaviyat = lastEffectiveDriverOlaviyat, // Use the effective olaviyat
            navganType = lastNavganType!!,
            takhliyeType = lastTakhliyeType!!,
            kompresDarb = lastKompresDarb!!,
            otaghBack = lastOtaghBack!!,
            driverOlaviyatNavganPage = driverOlaviyatFromNavgan, // Pass Navgan page olaviyat
            driverLodingPlaceNavgan = driverLoadingPlaceFromNavgan, // Pass Navgan page loading places
            driverLodingPlaceProfile = driverLoadingPlaceFromProfile // Pass Profile page loading places
        ).enqueue(object : retrofit2.Callback<RezervApiResponse> {
            override fun onResponse(call: retrofit2.Call<RezervApiResponse>, response: retrofit2.Response<RezervApiResponse>) {
                if (!isUiActive) return
                if (response.isSuccessful && response.body() != null) {
                    val apiResponse = response.body()!!
                    Toast.makeText(this@DriverSalonAsli, apiResponse.message, Toast.LENGTH_LONG).show()
                    if (apiResponse.success) {
                        // The reserved tab is locked even when restrictionType is null. In that
                        // case hasRestriction is false, and every button stays enabled.
                        currentDriverRestriction = apiResponse.restrictionType
                        restrictedToTabId = R.id.btnSalonReserved // Explicitly lock to reserved tab
                        updateElementsEnabledStateBasedOnRestriction()
                        // If the reserved tab is already active, this counts as a refresh. The
                        // data is not cleared, but the fetch still runs and shows its loading
                        // message.
                        handleTabClick(R.id.btnSalonReserved, "سالن رزرو بار") { fetchReservedLoadData() }
                    } else {
                        switchToEllamBarTab()
                    }
                } else {
                    Toast.makeText(this@DriverSalonAsli, "خطا در ثبت درخواست رزرو. کد: ${response.code()}", Toast.LENGTH_SHORT).show()
                    switchToEllamBarTab()
                }
            }
            override fun onFailure(call: retrofit2.Call<RezervApiResponse>, t: Throwable) {
                if (!isUiActive) return
                Toast.makeText(this@DriverSalonAsli, "خطای شبکه: ${t.message}", Toast.LENGTH_LONG).show()
                switchToEllamBarTab()
            }
        })
    }

    /**
     * Fills the card from the status. The displayed position is one more than peopleAhead, so 3
     * drivers ahead shows position 4.
     */
    private fun updateReservationStatusView(status: ReservationStatus) {
        tvRezervNavganValue.text = status.navganType ?: ""
        tvRezervPositionValue.text = (status.peopleAhead + 1).toString()
        tvRezervAheadValue.text = status.peopleAhead.toString()
        tvRezervBehindValue.text = status.peopleBehind.toString()
        tvRezervTotalValue.text = "${status.totalInQueueForNavgan} دستگاه"
    }

    /**
     * Fetches the driver's place in the reservation queue. Any failure, or a response with no
     * status, sends the user back to the first tab.
     */
    public fun fetchReservedLoadData() {
        if (!areRequiredParamsAvailableForFetch()) {
            handleIncompleteProfile()
            return
        }
        displayEmptyStateForCurrentTab("در حال دریافت وضعیت شما در صف رزرو...")

        val apiService = RetrofitClient.instance
        apiService.getReservedLoad(driverPhone = lastDriverPhone!!)
            .enqueue(object : Callback<ReservationStatusResponse> {
                override fun onResponse(call: Call<ReservationStatusResponse>, response: Response<ReservationStatusResponse>) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonReserved) return

                    if (response.isSuccessful && response.body() != null) {
                        val apiResponse = response.body()!!
                        if (apiResponse.success && apiResponse.reservationStatus != null) {
                            // The status is stored before updateTabAppearance so that call shows
                            // the card rather than the error text.
                            currentReservationStatus = apiResponse.reservationStatus
                            updateReservationStatusView(apiResponse.reservationStatus!!)
                            updateTabAppearance(R.id.btnSalonReserved)
                        } else {
                            Toast.makeText(this@DriverSalonAsli, apiResponse.message, Toast.LENGTH_LONG).show()
                            // A response with no status lifts the lock before switching, in the
                            // same way as the haml tab.
                            currentDriverRestriction = null
                            restrictedToTabId = null
                            updateElementsEnabledStateBasedOnRestriction()
                            switchToEllamBarTab()
                        }
                    } else {
                        displayEmptyStateForCurrentTab("پاسخ نامعتبر از سرور (رزرو). کد: ${response.code()}")
                        switchToEllamBarTab()
                    }
                }

                override fun onFailure(call: Call<ReservationStatusResponse>, t: Throwable) {
                    if (!isUiActive || currentActiveButtonId != R.id.btnSalonReserved) return
                    Log.e(TAG, "Network Error (Reserved API): ${t.message}", t)
                    displayEmptyStateForCurrentTab("خطای شبکه در دریافت اطلاعات رزرو: ${t.localizedMessage}")
                    switchToEllamBarTab()
                }
            })
    }

    /**
     * This goes through handleTabClick, so it does nothing when the first-tab button is disabled,
     * which happens whenever currentDriverRestriction is still set.
     */
    private fun switchToEllamBarTab() {
        Log.d(TAG, "Switching to EllamBar tab automatically.")
        // currentDriverRestriction and restrictedToTabId are expected to be reset by the main fetch post-API call
        handleTabClick(R.id.btnSalonellambar, "سالن اعلام بار") { fetchAllLoadsWithCurrentParams(isTriggeredByAutoRefresh = false) }
    }

    /**
     * Removing any pending run first means at most one refresh is ever queued. The conditions
     * match the runnable's own check.
     */
    private fun scheduleNextRefresh() {
        refreshHandler.removeCallbacks(refreshRunnable)
        val canRefresh = isUiActive && currentActiveButtonId == R.id.btnSalonellambar && initialDataLoaded && areRequiredParamsAvailableForFetch() && currentDriverRestriction == null
        if (canRefresh) {
            isAutoRefreshScheduled = true
            refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS)
            Log.d(TAG, "Next EllamBar refresh scheduled.")
        } else {
            isAutoRefreshScheduled = false
            Log.d(TAG, "Not scheduling EllamBar refresh. Conditions not met.")
        }
    }

    /**
     * Safe to call repeatedly. removeCallbacks does nothing when no run is pending.
     */
    private fun stopAutoRefreshInternal() {
        isAutoRefreshScheduled = false
        refreshHandler.removeCallbacks(refreshRunnable)
        Log.d(TAG, "Auto-refresh stopped.")
    }

    private companion object {
        const val TAG = "DriverSalonAsli"
        const val EXTRA_IS_COMPLETED_LOAD = "is_completed_load"
        const val EXTRA_IS_RESERVED_LOAD = "is_reserved_load"
        /**
         * These values are compared with the server's restrictionType field to choose which tab to
         * lock to.
         */
        const val RESTRICTION_TYPE_HAML = "CURRENTLY_HAULING"
        const val RESTRICTION_TYPE_NOBAT = "IN_NOBAT_QUEUE"
        const val RESTRICTION_TYPE_RESERVED = "RESERVED_ACTIVE"
    }
}
