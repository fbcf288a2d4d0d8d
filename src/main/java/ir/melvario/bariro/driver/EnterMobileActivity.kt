/*
 * Collects a driver's mobile number, sends it to an SMS login endpoint and, when the server
 * reports success, saves the number and moves on to VerificationCodeActivity. The terms checkbox
 * starts unchecked and disabled, and it is switched on only when LawDriverActivity returns
 * RESULT_OK with law_accepted set to true. The send button checks the input, then starts a
 * coroutine tied to screenJob. That coroutine calls sendVerificationCode, which reports every
 * handled failure as a VerificationResult instead of throwing, and then branches on the result's
 * status on the main thread. onDestroy cancels screenJob.
 */
package ir.melvario.bariro.driver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import ir.melvario.bariro.R

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

class EnterMobileActivity : AppCompatActivity() {
    private lateinit var termsCheckBox: CheckBox
    /**
     * Parent job of every coroutine started by the send button; cancelling it in onDestroy stops a
     * pending request's result from reaching the main-thread step.
     */
    private val screenJob = Job()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_mobile)

        val mobileNumberEditText: EditText = findViewById(R.id.etMobile)
        val sendCodeButton: Button = findViewById(R.id.sendCodeButton)
        val lawTextView: TextView = findViewById(R.id.lawTextView)
        termsCheckBox = findViewById(R.id.termsCheckBox)

        // The user cannot tick this directly; onActivityResult is the only place that checks and
        // enables it.
        termsCheckBox.isChecked = false
        termsCheckBox.isEnabled = false

        // باز کردن صفحه قوانین هنگام کلیک روی lawTextView
        lawTextView.setOnClickListener {
            val intent = Intent(this, LawDriverActivity::class.java)
            // Request code 1 is the value onActivityResult matches to recognise the terms screen's
            // reply.
            startActivityForResult(intent, 1)
        }

        // مدیریت دکمه ارسال کد تأیید
        sendCodeButton.setOnClickListener {
            val mobileNumber = mobileNumberEditText.text.toString().trim()
            // The length check alone decides validity, so isNotEmpty adds nothing, and any 11
            // characters pass, for example "0912345678a".
            if (mobileNumber.isNotEmpty() && mobileNumber.length == 11) {
                if (!termsCheckBox.isChecked) {
                    Toast.makeText(this, "لطفاً قوانین و مقررات را قبول کنید", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                CoroutineScope(Dispatchers.IO + screenJob).launch {
                    val result = sendVerificationCode(mobileNumber)

                    withContext(Dispatchers.Main) {
                        // Only the exact status "success" advances; a server status such as
                        // "failed" or a local "error" shows the toast with its message.
                        if (result.status == "success") {
                            val sharedPreferences: SharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
                            val editor = sharedPreferences.edit()
                            editor.putString("mobileNumber", mobileNumber)
                            editor.apply()

                            // لاگ جهت دیباگ
                            Log.d("MOBILE_VERIFY", "Code received")

                            val intent = Intent(this@EnterMobileActivity, VerifyCodeActivity::class.java)
                            intent.putExtra("mobileNumber", mobileNumber)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack, so Back from
                            // verification does not return here.
                            finish()
                        } else {
                            Toast.makeText(this@EnterMobileActivity, "خطا در ارسال کد تایید: ${result.message}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                Toast.makeText(this, "لطفاً شماره موبایل معتبر وارد کنید", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * status is the server's value or "error" for local failures, in which case code is empty.
     */
    data class VerificationResult(
        val status: String,
        val message: String,
        val code: String
    )

    /**
     * Handled HTTP, IO and JSON failures all come back as an "error" result, so callers only
     * inspect status.
     */
    suspend fun sendVerificationCode(mobileNumber: String): VerificationResult = withContext(Dispatchers.IO) {
        val url = "https://sms-gateway.example/api/sms/sms_login_363309.php"
        Log.d("MyAppPreferences", ""  )

        val client = OkHttpClient()
        val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
        val requestBody = "mobile_number=$mobileNumber".toRequestBody(mediaType)

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .build()

        try {
            val response: Response = FirebasePerfOkHttpClient.execute(client.newCall(request))

            response.use {
                // A non-2xx reply yields a message such as "HTTP Error: 500 Internal Server
                // Error".
                if (!response.isSuccessful) {
                    return@withContext VerificationResult("error", "HTTP Error: ${response.code} ${response.message}", "")
                }

                // A missing body becomes an empty string, which JSONObject rejects, giving the
                // parse error result.
                val responseBody = response.body?.string() ?: ""
                try {
                    val jsonResponse = JSONObject(responseBody)
                    // getString throws when status is absent, which also ends in the parse error
                    // result; message and verification_code fall back to empty strings.
                    val status = jsonResponse.getString("status")
                    val message = jsonResponse.optString("message", "")
                    val code = jsonResponse.optString("verification_code", "")

                    // ذخیره کد در SharedPreferences
                    val sharedPrefs: SharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
                    with(sharedPrefs.edit()) {
                        putString("verificationCode", code)
                        putString("mobileNumber", mobileNumber)
                        apply()
                    }

                    Log.d("SERVER_RESPONSE", "Code saved")
                    return@withContext VerificationResult(status, message, code)
                } catch (jsonException: Exception) {
                    return@withContext VerificationResult("error", "Error parsing response", "")
                }
            }
        } catch (e: IOException) {
            // Network and connection failures end up here, with the exception's message embedded.
            return@withContext VerificationResult("error", "IOException: ${e.message}", "")
        }
    }

    override fun onDestroy() {
        screenJob.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Missing data or a missing extra counts as not accepted, so the checkbox stays
            // disabled.
            val accepted = data?.getBooleanExtra("law_accepted", false) ?: false
            if (accepted) {
                termsCheckBox.isChecked = true
                termsCheckBox.isEnabled = true
            }
        }
    }
}
