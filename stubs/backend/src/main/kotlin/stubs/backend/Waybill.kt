// Stand-in endpoints of the waybill inquiry (barnameh/barnameh): the inquiry's fee from the wallet, and the road
// authority's register of waybills (the data's `waybills`, each issued `issued_days_ago` days before today) found by
// company id or by the fleet's smart card and issue date. Part of the backend stand-in (Backend.kt).
package stubs.backend

object Waybill : Area() {
    private const val DIR = "app-backend.example/api/php/barnameh_report/"

    init {
        route(DIR + "deduct_wallet.php") { call ->
            val user = user(call["phone"]) ?: return@route mapOf("status" to "error", "message" to "کاربر یافت نشد.")
            val fee = Backend.data.obj("settings").str("nerkh_estelam_barnameh_app").toLongOrNull() ?: 0L
            if (!charge(user, fee)) return@route mapOf("status" to "insufficient_funds", "message" to "موجودی کیف پول شما برای استعلام کافی نیست.")
            mapOf("status" to "success", "new_balance" to user.str("balance"))
        }

        route(DIR + "report_api.php") { call ->
            val key = when (call["query_type"]) {
                "sherkat" -> "SHERKAT_ID"
                "smartcard" -> "SMART_CARD"
                else -> null
            }
            val from = dayNumber(call["fromdate"])
            val to = dayNumber(call["todate"])
            if (key == null || call["input_value"].isNullOrEmpty() || from == null || to == null) {
                return@route mapOf("success" to true, "data" to mapOf("status" to 400, "message" to "ورودی‌های استعلام کامل نیست."))
            }
            val found = list("waybills").filter { it.str(key) == call["input_value"] }
                .map { (it - "issued_days_ago") + ("TARIKH_SODOOR_PERSIAN" to shamsi(System.currentTimeMillis() - (it["issued_days_ago"] as Number).toLong() * 86_400_000)) }
                .filter { dayNumber(it.str("TARIKH_SODOOR_PERSIAN"))!! in from..to }
            mapOf("success" to true, "data" to mapOf("status" to 200, "message" to "", "data" to found))
        }
    }
}
