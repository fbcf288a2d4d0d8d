/*
 * Holds one auction entry; the adapter compares both timestamps with System.currentTimeMillis, and
 * treats a null or zero user_bid_price as no bid.
 */
package ir.melvario.bariro.mozayede

data class MozayedeItem(
    val rahgiri: String,
    val company_name: String,
    val source_city: String,
    val destinition_city: String,
    val base_price: String,
    val package_kala: String,
    var user_bid_price: Long?,
    var endTimestamp: Long = 0,
    var startTimestamp: Long = 0
)
