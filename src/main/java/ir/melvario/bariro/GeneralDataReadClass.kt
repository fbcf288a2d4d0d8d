/*
 * Downloads dashboard settings from the server, caches them in shared preferences, and reads them
 * back one key at a time or all together. fetchAndSaveAppSettings sends an empty POST and parses
 * the JSON reply. Only when status is "success" and a DashboardData object is present does it
 * store every field under the "DashboardData_" prefix and call onSettingsLoaded. Every other
 * outcome calls onSettingsFailed with a short message. The two getters read the same file and
 * prefix, so they return values only after a successful fetch has stored them.
 */
package ir.melvario.bariro

import android.content.Context
import android.util.Log

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

class GeneralDataReadClass(private val context: Context) {

    private val client = OkHttpClient()
    private val TAG = "DashboardData"
    private val prefsName = "MyAppPreferences"
    /**
     * Keeps these settings apart from other keys in the same preferences file, and
     * getAllAppSettings finds them by this prefix.
     */
    private val settingsPrefix = "DashboardData_"

    /**
     * OkHttp calls these on its background thread, so any UI work in them must be posted to the
     * main thread.
     */
    interface SettingsCallback {
        fun onSettingsLoaded()
        fun onSettingsFailed(errorMessage: String)
    }

    fun fetchAndSaveAppSettings(callback: SettingsCallback) {
        Log.d(TAG, "شروع دریافت و ذخیره تنظیمات برنامه...")

        val url = "https://backend.example/api/php/dashboard_driver_login_form/get_general_setting.php"
        // The endpoint is called as a POST with no parameters.
        val requestBody = FormBody.Builder().build()
        val request = Request.Builder().url(url).post(requestBody).build()

        Log.d(TAG, "ارسال درخواست به: $url")

        // Passing the call through FirebasePerfOkHttpClient lets Firebase Performance time it. The
        // request runs asynchronously and this method returns at once.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val errorMessage = "خطا در ارتباط با سرور"
                Log.e(TAG, "$errorMessage: ${e.message}", e)
                callback.onSettingsFailed(errorMessage)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so it is kept here. A missing body gives null,
                // which the blank check below treats as failure.
                val responseBody = response.body?.string()
                if (response.isSuccessful && !responseBody.isNullOrBlank()) {
                    Log.d(TAG, "پاسخ دریافتی از سرور: $responseBody")
                    try {
                        val jsonResponse = JSONObject(responseBody)
                        // optString returns an empty string when status is absent, so a reply
                        // without a status is handled as a server error.
                        if (jsonResponse.optString("status") == "success") {
                            if (jsonResponse.has("DashboardData")) {
                                val dashboardSettingsObject = jsonResponse.getJSONObject("DashboardData")
                                val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                                val editor = prefs.edit()
                                var counter = 0
                                Log.d(TAG, "شروع ذخیره سازی تنظیمات در SharedPreferences...")

                                val keys = dashboardSettingsObject.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    // getString turns numbers and booleans into text, so every
                                    // setting is stored as a String.
                                    val value = dashboardSettingsObject.getString(key)
                                    // For example, server key "x" is stored as "DashboardData_x".
                                    val prefKey = settingsPrefix + key
                                    editor.putString(prefKey, value)
                                    Log.d(TAG, "تنظیم ذخیره شد => $prefKey : $value")
                                    counter++
                                }
                                // apply writes to disk later but updates memory at once, so
                                // getAppSetting sees the new values inside onSettingsLoaded. Keys
                                // missing from this reply keep the values stored earlier.
                                editor.apply()
                                Log.i(TAG, "تعداد $counter مقدار تنظیمات با موفقیت ذخیره شدند.")
                                callback.onSettingsLoaded()
                            } else {
                                val errorMessage = "خطا: کلید 'DashboardData' در پاسخ JSON یافت نشد."
                                Log.e(TAG, "$errorMessage پاسخ: $responseBody")
                                callback.onSettingsFailed(errorMessage)
                            }
                        } else {
                            // Uses the server's own message when one is sent, and otherwise a
                            // generic text.
                            val errorMessage = jsonResponse.optString("message", "پاسخ نامعتبر (status != success)")
                            Log.e(TAG, "خطا از سمت سرور: $errorMessage. پاسخ: $responseBody")
                            callback.onSettingsFailed(errorMessage)
                        }
                    } catch (e: Exception) {
                        val errorMessage = "خطا در پردازش JSON"
                        Log.e(TAG, "$errorMessage: ${e.message}", e)
                        callback.onSettingsFailed(errorMessage)
                    }
                } else {
                    val errorMessage = "پاسخ ناموفق یا خالی از سرور"
                    Log.e(TAG, "$errorMessage (کد: ${response.code})")
                    callback.onSettingsFailed(errorMessage)
                }
            }
        })
    }

    /**
     * Returns defaultValue until a fetch has stored this key.
     */
    fun getAppSetting(key: String, defaultValue: String? = null): String? {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val prefKey = settingsPrefix + key
        return prefs.getString(prefKey, defaultValue)
    }

    fun getAllAppSettings(): Map<String, *> {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val allPrefs = prefs.all
        val appSettings = mutableMapOf<String, Any?>()
        // Other entries in the file are skipped. For example, "DashboardData_x" comes back as key
        // "x".
        for ((prefKey, value) in allPrefs) {
            if (prefKey.startsWith(settingsPrefix)) {
                val originalKey = prefKey.removePrefix(settingsPrefix)
                appSettings[originalKey] = value
            }
        }
        return appSettings
    }
}
