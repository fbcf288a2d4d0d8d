/*
 * Runs a paid shipment-history report and lets the user record whether a listed shipment's freight
 * fee was paid. The report button reads the price from shared preferences and checks it against
 * the locally cached balance. It then asks for confirmation and asks the server to charge; only
 * after that succeeds does it cache the returned balance and post the report query. The reply
 * fills the history list, the summary views and the per-company list. Separately, the history
 * adapter calls back onStatusClick, which leads through two dialogs to a status update on the
 * server and, on success, reruns the report query. All three requests share one Volley queue
 * created in onCreate and stopped in onDestroy, and setLoadingState shows progress and disables
 * the button while one is in flight.
 */
package ir.melvario.bariro.savabeghaml

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import ir.melvario.bariro.R
import ir.melvario.bariro.driver.PersianDatePicker
import ir.melvario.bariro.mali.omormali

import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

/**
 * Implements the adapter's status listener so that the history adapter built in setupRecyclerViews
 * can hand paid or unpaid taps back to this screen.
 */
class SavabegHamlActivity : AppCompatActivity(), SavabegHamlAdapter.OnStatusUpdateListener {

    // <editor-fold desc="متغیرهای UI">
    private lateinit var etCompanyName: TextInputEditText
    private lateinit var etStartDate: TextInputEditText
    private lateinit var etEndDate: TextInputEditText
    private lateinit var btnGetReport: MaterialButton
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmptyMessage: TextView
    /**
     * Container for the best-month and top-company views; it is hidden while loading and when a
     * report has no rows.
     */
    private lateinit var layoutStatistics: LinearLayout
    private lateinit var tvBestMonth: TextView
    private lateinit var tvBestMonthCount: TextView
    private lateinit var tvTopCompany: TextView
    private lateinit var tvTopCompanyCount: TextView
    private lateinit var recyclerViewHistory: RecyclerView
    /**
     * Filled from statistics.topCompanies, whose first entry is also shown in the top-company text
     * views.
     */
    private lateinit var recyclerViewCompanies: RecyclerView
    // </editor-fold>

    private lateinit var historyAdapter: SavabegHamlAdapter
    private lateinit var companyStatsAdapter: CompanyStatsAdapter
    private lateinit var persianDatePicker: PersianDatePicker
    /**
     * Shared by the charge, report and status requests; it is created in onCreate and stopped in
     * onDestroy.
     */
    private lateinit var requestQueue: RequestQueue

