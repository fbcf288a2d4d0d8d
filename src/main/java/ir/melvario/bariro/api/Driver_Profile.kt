/*
 * Shows a driver's profile on screen using only values read from the private shared preferences
 * file "MyAppPreferences"; nothing is written back. onCreate inflates the layout, opens the
 * preferences, wires the toolbar, then calls populateUiWithData. That method reads each key
 * through getSafeString and hands a label and value to setupDetailItem, which fills the icon,
 * label and value of one included row. The preferences must be opened before any read, and
 * onCreate's order ensures this.
 */
package ir.melvario.bariro.api

import android.content.Context
import android.os.Bundle
import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import ir.melvario.bariro.R

class Driver_Profile : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_profile)

        // Must run before populateUiWithData, since every getSafeString call reads this field.
        sharedPref = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The safe call leaves a layout without a toolbar working; tapping navigation just closes
        // this screen.
        toolbar?.setNavigationOnClickListener {
            finish()
        }

        populateUiWithData()
    }

    private fun populateUiWithData() {
        // --- Basic Info ---
        val firstName = getSafeString("data_api_driver_data_name", "")
        val familyName = getSafeString("data_api_driver_data_family", "")
        // trim drops the joining space when one part is blank, so "Ali" and "" give "Ali"; when
        // both are blank the result is empty and the fixed fallback greeting is shown instead.
        val fullName = "$firstName $familyName".trim()
        findViewById<TextView>(R.id.tvNameFamily).text = when {
            fullName.isEmpty() -> "راننده محترم"
            else -> fullName
        }

        findViewById<TextView>(R.id.tvCodeMeli).text = "کد ملی: " + getSafeString("data_api_driver_data_code_meli", "-")
        findViewById<TextView>(R.id.tvNoKart).text = "کارت هوشمند: " + getSafeString("data_api_driver_data_no_kart", "-")

        val tvIsActive = findViewById<TextView>(R.id.tvIsActive)
        // Only the exact string "1" counts as active; an int 1 also qualifies because
        // getSafeString turns it into "1". A missing key defaults to "0" and gets the inactive
        // text, background and red colour.
        if (getSafeString("data_api_driver_data_is_active", "0") == "1") {
            tvIsActive.text = "فعال در راهداری"
            tvIsActive.setBackgroundResource(R.drawable.status_active_background)
            tvIsActive.setTextColor(ContextCompat.getColor(this, R.color.status_active_green))
        } else {
            tvIsActive.text = "غیرفعال در راهداری"
            tvIsActive.setBackgroundResource(R.drawable.status_inactive_background)
            tvIsActive.setTextColor(ContextCompat.getColor(this, R.color.status_inactive_red))
        }

        // --- Details List ---
        setupDetailItem(findViewById(R.id.itemFatherName), R.drawable.ic_person, "نام پدر", getSafeString("data_api_driver_data_father_name", null))
        // With a null default, a missing key comes back from getSafeString as "", which
        // setupDetailItem then shows as the not-registered placeholder.
        setupDetailItem(findViewById(R.id.itemBirthDate), R.drawable.ic_cake, "تاریخ تولد", getSafeString("data_api_driver_data_birth_date", null))
        setupDetailItem(findViewById(R.id.itemShomareShenasname), R.drawable.ic_document, "شماره شناسنامه", getSafeString("data_api_driver_data_shomare_shenasname", null))
        setupDetailItem(findViewById(R.id.itemTahsilatCode), R.drawable.ic_document, "کد تحصیلات", getSafeString("data_api_driver_data_tahsilat_code", null))
        setupDetailItem(findViewById(R.id.itemGozarnameNo), R.drawable.ic_document, "شماره گذرنامه", getSafeString("data_api_driver_data_gozarname_no", null))

        val provinceName = getSafeString("data_api_driver_data_province_name", "")
        val cityName = getSafeString("data_api_driver_data_city_name", "")

        // Combine them to create a readable location string.
        val fullLocation = when {
            // Province "Tehran" and city "Karaj" give "Tehran - Karaj"; with only one present that
            // one is used alone; with neither, null makes the row show the placeholder.
            provinceName.isNotEmpty() && cityName.isNotEmpty() -> "$provinceName - $cityName"
            provinceName.isNotEmpty() -> provinceName
            cityName.isNotEmpty() -> cityName
            else -> null
        }
        setupDetailItem(findViewById(R.id.itemShahrMahalSokonat), R.drawable.ic_location_city, "محل سکونت", fullLocation)

        // The state code item is not shown.
        findViewById<View>(R.id.itemStateCode)?.visibility = View.GONE

        setupDetailItem(findViewById(R.id.itemPhone), R.drawable.ic_phone, "شماره موبایل", getSafeString("data_api_driver_data_phone", null))
        setupDetailItem(findViewById(R.id.itemShomareGavahinameh), R.drawable.ic_license, "شماره گواهینامه", getSafeString("data_api_driver_data_shomare_gavahinameh", null))
        setupDetailItem(findViewById(R.id.itemCertificateEndDate), R.drawable.ic_calendar_check, "تاریخ انقضا گواهینامه", getSafeString("data_api_driver_data_certificate_end_date", null))
        setupDetailItem(findViewById(R.id.itemTarikhSodor), R.drawable.ic_calendar_today, "تاریخ صدور کارت هوشمند", getSafeString("data_api_driver_data_tarikh_sodor", null))
        setupDetailItem(findViewById(R.id.itemTarikhPayanEtebar), R.drawable.ic_calendar_check, "تاریخ پایان اعتبار کارت هوشمند", getSafeString("data_api_driver_data_tarikh_payan_etebar", null))
        setupDetailItem(findViewById(R.id.itemSalamatNo), R.drawable.ic_credit_card, "شماره کارت سلامت", getSafeString("data_api_driver_data_salamat_no", null))
        setupDetailItem(findViewById(R.id.itemSalamatDate), R.drawable.ic_calendar_today, "تاریخ پایان اعتبار کارت سلامت", getSafeString("data_api_driver_data_salamat_date", null))
        setupDetailItem(findViewById(R.id.itemDocNumber), R.drawable.ic_document, "شماره پرونده", getSafeString("data_api_driver_data_doc_number", null))
        setupDetailItem(findViewById(R.id.itemSomareBime), R.drawable.ic_document, "شماره بیمه", getSafeString("data_api_driver_data_somare_bime", null))

        // Codes "1" and "2" map to their labels; any other value, including the "0" default for a
        // missing key, shows the unknown label.
        val noveRanandehCode = getSafeString("data_api_driver_data_nove_ranandeh", "0")
        val noveRanandehText = when (noveRanandehCode) {
            "1" -> "پایه یک"
            "2" -> "پایه دو"
            else -> "نامشخص"
        }
        setupDetailItem(findViewById(R.id.itemNoveRanandeh), R.drawable.ic_truck, "نوع راننده", noveRanandehText)
        // The "0" default is not empty, so a missing rating shows 0 rather than the placeholder.
        setupDetailItem(findViewById(R.id.itemDriverStar), R.drawable.ic_star, "امتیاز راننده", getSafeString("data_api_driver_data_driver_star", "0"))

        // Same exact-"1" rule as the active flag; anything else reads as awaiting approval.
        val profileStatusText = if (getSafeString("data_api_driver_data_profile_status", "0") == "1") "تایید شده" else "در انتظار تایید"
        setupDetailItem(findViewById(R.id.itemProfileStatus), R.drawable.ic_check_circle, "وضعیت در باری رو", profileStatusText)
        setupDetailItem(findViewById(R.id.itemShobe), R.drawable.ic_location_city, "شعبه", getSafeString("data_api_driver_data_shobe", null))
        setupDetailItem(findViewById(R.id.itemMahaleDaryaft), R.drawable.ic_location_pin, "محل دریافت", getSafeString("data_api_driver_data_mahale_daryaft", null))
        setupDetailItem(findViewById(R.id.itemComments), R.drawable.ic_document, "پیام سازمان", getSafeString("data_api_driver_data_comments", null))
    }

    // Reads a string preference, falling back to an int value when the key was stored as a number.
    private fun getSafeString(key: String, defaultValue: String?): String {
        // getString throws ClassCastException when the key holds a non-String value; the int retry
        // covers numeric storage. The result is never null, because a null default becomes "".
        return try {
            sharedPref.getString(key, defaultValue) ?: defaultValue ?: ""
        } catch (e: ClassCastException) {
            try {
                sharedPref.getInt(key, 0).toString()
            } catch (e2: Exception) {
                // Reached when the stored type is neither String nor Int, for example a boolean,
                // long or float.
                defaultValue ?: ""
            }
        }
    }

    private fun setupDetailItem(includeView: View?, iconRes: Int, label: String, value: String?) {
        // A row id missing from the layout is skipped silently, so the other rows are still
        // filled.
        if (includeView == null) return
        // Empty values and the literal words "null" or "NOT", in any letter case, all show the
        // placeholder, so "Null" is shown as not registered.
        val finalValue = if (value.isNullOrEmpty() || value.equals("null", true) || value.equals("NOT", true)) "ثبت نشده" else value
        includeView.findViewById<ImageView>(R.id.ivIcon)?.setImageResource(iconRes)
        includeView.findViewById<TextView>(R.id.tvLabel)?.text = label
        includeView.findViewById<TextView>(R.id.tvValue)?.text = finalValue
    }
}
