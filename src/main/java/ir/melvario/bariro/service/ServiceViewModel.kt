/*
 * Holds the state for a service-purchase screen: the service list, the user's active service, the
 * balance, a loading flag and the purchase result. Each is exposed as read-only LiveData backed by
 * a private mutable one. On creation it reads the user type from shared preferences to choose
 * which mobile and balance keys to use. If a mobile is found, it fetches the active service and
 * the service list at the same time. A purchase sends the stored mobile and plan id to the
 * repository, publishes the result and new balance, saves the balance, then refreshes the active
 * service.
 */
package ir.melvario.bariro.service

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ServiceViewModel(application: Application) : AndroidViewModel(application) {

    // Repository and Data
    private val repository = ServiceRepository()
    private val _services = MutableLiveData<List<Service>>()
    val services: LiveData<List<Service>> = _services
    private val _activeService = MutableLiveData<ActiveService?>()
    val activeService: LiveData<ActiveService?> = _activeService
    private val _userBalance = MutableLiveData<Long>()
    val userBalance: LiveData<Long> = _userBalance

    // UI State
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    private val _purchaseStatus = MutableLiveData<PurchaseResult>()
    val purchaseStatus: LiveData<PurchaseResult> = _purchaseStatus

    /**
     * Stays empty until loadInitialData finds a stored mobile; while empty, no fetch runs and
     * purchasePlan reports an error.
     */
    private var userMobile: String = ""

    init {
        loadInitialData()
    }

    @SuppressLint("UseKtx")
    private fun loadInitialData() {
        val prefs = getApplication<Application>().getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val userType = prefs.getString("data_check_user_profile_type", "")
        // Any user type other than "company", including a missing one, falls back to the driver
        // keys.
        val mobileKey = if (userType == "company") "data_app_company_user_phone" else "data_api_driver_data_phone"
        val balanceKey = if (userType == "company") "data_app_company_user_amount" else "data_api_driver_data_amount"

        userMobile = prefs.getString(mobileKey, "").orEmpty()
        // The balance is stored as a string, so a missing or non-numeric value such as "12a"
        // becomes 0.
        _userBalance.value = prefs.getString(balanceKey, "0")?.toLongOrNull() ?: 0

        if (userMobile.isNotEmpty()) {
            fetchAllData()
        }
    }

    fun fetchAllData() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Use separate jobs for concurrency, but await them on the same scope
                val activeServiceJob = launch { fetchActiveService() }
                val allServicesJob = launch { fetchAllServices() }

                // Wait for both to complete
                activeServiceJob.join()
                allServicesJob.join()
            } catch (e: Exception) {
                // Failures only end the loading state
            } finally {
                _isLoading.value = false
            }
        }
    }

    private suspend fun fetchAllServices() {
        try {
            val response = repository.getServices()
            // Both the HTTP status and the body's success flag must hold, or the previous list
            // stays.
            if (response.isSuccessful && response.body()?.success == true) {
                _services.postValue(response.body()?.services)
            }
        } catch (e: Exception) {
            // Failures leave the current list unchanged
        }
    }

    private suspend fun fetchActiveService() {
        try {
            val response = repository.getActiveService(userMobile)
            if (response.isSuccessful && response.body()?.success == true) {
                _activeService.postValue(response.body()?.activeService)
            }
        } catch (e: Exception) {
            // Failures leave the current active service unchanged
        }
    }

    fun purchasePlan(plan: Plan) {
        // Reports an error at once when no mobile is known, without any network call.
        if (userMobile.isEmpty()) {
            _purchaseStatus.value = PurchaseResult.Error("اطلاعات کاربر یافت نشد.")
            return
        }

        viewModelScope.launch {
            // Set directly rather than posted, so observers see Loading before any posted result.
            _purchaseStatus.value = PurchaseResult.Loading
            try {
                val response = repository.purchaseService(userMobile, plan.id)
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()!!
                    // A missing new balance is reported as 0 in the result.
                    _purchaseStatus.postValue(PurchaseResult.Success(data.message, data.newBalance ?: 0))
                    _userBalance.postValue(data.newBalance)
                    updateBalanceInPrefs(data.newBalance ?: 0)
                    // Now, also refresh the active service status
                    fetchActiveService()
                } else {
                    // Prefers the body's message, then the raw error body, then a fixed fallback
                    // text.
                    val errorMsg = response.body()?.message ?: response.errorBody()?.string() ?: "خطای ناشناخته"
                    _purchaseStatus.postValue(PurchaseResult.Error(errorMsg))
                }
            } catch (e: Exception) {
                _purchaseStatus.postValue(PurchaseResult.Error("خطای شبکه: ${e.message}"))
            }
        }
    }

    @SuppressLint("UseKtx")
    private fun updateBalanceInPrefs(newBalance: Long) {
        val prefs = getApplication<Application>().getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // Read again so the balance is written under the same key loadInitialData read it from.
        val userType = prefs.getString("data_check_user_profile_type", "") // Get userType again inside function
        val balanceKey = if (userType == "company") "data_app_company_user_amount" else "data_api_driver_data_amount"
        // apply writes in the background, so this call does not block the coroutine.
        prefs.edit().putString(balanceKey, newBalance.toString()).apply()
        Log.d("ViewModel", "موجودی جدید ($newBalance) در SharedPreferences ذخیره شد.")
    }
}
