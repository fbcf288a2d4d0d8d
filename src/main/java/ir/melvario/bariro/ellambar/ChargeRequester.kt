/*
 * Sends a charge request as a form POST through Volley and reports the outcome through
 * ChargeCallback. requestCharge builds a StringRequest whose body carries amount, mobile and
 * company_id. It parses the reply with Gson into ChargeResponse and calls exactly one of onSuccess
 * or onError for each request. One RequestQueue is created per instance from the given context.
 */
package ir.melvario.bariro.ellambar

import android.content.Context
import android.util.Log

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson

class ChargeRequester(private val context: Context) {

    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)
    private val gson = Gson()

    // اینترفیس برای ارسال نتیجه به Activity
    interface ChargeCallback {
        fun onSuccess(paymentHtml: String)
        fun onError(message: String)
    }

    companion object {
        private const val TAG = "ChargeRequester"
    }

    fun requestCharge(amount: Int, mobile: String, companyId: Int, callback: ChargeCallback) {
        val url = "https://payments.example/asanpardakht/request_charge.php"

        val stringRequest = object : StringRequest(
            Request.Method.POST, // استفاده از متد POST
            url,
            Response.Listener { response -> // پاسخ موفقیت‌آمیز
                Log.d(TAG, "Charge Response: $response")
                try {
                    // احتمالاً یک پاسخ ساده JSON از PHP دریافت می‌کنیم
                    val chargeResponse = gson.fromJson(response, ChargeResponse::class.java)
                    // Both conditions must hold, so a true success flag with missing or empty
                    // payment_html still goes to onError.
                    if (chargeResponse.success && !chargeResponse.paymentHtml.isNullOrEmpty()) {
                        callback.onSuccess(chargeResponse.paymentHtml) // ارسال HTML برای ذخیره/نمایش
                    } else {
                        // The server's message is used when present, otherwise a generic text.
                        callback.onError(chargeResponse.message ?: "پاسخ نامعتبر از سرور دریافت شد.")
                    }
                } catch (e: Exception) {
                    // Malformed JSON lands here and becomes a generic processing error instead of
                    // a crash.
                    Log.e(TAG, "خطا در تحلیل پاسخ JSON", e)
                    callback.onError("خطا در پردازش پاسخ از سرور.")
                }
            },
            Response.ErrorListener { error -> // پاسخ خطا
                Log.e(TAG, "خطای شبکه در Volley: ${error.message}", error)
                // Network and HTTP failures arrive here, and a null error message falls back to a
                // generic text.
                callback.onError(error.message ?: "خطای شبکه رخ داد.")
            }) {

            // ارسال پارامترها در بدنه درخواست POST
            override fun getParams(): Map<String, String> {
                // Volley form parameters are strings only, so the numeric amount and company id
                // are converted here.
                return hashMapOf(
                    "amount" to amount.toString(),
                    "mobile" to mobile,
                    "company_id" to companyId.toString()
                )
            }
        }

        // اضافه کردن درخواست به صف
        requestQueue.add(stringRequest)
    }
}
