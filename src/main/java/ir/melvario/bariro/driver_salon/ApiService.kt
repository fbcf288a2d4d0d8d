/*
 * Declares the Retrofit endpoints the driver screens call. Every method posts URL-form-encoded
 * fields to a server script path resolved against the Retrofit base URL. Each returns an unstarted
 * Call whose body the configured converter maps onto the named response model. Nothing is sent
 * until the caller runs execute() or enqueue() on the returned Call, and each Call can be run only
 * once.
 */
package ir.melvario.bariro.driver_salon

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Field keys are sent exactly as written, so renaming a Kotlin parameter changes nothing on the
 * wire, but editing a key string changes what the server receives. The same value can travel under
 * different keys per script, e.g. navgan_type here but type_navgan in createReservation.
 */
interface ApiService {

    // --- API‌های موجود برای مدیریت بارهای عمومی و حمل ---
    @FormUrlEncoded
    @POST("api/php/ellambar/driver/driver_salon_bar.php")
    fun getDriverSalonLoads(
        @Field("navgan_type") navganType: String,
        @Field("type_load_param") typeLoadParam: String,
        @Field("type_tkh_param") typeTkhParam: String,
        @Field("type_oback_param") typeObackParam: String,
        @Field("driver_olaviyat") driverOlaviyatParam: Int,
        @Field("driver_loading_places") driverLoadingPlacesParam: String,
        @Field("driver_phone") driverPhone: String
    ): Call<ApiResponse>

    /**
     * Both this and completeHaul identify the load by driver_phone plus rahgiri and share
     * GenericApiResponse as their reply type.
     */
    @FormUrlEncoded
    @POST("api/php/ellambar/driver/start_loading.php")
    fun startLoadingProcess(
        @Field("driver_phone") driverPhone: String,
        @Field("rahgiri") rahgiri: String
    ): Call<GenericApiResponse>

    @FormUrlEncoded
    @POST("api/php/ellambar/driver/complete_haul.php")
    fun completeHaul(
        @Field("driver_phone") driverPhone: String,
        @Field("rahgiri") rahgiri: String
    ): Call<GenericApiResponse>

    @FormUrlEncoded
    @POST("api/php/ellambar/driver/nobat_dehi.php")
    fun requestLoadNobat(
        @Field("driver_phone") driverPhone: String,
        @Field("selfi_adress") selfiAdress: String,
        @Field("driver_name") driverName: String,
        @Field("driver_family") driverFamily: String,
        @Field("driver_pelak") driverPelak: String,
        @Field("load_rahgiri") loadRahgiri: String,
        @Field("driver_navgan_type") driverNavganType: String,
        @Field("driver_type_load") driverTypeLoad: String,
        @Field("driver_type_tkh") driverTypeTkh: String,
        @Field("driver_type_oback") driverTypeOback: String,
        @Field("driver_lat") driverLat: Double?,
        @Field("driver_lng") driverLng: Double?
    ): Call<NobatApiResponse>

    /**
     * Reuses ApiResponse, so the data list in the reply may be null, and the caller must handle
     * that case as well as an empty list.
     */
    @FormUrlEncoded
    @POST("api/php/ellambar/driver/salon_completed.php")
    fun getCompletedLoads(
        @Field("driver_phone") driverPhone: String
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("api/php/ellambar/driver/salon_haml.php")
    fun getSalonHamlStatus(
        @Field("driver_phone") driverPhone: String
    ): Call<SalonHamlApiResponse>

    @FormUrlEncoded
    @POST("api/php/ellambar/driver/rezerv/get_rezerv_status.php")
    fun getReservedLoad(
        @Field("driver_phone") driverPhone: String
    ): Call<ReservationStatusResponse>


    // --- API‌های مدیریت رزرو با create_rezerv.php ---

    @FormUrlEncoded
    @POST("api/php/ellambar/driver/rezerv/create_rezerv.php")
    fun createReservation(
        @Field("driver_phone") driverPhone: String,
        @Field("selfi_adress") selfiAdress: String,
        @Field("driver_name") driverName: String,
        @Field("driver_family") driverFamily: String,
        @Field("driver_pelak") driverPelak: String,
        @Field("driver_olaviyat") driverOlaviyat: Int,
        @Field("type_navgan") navganType: String,
        @Field("type_load") typeLoad: String,
        @Field("type_tkh") typeTkh: String,
        @Field("type_oback") typeOback: String,
        @Field("navgan_olaviyat") navganOlaviyat: Int,
        @Field("navgan_loding_place") navganLoadingPlaces: String,
        @Field("profile_loding_place") profileLoadingPlaces: String
    ): Call<RezervApiResponse>

}
