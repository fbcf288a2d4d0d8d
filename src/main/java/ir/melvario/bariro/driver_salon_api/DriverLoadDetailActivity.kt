/*
 * Shows the details of one load passed in by Intent and offers one action button whose label and
 * behaviour depend on the load's state: request it, announce start of loading, finish the haul, or
 * nothing. onCreate reads the extras and fills the views, then picks one setup branch that wires
 * btnAction to handleLoadRequest, startLoadingProcessApiCall or
 * showCompleteHaulConfirmationDialog. A request may first need a location fix within
 * currentLoad.kilometre of the load's source, taken through StandaloneLocationHelper, before the
 * Retrofit call. Finishing a haul runs a four-stage coroutine: upload offline points from the DAO,
 * send a final point, send an end-of-trip marker, then complete on the server. The flows share one
 * reusable progress dialog and the Main-bound activityScope, and onDestroy releases both.
 */
package ir.melvario.bariro.driver_salon_api

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import ir.melvario.bariro.R
import ir.melvario.bariro.common.LocationService
import ir.melvario.bariro.common.StandaloneLocationHelper
import ir.melvario.bariro.database.AppDatabase
import ir.melvario.bariro.database.OfflinePointDao
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each instance handles one load. Its state lives in fields filled in onCreate and read later by
 * the click handlers and network callbacks.
 */
class DriverLoadDetailActivity : AppCompatActivity() {

    /**
     * Parsed from EXTRA_LOAD_ITEM and not reassigned after onCreate. onCreate finishes the screen
     * if it is still null after parsing, and most actions return early when it is null.
     */
    private var currentLoadItem: LoadItem? = null
    /**
     * Taken from the extra or inferred in loadDataFromIntent. Only NOBAT_PENDING, HAML and
     * NOBAT_ASSIGNED get a button, and any non-null value switches the type row to the bargir
     * code.
     */
    private var loadStatusTypeFromIntent: String? = null
    /**
     * These three flags default to false when their extras are absent. setupUiBasedOnLoadSource
     * checks priority first, then reserved, then completed, so a load flagged both reserved and
     * completed is shown as reserved.
     */
    private var isLoadCompleted: Boolean = false
    private var isLoadReserved: Boolean = false
    private var isPriorityLoad: Boolean = false

    private lateinit var labelStartBar: TextView
    private lateinit var tvStartBar: TextView
    private lateinit var tvEndBar: TextView
    private lateinit var tvLoadingDate: TextView
    private lateinit var tvLoadingStartTime: TextView
    private lateinit var tvLoadingEndTime: TextView
    private lateinit var tvCompanyName: TextView
    private lateinit var tvLoadOrNavganTypeLabel: TextView
    private lateinit var tvLoadOrNavganTypeValue: TextView
    private lateinit var rowQuantityWeight: LinearLayout
    private lateinit var tvQuantityWeightBarValue: TextView
    private lateinit var rowLoadCounter: LinearLayout
    private lateinit var tvLoadCounterValue: TextView
    private lateinit var tvPrice: TextView
    private lateinit var rowRequestedNavganLayout: LinearLayout
    private lateinit var ratingBarCompany: RatingBar
    private lateinit var btnAction: Button
    private lateinit var btnBack: ImageButton

    /**
     * Counts non-security location failures in this screen instance, and a successful fix resets
     * it to 0. At 3 or more, handleLoadRequest skips the distance check and goes straight to
     * confirmation with null coordinates. The count is not saved, so a recreated activity starts
     * again at 0.
     */
    private var gpsFailureCounter = 0

    /**
     * Both are lazy, so the database is opened only when the finalization sync first touches the
     * DAO.
     */
    private val database: AppDatabase by lazy { AppDatabase.getDatabase(this) }
    private val offlinePointDao: OfflinePointDao by lazy { database.offlinePointDao() }
    /**
     * Bound to the main thread so dialogs can be touched directly, while blocking work moves with
     * withContext(Dispatchers.IO). onDestroy cancels it, which stops any location lookup or
     * finalization stage not yet run.
     */
    private val activityScope = CoroutineScope(Dispatchers.Main)
    /**
     * One dialog instance is reused by showProgressDialog, so each new stage message replaces the
     * old text instead of stacking dialogs.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Registered as a field initializer so it exists before the activity starts. On grant it
     * simulates a tap on btnAction, which re-enters the button's current listener
     * (handleLoadRequest on an open load); the permission check then passes and the location fetch
     * begins.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Log.d(TAG, "Location permission granted by user. Retrying the action.")
            btnAction.performClick()
        } else {
            Toast.makeText(this, "برای ادامه، دسترسی به موقعیت مکانی الزامی است.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_driver_load_details)
        // Views must be bound before populateLoadDetails and the setup methods write to them.
        initializeViews()
        loadDataFromIntent()
        btnBack.setOnClickListener { finish() }
        // Details are filled before setupUiBasedOnLoadSource because the setup branches override
        // row visibility that populateLoadDetails also sets.
        if (currentLoadItem != null) {
            populateLoadDetails(currentLoadItem!!)
            setupUiBasedOnLoadSource()
        } else {
            Toast.makeText(this, "خطا: اطلاعات بار یافت نشد.", Toast.LENGTH_LONG).show()
            Log.e(TAG, "LoadItem is null. Finishing activity.")
            finish()
        }
    }

    /**
     * Decides whether a location fix is needed before confirmation. The checks run in this order:
     * repeated-failure bypass, no distance limit, missing permission, then an actual fix. Example:
     * a null kilometre is treated as 0.0 and goes straight to confirmation with no coordinates,
     * while kilometre 10 with counter 1 and permission granted fetches a location.
     */
    private fun handleLoadRequest() {
        val currentLoad = currentLoadItem ?: return
        val requiredKilometre = currentLoad.kilometre ?: 0.0

        // With three or more failed fixes the distance rule is waived. The information dialog and
        // the confirmation dialog are both shown, the latter on top.
        if (requiredKilometre > 0 && gpsFailureCounter >= 3) {
            showSimpleErrorDialog(
                "تایید درخواست (بدون GPS)",
                "به دلیل ${gpsFailureCounter} بار عدم موفقیت در دریافت موقعیت مکانی، بررسی فاصله مکانی دور زده می‌شود. آیا ادامه می‌دهید؟"
            )
            showConfirmationDialog(null, null)
            return
        }
        if (requiredKilometre <= 0) {
            Log.d(TAG, "No distance limit (0). Bypassing GPS check.")
            showConfirmationDialog(null, null)
            return
        }
        // Without fine location the request stops here, and the launcher callback triggers the
        // button again once the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Location permission not granted. Requesting it now.")
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            return
        }

