/*
 * Checks an SMS verification code for a company sign-up, then hands off to company registration.
 * The code and mobile number are shared through the "MyAppPreferences" store: sendVerificationCode
 * writes them after a successful server reply, and verifyCode reads them back. A two-minute
 * CountDownTimer keeps the resend control disabled until it finishes. A resend posts the stored
 * number to the server and, on success, calls recreate(), so onCreate runs again and restarts the
 * timer. A matching code triggers device registration, and only that callback's success opens
 * RegisterCompany and finishes this screen.
 */
package ir.melvario.bariro.company

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ir.melvario.bariro.R
import ir.melvario.bariro.driver.DeviceRegisterUpdate
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The activity holds the number it was started with, the views found in onCreate, and at most one
 * running countdown.
 */
class VerifyCodeActivityComp : AppCompatActivity() {

    private var mobileNumber: String? = null
    private lateinit var verificationCodeEditText: EditText
    private lateinit var confirmButton: Button
    private lateinit var timerTextView: TextView
    private lateinit var resendCodeButton: TextView
    /**
     * Holds the countdown so startTimer, the resend handler and onDestroy can cancel it. It stays
     * null until the first startTimer call.
     */
    internal var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_code_comp)

        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val selectedPreference = sharedPreferences.getString("select_user_type", "ناشناخته")

        verificationCodeEditText = findViewById(R.id.verificationCodeEditText)
        confirmButton = findViewById(R.id.confirmButton)
        timerTextView = findViewById(R.id.timerTextView)
        resendCodeButton = findViewById(R.id.resendCodeTextView)

        // گرفتن شماره موبایل از Intent
        mobileNumber = intent.getStringExtra("mobileNumber")

        // شروع تایمر
        startTimer()

        // رویداد دکمه "تأیید"
        confirmButton.setOnClickListener {
            val enteredCode = verificationCodeEditText.text.toString().trim()

            // The check counts characters after trimming, so any six characters pass, digits or
            // not. Shorter or longer input stops here and never reaches verifyCode.
            if (enteredCode.length != 6) {
                Toast.makeText(this, "لطفاً کد 6 رقمی را وارد کنید", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // بررسی کد وارد شده
            verifyCode(enteredCode)
        }

        resendCodeButton.setOnClickListener {
            // The control is disabled before the network call so repeated taps cannot start
            // parallel requests. Every failure path below turns it back on.
            resendCodeButton.isEnabled = false

            lifecycleScope.launch {
                try {
                    val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                    // The resend uses the number stored by the last successful send, not the
                    // Intent extra.
                    val storedMobileNumber =
                        sharedPreferences.getString("mobileNumber", null)

                    if (storedMobileNumber == null) {
                        Toast.makeText(this@VerifyCodeActivityComp, "شماره موبایل یافت نشد", Toast.LENGTH_SHORT).show()
                        resendCodeButton.isEnabled = true
                        return@launch
                    }

                    // The old countdown is stopped before the request. On success, recreate()
                    // starts a fresh one through onCreate.
                    timer?.cancel()


                    val result = sendVerificationCode(storedMobileNumber)

                    if (result.status == "success") {
                        Toast.makeText(
                            this@VerifyCodeActivityComp,
                            "کد تأیید مجدداً ارسال شد",
                            Toast.LENGTH_SHORT
                        ).show()
                        // recreate() rebuilds the activity from its original Intent, which resets
                        // the input field and restarts the two-minute timer.
                        recreate()
                    } else {
                        Toast.makeText(
                            this@VerifyCodeActivityComp,
                            "خطا در ارسال کد: ${result.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                        resendCodeButton.isEnabled = true
                    }

                } catch (e: Exception) {
                    Toast.makeText(
                        this@VerifyCodeActivityComp,
                        "خطا: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    resendCodeButton.isEnabled = true
                }
            }
        }

    }

    private fun verifyCode(enteredCode: String) {
        // گرفتن کد تأیید ذخیره شده از SharedPreferences
        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        // This value exists only after sendVerificationCode saw status "success" with a non-empty
        // code, here or on the screen that sent the first code.
        val savedCode = sharedPreferences.getString("verificationCode", null)
        val savedMobileNumber = sharedPreferences.getString("mobileNumber", null)

        // اگر کد ذخیره شده وجود نداشته باشد
        if (savedCode == null) {
            Toast.makeText(this, "کد تأیید یافت نشد. لطفاً مجدداً تلاش کنید", Toast.LENGTH_LONG).show()
            return
        }

        // بررسی تطابق شماره موبایل
        if (mobileNumber != savedMobileNumber) {
            Toast.makeText(this, "شماره موبایل تطابق ندارد", Toast.LENGTH_LONG).show()
            return
        }

        // بررسی کد وارد شده
        if (savedCode == enteredCode) {
            Toast.makeText(this, "کد وارد شده تایید و صحیح است", Toast.LENGTH_LONG).show()
            goToRegisterCompanyActivity()
        } else {
            Toast.makeText(this, "کد تایید نادرست است", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * هنگامی که کد تأیید صحیح باشد، این تابع فراخوانی می‌شود؛
     * دستگاه ثبت می‌شود و کاربر به صفحه ثبت شرکت هدایت می‌شود.
     */

    private fun goToRegisterCompanyActivity() {
        val registerHelper = DeviceRegisterUpdate(this)

        // Navigation waits for the device registration callback. On error, the user stays on this
        // screen with a toast and can confirm again.
        registerHelper.registerOrUpdateDevice(object : DeviceRegisterUpdate.RegisterCallback {

            override fun onSuccess(smsCode: String, expiresAt: String) {

                // These strings are passed as a list for RegisterCompany to read under
                // "EXTRA_EDITABLE_FIELD_IDS".
                val editableFieldIds = arrayOf(
                    "etCompanyName",
                    "etCeoFirstName",
                    "etCeoLastName",
                    "etCeoNationalId",
                    "etAddress",
                    "etCompanyPhone" ,
                    "ivNationalIdCard",
                    "ivBusinessLicense",
                    "btnSubmit"
                )


                val intent = Intent(this@VerifyCodeActivityComp, RegisterCompany::class.java)
                intent.putStringArrayListExtra(
                    "EXTRA_EDITABLE_FIELD_IDS",
                    ArrayList(editableFieldIds.toList())
                )

                intent.putExtra("mobileNumberFromVerify", mobileNumber)

                // smsCode and expiresAt come from the registration callback, not from the
                // verification code stored in preferences.
                intent.putExtra("smsCode", smsCode)
                intent.putExtra("expiresAt", expiresAt)

                startActivity(intent)
                // finish() removes this screen, so Back from RegisterCompany does not return to
                // code entry.
                finish()
            }

            override fun onError(errorMessage: String) {
                Toast.makeText(this@VerifyCodeActivityComp, errorMessage, Toast.LENGTH_LONG).show()
            }
        })
    }


    private fun startTimer() {
        // غیرفعال کردن دکمه "ارسال مجدد کد" هنگام شروع تایمر
        resendCodeButton.isEnabled = false

        timer?.cancel() // جلوگیری از ایجاد چند تایمر همزمان
        timer = object : CountDownTimer(120000, 1000) { // 120 ثانیه (2 دقیقه)
            override fun onTick(millisUntilFinished: Long) {
                // Worked example: for 95000 ms left, minutes = 95000 / 60000 = 1 and seconds =
                // 35000 / 1000 = 35, which shows as 01:35. Because of integer division the display
                // drops partial seconds.
                val minutes = millisUntilFinished / 60000
                val seconds = (millisUntilFinished % 60000) / 1000
                timerTextView.text = String.format("مدت زمان باقیمانده: %02d:%02d", minutes, seconds)
            }

            override fun onFinish() {
                // onFinish is the only place that re-enables resend while the timer path is in
                // use.
                timerTextView.text = "مدت زمان به پایان رسید"

                // فعال کردن دکمه "ارسال مجدد کد" پس از اتمام زمان
                resendCodeButton.isEnabled = true
            }
        }.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onTick and onFinish from writing to views of a destroyed activity.
        timer?.cancel()
    }

    /**
     * Runs on the IO dispatcher and returns a VerificationResult from every path except exceptions
     * that are not IOException. Those propagate to the caller.
     */
    suspend fun sendVerificationCode(mobileNumber: String): EnterMobileActivityComp.VerificationResult {
        return withContext(Dispatchers.IO) {
            try {
                val url = "https://sms-service.example/api/sms/sms_login_363309.php"
                // A new client is built on each call, so no connection pool is shared between
                // resends.
                val client = OkHttpClient()
                val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
                val body = "mobile_number=$mobileNumber".toRequestBody(mediaType)

                val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()


                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        // Any non-2xx status returns an error result with an empty code, and
                        // nothing is saved.
                        return@withContext EnterMobileActivityComp.VerificationResult(
                            status = "error",
                            message = "HTTP Error: ${response.code} ${response.message}",
                            code = ""
                        )
                    }

                    // A missing body becomes "", which JSONObject rejects, so that case ends in
                    // the parse-error result.
                    val responseBody = response.body?.string() ?: ""


                    try {
                        val jsonResponse = JSONObject(responseBody)
                        // getString throws if "status" is absent, which also leads to the
                        // parse-error result. The other fields fall back to "".
                        val status = jsonResponse.getString("status")
                        val message = jsonResponse.optString("message", "")
                        val verificationCode = jsonResponse.optString("verification_code", "")


                        // The code and number are saved only together, only on success, and only
                        // when a code is present. An earlier saved pair is left as it was
                        // otherwise.
                        if (status == "success" && verificationCode.isNotEmpty()) {
                            getSharedPreferences("MyAppPreferences", MODE_PRIVATE).edit().apply {
                                putString("verificationCode", verificationCode)
                                putString("mobileNumber", mobileNumber)
                                // apply() writes asynchronously, but the in-memory values are
                                // visible to later getString calls right away.
                                apply()
                            }
                        }

                        Log.d(
                            "SERVER_RESPONSE",
                            "Code saved"
                        )

                        return@withContext EnterMobileActivityComp.VerificationResult(
                            status,
                            message,
                            verificationCode
                        )
                    } catch (e: Exception) {
                        return@withContext EnterMobileActivityComp.VerificationResult(
                            status = "error",
                            message = "Error parsing response",
                            code = ""
                        )
                    }
                }
            } catch (e: IOException) {
                // Only IOException from the network call is turned into a result here.
                return@withContext EnterMobileActivityComp.VerificationResult(
                    status = "error",
                    message = "IOException: ${e.message}",
                    code = ""
                )
            }
        }
    }



}
