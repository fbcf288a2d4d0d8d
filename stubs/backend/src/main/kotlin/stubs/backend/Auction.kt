// Stand-in endpoints of the load auctions (mozayede/MozayedeActivity): the auctions for a fleet's bargir code, each
// open from `opens_after` to `closes_after` seconds counted from the data's load, and the driver's bid on one (the
// fee from the wallet, given back when the bid is cancelled). A change reloads the open sockets. Part of the backend
// stand-in (Backend.kt).
package stubs.backend

object Auction : Area() {
    private const val DIR = "api.example/api/php/mozayede/"

    init {
        route(DIR + "get_mozayedeh.php") { call ->
            val now = System.currentTimeMillis()
            mapOf("success" to true, "data" to list("auctions").filter { it.str("bargir_code") == call["bargir_code"] }.map {
                mapOf("rahgiri" to it["rahgiri"], "company_name" to it["company_name"], "source_city" to it["source_city"],
                    "destinition_city" to it["destinition_city"], "base_price" to it["base_price"], "package_kala" to it["package_kala"],
                    "user_bid_price" to bid(it, call["phone"])?.get("price"),
                    "seconds_until_start" to maxOf(0L, (time(it, "opens_after") - now) / 1000),
                    "seconds_remaining" to maxOf(0L, (time(it, "closes_after") - now) / 1000))
            })
        }

        route(DIR + "update_mozayedeh.php") { call ->
            val user = user(call["phone"]) ?: return@route failure("کاربر یافت نشد.")
            val auction = list("auctions").find { it.str("rahgiri") == call["rahgiri"] } ?: return@route failure("مزایده یافت نشد.")
            if (System.currentTimeMillis() !in time(auction, "opens_after") until time(auction, "closes_after")) {
                return@route failure("این مزایده در جریان نیست.")
            }
            val bid = bid(auction, user.str("phone"))
            val message = when (call["action"]) {
                "submit" -> {
                    val price = call["price"]?.toLongOrNull() ?: 0L
                    val fee = Backend.data.obj("settings").str("nerkh_sherkat_dar_mozayede").toLongOrNull() ?: 0L
                    when {
                        bid != null -> return@route failure("شما در این مزایده پیشنهاد ثبت کرده‌اید.")
                        price < (auction["base_price"] as Number).toLong() -> return@route failure("قیمت پیشنهادی از قیمت پایه کمتر است.")
                        !charge(user, fee) -> return@route failure("موجودی کیف پول شما کافی نیست.")
                    }
                    list("auction_bids").add(mutableMapOf("rahgiri" to auction["rahgiri"], "phone" to user["phone"], "price" to price, "fee" to fee, "created_at" to now()))
                    "پیشنهاد شما ثبت شد."
                }
                "cancel" -> {
                    bid ?: return@route failure("پیشنهادی از شما در این مزایده ثبت نشده است.")
                    list("auction_bids").remove(bid)
                    charge(user, -(bid["fee"] as Number).toLong())
                    "پیشنهاد شما لغو و هزینه آن به کیف پول بازگشت."
                }
                else -> return@route failure("درخواست نامعتبر است.")
            }
            Backend.reload()
            mapOf("success" to true, "message" to message)
        }
    }

    private fun bid(auction: Rec, phone: String?) = list("auction_bids").find { it.str("rahgiri") == auction.str("rahgiri") && it.str("phone") == phone }

    private fun time(auction: Rec, field: String) = millis(Backend.loadedAt) + (auction[field] as Number).toLong() * 1000

    private fun failure(message: String) = mapOf("success" to false, "message" to message)
}
