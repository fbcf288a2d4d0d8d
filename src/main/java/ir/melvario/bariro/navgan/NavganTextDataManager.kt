/*
 * Validates a vehicle's registration text fields and submits them to the server as a form POST,
 * reporting the outcome through a (success, message) callback. submitTextData first reads the
 * stored mobile number, then trims the four dropdown texts and checks the plate parts and VIN.
 * Only after that does it post all values on a Volley queue shared by every instance of this
 * class. Failures found before the request return early through the callback and make no network
 * call.
 */
package ir.melvario.bariro.navgan

import android.content.Context
import android.widget.AutoCompleteTextView
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject

class NavganTextDataManager(private val context: Context) {

    companion object {
        private const val TAG = "NavganTextDataManager"
        private const val API_URL = "https://api.example/api/php/register_navgan/register_text_navgan.php"

        /**
         * Lazily created once and reused by later submissions; queueFor is synchronized and uses
         * the application context, so no Activity is retained.
         */
        private var sharedQueue: RequestQueue? = null

        @Synchronized
        private fun queueFor(context: Context): RequestQueue =
            sharedQueue ?: Volley.newRequestQueue(context.applicationContext).also { sharedQueue = it }
    }

    fun submitTextData(
        carTypeAuto: AutoCompleteTextView,
        takhliyeTypeAuto: AutoCompleteTextView,
        kompresSabetAuto: AutoCompleteTextView,
        darbAgabAuto: AutoCompleteTextView,
        smartCardNumber: String,
        platePart1: String,
        platePart2: String,
        platePart3: String,
        platePart4: String,
        vinNumber: String,
        mayneExpiryDate: String,
        rahgiriMayne: String,
        navganStatus: String,
        bimehSalesDate: String,
        callback: (Boolean, String) -> Unit
    ) {
        // 1. دریافت شماره تلفن از SharedPreferences
        val mobileNumber = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            .getString("mobileNumber", "")
            ?.trim() ?: ""

        // A missing key and a blank stored value both end up as the empty string here, through the
        // default and the ?: fallback.
        if (mobileNumber.isEmpty()) {
            callback(false, "شماره موبایل یافت نشد")
            return
        }

        // 2. دریافت مقادیر از فیلدهای متنی
        val carType = carTypeAuto.text.toString().trim()
        // Only the dropdown texts are trimmed; the String parameters are sent exactly as the
        // caller passed them.
        val takhliyeType = takhliyeTypeAuto.text.toString().trim()
        val kompresSabet = kompresSabetAuto.text.toString().trim()
        val darbAgab = darbAgabAuto.text.toString().trim()

        // 3. اعتبارسنجی فیلدهای ضروری
        if (vinNumber.isEmpty() || platePart1.isEmpty() || platePart2.isEmpty() || platePart3.isEmpty() || platePart4.isEmpty()) {
            callback(false, "لطفاً اطلاعات ضروری (پلاک و VIN) را وارد کنید")
            return
        }

        // 4. ایجاد شماره پلاک کامل
        val pelakNumber = "$platePart1 $platePart2 $platePart3 $platePart4"

        // 5. ارسال درخواست به سرور
        val queue = queueFor(context)
        val stringRequest = object : StringRequest(
            Method.POST,
            API_URL,
            Response.Listener { response ->
                try {
                    // A body that is not JSON, or one lacking success or message, throws and is
                    // reported with a generic failure message.
                    val jsonResponse = JSONObject(response)
                    val success = jsonResponse.getBoolean("success")
                    val message = jsonResponse.getString("message")
                    callback(success, message)
                } catch (e: Exception) {
                    callback(false, "خطا در پردازش پاسخ سرور")
                }
            },
            Response.ErrorListener { error ->
                callback(false, "خطا در ارتباط با سرور: ${error.message}")
            }
        ) {
            // Volley sends this map as an application/x-www-form-urlencoded POST body; the values
            // come from this call's locals, captured when the request was built.
            override fun getParams(): Map<String, String> {
                return mapOf(
                    "phone" to mobileNumber,
                    "navgan_type" to carType,
                    "takhliye_type" to takhliyeType,
                    "otagh_back" to darbAgab,
                    "kompres_darb" to kompresSabet,
                    "hoshmand_number_navgan" to smartCardNumber,
                    "p1" to platePart1,
                    "p2" to platePart2,
                    "p3" to platePart3,
                    "p4" to platePart4,
                    "pelak" to pelakNumber,
                    "vin" to vinNumber,
                    "date_mayne_exp" to mayneExpiryDate,
                    "rahgiri_mayne" to rahgiriMayne,
                    "navgan_status" to navganStatus,
                    "bimeh_sales_exp" to bimehSalesDate
                )
            }
        }

        queue.add(stringRequest)
    }
}
