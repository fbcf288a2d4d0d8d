/*
 * Shows the fields of one load received through the launching intent and lets the user cancel that
 * load through a server call. onCreate reads the LoadItem extra and a stored phone number into the
 * two nullable fields, fills the views through populateUi, and then sets the cancel button's
 * state, which reads the status text that populateUi has already written. A tap on an enabled
 * cancel button opens the confirmation dialog, which calls performCancelLoadApiCall. If that call
 * succeeds, the activity returns RESULT_OK with result extras and closes itself.
 */
package ir.melvario.bariro.ellambar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ir.melvario.bariro.R
import ir.melvario.bariro.databinding.ActivityLoadDetailsBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoadDetailsBinding
    /**
     * Holds the load from the intent extra. It is null only when the extra was missing, and in
     * that case onCreate finishes the activity before any view is filled.
     */
    private var currentLoadItem: LoadItem? = null
    /**
     * Holds the phone number read from shared preferences. It stays null when nothing was saved
     * under that key, and then the cancel request cannot be built.
     */
    private var currentUserPhone: String? = null

    companion object {
        /**
         * Callers must put the LoadItem parcelable under this key, because onCreate reads it back
         * with the same key.
         */
        const val EXTRA_LOAD_ITEM = "extra_load_item"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoadDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        currentLoadItem = intent.getParcelableExtra(EXTRA_LOAD_ITEM)
        val sharedPrefs: SharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        currentUserPhone = sharedPrefs.getString("data_check_user_phone", null)

        // Without a load there is nothing to show, so the activity shows a toast and finishes, and
        // the return stops the setup below from running.
        if (currentLoadItem == null) {
            Toast.makeText(this, "اطلاعات بار یافت نشد!", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        populateUi()
        // This must run after populateUi, because the disabled-button message copies the status
        // text that populateUi writes.
        setupCancelButtonStateBasedOnLoad(currentLoadItem!!)

        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnCancelLoad.setOnClickListener {
            if (binding.btnCancelLoad.isEnabled) {
                // Both the tracking value and the phone number are needed for the cancel request.
                // If either one is null, the user sees the same short toast and no dialog opens.
                currentLoadItem?.rahgiri?.let { rahgiriVal ->
                    currentUserPhone?.let { phoneVal ->
                        showCancelConfirmationDialog(rahgiriVal, phoneVal)
                    } ?: Toast.makeText(this, "اطلاعات لازم برای لغو بار کامل نیست.", Toast.LENGTH_SHORT).show()
                } ?: Toast.makeText(this, "اطلاعات لازم برای لغو بار کامل نیست.", Toast.LENGTH_SHORT).show()
            } else {
                val currentMessage = binding.btnCancelLoad.text.toString()
                if (currentMessage.isNotEmpty() && currentMessage != getString(R.string.cancel_load_button_text_default)) {
                    Toast.makeText(this, currentMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Copies each LoadItem field into its view and writes "-" for any null value, so no view ever
     * shows the word null.
     */
    private fun populateUi() {
        currentLoadItem?.let { load ->
            binding.tvRahgiri.text = load.rahgiri ?: "-"
            binding.tvCompanyName.text = load.companyName ?: "-"
            binding.tvCompanyPhone.text = load.phone ?: "-"
            binding.tvDDate.text = load.ddate ?: "-"
            binding.tvTTime.text = load.ttime ?: "-"
            // Province and city are joined with a Persian comma. A missing part becomes "-", so a
            // load with neither value shows "-، -".
            binding.tvSource.text = "${load.sourceOstan ?: "-"}، ${load.sourceCity ?: "-"}"
            binding.tvDestination.text = "${load.destinationOstan ?: "-"}، ${load.destinationCity ?: "-"}"
            binding.tvDatebar.text = load.datebar ?: "-"
            binding.tvTimeStart.text = load.timeStart ?: "-"
            binding.tvTimeEnd.text = load.timeEnd ?: "-"
            binding.tvPackageKala.text = load.packageKala ?: "-"
            binding.tvPrice.text = load.price?.toString() ?: "-"
            // Only the values 1 and 2 get named labels. Any other number is shown as plain digits,
            // and null is shown as "-".
            binding.tvIdMohasebe.text = when (load.idMohasebe) {
                1 -> getString(R.string.mohasebe_type_ton)
                2 -> getString(R.string.mohasebe_type_service)
                else -> load.idMohasebe?.toString() ?: "-"
            }
            binding.tvValueMohasebe.text = load.valueMohasebe?.toString() ?: "-"
            binding.tvValueAval.text = load.valueAval?.toString() ?: "-"

            binding.llNavganDetailsContainer.removeAllViews() // پاک کردن قبلی‌ها

            // چک می‌کنیم که آیا رشته‌های idVasileRaw یا idLoadRaw اطلاعاتی دارند یا خیر
            val hasVasileRaw = !load.idVasileRaw.isNullOrBlank()
            // Each raw field counts as present only when it is non-null and not just whitespace.
            // The fleet row is built only if at least one of them is present.
            val hasLoadRaw = !load.idLoadRaw.isNullOrBlank()

            if (hasVasileRaw || hasLoadRaw) {
                try {
                    val inflater = LayoutInflater.from(this)
                    val navganItemView = inflater.inflate(R.layout.item_navgan_detail, binding.llNavganDetailsContainer, false)

                    val tvNavganLine = navganItemView.findViewById<TextView>(R.id.tvNavganLine)

                    // ساختن رشته اطلاعات برای نمایش؛ مقدار "-" به معنای نامشخص است
                    val vasileText = load.idVasileRaw ?: "-"
                    val loadText = load.idLoadRaw ?: "-"
                    val displayText = StringBuilder()
                    // A raw value that is literally "-" is treated the same as a missing one. For
                    // example, a vehicle value "X" with a null loader value gives only the first
                    // label followed by X, with no separator.
                    if (vasileText != "-") {
                        displayText.append("نوع ناوگان: $vasileText")
                    }
                    if (loadText != "-") {
                        if (displayText.isNotEmpty()) {
                            displayText.append(" - ") // جداکننده اگر هر دو وجود داشته باشند
                        }
                        displayText.append("اتاق بارگیر: $loadText")
                    }

                    // This fallback line is shown when neither part was appended, for example when
                    // both raw values are the literal string "-".
                    if (displayText.isNotBlank()) {
                        tvNavganLine.text = displayText.toString()
                    } else {
                        tvNavganLine.text = "جزئیات ناوگان اولیه مشخص نشده است."
                    }

                    binding.llNavganDetailsContainer.addView(navganItemView)

                } catch (e: Exception) {
                    // در صورت بروز خطا در inflate کردن یا تنظیم متن
                    android.util.Log.e("LoadDetailsActivity", "Error inflating/populating navgan item from Raw fields", e)
                    // If inflating or filling the row throws, the exception is logged and a plain
                    // error TextView is added in its place, so the container is never left blank.
                    val errorTextView = TextView(this)
                    errorTextView.text = "خطا در نمایش جزئیات ناوگان."
                    binding.llNavganDetailsContainer.addView(errorTextView)
                }
            } else {
                // اگر هر دو فیلد IdVasileRaw و IdLoadRaw خالی یا null بودند
                val noDataTextView = TextView(this)
                noDataTextView.text = getString(R.string.no_navgan_details)
                // استایل دهی اولیه برای این پیام
                noDataTextView.setPadding(0, (8 * noDataTextView.resources.displayMetrics.density).toInt(), 0, (8 * noDataTextView.resources.displayMetrics.density).toInt())
                binding.llNavganDetailsContainer.addView(noDataTextView)
            }

            // Status 0, 1 and -1 get their own labels. Any other value, including null, goes into
            // the unknown-status string, with "N/A" used when the value is null.
            binding.tvStatus.text = when (load.status) {
                0 -> getString(R.string.status_waiting_approval)
                1 -> getString(R.string.status_approved)
                -1 -> getString(R.string.status_rejected)
                else -> getString(R.string.status_unknown, load.status?.toString() ?: "N/A")
            }
            // These flags count as set only when they equal exactly 1. Zero, any other number and
            // null all show the "no" text.
            binding.tvRezerv.text = if (load.rezerv == 1) getString(R.string.yes) else getString(R.string.no)
            binding.tvGharardad.text = if (load.gharardad == 1) getString(R.string.yes) else getString(R.string.no)
            binding.tvCancel.text = if (load.cancel == 1) getString(R.string.yes_cancelled) else getString(R.string.no)
            binding.tvMovebar.text = load.movebar?.toString() ?: "-"
            binding.tvOlaviyat.text = load.olaviyat?.toString() ?: "-"
            binding.tvBomi.text = if (load.bomi == 1) getString(R.string.yes) else getString(R.string.no)
            binding.tvGroups.text = load.groups?.toString() ?: "-"
            binding.tvLoadingPlace.text = load.loadingPlace ?: "-"
            binding.tvAutoNobat.text = getString(if (load.autoNobat == 1) R.string.active else R.string.inactive)

            // The cancel button state is refreshed here so that it always matches the load that
            // was just shown.
            setupCancelButtonStateBasedOnLoad(load)
        }
    }

    /**
     * Cancelling is allowed only while the load is waiting for approval (status 0) and is not
     * already marked cancelled. A null cancel value also counts as not cancelled.
     */
    private fun setupCancelButtonStateBasedOnLoad(load: LoadItem) {
        val canCancelThisLoad = load.status == 0 && load.cancel != 1
        binding.btnCancelLoad.isEnabled = canCancelThisLoad
        binding.btnCancelLoad.alpha = if (canCancelThisLoad) 1.0f else 0.5f

        // An already-cancelled load gets its own message first. For example, status 1 with cancel
        // 0 falls into the next branch, and that message includes the status label currently shown
        // in tvStatus.
        if (load.cancel == 1) {
            binding.btnCancelLoad.text = getString(R.string.load_is_cancelled)
        } else if (!canCancelThisLoad) {
            binding.btnCancelLoad.text = getString(R.string.cannot_cancel_this_load_reason,
                if (load.status != 0) {
                    "وضعیت فعلی بار (${binding.tvStatus.text})"
                } else {
                    "دلیل دیگر"
                })
        } else {
            binding.btnCancelLoad.text = getString(R.string.cancel_load_button_text_default)
        }
    }

    /**
     * Nothing is sent until the user confirms. The negative button and tapping outside the dialog
     * only close it.
     */
    private fun showCancelConfirmationDialog(rahgiri: String, userPhone: String) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.cancel_load_dialog_title))
        dialogBuilder.setMessage(getString(R.string.cancel_load_dialog_message, rahgiri))
        dialogBuilder.setPositiveButton(getString(R.string.yes_cancel_it)) { dialog, _ ->
            performCancelLoadApiCall(rahgiri, userPhone)
            dialog.dismiss()
        }
        dialogBuilder.setNegativeButton(getString(R.string.no_dialog)) { dialog, _ ->
            dialog.dismiss()
        }
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()
    }

    /**
     * Sends the cancel request without blocking the screen and handles three outcomes: success, a
     * server-side refusal or HTTP error, and a network failure.
     */
    private fun performCancelLoadApiCall(rahgiri: String, userPhone: String) {
        // The button is disabled while the request is in flight, so repeated taps cannot send
        // duplicate cancel requests. Every failure path below turns it back on.
        binding.btnCancelLoad.isEnabled = false
        Log.d("LoadDetailsActivity", "API Call: Cancelling load. Rahgiri: $rahgiri, UserPhone: $userPhone")
        val apiService = RetrofitClient.instance
        val call = apiService.cancelLoad(rahgiri, userPhone)
        call.enqueue(object : Callback<SimpleApiResponse> {
            override fun onResponse(call: Call<SimpleApiResponse>, response: Response<SimpleApiResponse>) {
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // An HTTP success is not enough by itself: the body must also report success
                    // as true. A null body counts as a failure.
                    if (apiResponse?.success == true) {
                        Toast.makeText(this@LoadDetailsActivity, apiResponse.message ?: getString(R.string.load_cancelled_successfully), Toast.LENGTH_LONG).show()
                        val resultIntent = Intent()
                        // These extras tell the calling screen that something changed and which
                        // load was cancelled, so it can refresh its list. The id is null if the
                        // load had no primary id.
                        resultIntent.putExtra("load_operation_occurred", true)
                        resultIntent.putExtra("cancelled_load_id", currentLoadItem?.idPrimary)
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    } else {
                        Toast.makeText(this@LoadDetailsActivity, apiResponse?.message ?: getString(R.string.error_cancelling_load), Toast.LENGTH_LONG).show()
                        binding.btnCancelLoad.isEnabled = true
                    }
                } else {
                    // The raw error body, when there is one, is used as the toast text. Otherwise
                    // a message with the HTTP code is shown, for example 500.
                    val errorMsg = response.errorBody()?.string() ?: getString(R.string.server_error_code, response.code().toString())
                    Toast.makeText(this@LoadDetailsActivity, errorMsg, Toast.LENGTH_LONG).show()
                    Log.e("LoadDetailsActivity", "Cancel Load Server Error: ${response.code()} - $errorMsg")
                    binding.btnCancelLoad.isEnabled = true
                }
            }
            override fun onFailure(call: Call<SimpleApiResponse>, t: Throwable) {
                // This callback covers cases where no HTTP response was received at all. The
                // throwable's message is shown, or a generic English text if it has none.
                Toast.makeText(this@LoadDetailsActivity, getString(R.string.network_error, t.message ?: "Unknown error"), Toast.LENGTH_LONG).show()
                Log.e("LoadDetailsActivity", "Cancel Load Network Failure", t)
                binding.btnCancelLoad.isEnabled = true
            }
        })
    }
}
