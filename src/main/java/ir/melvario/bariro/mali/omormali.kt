/*
 * Shows the user's wallet balance and lets them top it up through an online payment gateway. The
 * user type saved in shared preferences decides which keys supply the balance, user id and mobile
 * number. The charge button opens a dialog that cleans and checks a toman amount, converts it to
 * rials and sends it through Retrofit. A successful reply's gateway HTML opens in WebViewActivity
 * through an activity-result launcher, and the data is refreshed on return. Every onResume
 * refreshes the data, and that refresh is the only place currentUserType gets set.
 */
package ir.melvario.bariro.mali

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.DashboardDataReadClass
import ir.melvario.bariro.ellambar.ChargeResponse
import ir.melvario.bariro.ellambar.WebViewActivity

import java.text.NumberFormat
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class omormali : AppCompatActivity() {

    private lateinit var tvBalanceAmount: TextView
    private lateinit var btnChargeAccount: MaterialButton
    /**
     * Stays empty until setupUserInformation reads the stored type, so the charge button and
     * initiatePayment both depend on a refresh having run first.
     */
    private var currentUserType: String = ""
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity starts. Both outcomes refresh, so the shown balance is re-read whether
     * the gateway reports success or not.
     */
    private val paymentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "پرداخت موفق بود. در حال به‌روزرسانی...", Toast.LENGTH_LONG).show()
            refreshDataFromServer()
        } else {
            Toast.makeText(this, "تراکنش ناموفق بود یا لغو شد.", Toast.LENGTH_SHORT).show()
            refreshDataFromServer()
        }
    }

    companion object {
        private const val TAG = "PaymentFlow"

        /**
         * Company and driver users keep separate id, mobile and amount keys in the same preference
         * file, and the user-type value selects the set.
         */
        const val PREF_FILE_NAME = "MyAppPreferences"

        const val KEY_USER_TYPE = "data_check_user_profile_type"

        const val KEY_COMPANY_USER_ID = "data_app_company_user_id"
        const val KEY_COMPANY_MOBILE = "data_app_company_user_phone"
        const val KEY_COMPANY_AMOUNT = "data_app_company_user_amount"

        const val KEY_DRIVER_USER_ID = "data_api_driver_data_user_id"
        const val KEY_DRIVER_MOBILE = "data_api_driver_data_phone"
        const val KEY_DRIVER_AMOUNT = "data_api_driver_data_amount"

        const val USER_TYPE_COMPANY = "company"
        const val USER_TYPE_DRIVER = "driver"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omormali)

        val toolbar: Toolbar = findViewById(R.id.toolbar_omormali)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        tvBalanceAmount = findViewById(R.id.tvBalanceAmount)
        btnChargeAccount = findViewById(R.id.btnChargeAccount)

        btnChargeAccount.setOnClickListener {
            // An empty type means no stored user type was found on the last refresh, so no payment
            // is attempted.
            if (currentUserType.isNotEmpty()) {
                showChargeDialog()
            } else {
                Toast.makeText(this, "خطا: اطلاعات کاربری یافت نشد.", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Any type other than company, including an empty one, falls back to the driver amount key. A
     * missing or non-numeric amount such as "12a" displays as 0. Exceptions are only logged, so
     * the balance view keeps its previous text.
     */
    private fun setupUserInformation() {
        try {
            val sharedPreferences = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
            currentUserType = sharedPreferences.getString(KEY_USER_TYPE, "") ?: ""

            val amountKey = if (currentUserType == USER_TYPE_COMPANY) KEY_COMPANY_AMOUNT else KEY_DRIVER_AMOUNT
            val amountString = sharedPreferences.getString(amountKey, "0")
            val balance = amountString?.toLongOrNull() ?: 0L

            displayBalance(balance)
            Log.d(TAG, "UI Updated: Balance = $balance for Type = $currentUserType")

        } catch (e: Exception) {
            Log.e(TAG, "Error in setupUserInformation", e)
        }
    }

    // Converts Persian and Arabic-Indic digits to ASCII digits
    private fun toEnglish(input: String): String {
        // Maps each character on its own and leaves other characters untouched; the caller strips
        // those afterwards.
        return input.map { c ->
            when (c) {
                '\u06f0', '\u0660' -> '0'
                '\u06f1', '\u0661' -> '1'
                '\u06f2', '\u0662' -> '2'
                '\u06f3', '\u0663' -> '3'
                '\u06f4', '\u0664' -> '4'
                '\u06f5', '\u0665' -> '5'
                '\u06f6', '\u0666' -> '6'
                '\u06f7', '\u0667' -> '7'
                '\u06f8', '\u0668' -> '8'
                '\u06f9', '\u0669' -> '9'
                else -> c
            }
        }.joinToString("")
    }

    private fun showChargeDialog() {
        // Converts 24dp to pixels. For example, at density 2.0 this gives 48 px, and the title's
        // bottom padding becomes 24 px.
        val dpRatio = resources.displayMetrics.density
        val paddingPixel = (24 * dpRatio).toInt()

        val customTitle = TextView(this).apply {
            text = "افزایش موجودی کیف پول\n(لطفا مبلغ را به تومان وارد نمایید)"
            gravity = Gravity.CENTER_HORIZONTAL
            textSize = 18f
            setTextColor(ContextCompat.getColor(context, android.R.color.black))
            setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel / 2)
        }

        val amountEditText = TextInputEditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            gravity = Gravity.CENTER_HORIZONTAL
            addTextChangedListener(NumberTextWatcher(this))
        }

        val inputLayout = FrameLayout(this).apply {
            setPadding(paddingPixel, 0, paddingPixel, 0)
            addView(amountEditText)
        }

        val dialog = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)
            .setCustomTitle(customTitle)
            .setView(inputLayout)
            .setPositiveButton("پرداخت") { _, _ ->
                val inputText = amountEditText.text.toString()
                val englishText = toEnglish(inputText)
                // The Java regex \d matches only ASCII digits by default, so toEnglish must run
                // first or Persian digits would be removed. For example, "۲۵,۰۰۰" becomes "25,000"
                // and then "25000". This step also drops whatever separators the field's text
                // holds.
                val cleanAmountString = englishText.replace("[^\\d]".toRegex(), "")

                if (cleanAmountString.isNotEmpty()) {
                    try {
                        // More than 19 digits overflows Long, which throws NumberFormatException
                        // and is reported below as an invalid amount. An amount too large to
                        // convert to rials is reported the same way.
                        val amountInTomans = cleanAmountString.toLong()
                        // Dividing the limit by 10 guarantees that the later multiplication by 10
                        // cannot overflow Long.
                        if (amountInTomans > Long.MAX_VALUE / 10) throw NumberFormatException()
                        // The minimum is 10,000 tomans. For example, 25000 passes and is sent as
                        // 250000 rials, while 9999 only shows the warning.
                        if (amountInTomans >= 10000) {
                            val amountInRials = amountInTomans * 10
                            initiatePayment(amountInRials)
                        } else {
                            Toast.makeText(this, "مبلغ باید حداقل 10.000 تومان باشد.", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: NumberFormatException) {
                        Toast.makeText(this, "مبلغ وارد شده معتبر نیست.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "لطفاً مبلغ مورد نظر را وارد کنید.", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("انصراف", null)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.dialog_button_cancel_color))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.dialog_button_confirm_color))
        }

        dialog.show()
    }


    /**
     * An unknown user type aborts before any request. The id is parsed as Int, so a missing,
     * non-numeric or out-of-range value becomes 0 and is treated the same as a missing id. The
     * request is enqueued asynchronously, and on Android Retrofit delivers the callbacks on the
     * main thread, which is why they can show toasts.
     */
    private fun initiatePayment(amountInRials: Long) {
        try {
            Toast.makeText(this, "در حال اتصال به درگاه پرداخت...", Toast.LENGTH_SHORT).show()
            val sharedPreferences = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
            val userIdKey: String
            val mobileKey: String

            when (currentUserType) {
                USER_TYPE_COMPANY -> {
                    userIdKey = KEY_COMPANY_USER_ID
                    mobileKey = KEY_COMPANY_MOBILE
                }
                USER_TYPE_DRIVER -> {
                    userIdKey = KEY_DRIVER_USER_ID
                    mobileKey = KEY_DRIVER_MOBILE
                }
                else -> {
                    Toast.makeText(this, "خطا: نوع کاربری نامشخص است.", Toast.LENGTH_LONG).show()
                    Log.e(TAG, "نوع کاربری نامشخص است: currentUserType = $currentUserType")
                    return
                }
            }

            // بازیابی اطلاعات
            val userIdString = sharedPreferences.getString(userIdKey, "0")
            val userId = userIdString?.toIntOrNull() ?: 0
            val mobile = sharedPreferences.getString(mobileKey, "") ?: ""

            Log.d(TAG, "شروع فرآیند پرداخت با مقادیر زیر:")
            Log.d(TAG, "User ID: $userId (از کلید: $userIdKey)")
            Log.d(TAG, "Mobile: $mobile (از کلید: $mobileKey)")
            Log.d(TAG, "Amount (Rials): $amountInRials")

            if (userId == 0 || mobile.isEmpty()) {
                Log.e(TAG, "شناسه کاربری یا موبایل یافت نشد.")
                Toast.makeText(this, "خطا: اطلاعات کاربری (شناسه یا موبایل) یافت نشد.", Toast.LENGTH_LONG).show()
                return
            }

            val api = RetrofitClient.apiService
            val call = api.requestChargeHtml(amountInRials, mobile, userId)

            call.enqueue(object : Callback<ChargeResponse> {
                override fun onResponse(call: Call<ChargeResponse>, response: Response<ChargeResponse>) {
                    Log.d(TAG, "پاسخ از سرور دریافت شد. کد پاسخ: ${response.code()}")
                    if (response.isSuccessful) {
                        val responseData = response.body()
                        Log.d(TAG, "پاسخ موفقیت‌آمیز بود. بدنه پاسخ: $responseData")
                        // The reply must carry both a true success flag and non-empty HTML. The
                        // non-null assertion below relies on this check, and any other body shows
                        // the server message or a fallback text.
                        if (responseData?.success == true && !responseData.paymentHtml.isNullOrEmpty()) {
                            Log.d(TAG, "سرور HTML درگاه را ارسال کرد. در حال انتقال به WebView...")
                            redirectToGateway(responseData.paymentHtml!!)
                        } else {
                            val errorMessage = responseData?.message ?: "پیام خطای سرور خالی است."
                            Log.e(TAG, "سرور پاسخ موفقیت‌آمیز داد اما عملیات ناموفق بود. پیام سرور: $errorMessage")
                            Toast.makeText(this@omormali, "خطای سرور: $errorMessage", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // Reads the raw error body so the log keeps the server's explanation for a
                        // non-2xx code. The user only sees the status code.
                        val errorBody = response.errorBody()?.string()
                        Log.e(TAG, "پاسخ سرور ناموفق بود. کد خطا: ${response.code()}, بدنه خطا: $errorBody")
                        Toast.makeText(this@omormali, "خطا در ارتباط با سرور (${response.code()})", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<ChargeResponse>, t: Throwable) {
                    Log.e(TAG, "فراخوانی شبکه با شکست مواجه شد.", t)
                    Toast.makeText(this@omormali, "خطای شبکه، لطفاً اتصال اینترنت را بررسی کنید.", Toast.LENGTH_LONG).show()
                }
            })

        } catch (e: Exception) {
            // Only synchronous failures while preparing the request land here; network errors
            // reach onFailure instead.
            Log.e(TAG, "یک خطای پیش‌بینی نشده در initiatePayment رخ داد.", e)
            Toast.makeText(this, "یک خطای پیش‌بینی نشده رخ داد.", Toast.LENGTH_LONG).show()
        }
    }
    private fun redirectToGateway(paymentHtml: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        // The gateway HTML travels as an intent extra under this key. Launching through
        // paymentLauncher, rather than startActivity, routes the returned result into the refresh.
        intent.putExtra("extra_html_data", paymentHtml)
        paymentLauncher.launch(intent)
    }

    private fun displayBalance(amount: Long) {
        // Uses the fa-IR locale, so the balance appears with that locale's digits and grouping,
        // for example 1500000 shown grouped in thousands.
        val formatter = NumberFormat.getNumberInstance(Locale("fa", "IR"))
        tvBalanceAmount.text = formatter.format(amount)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow behave exactly like the back button.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume called - Refreshing data...")
        // Runs every time the screen returns to the foreground. After the gateway closes, both
        // this and the launcher callback may trigger a refresh.
        refreshDataFromServer()
    }

    private fun refreshDataFromServer() {
        // Shows the stored values immediately, then reads them again once fetchDashboardData calls
        // back. runOnUiThread keeps the view update on the main thread whatever thread the
        // callback uses.
        setupUserInformation()
        val dashboardDataReader = DashboardDataReadClass(this)
        dashboardDataReader.fetchDashboardData {
            runOnUiThread {
                Log.d(TAG, "Data fetched from server successfully.")
                setupUserInformation()
            }
        }
    }
}
