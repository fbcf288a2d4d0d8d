/*
 * Declares the Retrofit endpoints the driver app calls on the server. Each returns an unexecuted
 * Call that the caller must execute or enqueue. Most are form-encoded POSTs keyed by the
 * driver_phone field. The sync_locations and order_bar_upload calls instead send an object or list
 * as the request body. Reply types are shared: ApiResponse serves both load lists and location
 * updates, and RezervApiResponse serves both creating and cancelling reservations.
 */
package ir.melvario.bariro.driver_salon_api

import ir.melvario.bariro.database.OfflinePoint
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
	@FormUrlEncoded
	@POST("api/php/ellambar/driver/driver_salon_bar.php")
	fun getDriverSalonLoads(
		@Field("driver_phone") driverPhone: String
	): Call<ApiResponse>

	@FormUrlEncoded
	@POST("api/php/ellambar/driver/rezerv/get_rezerv_status.php")
	fun getReservedLoad(
		@Field("driver_phone") driverPhone: String
	): Call<ReservationStatusResponse>

	@FormUrlEncoded
	@POST("api/php/ellambar/driver/rezerv/cancel_reservation.php")
	fun cancelReservation(
		@Field("driver_phone") driverPhone: String
	): Call<RezervApiResponse>

	// --- CREATING A RESERVATION ---
	@FormUrlEncoded
	@POST("api/php/ellambar/driver/rezerv/create_rezerv.php")
	fun createReservation(
		@Field("driver_phone") driverPhone: String,
		@Field("lat") latitude: Double?,
		@Field("lon") longitude: Double?
	): Call<RezervApiResponse>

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

	// --- COMPLETING A HAUL ---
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
		@Field("driver_name") driverName: String,
		@Field("driver_family") driverFamily: String,
		@Field("load_rahgiri") loadRahgiri: String,
		@Field("driver_lat") driverLat: Double?,
		@Field("driver_lng") driverLng: Double?
	): Call<NobatApiResponse>

	@FormUrlEncoded
	@POST("api/php/ellambar/driver/start_loading.php")
	fun startLoadingProcess(
		@Field("driver_phone") driverPhone: String,
		@Field("rahgiri") rahgiri: String
	): Call<GenericApiResponse>

	/**
	 * This call sends the key phone rather than driver_phone. The caller passes recordedAt as an
	 * already formatted string, and it goes to the server unchanged.
	 */
	@FormUrlEncoded
	@POST("api/php/ellambar/driver/receive_location.php")
	fun sendLocationUpdate(
		@Field("phone") driverPhone: String,
		@Field("rahgiri") rahgiri: String,
		@Field("latitude") latitude: Double,
		@Field("longitude") longitude: Double,
		@Field("speed") speed: Float,
		@Field("event_type") event_type: String,
		@Field("recorded_at") recordedAt: String
	): Call<ApiResponse>

	@POST("api/php/ellambar/driver/sync_locations.php")
	fun syncLocationUpdates(
		@Body points: List<OfflinePoint>
	): Call<SyncApiResponse>

	// ==========================================
	// توابع اولویت‌بندی
	// ==========================================

	@POST("api/php/order_bar_upload/order_bar_upload.php")
	fun uploadLoadPriorities(
		@Body requestData: PriorityRequest
	): Call<GenericApiResponse>

	@FormUrlEncoded
	@POST("api/php/order_bar_upload/clear_priorities.php")
	fun clearPriorities(
		@Field("driver_phone") driverPhone: String
	): Call<GenericApiResponse>
}
