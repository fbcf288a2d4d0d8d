package ir.melvario.bariro.driver

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends the stored registration fields to the server and reports through RegisterCallback.
 * Responses that arrive once the context is no longer a live Activity are dropped.
 */
class DeviceRegisterUpdate(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

    interface RegisterCallback {
        fun onSuccess(smsCode: String, expiresAt: String)
        fun onError(errorMessage: String)
    }

    // Context نامعتبر است اگر Activity نباشد یا در حال بسته شدن یا از بین رفته باشد
    private fun isContextInvalid(): Boolean {
        // An Application or Service context always counts as invalid, so with one neither callback
        // method is ever called.
        return context !is Activity ||
                context.isFinishing || context.isDestroyed
    }

    fun registerOrUpdateDevice(callback: RegisterCallback) {
        // 1. دریافت اطلاعات از SharedPreferences
        val phoneNumber = prefs.getString("mobileNumber", null)
        val deviceId = prefs.getString("device_id", null)
        val userType = prefs.getString("select_user_type", null)
        val verificationCode = prefs.getString("verificationCode", null)
        // The FCM token is optional and is not part of the check below.
        val fcmToken = prefs.getString("fcm_token", null)

        // اعتبارسنجی اولیه
        if (phoneNumber.isNullOrEmpty() || deviceId.isNullOrEmpty() || userType.isNullOrEmpty() || verificationCode.isNullOrEmpty()) {
            callback.onError("اطلاعات ضروری برای ثبت دستگاه یافت نشد. لطفاً مجدداً تلاش کنید.")
            return
        }

        val url = "https://server.example/api/php/register_driver/upload_register_device.php"

        // 2. آماده‌سازی داده‌ها طبق فرمت سرور
        val jsonParams = JSONObject().apply {
            put("phone", phoneNumber)
            put("device_id", deviceId)
            put("profile_type", userType)
            put("sms_code", verificationCode)
            // A missing token is sent as a fixed placeholder, so the field is always present.
            put("fcm_token", fcmToken ?: "no_token_iran")
        }

        Log.d("DeviceRegisterUpdate", "Sending registration data to server")

        // 3. ساخت و ارسال درخواست JSON
        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonParams,
            Response.Listener { response ->
                // بررسی مجدد وضعیت Context پیش از پردازش پاسخ یا ارجاع به UI
                if (isContextInvalid()) {
                    // The caller gets neither onSuccess nor onError here.
                    Log.w("DeviceRegisterUpdate", "Context became invalid after receiving success response. Aborting callback.")
                    return@Listener
                }

                try {
                    // getString throws if status, sms_code or code_expires_at is missing. The
                    // catch below turns that into onError.
                    val status = response.getString("status")
                    if (status == "success") {
                        // استخراج کد و زمان انقضا از پاسخ سرور
                        val returnedSmsCode = response.getString("sms_code")
                        val codeExpiresAt = response.getString("code_expires_at")
                        callback.onSuccess(returnedSmsCode, codeExpiresAt)
                    } else {
                        val msg = response.optString("message", "پاسخ ناموفق از سرور")
                        callback.onError(msg)
                    }
                } catch (e: JSONException) {
                    Log.e("DeviceRegisterUpdate", "JSON Parse Error on success response", e)
                    callback.onError("خطا در پردازش پاسخ سرور (ساختار JSON نامعتبر)")
                }
            },
            Response.ErrorListener { error ->
                // بررسی مجدد وضعیت Context پیش از نمایش خطاهای شبکه یا اجرای اکشن‌های وابسته
                if (isContextInvalid()) {
                    Log.w("DeviceRegisterUpdate", "Context became invalid after receiving error response. Aborting callback.")
                    return@ErrorListener
                }

                // مدیریت خطاهای Volley بر اساس کد وضعیت پاسخ (در صورت وجود)
                var errorMsg = error.message ?: "خطای نامشخص در ارتباط با سرور"

                // When the server answered, its HTTP status replaces Volley's message. For
                // example, a 500 reports the status 500 text.
                val networkResponse = error.networkResponse
                if (networkResponse != null) {
                    val statusCode = networkResponse.statusCode
                    errorMsg = "خطای سرور: $statusCode"
                }

                // لاگ گرفتن از خطای شبکه به همراه استک تریس برای دیباگ
                Log.e("DeviceRegisterUpdate", "Volley Network Error: $errorMsg", error)
                callback.onError(errorMsg)
            }
        )

        // تعیین سقف زمانی درخواست بدون تلاش مجدد
        val timeoutMs = 30000
        // One attempt with a 30 000 ms timeout. The backoff multiplier has no effect without
        // retries, and the POST is never resent.
        val maxRetries = 0 // بدون تلاش مجدد در صورت بروز خطا
        val backoffMultiplier = 1f

        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier)

        // ایجاد Request Queue و افزودن درخواست به صف
        val requestQueue = Volley.newRequestQueue(context)
        requestQueue.addRequestFinishedListener(RequestQueue.RequestFinishedListener<JSONObject> { requestQueue.stop() })
        // Each call creates its own RequestQueue, stopped once its request finishes.
        requestQueue.add(jsonObjectRequest)
    }
}
