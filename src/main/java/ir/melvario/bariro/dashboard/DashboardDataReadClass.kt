/*
 * Fetches four pieces of dashboard data from the backend as parallel POST requests and caches the
 * results in the "MyAppPreferences" SharedPreferences. fetchDashboardData enqueues all four at
 * once and passes each the same completion handler, which counts finished requests with an atomic
 * counter and invokes the optional callback when the count reaches four. Every path through each
 * fetch calls that handler once: early skip, network failure, or response handling in a finally
 * block. Profile and settings objects are written key by key, with settings keys prefixed and old
 * prefixed keys cleared first, while the admin message and news headlines are stored as raw JSON
 * strings. The admin-message and news fetches read the user type and loading place already in
 * preferences when they start, not any value the concurrent profile fetch may write.
 */
package ir.melvario.bariro.dashboard

import android.content.Context
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * The Context is used only to open SharedPreferences, and each instance builds its own OkHttp
 * client, so the four calls of one fetch share that client.
 */
class DashboardDataReadClass(private val context: Context) {

    /**
     * A timeout after 30 seconds arrives through onFailure, which still counts the request as
     * completed.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    companion object {
        // Marks the keys owned by the settings sync, which deletes every preference whose key
        // starts with this text, including keys it did not write itself.
        const val SETTINGS_PREFIX = "general_setting_"
    }

    fun fetchDashboardData(onComplete: (() -> Unit)? = null) {
        // Must equal the number of fetch calls below. If it is smaller, onComplete runs before all
        // requests finish, and if it is larger, onComplete never runs.
        val totalRequests = 4
        val completedRequests = AtomicInteger(0)

        // Callbacks finish in any order on OkHttp worker threads and raise the counter to 1, 2, 3
        // and then 4. Only the call that sees 4 invokes onComplete, on whichever thread finished
        // last, and the atomic increment keeps two threads from both seeing the same count.
        val singleRequestCompletionHandler: () -> Unit = {
            if (completedRequests.incrementAndGet() == totalRequests) {
                Log.i("DashboardData", "تمام درخواست‌های داده تکمیل شدند.")
                onComplete?.invoke()
            }
        }

        // These calls only enqueue work, so fetchDashboardData returns before any response
        // arrives.
        fetchProfileDataFromServer(singleRequestCompletionHandler)
        fetchGeneralSettingsFromServer(singleRequestCompletionHandler)
        fetchTitleNewsFromServer(singleRequestCompletionHandler)
        fetchAdminMessageFromServer(singleRequestCompletionHandler)
    }

    private fun fetchAdminMessageFromServer(onSingleRequestComplete: () -> Unit) {
        val sharedPreferences = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // Any type other than "driver", including a missing one that defaults to "", selects the
        // company loading-place key. The news fetch instead requires "company" exactly.
        val isDriver = sharedPreferences.getString("data_check_user_profile_type", "") == "driver"
        val userLoadingPlace = if (isDriver) {
            sharedPreferences.getString("data_api_navgan_data_loading_place", "none")
        } else {
            sharedPreferences.getString("data_app_company_user_loding_place", "none")
        }
        Log.d("DashboardData", "ارسال درخواست پیام مدیر برای مکان: $userLoadingPlace")
        val apiUrl = "https://backend.example/api/php/dashboard_driver_login_form/read_sms_modir.php"
        // A missing loading place is sent as "none" instead of skipping the request.
        val requestBody = FormBody.Builder().add("user_loading_place", userLoadingPlace ?: "none").build()
        val request = Request.Builder().url(apiUrl).post(requestBody).build()
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) { onSingleRequestComplete() }
            override fun onResponse(call: Call, response: Response) {
                val editor = sharedPreferences.edit()
                try {
                    val responseBody = response.body?.string()
                    // On an HTTP error or an empty body neither branch runs, so a previously
                    // cached admin message is kept.
                    if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                        val json = JSONObject(responseBody)
                        // A missing or false "success" clears the cache. A missing "data" object
                        // makes getJSONObject throw, and the catch clears it as well.
                        if (json.optBoolean("success", false)) {
                            val dataToSave = json.getJSONObject("data").toString()
                            editor.putString("admin_message_json", dataToSave)
                        } else {
                            editor.remove("admin_message_json")
                        }
                    }
                } catch (e: Exception) {
                    editor.remove("admin_message_json")
                } finally {
                    // apply runs in finally so that the removal made in the catch block is also
                    // saved before completion is reported.
                    editor.apply()
                    response.body?.close()
                    onSingleRequestComplete()
                }
            }
        })
    }

    private fun fetchProfileDataFromServer(onSingleRequestComplete: () -> Unit) {
        val sharedPreferences = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val deviceId = sharedPreferences.getString("device_id", null)

        // The "unknown_device_id" value counts as no ID. The skip still reports completion so the
        // overall count can reach four.
        if (deviceId.isNullOrEmpty() || deviceId == "unknown_device_id") {
            Log.e("DashboardData", "Profile fetch skipped: DeviceId معتبر نیست: $deviceId")
            onSingleRequestComplete()
            return
        }

        Log.d("DashboardData", "1. شروع دریافت اطلاعات پروفایل...")
        val profileApiUrl = "https://backend.example/api/php/dashboard_driver_login_form/get_dashboard_profile_txt.php"
        val profileRequestBody = FormBody.Builder().add("deviceId", deviceId).build()
        val profileRequest = Request.Builder().url(profileApiUrl).post(profileRequestBody).build()
        FirebasePerfOkHttpClient.enqueue(client.newCall(profileRequest), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("DashboardData", "خطا در درخواست پروفایل: ${e.message}", e)
                onSingleRequestComplete()
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseBody = response.body?.string()
                    if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                        val json = JSONObject(responseBody)
                        // If "status" is absent, getString throws, and the catch below only logs
                        // it, so nothing is stored and the old profile values stay.
                        if (json.getString("status") == "success" && json.has("dashboarddatashare")) {
                            val dataObject = json.getJSONObject("dashboarddatashare")
                            saveJsonToPrefs(dataObject)
                        } else {
                            Log.e("DashboardData", "خطای سرور در پروفایل: ${json.optString("message")}")
                        }
                    } else {
                        Log.e("DashboardData", "پاسخ پروفایل ناموفق. کد: ${response.code}")
                    }
                } catch (e: Exception) {
                    Log.e("DashboardData", "خطا در پردازش پاسخ پروفایل: ${e.message}", e)
                } finally {
                    response.body?.close()
                    onSingleRequestComplete()
                }
            }
        })
    }

    private fun fetchGeneralSettingsFromServer(onSingleRequestComplete: () -> Unit) {
        Log.d("DashboardData", "2. شروع دریافت تنظیمات عمومی...")
        val settingsApiUrl = "https://backend.example/api/php/dashboard_driver_login_form/get_general_setting.php"
        val settingsRequestBody = FormBody.Builder().build()
        val settingsRequest = Request.Builder().url(settingsApiUrl).post(settingsRequestBody).build()
        FirebasePerfOkHttpClient.enqueue(client.newCall(settingsRequest), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("DashboardData", "خطا در درخواست تنظیمات: ${e.message}", e)
                onSingleRequestComplete()
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseBody = response.body?.string()
                    if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                        val json = JSONObject(responseBody)
                        if (json.getString("status") == "success" && json.has("DashboardData")) {
                            val settingsObject = json.getJSONObject("DashboardData")
                            syncGeneralSettingsToPrefs(settingsObject)
                        } else {
                            Log.e("DashboardData", "خطای سرور در تنظیمات: ${json.optString("message")}")
                        }
                    } else {
                        Log.e("DashboardData", "پاسخ تنظیمات ناموفق. کد: ${response.code}")
                    }
                } catch (e: Exception) {
                    Log.e("DashboardData", "خطا در پردازش پاسخ تنظیمات: ${e.message}", e)
                } finally {
                    response.body?.close()
                    onSingleRequestComplete()
                }
            }
        })
    }

    /**
     * Writes each top-level key under its own unprefixed name, replacing same-named preferences
     * but never removing keys absent from the object. optString turns non-string values into text,
     * so {"n":5} stores n as "5".
     */
    internal fun saveJsonToPrefs(dataObject: JSONObject) {
        try {
            val sharedPreferences = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val keys = dataObject.keys()
            var count = 0
            while (keys.hasNext()) {
                val key = keys.next()
                val value = dataObject.optString(key, null)
                editor.putString(key, value)
                Log.d("DashboardData", "پروفایل ذخیره شد: $key -> $value")
                count++
            }
            editor.apply()
            // The count equals the number of top-level keys written in this call.
            Log.i("DashboardData", "$count مقدار پروفایل ذخیره شد.")
        } catch (e: JSONException) {
            Log.e("DashboardData", "خطا در ذخیره JSON پروفایل: ${e.message}", e)
        }
    }

