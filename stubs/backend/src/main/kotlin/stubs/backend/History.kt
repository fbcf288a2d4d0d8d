// Stand-in endpoints of the shipment history report (savabeghaml/SavabegHamlActivity): the report's fee from the
// wallet, the user's completed loads with their statistics, and the fare paid/unpaid that the driver or the company
// declares on a load. Also the Persian (Jalali) dates that other areas' endpoints use. Part of the backend stand-in
// (Backend.kt).
package stubs.backend

import ir.hamsaa.persiandatepicker.util.PersianCalendar
import java.text.SimpleDateFormat

object History : Area() {
    private const val DIR = "backend.example/api/php/savabeg_haml/"
    private val MONTHS = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
    private val FIELDS = listOf("id", "company_name", "source_city", "destinition_city", "rahgiri", "payment_status",
        "payment_track_code", "payment_date", "payment_time", "payment_amount", "declarant", "driver_description", "company_description")

    init {
        route(DIR + "charge_for_report.php") { call ->
            val user = user(call["phone"]) ?: return@route answer("error", "کاربر یافت نشد.")
            val fee = Backend.data.obj("settings").str("nerkh_estelam_savabeg_app").toLongOrNull() ?: 0L
            if (!charge(user, fee)) return@route answer("insufficient_funds", "موجودی حساب شما برای دریافت گزارش کافی نیست.")
            answer("success", "هزینه گزارش از حساب شما کسر شد.") + ("new_amount" to user["balance"])
        }

        route(DIR + "get_sabege_haml.php") { call ->
            val from = dayNumber(call["start_date"])
            val to = dayNumber(call["end_date"])
            val history = list("loads").filter { it.str("status") == "completed" && call["phone"] in parties(it) }
                .map { load -> load.filterKeys { it in FIELDS } + mapOf("price" to load.str("price"), "ddate" to date(load)) }
                .filter { it.str("company_name").contains(call["company_name"].orEmpty()) }
                .filter { dayNumber(it.str("ddate"))!!.let { day -> (from == null || day >= from) && (to == null || day <= to) } }
                .sortedByDescending { dayNumber(it.str("ddate")) }
            val months = history.groupingBy { it.str("ddate").split('/').let { (year, month) -> "${MONTHS[month.toInt() - 1]} $year" } }.eachCount()
            val companies = history.groupingBy { it.str("company_name") }.eachCount().entries.sortedByDescending { it.value }
            answer("success", "${history.size} سرویس یافت شد.") + ("data" to mapOf("history" to history, "statistics" to mapOf(
                "best_month" to months.maxByOrNull { it.value }?.let { mapOf("month" to it.key, "count" to it.value) },
                "top_companies" to companies.map { mapOf("company_name" to it.key, "count" to it.value) })))
        }

        route(DIR + "kerayeh_status_update.php") { call ->
            val load = list("loads").find { it.str("id") == call["id"] && call["phone"] in parties(it) }
                ?: return@route answer("error", "باری با این شناسه برای شما یافت نشد.")
            if (load.str("payment_status").isNotEmpty()) return@route answer("error", "وضعیت کرایه این بار قبلاً ثبت شده است.")
            val side = if (call["user_type"] == "company") "company" else "driver"
            for (field in listOf("payment_status", "payment_track_code", "payment_date", "payment_time", "payment_amount")) call[field]?.let { load[field] = it }
            load["declarant"] = side
            load["${side}_description"] = call["description"]
            answer("success", "وضعیت کرایه ثبت شد.")
        }
    }

    /** The phones of a load's driver and company. */
    private fun parties(load: Rec) = listOf(load.str("driver_phone"), load.str("company_phone")).filter { it.isNotEmpty() }

    /** A load's Persian date: its own, or that of its completion. */
    private fun date(load: Rec) = load.str("ddate").takeIf { dayNumber(it) != null } ?: shamsi(millis(load.str("completed_at")))

    private fun answer(status: String, message: String) = mapOf("status" to status, "message" to message)
}

/** Milliseconds of a server time "yyyy-MM-dd HH:mm:ss" (of [now]). */
fun millis(time: String): Long = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).time

/** The Persian (Jalali) date "yyyy/MM/dd" of [millis]. */
fun shamsi(millis: Long): String = PersianCalendar().apply { timeInMillis = millis }
    .let { "%d/%02d/%02d".format(it.persianYear, it.persianMonth, it.persianDay) }

/** A Persian date "y/m/d", padded or not, as one number that orders dates; null when it isn't one. */
fun dayNumber(date: String?): Int? = date?.split('/')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size == 3 }
    ?.let { (year, month, day) -> year * 10000 + month * 100 + day }
