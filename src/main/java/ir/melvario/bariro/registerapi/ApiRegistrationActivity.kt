/*
 * Collects a national code and a smart card number, checks them locally, and posts them with the
 * stored mobile number to a registration endpoint through Volley. The click handler validates the
 * input and reads the phone number from MyAppPreferences. Then registerViaApi shows a blocking
 * progress dialog and sends the request. Both the success and error callbacks dismiss that dialog
 * before showing a result dialog. Only a "success" status leads to the info dialog, whose button
 * records the registration and restarts the task at the dashboard.
 */
package ir.melvario.bariro.registerapi

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard

import org.json.JSONObject

class ApiRegistrationActivity : AppCompatActivity() {

    private lateinit var nationalCodeEditText: EditText
    private lateinit var smartCardEditText: EditText
    private lateinit var submitButton: Button
    private var progressDialog: AlertDialog? = null // To hold the main progress dialog
    /**
     * Created lazily on the first submit and reused for later ones; stopped and cleared in
     * onDestroy.
     */
    private var requestQueue: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_api_registration)

        nationalCodeEditText = findViewById(R.id.editTextNationalCode)
        smartCardEditText = findViewById(R.id.editTextSmartCard)
        submitButton = findViewById(R.id.buttonSubmit)

        submitButton.setOnClickListener {
            val nationalCode = nationalCodeEditText.text.toString().trim()
            val smartCard = smartCardEditText.text.toString().trim()

            if (validateInputs(nationalCode, smartCard)) {
                val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
                // If the key is absent, the handler shows a long toast and returns without calling
                // registerViaApi.
                val phoneNumber = sharedPreferences.getString("mobileNumber", null)

                if (phoneNumber == null) {
                    Toast.makeText(this, "خطا: اطلاعات کاربری یافت نشد، لطفا برنامه را مجددا اجرا کنید.", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                registerViaApi(phoneNumber, nationalCode, smartCard)
            }
        }
    }

    private fun validateInputs(nationalCode: String, smartCard: String): Boolean {
        // The length test alone already rejects empty input. Only length is checked, not content,
        // so a 9-character entry sets the field error and returns before the smart card is looked
        // at.
        if (nationalCode.isEmpty() || nationalCode.length != 10) {
            nationalCodeEditText.error = "کد ملی باید ۱۰ رقم باشد."
            return false
        }
        if (smartCard.isEmpty()) {
            smartCardEditText.error = "شماره کارت هوشمند الزامی است."
            return false
        }
        return true
    }

    private fun showProgressDialog() {
        // Skips showing while the activity is going away, and keeps a second tap from stacking
        // another dialog over one still showing.
        if (isFinishing || isDestroyed || progressDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(this)
        // Create a simple progress indicator view
        val progressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null)
        builder.setView(progressView)
        // Not cancelable, so back cannot remove it; only the response callbacks or onDestroy
        // dismiss it.
        builder.setCancelable(false)

        progressDialog = builder.create()
        // A transparent window background leaves only the inflated layout visible.
        progressDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    private fun registerViaApi(phone: String, nationalCode: String, smartCard: String) {
        showProgressDialog()
        val url = "https://registration.example/api/php/register_api_rah/register_api_rah.php"
        // Reuses the stored queue, or creates one and stores it on first use.
        val que = requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }

        // An anonymous subclass exists so getParams can be overridden; for a POST, Volley sends
        // those params as a form-encoded body.
        val stringReq = object : StringRequest(Request.Method.POST, url, { response ->
            dismissProgressDialog()
            Log.d("API_Response", "Response: $response")
            try {
                val serverResponse = JSONObject(response)
                val status = serverResponse.getString("status")

                // The three fail statuses all show the server's own message under the same title.
                // Any other status falls to the else branch.
                when (status) {
                    "success" -> {
                        val displayData = serverResponse.getJSONObject("display_data")
                        val driverName = displayData.getString("driver_name")
                        val ownerName = displayData.getString("owner_name")
                        val plaque = displayData.getString("plaque")
                        showSuccessDialog(driverName, ownerName, plaque)
                    }
                    "fail_both" -> showErrorDialog("خطای استعلام", serverResponse.getString("message"))
                    "driver_fail" -> showErrorDialog("خطای استعلام", serverResponse.getString("message"))
                    "navgan_fail" -> showErrorDialog("خطای استعلام", serverResponse.getString("message"))
                    else -> {
                        // optString falls back to the generic text when "message" is absent,
                        // whereas getString in the branches above throws.
                        val message = serverResponse.optString("message", "خطای ناشناخته از سرور")
                        showErrorDialog("خطا", message)
                    }
                }
            } catch (e: Exception) {
                // Reached for a non-JSON body or any missing key, including a missing display_data
                // field on success.
                Log.e("API_ParseError", "Error parsing response", e)
                showErrorDialog("خطای پردازش", "پاسخ دریافت شده از سرور معتبر نیست.")
            }
        }, { error ->
            dismissProgressDialog()
            // A non-null networkResponse means the server answered, so an HTTP 500 shows its code,
            // 500. A null one, as on timeout or no connection, gives the connectivity message.
            val errorMessage = error.networkResponse?.let {
                "خطای سرور: ${it.statusCode}"
            } ?: "خطا در برقراری ارتباط با سرور. لطفاً اتصال اینترنت خود را بررسی کنید."
            Log.e("API_VolleyError", "Volley Error: ${error.message}", error)
            showErrorDialog("خطای ارتباطی", errorMessage)
        }) {
            // These key names are the form fields the server receives.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["phone"] = phone
                params["code_meli"] = nationalCode
                params["no_kart_navgan"] = smartCard
                return params
            }
        }

        // A 30000 ms timeout with 0 retries means the POST is sent once, so the 1.0 backoff
        // multiplier never takes effect.
        stringReq.retryPolicy = DefaultRetryPolicy(
            30000, // 30 seconds timeout
            0,
            1.0f
        )
        que.add(stringReq)
    }

    private fun showSuccessDialog(driverName: String, ownerName: String, plaque: String) {
        // The response can arrive after the activity has started finishing, and then no dialog is
        // built.
        if (isFinishing || isDestroyed) return

        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_success_info, null)
        builder.setView(dialogView)
        builder.setCancelable(false)

        val driverInfoTextView = dialogView.findViewById<TextView>(R.id.driverInfoTextView)
        val ownerInfoTextView = dialogView.findViewById<TextView>(R.id.ownerInfoTextView)
        val plaqueInfoTextView = dialogView.findViewById<TextView>(R.id.plaqueInfoTextView)
        val goToDashboardButton = dialogView.findViewById<Button>(R.id.goToDashboardButton)

        driverInfoTextView.text = "راننده: $driverName"
        ownerInfoTextView.text = "به مالکیت: $ownerName"
        plaqueInfoTextView.text = "پلاک: $plaque"

        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Dismisses the dialog before navigateToDashboard calls finish, so it does not outlive the
        // activity.
        goToDashboardButton.setOnClickListener {
            alertDialog.dismiss()
            navigateToDashboard()
        }

        alertDialog.show()
    }

    private fun showErrorDialog(title: String, message: String) {
        if (isFinishing || isDestroyed) return
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("متوجه شدم") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun navigateToDashboard() {
        val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // The registered flag is written only here, after the user taps the button, not when the
        // success response arrives; apply() saves it asynchronously.
        with(sharedPreferences.edit()) {
            putBoolean("isApiRegistered", true)
            apply()
        }
        val intent = Intent(this, AppDashboard::class.java).apply {
            // CLEAR_TASK with NEW_TASK empties the back stack, so back from the dashboard does not
            // return to this screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a still-showing progress dialog so its window does not outlive the activity.
        dismissProgressDialog()
        requestQueue?.stop()
        requestQueue = null
    }
}
