/*
 * Lets a driver add a fleet by smart card number. A button click checks the entered number, then
 * performFleetQuery posts it as a form with the stored driver phone, and the asynchronous callback
 * shows the server's message. showLoading shows the progress bar and disables the button from the
 * start of a request until a reply, a failure or an early exit. When the JSON status is success,
 * the activity returns RESULT_OK to its caller and closes.
 */
package ir.melvario.bariro.dashboard

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import ir.melvario.bariro.R
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class AddNewFleetActivity : AppCompatActivity() {

    private lateinit var etSmartCardNumber: TextInputEditText
    private lateinit var btnQueryFleet: AppCompatButton
    private lateinit var progressBar: ProgressBar
    private val client = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_fleet)

        etSmartCardNumber = findViewById(R.id.etSmartCardNumber)
        btnQueryFleet = findViewById(R.id.btnQueryFleet)
        progressBar = findViewById(R.id.progressBar)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        btnQueryFleet.setOnClickListener {
            // Input is trimmed, so a field holding only spaces counts as empty and sends no
            // request.
            val smartCardNumber = etSmartCardNumber.text.toString().trim()
            if (smartCardNumber.isEmpty()) {
                Toast.makeText(this, "لطفاً شماره کارت هوشمند را وارد کنید", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            performFleetQuery(smartCardNumber)
        }
    }

    private fun performFleetQuery(smartCardNumber: String) {
        // Loading is shown before the phone check, so the null branch below must hide it again.
        showLoading(true)

        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        // A missing key yields null, which stops the query before any network call is made.
        val phone = sharedPreferences.getString("data_api_driver_data_phone", null)

        if (phone == null) {
            Toast.makeText(this, "خطا: شماره موبایل راننده یافت نشد. لطفاً دوباره وارد شوید.", Toast.LENGTH_LONG).show()
            showLoading(false)
            return
        }

        val url = "https://api.example/api/php/register_api_rah/query_rah_api.php"
        val requestBody = FormBody.Builder()
            .add("query_type", "fleet")
            .add("phone", phone)
            .add("no_kart_navgan", smartCardNumber)
            .build()

        val request = Request.Builder().url(url).post(requestBody).build()

        // The call is enqueued through the Firebase Performance wrapper, so callbacks run on an
        // OkHttp worker thread. Each callback switches to runOnUiThread before it touches views.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showLoading(false)
                    Toast.makeText(this@AddNewFleetActivity, "خطای شبکه: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here, off the main thread. A read error is passed to onFailure,
                // so the loading state is still cleared and a network error toast is shown.
                val responseBody = try {
                    response.body?.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                runOnUiThread {
                    showLoading(false)
                    if (response.isSuccessful && responseBody != null) {
                        try {
                            val jsonResponse = JSONObject(responseBody)
                            // getString throws JSONException when status or message is absent,
                            // which leads to the parse-error toast below.
                            val status = jsonResponse.getString("status")
                            val message = jsonResponse.getString("message")
                            Toast.makeText(this@AddNewFleetActivity, message, Toast.LENGTH_LONG).show()

                            // Only the exact status string success closes the screen. Any other
                            // status leaves it open with the button enabled again.
                            if (status == "success") {
                                // نتیجه موفقیت را به اکتیویتی قبلی اطلاع بده
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        } catch (e: JSONException) {
                            Toast.makeText(this@AddNewFleetActivity, "خطا در پردازش پاسخ سرور", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // This branch runs for a non-2xx code or a null body, and the HTTP code is
                        // shown in either case.
                        Toast.makeText(this@AddNewFleetActivity, "خطا در ارتباط با سرور. کد: ${response.code}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Every exit path of performFleetQuery calls this with false, so the button is enabled again
     * after each attempt.
     */
    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            btnQueryFleet.isEnabled = false
        } else {
            progressBar.visibility = View.GONE
            btnQueryFleet.isEnabled = true
        }
    }
}
