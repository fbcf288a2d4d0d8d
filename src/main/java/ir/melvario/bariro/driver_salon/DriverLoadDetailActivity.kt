/*
 * Shows the details of one load passed in the launching Intent and drives a single action button
 * whose behaviour depends on the Intent's flags. onCreate reads the extras, fills the views, then
 * picks one of four button setups: reserved, completed, a status string, or the default ELLAMBAR
 * request flow. The request flow runs in this order: check fine-location permission, take one
 * high-accuracy fix, optionally compare the distance to the load's source against the load's
 * kilometre limit, ask for confirmation, then send the stored driver and vehicle data with the
 * coordinates through RetrofitClient. The HAML and NOBAT_ASSIGNED statuses each send one call and,
 * on success, return RESULT_OK and close. A single lazily built progressDialog is shared by all
 * these asynchronous steps, and each callback branch dismisses it.
 */
package ir.melvario.bariro.driver_salon

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import ir.melvario.bariro.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launching Intent must carry a LoadItem under EXTRA_LOAD_ITEM; without it onCreate shows a
 * toast and finishes before any button is wired.
 */
class DriverLoadDetailActivity : AppCompatActivity() {

    // Constants
    companion object {
        /**
         * These are the Intent extra keys callers must use. Only EXTRA_LOAD_ITEM is required; a
         * missing status string reads as null and the missing booleans read as false in
         * loadDataFromIntent.
         */
        const val EXTRA_LOAD_ITEM = "extra_load_item_key"
        const val EXTRA_LOAD_STATUS_TYPE = "LOAD_STATUS_TYPE"
        const val EXTRA_IS_COMPLETED_LOAD = "is_completed_load"
        private const val TAG = "DriverLoadDetail"
        /**
         * When true, reserved mode wins over every other mode in populateLoadDetails and
         * setupUiBasedOnLoadSource.
         */
        const val EXTRA_IS_RESERVED_LOAD = "is_reserved_load"
    }

    // Location services
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    // UI Elements
    private lateinit var tvStartBar: TextView
    private lateinit var tvEndBar: TextView
    private lateinit var tvLoadingDate: TextView
    private lateinit var tvLoadingStartTime: TextView
    private lateinit var tvLoadingEndTime: TextView
    private lateinit var tvCompanyName: TextView
    private lateinit var tvLoadOrNavganTypeLabel: TextView
    private lateinit var tvLoadOrNavganTypeValue: TextView
    private lateinit var rowQuantityWeight: LinearLayout
    private lateinit var tvQuantityWeightBarLabel: TextView
    private lateinit var tvQuantityWeightBarValue: TextView
    private lateinit var rowLoadCounter: LinearLayout
    private lateinit var tvLoadCounterLabel: TextView
    private lateinit var tvLoadCounterValue: TextView
    private lateinit var tvPrice: TextView
    private lateinit var rowRequestedNavganLayout: LinearLayout
    private lateinit var tvNavganSingle: TextView
    private lateinit var layoutNavganContainer: LinearLayout
    private lateinit var ratingBarCompany: RatingBar
    private lateinit var btnAction: Button
    private lateinit var btnBack: ImageButton
    private lateinit var labelStartBar: TextView

