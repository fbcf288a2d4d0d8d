/*
 * Represents one line of an order parsed by Gson, keyed by the SerializedName strings rather than
 * the property names, as mablaghVatRadif shows.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

/**
 * The noeErsal default takes effect when Kotlin code calls this constructor; Gson reading JSON
 * without that key does not run it, so the field can still be null.
 */
data class MyOrderItem(
    @SerializedName("kala_id")
    val kalaId: Int,

    @SerializedName("onvan_kala_lahzeh")
    val onvanKalaLahzeh: String,

    @SerializedName("vahed_kala_lahzeh")
    val vahedKalaLahzeh: String,

    @SerializedName("tedad")
    val tedad: Int,

    @SerializedName("gheymat_vahed_lahzeh")
    val gheymatVahedLahzeh: Long,

    @SerializedName("mablagh_arzesh_afzoodeh_radif")
    val mablaghVatRadif: Long,

    @SerializedName("mablagh_ersal_radif")
    val mablaghErsalRadif: Long,

    @SerializedName("mablagh_kol_radif")
    val mablaghKolRadif: Long,

    @SerializedName("noe_ersal")
    val noeErsal: String? = "paskerayeh"
)
