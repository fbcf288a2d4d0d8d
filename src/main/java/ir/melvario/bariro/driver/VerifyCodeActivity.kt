/*
 * Verifies a six-digit SMS code against the code stored under "verificationCode" in the
 * "MyAppPreferences" SharedPreferences file. On a match it stores a device identifier and a
 * default user type, then asks DeviceRegisterUpdate to register the device. On success it opens
 * the driver or company registration screen. A two-minute CountDownTimer keeps the resend link
 * disabled; a resend posts the stored mobile number on the IO dispatcher and, on success,
 * overwrites the stored code, so later confirmations check the new code. The timer field is shared
 * by startTimer, the resend handler and onDestroy, and each of them cancels the countdown it
 * replaces or leaves behind.
 */
package ir.melvario.bariro.driver

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import ir.melvario.bariro.R
import ir.melvario.bariro.company.RegisterCompany
import ir.melvario.bariro.registerapi.ApiRegistrationActivity

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class VerifyCodeActivity : AppCompatActivity() {

    private lateinit var verificationCodeEditText: EditText
    private lateinit var confirmButton: Button
    private lateinit var timerTextView: TextView
    /**
     * A TextView used as a clickable link; it is enabled only after the countdown ends or after a
     * failed resend.
     */
    lateinit var resendCodeButton: TextView
    /**
     * Taken from the launching Intent and used only to store the number in verifyCode; the resend
     * path reads the number from preferences instead.
     */
    private var mobileNumber: String? = null
    /**
     * Holds the one live countdown; startTimer cancels it before replacing it, so two timers never
     * update the label at once.
     */
    var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_code)

        verificationCodeEditText = findViewById(R.id.verificationCodeEditText)
        confirmButton = findViewById(R.id.confirmButton)
        timerTextView = findViewById(R.id.timerTextView)
        resendCodeButton = findViewById(R.id.resendCodeTextView)

        // This is null when the Intent has no "mobileNumber" extra; verifyCode then leaves any
        // stored number untouched.
        mobileNumber = intent.getStringExtra("mobileNumber")

        // Starting here keeps resend disabled for the first two minutes after the screen opens.
        startTimer()

        confirmButton.setOnClickListener {
            val enteredCode = verificationCodeEditText.text.toString().trim()
            // Only the trimmed length is checked, so a value like "abc123" passes here and is then
            // rejected by the comparison in verifyCode.
            if (enteredCode.length != 6) {
                Toast.makeText(this, "لطفاً کد 6 رقمی را وارد کنید", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            verifyCode(enteredCode)
        }

        resendCodeButton.setOnClickListener {
            // Disabling the link before the coroutine starts stops a second tap from sending a
            // parallel request.
            resendCodeButton.isEnabled = false

            lifecycleScope.launch {
                try {
                    val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
                    // Resend works only after some earlier step has stored the number, such as
                    // verifyCode or a successful sendVerificationCode.
                    val mobileNumberToUse = sharedPreferences.getString("mobileNumber", null)
                    if (mobileNumberToUse == null) {
                        Toast.makeText(this@VerifyCodeActivity, "شماره موبایل یافت نشد", Toast.LENGTH_SHORT).show()
                        resendCodeButton.isEnabled = true
                        return@launch
                    }

                    // توقف تایمر فعلی
                    timer?.cancel()

                    // نمایش پیام در حال ارسال کد
                    Toast.makeText(this@VerifyCodeActivity, "در حال ارسال کد جدید...", Toast.LENGTH_SHORT).show()

                    // The call suspends while the request runs on IO and then resumes on the main
                    // thread, so the toasts and startTimer below may touch views.
                    val verificationResult = sendVerificationCode(mobileNumberToUse)

                    // On success, startTimer keeps the link disabled for another two minutes. On
                    // failure the old timer is already cancelled, so the link has to be re-enabled
                    // by hand, and the label keeps its last text.
                    if (verificationResult.status == "success") {
                        Toast.makeText(this@VerifyCodeActivity, "کد تأیید مجدداً ارسال شد", Toast.LENGTH_SHORT).show()
                        startTimer()
                    } else {
                        Toast.makeText(this@VerifyCodeActivity, "خطا در ارسال کد: ${verificationResult.message}", Toast.LENGTH_SHORT).show()
                        resendCodeButton.isEnabled = true
                    }

                } catch (e: Exception) {
                    // Catches exceptions that sendVerificationCode does not turn into an error
                    // result, and re-enables the link so the user can retry.
                    Toast.makeText(this@VerifyCodeActivity, "خطا: ${e.message}", Toast.LENGTH_SHORT).show()
                    resendCodeButton.isEnabled = true
                }
            }
        }
    }

    /**
     * A null stored code never equals the entered string, so every code is rejected until one has
     * been saved. On a match, preferences are written with commit, and device registration then
     * runs through a callback. The confirm button stays disabled until that callback either leaves
     * the screen or re-enables it.
     */
    private fun verifyCode(enteredCode: String) {
        val sharedPreferences: SharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val verificationCodeFromServer = sharedPreferences.getString("verificationCode", null)


        if (verificationCodeFromServer == enteredCode) {

            Toast.makeText(this, "کد صحیح است، در حال ثبت دستگاه...", Toast.LENGTH_SHORT).show()
            // Blocks a second registration while one is pending; only the callback's failure paths
            // turn it back on.
            confirmButton.isEnabled = false

            // --------------------------------------------------------------------------------
            // بخش محاسبه و ذخیره شناسه دستگاه (سریال سخت‌افزار یا ANDROID_ID)
            // --------------------------------------------------------------------------------
            val editor = sharedPreferences.edit()

            // Writing only a non-null value means a missing extra never erases a stored number.
            mobileNumber?.let {
                editor.putString("mobileNumber", it)
            }

            var realHardwareId: String? = null
            try {
                // The serial is tried only below Android 10; from Q onward the code goes straight
                // to ANDROID_ID. On 8.0 to 9, a SecurityException from getSerial falls back to the
                // Build.SERIAL field.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try { Build.getSerial() } catch (e: SecurityException) { Build.SERIAL }
                    } else {
                        Build.SERIAL
                    }
                    // An empty serial or the literal "unknown" counts as having no serial.
                    if (!serial.isNullOrEmpty() && serial != "unknown") {
                        realHardwareId = serial
                    }
                }
            } catch (e: Exception) {
                Log.e("HardwareID", "Error getting Build.SERIAL: ${e.message}")
            }

            // ANDROID_ID is the fallback whenever no usable serial was found.
            if (realHardwareId.isNullOrEmpty()) {
                realHardwareId = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }

            // If both sources give nothing, any earlier "device_id" value stays as it is and only
            // an error is logged.
            if (!realHardwareId.isNullOrEmpty()) {
                editor.putString("device_id", realHardwareId)
                Log.d("DeviceID_Final", "شناسه ثبت شده: $realHardwareId")
            } else {
                Log.e("DeviceID_Final", "خطای بحرانی: هیچ شناسه‌ای یافت نشد")
            }

            // بررسی و ست کردن پیش‌فرض (Default)
            // اگر نوع کاربر در SharedPreferences خالی است، مقدار پیش‌فرض را 'driver' قرار بده
            val currentSelectUserType = sharedPreferences.getString("select_user_type", null)
            // A type chosen earlier is kept; only a missing or empty value becomes "driver".
            if (currentSelectUserType.isNullOrEmpty()) {
                editor.putString("select_user_type", "driver")
            }

            // ذخیره نهایی با Commit
            editor.commit()

            // --------------------------------------------------------------------------------
            // ارسال اطلاعات به سرور (ثبت یا آپدیت دستگاه)
            // --------------------------------------------------------------------------------
            val registerUpdate = DeviceRegisterUpdate(this)

            // The commit above writes synchronously, so the number, device_id and user type are
            // saved before the registration call starts.
            registerUpdate.registerOrUpdateDevice(object : DeviceRegisterUpdate.RegisterCallback {

                    // The smsCode and expiresAt values are not used here. runOnUiThread runs the
                    // block at once when already on the main thread and posts it otherwise, so
                    // touching views is valid either way.
                    override fun onSuccess(smsCode: String, expiresAt: String) {
                        if (isFinishing || isDestroyed) {
                            Log.w("VerifyCodeActivity", "اکتیویتی بسته شده است.")
                            return
                        }

                        runOnUiThread {
                            try {
                                val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)

                                // دریافت نوع کاربر (راننده یا شرکت)
                                val userType = sharedPreferences.getString("select_user_type", "unknown")

                                Log.d("VerifyCodeNav", "انتقال کاربر به مرحله بعد: $userType")

                                // Only the exact strings "driver" and "company" map to a screen;
                                // any other value, such as "Driver", leads to the error toast.
                                val nextActivityClass: Class<*>? = if (userType == "driver") {
                                    // اگر راننده بود:
                                    ApiRegistrationActivity::class.java
                                } else if (userType == "company") {
                                    // اگر شرکت بود:
                                    RegisterCompany::class.java
                                } else {
                                    null // خطا
                                }

                                // --- هدایت کاربر ---
                                if (nextActivityClass != null) {
                                    val intent = Intent(this@VerifyCodeActivity, nextActivityClass)
                                    startActivity(intent)
                                    // Finishing removes this screen, so pressing back does not
                                    // return to verification.
                                    finish()
                                } else {
                                    // اگر به هر دلیلی نوع کاربر مشخص نبود
                                    Toast.makeText(this@VerifyCodeActivity, "خطا در تشخیص نوع کاربری!", Toast.LENGTH_LONG).show()
                                    // Re-enabled so the user can retry; pressing confirm again
                                    // repeats the whole registration.
                                    confirmButton.isEnabled = true
                                }

                            } catch (e: Exception) {
                                Log.e("VerifyCodeActivity", "خطا در ناوبری: ${e.message}")
                                confirmButton.isEnabled = true
                            }
                        }
                    }

                    // Uses the same guard against a closing activity, and re-enables confirm so
                    // registration can be retried.
                    override fun onError(errorMessage: String) {
                        if (isFinishing || isDestroyed) return
                        runOnUiThread {
                            Toast.makeText(this@VerifyCodeActivity, "خطا: $errorMessage", Toast.LENGTH_LONG).show()
                            confirmButton.isEnabled = true
                            Log.e("VerifyCodeActivity", "Register Error: $errorMessage")
                        }
                    }
                })

        } else {
            // کد وارد شده با کد سرور یکسان نیست
            Toast.makeText(this, "کد تایید نادرست است", Toast.LENGTH_LONG).show()
        }
    }

    fun startTimer() {
        resendCodeButton.isEnabled = false
        timer?.cancel()

        // The countdown runs 120000 ms with a tick every 1000 ms.
        timer = object : CountDownTimer(2 * 60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 95400 ms gives 95 whole seconds, which is 1 minute and 35 seconds
                // and is shown as "01:35".
                val minutes = (millisUntilFinished / 1000) / 60
                val seconds = (millisUntilFinished / 1000) % 60
                timerTextView.text = String.format("مدت زمان باقیمانده: %02d:%02d", minutes, seconds)
            }

            // The end of the countdown is the only place, apart from failed resends, where the
            // resend link is turned back on.
            override fun onFinish() {
                timerTextView.text = "مدت زمان به پایان رسید"
                resendCodeButton.isEnabled = true
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops later ticks from updating views of a destroyed activity.
        timer?.cancel()
    }

    /**
     * Posts the number as form data and returns a VerificationResult of status, message and code.
     * HTTP failures, IOExceptions and unreadable bodies come back as status "error" instead of
     * being thrown.
     */
    suspend fun sendVerificationCode(mobileNumber: String): EnterMobileActivity.VerificationResult {
        return withContext(Dispatchers.IO) {
            try {
                val url = "https://sms-api.example/api/sms/sms_login_363309.php"
                val client = OkHttpClient()
                val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
                // URLEncoder percent-encodes the number, so a leading "+" is sent as %2B.
                val body = "mobile_number=${URLEncoder.encode(mobileNumber, "UTF-8")}".toRequestBody(mediaType)

                val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()

                // Firebase Performance wraps the blocking execute to record the call; use closes
                // the response on every return path.
                FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
                    if (!response.isSuccessful) {
                        return@withContext EnterMobileActivity.VerificationResult("error", "HTTP Error: ${response.code}", "")
                    }

                    val responseBody = response.body?.string() ?: ""

                    try {
                        val jsonResponse = JSONObject(responseBody)
                        // getString throws when "status" is missing, and that case returns the
                        // parse-error result below.
                        val status = jsonResponse.getString("status")
                        val message = jsonResponse.optString("message", "")
                        val code = jsonResponse.optString("verification_code", "") // کد جدید را برای آپدیت SharedPreferences بگیریم

                        // A success that has no verification_code is still returned as success,
                        // but the stored code stays unchanged, so confirm still checks against the
                        // old code.
                        if (status == "success" && code.isNotEmpty()) {
                            val sharedPreferences: SharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
                            // apply writes asynchronously; the code and number stored here are
                            // what verifyCode and later resends read.
                            sharedPreferences.edit()
                                .putString("verificationCode", code)
                                .putString("mobileNumber", mobileNumber)
                                .apply()

                            Log.d("SERVER_RESPONSE", "New code saved")
                        }

                        return@withContext EnterMobileActivity.VerificationResult(status, message, code)

                    } catch (e: Exception) {
                        return@withContext EnterMobileActivity.VerificationResult("error", "Error parsing response", "")
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught here; any other exception reaches the caller's catch
                // block.
                return@withContext EnterMobileActivity.VerificationResult("error", "IOException: ${e.message}", "")
            }
        }
    }
}
