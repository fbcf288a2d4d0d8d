/*
 * Retrofit interface for the company-side load endpoints: four GET calls take the user phone as a
 * query parameter, and one form-encoded POST cancels a load identified by its rahgiri. Each method
 * returns an unexecuted Call, so the caller decides whether to run it synchronously or enqueue it.
 */
package ir.melvario.bariro.ellambar

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @GET("api/php/ellambar/company/comp_salon_ellambar.php")
    fun getWaitingLoads(
        @Query("user_phone") userPhone: String
    ): Call<LoadApiResponse>

    @GET("api/php/ellambar/company/comp_salon_haml.php")
    fun getSalonHamlLoads(
        @Query("user_phone") userPhone: String
    ): Call<LoadApiResponseHaml>

    @FormUrlEncoded
    @POST("api/php/ellambar/company/bar_cancel.php")
    fun cancelLoad(
        @Field("rahgiri") rahgiri: String,
        @Field("user_phone") userPhone: String
    ): Call<SimpleApiResponse>

    @GET("api/php/ellambar/company/comp_salon_rezerved.php")
    fun getReservedLoads(
        @Query("user_phone") userPhone: String
    ): Call<ReservedDriversApiResponse>

    /**
     * Completed loads also need company_name, and they reuse the LoadApiResponseHaml shape of the
     * salon haml listing.
     */
    @GET("api/php/ellambar/company/comp_salon_complet.php")
    fun getCompletedLoads(
        @Query("user_phone") userPhone: String,
        @Query("company_name") companyName: String
    ): Call<LoadApiResponseHaml>

}
