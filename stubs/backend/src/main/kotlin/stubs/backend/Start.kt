// Stand-in endpoints of the app's start and dashboard (login/SplashActivity, dashboard/*, the push token of
// login/MyFirebaseMessagingService): the version check, the connectivity probe, device registration, the
// profile that fills the app's `data_*` preferences, settings, news, the admin message, notifications and
// the driver's fleets; and the operators' side that the app doesn't call (a release's upload, a notification
// sent from the panel). Part of the backend stand-in (Backend.kt).
package stubs.backend

import java.time.LocalDate
import java.time.LocalDateTime
import okhttp3.mockwebserver.MockResponse

object Start : Area() {
    init {
        route("www.google.com/generate_204") { MockResponse().setResponseCode(204) }

        // The app only reads it (GET); the operators publish a release by posting its fields.
        route("backend.example/update/version.json") { call ->
            if (call.request.method == "POST") Backend.data["version"] = call.fields.toMutableMap()
            Backend.data.obj("version")
        }

        route("backend.example/api/php/get_data_splash_driver_register.php") { call ->
            val user = userByDevice(call["device_id"]) ?: return@route mapOf("status" to "not_registered")
            call["fcm_token"]?.let { user["fcm_token"] = it }
            mapOf("status" to if (registered(user)) "user_exists" else "incomplete_registration", "phone" to user.str("phone"))
        }

        route("backend.example/api/php/register_api_rah/check_update_status.php") { call ->
            val user = user(call["phone"]) ?: return@route error("کاربر یافت نشد.")
            user["status_checked_at"] = now()
            mapOf("status" to "success")
        }

        route("backend.example/api/php/notification/update_reg_notification.php") { call ->
            val user = userByDevice(call["device_id"])
                ?: return@route MockResponse().setResponseCode(404).setBody("""{"status":"error","message":"دستگاه ثبت نشده است."}""")
            user["fcm_token"] = call["fcm_token"]
            mapOf("status" to "success")
        }

        route("backend.example/api/php/dashboard_driver_login_form/get_dashboard_profile_txt.php") { call ->
            val user = userByDevice(call["deviceId"]) ?: return@route error("کاربری با این دستگاه ثبت نشده است.")
            mapOf("status" to "success", "dashboarddatashare" to profile(user))
        }

        route("backend.example/api/php/dashboard_driver_login_form/get_general_setting.php") {
            mapOf("status" to "success", "DashboardData" to Backend.data.obj("settings"))
        }

        route("backend.example/api/php/dashboard_driver_login_form/title_news.php") { call ->
            val news = list("news").filter { it.str("loading_place").let { place -> place.isEmpty() || place == call["loading_place"] } }
            if (news.isEmpty()) mapOf("success" to false, "message" to "خبری برای محل بارگیری شما ثبت نشده است.")
            else mapOf("success" to true, "data" to news.sortedByDescending { it.str("created_at") })
        }

        route("backend.example/api/php/dashboard_driver_login_form/read_sms_modir.php") { call ->
            val message = list("admin_messages").lastOrNull { it.str("active") == "1" && it.str("loading_place") == call["user_loading_place"] }
            if (message == null) mapOf("success" to false, "message" to "پیامی از مدیر وجود ندارد.")
            else mapOf("success" to true, "data" to message)
        }

        route("backend.example/api/php/notification/update_dashboard_app_notification.php") { call ->
            val phone = call["phone"] ?: return@route mapOf("success" to false, "error" to "شماره تلفن ارسال نشده است.")
            val today = list("notifications")
                .filter { it.str("phone") == phone || it.str("phone").isEmpty() && it.str("user_type").let { type -> type.isEmpty() || type == call["user_type"] } }
                .map { it + ("created_at" to it.str("created_at").ifEmpty { Backend.loadedAt }) }
                .filter { it.str("created_at").startsWith(LocalDate.now().toString()) }
                .sortedWith(compareByDescending<Map<String, Any?>> { text(it["created_at"]) }.thenByDescending { (it["id"] as? Number)?.toLong() })
            mapOf("success" to true, "count" to today.size, "notifications" to today)
        }

        // The operators' panel sends a notification (not called by the app): open dashboards are told to reload.
        route("backend.example/api/php/notification/send_notification.php") { call ->
            val notifications = list("notifications")
            notifications.add(mutableMapOf("id" to nextId(notifications), "phone" to call["phone"].orEmpty(), "user_type" to call["user_type"].orEmpty(),
                "title" to call["title"], "body" to call["body"], "priority" to (call["priority"] ?: "normal"), "created_at" to now()))
            Backend.reload()
            mapOf("success" to true)
        }

        route("backend.example/api/php/bazar/get_pending_orders_count.php") { call ->
            mapOf("success" to true, "pending_count" to list("orders").count { it.str("phone") == call["phone"] && it.str("vazeiyat_pardakht") == "PENDING" })
        }

        // AppDashboard sends user_phone and fleet_id_to_activate, DriverProfileDashboardMenuActivity phone and fleet_id.
        route("backend.example/api/php/dashboard_driver_login_form/update_active_fleet.php") { call ->
            val user = user(call["user_phone"] ?: call["phone"]) ?: return@route error("کاربر یافت نشد.")
            val fleet = fleetsOf(user).find { it.str("id") == (call["fleet_id_to_activate"] ?: call["fleet_id"]) }
                ?: return@route error("این ناوگان برای شما ثبت نشده است.")
            user["active_fleet_id"] = fleet["id"]
            Backend.reload()
            mapOf("status" to "success", "message" to "ناوگان فعال تغییر کرد.")
        }

        route("backend.example/api/php/register_api_rah/delete_fleet.php") { call ->
            val user = user(call["phone"]) ?: return@route error("کاربر یافت نشد.")
            val fleet = fleetsOf(user).find { it.str("id") == call["fleet_id"] } ?: return@route error("این ناوگان برای شما ثبت نشده است.")
            list("fleets").remove(fleet)
            if (user.str("active_fleet_id") == fleet.str("id")) {
                fleetsOf(user).firstOrNull()?.let { user["active_fleet_id"] = it["id"] } ?: user.remove("active_fleet_id")
            }
            Backend.reload()
            mapOf("status" to "success", "message" to "ناوگان با پلاک ${fleet.str("pelak_full")} حذف شد.")
        }

        // The smart-card number is looked up in the road authority's register (rah_fleets) and the fleet added.
        route("api.example/api/php/register_api_rah/query_rah_api.php") { call ->
            if (call["query_type"] != "fleet") return@route error("نوع استعلام نامعتبر است.")
            val user = user(call["phone"])?.takeIf { it.str("type") == "driver" } ?: return@route error("راننده یافت نشد.")
            val card = call["no_kart_navgan"].orEmpty()
            if (fleetsOf(user).any { it.str("no_kart") == card }) return@route error("این ناوگان قبلاً برای شما ثبت شده است.")
            val found = list("rah_fleets").find { it.str("no_kart") == card }
                ?: return@route error("ناوگانی با این شماره کارت هوشمند در سامانه راهداری یافت نشد.")
            val fleet = addFleet(user, found)
            Backend.reload()
            mapOf("status" to "success", "message" to "ناوگان با پلاک ${fleet.str("pelak_full")} ثبت شد و در انتظار تایید باری رو است.")
        }
    }