    // Data
    private var currentLoadItem: LoadItem? = null
    /**
     * A null value selects ELLAMBAR mode unless one of the two flags below is true. The values
     * recognised in setupForHamlOrNobatLoad are "NOBAT_PENDING", "HAML" and "NOBAT_ASSIGNED".
     */
    private var loadStatusTypeFromIntent: String? = null
    private var isLoadCompleted: Boolean = false
    private var isLoadReserved: Boolean = false
    /**
     * This is built on the first showProgressDialog call and never reset to null, so every later
     * progress step reuses the same dialog instance.
     */
    private var progressDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_driver_load_details)

        // The client must exist before any button click can reach getCurrentLocationAndProceed.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Views are bound before any data is read, because populateLoadDetails and the setup
        // methods write to them straight away.
        initializeViews()
        // The flags must be read before populating, because both populateLoadDetails and
        // setupUiBasedOnLoadSource branch on isLoadReserved, isLoadCompleted and
        // loadStatusTypeFromIntent.
        loadDataFromIntent()

        btnBack.setOnClickListener { finish() }

        if (currentLoadItem != null) {
            Log.d("LoadItemDebug", "Rahgiri: ${currentLoadItem?.rahgiri}")
            // Populate runs before setup because the setup methods override some row visibilities
            // that populateLoadDetails sets, such as rowRequestedNavganLayout. Reversing the order
            // would let the populate values win.
            populateLoadDetails(currentLoadItem!!)
            setupUiBasedOnLoadSource()
        } else {
            Toast.makeText(this, "خطا: اطلاعات بار یافت نشد.", Toast.LENGTH_LONG).show()
            Log.e(TAG, "LoadItem is null. Finishing activity.")
            // No listener other than back has been attached at this point, so the screen closes
            // without offering any action.
            finish()
        }
    }

    /**
     * This is the click handler for the ELLAMBAR button. Without permission it launches the system
     * prompt, and on a grant the launcher callback clicks btnAction again, which re-enters here
     * with permission now held.
     */
    private fun handleLoadRequest() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Location permission not granted. Requesting it now.")
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            // The dialog is shown before the asynchronous fix is requested. Every success and
            // failure branch in getCurrentLocationAndProceed dismisses it, unless the activity is
            // already finishing.
            showProgressDialog("در حال دریافت موقعیت مکانی شما...")
            getCurrentLocationAndProceed()
        }
    }

    /**
     * This asks for a single fresh fix rather than using a cached last location, so its result
     * reflects where the driver is at the moment of the request.
     */
    private fun getCurrentLocationAndProceed() {
        // One-shot high-accuracy location request from Google Play services.
        val currentLocationTask = fusedLocationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            null // No cancellation token
        )

        // Both listeners return early when the activity is finishing or destroyed, so no dialog is
        // opened on a dead window; in that case onDestroy dismisses the progress dialog. A
        // successful task can still deliver a null location, which is handled like a failure.
        currentLocationTask.addOnSuccessListener { location: Location? ->
            if (isFinishing || isDestroyed) return@addOnSuccessListener
            dismissProgressDialog()

            if (location != null) {
                Log.d(TAG, "Current location received successfully: Lat=${location.latitude}, Lng=${location.longitude}")
                processRequestWithLocation(location)
            } else {
                Log.w(TAG, "Failed to get current location, it returned null.")
                // Only the GPS provider is checked. If it is off, the driver is offered the
                // settings screen; otherwise a generic error dialog is shown and the driver must
                // tap the button again to retry.
                if (!isGpsEnabled()) {
                    showEnableGpsDialog()
                } else {
                    showSimpleErrorDialog("خطای GPS", "موقعیت مکانی شما یافت نشد. لطفاً از روشن بودن GPS اطمینان حاصل کرده و دوباره تلاش کنید.")
                }
            }
        }.addOnFailureListener { exception ->
            if (isFinishing || isDestroyed) return@addOnFailureListener
            dismissProgressDialog()
            Log.e(TAG, "Failed to get current location with error:", exception)
            if (!isGpsEnabled()) {
                showEnableGpsDialog()
            } else {
                showSimpleErrorDialog("خطای GPS", "خطا در دریافت موقعیت مکانی. لطفاً در فضای باز امتحان کنید و از اتصال اینترنت خود اطمینان حاصل کنید.")
            }
        }
    }

    /**
     * The launcher is registered in a property initializer so registration happens during
     * construction. The Activity Result API requires registration before the activity reaches
     * STARTED.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                Log.d(TAG, "Location permission granted by user. Retrying the action.")
                // performClick runs whatever listener btnAction holds at that moment. In ELLAMBAR
                // mode that is handleLoadRequest, and in modes whose listener was cleared it does
                // nothing.
                btnAction.performClick()
            } else {
                // On denial the driver only sees a toast; nothing retries until the button is
                // tapped again.
                Toast.makeText(
                    this,
                    "برای ادامه، دسترسی به موقعیت مکانی الزامی است.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    /**
     * This returns false when the GPS provider is off, even if a network location provider is on.
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the driver must choose a button.
     * Opening settings does not resume the request, because onResume does nothing here and the
     * driver has to tap the action button again.
     */
    private fun showEnableGpsDialog() {
        AlertDialog.Builder(this)
            .setTitle("GPS خاموش است")
            .setMessage("برای ادامه و ثبت درخواست، لازم است سرویس موقعیت‌یابی (GPS) دستگاه خود را روشن کنید.")
            .setCancelable(false)
            .setPositiveButton("رفتن به تنظیمات") { dialog, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                dialog.dismiss()
            }
            .setNegativeButton("انصراف") { dialog, _ ->
                Toast.makeText(
                    this,
                    "برای درخواست حمل، روشن کردن GPS الزامی است.",
                    Toast.LENGTH_LONG
                ).show()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * A null kilometre becomes 0.0, which means no limit. For example, kilometre 5.0 runs the
     * distance check, while null, 0.0 or a negative value goes straight to confirmation.
     */
    private fun processRequestWithLocation(driverLocation: Location) {
        val load = currentLoadItem ?: return

        // The load's 'kilometre' value is the allowed distance (in km) from the source.
        val maxDistanceKm = load.kilometre ?: 0.0

        if (maxDistanceKm > 0) {
            // If a distance limit exists, run the verification.
            verifyDistanceAndShowDialog(driverLocation, maxDistanceKm)
        } else {
            // If no distance limit is set for this load, proceed directly to confirmation.
            Log.d(TAG, "No distance check needed. Proceeding directly to confirmation.")
            // Pass the actual current location to the confirmation dialog.
            showConfirmationDialog(driverLocation.latitude, driverLocation.longitude)
        }
    }

    /**
     * This is only reached with maxDistanceKm > 0. It ends either in the confirmation dialog or in
     * an error dialog, and never sends a request itself.
     */
    private fun verifyDistanceAndShowDialog(driverLocation: Location, maxDistanceKm: Double) {
        val load = currentLoadItem!!

        // The source coordinates are nullable Doubles despite the Str names; the checks below
        // reject a null and the exact 0.0,0.0 pair.
        val sourceLatStr = load.sourceLat
        val sourceLngStr = load.sourceLng

        // If the source coordinates are missing or zero, the distance can't be verified.
        if (sourceLatStr == null || sourceLngStr == null) {
            showSimpleErrorDialog("خطای اطلاعات بار", "مختصات مبدا برای این بار در سیستم ثبت نشده است.")
            return
        }

        val sourceLat = sourceLatStr
        val sourceLng = sourceLngStr

        // Coordinates are treated as unset only when both are exactly 0.0. A single zero
        // coordinate, such as latitude 0.0 with longitude 51.4, still passes.
        if (sourceLat == 0.0 && sourceLng == 0.0) {
            showSimpleErrorDialog("خطای اطلاعات بار", "مختصات مبدا برای این بار در سیستم ثبت نشده است.")
            return
        }

        // The provider string is only a label. distanceTo uses just the latitude and longitude set
        // here.
        val loadSourceLocation = Location("Source").apply {
            latitude = sourceLat
            longitude = sourceLng
        }

        // distanceTo returns metres as a Float, and dividing by 1000.0 gives kilometres as a
        // Double. For example, 3450 m becomes 3.45 km, which passes a 5.0 limit and fails a 3.0
        // limit.
        val distanceInMeters = driverLocation.distanceTo(loadSourceLocation)
        val driverDistanceKm = distanceInMeters / 1000.0

        Log.d(TAG, "Verification: Distance is ${"%.3f".format(driverDistanceKm)} km. Limit is $maxDistanceKm km.")

        // The comparison is inclusive, so a driver exactly at the limit distance is accepted.
        if (driverDistanceKm <= maxDistanceKm) {
            Log.d(TAG, "Verification successful. Showing confirmation dialog.")
            showConfirmationDialog(driverLocation.latitude, driverLocation.longitude)
        } else {
            Log.w(TAG, "Verification failed. Driver is out of range.")
            // The error text shows both values rounded to one decimal by %.1f. For example, 3.45
            // km against a 3.0 limit is displayed as 3.5 and 3.0.
            val errorMessage =
                "شما خارج از محدوده مکانی برای انتخاب این بار هستید.\n" +
                        "فاصله شما تا مبدا: حدود ${"%.1f".format(driverDistanceKm)} کیلومتر\n" +
                        "حداکثر فاصله مجاز: ${"%.1f".format(maxDistanceKm)} کیلومتر"
            showSimpleErrorDialog("خارج از محدوده", errorMessage)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * The shared progress dialog is dismissed before super, because it may still be showing when a
     * location listener returned early or a Retrofit callback has not yet arrived.
     */
    override fun onDestroy() {
        dismissProgressDialog()
        super.onDestroy()
    }

    /**
     * Every lateinit view is bound here. Reading any of them before this call throws
     * UninitializedPropertyAccessException, and each ID must exist in layout_driver_load_details.
     */
    private fun initializeViews() {
        tvStartBar = findViewById(R.id.start_bar_txt)
        tvEndBar = findViewById(R.id.end_bar_txt)
        tvLoadingDate = findViewById(R.id.loading_date_txt)
        tvLoadingStartTime = findViewById(R.id.loading_start_time_txt)
        tvLoadingEndTime = findViewById(R.id.loading_end_time_txt)
        tvCompanyName = findViewById(R.id.companynametxt)
        tvLoadOrNavganTypeLabel = findViewById(R.id.label_load_or_navgan_type)
        tvLoadOrNavganTypeValue = findViewById(R.id.load_type_txt)
        rowQuantityWeight = findViewById(R.id.row_quantity_weight)
        tvQuantityWeightBarLabel = findViewById(R.id.label_quantity_weight)
        tvQuantityWeightBarValue = findViewById(R.id.quantity_weight_bar_txt)
        rowLoadCounter = findViewById(R.id.row_load_counter)
        tvLoadCounterLabel = findViewById(R.id.label_load_counter)
        tvLoadCounterValue = findViewById(R.id.load_conter_txt)
        tvPrice = findViewById(R.id.price_txt)
        rowRequestedNavganLayout = findViewById(R.id.row_requested_navgan)
        tvNavganSingle = findViewById(R.id.navgan_type_single_txt)
        layoutNavganContainer = findViewById(R.id.navgan_type_container_layout)
        ratingBarCompany = findViewById(R.id.companyRatingBar)
        btnAction = findViewById(R.id.btn_request_load_transport)
        btnBack = findViewById(R.id.btn_back_to_load_list)
        labelStartBar = findViewById(R.id.label_start_bar)
    }

    /**
     * API 33 and above uses the typed getParcelableExtra. Older versions use the deprecated
     * untyped overload, with the target type inferred from currentLoadItem.
     */
    private fun loadDataFromIntent() {
        currentLoadItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_LOAD_ITEM, LoadItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_LOAD_ITEM)
        }
        loadStatusTypeFromIntent = intent.getStringExtra(EXTRA_LOAD_STATUS_TYPE)
        isLoadCompleted = intent.getBooleanExtra(EXTRA_IS_COMPLETED_LOAD, false)
        isLoadReserved = intent.getBooleanExtra(EXTRA_IS_RESERVED_LOAD, false)
    }

    /**
     * This only writes text, rating and one row visibility. Button state and the other row
     * visibilities are left to the setup methods that run afterwards.
     */
    private fun populateLoadDetails(load: LoadItem) {
        // اگر ریزرو بود از کل بلوک زیر صرف نظر کن
        if (isLoadReserved) {
            labelStartBar.text = "مکان(های) بارگیری:"
            // از فیلد sourceCity برای نمایش استفاده کن
            tvStartBar.text = load.sourceCity?.replace("-", ", ") ?: "نامشخص"
            tvEndBar.text = "نامشخص"
            tvPrice.text = "نامشخص"
        } else {
            // در غیر این صورت، منطق بارهای معمولی را اجرا کن
            labelStartBar.text = "مبدا:"
            // Text is shown when either part is non-blank, and null parts become empty. For
            // example, city null with ostan "Y" builds " (Y)", which trim turns into "(Y)"; city
            // "X" with ostan null gives "X ()".
            tvStartBar.text = when {
                !load.sourceCity.isNullOrBlank() || !load.sourceOstan.isNullOrBlank() ->
                    "${load.sourceCity ?: ""} (${load.sourceOstan ?: ""})".trim()
                else -> "-"
            }
            tvEndBar.text = when {
                !load.destinationCity.isNullOrBlank() || !load.destinationOstan.isNullOrBlank() ->
                    "${load.destinationCity ?: ""} (${load.destinationOstan ?: ""})".trim()
                else -> "-"
            }
            // A null or blank price shows "-". Otherwise the unit is chosen by idMohasebe: 1 and 2
            // get their own suffix, and any other value, including null, gets the plain currency
            // suffix.
            tvPrice.text = (load.price?.takeIf { it.isNotBlank() } ?: "-").let { priceText ->
                if (priceText != "-") {
                    val unit = when (load.idMohasebe) {
                        1 -> " تومان هر تن"
                        2 -> " تومان هر سرویس"
                        else -> " تومان" // Default unit
                    }
                    "$priceText$unit"
                } else {
                    "-"
                }
            }
        }
        // Each loading date and time field falls back to "-" when it is null or blank. The field
        // names are used exactly as LoadItem declares them.
        tvLoadingDate.text = load.بارگیریDate?.takeIf { it.isNotBlank() } ?: "-"
        tvLoadingStartTime.text = load.بارگیریTimeStart?.takeIf { it.isNotBlank() } ?: "-"
        tvLoadingEndTime.text = load.بارگیریTimeEnd?.takeIf { it.isNotBlank() } ?: "-"
        tvCompanyName.text = load.companyName?.takeIf { it.isNotBlank() } ?: "نامشخص"

        // In ELLAMBAR mode the value is packageKala, falling back to typeLoad when packageKala is
        // null or blank, and to "-" when typeLoad is null. Every other mode shows typeVasileApi.
        if (loadStatusTypeFromIntent == null && !isLoadCompleted && !isLoadReserved) { // ELLAMBAR
            tvLoadOrNavganTypeLabel.text = "نوع بار (کالا):"
            tvLoadOrNavganTypeValue.text = (load.packageKala?.takeIf { it.isNotBlank() } ?: load.typeLoad) ?: "-"
        } else { // HAML, NOBAT, COMPLETED, RESERVED
            tvLoadOrNavganTypeLabel.text = "نوع ناوگان شما:"
            tvLoadOrNavganTypeValue.text = load.typeVasileApi?.takeIf { it.isNotBlank() } ?: "-"
        }

        // This stays "-" when valueAval is null. idMohasebe 1 and 2 append a unit, 3 ignores the
        // value and shows a fixed word, and anything else shows the bare value. For example, 20
        // with idMohasebe 1 displays as 20 followed by the ton unit.
        var quantityWeightVal = "-"
        load.valueAval?.let { value ->
            quantityWeightVal = when (load.idMohasebe) {
                1 -> "$value تن"
                2 -> "$value سرویس"
                3 -> "مقطوع"
                else -> value.toString()
            }
        }
        tvQuantityWeightBarValue.text = quantityWeightVal

        // The condition matches the ELLAMBAR test above, with the extra requirement that
        // typeVasileApi is non-blank.
        if (loadStatusTypeFromIntent == null && !isLoadCompleted && !isLoadReserved && !load.typeVasileApi.isNullOrBlank()) {
            rowRequestedNavganLayout.visibility = View.VISIBLE
        } else {
            rowRequestedNavganLayout.visibility = View.GONE
        }

        // bagimandeBar is an Int here because it is passed straight to formatRemainingLoadText.
        // The trim removes the trailing space that the formatter leaves when the unit is empty,
        // for example idMohasebe 3 turning "7 " into "7".
        var remainingLoadDisplay = "-"
        load.bagimandeBar?.let { bagimandeVal ->
            remainingLoadDisplay = formatRemainingLoadText(bagimandeVal, load.idMohasebe)
        }
        tvLoadCounterValue.text = remainingLoadDisplay.trim()

        // A missing company rating shows as 2.5 stars.
        ratingBarCompany.rating = load.companyRating ?: 2.5f
    }

    /**
     * The branch order is the precedence rule. Reserved beats completed, completed beats any
     * status string, and ELLAMBAR applies only when all three are unset.
     */
    private fun setupUiBasedOnLoadSource() {
        when {
            isLoadReserved -> {
                Log.d(TAG, "Setting up UI for: RESERVED load")
                setupForReservedLoad()
            }
            isLoadCompleted -> {
                Log.d(TAG, "Setting up UI for: COMPLETED load")
                setupForCompletedLoad()
            }
            loadStatusTypeFromIntent != null -> { // Covers HAML, NOBAT
                Log.d(TAG, "Setting up UI for: HAMl/NOBAT load, Status: $loadStatusTypeFromIntent")
                setupForHamlOrNobatLoad()
            }
            else -> { // Covers ELLAMBAR (loadStatusTypeFromIntent is null)
                Log.d(TAG, "Setting up UI for: ELLAMBAR load")
                setupForEllamBar()
            }
        }
    }

    // this for Reserved
    private fun setupForReservedLoad() {
        // Clearing the listener as well as disabling the button means a later performClick from
        // the permission callback does nothing.
        rowQuantityWeight.visibility = View.GONE
        rowLoadCounter.visibility = View.GONE
        rowRequestedNavganLayout.visibility = View.GONE
        btnAction.text = "شما در صف رزرو قرار دارید"
        btnAction.isEnabled = false
        btnAction.setOnClickListener(null)
    }

    // Completed Load
    private fun setupForCompletedLoad() {
        // Unlike the other non-ELLAMBAR modes, completed loads keep the quantity row visible.
        rowQuantityWeight.visibility = View.VISIBLE
        rowLoadCounter.visibility = View.GONE
        rowRequestedNavganLayout.visibility = View.GONE

        btnAction.text = "این حمل به پایان رسیده است"
        btnAction.isEnabled = false
        btnAction.setOnClickListener(null)
    }

    // HAML or NOBAT loads
    private fun setupForHamlOrNobatLoad() {
        rowQuantityWeight.visibility = View.GONE
        rowLoadCounter.visibility = View.GONE
        rowRequestedNavganLayout.visibility = View.GONE

        // The match is on the exact, case-sensitive strings; any other value falls through to
        // else.
        when (loadStatusTypeFromIntent) {
            "NOBAT_PENDING" -> {
                btnAction.text = "در انتظار تخصیص نوبت"
                btnAction.isEnabled = false
                btnAction.setOnClickListener(null)
            }
            "HAML" -> {

                btnAction.text = "اتمام حمل و تخلیه"
                btnAction.isEnabled = true
                // HAML needs an extra confirmation dialog before completeHaulApiCall runs.
                btnAction.setOnClickListener {
                    showCompleteHaulConfirmationDialog()
                }
            }
            "NOBAT_ASSIGNED" -> {

                btnAction.text = "اعلام شروع بارگیری"
                btnAction.isEnabled = true
                btnAction.setOnClickListener {
                    // NOBAT_ASSIGNED calls the server directly, with no confirmation step.
                    startLoadingProcessApiCall()
                }
            }
            else -> {
                Log.w(TAG, "Unknown loadStatusType: $loadStatusTypeFromIntent. Falling back to default.")


                // Unknown statuses remove the button from the layout entirely instead of disabling
                // it.
                btnAction.visibility = View.GONE
            }
        }
    }

    private fun setupForEllamBar() {
        rowQuantityWeight.visibility = View.VISIBLE
        rowLoadCounter.visibility = View.VISIBLE

        // CHECK: Is the load remaining capacity zero or less?
        val remainingCapacity = currentLoadItem?.bagimandeBar
        // A null remaining capacity counts as available. Zero or any negative value, for example
        // -1, marks the load full and leaves the button disabled with no listener.
        if (remainingCapacity != null && remainingCapacity <= 0) {
            // The load is now full.
            btnAction.isEnabled = false // Disable the button
            btnAction.text = "ظرفیت این بار تکمیل شده است" // Update text to reflect status
            btnAction.setOnClickListener(null) // Remove any previous listeners
        } else {
            // Capacity is available, set up the button as usual.
            btnAction.isEnabled = true // Ensure it's enabled
            btnAction.text = "درخواست حمل این بار"
            btnAction.setOnClickListener {
                handleLoadRequest()
            }
        }
    }

    /**
     * Both callers pass values read from a non-null Location. A null is logged but not blocked,
     * and it would be passed on unchanged to sendNobatRequest.
     */
    private fun showConfirmationDialog(driverLat: Double?, driverLng: Double?) {
        Log.d(TAG, "Showing confirmation. Final location to be sent -> Lat: $driverLat, Lng: $driverLng")
        if (driverLat == null || driverLng == null) {
            Log.e(TAG, "CRITICAL: Lat/Lng is null right before sending to server!")
        }
        // Without a load there is nothing to confirm, so no dialog is shown.
        if (currentLoadItem == null) {
            return
        }

        AlertDialog.Builder(this)
            .setTitle("تایید درخواست حمل")
            .setMessage("آیا از درخواست حمل این بار (${currentLoadItem?.rahgiri}) اطمینان دارید؟")
            .setPositiveButton("بله، درخواست کن") { dialog, _ ->
                // Pass the coordinates down to the final step
                sendNobatRequest(driverLat, driverLng)
                dialog.dismiss()
            }
            .setNegativeButton("انصراف") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * This runs only after the driver confirms. It checks local data first, then sends one
     * asynchronous request whose callbacks update the button and the remaining-load counter.
     */
    private fun sendNobatRequest(driverLat: Double?, driverLng: Double?) {
        val sourceCode = currentLoadItem?.rahgiri
        // This guard is what lets the request below dereference rahgiri with !!.
        if (sourceCode.isNullOrBlank()) {
            Toast.makeText(this, "خطا: کد رهگیری بار نامعتبر است.", Toast.LENGTH_SHORT).show()
            return
        }

        // These profile and vehicle values are read from the MyAppPreferences file under these
        // keys; this class only reads them and never writes them.
        val sharedPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val driverPhone = sharedPrefs.getString("data_check_user_phone", null)
        val selfiePath = sharedPrefs.getString("data_app_driver_profile_selfi_adress", null)
        val driverName = sharedPrefs.getString("data_app_driver_profile_name", null)
        val driverFamily = sharedPrefs.getString("data_app_driver_profile_family", null)
        val navganPelak = sharedPrefs.getString("data_navgan_pelak", null)
        val navganType = sharedPrefs.getString("data_navgan_navgan_type", null)
        val takhliyeType = sharedPrefs.getString("data_navgan_takhliye_type", null)
        val komressDarb = sharedPrefs.getString("data_navgan_kompres_darb", null)
        val otaghBack = sharedPrefs.getString("data_navgan_otagh_back", null)

        // Every value except selfiePath must be non-blank. If any is missing, the driver gets a
        // toast and no request or progress dialog starts.
        if (driverPhone.isNullOrBlank() || driverName.isNullOrBlank() || driverFamily.isNullOrBlank() ||
            navganPelak.isNullOrBlank() || navganType.isNullOrBlank() || takhliyeType.isNullOrBlank() ||
            komressDarb.isNullOrBlank() || otaghBack.isNullOrBlank()) {
            Toast.makeText(this, "خطا: اطلاعات راننده یا ناوگان ناقص است. لطفاً پروفایل خود را تکمیل کنید.", Toast.LENGTH_LONG).show()
            return
        }

        // Both Retrofit callbacks below dismiss this dialog as their first step.
        showProgressDialog("در حال ارسال درخواست نوبت...")

        // The arguments are positional, so their order must match the requestLoadNobat parameter
        // list exactly.
        RetrofitClient.instance.requestLoadNobat(
            driverPhone, selfiePath, driverName, driverFamily, navganPelak,
            currentLoadItem!!.rahgiri!!, navganType, takhliyeType, komressDarb, otaghBack,
            driverLat, driverLng
        ).enqueue(object : Callback<NobatApiResponse> {
            // Retrofit on Android delivers this callback on the main thread, which is why it can
            // touch views and show toasts directly.
            override fun onResponse(call: Call<NobatApiResponse>, response: Response<NobatApiResponse>) {
                dismissProgressDialog()

                if (response.isSuccessful) {
                    val nobatResponse = response.body()
                    if (nobatResponse != null) {
                        // Case 1: Success — request registered, capacity may be updated
                        if (nobatResponse.success) {
                            Toast.makeText(this@DriverLoadDetailActivity, nobatResponse.message, Toast.LENGTH_LONG).show()
                            // Disabling the button without clearing its listener is enough to stop
                            // further taps, because a disabled button receives no clicks.
                            btnAction.isEnabled = false
                            btnAction.text = "درخواست شما ثبت شد"

                            // The counter shows the server's remaining units converted with toInt,
                            // while the full-capacity check compares the unconverted value against
                            // zero.
                            nobatResponse.responseData?.let { data ->
                                data.remainingLoadUnits?.let { remaining ->
                                    tvLoadCounterValue.text = formatRemainingLoadText(
                                        remaining.toInt(),
                                        this@DriverLoadDetailActivity.currentLoadItem?.idMohasebe
                                    )
                                    if (remaining <= 0) {
                                        btnAction.text = "ظرفیت این بار تکمیل شد"
                                    }
                                }
                            }
                        }
                        // Case 2: Error reported by the server
                        else {
                            // A success=false response shows the server's message in a dialog and
                            // leaves the button enabled, so the driver can try again.
                            showSimpleErrorDialog("خطای سرور", nobatResponse.message)
                        }
                    } else {
                        Toast.makeText(this@DriverLoadDetailActivity, "پاسخ سرور برای درخواست نوبت نامعتبر است.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // HTTP error — e.g., 400, 500
                    Toast.makeText(this@DriverLoadDetailActivity, "خطا در ارسال درخواست نوبت: ${response.code()}", Toast.LENGTH_LONG).show()
                }
            }

            // This runs when no usable response arrived, for example on a transport error or a
            // body that could not be parsed. Only a toast is shown and the button state is
            // unchanged.
            override fun onFailure(call: Call<NobatApiResponse>, t: Throwable) {
                dismissProgressDialog()
                // Case 3: Network failure — e.g., server unreachable
                Toast.makeText(this@DriverLoadDetailActivity, "خطای شبکه در ارسال درخواست نوبت: ${t.message}", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * This is used for the GPS, load-data, distance and server errors. The dialog can be dismissed
     * by tapping outside it.
     */
    private fun showSimpleErrorDialog(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("باشه") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The HAML button runs this first; completeHaulApiCall starts only from the positive button.
     */
    private fun showCompleteHaulConfirmationDialog() {
        // Ensure we have the necessary data before showing the dialog
        if (currentLoadItem == null) {
            return
        }

        // Show the confirmation dialog
        AlertDialog.Builder(this)
            .setTitle("تایید اتمام حمل")
            .setMessage("آیا از اتمام حمل و تخلیه این بار (${currentLoadItem?.rahgiri}) اطمینان دارید؟")
            .setPositiveButton("بله، تایید می‌کنم") { dialog, _ ->
                // If the driver confirms, make the API call to finalize the process.
                completeHaulApiCall()
                dialog.dismiss()
            }
            .setNegativeButton("انصراف") { dialog, _ ->
                // If the driver cancels, simply close the dialog.
                dialog.dismiss()
            }
            .show()
    }

    /**
     * This needs both rahgiri and the stored phone number. On server success it returns RESULT_OK
     * and closes the screen; on any other outcome the screen stays open with a toast.
     */
    private fun completeHaulApiCall() {
        val rahgiri = currentLoadItem?.rahgiri
        // The driver's phone number is read from shared preferences.
        val sharedPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val driverPhone = sharedPrefs.getString("data_check_user_phone", null)

        // Guard clauses to ensure we have the required data before making the call.
        if (rahgiri.isNullOrBlank()) {
            Toast.makeText(this, "خطا: کد رهگیری بار نامعتبر است.", Toast.LENGTH_SHORT).show()
            return
        }
        if (driverPhone.isNullOrBlank()) {
            Toast.makeText(this, "خطا: شماره موبایل شما یافت نشد.", Toast.LENGTH_LONG).show()
            return
        }

        showProgressDialog("در حال ثبت اتمام حمل...")

        RetrofitClient.instance.completeHaul(driverPhone, rahgiri)
            .enqueue(object : Callback<GenericApiResponse> {
                override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
                    dismissProgressDialog()

                    if (response.isSuccessful) {
                        val apiResponse = response.body()
                        if (apiResponse != null) {
                            // The server message is shown whether success is true or false; only
                            // success true closes the screen.
                            Toast.makeText(this@DriverLoadDetailActivity, apiResponse.message, Toast.LENGTH_LONG).show()
                            if (apiResponse.success) {
                                // The job is done. Set the result to OK to signal the previous activity.
                                setResult(Activity.RESULT_OK)
                                finish() // Close this detail screen.
                            }
                        } else {
                            Toast.makeText(this@DriverLoadDetailActivity, "پاسخ سرور نامعتبر است.", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@DriverLoadDetailActivity, "خطا در ارتباط با سرور: ${response.code()}", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
                    dismissProgressDialog()
                    Log.e(TAG, "Network Error on completeHaul: ${t.message}", t)
                    Toast.makeText(this@DriverLoadDetailActivity, "خطای شبکه: ${t.message}", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * For a nonzero amount the unit includes a "remaining" word, and for zero it does not. With
     * idMohasebe 3 the unit is empty, so 7 becomes "7 " with a trailing space, which
     * populateLoadDetails trims.
     */
    private fun formatRemainingLoadText(remaining: Int, mohasebeId: Int?): String {
        val unit = when (mohasebeId) {
            1 -> if (remaining == 0) "تن" else "تن مانده"
            2 -> if (remaining == 0) "سرویس" else "سرویس مانده"
            3 -> ""
            else -> {
                if (remaining == 0) "" else "مانده"
            }
        }
        return "$remaining $unit"
    }

    /**
     * This has the same guards and result handling as completeHaulApiCall, but calls
     * startLoadingProcess and is triggered directly by the NOBAT_ASSIGNED button.
     */
    private fun startLoadingProcessApiCall() {
        val rahgiri = currentLoadItem?.rahgiri
        val sharedPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val driverPhone = sharedPrefs.getString("data_check_user_phone", null)

        // The rahgiri check runs before the phone check, so with both missing only the
        // tracking-code toast is shown.
        if (rahgiri.isNullOrBlank()) {
            Toast.makeText(this, "خطا: کد رهگیری بار نامعتبر است.", Toast.LENGTH_SHORT).show()
            return
        }
        if (driverPhone.isNullOrBlank()) {
            Toast.makeText(this, "خطا: شماره موبایل شما یافت نشد.", Toast.LENGTH_LONG).show()
            return
        }

        showProgressDialog("در حال اعلام شروع بارگیری...")

        RetrofitClient.instance.startLoadingProcess(driverPhone, rahgiri)
            .enqueue(object : Callback<GenericApiResponse> {
                override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
                    dismissProgressDialog()

                    if (response.isSuccessful) {
                        val apiResponse = response.body()
                        if (apiResponse != null) {
                            Toast.makeText(this@DriverLoadDetailActivity, apiResponse.message, Toast.LENGTH_LONG).show()
                            if (apiResponse.success) {
                                // Set the result to OK so the previous activity can refresh its list.
                                setResult(Activity.RESULT_OK)
                                finish() // Close this detail screen.
                            }
                        } else {
                            Toast.makeText(this@DriverLoadDetailActivity, "پاسخ سرور نامعتبر است.", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@DriverLoadDetailActivity, "خطا در برقراری ارتباط با سرور: ${response.code()}", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
                    dismissProgressDialog()
                    Log.e(TAG, "Network Error on startLoadingProcess: ${t.message}", t)
                    Toast.makeText(this@DriverLoadDetailActivity, "خطای شبکه: ${t.message}", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * The first call inflates dialog_progress and builds a non-cancelable dialog. Later calls
     * reuse it, overwrite its message text, and show it only when it is not already showing, so a
     * location step followed by a request step keeps one dialog on screen.
     */
    private fun showProgressDialog(message: String) {
        if (progressDialog == null) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            val inflater = LayoutInflater.from(this)
            val progressBarLayout = inflater.inflate(R.layout.dialog_progress, null)

            // Message TextView inside the progress layout
            val progressMessage = progressBarLayout.findViewById<TextView>(R.id.tv_progress_message)
            progressMessage.text = message
            builder.setView(progressBarLayout)
            progressDialog = builder.create()
        }

        // Update the message on an existing dialog
        progressDialog?.findViewById<TextView>(R.id.tv_progress_message)?.text = message

        // The isShowing check avoids calling show twice when the location step hands straight over
        // to a request step.
        progressDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * This has no effect when the dialog was never built. The instance is kept so the next
     * showProgressDialog call reuses it.
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

}
