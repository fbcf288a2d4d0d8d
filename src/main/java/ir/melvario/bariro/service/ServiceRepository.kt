/*
 * Passes each call unchanged to the shared apiService from ServiceRetrofitClient and returns the
 * raw Response. All three are suspend functions, so they must be called from a coroutine.
 */
package ir.melvario.bariro.service

import ir.melvario.bariro.mali.ServiceRetrofitClient
import retrofit2.Response

class ServiceRepository {

    private val apiService = ServiceRetrofitClient.apiService

    suspend fun getServices(): Response<ServiceResponse> {
        return apiService.getServices()
    }

    suspend fun getActiveService(mobile: String): Response<ActiveServiceResponse> {
        return apiService.getActiveService(mobile)
    }

    suspend fun purchaseService(mobile: String, planId: Int): Response<PurchaseResponse> {
        return apiService.purchaseService(mobile, planId)
    }
}
