/*
 * Builds a driver dashboard from values cached in SharedPreferences: name, phone, logo, status,
 * service counts, driver and fleet ratings, and a fleet list parsed from a JSON string.
 * loadAndDisplayDriverInfo is the single rendering path; onCreate calls it once, and
 * refreshDashboardData calls it again after DashboardDataReadClass finishes fetching. Choosing or
 * deleting a fleet posts a form through OkHttp, enqueued via Firebase Performance, and each
 * callback hops to the UI thread before touching views or preferences. fleetList and
 * selectedFleetId are shared state, and fleet rows are inflated in fleetList order so later passes
 * can pair each row with its fleet by index.
 */
package ir.melvario.bariro.dashboard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R
import ir.melvario.bariro.api.Driver_Profile
import ir.melvario.bariro.api.Navgan_Profile

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DriverProfileDashboardMenuActivity : BaseActivity() {

    /**
     * One fleet parsed from the cached JSON, made Parcelable by hand; writeToParcel and
     * createFromParcel must use the same field order (id, active flag, then the eight strings), so
     * a new field has to be added to both in the same position.
     */
    data class FleetInfo(
        val id: Int, val isActive: Boolean, val plq1: String, val plq2: String, val plq3: String,
        val serial: String, val country: String, val isActiveCode: String, val bariroStatus: String,
        val navganStar: String = ""
    ) : Parcelable {
        /**
         * All three plq parts must be non-blank; serial and country may be empty. For example,
         * country "C", serial "12", plq parts "34", "B", "567" give "C 12 - 34 B 567"; any blank
         * plq part gives the fixed fallback text instead.
         */
        val formattedPlate: String get() = if (plq1.isNotBlank() && plq2.isNotBlank() && plq3.isNotBlank()) "$country $serial - $plq1 $plq2 $plq3" else "پلاک نامعتبر"
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Boolean is written as 1 or 0, and createFromParcel turns it back into a Boolean
            // by comparing the int with zero.
            parcel.writeInt(id); parcel.writeInt(if (isActive) 1 else 0); parcel.writeString(plq1)
            parcel.writeString(plq2); parcel.writeString(plq3); parcel.writeString(serial)
            parcel.writeString(country); parcel.writeString(isActiveCode); parcel.writeString(bariroStatus)
            parcel.writeString(navganStar)
        }
        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
         * needs.
         */
        companion object CREATOR : Parcelable.Creator<FleetInfo> {
            /**
             * The !! on each read holds because writeToParcel only writes non-null Kotlin Strings;
             * the reads must follow the exact write order.
             */
            override fun createFromParcel(parcel: Parcel): FleetInfo = FleetInfo(parcel.readInt(), parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<FleetInfo?> = arrayOfNulls(size)
        }
    }

    private lateinit var sharedPref: SharedPreferences
    private lateinit var dashboardReader: DashboardDataReadClass

    private lateinit var imgLogo: ImageView
    private lateinit var tvDriverFullName: TextView
    private lateinit var tvDriverMobile: TextView
    private lateinit var tvDriverStatus: TextView
    private lateinit var containerFleets: LinearLayout
    private lateinit var btnAddNewFleet: AppCompatButton
    private lateinit var btnDriverProfile: AppCompatButton
    private lateinit var btnNavgan: AppCompatButton

    private lateinit var tvTodayServices: TextView
    private lateinit var tvInTransitServices: TextView
    private lateinit var tvWeeklyServices: TextView
    private lateinit var tvMonthlyServices: TextView
    private lateinit var tvYearlyServices: TextView
    private lateinit var tvTotalServices: TextView

    // ویوهای امتیازدهی
    private lateinit var ratingBarDriver: RatingBar
    private lateinit var ratingBarFleet: RatingBar
    private lateinit var tvDriverRatingValue: TextView
    private lateinit var tvFleetRatingValue: TextView

    /**
     * Replaced as a whole on every loadAndDisplayFleets; its index order is the order of the rows
     * in containerFleets.
     */
    private var fleetList: List<FleetInfo> = listOf()
    /**
     * -1 means no fleet is selected; it is set from preferences on load, after a successful server
     * switch, or by the Navgan button fallback.
     */
    private var selectedFleetId: Int = -1

    /**
     * One client is shared by both the fleet-switch and delete requests.
     */
    private val okHttpClient = OkHttpClient()

    /**
     * Registered as a field initializer so it exists before the activity starts. Only RESULT_OK
     * triggers a refresh; a cancelled add leaves the list as it is.
     */
    private val addNewFleetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            Toast.makeText(this, "در حال به‌روزرسانی لیست ناوگان...", Toast.LENGTH_SHORT).show()
            refreshDashboardData()
        }
    }

    /**
     * The order matters: sharedPref and the views must exist before loadAndDisplayDriverInfo reads
     * and writes them, and the click listeners depend on fleetList being filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_dashboard_menu)
        sharedPref = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        dashboardReader = DashboardDataReadClass(this)
        initializeViews()
        loadAndDisplayDriverInfo()
        setupButtonClickListeners()
    }

    private fun initializeViews() {
        imgLogo = findViewById(R.id.imgLogo)
        tvDriverFullName = findViewById(R.id.tvDriverFullName)
        tvDriverMobile = findViewById(R.id.tvDriverMobile)
        tvDriverStatus = findViewById(R.id.tvDriverStatus)
        containerFleets = findViewById(R.id.containerFleets)
        btnAddNewFleet = findViewById(R.id.btnAddNewFleet)
        btnDriverProfile = findViewById(R.id.btnDriverProfile)
        btnNavgan = findViewById(R.id.btnnavgan)
        tvTodayServices = findViewById(R.id.driverTodayShippedValue)
        tvInTransitServices = findViewById(R.id.driverInTransitValue)
        tvWeeklyServices = findViewById(R.id.driverWeeklyShippedValue)
        tvMonthlyServices = findViewById(R.id.driverMonthlyShippedValue)
        tvYearlyServices = findViewById(R.id.driverYearlyShippedValue)
        tvTotalServices = findViewById(R.id.driverTotalShippedValue)

        // پیوند با ویوهای امتیازدهی
        ratingBarDriver = findViewById(R.id.driverRatingBar)
        ratingBarFleet = findViewById(R.id.fleetRatingBar)
        tvDriverRatingValue = findViewById(R.id.tvDriverRatingValue)
        tvFleetRatingValue = findViewById(R.id.tvFleetRatingValue)
    }

    private fun loadAndDisplayDriverInfo() {
        val driverName = sharedPref.getString("data_api_driver_data_name", "")
        val driverLastName = sharedPref.getString("data_api_driver_data_family", "")
        // The name falls back to the default label only when both parts are empty; if only one is
        // set, it prints with a stray space, e.g. "A " for name "A" and an empty family name.
        tvDriverFullName.text = if (driverName.isNullOrEmpty() && driverLastName.isNullOrEmpty()) "راننده" else "$driverName $driverLastName"
        tvDriverMobile.text = sharedPref.getString("data_api_driver_data_phone", "...")
        val logoUrl = sharedPref.getString("data_general_setting_app_logo_url", "") ?: ""
        // Glide uses the same bundled drawable as placeholder and error image, so a slow or failed
        // download still shows the default logo.
        if (logoUrl.isNotEmpty()) {
            Glide.with(this)
                .load(logoUrl)
                .placeholder(R.drawable.logo2).error(R.drawable.logo2).into(imgLogo)
        } else {
            imgLogo.setImageResource(R.drawable.logo2)
        }
        // loadAndDisplayFleets must run before updateFleetRatingDisplay below, since that method
        // reads the fleetList and selectedFleetId it sets.
        displayDriverStatus()
        loadAndDisplayFleets()

        // Counts are stored as strings and shown unparsed; a missing key shows "0".
        val todayServices = sharedPref.getString("today_services", "0") ?: "0"
        val inTransitServices = sharedPref.getString("in_transit_services", "0") ?: "0"
        val weeklyServices = sharedPref.getString("weekly_services", "0") ?: "0"
        val monthlyServices = sharedPref.getString("monthly_services", "0") ?: "0"
        val yearlyServices = sharedPref.getString("yearly_services", "0") ?: "0"
        val totalServices = sharedPref.getString("total_services", "0") ?: "0"
        tvTodayServices.text = todayServices
        tvInTransitServices.text = inTransitServices
        tvWeeklyServices.text = weeklyServices
        tvMonthlyServices.text = monthlyServices
        tvYearlyServices.text = yearlyServices
        tvTotalServices.text = totalServices

        // بارگذاری و نمایش امتیاز راننده
        val driverStarString = sharedPref.getString("data_api_driver_data_driver_star", "5") ?: "5"
        // A missing or non-numeric value falls back to 5.0 stars, so "abc" renders as a full
        // rating.
        val driverStars = driverStarString.toFloatOrNull() ?: 5.0f
        ratingBarDriver.rating = driverStars
        // Locale.US keeps a dot as the decimal separator on any device locale; "4.5" shows as
        // "4.50".
        tvDriverRatingValue.text = String.format(Locale.US, "%.2f", driverStars)

        // بارگذاری و نمایش امتیاز ناوگان
        updateFleetRatingDisplay()
    }

    // تابع نمایش امتیاز ناوگان
    private fun updateFleetRatingDisplay() {
        val selectedFleet = fleetList.find { it.id == selectedFleetId }
        // اولویت با امتیاز ناوگان انتخاب‌شده، در غیر این صورت از مقدار ذخیره شده استفاده کن
        val fleetStarString = selectedFleet?.navganStar?.takeIf { it.isNotEmpty() }
            ?: sharedPref.getString("data_api_navgan_data_navgan_star", "0.0")
            ?: "0.0"

        // A selected fleet with an empty navganStar and a stored "3.7" shows 3.70; a value that is
        // not a number, such as "x", shows 0.00.
        val fleetStars = fleetStarString.toFloatOrNull() ?: 0.0f
        ratingBarFleet.rating = fleetStars
        tvFleetRatingValue.text = String.format(Locale.US, "%.2f", fleetStars)
    }

    private fun displayDriverStatus() {
        // Only the exact string "1" counts as active; a missing key or any other value shows the
        // inactive text in red.
        val isActive = sharedPref.getString("data_api_driver_data_is_active", "0") == "1"
        if (isActive) {
            tvDriverStatus.text = "هوشمند راننده فعال"
            tvDriverStatus.setTextColor(ContextCompat.getColor(this, R.color.status_active_green))
        } else {
            tvDriverStatus.text = "هوشمند راننده غیرفعال"
            tvDriverStatus.setTextColor(ContextCompat.getColor(this, R.color.status_inactive_red))
        }
    }

    private fun loadAndDisplayFleets() {
        // The default "[]" parses to an empty list, which leads to the "no fleet" message below.
        val fleetsJsonString = sharedPref.getString("data_all_fleets_json", "[]")
        // getInt, getBoolean or getJSONObject throw on a missing or wrong-typed field, and the
        // catch then empties the whole list; fleetList is only assigned after the loop, so it is
        // never left half-filled.
        try {
            val jsonArray = JSONArray(fleetsJsonString)
            val fleets = mutableListOf<FleetInfo>()
            for (i in 0 until jsonArray.length()) {
                val fleetObj = jsonArray.getJSONObject(i)
                fleets.add(
                    FleetInfo(
                        id = fleetObj.getInt("id"),
                        isActive = fleetObj.getBoolean("is_active"),
                        plq1 = fleetObj.optString("plq1", ""),
                        plq2 = fleetObj.optString("plq2", ""),
                        plq3 = fleetObj.optString("plq3", ""),
                        serial = fleetObj.optString("shomare_serial_plaque", ""),
                        country = fleetObj.optString("nove_plaque", "ایران"),
                        isActiveCode = fleetObj.optString("is_active_code", "0"),
                        bariroStatus = fleetObj.optString("navgan_status", "0"),
                        navganStar = fleetObj.optString("navgan_star", "")
                    )
                )
            }
            this.fleetList = fleets
        } catch (e: JSONException) {
            Log.e("FleetParsing", "Error parsing fleet JSON", e)
            this.fleetList = emptyList()
        }

        // The stored active id wins even if no fleet in the list has that id, in which case no
        // radio is checked. A missing or non-numeric value becomes -1, then the first fleet with
        // is_active true is used, and -1 again if there is none.
        val lastInteractedId = sharedPref.getString("data_check_user_active_navgan_id", "-1")?.toIntOrNull() ?: -1
        this.selectedFleetId = if (lastInteractedId != -1) lastInteractedId else (fleetList.find { it.isActive }?.id ?: -1)

        // Clearing first keeps re-renders after a refresh from stacking duplicate rows.
        containerFleets.removeAllViews()
        if (fleetList.isEmpty()) {
            val noFleetTextView = TextView(this).apply {
                text = "هیچ ناوگانی برای شما ثبت نشده است."
                setPadding(16, 32, 16, 32)
                gravity = Gravity.CENTER
            }
            containerFleets.addView(noFleetTextView)
        } else {
            fleetList.forEach { fleet ->
                val fleetView = LayoutInflater.from(this).inflate(R.layout.item_fleet_row, containerFleets, false)
                val tvPlate = fleetView.findViewById<TextView>(R.id.tvPlate)
                val radioSelectFleet = fleetView.findViewById<RadioButton>(R.id.radioSelectFleet)
                val tvFleetStatus = fleetView.findViewById<TextView>(R.id.tvFleetStatus)
                val tvDelete = fleetView.findViewById<TextView>(R.id.tvDelete)
                tvPlate.text = fleet.formattedPlate
                radioSelectFleet.isChecked = fleet.id == selectedFleetId
                radioSelectFleet.setOnClickListener {
                    // Tapping the fleet that is already selected sends no request; otherwise
                    // selectedFleetId changes only after the server confirms.
                    if (selectedFleetId == fleet.id) return@setOnClickListener
                    changeActiveFleetOnServer(fleet)
                }
                // The status label follows isActiveCode, while the default selection above follows
                // the isActive boolean; the two can differ.
                if (fleet.isActiveCode == "1") {
                    tvFleetStatus.text = "فعال"
                    tvFleetStatus.setTextColor(ContextCompat.getColor(this, R.color.status_active_green))
                } else {
                    tvFleetStatus.text = "غیرفعال"
                    tvFleetStatus.setTextColor(ContextCompat.getColor(this, R.color.status_inactive_red))
                }
                tvDelete.setOnClickListener { showDeleteConfirmationDialog(fleet) }
                containerFleets.addView(fleetView)
            }
        }
    }

    private fun changeActiveFleetOnServer(fleet: FleetInfo) {
        val url = "https://backend.example/api/php/dashboard_driver_login_form/update_active_fleet.php"
        // Without a stored phone no request is sent; the user gets a toast and the method returns.
        val phone = sharedPref.getString("data_api_driver_data_phone", null) ?: run {
            Toast.makeText(this, "خطا: اطلاعات کاربر یافت نشد.", Toast.LENGTH_SHORT).show()
            return
        }
        val requestBody = FormBody.Builder().add("phone", phone).add("fleet_id", fleet.id.toString()).build()
        val request = Request.Builder().url(url).post(requestBody).build()
        Toast.makeText(this, "در حال تغییر ناوگان فعال...", Toast.LENGTH_SHORT).show()
        // Callbacks run on an OkHttp background thread. The body is read there, since string()
        // consumes a one-shot stream, and only the UI work is posted to the main thread.
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { Toast.makeText(this@DriverProfileDashboardMenuActivity, "خطای شبکه: ${e.message}", Toast.LENGTH_LONG).show() }
            }
            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()
                runOnUiThread {
                    if (response.isSuccessful && responseBody != null) {
                        try {
                            val json = JSONObject(responseBody)
                            // A missing "status" or "message" key throws JSONException, which the
                            // catch below reports as a response-processing error.
                            if (json.getString("status") == "success") {
                                Toast.makeText(this@DriverProfileDashboardMenuActivity, "ناوگان فعال به ${fleet.formattedPlate} تغییر کرد.", Toast.LENGTH_SHORT).show()
                                // The new id, and the star when it is non-empty, are saved so the
                                // next loadAndDisplayFleets picks the same selection. apply writes
                                // to disk asynchronously, but the in-memory values are updated at
                                // once, so the refresh reads them.
                                val editor = sharedPref.edit()
                                editor.putString("data_check_user_active_navgan_id", fleet.id.toString())
                                if (fleet.navganStar.isNotEmpty()) {
                                    editor.putString("data_api_navgan_data_navgan_star", fleet.navganStar)
                                }
                                editor.apply()
                                selectedFleetId = fleet.id
                                updateRadioButtons()
                                updateFleetRatingDisplay() // بروزرسانی امتیاز ناوگان
                                // refreshDashboardData later rebuilds every row from preferences,
                                // so the local radio and rating updates just above only cover the
                                // wait until that finishes.
                                refreshDashboardData()
                            } else { Toast.makeText(this@DriverProfileDashboardMenuActivity, "خطا: ${json.getString("message")}", Toast.LENGTH_LONG).show() }
                        } catch (jsonEx: JSONException) { Toast.makeText(this@DriverProfileDashboardMenuActivity, "خطای پردازش پاسخ سرور", Toast.LENGTH_SHORT).show() }
                    } else { Toast.makeText(this@DriverProfileDashboardMenuActivity, "خطای سرور", Toast.LENGTH_SHORT).show() }
                }
            }
        })
    }

    /**
     * Pairs child i with fleetList[i], which relies on loadAndDisplayFleets adding exactly one row
     * per fleet, in list order.
     */
    private fun updateRadioButtons() {
        for (i in 0 until containerFleets.childCount) {
            val view = containerFleets.getChildAt(i)
            val radioButton = view.findViewById<RadioButton>(R.id.radioSelectFleet)
            val itemCorrespondingFleet = fleetList[i]
            radioButton.isChecked = (itemCorrespondingFleet.id == selectedFleetId)
        }
    }

    /**
     * The negative button has a null listener, so it only closes the dialog; deletion runs only
     * after the user confirms.
     */
    private fun showDeleteConfirmationDialog(fleet: FleetInfo) {
        AlertDialog.Builder(this)
            .setTitle("حذف ناوگان")
            .setMessage("آیا از حذف پلاک ${fleet.formattedPlate} اطمینان دارید؟")
            .setPositiveButton("بله، حذف کن") { dialog, _ ->
                deleteFleet(fleet.id)
                dialog.dismiss()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Needs the stored phone like the fleet switch. The server message is shown whatever the
     * status, but only "success" triggers a refresh. The message is read before status, so a reply
     * without "message" shows the parse-error toast even when it succeeded.
     */
    private fun deleteFleet(fleetId: Int) {
        val phone = sharedPref.getString("data_api_driver_data_phone", null) ?: run {
            Toast.makeText(this, "خطا: اطلاعات کاربر یافت نشد.", Toast.LENGTH_SHORT).show()
            return
        }
        val url = "https://backend.example/api/php/register_api_rah/delete_fleet.php"
        val requestBody = FormBody.Builder().add("phone", phone).add("fleet_id", fleetId.toString()).build()
        val request = Request.Builder().url(url).post(requestBody).build()
        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) { runOnUiThread { Toast.makeText(this@DriverProfileDashboardMenuActivity, "خطای شبکه: ${e.message}", Toast.LENGTH_SHORT).show() } }
            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()
                runOnUiThread {
                    if (response.isSuccessful && responseBody != null) {
                        try {
                            val json = JSONObject(responseBody)
                            val message = json.getString("message")
                            Toast.makeText(this@DriverProfileDashboardMenuActivity, message, Toast.LENGTH_LONG).show()
                            if (json.getString("status") == "success") {
                                refreshDashboardData()
                            }
                        } catch (jsonEx: JSONException) { Toast.makeText(this@DriverProfileDashboardMenuActivity, "خطای پردازش پاسخ", Toast.LENGTH_SHORT).show() }
                    } else { Toast.makeText(this@DriverProfileDashboardMenuActivity, "خطای سرور", Toast.LENGTH_SHORT).show() }
                }
            }
        })
    }

    private fun setupButtonClickListeners() {
        btnDriverProfile.setOnClickListener {
            val intent = Intent(this, Driver_Profile::class.java)
            startActivity(intent)
        }
        btnNavgan.setOnClickListener {
            // When nothing is selected but fleets exist, the first fleet is chosen in memory only,
            // not saved to preferences. For example, with fleets of ids 7 and 9 and no selection,
            // id 7 is sent as FLEET_ID.
            if (selectedFleetId == -1 && fleetList.isNotEmpty()) {
                selectedFleetId = fleetList[0].id
            }
            if (selectedFleetId == -1) {
                Toast.makeText(this, "ابتدا باید یک ناوگان ثبت کنید.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent(this, Navgan_Profile::class.java)
            intent.putExtra("FLEET_ID", selectedFleetId)
            startActivity(intent)
        }
        btnAddNewFleet.setOnClickListener {
            val intent = Intent(this, AddNewFleetActivity::class.java)
            addNewFleetLauncher.launch(intent)
        }
    }

    /**
     * The callback may arrive off the main thread, so the whole screen, fleet rows included, is
     * rebuilt from SharedPreferences on the UI thread before the confirmation toast.
     */
    private fun refreshDashboardData() {
        dashboardReader.fetchDashboardData {
            runOnUiThread {
                loadAndDisplayDriverInfo()
                Toast.makeText(this, "اطلاعات به‌روزرسانی شد", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
