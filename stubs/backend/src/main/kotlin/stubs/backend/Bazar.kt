// Stand-in endpoints of the marketplace (bazar/Bazar, shop-api.example): the products with the buyer's quota and
// wallet, orders paid from the wallet or through the payment gateway stand-in (Payments.kt), the buyer's orders,
// paying or cancelling a pending one, and the products' pictures (small one-colour PNGs drawn here). A sale
// lowers the stock and pushes reload_data to the open sockets (wss://marketplace.example/ws). Part of the backend
// stand-in (Backend.kt).
package stubs.backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object Bazar : Area() {
    private const val API = "shop-api.example/api/php/bazar"

    init {
        route("$API/get_products.php") { call ->
            val user = user(call["phone"])
            mapOf("success" to true, "products" to list("products").map { product(it, user) }, "user_info" to user?.let(::userInfo))
        }

        route("$API/submit_order.php") { call ->
            val user = user(call["phone"]) ?: return@route fail("کاربر یافت نشد.")
            val method = call["ravesh_pardakht"]
            if (method != "wallet" && method != "online") return@route fail("روش پرداخت نامعتبر است.")
            val items = (call.fields["items"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map { line ->
                val product = list("products").find { it.str("id") == text(line["kala_id"]) }
                    ?: return@route fail("یکی از کالاهای سبد دیگر در بازار نیست.", "NOT_FOUND")
                item(product, (line["tedad"] as? Number)?.toLong() ?: 0)
            }
            if (items.isEmpty() || items.any { long(it, "tedad") <= 0 }) return@route fail("سبد خرید خالی است.")
            val id = nextId(list("orders"))
            val order: Rec = mutableMapOf("id" to id, "phone" to user.str("phone"), "shomare_faktor" to "F-${1000 + id}",
                "nam_kharidar" to userInfo(user)["nam_kharidar"], "adres_posti" to call["adres_posti"].orEmpty().trim(),
                "code_posti" to call["code_posti"], "mablagh_kalaha" to items.sumOf { long(it, "gheymat_vahed_lahzeh") * long(it, "tedad") },
                "mablagh_arzesh_afzoodeh" to items.sumOf { long(it, "mablagh_arzesh_afzoodeh_radif") },
                "mablagh_ersal" to items.sumOf { long(it, "mablagh_ersal_radif") }, "mablagh_kol_pardakhti" to items.sumOf { long(it, "mablagh_kol_radif") },
                "ravesh_pardakht" to method, "vazeiyat_pardakht" to "PENDING", "vazeiyat_ersal" to "SABT_SHODE",
                "code_rahgiri_post" to "", "tarikh_sabt" to now(), "items" to items)
            short(order, user)?.let { return@route fail(it, "OUT_OF_STOCK") }
            if (method == "wallet") {
                if (!charge(user, long(order, "mablagh_kol_pardakhti"))) {
                    return@route fail("موجودی کیف پول شما برای پرداخت این سفارش کافی نیست.", "INSUFFICIENT_BALANCE")
                }
                settle(order, user)
            }
            list("orders").add(order)
            mapOf("success" to true, "payment_method" to method, "shomare_faktor" to order["shomare_faktor"],
                "new_wallet_balance" to user["balance"], "payment_html" to if (method == "online") gateway(order, user) else null)
        }

        route("$API/get_my_orders.php") { call ->
            val user = user(call["phone"]) ?: return@route fail("کاربر یافت نشد.")
            mapOf("success" to true, "orders" to list("orders").filter { it.str("phone") == user.str("phone") }.sortedByDescending { long(it, "id") })
        }

        route("$API/manage_order.php") { call ->
            val user = user(call["phone"]) ?: return@route fail("کاربر یافت نشد.")
            val order = list("orders").find { it.str("id") == call["sefaresh_id"] && it.str("phone") == user.str("phone") }
                ?: return@route fail("سفارش یافت نشد.")
            if (order.str("vazeiyat_pardakht") != "PENDING") return@route fail("این سفارش در انتظار پرداخت نیست.")
            val action = call["action"]
            if (action == "cancel") {
                order["vazeiyat_pardakht"] = "CANCELLED"
                order["vazeiyat_ersal"] = "LAGHV_SHODE"
                return@route mapOf("success" to true, "action" to action, "message" to "سفارش ${order.str("shomare_faktor")} لغو شد.")
            }
            if (action != "pay_wallet" && action != "pay_online") return@route fail("عملیات نامعتبر است.")
            short(order, user)?.let { return@route fail(it) }
            if (action == "pay_online") return@route mapOf("success" to true, "action" to action, "payment_html" to gateway(order, user))
            if (!charge(user, long(order, "mablagh_kol_pardakhti"))) return@route fail("موجودی کیف پول شما کافی نیست.")
            settle(order, user)
            mapOf("success" to true, "action" to action, "new_wallet_balance" to user["balance"],
                "message" to "فاکتور ${order.str("shomare_faktor")} از کیف پول پرداخت شد.")
        }

        // A product picture: an 8×8 PNG of the colour given as hex in c.
        route("shop-api.example/uploads/kala.png") { call ->
            val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color(call["c"]?.toIntOrNull(16) ?: 0x9CA3AF); fillRect(0, 0, 8, 8) }
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
        }
    }

    private fun fail(message: String, code: String? = null) = mapOf("success" to false, "error_code" to code, "message" to message)

    private fun long(record: Map<String, Any?>, name: String) = record.str(name).toLongOrNull() ?: 0L

    /** What the buyer may still buy of a quota product (sahmiyeh: phone -> units); none without a quota. */
    private fun quota(product: Rec, phone: String) = (product.obj("sahmiyeh")[phone] as? Number)?.toLong() ?: 0L

    /** A product as the app reads it: its quota left for [user] (-1 when it is sold freely). */
    private fun product(record: Rec, user: Rec?): Map<String, Any?> = record.filterKeys { it != "sahmiyeh" } +
        ("sahmiyeh_baghimandeh" to if (record.str("noe_forosh") == "sahmiyeh") quota(record, user?.str("phone").orEmpty()) else -1L)

    private fun userInfo(user: Rec): Map<String, Any?> {
        val driver = user.str("type") == "driver"
        val profile = if (driver) user.obj("api_driver_data") else user.obj("app_company_user")
        val name = if (driver) "${profile.str("name")} ${profile.str("family")}" else "${profile.str("owner_name")} ${profile.str("owner_family")}"
        val last = list("orders").lastOrNull { it.str("phone") == user.str("phone") }
        return mapOf("user_id" to user["id"], "user_type" to user["type"], "nam_kharidar" to name.trim(), "code_meli" to profile.str("code_meli"),
            "wallet_balance" to long(user, "balance"), "last_address" to last?.str("adres_posti").orEmpty(), "last_postal_code" to last?.str("code_posti").orEmpty())
    }

    /** An order line at the product's present price: VAT rounded per line, shipping per unit when it is charged. */
    private fun item(product: Rec, tedad: Long): Rec {
        val pure = long(product, "gheymat_vahed") * tedad
        val vat = Math.round(pure * long(product, "darsad_arzesh_afzoodeh") / 100.0)
        val shipping = if (product.str("noe_ersal") == "hazine_dar") long(product, "hazine_ersal_vahed") * tedad else 0L
        return mutableMapOf("kala_id" to product["id"], "onvan_kala_lahzeh" to product["onvan_kala"], "vahed_kala_lahzeh" to product["vahed_kala"],
            "tedad" to tedad, "gheymat_vahed_lahzeh" to product["gheymat_vahed"], "mablagh_arzesh_afzoodeh_radif" to vat,
            "mablagh_ersal_radif" to shipping, "mablagh_kol_radif" to pure + vat + shipping, "noe_ersal" to product["noe_ersal"])
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(order: Rec) = (order["items"] as? List<Rec>).orEmpty()

    /** Why [order] can't be had now (stock, purchase cap or quota), or null. */
    private fun short(order: Rec, user: Rec): String? = items(order).firstNotNullOfOrNull { item ->
        val product = list("products").find { it.str("id") == item.str("kala_id") }
            ?: return@firstNotNullOfOrNull "کالای «${item.str("onvan_kala_lahzeh")}» دیگر در بازار نیست."
        val tedad = long(item, "tedad")
        val cap = long(product, "hadaksar_kharid")
        when {
            long(product, "mojoodi_anbar") < tedad -> "موجودی کالای «${product.str("onvan_kala")}» کافی نیست."
            cap in 1 until tedad -> "سقف خرید کالای «${product.str("onvan_kala")}» $cap ${product.str("vahed_kala")} است."
            product.str("noe_forosh") == "sahmiyeh" && quota(product, user.str("phone")) < tedad -> "سهمیه شما برای کالای «${product.str("onvan_kala")}» کافی نیست."
            else -> null
        }
    }

    /** Marks [order] paid: its items leave the stock (and the buyer's quota). */
    private fun settle(order: Rec, user: Rec) {
        for (item in items(order)) {
            val product = list("products").find { it.str("id") == item.str("kala_id") } ?: continue
            val tedad = long(item, "tedad")
            product["mojoodi_anbar"] = long(product, "mojoodi_anbar") - tedad
            if (product.str("noe_forosh") == "sahmiyeh") product.obj("sahmiyeh")[user.str("phone")] = quota(product, user.str("phone")) - tedad
        }
        order["vazeiyat_pardakht"] = "PAID"
        Backend.reload()
    }

    /** The gateway's page for [order]'s total (toman, sent in rials); a paid payment settles the order. */
    private fun gateway(order: Rec, user: Rec) = Payments.page(user.str("phone"), long(order, "mablagh_kol_pardakhti") * 10) { settle(order, user) }
}
