/*
 * Declares the Retrofit endpoints for listing all services and fetching the active service for a
 * mobile number.
 */
package ir.melvario.bariro.service

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ServiceApiService {

    @GET("api/php/service/get_services.php")
    suspend fun getServices(): Response<ServiceResponse>

    @GET("api/php/service/get_active_services.php")
    suspend fun getActiveService(@Query("mobile") mobile: String): Response<ActiveServiceResponse>

    /**
     * Sends mobile and plan_id as form fields. Like the other calls, it returns the raw Response,
     * so HTTP status must be checked by the caller.
     */
    @FormUrlEncoded
    @POST("api/php/service/purchase_service.php")
    suspend fun purchaseService(
        @Field("mobile") mobile: String,
        @Field("plan_id") planId: Int
    ): Response<PurchaseResponse>
}