    private fun error(message: String) = mapOf("status" to "error", "message" to message)

    /** Registration is complete once the user's type has its profile: a driver's name, a company's name. */
    private fun registered(user: Rec) = when (user.str("type")) {
        "driver" -> user.obj("api_driver_data").str("name").isNotEmpty()
        "company" -> user.obj("app_company_user").str("company_name").isNotEmpty()
        else -> true
    }

    internal fun fleetsOf(user: Rec) = list("fleets").filter { it.str("driver_phone") == user.str("phone") }

    /** Adds the road authority's record [found] of a fleet to [user]'s fleets, active if it is the first. */
    internal fun addFleet(user: Rec, found: Rec): Rec {
        val fleet: Rec = (found + mapOf("id" to nextId(list("fleets")), "driver_phone" to user.str("phone"), "navgan_status" to "0", "navgan_star" to "0", "olaviyat" to "0")).toMutableMap()
        list("fleets").add(fleet)
        if (user["active_fleet_id"] == null) user["active_fleet_id"] = fleet["id"]
        return fleet
    }

    /**
     * The app's `data_*` preferences of a user: each object member of the user record (and of the active
     * fleet) gives `data_<member>_<field>`, the active fleet's own fields `data_api_navgan_data_<field>`; the
     * rest comes from the user's fleets, loads and balance.
     */
    private fun profile(user: Rec): Rec {
        val phone = user.str("phone")
        val share: Rec = linkedMapOf("data_check_user_profile_type" to user["type"], "data_check_user_phone" to phone)
        user["active_fleet_id"]?.let { share["data_check_user_active_navgan_id"] = it }
        sections(user, share)
        when (user.str("type")) {
            "driver" -> {
                share += mapOf("data_api_driver_data_user_id" to user["id"], "data_api_driver_data_phone" to phone, "data_api_driver_data_amount" to user["balance"])
                val fleets = fleetsOf(user)
                val active = fleets.find { it.str("id") == user.str("active_fleet_id") }
                share["data_all_fleets_json"] = fleets.map { fleet -> fleet.filter { (key, value) -> value !is Map<*, *> && key != "driver_phone" } + ("is_active" to (fleet === active)) }
                active?.let { fleet ->
                    sections(fleet, share)
                    fleet.forEach { (key, value) -> if (value !is Map<*, *> && key != "driver_phone") share["data_api_navgan_data_$key"] = value }
                }
            }
            "company" -> share += mapOf("data_app_company_user_id" to user["id"], "data_app_company_user_phone" to phone, "data_app_company_user_amount" to user["balance"])
        }
        val loads = list("loads").filter { it.str("driver_phone") == phone || it.str("company_phone") == phone }
        val haul = loads.find { it.str("status") == "in_transit" && it.str("driver_phone") == phone }
        share += mapOf(
            "has_active_haml" to if (haul != null) 1 else 0,
            "active_haml_rahgiri" to haul?.str("rahgiri").orEmpty(),
            "active_haml_source" to haul?.str("source_city").orEmpty(),
            "active_haml_dest" to haul?.str("destinition_city").orEmpty(),
        )
        if (user.str("type") == "driver") {
            share["data_api_driver_data_load_status_type"] = if (haul != null) "HAML" else ""
            share["data_api_driver_data_rahgiri"] = haul?.str("rahgiri").orEmpty()
        }
        val done = loads.filter { it.str("status") == "completed" }
            .mapNotNull { runCatching { LocalDateTime.parse(it.str("completed_at").replace(' ', 'T')) }.getOrNull() }
        val now = LocalDateTime.now()
        share += mapOf(
            "today_services" to done.count { it.toLocalDate() == now.toLocalDate() },
            "in_transit_services" to loads.count { it.str("status") == "in_transit" },
            "weekly_services" to done.count { it.isAfter(now.minusDays(7)) },
            "monthly_services" to done.count { it.isAfter(now.minusDays(30)) },
            "yearly_services" to done.count { it.isAfter(now.minusDays(365)) },
            "total_services" to done.size,
        )
        Backend.data.obj("settings")["app_logo_url"]?.let { share["data_general_setting_app_logo_url"] = it }
        return share
    }

    private fun sections(record: Rec, share: Rec) = record.forEach { (section, fields) ->
        if (fields is Map<*, *>) fields.forEach { (field, value) -> share["data_${section}_$field"] = value }
    }
}
