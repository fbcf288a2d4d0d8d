/*
 * Describes one order as Gson reads it from JSON, matching each property to its SerializedName
 * key, with its line items nested under items as MyOrderItem objects.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively and does not enforce Kotlin non-null types, so a key missing from
 * the JSON can still leave a non-null String null; namKharidar, codeRahgiriPost, tarikhSabt and
 * items are declared nullable.
 */
data class MyOrder(
    @SerializedName("id")
    val id: Int,

    @SerializedName("shomare_faktor")
    val shomareFaktor: String,

    @SerializedName("nam_kharidar")
    val namKharidar: String?,

    @SerializedName("adres_posti")
    val adresPosti: String,

    @SerializedName("code_posti")
    val codePosti: String,

    @SerializedName("mablagh_kalaha")
    val mablaghKalaha: Long,

    @SerializedName("mablagh_arzesh_afzoodeh")
    val mablaghArzeshAfzoodeh: Long,

    @SerializedName("mablagh_ersal")
    val mablaghErsal: Long,

    @SerializedName("mablagh_kol_pardakhti")
    val mablaghKolPardakhti: Long,

    @SerializedName("ravesh_pardakht")
    val raveshPardakht: String,

    @SerializedName("vazeiyat_pardakht")
    val vazeiyatPardakht: String,

    @SerializedName("vazeiyat_ersal")
    val vazeiyatErsal: String,

    @SerializedName("code_rahgiri_post")
    val codeRahgiriPost: String?,

    @SerializedName("tarikh_sabt")
    val tarikhSabt: String?,

    @SerializedName("items")
    val items: List<MyOrderItem>?
)
