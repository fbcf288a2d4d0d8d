/*
 * Gson-mapped plan of a service. PlanAdapter shows its name, its duration in days and its Toman
 * price formatted for Persian.
 */
package ir.melvario.bariro.service

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("service_id")
    val serviceId: Int, 
    
    @SerializedName("name")
    val name: String,
    @SerializedName("price_toman")
    val priceToman: Long,
    @SerializedName("duration_days")
    val durationDays: Int
)
