/*
 * Holds one product record whose fields Gson fills from snake_case JSON keys through
 * @SerializedName. The computed properties recalculate a lock flag, a discount percent and a
 * pre-discount price from the stored fields on every read. hasDiscount reads
 * calculatedDiscountPercent, so both give darsadTakhfif precedence over the price pair.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("id") val id: Int,
    @SerializedName("onvan_kala") val onvanKala: String,
    @SerializedName("tozihat_kootah") val tozihatKootah: String?,
    @SerializedName("tozihat_kamel") val tozihatKamel: String?,
    @SerializedName("vahed_kala") val vahedKala: String,
    @SerializedName("gheymat_vahed") val gheymatVahed: Long,
    @SerializedName("gheymat_ghabl_takhfif") val gheymatGhablTakhfif: Long = 0,
    @SerializedName("darsad_takhfif") val darsadTakhfif: Int = 0,
    @SerializedName("tedad_forosh") val tedadForosh: Int = 0,
    @SerializedName("darsad_arzesh_afzoodeh") val darsadArzeshAfzoodeh: Int,
    @SerializedName("mojoodi_anbar") val mojoodiAnbar: Int,
    @SerializedName("hadaksar_kharid") val hadaksarKharid: Int,
    @SerializedName("noe_forosh") val noeForosh: String? = "azad",
    @SerializedName("sahmiyeh_baghimandeh") val sahmiyehBaghimandeh: Int = -1,
    @SerializedName("noe_ersal") val noeErsal: String,
    @SerializedName("hazine_ersal_vahed") val hazineErsalVahed: Long,
    @SerializedName("shahr_mahal_kala") val shahrMahalKala: String?,
    @SerializedName("aks_asli") val aksAsli: String?,
    @SerializedName("aks_haye_digar") val aksHayeDigar: String? = null
) {
    val isSahmiyehProduct: Boolean get() = (noeForosh == "sahmiyeh")
    /**
     * True only when noeForosh equals "sahmiyeh" and sahmiyehBaghimandeh is zero or below, so the
     * default of -1 also locks such a product.
     */
    val isLockedForUser: Boolean get() = isSahmiyehProduct && (sahmiyehBaghimandeh <= 0)

    // Uses the explicit percent if given, otherwise derives it from the old and current prices
    val calculatedDiscountPercent: Int
        get() {
            // A positive darsadTakhfif wins even when the two prices disagree with it.
            if (darsadTakhfif > 0) return darsadTakhfif
            if (gheymatGhablTakhfif > gheymatVahed && gheymatGhablTakhfif > 0) {
                val diff = gheymatGhablTakhfif - gheymatVahed
                // For example, 120000 and 90000 give a diff of 30000 and 25.0, so 25; toInt
                // truncates, so 33.3 becomes 33.
                return ((diff * 100.0) / gheymatGhablTakhfif).toInt()
            }
            return 0
        }

    // Uses the explicit old price if higher, otherwise reconstructs it from the discount percent
    val calculatedOldPrice: Long
        get() {
            if (gheymatGhablTakhfif > gheymatVahed) return gheymatGhablTakhfif
            val p = darsadTakhfif
            // Limiting p to 1..99 keeps the divisor positive; 90000 at 25 percent gives 9000000 /
            // 75 = 120000.
            if (p in 1..99) return Math.round((gheymatVahed * 100.0) / (100 - p))
            return 0
        }

    val hasDiscount: Boolean
        get() = calculatedDiscountPercent > 0

    // Main image first, then the extra http links separated by comma, newline or pipe, without duplicates
    fun getAllImagesList(): List<String> {
        val list = mutableListOf<String>()
        if (!aksAsli.isNullOrBlank()) list.add(aksAsli.trim())
        if (!aksHayeDigar.isNullOrBlank()) {
            // Entries that do not start with "http" are dropped after trimming.
            val others = aksHayeDigar.split(",", "\n", "|")
                .map { it.trim() }
                .filter { it.isNotEmpty() && it.startsWith("http") }
            list.addAll(others)
        }
        // distinct keeps the first occurrence, so the main image stays first even if it repeats
        // among the others.
        return list.distinct()
    }
}
