/*
 * Collects a mobile number, requires the terms to be accepted on a separate screen, then posts the
 * number to an SMS endpoint and opens the verification screen on success. The terms checkbox
 * starts disabled and is only ticked and enabled by onActivityResult when the law screen returns
 * RESULT_OK with law_accepted set to true. The send button validates input, cancels any earlier
 * request job, runs sendVerificationCode on the IO dispatcher and switches to Main to either
 * navigate or show an error. onDestroy cancels whatever request is still pending.
 */
package ir.melvario.bariro.company

import android.app.Activity
import android.content.Intent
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
import ir.melvario.bariro.driver.LawDriverActivity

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

import org.json.JSONObject

class EnterMobileActivityComp : AppCompatActivity() {
    private lateinit var termsCheckBox: CheckBox
    /**
     * Holds the request started by the latest tap so a new tap or onDestroy can cancel it.
     */
    private var sendJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_mobile_comp)

        val mobileEditText: EditText = findViewById(R.id.mobileEditText)
        val sendCodeButton: Button = findViewById(R.id.sendCodeButton)
        val lawTextView: TextView = findViewById(R.id.lawTextView)
        termsCheckBox = findViewById(R.id.termsCheckBox)

        // چک‌باکس ابتدا غیرفعال و بدون تیک
        termsCheckBox.isChecked = false
        // The user cannot tick the box directly; only a positive result from the law screen
        // enables it.
        termsCheckBox.isEnabled = false

        lawTextView.setOnClickListener {
            // رفتن به صفحه قوانین
            val intent = Intent(this, LawDriverActivity::class.java)
            // Request code 1 is the value onActivityResult matches on.
            startActivityForResult(intent, 1)
        }

        sendCodeButton.setOnClickListener {
            val mobileNumber = mobileEditText.text.toString().trim()

            // Only the length is checked, so a trimmed string of exactly 11 characters passes and
            // 10 or 12 characters show the toast.
            if (mobileNumber.isEmpty() || mobileNumber.length != 11) {
                Toast.makeText(
                    this,
                    "لطفاً شماره موبایل معتبر وارد کنید",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            if (!termsCheckBox.isChecked) {
                Toast.makeText(
                    this,
                    "لطفاً قوانین و مقررات را قبول کنید",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            // Cancelling the earlier job means only the most recent tap's result can navigate or
            // show a toast.
            sendJob?.cancel()
            sendJob = CoroutineScope(Dispatchers.IO).launch {
                val result = sendVerificationCode(mobileNumber)

                withContext(Dispatchers.Main) {
                    // Only the literal status "success" counts; any other server status, and every
                    // local error, ends in the toast showing the message.
                    if (result.status == "success") {
                        val sharedPref = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                        sharedPref.edit().putString("mobileNumber", mobileNumber).apply()
                        Log.d("MOBILE_VERIFY", "Code received")

                        val intent = Intent(this@EnterMobileActivityComp, VerifyCodeActivityComp::class.java)
                        intent.putExtra("mobileNumber", mobileNumber)
                        startActivity(intent)
                        // Finishing removes this screen so back does not return to number entry.
                        finish()
                    } else {
                        Toast.makeText(
                            this@EnterMobileActivityComp,
                            "خطا در ارسال کد تایید: ${result.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Error paths always use status "error" and an empty code; code is only filled from a parsed
     * server reply.
     */
    data class VerificationResult(
        val status: String,
        val message: String,
        val code: String
    )

    suspend fun sendVerificationCode(mobileNumber: String): VerificationResult {
        /**
         * Runs the blocking network call on IO whichever dispatcher the caller is on.
         */
        return withContext(Dispatchers.IO) {
            val url = "https://sms-api.example/api/sms/sms_login_363309.php"
            val client = OkHttpClient()
            val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
            val body = "mobile_number=$mobileNumber".toRequestBody(mediaType)
            val request = Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build()

            try {
                // The call runs synchronously with Firebase performance metrics, and use closes
                // the response on every return path inside the block.
                FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
                    if (!response.isSuccessful)
                        // A non-2xx reply, for example a 500, returns "HTTP Error: 500" plus the
                        // reason phrase without reading the body.
                        return@withContext VerificationResult(
                            "error",
                            "HTTP Error: ${response.code} ${response.message}",
                            code = ""
                        )

                    // A missing body becomes an empty string, which fails JSON parsing and returns
                    // the parsing error.
                    val responseData = response.body?.string() ?: ""

                    try {
                        val jsonResponse = JSONObject(responseData)
                        // A missing status throws and is caught below, while message and
                        // verification_code fall back to empty strings.
                        val status = jsonResponse.getString("status")
                        val message = jsonResponse.optString("message", "")
                        val code = jsonResponse.optString("verification_code", "")

                        // Saved for any parsed reply, even when status is not success, so the
                        // stored code may be empty.
                        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
                        sharedPreferences.edit().apply {
                            putString("verificationCode", code)
                            putString("mobileNumber", mobileNumber)
                            apply()
                        }
                        Log.d("SERVER_RESPONSE", "Code saved")

                        return@withContext VerificationResult(status, message, code)
                    } catch (e: Exception) {
                        // Any failure in parsing or saving maps to one fixed message, unlike the
                        // IOException path that keeps the exception text.
                        return@withContext VerificationResult("error", "Error parsing response", code = "")
                    }
                }
            } catch (e: IOException) {
                return@withContext VerificationResult("error", "IOException: ${e.message}", "")
            }
        }
    }

    override fun onDestroy() {
        // The switch to Main checks for cancellation, so a cancelled job does not navigate or
        // toast after the screen is gone.
        sendJob?.cancel()
        sendJob = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Null data or a missing extra counts as not accepted, and a refusal leaves the
            // checkbox as it was.
            val accepted = data?.getBooleanExtra("law_accepted", false) ?: false
            if (accepted) {
                termsCheckBox.isChecked = true
                termsCheckBox.isEnabled = true
            }
        }
    }
}
