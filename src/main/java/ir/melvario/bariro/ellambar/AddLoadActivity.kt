/*
 * Runs a form on which a company user enters a freight load, picks fleets and two map points, and
 * submits the load. onCreate builds the helpers, asks GeneralDataReadClass for settings and wires
 * the views. onSettingsLoaded then fills the dropdowns and pickers from the "MyAppPreferences"
 * SharedPreferences file. Submitting validates every field, shows a blocking progress dialog and
 * hands the values to MainBarUploader. Its callback either finishes the activity, shows an error,
 * or opens a charge dialog. Charging goes through ChargeRequester and WebViewActivity, and a
 * RESULT_OK from that screen reruns submitLoadData with whatever the form holds at that moment.
 */
package ir.melvario.bariro.ellambar

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import ir.melvario.bariro.GeneralDataReadClass
import ir.melvario.bariro.R
import ir.melvario.bariro.TimePickerHelper
import ir.melvario.bariro.driver.LocationHandler
import ir.melvario.bariro.driver.PersianDatePicker

import java.util.Locale

/**
 * Implements two listener interfaces, so the fleet dialog can report back through onFleetConfirmed
 * and the settings fetcher through onSettingsLoaded or onSettingsFailed.
 */
class AddLoadActivity : AppCompatActivity(), AddFleetDialogFragment.AddFleetDialogListener,
    GeneralDataReadClass.SettingsCallback {

    // Views
    private lateinit var companyNameField: TextView
    private lateinit var companyPhoneField: TextView
    private lateinit var actvKerayeKhales: AutoCompleteTextView
    private lateinit var actvKerayeNagdi: AutoCompleteTextView
    private lateinit var actvKerayeTon: AutoCompleteTextView
    private lateinit var etLoadingDate: TextInputEditText
    private lateinit var etLoadingStartTime: TextInputEditText
    private lateinit var etLoadingEndTime: TextInputEditText
    private lateinit var etTypeKalaDetails: TextInputEditText
    private lateinit var etFareAmount: TextInputEditText
    private lateinit var etTonnage: TextInputEditText

    private lateinit var actvLoadingProvince: AutoCompleteTextView
    private lateinit var actvLoadingCity: AutoCompleteTextView
    private lateinit var actvUnloadingProvince: AutoCompleteTextView
    private lateinit var actvUnloadingCity: AutoCompleteTextView
    private lateinit var btnConfirmLoad: MaterialButton

    private lateinit var recyclerViewSelectedFleets: RecyclerView
    private lateinit var selectedFleetsAdapter: SelectedFleetsAdapter
    /**
     * Only one progress dialog is tracked at a time. showProgressDialog dismisses any earlier one
     * before replacing this reference.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Held only so onDestroy can dismiss a charge dialog that is still open.
     */
    private var chargeDialog: AlertDialog? = null

    // Data holders
    private val loadingProvinceList = mutableListOf<String>()
    /**
     * These lists and maps are handed to the two LocationHandler instances in
     * setupLocationHandlers. This class never reads them itself and takes the chosen province and
     * city from the text fields instead.
     */
    private val loadingProvinceIdMap = mutableMapOf<String, Int>()
    private val loadingCityList = mutableListOf<String>()
    private val unloadingProvinceList = mutableListOf<String>()
    private val unloadingProvinceIdMap = mutableMapOf<String, Int>()
    private val unloadingCityList = mutableListOf<String>()
    /**
     * Appended in onFleetConfirmed, shrunk by the adapter's remove callback, required to be
     * non-empty by validateInputs, and passed as is to the uploader.
     */
    private val selectedFleetsList = mutableListOf<SelectedFleet>()

    // Uploaders and settings
    private lateinit var mainBarUploader: MainBarUploader
    private lateinit var appSettingsFetcher: GeneralDataReadClass

    /**
     * These stay null until loadAndApplyAppSettings runs. Of the six, only kerayeTonType1 is read
     * afterwards, by validateInputs, to decide whether tonnage is required.
     */
    private var kerayeKhalesType1: String? = null
    private var kerayeKhalesType2: String? = null
    private var kerayeNagdiType1: String? = null
    private var kerayeNagdiType2: String? = null
    private var kerayeTonType1: String? = null
    private var kerayeTonType2: String? = null

    private lateinit var chargeRequester: ChargeRequester

    // Map handling
    private var originLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null
    /**
     * Holds -1 while no picker is open. Each map button sets it just before launching, and the
     * result handler reads it to decide which point to store.
     */
    private var currentMapRequestCode: Int = -1

    /**
     * These codes are local tags only and are never put into the picker intent. They just route
     * the shared launcher's result.
     */
    private val REQUEST_CODE_ORIGIN = 1
    private val REQUEST_CODE_DESTINATION = 2

    /**
     * Registered as a field initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val mapResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val lat = data.getDoubleExtra("extra_latitude", 0.0)
                val lng = data.getDoubleExtra("extra_longitude", 0.0)
                val selectedPoint = LatLng(lat, lng)
                // Any other code, such as the initial -1, matches no branch, and the result is
                // dropped.
                when (currentMapRequestCode) {
                    REQUEST_CODE_ORIGIN -> {
                        originLatLng = selectedPoint
                        Toast.makeText(this, "مبدأ از روی نقشه انتخاب شد", Toast.LENGTH_SHORT).show()
                        Log.d(TAG, "مختصات مبدأ: $originLatLng")
                    }
                    REQUEST_CODE_DESTINATION -> {
                        destinationLatLng = selectedPoint
                        Toast.makeText(this, "مقصد از روی نقشه انتخاب شد", Toast.LENGTH_SHORT).show()
                        Log.d(TAG, "مختصات مقصد: $destinationLatLng")
                    }
                }
            }
        } else {
            // A cancelled pick leaves any point chosen earlier unchanged.
            Toast.makeText(this, "انتخاب موقعیت لغو شد", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On RESULT_OK this calls submitLoadData again, which re-reads and re-validates the form and
     * may come back to onPaymentRequired. On failure the progress dialog is hidden and the confirm
     * button re-enabled.
     */
    internal val paymentResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // این بلوک کد بعد از بسته شدن WebViewActivity اجرا می‌شود
        if (result.resultCode == Activity.RESULT_OK) {
            // اگر پرداخت موفقیت آمیز بود، نتیجه OK را از WebViewActivity دریافت می‌کنیم
            Toast.makeText(this, "پرداخت موفقیت آمیز بود! در حال تلاش مجدد برای ثبت بار...", Toast.LENGTH_LONG).show()
            // اکنون فرآیند ثبت بار را دوباره شروع کن
            submitLoadData() // <-- فراخوانی مجدد تابع ثبت بار
        } else {
            // اگر پرداخت ناموفق یا لغو شده بود
            Toast.makeText(this, "پرداخت ناموفق یا لغو شد. بار ثبت نشد.", Toast.LENGTH_LONG).show()
            hideProgressDialog() // اطمینان از مخفی شدن دیالوگ
        }
    }


    companion object {
        private const val TAG = "AddLoadActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_load)
        Log.d(TAG, "onCreate: شروع شد.")
        // The helpers are created before the settings request so that every later step can rely on
        // them.
        chargeRequester = ChargeRequester(this)
        mainBarUploader = MainBarUploader(this)
        appSettingsFetcher = GeneralDataReadClass(this)
        Log.d(TAG, "درخواست برای دریافت تنظیمات ارسال شد...")
        // The settings callbacks come back to this activity and write into views bound by
        // initializeViews below. Both callbacks wrap their work in runOnUiThread.
        appSettingsFetcher.fetchAndSaveAppSettings(this)
        initializeViews()
        setupRecyclerView()
        setupLocationHandlers()
        setupClickListeners()
        // Runs last so the two settings-driven dropdowns show loading hints until onSettingsLoaded
        // or onSettingsFailed replaces them.
        setupInitialDropdownStates()
    }

    private fun setupInitialDropdownStates() {
        Log.d(TAG, "تنظیم حالت اولیه برای Dropdown ها...")
        setupDropdownWithTwoOptions(actvKerayeKhales, null, null, "در حال بارگیری کرایه خالص...")
        setupDropdownWithTwoOptions(actvKerayeNagdi, null, null, "در حال بارگیری نوع کرایه...")
        val userPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // The ton dropdown is filled at once from values stored by an earlier fetch. Empty
        // defaults are dropped in setupDropdownWithTwoOptions, which then leaves only the hint.
        val defaultTon = userPrefs.getString("DashboardData_ton_service_1", "")
        val defaultService = userPrefs.getString("DashboardData_ton_service_2", "")
        setupDropdownWithTwoOptions(actvKerayeTon, defaultTon, defaultService, "محاسبه بر اساس")
    }

    /**
     * Re-runs the whole settings apply step, including picker setup and all three dropdowns, on
     * the UI thread.
     */
    override fun onSettingsLoaded() {
        runOnUiThread {
            Log.d(TAG, "تنظیمات با موفقیت بارگیری شد. در حال اعمال به UI...")
            loadAndApplyAppSettings()
        }
    }

    /**
     * On failure the two dropdowns keep no options, so a blank payment type will fail validation.
     * The ton dropdown keeps what setupInitialDropdownStates gave it.
     */
    override fun onSettingsFailed(errorMessage: String) {
        runOnUiThread {
            Log.e(TAG, "خطا در دریافت تنظیمات: $errorMessage")
            Toast.makeText(this, "خطا در دریافت تنظیمات برنامه: $errorMessage", Toast.LENGTH_LONG).show()
            setupDropdownWithTwoOptions(actvKerayeKhales, null, null, "خطا در بارگیری کرایه خالص")
            setupDropdownWithTwoOptions(actvKerayeNagdi, null, null, "خطا در بارگیری نوع کرایه")
        }
    }

    /**
     * Each id must exist in activity_add_load with a type that matches its field, or the cast
     * fails at runtime.
     */
    private fun initializeViews() {
        companyNameField = findViewById(R.id.et_company_name)
        companyPhoneField = findViewById(R.id.et_company_mobile)
        actvKerayeKhales = findViewById(R.id.actv_keraye_type)
        actvKerayeNagdi = findViewById(R.id.actv_payment_type)
        actvKerayeTon = findViewById(R.id.actv_calculation_basis)
        etLoadingDate = findViewById(R.id.et_loading_date)
        etLoadingStartTime = findViewById(R.id.et_loading_start_time)
        etLoadingEndTime = findViewById(R.id.et_loading_end_time)
        etTypeKalaDetails = findViewById(R.id.et_type_kala_details)
        etFareAmount = findViewById(R.id.et_fare_amount)
        etTonnage = findViewById(R.id.et_tonnage)
        actvLoadingProvince = findViewById(R.id.actv_loading_province)
        actvLoadingCity = findViewById(R.id.actv_loading_city)
        actvUnloadingProvince = findViewById(R.id.actv_unloading_province)
        actvUnloadingCity = findViewById(R.id.actv_unloading_city)
        btnConfirmLoad = findViewById(R.id.btn_confirm_navgan)
        recyclerViewSelectedFleets = findViewById(R.id.recycler_view_selected_fleets)
    }

    private fun setupClickListeners() {
        // Both map buttons open the same MapPickerActivity. Only currentMapRequestCode tells the
        // shared result handler which point is being chosen.
        findViewById<ImageButton>(R.id.btn_select_origin_from_map).setOnClickListener {
            currentMapRequestCode = REQUEST_CODE_ORIGIN
            val intent = Intent(this, MapPickerActivity::class.java)
            mapResultLauncher.launch(intent)
        }

        findViewById<ImageButton>(R.id.btn_select_destination_from_map).setOnClickListener {
            currentMapRequestCode = REQUEST_CODE_DESTINATION
            val intent = Intent(this, MapPickerActivity::class.java)
            mapResultLauncher.launch(intent)
        }

        // The picked fleet comes back through onFleetConfirmed, which this activity implements as
        // AddFleetDialogFragment.AddFleetDialogListener.
        findViewById<ImageButton>(R.id.btn_add_navgan).setOnClickListener {
            val dialogFragment = AddFleetDialogFragment()
            dialogFragment.show(supportFragmentManager, "AddFleetDialogFragment")
        }

        btnConfirmLoad.setOnClickListener {
            submitLoadData()
        }
    }

    private fun setupRecyclerView() {
        recyclerViewSelectedFleets.layoutManager = LinearLayoutManager(this)
        // The remove callback deletes the given position from selectedFleetsList and notifies the
        // adapter of that single removal.
        selectedFleetsAdapter = SelectedFleetsAdapter(selectedFleetsList) { _, position ->
            selectedFleetsList.removeAt(position)
            selectedFleetsAdapter.notifyItemRemoved(position)
        }
        recyclerViewSelectedFleets.adapter = selectedFleetsAdapter
    }

    /**
     * Two separate handlers, each with its own lists and map, so loading and unloading choices
     * never share data.
     */
    private fun setupLocationHandlers() {
        LocationHandler(
            this, actvLoadingProvince, actvLoadingCity,
            loadingProvinceList, loadingProvinceIdMap, loadingCityList
        ).loadProvinces()

        LocationHandler(
            this, actvUnloadingProvince, actvUnloadingCity,
            unloadingProvinceList, unloadingProvinceIdMap, unloadingCityList
        ).loadProvinces()
    }

    private fun loadAndApplyAppSettings() {
        // The date and time helpers are set up here, after settings arrive, rather than in
        // onCreate.
        val picker = PersianDatePicker(this)
        picker.showDatePicker(etLoadingDate)
        val timePickerHelper = TimePickerHelper(this)
        timePickerHelper.showTimePicker(etLoadingStartTime)
        timePickerHelper.showTimePicker(etLoadingEndTime)

        val userPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // The `?: ""` covers a null return, so the field text is never null.
        companyNameField.text = userPrefs.getString("data_app_company_user_company_name", "") ?: ""
        companyPhoneField.text = userPrefs.getString("data_app_company_user_phone", "") ?: ""

        // These reads default to null, unlike the "" default in setupInitialDropdownStates. A
        // missing key therefore yields no option.
        kerayeKhalesType1 = userPrefs.getString("DashboardData_keraye_1", null)
        kerayeKhalesType2 = userPrefs.getString("DashboardData_keraye_2", null)
        kerayeNagdiType1 = userPrefs.getString("DashboardData_type_keraye_1", null)
        kerayeNagdiType2 = userPrefs.getString("DashboardData_type_keraye_2", null)
        kerayeTonType1 = userPrefs.getString("DashboardData_ton_service_1", null)
        kerayeTonType2 = userPrefs.getString("DashboardData_ton_service_2", null)

        setupDropdownWithTwoOptions(actvKerayeKhales, kerayeKhalesType1, kerayeKhalesType2, "کرایه")
        setupDropdownWithTwoOptions(actvKerayeNagdi, kerayeNagdiType1, kerayeNagdiType2, "نوع پرداخت")
        setupDropdownWithTwoOptions(actvKerayeTon, kerayeTonType1, kerayeTonType2, "محاسبه بر اساس")
    }

    private fun setupDropdownWithTwoOptions(
        autoCompleteTextView: AutoCompleteTextView,
        option1: String?, option2: String?, dropdownName: String
    ) {
        // Null and blank options are dropped. For example, ("A", " ") gives ["A"], and (null, "")
        // gives an empty list.
        val options = listOfNotNull(option1?.takeIf { it.isNotBlank() }, option2?.takeIf { it.isNotBlank() })
        if (options.isEmpty()) {
            Log.w(TAG, "هیچ گزینه‌ای برای $dropdownName یافت نشد.")
            autoCompleteTextView.hint = dropdownName
            // Passing false as the filter flag clears the text without triggering filtering, so no
            // dropdown pops up.
            autoCompleteTextView.setText("", false)
            autoCompleteTextView.setAdapter(null)
        } else {
            // This branch sets a fresh adapter but leaves any text already typed or chosen in
            // place.
            val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, options)
            autoCompleteTextView.setAdapter(adapter)
            autoCompleteTextView.hint = dropdownName
        }
    }

    override fun onFleetConfirmed(
        vehicleTypeTitle: String?,
        vehicleTypeId: Int?,
        roomTypeTitles: List<String>,
        roomTypeIds: List<Int>
    ) {
        // Adds rows only when titles and ids are both non-empty and the same size. The ids are
        // used only for this check and are not stored.
        if (roomTypeTitles.isNotEmpty() && roomTypeIds.isNotEmpty() && roomTypeTitles.size == roomTypeIds.size) {
            val initialSize = selectedFleetsList.size
            for (i in roomTypeTitles.indices) {
                // Makes one row per room title, repeating the vehicle title. For example, vehicle
                // "X" with rooms [a, b] adds two rows, X/a and X/b.
                val newFleet = SelectedFleet(vehicleTypeTitle, roomTypeTitles[i])
                selectedFleetsList.add(newFleet)
            }
            // initialSize is the index of the first new row. With 3 existing rows and 2 new ones,
            // this notifies an insert of 2 rows at position 3.
            selectedFleetsAdapter.notifyItemRangeInserted(initialSize, roomTypeTitles.size)
            recyclerViewSelectedFleets.smoothScrollToPosition(selectedFleetsAdapter.itemCount - 1)
            Toast.makeText(this, "ناوگان '${vehicleTypeTitle ?: ""}' با اتاق بارهای ${roomTypeTitles.joinToString(", ")} اضافه شد", Toast.LENGTH_SHORT).show()
        } else if (vehicleTypeTitle != null && roomTypeTitles.isEmpty()) {
            // Reached when a vehicle is set but no rooms are chosen. A null vehicle with no rooms
            // falls through to the error toast below.
            Toast.makeText(this, "نوع وسیله نقلیه '$vehicleTypeTitle' انتخاب شد، اما هیچ نوع اتاق باری انتخاب نشد.", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "خطا در اضافه کردن ناوگان: اطلاعات اتاق بار معتبر نیست.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The dialog cannot be cancelled, and the confirm button stays disabled until
     * hideProgressDialog runs. This blocks a second submit while a request is in flight.
     */
    private fun showProgressDialog(message: String = "لطفا صبر کنید...") {
        progressDialog?.dismiss()
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_progress, null)
        val messageTextView: TextView = dialogView.findViewById(R.id.tv_progress_message)
        messageTextView.text = message
        builder.setView(dialogView)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog?.show()
        btnConfirmLoad.isEnabled = false
    }

    /**
     * Internal, and also called from onDestroy and the payment launcher. It always re-enables the
     * confirm button, even when no dialog is showing.
     */
    internal fun hideProgressDialog() {
        progressDialog?.dismiss()
        btnConfirmLoad.isEnabled = true
    }

    /**
     * Called from the confirm button and again from paymentResultLauncher after a successful
     * payment.
     */
    private fun submitLoadData() {
        val companyNameText = companyNameField.text.toString()
        val phoneText       = companyPhoneField.text.toString()
        val sourceOstanText = actvLoadingProvince.text.toString()
        val sourceCityText  = actvLoadingCity.text.toString()
        val destOstanText   = actvUnloadingProvince.text.toString()
        val destCityText    = actvUnloadingCity.text.toString()
        // Only the time, price and tonnage strings are converted to ASCII digits. The date text is
        // sent as entered.
        val dateBarText     = etLoadingDate.text.toString()
        val timeStartText   = etLoadingStartTime.text.toString().toEnglishDigits()
        val timeEndText     = etLoadingEndTime.text.toString().toEnglishDigits()
        val packageKalaText = etTypeKalaDetails.text.toString()
        val priceText       = etFareAmount.text.toString().toEnglishDigits()
        val calculationBasisSelectedText = actvKerayeTon.text.toString()
        val paymentTypeSelectedText = actvKerayeNagdi.text.toString()
        val tonnageText     = etTonnage.text.toString().toEnglishDigits()

        if (!validateInputs(
                companyNameText, phoneText, sourceOstanText, sourceCityText,
                destOstanText, destCityText, dateBarText, timeStartText, timeEndText,
                packageKalaText, priceText, calculationBasisSelectedText,
                paymentTypeSelectedText, tonnageText
            )
        ) {
            return
        }

        showProgressDialog("در حال ثبت بار و بررسی موجودی...")

        // The coordinates are nullable here, but validateInputs has already required both points,
        // so all four values are set.
        mainBarUploader.uploadBarData(
            companyNameText, phoneText, sourceOstanText, sourceCityText,
            destOstanText, destCityText, dateBarText, timeStartText, timeEndText,
            packageKalaText, priceText, calculationBasisSelectedText,
            paymentTypeSelectedText, tonnageText,
            selectedFleetsList,
            originLatLng?.latitude, originLatLng?.longitude,
            destinationLatLng?.latitude, destinationLatLng?.longitude,
            object : MainBarUploader.UploadCallback {
                // On success the activity finishes, dropping the form state.
                override fun onSuccess(rahgiri: String?, message: String?) {
                    runOnUiThread {
                        hideProgressDialog()
                        Toast.makeText(
                            this@AddLoadActivity,
                            "بار با موفقیت ثبت شد.\nکد رهگیری: ${rahgiri ?: "نامشخص"}",
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                    }
                }

                // Hides the progress dialog and shows the error, leaving the form as it is so the
                // user can submit again.
                override fun onError(message: String) {
                    runOnUiThread {
                        hideProgressDialog()
                        Toast.makeText(this@AddLoadActivity, "خطا: ${message ?: "خطای نامشخص"}", Toast.LENGTH_LONG).show()
                    }
                }

                // Hides the progress dialog, which re-enables the button, and then opens the
                // charge dialog with the server's figures.
                override fun onPaymentRequired(currentBalance: Float, requiredAmount: Float, redirectUrl: String, numberOfLoads: Int) {
                    runOnUiThread {
                        hideProgressDialog()
                        showChargeAccountDialog(currentBalance, requiredAmount, redirectUrl, numberOfLoads)
                    }
                }
            }
        )
    }

    private fun showChargeAccountDialog(currentBalance: Float, requiredAmount: Float, redirectUrl: String, numberOfLoads: Int) {
        // The shortfall to charge. For example, with required 50000 and balance 20000, it shows
        // 30000.
        val amountToCharge = requiredAmount - currentBalance

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_charge_account, null)

        val tvCurrentBalance = dialogView.findViewById<TextView>(R.id.tv_current_balance)
        val tvRequiredAmount = dialogView.findViewById<TextView>(R.id.tv_required_amount)
        val tvAmountToCharge = dialogView.findViewById<TextView>(R.id.tv_amount_to_charge)
        val btnCharge = dialogView.findViewById<MaterialButton>(R.id.btn_charge_account)
        val btnCancel = dialogView.findViewById<MaterialButton>(R.id.btn_cancel)

        // Locale.US with %,.0f gives ASCII digits, comma grouping and rounding. For example,
        // 1234567.6 becomes "1,234,568 تومان".
        tvCurrentBalance.text = String.format(Locale.US, "%,.0f تومان", currentBalance)
        tvRequiredAmount.text = String.format(Locale.US, "%,.0f تومان", requiredAmount)
        tvAmountToCharge.text = String.format(Locale.US, "%,.0f تومان", amountToCharge)

        val builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false) // کاربر نتواند با دکمه بازگشت ببندد

        val alertDialog = builder.create()
        chargeDialog = alertDialog
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnCharge.setOnClickListener {
            alertDialog.dismiss()
            showProgressDialog("در حال ایجاد لینک پرداخت...")

            // دریافت اطلاعات مورد نیاز برای ارسال به ChargeRequester
            val userPrefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            // A missing or non-numeric stored id becomes -1, which is still sent to requestCharge.
            val companyId = userPrefs.getString("data_app_company_user_id", "-1")?.toIntOrNull() ?: -1
            val companyPhone = userPrefs.getString("data_app_company_user_phone", "") ?: ""

            // Recomputed with the same formula as amountToCharge, so the charged figure matches
            // the one shown.
            val chargeAmount = (requiredAmount - currentBalance)

            // Toman to rial, with a minimum charge
            val amountInRials = (chargeAmount * 10).toInt().coerceAtLeast(10000)

            chargeRequester.requestCharge(
                amountInRials, companyPhone, companyId,
                object : ChargeRequester.ChargeCallback {
                    override fun onSuccess(paymentHtml: String) {
                        runOnUiThread {
                            hideProgressDialog()
                            Log.d(TAG, "Payment HTML received successfully.")

                            // فراخوانی WebViewActivity با استفاده از ActivityResultLauncher
                            val intent = Intent(this@AddLoadActivity, WebViewActivity::class.java)
                            intent.putExtra("extra_html_data", paymentHtml)
                            // The payment page's result comes back through paymentResultLauncher,
                            // which on success retries submitLoadData.
                            paymentResultLauncher.launch(intent) // فراخوانی لانچر
                        }
                    }

                    override fun onError(message: String) {
                        runOnUiThread {
                            hideProgressDialog()
                            Toast.makeText(
                                this@AddLoadActivity,
                                "خطا در ایجاد لینک پرداخت: $message",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            )
        }

        // Cancelling ends the flow. The load is not submitted, and the form stays filled in.
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
            hideProgressDialog()
            Toast.makeText(this, "عملیات ثبت بار لغو شد.", Toast.LENGTH_SHORT).show()
        }

        alertDialog.show()
    }


    /**
     * Checks every field instead of stopping at the first failure, so one toast lists all missing
     * items.
     */
    private fun validateInputs(
        companyNameText: String, phoneText: String, sourceOstanText: String, sourceCityText: String,
        destOstanText: String, destCityText: String, dateBarText: String, timeStartText: String, timeEndText: String,
        packageKalaText: String, priceText: String, calculationBasisSelectedText: String,
        paymentTypeSelectedText: String, tonnageText: String
    ): Boolean {
        var isValid = true
        val errorMessage = StringBuilder("لطفا موارد زیر را تکمیل کنید:\n")

        if (selectedFleetsList.isEmpty()) { isValid = false; errorMessage.append("- حداقل یک وسیله نقلیه انتخاب کنید\n") }
        if (companyNameText.isBlank()) { isValid = false; errorMessage.append("- نام شرکت اعلام کننده\n") }
        if (phoneText.isBlank()) { isValid = false; errorMessage.append("- شماره تماس اعلام کننده\n") }
        if (sourceOstanText.isBlank()) { isValid = false; errorMessage.append("- استان بارگیری\n") }
        if (sourceCityText.isBlank()) { isValid = false; errorMessage.append("- شهر بارگیری\n") }
        if (destOstanText.isBlank()) { isValid = false; errorMessage.append("- استان تخلیه\n") }
        if (destCityText.isBlank()) { isValid = false; errorMessage.append("- شهر تخلیه\n") }
        if (dateBarText.isBlank()) { isValid = false; errorMessage.append("- تاریخ بارگیری\n") }
        if (timeStartText.isBlank()) { isValid = false; errorMessage.append("- ساعت شروع بارگیری\n") }
        if (timeEndText.isBlank()) { isValid = false; errorMessage.append("- ساعت پایان بارگیری\n") }
        if (packageKalaText.isBlank()) { isValid = false; errorMessage.append("- نوع کالا و شرایط\n") }
        // For example, "۱۲۰۰۰" arrives as "12000" and passes. "12,000" or "0" fails because
        // toLongOrNull gives null or the value is not above zero.
        if (priceText.isBlank() || priceText.toLongOrNull() == null || priceText.toLong() <= 0) { isValid = false; errorMessage.append("- مبلغ کرایه (عدد صحیح و بزرگتر از صفر)\n") }
        if (calculationBasisSelectedText.isBlank()) { isValid = false; errorMessage.append("- محاسبه بر اساس\n") }
        if (paymentTypeSelectedText.isBlank()) { isValid = false; errorMessage.append("- نوع پرداخت\n") }
        // Tonnage is required only when the chosen basis equals kerayeTonType1. While that is
        // still null before settings load, the comparison is false and tonnage is not checked.
        if (calculationBasisSelectedText == kerayeTonType1) {
            if (tonnageText.isBlank() || tonnageText.toDoubleOrNull() == null || tonnageText.toDouble() <= 0.0) {
                isValid = false
                errorMessage.append("- مقدار بار (تناژ معتبر) برای محاسبه تنی\n")
            }
        }
        // Both points must come from the map picker. The province and city text alone is not
        // enough.
        if (originLatLng == null) { isValid = false; errorMessage.append("- مبدأ باید از روی نقشه انتخاب شود\n") }
        if (destinationLatLng == null) { isValid = false; errorMessage.append("- مقصد باید از روی نقشه انتخاب شود\n") }

        if (!isValid) {
            // trim removes the trailing newline left by the last appended item.
            Toast.makeText(this, errorMessage.toString().trim(), Toast.LENGTH_LONG).show()
        }
        return isValid
    }

    /**
     * Dismisses both dialogs so neither outlives the activity window. hideProgressDialog touches
     * btnConfirmLoad, which onCreate has already bound.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgressDialog()
        progressDialog = null
        chargeDialog?.dismiss()
        chargeDialog = null
    }

    /**
     * A member extension, usable only inside this class. It makes ten passes, one per digit, and
     * replaces both the Persian and the Arabic-Indic forms. For example, "۱۲:٣٠" becomes "12:30".
     */
    fun String.toEnglishDigits(): String {
        val persianNumbers = arrayOf("۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹")
        val arabicNumbers = arrayOf("٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩")
        var result = this
        for (i in persianNumbers.indices) {
            result = result.replace(persianNumbers[i], i.toString())
                .replace(arabicNumbers[i], i.toString())
        }
        return result
    }
}
