/*
 * Carries the balance and the required amount that Gson parses from JSON, and companyId and
 * numberOfLoads may be null.
 */
package ir.melvario.bariro.ellambar

import com.google.gson.annotations.SerializedName

data class PaymentData(
    @SerializedName("current_balance")
    val currentBalance: Float,
    @SerializedName("required_amount")
    val requiredAmount: Float,
    @SerializedName("company_id")
    val companyId: Int?,
    @SerializedName("number_of_loads")
    val numberOfLoads: Int?
)