    /**
     * The order matters: the views must exist before bindViews, and persianDatePicker must be
     * assigned before setupClickListeners uses it, or the lateinit access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_savabeg_haml)
        requestQueue = Volley.newRequestQueue(applicationContext)

        bindViews()
        persianDatePicker = PersianDatePicker(this)
        setupRecyclerViews()
        setupClickListeners()
    }

    override fun onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down, so queued requests are
        // not dispatched after this point.
        requestQueue.stop()
        super.onDestroy()
    }

    private fun bindViews() {
        etCompanyName = findViewById(R.id.etCompanyName)
        etStartDate = findViewById(R.id.etStartDate)
        etEndDate = findViewById(R.id.etEndDate)
        btnGetReport = findViewById(R.id.btnGetReport)
        progressBar = findViewById(R.id.progressBar)
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage)
        layoutStatistics = findViewById(R.id.layoutStatistics)
        tvBestMonth = findViewById(R.id.tvBestMonth)
        tvBestMonthCount = findViewById(R.id.tvBestMonthCount)
        tvTopCompany = findViewById(R.id.tvTopCompany)
        tvTopCompanyCount = findViewById(R.id.tvTopCompanyCount)
        recyclerViewHistory = findViewById(R.id.recyclerViewHistory)
        recyclerViewCompanies = findViewById(R.id.recyclerViewCompanies)
    }

    private fun setupRecyclerViews() {
        // Starts with an empty list until a report arrives, and passes this activity as the status
        // listener.
        historyAdapter = SavabegHamlAdapter(emptyList(), this)
        recyclerViewHistory.layoutManager = LinearLayoutManager(this)
        recyclerViewHistory.adapter = historyAdapter

        companyStatsAdapter = CompanyStatsAdapter(emptyList())
        recyclerViewCompanies.layoutManager = LinearLayoutManager(this)
        recyclerViewCompanies.adapter = companyStatsAdapter
    }

    private fun setupClickListeners() {
        // Both date fields are handed to the picker helper once, at setup; whatever text they end
        // up holding is sent unchanged as start_date and end_date.
        persianDatePicker.showDatePicker(etStartDate)
        persianDatePicker.showDatePicker(etEndDate)

        btnGetReport.setOnClickListener {
            // The balance check is only against the cached local amount; the server charge can
            // still answer insufficient_funds.
            val cost = getReportCost()
            if (checkSufficientFunds(cost)) {
                showConfirmationDialog(cost)
            }
        }
    }

    // <editor-fold desc="منطق مدیریت وضعیت پرداخت">
    override fun onStatusClick(record: ShipmentRecord, isPaid: Boolean) {
        // The wording only feeds the confirmation message; the actual choice travels on as isPaid.
        val statusText = if (isPaid) "واریز شده است" else "واریز نشده است"
        AlertDialog.Builder(this)
            .setTitle("تایید اظهار وضعیت")
            .setMessage("این کار باعث می‌شود بار از فرآیند پیگیری خارج شده و وضعیت آن به عنوان «$statusText» ثبت گردد.\nآیا تایید می‌کنید؟")
            .setPositiveButton("بله") { confirmDialog, _ ->
                confirmDialog.dismiss()
                // The first dialog is dismissed before the details dialog opens, so only one is on
                // screen at a time.
                showPaymentDetailsDialog(record, isPaid)
            }
            .setNegativeButton("خیر") { confirmDialog, _ -> confirmDialog.dismiss() }
            .show()
    }

    private fun showPaymentDetailsDialog(record: ShipmentRecord, isPaid: Boolean) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_payment_details, null)

        val tvDialogTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val etTrackCode = dialogView.findViewById<TextInputEditText>(R.id.etTrackCode)
        val etPaymentDate = dialogView.findViewById<TextInputEditText>(R.id.etPaymentDate)
        val etPaymentTime = dialogView.findViewById<TextInputEditText>(R.id.etPaymentTime)
        val etPaymentAmount = dialogView.findViewById<TextInputEditText>(R.id.etPaymentAmount)
        val etDescription = dialogView.findViewById<TextInputEditText>(R.id.etDescription)

        val tilTrackCode = dialogView.findViewById<TextInputLayout>(R.id.tilTrackCode)
        val layoutDateTime = dialogView.findViewById<LinearLayout>(R.id.layoutDateTime)
        val tilPaymentAmount = dialogView.findViewById<TextInputLayout>(R.id.tilPaymentAmount)

        // For an unpaid record only the title and description stay visible; the track code, date
        // and time, and amount inputs are hidden.
        if (isPaid) {
            tvDialogTitle.text = "جزئیات تراکنش واریز کرایه"
        } else {
            tvDialogTitle.text = "توضیحات عدم پرداخت کرایه"
            tilTrackCode.visibility = View.GONE
            layoutDateTime.visibility = View.GONE
            tilPaymentAmount.visibility = View.GONE
        }

        AlertDialog.Builder(this)
            .setView(dialogView)
            .setPositiveButton("ثبت نهایی") { d, _ ->
                val trackCode = etTrackCode.text.toString().trim()
                val paymentDate = etPaymentDate.text.toString().trim()
                val paymentTime = etPaymentTime.text.toString().trim()
                val paymentAmount = etPaymentAmount.text.toString().trim()
                val description = etDescription.text.toString().trim()
                d.dismiss()
                // Hidden inputs are still read, but in the unpaid case they become null, so
                // getParams leaves their keys out. The description is always sent, as an empty
                // string if left blank.
                updatePaymentStatusOnServer(
                    record.id,
                    if (isPaid) "paid" else "unpaid",
                    if (isPaid) trackCode else null,
                    if (isPaid) paymentDate else null,
                    if (isPaid) paymentTime else null,
                    if (isPaid) paymentAmount else null,
                    description
                )
            }
            .setNegativeButton("انصراف") { d, _ -> d.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * Posts a paid or unpaid status for one record. On success it reloads the report with the
     * current filter fields and makes no new charge; any failure shows an error dialog.
     */
    private fun updatePaymentStatusOnServer(recordId: Int, status: String, trackCode: String?, paymentDate: String?, paymentTime: String?, paymentAmount: String?, description: String?) {
        setLoadingState(true)
        val url = "https://backend.example/api/php/savabeg_haml/kerayeh_status_update.php"
        val queue = requestQueue

        val stringRequest = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                setLoadingState(false)
                try {
                    // A body that cannot be parsed into ChargeResponse, or that fails while
                    // reading its fields, ends in the catch with a generic message.
                    val res = Gson().fromJson(response, ChargeResponse::class.java)
                    if (res.status == "success") {
                        Toast.makeText(this@SavabegHamlActivity, res.message, Toast.LENGTH_SHORT).show()
                        fetchHistoryData()
                    } else {
                        showErrorDialog(res.message)
                    }
                } catch (e: Exception) {
                    showErrorDialog("خطا در پردازش پاسخ سرور")
                }
            },
            Response.ErrorListener { error ->
                setLoadingState(false)
                showErrorDialog("خطای شبکه در ثبت وضعیت پرداخت: ${error.message}")
            }
        ) {
            // Volley asks for these values when it builds the request body, so preferences are
            // read then, not when the method is called.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                params["id"] = recordId.toString()
                // A missing phone or user type is sent as an empty string rather than dropped.
                params["phone"] = prefs.getString("data_check_user_phone", "") ?: ""
                params["user_type"] = prefs.getString("data_check_user_profile_type", "") ?: ""
                params["payment_status"] = status
                // Optional fields are added only when non-null, which is how the unpaid case omits
                // payment details.
                trackCode?.let { params["payment_track_code"] = it }
                paymentDate?.let { params["payment_date"] = it }
                paymentTime?.let { params["payment_time"] = it }
                paymentAmount?.let { params["payment_amount"] = it }
                description?.let { params["description"] = it }
                return params
            }
        }
        queue.add(stringRequest)
    }
    // </editor-fold>

    // <editor-fold desc="منطق مالی">
    private fun getReportCost(): Long {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        // The price is stored as a string; for example "15000" gives 15000, while a missing key or
        // a non-numeric value such as "abc" falls back to 20000.
        val costString = prefs.getString("general_setting_nerkh_estelam_savabeg_app", "20000") ?: "20000"
        return costString.toLongOrNull() ?: 20000
    }

    private fun formatPrice(price: Long): String {
        // Uses US grouping, so 20000 becomes "20,000" whatever the device locale.
        return try { NumberFormat.getNumberInstance(Locale.US).format(price) } catch (e: Exception) { price.toString() }
    }

    /**
     * The dialog cannot be dismissed by tapping outside; only the positive button starts
     * chargeForReport.
     */
    private fun showConfirmationDialog(cost: Long) {
        val formattedCost = formatPrice(cost)
        AlertDialog.Builder(this)
            .setTitle("تایید پرداخت")
            .setMessage("مبلغ $formattedCost تومان از حساب شما برای گزارش‌گیری سوابق حمل کسر خواهد شد.\nآیا تایید می‌کنید؟")
            .setPositiveButton("بله") { d, _ -> d.dismiss(); chargeForReport(cost) }
            .setNegativeButton("خیر") { d, _ -> d.dismiss() }
            .setCancelable(false)
            .show()
    }

    private fun checkSufficientFunds(cost: Long): Boolean {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val userType = prefs.getString("data_check_user_profile_type", "") ?: ""
        // Only the exact value "driver" selects the driver balance key; any other type, including
        // an empty one, reads the company key.
        val key = if (userType == "driver") "data_api_driver_data_amount" else "data_app_company_user_amount"
        // For example, a stored "15000" against a cost of 20000 shows the insufficient-funds
        // dialog and returns false; a missing or non-numeric balance counts as 0.
        val currentAmount = prefs.getString(key, "0")?.toLongOrNull() ?: 0L
        if (currentAmount < cost) { showInsufficientFundsDialog(cost); return false }
        return true
    }

    /**
     * The positive button opens the omormali screen; the negative button just closes the dialog.
     */
    private fun showInsufficientFundsDialog(cost: Long) {
        val formattedCost = formatPrice(cost)
        AlertDialog.Builder(this)
            .setTitle("موجودی ناکافی")
            .setMessage("موجودی حساب شما برای دریافت گزارش ($formattedCost تومان) کافی نیست.")
            .setPositiveButton("رفتن به امور مالی") { d, _ -> startActivity(Intent(this, omormali::class.java)); d.dismiss() }
            .setNegativeButton("باشه") { d, _ -> d.dismiss() }
            .show()
    }

    /**
     * Charges the report price on the server. On success the loading state is left on, because
     * fetchHistoryData runs next and turns it off itself.
     */
    private fun chargeForReport(cost: Long) {
        setLoadingState(true)
        val url = "https://backend.example/api/php/savabeg_haml/charge_for_report.php"
        val queue = requestQueue
        val stringRequest = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                try {
                    val billingResponse = Gson().fromJson(response, ChargeResponse::class.java)
                    // Three outcomes: success caches new_amount if present and fetches the report;
                    // insufficient_funds reopens the funds dialog; any other status shows the
                    // server message.
                    when (billingResponse.status) {
                        "success" -> { billingResponse.new_amount?.let { updateLocalBalance(it) }; fetchHistoryData() }
                        "insufficient_funds" -> { setLoadingState(false); showInsufficientFundsDialog(cost) }
                        else -> { setLoadingState(false); showErrorDialog(billingResponse.message) }
                    }
                } catch (e: Exception) { setLoadingState(false); showErrorDialog("خطا در پردازش پاسخ مالی: ${e.message}") }
            },
            Response.ErrorListener { error -> setLoadingState(false); showErrorDialog("خطای شبکه در عملیات مالی: ${error.message}") }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                params["phone"] = prefs.getString("data_check_user_phone", "") ?: ""
                params["user_type"] = prefs.getString("data_check_user_profile_type", "") ?: ""
                // The amount sent is the price computed on this device by getReportCost.
                params["amount"] = cost.toString()
                return params
            }
        }
        queue.add(stringRequest)
    }
    // </editor-fold>

    // <editor-fold desc="منطق دریافت و نمایش گزارش">
    private fun fetchHistoryData() {
        // Called after a successful charge and after a status update; each call posts one report
        // query built from the filter fields.
        setLoadingState(true)
        val url = "https://backend.example/api/php/savabeg_haml/get_sabege_haml.php"
        val queue = requestQueue

        val stringRequest = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                setLoadingState(false)
                Log.e("SERVER_RESPONSE", "پاسخ خام از سرور: $response")
                try {
                    // If parsing fails, setLoadingState(true) has already hidden the list, stats
                    // and empty message, and nothing shows them again until the next successful
                    // call.
                    val reportResponse = Gson().fromJson(response, ReportResponse::class.java)
                    if (reportResponse.status == "success") {
                        Toast.makeText(this@SavabegHamlActivity, reportResponse.message, Toast.LENGTH_SHORT).show()
                        updateUIWithData(reportResponse.data)
                    } else {
                        showErrorDialog(reportResponse.message)
                        // A non-success status clears both adapters and shows the empty message,
                        // so results from an earlier query don't stay on screen.
                        updateUIWithData(null)
                    }
                } catch (e: Exception) { showErrorDialog("خطا در پردازش پاسخ گزارش.") }
            },
            Response.ErrorListener { error -> setLoadingState(false); showErrorDialog("خطای شبکه در دریافت گزارش: ${error.message}") }) {
            // The filters are read when the body is built. The company name is trimmed, but the
            // dates are sent exactly as typed or picked.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                params["phone"] = prefs.getString("data_check_user_phone", "") ?: ""
                params["company_name"] = etCompanyName.text.toString().trim()
                params["start_date"] = etStartDate.text.toString()
                params["end_date"] = etEndDate.text.toString()
                return params
            }
        }
        queue.add(stringRequest)
    }

    private fun updateUIWithData(data: ReportData?) {
        // A present report with an empty history is treated the same as no data at all, even if
        // statistics came back.
        if (data == null || data.history.isEmpty()) {
            layoutStatistics.visibility = View.GONE
            recyclerViewHistory.visibility = View.GONE
            tvEmptyMessage.visibility = View.VISIBLE
            tvEmptyMessage.text = "هیچ رکوردی با این فیلترها یافت نشد."
            historyAdapter.updateData(emptyList()); companyStatsAdapter.updateData(emptyList())
        } else {
            tvEmptyMessage.visibility = View.GONE; recyclerViewHistory.visibility = View.VISIBLE
            historyAdapter.updateData(data.history)
            layoutStatistics.visibility = View.VISIBLE
            val stats = data.statistics
            // A null bestMonth shows "-" with a blank count; otherwise, for example, a count of 12
            // appears as "12" followed by the service label.
            stats.bestMonth?.let { tvBestMonth.text = it.month; tvBestMonthCount.text = "${it.count} سرویس" } ?: run { tvBestMonth.text = "-"; tvBestMonthCount.text = "" }
            // The first topCompanies entry fills the header; an empty list shows "-". The adapter
            // below still receives the full list.
            stats.topCompanies.firstOrNull()?.let { tvTopCompany.text = it.companyName; tvTopCompanyCount.text = "${it.count} سرویس" } ?: run { tvTopCompany.text = "-"; tvTopCompanyCount.text = "" }
            companyStatsAdapter.updateData(stats.topCompanies)
        }
    }

    /**
     * Uses the same key choice as checkSufficientFunds, so the next local check reads the balance
     * the server just returned.
     */
    private fun updateLocalBalance(newAmount: Long) {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val userType = prefs.getString("data_check_user_profile_type", "") ?: ""
        val key = if (userType == "driver") "data_api_driver_data_amount" else "data_app_company_user_amount"
        prefs.edit().putString(key, newAmount.toString()).apply()
    }
    // </editor-fold>

    // <editor-fold desc="توابع کمکی UI">
    private fun setLoadingState(isLoading: Boolean) {
        // The button stays disabled while loading, which keeps a second charge from starting
        // mid-request.
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        btnGetReport.isEnabled = !isLoading
        if (isLoading) {
            // Turning loading off does not reshow these views; only updateUIWithData decides what
            // becomes visible afterwards.
            tvEmptyMessage.visibility = View.GONE; recyclerViewHistory.visibility = View.GONE; layoutStatistics.visibility = View.GONE
        }
    }

    private fun showErrorDialog(message: String) {
        // Shared by every failure path; it only displays the message and changes no state.
        AlertDialog.Builder(this).setTitle("خطا").setMessage(message).setPositiveButton("تایید") { d, _ -> d.dismiss() }.show()
    }
    // </editor-fold>
}
