// Stand-in endpoints of the paid services (service/ServiceActivity): the services with their plans, the user's
// active service, and buying a plan from the wallet. Part of the backend stand-in (Backend.kt).
package stubs.backend

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object Services : Area() {
    init {
        route("api.example/api/php/service/get_services.php") { mapOf("success" to true, "services" to list("services")) }

        route("api.example/api/php/service/get_active_services.php") { call ->
            mapOf("success" to true, "active_service" to active(call["mobile"]))
        }

        route("api.example/api/php/service/purchase_service.php") { call ->
            val user = user(call["mobile"]) ?: return@route failure("کاربر یافت نشد.")
            val service = list("services").find { plans(it).any { plan -> plan.str("id") == call["plan_id"] } }
                ?: return@route failure("بسته یافت نشد.")
            val plan = plans(service).first { it.str("id") == call["plan_id"] }
            if (active(user.str("phone"))?.str("service_id") == service.str("id")) return@route failure("این سرویس هم‌اکنون برای شما فعال است.")
            if (!charge(user, (plan["price_toman"] as Number).toLong())) return@route failure("موجودی کیف پول شما کافی نیست.")
            val bought = LocalDateTime.now()
            list("service_purchases").add(mutableMapOf("id" to nextId(list("service_purchases")), "phone" to user["phone"],
                "service_id" to service["id"], "plan_id" to plan["id"], "purchase_date" to now(),
                "expiry_date" to bought.plusDays((plan["duration_days"] as Number).toLong()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))))
            mapOf("success" to true, "message" to "بسته «${plan.str("name")}» فعال شد.", "new_balance" to user["balance"])
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun plans(service: Rec) = service["plans"] as List<Rec>

    /** The user's latest purchase that hasn't expired, as the app reads it. */
    private fun active(phone: String?): Map<String, Any?>? {
        val purchase = list("service_purchases").lastOrNull { it.str("phone") == phone && it.str("expiry_date") > now() } ?: return null
        val service = list("services").first { it.str("id") == purchase.str("service_id") }
        val plan = plans(service).first { it.str("id") == purchase.str("plan_id") }
        return mapOf("active_service_id" to purchase["id"], "service_id" to service["id"], "purchase_date" to purchase["purchase_date"],
            "expiry_date" to purchase["expiry_date"], "plan_name" to plan["name"], "service_name" to service["name"],
            "service_description" to service["description"])
    }

    private fun failure(message: String) = mapOf("success" to false, "message" to message)
}
