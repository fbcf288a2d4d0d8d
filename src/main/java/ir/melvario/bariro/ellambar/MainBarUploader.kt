/*
 * Builds a freight-load upload and posts it to a server, then reports the outcome through
 * UploadCallback. uploadBarData combines its form values with labels stored in preferences. It
 * makes one JSON object per selected fleet, and all of them share one rahgiri code. The whole
 * array is sent as a single form field through the Volley queue. The reply is parsed with Gson
 * into BarUploadResponse and routed to the callback's success, payment-required or error method.
 * The call returns at once, and the result arrives later through the request's listeners.
 */
package ir.melvario.bariro.ellambar

import android.content.Context
import android.content.SharedPreferences
import android.icu.util.Calendar
import android.icu.util.ULocale
import android.util.Log
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class MainBarUploader(private val context: Context) {

    companion object {
        private const val TAG = "MainBarUploader"
    }

    /**
     * One queue per uploader instance, and every upload from this instance goes through it.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Reads the current date in the Persian calendar. Calendar.MONTH is zero-based, so one is
     * added: month index 4 becomes "05". Month and day are zero-padded with US-locale digits so
     * the result stays ASCII.
     */
    private fun getShamsiDateForRahgiri(): Triple<String, String, String> {
        val shamsiCalendar = Calendar.getInstance(ULocale("fa_IR@calendar=persian"))
        val year = shamsiCalendar.get(Calendar.YEAR).toString()
        val month = String.format(Locale.US, "%02d", shamsiCalendar.get(Calendar.MONTH) + 1)
        val day = String.format(Locale.US, "%02d", shamsiCalendar.get(Calendar.DAY_OF_MONTH))
        return Triple(year, month, day)
    }

    /**
     * Joins year, two-digit month, two-digit day, a three-character company id and the last five
     * digits of the current millis. For example, stored id "7" becomes "007" and "12345" becomes
     * "345", so the part after the date is always eight characters.
     */
    private fun generateRahgiri(): String {
        val (year, month, day) = getShamsiDateForRahgiri()
        val companyUserId = sharedPreferences.getString("data_app_company_user_id", "000") ?: "000"
        val timestamp = System.currentTimeMillis()
        val uniqueIdentifier = timestamp.toString().takeLast(5)
        val paddedCompanyId = companyUserId.takeLast(3).padStart(3, '0')
        return "$year$month$day$paddedCompanyId$uniqueIdentifier"
    }

    fun uploadBarData(
        companyName: String?,
        phone: String?,
        sourceOstan: String?,
        sourceCity: String?,
        destOstan: String?,
        destCity: String?,
        dateBar: String?,
        timeStart: String?,
        timeEnd: String?,
        packageKala: String?,
        price: String?,
        calculationBasisText: String?,
        paymentTypeText: String?,
        tonnage: String?,
        selectedFleets: List<SelectedFleet>,
        originLat: Double?,
        originLng: Double?,
        destinationLat: Double?,
        destinationLng: Double?,
        callback: UploadCallback
    ) {
        // When no fleet is selected, nothing is queued and the caller gets onError instead.
        if (selectedFleets.isEmpty()) {
            callback.onError("هیچ ناوگانی برای ثبت انتخاب نشده است.")
            return
        }

        // Generated once, so every load in this batch carries the same code.
        val rahgiriCode = generateRahgiri()
        val loadsJsonArray = JSONArray()

        // The form's chosen text is compared against the labels stored under these keys; the
        // literal defaults apply only when nothing is stored.
        val CALC_BASIS_TON_TEXT = sharedPreferences.getString("DashboardData_ton_service_1", "تنی") ?: "تنی"
        val PAYMENT_TYPE_CASH_TEXT = sharedPreferences.getString("DashboardData_type_keraye_1", "نقدی") ?: "نقدی"

        val ID_CALC_BASIS_TON = 1
        val ID_CALC_BASIS_SERVICE = 2
        val ID_PAYMENT_TYPE_CASH = 1
        val ID_PAYMENT_TYPE_NON_CASH = 2

        // Only an exact string match selects id 1, and anything else, including null or a label
        // differing by whitespace, selects 2.
        val actualIdMohasebe = if (calculationBasisText == CALC_BASIS_TON_TEXT) ID_CALC_BASIS_TON else ID_CALC_BASIS_SERVICE
        val actualValueMohasebe = if (paymentTypeText == PAYMENT_TYPE_CASH_TEXT) ID_PAYMENT_TYPE_CASH else ID_PAYMENT_TYPE_NON_CASH
        // Null or non-numeric tonnage becomes 0.
        val actualValueAval = tonnage?.toDoubleOrNull() ?: 0.0

        // One object per fleet, and only id_vasile and id_load differ between them. The trailing
        // keys are always sent as JSON null.
        for (fleet in selectedFleets) {
            val loadJson = JSONObject()
            loadJson.put("rahgiri", rahgiriCode)
            loadJson.put("company_name", companyName ?: JSONObject.NULL)
            loadJson.put("phone", phone ?: JSONObject.NULL)
            loadJson.put("source_ostan", sourceOstan ?: JSONObject.NULL)
            loadJson.put("source_city", sourceCity ?: JSONObject.NULL)
            loadJson.put("destinition_ostan", destOstan ?: JSONObject.NULL)
            loadJson.put("destinition_city", destCity ?: JSONObject.NULL)
            loadJson.put("datebar", dateBar ?: JSONObject.NULL)
            loadJson.put("time_start", timeStart ?: JSONObject.NULL)
            loadJson.put("time_end", timeEnd ?: JSONObject.NULL)
            loadJson.put("packagekala", packageKala ?: JSONObject.NULL)
            // Parsed as a whole number, so null, "1,000" or "12.5" are all sent as 0.
            loadJson.put("price", price?.toLongOrNull() ?: 0L)
            loadJson.put("id_mohasebe", actualIdMohasebe)
            loadJson.put("value_mohasebe", actualValueMohasebe)
            loadJson.put("value_aval", actualValueAval)
            loadJson.put("status", 0)
            loadJson.put("source_lat", originLat ?: JSONObject.NULL)
            loadJson.put("source_lng", originLng ?: JSONObject.NULL)
            loadJson.put("destination_lat", destinationLat ?: JSONObject.NULL)
            loadJson.put("destination_lng", destinationLng ?: JSONObject.NULL)
            loadJson.put("id_vasile", fleet.vehicleTypeTitle ?: JSONObject.NULL)
            loadJson.put("id_load", fleet.roomTypeTitle ?: JSONObject.NULL)
            loadJson.put("movebar", JSONObject.NULL)
            loadJson.put("olaviyat", JSONObject.NULL)
            loadJson.put("bomi", JSONObject.NULL)
            loadJson.put("groups", JSONObject.NULL)
            loadJson.put("loading_place", JSONObject.NULL)
            loadJson.put("rezerv", JSONObject.NULL)
            loadJson.put("gharardad", JSONObject.NULL)
            loadJson.put("auto_nobat", JSONObject.NULL)
            loadJson.put("cancel", JSONObject.NULL)
            loadsJsonArray.put(loadJson)
        }

        val url = "https://company-portal.example/api/php/company/bar_upload.php"

        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener { responseString ->
                Log.d(TAG, "Upload Response: $responseString")
                try {
                    // Gson maps the body onto BarUploadResponse, and malformed JSON throws into
                    // the catch below.
                    val response = gson.fromJson(responseString, BarUploadResponse::class.java)

                    // Log the debug messages sent back by the server.
                    response.debugLog?.forEach { log ->
                        Log.d(TAG, "Server Debug: $log")
                    }

                    // On failure, onPaymentRequired is used only when the status is 402, data is
                    // present and redirectUrl is non-blank, with numberOfLoads defaulting to 1.
                    // Any other failure goes to onError with the server message or a fixed
                    // fallback.
                    if (response.success) {
                        callback.onSuccess(response.rahgiri, response.message)
                    } else {
                        // Check for payment required status from the parsed object
                        if (response.statusCode == 402 && response.data != null && !response.redirectUrl.isNullOrBlank()) {
                            // Use data from the parsed object to call the callback
                            callback.onPaymentRequired(
                                response.data.currentBalance,
                                response.data.requiredAmount,
                                response.redirectUrl,
                                response.data.numberOfLoads ?: 1
                            )
                        } else {
                            callback.onError(response.message ?: "خطای نامشخص از سرور.")
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown while parsing, and exceptions thrown by the success or
                    // payment callbacks, both end here. The raw response body is included in the
                    // error text.
                    Log.e(TAG, "Error parsing server upload response with Gson", e)
                    callback.onError("خطا در پردازش پاسخ سرور: $responseString")
                }
            },
            Response.ErrorListener { error ->
                Log.e(TAG, "Volley Upload Error: ${error.message}", error)
                // Prefers the server's error body decoded as a string, then Volley's message, then
                // a fixed fallback.
                val errorMessage = error.networkResponse?.data?.let { String(it) } ?: error.message ?: "خطای نامشخص در ارتباط با سرور."
                callback.onError("خطا در ارتباط: $errorMessage")
            }
        ) {
            // Volley form-encodes this map as the POST body, so the server receives one field,
            // loads_data, holding the whole JSON array as text.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["loads_data"] = loadsJsonArray.toString()
                return params
            }
        }

        // Asynchronous; the listeners above run only when Volley delivers a response or an error.
        requestQueue.add(stringRequest)
    }

    /**
     * Receives the result of uploadBarData. onError also covers the empty-fleet check, which fails
     * before any request is made.
     */
    interface UploadCallback {
        fun onSuccess(rahgiri: String?, message: String?)
        fun onError(message: String)
        fun onPaymentRequired(currentBalance: Float, requiredAmount: Float, redirectUrl: String, numberOfLoads: Int)
    }
}
