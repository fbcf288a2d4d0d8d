package ir.melvario.bariro.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import ir.melvario.bariro.BuildConfig
import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.dashboard.DashboardDataReadClass

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

class SplashActivity : AppCompatActivity() {

    private lateinit var versionTextView: TextView
    lateinit var progressBar: ProgressBar
    private val PERMISSION_REQUEST_CODE = 100

    private val PREFS_NAME = "app_prefs"
    private val KEY_FIRST_TIME = "first_time_permission"
    private val KEY_PERMISSION_DENIED = "permission_denied"

    /**
     * Main-dispatcher scope, so code inside can touch views directly. Blocking work is moved to IO
     * explicitly.
     */
    private val activityScope = CoroutineScope(Dispatchers.Main + Job())
    private val FCM_TIMEOUT_MS = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        versionTextView = findViewById(R.id.version)
        // The shown version name is fixed text for display only. The update check compares against
        // the separate version code in startUpdateCheck.
        val versionName = "05.08.19"
        versionTextView.text = "نسخه $versionName"

        // چاپ همهٔ داده‌های SharedPreferences برای دیباگ
        val debugSharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE) // نام فایل اصلی
        // فقط در حالت Debug لاگ شود
        if (BuildConfig.DEBUG) { // لاگ فقط در حالت دیباگ
            // The preferences are logged only in debug builds.
            debugSharedPreferences.all.forEach { (k, v) -> Log.d("PrefsDebug", "$k: $v") } // چاپ Prefs
        }


        progressBar = findViewById(R.id.loadingProgressBar)
        progressBar.visibility = View.INVISIBLE

        window.statusBarColor = ContextCompat.getColor(this, R.color.orange_dark)
        checkPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops only coroutines launched in this scope. The OkHttp callback and the delayed
        // exit posted to the main looper are not tied to it.
        activityScope.cancel()
    }

    private fun checkPermissions() {
        val requiredPermissions = getRequiredPermissions()
        // A single missing permission is enough to start the explanation or request flow.
        val hasPermissionsBeenDenied = requiredPermissions.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (hasPermissionsBeenDenied) {
            // اگر حداقل یک مجوز داده نشده، فرآیند درخواست یا توضیح را شروع کن
            val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
            val isFirstTime = prefs.getBoolean(KEY_FIRST_TIME, true)
            val permissionDenied = prefs.getBoolean(KEY_PERMISSION_DENIED, false)

            // اگر برای اولین بار است یا قبلاً رد شده، دیالوگ توضیح را نشان بده
            if (isFirstTime || permissionDenied) {
                showPermissionExplanationDialog()
                // The first-run flag is cleared as soon as the explanation is shown, whether or
                // not the user accepts. Later launches then skip the dialog unless the refusal
                // flag was set.
                prefs.edit().putBoolean(KEY_FIRST_TIME, false).apply()
            } else {
                // در غیر این صورت، مستقیماً مجوزهای لازم را درخواست کن
                requestNeededPermissions()
            }

        } else {
            Log.d("Permissions", "تمام مجوزها از قبل تایید شده‌اند. ادامه فرآیند...")
            startUpdateCheck()
        }
    }

    /**
     * این تابع پس از کلیک کاربر روی یکی از دکمه‌های دیالوگ دسترسی‌ها (اجازه یا رد)، اجرا می‌شود.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array counts as refused, so an interrupted request also exits the
            // app rather than continuing.
            val allPermissionsGranted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

            if (allPermissionsGranted) {
                Log.d("Permissions", "تمام مجوزهای لازم توسط کاربر تایید شد.")
                startUpdateCheck()
            } else {
                Log.w("Permissions", "کاربر حداقل یکی از مجوزهای ضروری را رد کرد. برنامه بسته می‌شود.")
                exitAppWithMessage("برای استفاده از برنامه، پذیرفتن تمام مجوزها الزامی است. لطفاً دوباره تلاش کنید.")
            }
        }
    }

    /**
     * یک متد واحد برای آغاز فرآیند بررسی آپدیت که تمام شرایط لازم را چک می‌کند.
     */
    private fun startUpdateCheck() {
        // مرحله ۱: فقط دسترسی به اینترنت کافی است. مجوز لوکیشن برای این عملیات لازم نیست.
        if (!isInternetAvailable()) {
            exitAppWithMessage("اتصال به اینترنت برقرار نیست.")
            return
        }

        progressBar.visibility = View.VISIBLE

        // مرحله ۲: در یک کوروتین جدید، فرآیند را ادامه بده
        activityScope.launch {
            // The network read runs on IO. Any failure comes back as null instead of throwing.
            val updateInfo = withContext(Dispatchers.IO) { fetchUpdateInfoFromServer() }
            // The update dialog appears only when the server's code is strictly greater than this
            // fixed value: 9 shows it, while 8 or a null result (any fetch failure) falls through
            // to the normal start-up path.
            val currentVersionCode = 8

            if (updateInfo != null && updateInfo.latestVersionCode > currentVersionCode) {
                // اگر آپدیت وجود داشت، دیالوگ را نمایش بده و فرآیند متوقف می‌شود.
                progressBar.visibility = View.INVISIBLE
                showUpdateDialog(updateInfo)
            } else {
                // اگر آپدیتی نبود، سراغ مرحله بعد (ورود به داشبورد یا ثبت نام) برو.
                if (isInternationalInternetAvailable()) { // چک می‌کند آیا خروجی جهانی هست یا خبر
                    Log.d("NET", "اینترنت بین‌المللی هست → مسیر آنلاین کامل")
                    getAndSendDeviceData()
                } else {
                    Log.w("NET", "فقط اینترنت ملی → بدون Firebase")
                    decideOfflineNavigation() // فقط داده لوکال
                }
            }
        }
    }

    /**
     * شناسه دستگاه و توکن FCM را دریافت کرده و برای بررسی وضعیت اولیه به سرور ارسال می‌کند.
     */
    private fun getAndSendDeviceData() {
        progressBar.visibility = View.VISIBLE

        // ۱. دریافت شناسه دستگاه (android_id)
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Without an android_id there is nothing to send to the server, so the app exits.
        if (deviceId.isNullOrEmpty()) { // بررسی null و empty
            exitAppWithMessage("شناسه دستگاه نامعتبر است.")
            return
        }

        // ذخیره device_id برای استفاده‌های بعدی
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        // Saved so the offline path can tell a returning device from a first run.
        prefs.edit().putString("device_id", deviceId).apply()

        // شروع تابع تعلیق برای دریافت FCM Token
        activityScope.launch {
            // Connectivity is checked again before contacting Firebase. If it is lost by now, the
            // stored local data decides the route.
            if (!isInternationalInternetAvailable()) {
                Log.w("NET", "لغو Firebase چون اینترنت بین‌المللی نیست")
                decideOfflineNavigation()
                return@launch
            }
            // A null token from a timeout or error does not stop registration. The request is then
            // sent without the token field.
            val fcmToken = fetchFCMTokenWithTimeout(FCM_TIMEOUT_MS)

            // صدا زدن متد جهت ثبت در سرور
            checkDeviceOnServer(deviceId, fcmToken)
        }
    }

    // دریافت توکن FCM با محدودیت زمانی؛ در صورت Timeout یا خطا null برمی‌گردد
    private suspend fun fetchFCMTokenWithTimeout(timeoutMs: Long): String? = withContext(Dispatchers.IO) {
        try {
            // The token wait is capped at the given milliseconds (3000 by default), and a timeout
            // returns null instead of throwing.
            val token: String? = withTimeoutOrNull(timeoutMs) {
                Tasks.await(FirebaseMessaging.getInstance().token)
            }

            if (token != null) {
                Log.d("FCM_TOKEN_OK", "توکن FCM با موفقیت دریافت شد.")
                getSharedPreferences("MyAppPreferences", MODE_PRIVATE).edit().putString("fcm_token", token).apply()
                token
            } else {
                Log.w("FCM_TOKEN_FAIL", "دریافت توکن FCM به دلیل Timeout یا مسدودی، رها شد.")
                null
            }
        } catch (e: Exception) {
            Log.e("FCM_TOKEN_FAIL", "خطا در دریافت توکن FCM: ${e.message}")
            null
        }
    }

    private fun checkDeviceOnServer(deviceId: String, fcmToken: String?) {
        activityScope.launch(Dispatchers.IO) {
            try {
                val url = URL("https://backend.example/api/php/get_data_splash_driver_register.php")
                // Values are URL-encoded as UTF-8 because the body is sent as form-urlencoded. The
                // token pair is appended only when a token exists.
                var postData = "device_id=${URLEncoder.encode(deviceId, "UTF-8")}"

                fcmToken?.let {
                    postData += "&fcm_token=${URLEncoder.encode(it, "UTF-8")}"
                }
                val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                // Connect and read are each allowed up to 60 seconds, so this step can hold the
                // splash screen for up to about two minutes.
                conn.connectTimeout = 60000
                conn.readTimeout = 60000
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

                conn.outputStream.use {
                    it.write(postData.toByteArray())
                }

                val responseCode = conn.responseCode
                // Only exactly 200 is read as a body. Any other code, including other 2xx codes,
                // is passed on as null and ends in an app exit.
                val response = if (responseCode == HttpURLConnection.HTTP_OK) {
                    conn.inputStream.bufferedReader().use { it.readText() }
                } else {
                    Log.e("SplashAPI", "Server Error: $responseCode")
                    null
                }

                // بازگشت به نخ اصلی فقط برای نمایش UI و مدیریت Intent ها
                withContext(Dispatchers.Main) {
                    // --- مدیریت ProgressBar ---
                    progressBar.visibility = View.INVISIBLE // در همه حالت‌ها، پس از تکمیل API، آن را مخفی کنید.

                    if (response != null) {
                        handleServerResponse(response)
                    } else {
                        exitAppWithMessage("خطا در ارتباط با سرور (کد: $responseCode).")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // --- مدیریت ProgressBar در صورت بروز Exception ---
                    progressBar.visibility = View.INVISIBLE

                    Log.e("SplashAPI", "API Call Exception: ${e.message}", e)
                    exitAppWithMessage("خطا در ارتباط با سرور. لطفاً اتصال خود را بررسی کنید.")
                }
            }
        }
    }

    fun handleServerResponse(response: String) {
        Log.d("ServerResponse", "Response: $response")
        try {
            val json = JSONObject(response)
            // A missing or non-string status throws and is caught below, which sends the user to
            // SelectUser.
            val status = json.getString("status")

            Log.d("ServerStatus", "Status: $status")
            when (status) {
                "user_exists" -> {
                    Log.d("SplashNav", "User exists. Starting status update...")

                    // The result is null only when the key is missing. An empty string passes this
                    // check and is saved and sent as the phone.
                    val phone = json.optString("phone", null)
                    if (phone != null) {
                        getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                            .edit()
                            .putString("mobileNumber", phone)
                            .apply()
                        // The phone is stored before the status call so that a later offline start
                        // can find it in decideOfflineNavigation.
                        updateUserStatus(phone)
                    } else {
                        // سرور user_exists گفته ولی شماره‌ای نفرستاده؛ کاربر به صفحه ثبت‌نام می‌رود.
                        Log.e("SplashError", "Server returned user_exists but no phone number.")
                        navigateTo(SelectUser::class.java)
                    }
                }
                "not_registered", "incomplete_registration" -> {
                    Log.d("SplashNav", "User not found or incomplete. Navigating to SelectUser.")
                    navigateTo(SelectUser::class.java)
                }

                else -> {
                    Log.e("UnknownStatus", "Unknown status received: $status")

                    // مقصد ثبت‌نام
                    navigateTo(SelectUser::class.java)
                }
            }
        } catch (e: Exception) {
            Log.e("JSONParseError", "Error parsing response: $response", e)
            navigateTo(SelectUser::class.java)
        }
    }

    private fun updateUserStatus(phone: String) {
        // 1. نمایش لودینگ
        progressBar.visibility = View.VISIBLE
        Log.d("StatusUpdate", "Updating status for phone: $phone")

        val url = "https://backend.example/api/php/register_api_rah/check_update_status.php"
        val client = OkHttpClient()
        val requestBody = FormBody.Builder()
            .add("phone", phone)
            .build()
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        // استفاده صحیح از enqueue و callback
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            // Both callbacks run on an OkHttp background thread. Success, a failed status and a
            // network error all lead to the same data fetch, which is why the navigation helpers
            // switch to the UI thread themselves.
            override fun onFailure(call: Call, e: IOException) {
                // حتی اگر اینترنت قطع باشد یا سرور جواب ندهد، باید ادامه دهیم
                Log.e("StatusUpdate", "Network error: ${e.message}")
                // مرحله بعد: گرفتن داده‌ها
                fetchDataAndNavigate()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) {
                        Log.d("StatusUpdate", "Status updated successfully.")
                    }
                }
                fetchDataAndNavigate()
            }
        })
    }

    /**
     * بر اساس پیام ذخیره‌شده مدیر، کاربر را به صفحه پیام مدیر یا داشبورد اصلی هدایت می‌کند.
     */
    private fun navigateBasedOnAdminMessage() {
        // This is called from a data callback whose thread is not fixed here, so views and
        // activity starts are moved to the UI thread.
        runOnUiThread {
            progressBar.visibility = View.INVISIBLE

            val sharedPrefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
            val data = sharedPrefs.getString("admin_message_json", null)
            Log.d("AdminMsgCheck", "مقدار پیام مدیر در حافظه: $data")
            // A stored, non-empty admin message takes priority over the dashboard.
            if (data.isNullOrEmpty()) {
                val dashboardIntent = Intent(this, AppDashboard::class.java)
                startActivity(dashboardIntent)
                finish()
            } else {
                val listenerIntent = Intent(this, AdminMessageActivity::class.java)
                startActivity(listenerIntent)
                finish()
            }
        }
    }

    /**
     * کمکی: ناوبری ساده بدون بررسی داده
     */
    private fun navigateTo(destination: Class<*>) {
        // This can be called from any thread. The activity finishes so that back navigation does
        // not return to the splash screen.
        runOnUiThread {
            progressBar.visibility = View.INVISIBLE
            startActivity(Intent(this, destination))
            finish()
        }
    }


    /**
     * The dialog cannot be cancelled, so the user must pick accept or refuse.
     */
    private fun showPermissionExplanationDialog() {
        AlertDialog.Builder(this)
            .setTitle("درخواست مجوزهای ضروری")
            .setMessage("برای عملکرد صحیح برنامه، ردیابی موقعیت مکانی باربری و همچنین اطلاع‌رسانی فوری نوبت‌ها، نیاز به دسترسی به موقعیت مکانی و نمایش اعلان‌ها (نوتیفیکیشن) می‌باشد. لطفاً با تمام مجوزها موافقت کنید.")
            .setCancelable(false)
            .setPositiveButton("متوجه شدم و قبول می‌کنم") { _, _ ->
                // اگر کاربر رضایت داد، وضعیت رد شدن مجوزها ریست می‌شود
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_PERMISSION_DENIED, false).apply()
                requestNeededPermissions()
            }
            .setNegativeButton("رد می‌کنم") { _, _ ->
                // ذخیره می‌کنیم که کاربر قبلاً رد کرده است تا در اجرای بعدی دوباره دیالوگ توضیح نمایش داده شود
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(KEY_PERMISSION_DENIED, true).apply()


                // اجباری کردن پذیرش مجوزها
                exitAppWithMessage("برای استفاده از برنامه، پذیرفتن تمام مجوزها الزامی است.")
            }
            .show()
    }


    private fun requestNeededPermissions() {
        val neededPermissions = getRequiredPermissions().filter { permission ->
            ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()

        // If every permission was granted in the meantime, no system prompt is shown and start-up
        // continues directly.
        if (neededPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, neededPermissions, PERMISSION_REQUEST_CODE)
        } else {
            // اگر تمام مجوزها از قبل وجود داشت، مستقیما فرآیند را ادامه بده
            startUpdateCheck()
        }
    }

    private fun getRequiredPermissions(): Array<String> {
        // تمام مجوزهایی که برای عملکرد برنامه ضروری هستند را در اینجا مشخص کنید
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // POST_NOTIFICATIONS is a runtime permission only from API 33; on older versions it is not
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return permissions.toTypedArray()
    }

    // ── متد ۱: بررسی اتصال به اینترنت ──
    private fun isInternetAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // This reports that the network claims internet access, not that a server is reachable.
        // That is why a separate probe follows for international access.
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * برنامه را با نمایش یک پیام کاربرپسند بر روی صفحه بسته و از اجرای آن جلوگیری می‌کند.
     *
     * این رویکرد به جای بستن مستقیم، تاخیر ۳.۵ ثانیه‌ای برای خواندن پیام لحاظ می‌کند.
     *
     * @param message پیام خطا یا توضیحاتی که باید برای کاربر نمایش داده شود.
     */
    fun exitAppWithMessage(message: String) {
        // ۱. نمایش پیام به کاربر (برای تجربه کاربری بهتر)
        progressBar.visibility = View.INVISIBLE
        // استفاده از Toast برای نمایش اطلاعات ساده
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()

        // ۲. بستن برنامه پس از نمایش پیام
        val uiHandler = Handler(Looper.getMainLooper())
        // The 3500 ms delay matches the length of a long toast, so the message is visible before
        // all activities in the task finish and the process is killed.
        uiHandler.postDelayed({
            finishAffinity()
            exitProcess(0)
        }, 3500)
    }

    private fun logAllPrefs() {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val allEntries = prefs.all
        if (allEntries.isEmpty()) {
            Log.d("PrefsDebug", "SharedPreferences is empty.")
        } else {
            for ((key, value) in allEntries) {
                Log.d("PrefsDebug", "$key: $value")
            }
        }
    }

    /**
     * این تابع اطلاعات آپدیت را از سرور مشخص شده دریافت و تجزیه و تحلیل می‌کند.
     * در صورت بروز هرگونه خطا، مقدار null را برمی‌گرداند تا فرآیند ادامه پیدا کند.
     *
     * @return یک نمونه از کلاس ساده‌ی UpdateInfo یا null در صورت خطا.
     */
    suspend fun fetchUpdateInfoFromServer(): UpdateInfo? {
        return try {
            val url = URL("https://backend.example/update/version.json")
            // An error status makes the input stream read throw, so no explicit response-code
            // check is needed to reach the null result.
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.connectTimeout = 15000 // 15 ثانیه
            connection.readTimeout = 15000    // 15 ثانیه

            val response = connection.inputStream.bufferedReader().use { it.readText() }
            connection.disconnect()

            // Any missing or mistyped field throws here and yields null, which the caller treats
            // as "no update".
            val json = JSONObject(response)
            UpdateInfo(
                latestVersionCode = json.getInt("latestVersionCode"),
                latestVersionName = json.getString("latestVersionName"),
                updateUrl = json.getString("updateUrl"),
                releaseNotes = json.getString("releaseNotes")
            )
        } catch (e: Exception) {
            Log.e("FetchUpdateInfo", "عملیات دریافت اطلاعات آپدیت با خطا مواجه شد.", e)
            null // در صورت خطا یا Timeout، مقدار null برگردانده می‌شود.
        }
    }

    /**
     * Fields map one-to-one to the keys of the update JSON, and all four are required.
     */
    data class UpdateInfo(
        val latestVersionCode: Int,
        val latestVersionName: String,
        val updateUrl: String,
        val releaseNotes: String
    )

    /**
     * The dialog cannot be cancelled and has a single button, so the only way forward is opening
     * the update link. The activity then finishes.
     */
    private fun showUpdateDialog(updateInfo: UpdateInfo) {
        AlertDialog.Builder(this)
            .setTitle("به‌روزرسانی اجباری")
            .setMessage("برای ادامه استفاده از برنامه، باید آن را به آخرین نسخه (${updateInfo.latestVersionName}) به‌روز کنید.\n\nتغییرات این نسخه:\n${updateInfo.releaseNotes}")
            .setCancelable(false)
            .setPositiveButton("دریافت و نصب نسخه جدید") { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.updateUrl))
                startActivity(intent)
                finish()
            }
            .show()

    }

    /**
     * چک می‌کند آیا از این گوشی می‌توان به سایت‌های خارجی مثل Google وصل شد؟
     * اگه فقط اینترنت ملی بود → false
     * اگه اینترنت کامل بود → true
     */
    private suspend fun isInternationalInternetAvailable(): Boolean = withContext(Dispatchers.IO) {
        try {
            val url = URL("https://www.google.com/generate_204") // سرور 204 پاسخ می‌ده، خیلی سبک
            val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            // With 2000 ms each for connect and read, one probe can take up to about 4 seconds,
            // and the online path runs this probe twice.
            conn.connectTimeout = 2000
            conn.readTimeout = 2000
            // Only an exact 204 counts as full connectivity. A 200 from an intercepting network, a
            // timeout or any exception all yield false.
            conn.responseCode == 204  // اگه 204 برگرده → اینترنت کامل داریم
        } catch (e: Exception) {
            false
        }
    }

    private fun decideOfflineNavigation() {
        progressBar.visibility = View.INVISIBLE
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val deviceId = prefs.getString("device_id", null)
        val phone = prefs.getString("mobileNumber", null)

        // Both values come from an earlier online run. If either is missing or empty, no local
        // dashboard data can be assumed, so the user goes to SelectUser.
        if (deviceId.isNullOrEmpty() || phone.isNullOrEmpty()) {
            navigateTo(SelectUser::class.java)   // اولین بار یا کاربر ندارد → SelectUser
        } else {
            fetchDataAndNavigate()                // برگشتی → داشبورد لوکال
        }
    }

    // Data Read from server
    private fun fetchDataAndNavigate() {
        // نمایش لودینگ تا زمانی که داده‌ها دریافت می‌شوند.
        runOnUiThread { progressBar.visibility = View.VISIBLE }

        val dataManager = DashboardDataReadClass(this)

        // صدا زدن متد fetchDashboardData
        dataManager.fetchDashboardData {
            // این کد فقط بعد از اینکه تمام داده‌ها دریافت شوند، اجرا می‌شود
            Log.d("SplashActivity", "تمام داده‌ها دریافت شد. حالا به مرحله بعد می‌رویم.")

            // صدا زدن تابعی که مقصد را بر اساس پیام مدیر مشخص می‌کند.
            navigateBasedOnAdminMessage()
        }
    }

}
