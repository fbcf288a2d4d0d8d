/*
 * Gson-mapped pair of a company name and its count.
 */
package ir.melvario.bariro.savabeghaml

import com.google.gson.annotations.SerializedName

data class TopCompany(
    @SerializedName("company_name")
    val companyName: String,
    @SerializedName("count")
    val count: Int
)
