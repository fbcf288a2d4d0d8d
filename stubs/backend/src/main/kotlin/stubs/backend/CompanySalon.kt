// Stand-in endpoints of the company load hall (ellambar/*): the four tabs of a company's loads, the vehicle and
// room types of the fleet dialog, posting loads (paid from the company's balance, per load) and cancelling
// them. Loads are the shared `loads` records; the driver hall's endpoints move them on. Part of the backend
// stand-in (Backend.kt).
package stubs.backend

import com.google.gson.reflect.TypeToken
import okhttp3.mockwebserver.MockResponse

object CompanySalon : Area() {
    private const val BASE = "api.example/api/php/ellambar/company"

    init {
        route("$BASE/comp_salon_ellambar.php") { call ->
            hall(call) { loads -> loads.filter { it.str("status") == "waiting" }.map(::loadItem) }
        }

        route("$BASE/comp_salon_haml.php") { call ->
            hall(call) { loads -> loads.filter { it.str("status") == "in_transit" }.map(::haulItem) }
        }

        route("$BASE/comp_salon_complet.php") { call ->
            hall(call) { loads -> loads.filter { it.str("status") == "completed" && it.str("company_name") == call["company_name"] }.map(::haulItem) }
        }

        // Reserved loads counted by the fleet (vehicle and room type) that they asked for.
        route("$BASE/comp_salon_rezerved.php") { call ->
            hall(call) { loads ->
                loads.filter { it.str("status") == "reserved" }.groupBy { it.str("id_vasile") to it.str("id_load") }
                    .map { (fleet, group) -> mapOf("type_navgan" to fleet.first, "type_load" to fleet.second, "count_drivers" to group.size) }
            }
        }

        // A load is posted once per fleet under one tracking code: only the loads of it that still wait are cancelled.
        route("$BASE/bar_cancel.php") { call ->
            val loads = list("loads").filter { it.str("company_phone") == call["user_phone"] && it.str("rahgiri") == call["rahgiri"] }
            val waiting = loads.filter { it.str("status") == "waiting" }
            when {
                loads.isEmpty() -> mapOf("success" to false, "message" to "باری با این کد رهگیری یافت نشد.")
                waiting.isEmpty() && loads.all { it.str("status") == "cancelled" } -> mapOf("success" to false, "message" to "این بار قبلاً لغو شده است.")
                waiting.isEmpty() -> mapOf("success" to false, "message" to "این بار رزرو یا حمل شده است و لغو نمی‌شود.")
                else -> {
                    waiting.forEach { it["status"] = "cancelled"; it["cancelled_at"] = now() }
                    Backend.reload()
                    mapOf("success" to true, "message" to "بار با کد رهگیری ${call["rahgiri"]} لغو شد.")
                }
            }
        }

        // The vehicle types, or with vehicle_type_id the room types of that vehicle.
        route("backend.example/api/php/company/add_bar_navgan_check.php") { call ->
            val id = call["vehicle_type_id"] ?: return@route mapOf("vehicle_types" to list("vehicle_types").map { it.filterKeys { key -> key != "room_types" } })
            val vehicle = list("vehicle_types").find { it.str("id") == id }
                ?: return@route MockResponse().setResponseCode(404).setBody("""{"message":"نوع وسیله یافت نشد."}""")
            mapOf("room_types" to vehicle["room_types"])
        }

        // loads_data: one entry per fleet, all from the company whose phone they carry. The fee of each load is
        // taken from its balance (toman); when it is short, the answer asks for a charge (status_code 402).
        route("company-portal.example/api/php/company/bar_upload.php") { call ->
            val entries = runCatching { Backend.gson.fromJson<List<Rec>>(call["loads_data"], object : TypeToken<List<Rec>>() {}.type) }
                .getOrNull().orEmpty()
            if (entries.isEmpty()) return@route mapOf("success" to false, "message" to "اطلاعات باری برای ثبت ارسال نشده است.")
            val company = user(entries[0].str("phone"))?.takeIf { it.str("type") == "company" }
                ?: return@route mapOf("success" to false, "message" to "شرکتی با این شماره ثبت نشده است.")
            val balance = (company["balance"] as? Number)?.toLong() ?: 0L
            val required = ((Backend.data["load_fee"] as? Number)?.toLong() ?: 0L) * entries.size
            if (!charge(company, required)) return@route mapOf(
                "success" to false, "status_code" to 402, "message" to "موجودی کیف پول برای ثبت ${entries.size} بار کافی نیست.",
                "redirect_url" to "https://payments.example/asanpardakht/request_charge.php",
                "data" to mapOf("current_balance" to balance, "required_amount" to required, "company_id" to company["id"], "number_of_loads" to entries.size),
            )
            val place = (company["app_company_user"] as? Map<*, *>)?.get("loding_place")
            entries.forEach { entry ->
                list("loads").add((entry + mapOf(
                    "id" to nextId(list("loads")), "company_phone" to company.str("phone"), "status" to "waiting",
                    "loading_place" to (entry["loading_place"] ?: place), "ddate" to now().substringBefore(' '), "ttime" to now().substringAfter(' '),
                )).toMutableMap())
            }
            Backend.reload()
            mapOf("success" to true, "rahgiri" to entries[0]["rahgiri"], "message" to "${entries.size} بار ثبت شد.")
        }
    }

    /** A tab of the company whose phone is user_phone: [rows] of its loads. */
    private fun hall(call: Call, rows: (List<Rec>) -> List<Any?>): Map<String, Any?> {
        val company = user(call["user_phone"])?.takeIf { it.str("type") == "company" }
            ?: return mapOf("success" to false, "message" to "شرکتی با این شماره یافت نشد.")
        return mapOf("success" to true, "data" to rows(list("loads").filter { it.str("company_phone") == company.str("phone") }))
    }

    /** A waiting load as the company's LoadItem reads it: whole numbers, status 0 (waiting). */
    private fun loadItem(load: Rec) = load + mapOf(
        "status" to 0, "cancel" to 0, "rezerv" to 0, "navgan_details" to (load["navgan_details"] ?: emptyList<Any>()),
        "value_aval" to (load["value_aval"] as? Number)?.let { Math.round(it.toDouble()) },
    )

    /** A load under way or done, with its driver and the driver's fleet. */
    private fun haulItem(load: Rec): Map<String, Any?> {
        val driver = user(load.str("driver_phone"))
        val profile = driver?.get("api_driver_data") as? Map<*, *>
        val fleet = list("fleets").find { it.str("id") == text(load["fleet_id"] ?: driver?.get("active_fleet_id")) }
        return load + mapOf(
            "driver_name" to profile?.get("name"), "driver_family" to profile?.get("family"),
            "selfi_adress" to (driver?.get("app_driver_profile") as? Map<*, *>)?.get("selfi_adress"),
            "pelak" to (load["pelak"] ?: fleet?.get("pelak_full")),
            "type_navgan" to (load["id_vasile"] ?: fleet?.get("navgan_type_title")), "type_load" to (load["id_load"] ?: fleet?.get("otagh_title")),
        )
    }
}
