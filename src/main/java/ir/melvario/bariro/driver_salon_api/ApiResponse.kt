/*
 * Gson maps this reply by the serialized names; data, restriction_type and debug_info are
 * nullable, so a reply may leave them out.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class ApiResponse(
	@SerializedName("success") val success: Boolean,
	@SerializedName("message") val message: String,
	@SerializedName("data") val data: List<LoadItem>?,
	@SerializedName("restriction_type") val restrictionType: String?,
	@SerializedName("debug_info") val debugInfo: Map<String, Any>?
)
