/*
 * Holds a user's account data for Gson, mapping snake_case JSON keys through @SerializedName;
 * every field has a default, and the wallet balance and last address fields stay mutable.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class BazarUserInfo(
    @SerializedName("user_id")
    val userId: Int = 0,

    @SerializedName("user_type")
    val userType: String = "",

    @SerializedName("nam_kharidar")
    val namKharidar: String = "",

    @SerializedName("code_meli")
    val codeMeli: String = "",

    @SerializedName("wallet_balance")
    var walletBalance: Long = 0,

    @SerializedName("last_address")
    var lastAddress: String = "",

    @SerializedName("last_postal_code")
    var lastPostalCode: String = ""
)