        // getCurrentLocationAndProceed shows the shared dialog again with its own text, so this
        // message is replaced at once.
        showProgressDialog("در حال دریافت موقعیت مکانی شما...")
        getCurrentLocationAndProceed()
    }

    /**
     * Fetches one fix on the IO dispatcher, then handles the Result on the main thread. Success
     * resets the failure counter and moves on to processRequestWithLocation. Failures whose
     * message marks a fake location are reported without counting. Other failures increment
     * gpsFailureCounter and either open the GPS settings prompt or show the error with the attempt
     * number.
     */
    private fun getCurrentLocationAndProceed() {
        showProgressDialog("در حال دریافت موقعیت مکانی از GPS...")
        activityScope.launch {
            try {
                val locationResult = withContext(Dispatchers.IO) {
                    StandaloneLocationHelper.getCurrentLocation(this@DriverLoadDetailActivity)
                }

                dismissProgressDialog() // هر دو حالت موفقیت و شکست باید پایان یابند

                locationResult.onSuccess { location ->
                    gpsFailureCounter = 0
                    Log.d(TAG, "✅ موقعیت دریافت شد: ${location.latitude}, ${location.longitude}")
                    processRequestWithLocation(location)
                }.onFailure { error ->
                    val isSecurityError = error.message?.contains("جعل") == true || error.message?.contains("Fake") == true

                    if (isSecurityError) {
                        showSimpleErrorDialog(
                            "خطای امنیتی (مکان‌یاب جعلی)",
                            error.message ?: "استفاده از برنامه‌های تغییر موقعیت مکانی شناسایی شد."
                        )
                    } else {
                        gpsFailureCounter++
                        Log.e(TAG, "❌ خطا: ${error.message}")

                        // When the GPS provider is off, the user is sent toward settings instead
                        // of seeing the raw error.
                        if (!StandaloneLocationHelper.isGpsEnabled(this@DriverLoadDetailActivity)) {
                            showEnableGpsDialog()
                        } else {
                            showSimpleErrorDialog(
                                "خطای GPS (تلاش $gpsFailureCounter از ۵)",
                                error.message ?: "موقعیت یافت نشد"
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                showSimpleErrorDialog("خطا", "خطای غیرمنتظره: ${e.message}")
            }
        }
    }

    /**
     * Reports only the GPS provider, so network-based location being on does not count.
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button. Opening settings leaves this
     * activity in the back stack, and nothing here retries on return; the user must tap the action
     * button again.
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
                Toast.makeText(this, "برای درخواست حمل، روشن کردن GPS الزامی است.", Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Branches on the same kilometre value as handleLoadRequest. A positive limit goes to the
     * distance check; otherwise the fix is passed straight to confirmation.
     */
    private fun processRequestWithLocation(driverLocation: Location) {
        val currentLoad = currentLoadItem ?: return
        val requiredKilometre = currentLoad.kilometre ?: 0.0

        if (requiredKilometre > 0) {
            verifyDistanceAndShowDialog(driverLocation, requiredKilometre)
        } else {
            Log.d(TAG, "No distance check needed. Proceeding directly to confirmation.")
            showConfirmationDialog(driverLocation.latitude, driverLocation.longitude)
        }
    }

    /**
     * Compares the straight-line distance from the fix to the load's source with the limit, and
     * the limit itself is allowed. Example: distanceTo returns 12,340 m, giving 12.34 km, which a
     * limit of 10 rejects and the message shows about 12.3 and a maximum of 10; a limit of 12.5
     * would accept it. If either source coordinate is null, no request is sent.
     */
    private fun verifyDistanceAndShowDialog(driverLocation: Location, requiredKilometre: Double) {
        // The only caller has already returned when the load is null.
        val currentLoad = currentLoadItem!!
        val sourceLat = currentLoad.sourceLat
        val sourceLng = currentLoad.sourceLng

        if (sourceLat != null && sourceLng != null) {
            // The provider string given to Location is only a label; distanceTo uses just the
            // latitude and longitude.
            val sourceLocation = Location("Source").apply {
                latitude = sourceLat
                longitude = sourceLng
            }

            val distanceInMeters = driverLocation.distanceTo(sourceLocation)
            val distanceInKm = distanceInMeters / 1000.0

            Log.d(TAG, "Verification: Distance is ${"%.2f".format(distanceInKm)} km. Limit is $requiredKilometre km.")

            if (distanceInKm <= requiredKilometre) {
                showConfirmationDialog(driverLocation.latitude, driverLocation.longitude)
            } else {
                val approxDistance = "%.1f".format(distanceInKm)
                // toInt truncates the limit for display, so 7.9 shows as 7 while the comparison
                // above used 7.9.
                val message = "شما خارج از محدوده مکانی برای انتخاب این بار هستید.\nفاصله شما تا مبدا: حدود $approxDistance کیلومتر\nحداکثر فاصله مجاز: ${requiredKilometre.toInt()} کیلومتر"
                showSimpleErrorDialog("خارج از محدوده", message)
            }
        } else {
            showSimpleErrorDialog("خطای اطلاعات بار", "مختصات مبدا برای این بار در سیستم ثبت نشده است.")
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The progress dialog is dismissed before the scope is cancelled so no window stays attached
     * to the finishing activity. Cancelling also stops finalization stages that have not yet run.
     */
    override fun onDestroy() {
        dismissProgressDialog()
        activityScope.cancel()
        super.onDestroy()
    }

    /**
     * Every lateinit view is bound here. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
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
        tvQuantityWeightBarValue = findViewById(R.id.quantity_weight_bar_txt)
        rowLoadCounter = findViewById(R.id.row_load_counter)
        tvLoadCounterValue = findViewById(R.id.load_conter_txt)
        tvPrice = findViewById(R.id.price_txt)
        rowRequestedNavganLayout = findViewById(R.id.row_requested_navgan)
        ratingBarCompany = findViewById(R.id.companyRatingBar)
        btnAction = findViewById(R.id.btn_request_load_transport)
        btnBack = findViewById(R.id.btn_back_to_load_list)
        labelStartBar = findViewById(R.id.label_start_bar)
    }

    /**
     * Reads all extras. Android 13 and later use the class-typed getParcelableExtra; older
     * versions use the deprecated untyped one. The boolean flags default to false.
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
        isPriorityLoad = intent.getBooleanExtra(EXTRA_IS_PRIORITY_LOAD, false)
        // When the caller gave no status and the load is neither completed nor reserved, the
        // status is inferred. A non-blank nobat gives NOBAT_ASSIGNED, otherwise a non-blank pelak
        // gives HAML, and otherwise it stays null and the load is treated as open. The priority
        // flag is not consulted here.
        if (loadStatusTypeFromIntent == null && !isLoadCompleted && !isLoadReserved) {
            if (currentLoadItem?.nobat?.isNotBlank() == true) loadStatusTypeFromIntent = "NOBAT_ASSIGNED"
            else if (currentLoadItem?.pelak?.isNotBlank() == true) loadStatusTypeFromIntent = "HAML"
        }
    }

    /**
     * Fills the text views from the load. Reserved loads show their loading places, with
     * destination and price shown as unknown; all others show source and destination as city
     * (province) and a priced amount.
     */
    private fun populateLoadDetails(load: LoadItem) {
        if (isLoadReserved) {
            labelStartBar.text = "مکان(های) بارگیری:"
            // Hyphen separators become a comma list, e.g. A-B-C shows as A, B, C. A null place
            // shows the unknown text.
            tvStartBar.text = load.loadingPlace?.replace("-", ", ") ?: "نامشخص"
            tvEndBar.text = "نامشخص"
            tvPrice.text = "نامشخص"
        } else {
            labelStartBar.text = "مبدا:"
            val sourceCity = load.sourceCity ?: ""
            val sourceProvince = load.sourceOstan ?: ""
            // Example: city and province both empty gives " ()", which removeSuffix strips to
            // empty and ifBlank turns into -. City X with no province gives X, and no city with
            // province Y gives (Y) after trim.
            val formattedSource = "$sourceCity ($sourceProvince)".removeSuffix(" ()").trim().ifBlank { "-" }
            tvStartBar.text = formattedSource

            val destProvince = load.destinationOstan ?: ""
            val destinationCity = load.destinationCity ?: ""
            val formattedDestination = "$destinationCity ($destProvince)".removeSuffix(" ()").trim().ifBlank { "-" }
            tvEndBar.text = formattedDestination

            // The unit follows idMohasebe: 1 is per ton, 2 is per service, anything else is plain
            // toman. For example, price 500 with idMohasebe 2 shows 500 followed by the
            // per-service unit. A blank or null price shows just -.
            val priceValue = load.price?.takeIf { it.isNotBlank() } ?: "-"
            tvPrice.text = if (priceValue != "-") {
                val unit = when (load.idMohasebe) {
                    1 -> "تومان هر تن"
                    2 -> "تومان هر سرویس"
                    else -> "تومان"
                }
                "$priceValue $unit"
            } else priceValue
        }
        tvLoadingDate.text = load.loadingDate?.takeIf { it.isNotBlank() } ?: "-"
        tvLoadingStartTime.text = load.loadingTimeStart?.takeIf { it.isNotBlank() } ?: "-"
        tvLoadingEndTime.text = load.loadingTimeEnd?.takeIf { it.isNotBlank() } ?: "-"
        tvCompanyName.text = load.companyName?.takeIf { it.isNotBlank() } ?: "نامشخص"

        // For loads with a status, reservation or completion, the row's label and value switch to
        // bargirCode. Open loads show packageKala instead.
        if (loadStatusTypeFromIntent != null || isLoadReserved || isLoadCompleted) {
            tvLoadOrNavganTypeLabel.text = "کد بارگیر شما:"
            tvLoadOrNavganTypeValue.text = load.bargirCode ?: "--"
        } else {
            tvLoadOrNavganTypeLabel.text = "نوع کالا:"
            tvLoadOrNavganTypeValue.text = load.packageKala ?: "--"
        }

        // idMohasebe 3 shows a fixed label and ignores the amount. Other values format valueAval
        // through toInt, e.g. 20 with idMohasebe 1 shows 20 followed by the ton unit. A null
        // valueAval shows -.
        val quantityWeightText = load.valueAval?.let {
            val quantity = it.toInt()
            when (load.idMohasebe) {
                1 -> "$quantity تن"
                2 -> "$quantity سرویس"
                3 -> "مقطوع"
                else -> quantity.toString()
            }
        } ?: "-"
        tvQuantityWeightBarValue.text = quantityWeightText

        // This only sets the row's initial state, and several setup branches hide it again.
        rowRequestedNavganLayout.visibility = if (loadStatusTypeFromIntent != null || isLoadCompleted || isLoadReserved) View.GONE else View.VISIBLE
        tvLoadCounterValue.text = load.bagimandeBar?.let { formatRemainingLoadText(it, load.idMohasebe) } ?: "-"

        // A missing rating shows as 2.5 stars instead of an empty bar.
        ratingBarCompany.rating = load.companyRating ?: 2.5f
    }

    /**
     * Picks exactly one branch, and the order sets precedence. A priority load always gets the
     * disabled priority button, even if it is also reserved or has a status.
     */
    private fun setupUiBasedOnLoadSource() {
        when {
            isPriorityLoad -> setupForPriorityLoad()
            isLoadReserved -> setupForReservedLoad()
            isLoadCompleted -> setupForCompletedLoad()
            loadStatusTypeFromIntent != null -> setupForHamlOrNobatLoad()
            else -> setupForEllamBar()
        }
    }

    /**
     * Only the button changes. The rows keep whatever visibility the layout and
     * populateLoadDetails gave them.
     */
    private fun setupForPriorityLoad() {
        btnAction.apply {
            isEnabled = false
            text = "نوع اخذ بار : فقط اولویت بندی"
            // performClick calls the listener even on a disabled button, so clearing it keeps the
            // permission callback from acting here.
            setOnClickListener(null)
        }
    }

    /**
     * Hides the quantity, counter and requested rows, matching the reduced details
     * populateLoadDetails shows for reservations.
     */
    private fun setupForReservedLoad() {
        rowQuantityWeight.visibility = View.GONE
        rowLoadCounter.visibility = View.GONE
        rowRequestedNavganLayout.visibility = View.GONE
        btnAction.apply {
            text = "شما در صف رزرو قرار دارید"
            isEnabled = false
            setOnClickListener(null)
        }
    }

    /**
     * Keeps the quantity row visible but hides the counter and requested rows, and disables the
     * button.
     */
    private fun setupForCompletedLoad() {
        rowQuantityWeight.visibility = View.VISIBLE
        rowLoadCounter.visibility = View.GONE
        rowRequestedNavganLayout.visibility = View.GONE
        btnAction.apply {
            text = "این حمل به پایان رسیده است"
            isEnabled = false
            setOnClickListener(null)
        }
    }

    /**
     * Maps the three known status strings to button behaviour. NOBAT_PENDING is disabled, HAML
     * opens the finish-haul confirmation, and NOBAT_ASSIGNED calls the start-loading API directly
     * with no confirmation dialog.
     */
    private fun setupForHamlOrNobatLoad() {
        rowQuantityWeight.visibility = View.GONE
        rowLoadCounter.visibility = View.GONE
        rowRequestedNavganLayout.visibility = View.GONE
        when (loadStatusTypeFromIntent) {
            "NOBAT_PENDING" -> btnAction.apply {
                text = "در انتظار تخصیص نوبت"
                isEnabled = false
                setOnClickListener(null)
            }
            "HAML" -> btnAction.apply {
                text = "اتمام حمل و تخلیه"
                isEnabled = true
                setOnClickListener { showCompleteHaulConfirmationDialog() }
            }
            "NOBAT_ASSIGNED" -> btnAction.apply {
                text = "اعلام شروع بارگیری"
                isEnabled = true
                setOnClickListener { startLoadingProcessApiCall() }
            }
            else -> {
                Log.w(TAG, "Unknown loadStatusType: $loadStatusTypeFromIntent. Falling back to default.")
                // An unrecognised status removes the button from the layout entirely.
                btnAction.visibility = View.GONE
            }
        }
    }

    /**
     * For open loads, requesting is enabled unless bagimandeBar is known and 0 or below. A null
     * bagimandeBar still allows requests.
     */
    private fun setupForEllamBar() {
        rowQuantityWeight.visibility = View.VISIBLE
        rowLoadCounter.visibility = View.VISIBLE
        if (currentLoadItem?.bagimandeBar != null && currentLoadItem!!.bagimandeBar!! <= 0) {
            btnAction.apply {
                isEnabled = false
                text = "ظرفیت این بار تکمیل شده است"
                setOnClickListener(null)
            }
        } else {
            btnAction.apply {
                isEnabled = true
                text = "درخواست حمل این بار"
                setOnClickListener { handleLoadRequest() }
            }
        }
    }

    /**
     * The last user check before the nobat request. Coordinates are null when the distance check
     * was skipped and are passed unchanged to sendNobatRequest.
     */
    private fun showConfirmationDialog(driverLat: Double?, driverLng: Double?) {
        val currentLoad = currentLoadItem ?: return
        AlertDialog.Builder(this)
            .setTitle("تایید درخواست حمل")
            .setMessage("آیا از درخواست حمل این بار (${currentLoad.rahgiri}) اطمینان دارید؟")
            .setPositiveButton("بله، درخواست کن") { dialog, _ ->
                sendNobatRequest(driverLat, driverLng)
                dialog.dismiss()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Sends the request with the driver's profile from MyAppPreferences, and phone, name and
     * family must all be non-blank or nothing is sent. On a success flag, the full LoadItem is
     * stored as JSON in LocationServicePrefs, together with rahgiri, phone and the rasad flag. The
     * screen then closes with RESULT_OK.
     */
    private fun sendNobatRequest(driverLat: Double?, driverLng: Double?) {
        // takeIf turns a blank rahgiri into null, so blank and missing values are rejected alike.
        val rahgiri = currentLoadItem?.rahgiri.takeIf { !it.isNullOrBlank() } ?: run {
            Toast.makeText(this, "خطا: کد رهگیری بار نامعتبر است.", Toast.LENGTH_SHORT).show()
            return
        }
        val sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val phone = sharedPref.getString(KEY_DRIVER_PHONE, null)
        val name = sharedPref.getString(KEY_DRIVER_NAME, null)
        val family = sharedPref.getString(KEY_DRIVER_FAMILY, null)

        if (phone.isNullOrBlank() || name.isNullOrBlank() || family.isNullOrBlank()) {
            Toast.makeText(this, "خطا: اطلاعات پروفایل شما کامل نیست.", Toast.LENGTH_LONG).show()
            return
        }
        showProgressDialog("در حال ارسال درخواست نوبت...")
        RetrofitClient.instance.requestLoadNobat(
            phone, name, family,
            rahgiri, driverLat, driverLng
        ).enqueue(object : Callback<NobatApiResponse> {
            override fun onResponse(call: Call<NobatApiResponse>, response: Response<NobatApiResponse>) {
                dismissProgressDialog()
                val apiResponse = response.body()
                // Success needs HTTP 2xx, a parsed body and a true success field. When the body
                // reports failure, its message is shown.
                if (response.isSuccessful && apiResponse != null && apiResponse.success) {

                    // The field is read again inside the callback; this class never clears it
                    // after onCreate.
                    val loadToSave = currentLoadItem!!
                    val loadJson = Gson().toJson(loadToSave)

                    val locationPrefs = getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE).edit()
                    locationPrefs.putString("active_load_json", loadJson)
                    locationPrefs.putString("active_rahgiri", loadToSave.rahgiri)
                    locationPrefs.putString("active_phone", phone)
                    locationPrefs.putBoolean("active_rasad_required", (loadToSave.rasad ?: 0) == 1)
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once. A LocationService started in this process therefore reads the new
                    // values.
                    locationPrefs.apply()
                    Log.d(TAG, "اطلاعات کامل بار فعال به صورت آفلاین ذخیره شد.")

                    // Continuous tracking only when the load requires monitoring (rasad == 1)
                    val rasadRequired = (loadToSave.rasad ?: 0) == 1
                    // Only loads with rasad equal to 1 start the foreground service, and a null
                    // rasad counts as 0.
                    if (rasadRequired) {
                        val serviceIntent = Intent(this@DriverLoadDetailActivity, LocationService::class.java)
                        ContextCompat.startForegroundService(this@DriverLoadDetailActivity, serviceIntent)
                        Log.d(TAG, "Continuous tracking started.")
                    }
                    Toast.makeText(this@DriverLoadDetailActivity, apiResponse.message, Toast.LENGTH_LONG).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // Falls back to a generic message when there is no body.
                    val errorMessage = apiResponse?.message ?: "خطا در ثبت نوبت"
                    showSimpleErrorDialog("خطا", errorMessage)
                }
            }

            // A network or conversion failure only shows a toast, and the user can tap again.
            override fun onFailure(call: Call<NobatApiResponse>, t: Throwable) {
                dismissProgressDialog()
                Toast.makeText(this@DriverLoadDetailActivity, "خطای شبکه", Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * A shared informational dialog whose only button closes it. Callers that return after showing
     * it leave their flow stopped.
     */
    private fun showSimpleErrorDialog(title: String, message: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("باشه") { dialog, _ -> dialog.dismiss() }.show()
    }

    /**
     * Confirmation for the HAML button. Yes runs the four-stage startFinalizationProcess, not
     * completeHaulApiCall.
     */
    private fun showCompleteHaulConfirmationDialog() {
        if (currentLoadItem == null) return
        AlertDialog.Builder(this).setTitle("تایید اتمام حمل")
            .setMessage("آیا از اتمام حمل و تخلیه این بار (${currentLoadItem?.rahgiri}) اطمینان دارید؟")
            .setPositiveButton("بله، تایید می‌کنم") { dialog, _ ->
                startFinalizationProcess()
                dialog.dismiss()
            }
            .setNegativeButton("انصراف", null).show()
    }

    /**
     * Marks the haul complete using phone and rahgiri. Unlike sendNobatRequest, success starts
     * LocationService whatever the load's rasad value. The service is expected to find rahgiri and
     * phone in LocationServicePrefs.
     */
    private fun completeHaulApiCall() {
        val rahgiri = currentLoadItem?.rahgiri.takeIf { !it.isNullOrBlank() } ?: run {
            Toast.makeText(this, "خطا: کد رهگیری بار نامعتبر است.", Toast.LENGTH_SHORT).show()
            return
        }
        val sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val phone = sharedPref.getString(KEY_DRIVER_PHONE, null)
        if (phone.isNullOrBlank()) {
            Toast.makeText(this, "خطا: شماره موبایل شما یافت نشد.", Toast.LENGTH_LONG).show()
            return
        }
        showProgressDialog("در حال ثبت اتمام حمل...")
        RetrofitClient.instance.completeHaul(phone, rahgiri)
            .enqueue(object : Callback<GenericApiResponse> {
                override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
                    dismissProgressDialog()
                    // The server message is shown whether or not success is true, and only a true
                    // success closes the screen.
                    if (response.isSuccessful) {
                        val apiResponse = response.body()
                        if (apiResponse != null) {
                            Toast.makeText(this@DriverLoadDetailActivity, apiResponse.message, Toast.LENGTH_LONG).show()
                            if (apiResponse.success) {
                                // ⭐️⭐️⭐️ مرحله ۱: اطلاعات کلیدی بار را در SharedPreferences ذخیره می‌کنیم ⭐️⭐️⭐️
                                val locationPrefs = getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE).edit()
                                locationPrefs.putString("active_rahgiri", rahgiri)
                                locationPrefs.putString("active_phone", phone)
                                locationPrefs.apply()
                                Log.d(TAG, "Active trip info saved to SharedPreferences.")

                                // ⭐️⭐️⭐️ مرحله ۲: بدون ارسال Extra، سرویس را صدا می‌زنیم ⭐️⭐️⭐️
                                val serviceIntent = Intent(this@DriverLoadDetailActivity, LocationService::class.java)
                                ContextCompat.startForegroundService(this@DriverLoadDetailActivity, serviceIntent)
                                Log.d(TAG, "LocationService started for rahgiri: $rahgiri")

                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        } else { Toast.makeText(this@DriverLoadDetailActivity, "پاسخ سرور نامعتبر است.", Toast.LENGTH_SHORT).show() }
                    } else { Toast.makeText(this@DriverLoadDetailActivity, "خطا در ارتباط با سرور: ${response.code()}", Toast.LENGTH_LONG).show() }
                }
                override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
                    dismissProgressDialog()
                    Log.e(TAG, "Network Error on completeHaul: ${t.message}", t)
                    Toast.makeText(this@DriverLoadDetailActivity, "خطای شبکه: ${t.message}", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Builds the remaining-amount text, dropping the remaining marker at 0. Example: 5 with
     * idMohasebe 1 gives 5 followed by the ton-remaining words, and 0 with idMohasebe 1 gives just
     * the ton unit. idMohasebe 3 yields the number followed by a trailing space.
     */
    private fun formatRemainingLoadText(remaining: Int, idMohasebe: Int?): String {
        val unit = when (idMohasebe) {
            1 -> if (remaining == 0) "تن" else "تن مانده"
            2 -> if (remaining == 0) "سرویس" else "سرویس مانده"
            3 -> ""
            else -> if (remaining == 0) "" else "مانده"
        }
        return "$remaining $unit"
    }

    /**
     * Uses the same checks as completeHaulApiCall but only reports the start of loading. On
     * success it closes with RESULT_OK and changes no preferences or services.
     */
    private fun startLoadingProcessApiCall() {
        val rahgiri = currentLoadItem?.rahgiri.takeIf { !it.isNullOrBlank() } ?: run {
            Toast.makeText(this, "خطا: کد رهگیری بار نامعتبر است.", Toast.LENGTH_SHORT).show()
            return
        }
        val sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val phone = sharedPref.getString(KEY_DRIVER_PHONE, null)
        if (phone.isNullOrBlank()) {
            Toast.makeText(this, "خطا: شماره موبایل شما یافت نشد.", Toast.LENGTH_LONG).show()
            return
        }
        showProgressDialog("در حال اعلام شروع بارگیری...")
        RetrofitClient.instance.startLoadingProcess(phone, rahgiri)
            .enqueue(object : Callback<GenericApiResponse> {
                override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
                    dismissProgressDialog()
                    if (response.isSuccessful) {
                        val apiResponse = response.body()
                        if (apiResponse != null) {
                            Toast.makeText(this@DriverLoadDetailActivity, apiResponse.message, Toast.LENGTH_LONG).show()
                            if (apiResponse.success) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        } else { Toast.makeText(this@DriverLoadDetailActivity, "پاسخ سرور نامعتبر است.", Toast.LENGTH_SHORT).show() }
                    } else { Toast.makeText(this@DriverLoadDetailActivity, "خطا در برقراری ارتباط با سرور: ${response.code()}", Toast.LENGTH_LONG).show() }
                }
                override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
                    dismissProgressDialog()
                    Log.e(TAG, "Network Error on startLoadingProcess: ${t.message}", t)
                    Toast.makeText(this@DriverLoadDetailActivity, "خطای شبکه: ${t.message}", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Creates the dialog on first use, with the message set on its inflated view. Later calls
     * update the text and show the dialog again if it was dismissed, so stage labels replace one
     * another in the same window.
     */
    private fun showProgressDialog(message: String) {
        if (progressDialog == null) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null)
            view.findViewById<TextView>(R.id.tv_progress_message).text = message
            builder.setView(view)
            progressDialog = builder.create()
        }
        // The ?. calls make this do nothing if the text view isn't found. On first creation the
        // text was already set above.
        progressDialog?.findViewById<TextView>(R.id.tv_progress_message)?.text = message
        if (progressDialog?.isShowing == false) {
            progressDialog?.show()
        }
    }

    /**
     * Finishes a haul in strict order, stopping with a dialog at the first failure: offline sync,
     * last fix, final point, end-of-trip marker, then the completion call. The network check comes
     * first so no stage starts offline. The finally block closes the progress dialog whether the
     * process returns early, fails or completes.
     */
    private fun startFinalizationProcess() {
        if (!isNetworkAvailable()) {
            showSimpleErrorDialog("خطای شبکه", "برای اتمام حمل، به اینترنت متصل شوید.")
            return
        }
        activityScope.launch {
            try {
                showProgressDialog("مرحله ۱ از ۴: در حال هماهنگ‌سازی نقاط آفلاین...")
                // Every stored point must be uploaded. A partial upload aborts the finish, leaving
                // the trip open while points remain local.
                val syncSuccess = syncAllOfflineData()
                if (!syncSuccess) {
                    showSimpleErrorDialog("خطا", "هماهنگ‌سازی نقاط آفلاین با شکست مواجه شد. لطفاً دوباره تلاش کنید.")
                    return@launch
                }
                showProgressDialog("مرحله ۲ از ۴: در حال ارسال آخرین موقعیت مکانی...")
                // A thrown exception is wrapped into a failed Result so both cases go through the
                // same branches below.
                val lastLocationResult = try {
                    StandaloneLocationHelper.getCurrentLocation(this@DriverLoadDetailActivity)
                } catch (e: Exception) {
                    Result.failure(e)
                }
                var lastLocation: Location? = null
                var isSecurityError = false
                var securityErrorMessage = ""
                // The lambda assigns to a captured var. Because of that capture, the compiler
                // cannot smart-cast lastLocation later, hence the !! below.
                lastLocationResult.onSuccess { loc ->
                    lastLocation = loc
                }.onFailure { error ->
                    val message = error.message ?: ""
                    if (message.contains("جعل") || message.contains("Fake")) {
                        isSecurityError = true
                        securityErrorMessage = message.ifEmpty { "خطای امنیتی: جعل موقعیت جغرافیایی شناسایی شد." }
                    }
                }
                if (isSecurityError) {
                    showSimpleErrorDialog("خطای امنیتی (مکان‌یاب جعلی)", securityErrorMessage)
                    return@launch
                }
                // Non-security failures leave lastLocation null and end up here, so a missing fix
                // also stops the process.
                if (lastLocation != null) {
                    sendFinalLocationPoint(lastLocation!!, "FINAL_LOCATION_POINT")
                } else {
                    showSimpleErrorDialog("خطا", "آخرین موقعیت مکانی شما یافت نشد. لطفاً از روشن بودن GPS اطمینان حاصل کنید.")
                    return@launch
                }
                showProgressDialog("مرحله ۳ از ۴: در حال ثبت پایان مسیر...")
                // These two helpers return silently when rahgiri or the stored phone is missing.
                // executeCompleteHaulOnServer throws instead, which lands in the catch below.
                sendEndOfTripMarker()
                showProgressDialog("مرحله ۴ از ۴: در حال ثبت نهایی اتمام حمل...")
                executeCompleteHaulOnServer()
            } catch (e: Exception) {
                Log.e(TAG, "An error occurred during finalization process", e)
                showSimpleErrorDialog("خطای سیستمی", "فرآیند با خطا مواجه شد: ${e.message}")
            } finally {
                dismissProgressDialog()
            }
        }
    }

    /**
     * Uploads all stored offline points in one blocking call on IO and deletes those the server
     * lists in syncedUuids. It returns true only when the table is empty afterwards. Example: 10
     * stored and 7 UUIDs returned leaves 3 and yields false, while an empty table returns true
     * with no request. HTTP errors and exceptions return false and keep every point.
     */
    private suspend fun syncAllOfflineData(): Boolean = withContext(Dispatchers.IO) {
        val points = offlinePointDao.getAllPoints()
        if (points.isEmpty()) {
            Log.d(TAG, "No offline points to sync. Proceeding.")
            return@withContext true
        }
        try {
            val response = RetrofitClient.instance.syncLocationUpdates(points).execute()
            if (response.isSuccessful) {
                val syncedUuids = response.body()?.syncedUuids
                if (!syncedUuids.isNullOrEmpty()) {
                    offlinePointDao.deletePointsByUuids(syncedUuids)
                    Log.d(TAG, "${syncedUuids.size} points synced and deleted from local DB.")
                }
                return@withContext offlinePointDao.getAllPoints().isEmpty()
            } else {
                Log.e(TAG, "Sync failed with server error: ${response.code()}")
                return@withContext false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Sync failed with network exception", e)
            return@withContext false
        }
    }

    /**
     * Wraps the helper, turning a failed Result or an exception into null and logging the
     * exception.
     */
    private suspend fun getCurrentLocation(): Location? {
        return try {
            StandaloneLocationHelper.getCurrentLocation(this).getOrNull()
        } catch (e: Exception) {
            Log.e(TAG, "خطا در دریافت موقعیت", e)
            null
        }
    }

    /**
     * Reads rahgiri and phone first and stamps the fix with its own time. These are then passed to
     * the five-argument sendFinalLocationPoint on the IO dispatcher.
     */
    private suspend fun sendFinalLocationPoint(location: Location, eventType: String) {
        val rahgiri = currentLoadItem?.rahgiri ?: return
        // Uses the same key value as KEY_DRIVER_PHONE, written here as a literal.
        val phone = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("data_check_user_phone", null) ?: return
        // Locale.ENGLISH keeps ASCII digits whatever the device locale. The time zone is the
        // device default, and the stamp is the fix time, not the time of sending.
        val recordedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(location.time))
        withContext(Dispatchers.IO) {
            sendFinalLocationPoint(phone, rahgiri, location, eventType, recordedAt)
        }
    }

    /**
     * Built like sendFinalLocationPoint, but stamped with the current clock because there is no
     * fix.
     */
    private suspend fun sendEndOfTripMarker() {
        val rahgiri = currentLoadItem?.rahgiri ?: return
        val phone = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("data_check_user_phone", null) ?: return
        val recordedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
        withContext(Dispatchers.IO) {
            sendEndOfTripMarker(phone, rahgiri, recordedAt)
        }
    }

    /**
     * Unlike the two helpers above, missing data throws here, so startFinalizationProcess reports
     * it in its catch.
     */
    private suspend fun executeCompleteHaulOnServer() {
        val rahgiri = currentLoadItem?.rahgiri ?: throw Exception("Rahgiri is null")
        val phone = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("data_check_user_phone", null) ?: throw Exception("Driver phone is null")
        withContext(Dispatchers.IO) {
            executeCompleteHaulOnServer(phone, rahgiri)
        }
    }

    /**
     * True only for an active network with Wi-Fi or cellular transport; other transports such as
     * Ethernet count as unavailable. It does not check that the internet is actually reachable.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * Dismissing keeps the instance so showProgressDialog can reuse it.
     */
    private fun dismissProgressDialog() { progressDialog?.dismiss() }

    /**
     * The extra keys are public so callers can build the Intent. The driver keys name entries read
     * from MyAppPreferences.
     */
    companion object {
        const val EXTRA_LOAD_ITEM = "extra_load_item_key"
        const val EXTRA_LOAD_STATUS_TYPE = "LOAD_STATUS_TYPE"
        const val EXTRA_IS_COMPLETED_LOAD = "is_completed_load"
        const val EXTRA_IS_RESERVED_LOAD = "is_reserved_load"
        const val EXTRA_IS_PRIORITY_LOAD = "is_priority_load"
        private const val TAG = "DriverLoadDetail"
        private const val PREFS_NAME = "MyAppPreferences"
        private const val KEY_DRIVER_PHONE = "data_check_user_phone"
        private const val KEY_DRIVER_NAME = "data_api_driver_data_name"
        private const val KEY_DRIVER_FAMILY = "data_api_driver_data_family"
        private const val END_OF_TRIP_LAT_LNG = 99.0
    }
}