    internal fun syncGeneralSettingsToPrefs(settingsObject: JSONObject) {
        Log.d("DashboardDataSync", "شروع هماهنگ‌سازی تنظیمات عمومی...")
        try {
            val sharedPreferences = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()

            // Removals and new values go through one editor, and a later put replaces a pending
            // remove for the same key. For example, with general_setting_a and general_setting_b
            // stored and the server sending {"a":"1","c":"2"}, the result is general_setting_a="1"
            // and general_setting_c="2", and general_setting_b is gone.
            val allKeys = sharedPreferences.all.keys
            var removedCount = 0
            for (key in allKeys) {
                if (key.startsWith(SETTINGS_PREFIX)) {
                    editor.remove(key)
                    Log.d("DashboardDataSync", "حذف شد: $key")
                    removedCount++
                }
            }
            if (removedCount > 0) Log.i("DashboardDataSync", "$removedCount تنظیم قدیمی پاک شد.")

            val newKeys = settingsObject.keys()
            var addedCount = 0
            while (newKeys.hasNext()) {
                val key = newKeys.next()
                val value = settingsObject.optString(key, null)
                val prefixedKey = "$SETTINGS_PREFIX$key"
                editor.putString(prefixedKey, value)
                Log.d("DashboardDataSync", "ذخیره شد: $prefixedKey -> $value")
                addedCount++
            }
            if (addedCount > 0) Log.i("DashboardDataSync", "$addedCount تنظیم جدید ذخیره شد.")

            // A single apply saves the cleared old settings and the new ones as one batch.
            editor.apply()
        } catch (e: JSONException) {
            Log.e("DashboardDataSync", "خطا در هماهنگ‌سازی تنظیمات: ${e.message}", e)
        }
    }

