// Stand-in endpoints of the driver load hall (driver_salon_api/*) and of the tracking service
// (common/LocationService): the hall's lists and each driver's restriction, the reservation queue, the ordered
// priorities, load requests (nobat), the start of loading, the location points received and the end of a haul.
// Part of the backend stand-in (Backend.kt). Loads are the shared `loads` records ("waiting" ones stand in the
// hall of their loading place); the rest lives in `reservations`, `priorities`, `nobat_requests` and
// `location_points`.
package stubs.backend

import com.google.gson.reflect.TypeToken
import java.time.Duration
import java.time.LocalDateTime

object DriverSalon : Area() {
    private const val DRIVER = "api.example/api/php/ellambar/driver"
    private const val ORDER = "api.example/api/php/order_bar_upload"

    /** How long a reservation waits in its queue before it is deleted. */
    private const val RESERVATION_HOURS = 24L

    /** The keys of the app's driver-side LoadItem that a load record gives as they are. */
    private val ITEM_KEYS = listOf("rahgiri", "company_name", "source_ostan", "source_city", "destinition_ostan",
        "destinition_city", "datebar", "time_start", "time_end", "packagekala", "price", "id_mohasebe", "value_aval",
        "rezerv", "rasad", "loading_place", "bargir_code", "source_lat", "source_lng", "kilometre", "company_rating")

