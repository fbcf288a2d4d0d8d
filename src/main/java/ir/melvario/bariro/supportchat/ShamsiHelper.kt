package ir.melvario.bariro.supportchat

import ir.hamsaa.persiandatepicker.util.PersianCalendar
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ShamsiHelper {

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" into a Shamsi date and time, e.g.
     * "2024-03-20 14:05:00" gives "1403/01/01 14:05". Text that does not parse is returned as is.
     */
    fun formatToPersianDateTime(dbTime: String): String {
        val date = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dbTime)
        } catch (e: ParseException) {
            null
        } ?: return dbTime
        val calendar = PersianCalendar().apply { time = date }
        return String.format(
            Locale.US, "%04d/%02d/%02d %02d:%02d",
            calendar.persianYear, calendar.persianMonth, calendar.persianDay,
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)
        )
    }
}