    private fun fetchTitleNewsFromServer(onSingleRequestComplete: () -> Unit) {
        Log.d("DashboardData", "3. شروع دریافت تیتر اخبار...")

        val sharedPreferences = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val userType = sharedPreferences.getString("data_check_user_profile_type", "")

        // An unknown or missing user type gives no loading place, so the request is skipped rather
        // than sent with "none" as the admin-message fetch does.
        val userLoadingPlace = if (userType == "driver") {
            sharedPreferences.getString("data_api_navgan_data_loading_place", null)
        } else if (userType == "company") {
            sharedPreferences.getString("data_app_company_user_loding_place", null)
        } else {
            null
        }

        // A skipped request leaves any cached title_news_json untouched but still counts as
        // completed.
        if (userLoadingPlace.isNullOrEmpty()) {
            Log.w("DashboardData", "تیتر اخبار دریافت نشد: loading_place برای کاربر وجود ندارد.")
            onSingleRequestComplete()
            return
        }

        val apiUrl = "https://backend.example/api/php/dashboard_driver_login_form/title_news.php"
        val requestBody = FormBody.Builder().add("loading_place", userLoadingPlace).build()
        val request = Request.Builder().url(apiUrl).post(requestBody).build()

        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("DashboardData", "خطا در درخواست تیتر اخبار: ${e.message}", e)
                onSingleRequestComplete()
            }
            override fun onResponse(call: Call, response: Response) {
                val editor = sharedPreferences.edit()
                try {
                    val responseBody = response.body?.string()
                    if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                        val json = JSONObject(responseBody)
                        // getBoolean throws if "success" is missing or not a boolean, and the
                        // catch then clears the cache. Every path that receives a response and
                        // fails clears cached headlines, while a network failure in onFailure
                        // keeps them.
                        if (json.getBoolean("success")) {
                            val dataArray = json.getJSONArray("data")
                            editor.putString("title_news_json", dataArray.toString())
                            Log.i("DashboardData", "تیتر اخبار با موفقیت دریافت و ذخیره شد.")
                        } else {
                            editor.remove("title_news_json")
                            // If "message" is missing, getString throws here, and the catch
                            // repeats the removal and logs the error.
                            Log.w("DashboardData", "پیام سرور برای تیتر اخبار: ${json.getString("message")}")
                        }
                    } else {
                        editor.remove("title_news_json")
                        Log.e("DashboardData", "پاسخ تیتر اخبار ناموفق. کد: ${response.code}")
                    }
                } catch (e: Exception) {
                    editor.remove("title_news_json")
                    Log.e("DashboardData", "خطا در پردازش پاسخ تیتر اخبار: ${e.message}", e)
                } finally {
                    // The editor is applied before completion is reported, so a caller reacting to
                    // onComplete reads the updated headlines.
                    editor.apply()
                    response.body?.close()
                    onSingleRequestComplete()
                }
            }
        })
    }
}