    init {
        route("$DRIVER/driver_salon_bar.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val restriction = restriction(driver)
            // Under a priority lock the hall shows the driver's own ordered loads, each with its priority.
            val loads = if (restriction == "PRIORITY_LOCK") priorities(driver).mapNotNull { p -> load(p.str("rahgiri")) }
            else hall(driver)
            mapOf("success" to true, "message" to if (loads.isEmpty()) "باری در سالن شما اعلام نشده است." else "",
                "data" to loads.map { item(it, driver) }, "restriction_type" to restriction)
        }

        route("$DRIVER/salon_haml.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val fleet = fleet(driver)
            haul(driver)?.let { load ->
                val mine = mapOf("pelak" to fleet?.str("pelak_full"), "bargir_code" to fleet?.get("bargir_code"))
                return@route mapOf("success" to true, "message" to "", "data" to item(load, driver) + mine, "load_status_type" to "HAML")
            }
            nobat(driver)?.let { request ->
                val load = load(request.str("rahgiri")) ?: return@let
                val mine = mapOf("nobat" to request.str("nobat"), "bargir_code" to fleet?.get("bargir_code"))
                return@route mapOf("success" to true, "message" to "", "data" to item(load, driver) + mine, "load_status_type" to "NOBAT_ASSIGNED")
            }
            fail("شما در حال حاضر بار در حال حمل یا نوبت فعالی ندارید.")
        }

        route("$DRIVER/salon_completed.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val done = list("loads").filter { it.str("status") == "completed" && it.str("driver_phone") == driver.str("phone") }
                .sortedByDescending { it.str("completed_at") }
            mapOf("success" to true, "message" to if (done.isEmpty()) "شما بار اتمام یافته‌ای ندارید." else "",
                "data" to done.map { item(it, driver) })
        }

        route("$DRIVER/rezerv/get_rezerv_status.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val reservation = reservation(driver) ?: return@route fail("شما در صف رزرو نوبت قرار ندارید.")
            val queue = queue(reservation)
            val ahead = queue.indexOf(reservation)
            val created = created(reservation)
            val left = Duration.between(LocalDateTime.now(), created.plusHours(RESERVATION_HOURS))
            mapOf("success" to true, "message" to "", "reservation_status" to mapOf(
                "rezerv_id" to reservation["id"], "pelak" to reservation["pelak"], "bargir_name" to reservation["bargir_name"],
                "rezerv_date" to created.toLocalDate().toString(), "rezerv_time" to created.toLocalTime().withNano(0).toString(),
                "people_ahead" to ahead, "people_behind" to queue.size - ahead - 1, "total_in_queue_for_navgan" to queue.size,
                "remaining_auto_delete_time" to "${left.toHours()} ساعت و ${left.toMinutesPart()} دقیقه"))
        }

        route("$DRIVER/rezerv/create_rezerv.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val fleet = fleet(driver) ?: return@route fail("ناوگان فعالی برای شما ثبت نشده است.")
            if (call["lat"] == null || call["lon"] == null) return@route fail("موقعیت مکانی شما دریافت نشد.")
            if (haul(driver) != null || nobat(driver) != null) return@route fail("شما بار در حال حمل یا نوبت فعال دارید.")
            if (reservation(driver) != null) return@route fail("شما از قبل در صف رزرو قرار دارید.")
            val reservations = list("reservations")
            val reservation: Rec = mutableMapOf("id" to nextId(reservations), "phone" to driver.str("phone"), "fleet_id" to fleet["id"],
                "pelak" to fleet.str("pelak_full"), "bargir_name" to fleet.str("navgan_type_title"), "loading_place" to fleet.str("loading_place"),
                "lat" to call["lat"], "lon" to call["lon"], "created_at" to now())
            reservations.add(reservation)
            mapOf("success" to true, "message" to "نوبت شما در صف رزرو ثبت شد. ناوگان‌های جلوتر از شما: ${queue(reservation).indexOf(reservation)}",
                "restriction_type" to restriction(driver))
        }

        route("$DRIVER/rezerv/cancel_reservation.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val reservation = reservation(driver) ?: return@route fail("رزرو فعالی برای لغو یافت نشد.")
            list("reservations").remove(reservation)
            list("priorities").removeAll { it.str("phone") == driver.str("phone") }
            mapOf("success" to true, "message" to "رزرو نوبت شما لغو شد.")
        }

        route("$ORDER/order_bar_upload.php") { call ->
            val driver = driver(call["phone"]) ?: return@route fail("راننده یافت نشد.")
            if (reservation(driver) == null) return@route fail("ابتدا در صف رزرو نوبت بگیرید.")
            val chosen = (call.fields["priorities"] as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()
            if (chosen.isEmpty()) return@route fail("باری برای اولویت‌بندی ارسال نشده است.")
            val limit = text(Backend.data.obj("settings")["tedad_olaviyat_bandi"]).toIntOrNull() ?: 10
            if (chosen.size > limit) return@route fail("حداکثر $limit بار را می‌توانید اولویت‌بندی کنید.")
            val open = hall(driver).filter { it.str("rezerv") == "1" }.map { it.str("rahgiri") }
            chosen.find { it.str("rahgiri") !in open }?.let { return@route fail("بار ${it.str("rahgiri")} برای اولویت‌بندی در دسترس نیست.") }
            val priorities = list("priorities")
            priorities.removeAll { it.str("phone") == driver.str("phone") }
            chosen.forEach {
                priorities.add(mutableMapOf("phone" to driver.str("phone"), "rahgiri" to it.str("rahgiri"), "priority" to it.str("priority").toInt(),
                    "latitude" to call.fields["latitude"], "longitude" to call.fields["longitude"], "created_at" to now()))
            }
            mapOf("success" to true, "message" to "${chosen.size} اولویت شما ثبت شد.")
        }

        route("$ORDER/clear_priorities.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            if (!list("priorities").removeAll { it.str("phone") == driver.str("phone") }) return@route fail("اولویتی برای حذف یافت نشد.")
            mapOf("success" to true, "message" to "اولویت‌های شما حذف شد.")
        }

        // One request takes the fleet's capacity from a load counted in tons, one unit from any other.
        route("$DRIVER/nobat_dehi.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            if (haul(driver) != null || nobat(driver) != null) return@route fail("شما بار در حال حمل یا نوبت فعال دارید.")
            if (priorities(driver).isNotEmpty()) return@route fail("اولویت‌های شما ثبت شده است؛ تا اعلام نتیجه امکان درخواست بار نیست.")
            val load = hall(driver).find { it.str("rahgiri") == call["load_rahgiri"] } ?: return@route fail("این بار در سالن شما موجود نیست.")
            if (load.str("rezerv") == "1") return@route fail("این بار فقط از راه اولویت‌بندی واگذار می‌شود.")
            val fleet = fleet(driver)
            if (!fits(load, fleet)) return@route fail("کد بارگیر ناوگان شما با این بار سازگار نیست.")
            val left = remaining(load)
            if (left <= 0) return@route fail("ظرفیت این بار تکمیل شده است.")
            val share = if (load.str("id_mohasebe") == "1") text(fleet?.get("zarfiat")).toIntOrNull() ?: 1 else 1
            load["bagimande_bar"] = maxOf(0, left - share)
            val requests = list("nobat_requests")
            val request: Rec = mutableMapOf("id" to nextId(requests), "phone" to driver.str("phone"), "rahgiri" to load.str("rahgiri"),
                "name" to call["driver_name"], "family" to call["driver_family"], "lat" to call["driver_lat"], "lng" to call["driver_lng"],
                "nobat" to (requests.count { it.str("rahgiri") == load.str("rahgiri") } + 1).toString(), "status" to "assigned", "created_at" to now())
            requests.add(request)
            list("reservations").removeAll { it.str("phone") == driver.str("phone") }
            Backend.reload()
            mapOf("success" to true, "message" to "درخواست حمل بار ${load.str("rahgiri")} ثبت شد. نوبت شما: ${request["nobat"]}",
                "data" to mapOf("nobat_request_id" to request["id"], "remaining_load_units" to load["bagimande_bar"], "assigned_nobat" to request["nobat"]))
        }

        // Loading starts on the driver's assigned turn: the load goes in transit with him.
        route("$DRIVER/start_loading.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val request = nobat(driver)?.takeIf { it.str("rahgiri") == call["rahgiri"] } ?: return@route fail("نوبت فعالی با این کد رهگیری برای شما یافت نشد.")
            val load = load(request.str("rahgiri")) ?: return@route fail("بار یافت نشد.")
            request["status"] = "loading"
            load["status"] = "in_transit"
            load["driver_phone"] = driver.str("phone")
            Backend.reload()
            mapOf("success" to true, "message" to "شروع بارگیری بار ${load.str("rahgiri")} ثبت شد.")
        }

        route("$DRIVER/receive_location.php") { call ->
            if (call["phone"].isNullOrEmpty() || call["rahgiri"].isNullOrEmpty()) return@route fail("شماره راننده یا کد رهگیری ارسال نشده است.")
            list("location_points").add(mutableMapOf("phone" to call["phone"], "rahgiri" to call["rahgiri"], "latitude" to call["latitude"],
                "longitude" to call["longitude"], "speed" to call["speed"], "event_type" to call["event_type"], "recordedAt" to call["recorded_at"]))
            mapOf("success" to true, "message" to "موقعیت ثبت شد.")
        }

        // The body is a JSON array of the app's OfflinePoint; each point stored (once) is confirmed by its uuid.
        route("$DRIVER/sync_locations.php") { call ->
            val sent: List<Rec> = runCatching { Backend.gson.fromJson<List<Rec>>(call.body, object : TypeToken<List<Rec>>() {}.type) }.getOrNull()
                ?: return@route fail("بدنه درخواست نامعتبر است.")
            val points = list("location_points")
            val synced = sent.filter { it.str("client_uuid").isNotEmpty() && it.str("phone").isNotEmpty() && it.str("rahgiri").isNotEmpty() }
                .onEach { point -> if (points.none { it.str("client_uuid") == point.str("client_uuid") }) points.add(point.toMutableMap()) }
                .map { it.str("client_uuid") }
            mapOf("success" to true, "message" to "${synced.size} نقطه ثبت شد.", "synced_uuids" to synced)
        }

        // A haul ends once the app has sent its end-of-trip marker.
        route("$DRIVER/complete_haul.php") { call ->
            val driver = driver(call["driver_phone"]) ?: return@route fail("راننده یافت نشد.")
            val load = haul(driver)?.takeIf { it.str("rahgiri") == call["rahgiri"] } ?: return@route fail("بار در حال حملی با این کد رهگیری برای شما یافت نشد.")
            if (list("location_points").none { it.str("rahgiri") == load.str("rahgiri") && it.str("event_type") == "END_OF_TRIP_MARKER" }) {
                return@route fail("پایان مسیر این بار هنوز ثبت نشده است.")
            }
            load["status"] = "completed"
            load["completed_at"] = now()
            list("nobat_requests").filter { it.str("phone") == driver.str("phone") && it.str("rahgiri") == load.str("rahgiri") }.forEach { it["status"] = "done" }
            Backend.reload()
            mapOf("success" to true, "message" to "حمل بار ${load.str("rahgiri")} به پایان رسید.")
        }
    }

    private fun fail(message: String) = mapOf("success" to false, "message" to message)

    private fun driver(phone: String?) = user(phone)?.takeIf { it.str("type") == "driver" }

    private fun fleet(driver: Rec) = list("fleets").find { it.str("id") == driver.str("active_fleet_id") }

    private fun load(rahgiri: String) = list("loads").find { it.str("rahgiri") == rahgiri }

    /** The waiting loads of the hall of the driver's active fleet (its loading place). */
    private fun hall(driver: Rec): List<Rec> {
        val place = fleet(driver)?.str("loading_place").orEmpty()
        return list("loads").filter { it.str("status") == "waiting" && it.str("loading_place").let { p -> p.isEmpty() || p == place } }
    }

    private fun haul(driver: Rec) = list("loads").find { it.str("status") == "in_transit" && it.str("driver_phone") == driver.str("phone") }

    private fun nobat(driver: Rec) = list("nobat_requests").find { it.str("status") == "assigned" && it.str("phone") == driver.str("phone") }

    private fun priorities(driver: Rec) = list("priorities").filter { it.str("phone") == driver.str("phone") }.sortedBy { it.str("priority").toInt() }

    /** The driver's reservation; reservations older than [RESERVATION_HOURS] are deleted first. */
    private fun reservation(driver: Rec): Rec? {
        list("reservations").removeAll { created(it).plusHours(RESERVATION_HOURS).isBefore(LocalDateTime.now()) }
        return list("reservations").find { it.str("phone") == driver.str("phone") }
    }

    /** The queue of a reservation: those of the same loading place and fleet type, the oldest first. */
    private fun queue(reservation: Rec) = list("reservations")
        .filter { it.str("loading_place") == reservation.str("loading_place") && it.str("bargir_name") == reservation.str("bargir_name") }
        .sortedBy { (it["id"] as Number).toLong() }

    /** When a reservation was made; one of the data file without a time counts from the data's loading. */
    private fun created(reservation: Rec): LocalDateTime =
        LocalDateTime.parse(reservation.str("created_at").ifEmpty { Backend.loadedAt }.replace(' ', 'T'))

    /**
     * What holds the driver to one tab: a haul, an assigned turn, sent priorities, or a reservation with no
     * priority load in the hall to order (with such loads the hall stays open, so that the driver can order them).
     */
    private fun restriction(driver: Rec): String? = when {
        haul(driver) != null -> "CURRENTLY_HAULING"
        nobat(driver) != null -> "IN_NOBAT_QUEUE"
        priorities(driver).isNotEmpty() -> "PRIORITY_LOCK"
        reservation(driver) != null && hall(driver).none { it.str("rezerv") == "1" && fits(it, fleet(driver)) } -> "RESERVED_ACTIVE"
        else -> null
    }

    /** A load asks for a fleet by its bargir code; a load without one takes any fleet. */
    private fun fits(load: Rec, fleet: Rec?) = load.str("bargir_code").let { it.isEmpty() || it == fleet?.str("bargir_code") }

    /** What is left of a load (bagimande_bar), at first its whole amount (value_aval). */
    private fun remaining(load: Rec) = text(load["bagimande_bar"] ?: load["value_aval"]).toDoubleOrNull()?.toInt() ?: 0

    /** A load as the driver's LoadItem: whether this driver may request it, his priority for it, its status text. */
    private fun item(load: Rec, driver: Rec): Rec {
        val item: Rec = ITEM_KEYS.filter { load[it] != null }.associateWithTo(mutableMapOf()) { load[it] }
        val fits = fits(load, fleet(driver))
        val left = remaining(load)
        if (load["bagimande_bar"] != null || load["value_aval"] != null) item["bagimande_bar"] = left
        item["can_select"] = load.str("status") == "waiting" && load.str("rezerv") != "1" && fits && left > 0
        priorities(driver).find { it.str("rahgiri") == load.str("rahgiri") }?.let { item["olaviyat"] = it["priority"] }
        val (status, color, background) = when {
            load.str("status") == "in_transit" -> Triple("در حال حمل", "#1565C0", "#E3F2FD")
            load.str("status") == "completed" -> Triple("تخلیه شده", "#616161", "#F5F5F5")
            left <= 0 -> Triple("ظرفیت تکمیل", "#C62828", "#FFEBEE")
            load.str("rezerv") == "1" -> Triple("ویژه اولویت‌بندی", "#E65100", "#FFF3E0")
            !fits -> Triple("بارگیر نامتناسب", "#C62828", "#FFEBEE")
            else -> Triple("قابل درخواست", "#2E7D32", "#E8F5E9")
        }
        item += mapOf("display_status_text" to status, "display_status_color" to color, "display_bg_color" to background)
        return item
    }
}
