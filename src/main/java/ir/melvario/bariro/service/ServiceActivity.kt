/*
 * Lists services and their plans, shows the user's current subscription, and runs the plan
 * purchase flow. Data comes from ServiceViewModel as LiveData. Observers drive the progress bar,
 * the active-service card and the adapter. Tapping a plan opens a confirmation dialog. From there
 * the user either buys through the view model or is sent to the wallet top-up screen. The adapter
 * needs both the service list and the active service id, so both the services observer and the
 * active-service observer push the pair, each reading the other's latest value. onCreate must find
 * the views and attach the adapter before observing, because the observers write to them.
 */
package ir.melvario.bariro.service

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ir.melvario.bariro.R
import ir.melvario.bariro.mali.omormali

import java.text.NumberFormat
import java.util.Locale

class ServiceActivity : AppCompatActivity() {

    private val viewModel: ServiceViewModel by viewModels()
    private lateinit var serviceAdapter: ServiceAdapter
    /**
     * Built lazily on the first Loading result and then reused, so repeated purchases never stack
     * several loading dialogs.
     */
    private var purchaseProgressDialog: AlertDialog? = null

    /**
     * Stays true until the first onResume finishes, so the first onResume skips the refetch and
     * only later returns to the screen reload data.
     */
    private var isInitialLoad = true

    // Views declaration
    private lateinit var recyclerViewServices: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var cardActiveService: MaterialCardView
    private lateinit var tvActivePlanName: TextView
    private lateinit var tvActiveExpiryDate: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_service)
        setupToolbar()
        initViews()
        setupRecyclerView()

        // Comes last because observers can deliver current values as soon as the activity is
        // started, and every view and the adapter must exist by then.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // فقط در صورتی داده‌ها را در لحظه رفرش کن که صفحه برای اولین بار لود نشده باشد.
        // این کار از اجرای تکراری در بار اول جلوگیری می‌کند.
        if (!isInitialLoad) {
            Log.d("ServiceActivity", "بازگشت به صفحه، در حال رفرش کردن داده‌ها...")
            // Runs on each later resume, for example after coming back from the wallet top-up
            // screen, so balance and active service reflect changes made elsewhere.
            viewModel.fetchAllData()
        }

        // در نظر گرفتن که اولین بار تمام شده است
        isInitialLoad = false
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_service)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun initViews() {
        recyclerViewServices = findViewById(R.id.recyclerViewServices)
        progressBar = findViewById(R.id.progressBar)
        cardActiveService = findViewById(R.id.cardActiveService)
        tvActivePlanName = findViewById(R.id.tvActivePlanName)
        tvActiveExpiryDate = findViewById(R.id.tvActiveExpiryDate)
    }

    private fun setupRecyclerView() {
        recyclerViewServices.layoutManager = LinearLayoutManager(this)
        // Starts empty and is filled by updateData from the observers; the click callback hands
        // the chosen plan to the confirmation dialog.
        serviceAdapter = ServiceAdapter(emptyList()) { selectedPlan ->
            showPurchaseDialog(selectedPlan)
        }
        recyclerViewServices.adapter = serviceAdapter
    }

    private fun observeViewModel() {
        // Observing loading state
        viewModel.isLoading.observe(this) { isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // Observing the list of services
        viewModel.services.observe(this) { services ->
            val activeServiceId = viewModel.activeService.value?.serviceId
            // If activeService has not emitted yet, the id is null; once it emits, its own
            // observer pushes the list again with the real id.
            serviceAdapter.updateData(services, activeServiceId)
        }

        viewModel.activeService.observe(this) { activeService ->
            if (activeService != null) {
                // Active service exists, so display and populate the card
                cardActiveService.visibility = View.VISIBLE
                tvActivePlanName.text = "${activeService.planName} - ${activeService.serviceName}"
                tvActiveExpiryDate.text = "تاریخ انقضا: ${activeService.expiryDate}"
            } else {
                // No active service, so hide the card
                cardActiveService.visibility = View.GONE
            }
            // After updating the active service status, we need to update the adapter's state too.
            val activeServiceId = activeService?.serviceId
            // We need the list of all services to update the adapter.
            val allServices = viewModel.services.value
            // The services list may not have arrived yet, and updating with nothing would be
            // pointless, so the adapter is only refreshed once the list exists.
            if (allServices != null) {
                serviceAdapter.updateData(allServices, activeServiceId)
            }
        }
        viewModel.purchaseStatus.observe(this) { result ->
            when (result) {
                is PurchaseResult.Loading -> showLoadingDialog()
                is PurchaseResult.Success -> {
                    hideLoadingDialog()
                    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
                    // Refetches after a successful purchase so the wallet balance, the active card
                    // and the list's active marker all update.
                    viewModel.fetchAllData()
                }
                is PurchaseResult.Error -> {
                    hideLoadingDialog()
                    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun showPurchaseDialog(plan: Plan) {
        // A balance that has not loaded counts as 0, which sends any positive-priced plan to the
        // top-up branch.
        val userBalance = viewModel.userBalance.value ?: 0L
        val formattedBalance = NumberFormat.getNumberInstance(Locale("fa", "IR")).format(userBalance)
        val formattedPrice =
            NumberFormat.getNumberInstance(Locale("fa", "IR")).format(plan.priceToman)

        val dialogMessage = "مبلغ بسته: $formattedPrice تومان\nموجودی کیف پول: $formattedBalance تومان"

        val builder = MaterialAlertDialogBuilder(this)
            .setTitle("تایید خرید")
            .setMessage(dialogMessage)
            .setNegativeButton("انصراف", null)

        // With a balance of 50,000 and a price of 30,000, the wallet-payment button is offered;
        // with a balance of 20,000, the button opens the top-up screen instead.
        if (userBalance >= plan.priceToman) {
            // موجودی کافی است
            builder.setPositiveButton("پرداخت از کیف پول") { _, _ ->
                viewModel.purchasePlan(plan)
            }
        } else {
            // موجودی ناکافی است
            builder.setPositiveButton("شارژ کیف پول") { _, _ ->
                val intent = Intent(this, omormali::class.java)
                startActivity(intent)
            }
        }

        // ساخت و نمایش داینالوگ
        val dialog = builder.create()
        // The dialog's buttons are only available once it is shown, so their colors are set in the
        // show listener rather than right after create.
        dialog.setOnShowListener { dialogInterface ->
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.dialog_button_cancel_color))

            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.dialog_button_confirm_color))
        }

        dialog.show()
    }

    private fun showLoadingDialog() {
        if (purchaseProgressDialog == null) {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setView(R.layout.dialog_loading)
            // Not cancelable, so the user cannot dismiss the loader while the purchase is running;
            // only a Success or Error result closes it.
            builder.setCancelable(false)
            purchaseProgressDialog = builder.create()
        }
        purchaseProgressDialog?.show()
    }
    private fun hideLoadingDialog() {
        purchaseProgressDialog?.dismiss()
    }

    // Handle the back button press in the toolbar
    override fun onSupportNavigateUp(): Boolean {
        // Routes through the dispatcher so any registered back callbacks run; returning true tells
        // the toolbar the up action was handled.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
