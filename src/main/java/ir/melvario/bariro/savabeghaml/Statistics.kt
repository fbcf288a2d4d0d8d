/*
 * Gson-mapped statistics: a nullable best month plus a list of top companies.
 */
package ir.melvario.bariro.savabeghaml

import com.google.gson.annotations.SerializedName

data class Statistics(
    @SerializedName("best_month")
    val bestMonth: BestMonth?,
    @SerializedName("top_companies")
    val topCompanies: List<TopCompany>
)
