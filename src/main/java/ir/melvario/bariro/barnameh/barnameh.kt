/*
 * Lets a user choose a date range, pays a per-query cost from a wallet balance, and then fetches a
 * list of records from a server and shows them as tappable rows. setupUserInterface reads the
 * stored user type and picks the visible panel and the included layout that supplies the two date
 * fields. setupClickListeners then wires those fields, so it must run second. A search click
 * passes through startInquiry (input and balance checks, confirmation), deductAndProceed (server
 * deduction, cached balance update), executeActualInquiry (gathers identifier and dates) and
 * callApi, whose response showResults inflates into resultListArea. All of them share the
 * "MyAppPreferences" store for user type, balances, cost and cached fleet JSON.
 */
package ir.melvario.bariro.barnameh

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.volley.Request
import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R
import org.json.JSONObject

class barnameh : BaseActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var panelCompany: View
    private lateinit var panelDriver: View
    private lateinit var tvCompanyName: TextView
    private lateinit var spinnerPlates: android.widget.Spinner
    private lateinit var resultListArea: LinearLayout
    private lateinit var btnSearchCompany: Button
    private lateinit var btnSearchDriver: Button

    /**
     * Stays empty unless the user type is "driver" and the cached JSON parses. Its order matches
     * the spinner entries, and executeActualInquiry relies on that to map selectedItemPosition
     * back to an entry.
     */
    private var fleetList: List<LocalFleet> = emptyList()
    /**
     * Read once in setupUserInterface. "company" selects the company balance key and any other
     * value selects the driver key, both when reading and when writing. The value is also sent as
     * user_type. A value other than "company" or "driver" leaves both panels at their layout
     * defaults and both date fields null.
     */
    var selectedUserType: String = ""

    /**
     * Point at the date fields inside whichever included layout is active. They stay null when the
     * user type matches neither branch.
     */
    private var activeStartDate: TextView?=null
    private var activeEndDate: TextView?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barnameh)

        initViews()
        // تنظیم پنل‌ها بر اساس نوع کاربر
        setupUserInterface()
        // Must follow setupUserInterface, because the calendar listeners attach to
        // activeStartDate/activeEndDate, which are null until that call assigns them; if the order
        // were reversed the date fields would get no listener.
        setupClickListeners()

        btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initViews() {
        panelCompany = findViewById(R.id.panelCompany)
        panelDriver = findViewById(R.id.panelDriver)
        tvCompanyName = findViewById(R.id.tvInquiryCompanyName)
        spinnerPlates = findViewById(R.id.spinnerDriverPlates)
        btnBack = findViewById(R.id.btnBack)
        resultListArea= findViewById(R.id.resultListArea)
        btnSearchCompany= findViewById(R.id.btnSearchCompany)
        btnSearchDriver= findViewById(R.id.btnSearchDriver)
    }

    private fun setupUserInterface() {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // The empty default plus the elvis keep selectedUserType non-null when the key was never
        // stored.
        selectedUserType = prefs.getString( "data_check_user_profile_type", "") ?: ""

        if (selectedUserType == "company") {
            // نمایش پنل شرکت
            panelCompany.visibility = View.VISIBLE
            panelDriver.visibility = View.GONE

            // پر کردن نام شرکت از Cache
            tvCompanyName.text = prefs.getString("data_app_company_user_company_name", "شرکت حمل و نقل")

            // جستجوی تقویم داخل panelCompany
            val layoutComp = findViewById<View>(R.id.includeLayoutCompany)
            // The lookup is scoped to the included layout because both includes contain views with
            // the ids etStartDate and etEndDate. A plain activity-level findViewById would return
            // the first match in the hierarchy, which may belong to the hidden panel.
            activeStartDate = layoutComp.findViewById(R.id.etStartDate)
            activeEndDate = layoutComp.findViewById(R.id.etEndDate)

        } else if (selectedUserType == "driver") {

            panelDriver.visibility = View.VISIBLE
            panelCompany.visibility = View.GONE

            // بارگذاری پلاک‌های راننده از Cache
            loadFleetsFromCache()

            val layoutDriv = findViewById<View>(R.id.includeLayoutDriver)
            activeStartDate = layoutDriv.findViewById(R.id.etStartDate)
            activeEndDate = layoutDriv.findViewById(R.id.etEndDate)
        }
    }

    private fun loadFleetsFromCache() {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // With a null default, isNullOrEmpty skips parsing when nothing is cached. fleetList then
        // stays empty and the spinner gets no adapter.
        val fleetsJson = prefs.getString("data_all_fleets_json", null)

        if (!fleetsJson.isNullOrEmpty()) {
            try {
                val gson = com.google.gson.Gson()
                // The anonymous TypeToken subclass captures the full generic type
                // List<LocalFleet>, so Gson can build typed elements despite erasure.
                val listType = object : com.google.gson.reflect.TypeToken<List<LocalFleet>>() {}.type
                fleetList = gson.fromJson(fleetsJson, listType)

                // تبدیل لیست به نام‌های قابل نمایش در اسپینر
                val plateNames = fleetList.map { it.pelak_full ?: "پلاک نامشخص" }
                // Null pelak_full values get a placeholder instead of being dropped, so the
                // adapter list stays index-aligned with fleetList.
                val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, plateNames)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinnerPlates.adapter = adapter
            } catch (e: Exception) {
                // A parse failure is only logged and fleetList keeps its empty value, so a later
                // "smartcard" search is refused by the input check in startInquiry.
                android.util.Log.e("Barnameh", "Error parsing fleets: ${e.message}")
            }
        }
    }

    private fun setupClickListeners() {
        // اتصال تقویم
        activeStartDate?.setOnClickListener { showCalendar(it as TextView) }
        // The cast recovers the tapped TextView so showCalendar writes the chosen date back into
        // that same field.
        activeEndDate?.setOnClickListener { showCalendar(it as TextView) }

        // دکمه جستجو شرکت
        btnSearchCompany.setOnClickListener {
            // "sherkat" and "smartcard" reach the server unchanged as query_type.
            // executeActualInquiry treats "sherkat" as the company case and any other value as the
            // fleet case.
            startInquiry("sherkat")
        }

        // دکمه جستجو کارت هوشمند
        btnSearchDriver.setOnClickListener {
            startInquiry("smartcard")
        }
    }

    private fun startInquiry(type: String) {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

        // ورودی‌ها پیش از کسر هزینه بررسی می‌شوند
        if (activeStartDate?.text.isNullOrEmpty() || activeEndDate?.text.isNullOrEmpty() || type == "smartcard" && fleetList.isEmpty()) {
            Toast.makeText(this, "لطفاً اطلاعات استعلام (پلاک و بازه تاریخ) را کامل کنید.", Toast.LENGTH_SHORT).show()
            return
        }

        // ۱. دریافت هزینه استعلام از Cache
        val costStr = prefs.getString("general_setting_nerkh_estelam_barnameh_app", "0") ?: "0"
        // The cost is stored as a string, and a missing key falls back to "0", which lets any
        // non-negative balance pass. Example: cost "5000" and balance "3000" give 3000 < 5000, so
        // the insufficient-balance dialog shows and the method stops.
        val cost = costStr.toLong()

        // ۲. بررسی موجودی کاربر (شرکت یا راننده)
        val userBalanceStr = if (selectedUserType == "company") {
            prefs.getString("data_app_company_user_amount", "0")
        } else {
            prefs.getString("data_api_driver_data_amount", "0")
        } ?: "0"

        val userBalance = userBalanceStr.toLong()

        // ۳. بررسی کمبود موجودی
        if (userBalance < cost) {
            AlertDialog.Builder(this)
                .setTitle("موجودی ناکافی")
                .setMessage("کاربر گرامی، موجودی شما برای استعلام کافی نیست. لطفا کیف پول خود را شارژ کنید.")
                .setPositiveButton("فهمیدم") { d, _ -> d.dismiss() }
                .show()
            return
        }

        // ۴. تایید نهایی و چرخه کسر از کیف پول
        AlertDialog.Builder(this)
            .setTitle("تایید استعلام")
            .setMessage(
                "برای این استعلام مبلغ ${PhoneNumberUtils.formatNumber(costStr)} تومان از حساب شما کسر خواهد شد. آیا تایید می‌کنید؟")
            .setPositiveButton("بله، کسر شود") { _, _ ->
                // **فراخوانی کسر مستقیم از سرور**
                deductAndProceed(type, cost)
            }
            .setNegativeButton("انصراف") { d, _ -> d.dismiss() }
            .show()
    }

    /**
     * Each call builds its own request queue and stops it in both callbacks, so the queue lives
     * for this single POST. The non-cancelable progress dialog blocks input until either callback
     * dismisses it.
     */
    private fun callApi(type: String, value: String, from: String, to: String) {

        val loading = android.app.ProgressDialog(this).apply {
            setMessage("در حال دریافت اطلاعات...")
            setCancelable(false); show()
        }

        val url = "https://app-backend.example/api/php/barnameh_report/report_api.php"
        val queue = com.android.volley.toolbox.Volley.newRequestQueue(this)

        val request = object : com.android.volley.toolbox.StringRequest(Request.Method.POST, url,
            { response ->
                loading.dismiss()
                queue.stop()
                showResults(response)
            },
            {
                loading.dismiss()
                queue.stop()
                Toast.makeText(this, "خطا در اتصال به سرور", Toast.LENGTH_SHORT).show()
            }){
                // Volley sends this map as a form-encoded POST body.
                override fun getParams() = hashMapOf(
                    "query_type" to type,
                    "input_value" to value,
                    "fromdate" to from,
                    "todate" to to
                )
            }
        queue.add(request)
    }

    private fun showResults(jsonResponse: String) {
        // Old rows are cleared first, so a new search replaces earlier results even when it yields
        // nothing or fails.
        resultListArea.removeAllViews()
        try {
            val root = JSONObject(jsonResponse)
            // The expected shape is {success, data: {status, data: [...]}}. When success is false
            // or missing, nothing is shown and no message appears. A status other than 200 shows
            // data.message instead.
            if (root.optBoolean("success")) {
                val apiData = root.getJSONObject("data")
                if (apiData.optInt("status") == 200) {
                    val waybills = apiData.getJSONArray("data")
                    if (waybills.length() == 0) {
                        Toast.makeText(this, "داده ای یافت نشد", Toast.LENGTH_SHORT).show()
                        return
                    }

                    for (i in 0 until waybills.length()) {
                        val wb = waybills.getJSONObject(i)
                        val itemView = layoutInflater.inflate(R.layout.item_barnameh_paper, null)

                        // optString returns an empty string for a missing key, so absent fields
                        // render as empty text instead of throwing.
                        itemView.findViewById<TextView>(R.id.tvBarnamehNumber).text = "بارنامه: ${wb.optString("SHOMAREH_BARNAMEH")}"

                        val date = wb.optString("TARIKH_SODOOR_PERSIAN")
                        val time = wb.optString("TIME_SABT")
                        itemView.findViewById<TextView>(R.id.tvBarnamehDateTime).text = "$date - $time"

                        itemView.findViewById<TextView>(R.id.tvMabda).text = "مبدأ: ${wb.optString("MABDA_SHAHR_NAME")}"
                        itemView.findViewById<TextView>(R.id.tvMaghsad).text = "مقصد: ${wb.optString("MAGHSAD_SHAHR_NAME")}"

                        val kerayeh = wb.optString("KERAYEH")
                        itemView.findViewById<TextView>(R.id.tvKerayeh).text = "کرایه: $kerayeh ریال"

                        itemView.setOnClickListener {
                            val intent = Intent(this, BarnamehDetailActivity::class.java)
                            // The whole row object is passed as a JSON string under the extra
                            // "data". Each listener captures its own wb from that loop iteration.
                            intent.putExtra("data", wb.toString())
                            startActivity(intent)
                        }
                        resultListArea.addView(itemView)
                    }
                } else { Toast.makeText(this, apiData.optString("message"), Toast.LENGTH_LONG).show() }
            }
        } catch (e: Exception) {
            // Reached on malformed JSON, or when "data" is missing where getJSONObject or
            // getJSONArray requires it, because both throw in that case.
            android.util.Log.e("Barnameh", "Error: ${e.message}")
            Toast.makeText(this, "خطا در نمایش داده‌ها", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showCalendar(target: TextView) {
        val today = ir.hamsaa.persiandatepicker.util.PersianCalendar()
        val maxDate = System.currentTimeMillis()
        // The allowed window runs from exactly 15 days before the moment the picker opens up to
        // that moment. Example: picking a date 20 days back gives timestamp < minDate, so the date
        // is rejected.
        val minDate = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, -15) }.timeInMillis

        ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this)
            .setPositiveButtonString("تایید")
            .setNegativeButton("انصراف")
            .setInitDate(today.persianYear, today.persianMonth, today.persianDay)
            .setActionTextColor(android.graphics.Color.parseColor("#FF9800"))
            .setShowInBottomSheet(true)
            .setListener(object : ir.hamsaa.persiandatepicker.api.PersianPickerListener {
                override fun onDateSelected(date: ir.hamsaa.persiandatepicker.api.PersianPickerDate) {
                    // A rejected date only shows a toast, and the field keeps its previous text.
                    if (date.timestamp < minDate || date.timestamp > maxDate) {
                        Toast.makeText(this@barnameh, "بازه انتخابی باید در ۱۵ روز اخیر باشد", Toast.LENGTH_LONG).show()
                    } else {
                        // فرمت یکسان برای هر دو تقویم
                        val formatted = "${date.persianYear}/${String.format("%02d", date.persianMonth)}/${String.format("%02d", date.persianDay)}"
                        target.text = formatted
                    }
                }
                // Closing the picker without choosing leaves the field unchanged.
                override fun onDismissed() {}
            }).show()
    }

    /**
     * کسر هزینه استعلام از کیف پول در سرور و سپس اجرای استعلام
     */
    private fun deductAndProceed(queryType: String, cost: Long) {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // An empty default is sent as-is when no phone is stored.
        val phone = prefs.getString("data_check_user_phone", "") ?: ""

        // ۱. نمایش لودینگ در حین تراکنش مالی
        val loading = android.app.ProgressDialog(this).apply {
            setMessage("در حال کسر وجه...")
            setCancelable(false)
            show()
        }

        val url = "https://app-backend.example/api/php/barnameh_report/deduct_wallet.php"
        val queue = com.android.volley.toolbox.Volley.newRequestQueue(this)

        val request = object : com.android.volley.toolbox.StringRequest(Request.Method.POST, url,
            { response ->
                loading.dismiss()
                queue.stop()
                val json = org.json.JSONObject(response)

                // Only the status "success" counts as a completed deduction. The server's
                // new_balance string is then cached verbatim.
                if (json.getString("status") == "success") {
                    // ۲. آپدیت موفقیت‌آمیز در دیتابیس سرور انجام شد
                    val newBalance = json.getString("new_balance")

                    // ۳. آپدیت کش گوشی
                    val editor = prefs.edit()
                    if (selectedUserType == "company") {
                        editor.putString("data_app_company_user_amount", newBalance)
                    } else {
                        editor.putString("data_api_driver_data_amount", newBalance)
                    }
                    // apply updates the in-memory preferences at once, so the next startInquiry
                    // reads the new balance even before the disk write finishes.
                    editor.apply()

                    // ۴. حالا با خیال راحت استعلام واقعی را اجرا کن
                    executeActualInquiry(queryType)
                } else {
                    // Any other status shows the server's message and stops here, so no inquiry
                    // runs.
                    Toast.makeText(this, json.getString("message"), Toast.LENGTH_LONG).show()
                }
            },
            {
                loading.dismiss()
                queue.stop()
                Toast.makeText(this, "خطا در کسر وجه از سرور", Toast.LENGTH_SHORT).show()
            }) {
            override fun getParams() = hashMapOf(
                "user_type" to selectedUserType,
                "phone" to phone,
                "amount" to cost.toString()
            )
        }
        queue.add(request)
    }


    /**
     * اجرای واقعی استعلام بارنامه پس از موفقیت در کسر وجه
     * این متد ورودی‌های مورد نیاز را از فیلدهای فعال صفحه استخراج می‌کند
     */
    private fun executeActualInquiry(type: String) {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

        // ۱. استخراج تاریخ‌های شروع و پایان از فیلدهای فعال (activeStartDate و activeEndDate)
        val fromDate = activeStartDate?.text.toString()
        // startInquiry already refused empty dates, so both values here hold text produced by
        // showCalendar.
        val toDate = activeEndDate?.text.toString()

        // ۲. استخراج شناسه مالک (شناسه شرکت یا شماره کارت هوشمند راننده)
        val ownerId = if (type == "sherkat") {
            // برای شرکت‌ها شناسه در SharedPreferences ذخیره شده است
            prefs.getString("data_app_company_user_company_id", "") ?: ""
        } else {
            // برای رانندگان، شماره کارت هوشمند ناوگان انتخاب شده در اسپینر
            if (fleetList.isNotEmpty()) {
                // The position maps straight into fleetList because the adapter was built from
                // fleetList.map in the same order. A populated spinner selects its first item by
                // default, so this is 0 if the user never changed it.
                val selectedIndex = spinnerPlates.selectedItemPosition
                // A null no_kart is sent as an empty input_value.
                fleetList[selectedIndex].no_kart ?: ""
            } else {
                ""
            }
        }
        // ۳. فراخوانی نهایی API با تمام متغیرهای استخراج شده
        callApi(type, ownerId, fromDate, toDate)
    }
}
