/*
 * Shows the profile of one fleet vehicle: it works out which vehicle id to show, finds that
 * vehicle's data as a JSONObject, and fills a header and a list of detail rows from it. onCreate
 * tries sources in order: an Int intent extra, the same extra as a String, the active-vehicle id
 * in preferences, then the single stored vehicle id. findFleetById searches a cached JSON array
 * first and then falls back to buildFallbackFleetJsonFromPreferences. Every lookup reads
 * sharedPref, so it must be assigned before any of them runs. If no id or no data is found, the
 * activity shows a toast and finishes.
 */
package ir.melvario.bariro.api

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Navgan_Profile : BaseActivity() {

    /**
     * Assigned at the start of onCreate; reading it from findFleetById or the fallback builder
     * before that would throw UninitializedPropertyAccessException.
     */
    private lateinit var sharedPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navgan_profile)

        sharedPref = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)

        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener { finish() }

        // ** MANTAGHE ASLI BRAY DARYAFTE ID NAVGAN **
        var fleetId = intent.getIntExtra("FLEET_ID", -1)
        // -1 marks "not found yet". getIntExtra returns it when the extra is missing or was put as
        // another type, so a String extra is tried next: "42" becomes 42, while "abc" or a missing
        // extra stays -1.
        if (fleetId == -1) {
            fleetId = intent.getStringExtra("FLEET_ID")?.toIntOrNull() ?: -1
        }
        if (fleetId == -1) {
            // The active vehicle id wins over the single stored vehicle id; the second key is read
            // only when the first is missing or not numeric.
            val activeId = sharedPref.getString("data_check_user_active_navgan_id", null)?.toIntOrNull()
            if (activeId != null) {
                fleetId = activeId
            } else {
                fleetId = sharedPref.getString("data_api_navgan_data_id", null)?.toIntOrNull() ?: -1
            }
        }

        // finish() does not stop onCreate, so the return is needed to keep findFleetById from
        // running with -1.
        if (fleetId == -1) {
            Toast.makeText(this, "خطا: شناسه ناوگان مشخص نیست.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        val selectedFleetJson = findFleetById(fleetId)

        if (selectedFleetJson != null) {
            populateUiWithData(selectedFleetJson)
        } else {
            Toast.makeText(this, "خطا: اطلاعات ناوگان انتخابی در حافظه یافت نشد.", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Searches in two layers and returns the first match, or null. A malformed array, or an
     * element that is not an object, raises JSONException; the catch logs it and moves on to the
     * second layer, even if part of the array was already scanned.
     */
    private fun findFleetById(fleetId: Int): JSONObject? {
        // Rooyekard 1: Peyda kardan dar list-e kamel
        val fleetsJson = sharedPref.getString("data_all_fleets_json", null)
        if (!fleetsJson.isNullOrEmpty()) {
            try {
                val fleets = JSONArray(fleetsJson)
                for (i in 0 until fleets.length()) {
                    val fleetItem = fleets.getJSONObject(i)
                    // optInt turns a numeric string such as "7" into 7 and gives 0 when "id" is
                    // missing, so an item without an id matches only when fleetId is 0. With
                    // duplicate ids, the earliest item wins.
                    if (fleetItem.optInt("id") == fleetId) {
                        return fleetItem
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Rooyekard 2: Peyda kardan dar list-e single
        val singleFleetId = sharedPref.getString("data_api_navgan_data_id", null)?.toIntOrNull()
        // Compares an Int? with an Int; a missing or non-numeric stored id is null and never
        // matches.
        if (singleFleetId == fleetId) {
            // Agar ID peyda shod, yek object dorost misazim
            return buildFallbackFleetJsonFromPreferences()
        }

        return null // Dar layehaye bala peyda nashod
    }
    /**
     * Rebuilds a vehicle object from separate preference keys, using the same key names that
     * populateUiWithData reads. Every value, "id" included, is stored as a String. The flag
     * defaults are "0" so that missing flags show as inactive, unapproved or failed.
     */
    private fun buildFallbackFleetJsonFromPreferences(): JSONObject {
        return JSONObject().apply {
            put("id", sharedPref.getString("data_api_navgan_data_id", ""))
            put("plq1", sharedPref.getString("data_api_navgan_data_plq1", ""))
            put("plq2", sharedPref.getString("data_api_navgan_data_plq2", ""))
            put("plq3", sharedPref.getString("data_api_navgan_data_plq3", ""))
            put("shomare_serial_plaque", sharedPref.getString("data_api_navgan_data_shomare_serial_plaque", ""))
            put("nove_plaque", sharedPref.getString("data_api_navgan_data_nove_plaque", "ایران"))
            put("name_malek", sharedPref.getString("data_api_navgan_data_name_malek", ""))
            put("is_active_code", sharedPref.getString("data_api_navgan_data_is_active_code", "0"))
            put("navgan_status", sharedPref.getString("data_api_navgan_data_navgan_status", "0"))
            put("no_kart", sharedPref.getString("data_api_navgan_data_no_kart", ""))
            put("shenaseh_khodro", sharedPref.getString("data_api_navgan_data_shenaseh_khodro", ""))
            put("doc_number", sharedPref.getString("data_api_navgan_data_doc_number", ""))
            put("shomare_meli_malek", sharedPref.getString("data_api_navgan_data_shomare_meli_malek", ""))
            put("tarikh_sodor", sharedPref.getString("data_api_navgan_data_tarikh_sodor", ""))
            put("TARIKH_MOAYENE", sharedPref.getString("data_api_navgan_data_TARIKH_MOAYENE", ""))
            put("sal_sakht", sharedPref.getString("data_api_navgan_data_sal_sakht", ""))
            put("zarfiat", sharedPref.getString("data_api_navgan_data_zarfiat", ""))
            put("Tedad_mehvar", sharedPref.getString("data_api_navgan_data_Tedad_mehvar", ""))
            put("navgan_type_title", sharedPref.getString("data_api_navgan_data_navgan_type_title", ""))
            put("otagh_title", sharedPref.getString("data_api_navgan_data_otagh_title", ""))
            put("takhliye_type_title", sharedPref.getString("data_api_navgan_data_takhliye_type_title", ""))
            put("otagh_back", sharedPref.getString("data_api_navgan_data_otagh_back", ""))
            put("takhliye_type", sharedPref.getString("data_api_navgan_data_takhliye_type", ""))
            put("NAME_SHAHR_SHOMARE_GOZARI", sharedPref.getString("data_api_navgan_data_NAME_SHAHR_SHOMARE_GOZARI", ""))
            put("PLAQUE_CITY_CODE", sharedPref.getString("data_api_navgan_data_PLAQUE_CITY_CODE", ""))
            put("IS_MASKAN_SUCCESS", sharedPref.getString("data_api_navgan_data_IS_MASKAN_SUCCESS", "0"))
            put("phone", sharedPref.getString("data_api_navgan_data_phone", ""))
            put("mahale_daryaft_code", sharedPref.getString("data_api_navgan_data_mahale_daryaft_code", ""))
        }
    }
    private fun populateUiWithData(fleetData: JSONObject) {
        // --- Header Section ---
        findViewById<TextView>(R.id.tvPlq1).text = fleetData.optString("plq1", "-")
        findViewById<TextView>(R.id.tvPlq2).text = fleetData.optString("plq2", "-")
        findViewById<TextView>(R.id.tvPlq3).text = fleetData.optString("plq3", "-")
        findViewById<TextView>(R.id.tvShomareSerialPlaque).text = fleetData.optString("shomare_serial_plaque", "-")
        // Only this header view uses a safe call. The other header TextViews must exist in the
        // layout, or setting their text throws.
        findViewById<TextView>(R.id.tvNovePlaque)?.text = fleetData.optString("nove_plaque", "ایران")
        // The default applies only when the key is missing. The fallback object always has the
        // key, so an empty stored owner name shows as "مالک: " followed by nothing.
        val nameMalek = fleetData.optString("name_malek", "نامشخص")
        findViewById<TextView>(R.id.tvNameMalek).text = "مالک: $nameMalek"

        // وضعیت فعال در راهداری
        val tvIsActive = findViewById<TextView>(R.id.tvIsActiveCode)
        // Accepts a numeric 1 or the string "1". A missing key gives -1 and "", so the inactive
        // branch runs; "0" or 2 also count as inactive.
        val isActiveInRahdari = fleetData.optInt("is_active_code", -1) == 1 || fleetData.optString("is_active_code") == "1"
        if (isActiveInRahdari) {
            tvIsActive.text = "فعال در راهداری"
            tvIsActive.setBackgroundResource(R.drawable.status_active_background)
            tvIsActive.setTextColor(ContextCompat.getColor(this, R.color.status_active_green))
        } else {
            tvIsActive.text = "غیرفعال در راهداری"
            tvIsActive.setBackgroundResource(R.drawable.status_inactive_background)
            tvIsActive.setTextColor(ContextCompat.getColor(this, R.color.status_inactive_red))
        }

        // --- Details Section ---
        setupDetailItem(findViewById(R.id.itemNoKart), R.drawable.ic_credit_card, "شماره کارت هوشمند", fleetData.optString("no_kart"))
        setupDetailItem(findViewById(R.id.itemShenasehKhodro), R.drawable.ic_barcode, "شناسه خودرو (VIN)", fleetData.optString("shenaseh_khodro"))
        setupDetailItem(findViewById(R.id.itemDocNumber), R.drawable.ic_document, "شماره پرونده", fleetData.optString("doc_number"))
        setupDetailItem(findViewById(R.id.itemShomareMeliMalek), R.drawable.ic_person, "کد ملی مالک", fleetData.optString("shomare_meli_malek"))
        setupDetailItem(findViewById(R.id.itemTarikhSodor), R.drawable.ic_calendar_today, "تاریخ صدور کارت", fleetData.optString("tarikh_sodor"))
        setupDetailItem(findViewById(R.id.itemTarikhMoayene), R.drawable.ic_calendar_check, "تاریخ انقضا معاینه فنی", fleetData.optString("TARIKH_MOAYENE"))
        setupDetailItem(findViewById(R.id.itemSalSakht), R.drawable.ic_calendar_today, "سال ساخت", fleetData.optString("sal_sakht"))
        setupDetailItem(findViewById(R.id.itemZarfiat), R.drawable.ic_weight, "ظرفیت (تُن)", fleetData.optString("zarfiat"))
        setupDetailItem(findViewById(R.id.itemTedadMehvar), R.drawable.ic_axle, "تعداد محور", fleetData.optString("Tedad_mehvar"))
        setupDetailItem(findViewById(R.id.itemBargirName), R.drawable.ic_truck, "نوع ناوگان", fleetData.optString("navgan_type_title"))
        setupDetailItem(findViewById(R.id.itemNoveNavganBariCode), R.drawable.ic_truck_bed, "نوع اتاق باری", fleetData.optString("otagh_title"))
        setupDetailItem(findViewById(R.id.itemLoaderLinkType), R.drawable.ic_unload, "نوع تخلیه بار", fleetData.optString("takhliye_type_title"))
        setupDetailItem(findViewById(R.id.itemOtaghBack), R.drawable.ic_truck_bed, "نوع اتاق عقب", fleetData.optString("otagh_back"))
        setupDetailItem(findViewById(R.id.itemTakhliyeType), R.drawable.ic_unload, "نوع تخلیه", fleetData.optString("takhliye_type"))
        setupDetailItem(findViewById(R.id.itemNameShahrShomareGozari), R.drawable.ic_location_city, "شهر شماره‌گذاری", fleetData.optString("NAME_SHAHR_SHOMARE_GOZARI"))
        setupDetailItem(findViewById(R.id.itemPlaqueCityCode), R.drawable.ic_map, "کد شهر پلاک", fleetData.optString("PLAQUE_CITY_CODE"))

        // وضعیت در باری رو
        val isNavganApprovedInBariro = fleetData.optInt("navgan_status", -1) == 1 || fleetData.optString("navgan_status") == "1"
        val navganStatusText = if (isNavganApprovedInBariro) "تایید شده" else "در انتظار تایید"
        setupDetailItem(findViewById(R.id.itemNavganStatus), R.drawable.ic_check_circle, "وضعیت در باری رو", navganStatusText)

        // Only a string comparison is used; optString turns a numeric 1 into "1", so both forms
        // count as success.
        val maskanStatusText = if (fleetData.optString("IS_MASKAN_SUCCESS", "0") == "1") "موفق" else "ناموفق"
        setupDetailItem(findViewById(R.id.itemIsMaskanSuccess), R.drawable.ic_home, "استعلام مسکن", maskanStatusText)
        setupDetailItem(findViewById(R.id.itemPhone), R.drawable.ic_phone, "شماره موبایل", fleetData.optString("phone"))
        setupDetailItem(findViewById(R.id.itemMahaleDaryaftCode), R.drawable.ic_location_pin, "کد محل دریافت", fleetData.optString("mahale_daryaft_code"))
    }

    /**
     * One detail row: icon, label and value set on children found inside the given row view, so
     * each row layout needs ivIcon, tvLabel and tvValue.
     */
    private fun setupDetailItem(view: View?, iconResId: Int, label: String, value: String?, ) {
        // A row id missing from the layout gives a null view, and that row is skipped without
        // error.
        view ?: return

        // Empty, "null" or "NOT" values are shown as not registered
        val finalValue = if (value.isNullOrEmpty() || value.equals("null", ignoreCase = true) || value.equals("NOT", ignoreCase = true)) {
            "ثبت نشده"
        } else {
            // optString returns the text "null" for a JSON null, which is why that literal is
            // matched without regard to case along with "NOT".
            value
        }

        // Safe calls let a row layout leave out any of the three children; only the children it
        // has are updated.
        view.findViewById<ImageView>(R.id.ivIcon)?.setImageResource(iconResId)
        view.findViewById<TextView>(R.id.tvLabel)?.text = label
        view.findViewById<TextView>(R.id.tvValue)?.text = finalValue
    }
}
