/*
 * Turns an EditText into a Persian date field. Constructing the class registers a click listener,
 * and each click opens a bottom-sheet PersianDatePickerDialog seeded with the given minimum year
 * and initial date. The listener accepts a pick only if it falls between now and one year from
 * now, comparing millisecond timestamps. Out-of-range picks show a long toast and leave the field
 * untouched, while valid ones are written back as year/month/day.
 */
package ir.melvario.bariro.navgan

import android.app.Activity
import android.graphics.Color
import android.widget.EditText
import android.widget.Toast
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import ir.hamsaa.persiandatepicker.api.PersianPickerListener
import ir.hamsaa.persiandatepicker.util.PersianCalendar
import java.util.Calendar

class PersianDatePickersales(
    private val activity: Activity,
    private val editText: EditText,
    private val minYear: Int = 1404,
    private val initYear: Int = 1406,
    private val initMonth: Int = 1,
    private val initDay: Int = 1
) {

    /**
     * Wiring happens at construction, so creating an instance is all a caller needs to do.
     */
    init {
        setupDatePicker()
    }

    private fun setupDatePicker() {
        editText.setOnClickListener {
            // A fresh dialog is built on every click, so no picker state carries over between
            // openings.
            PersianDatePickerDialog(activity)
                .setPositiveButtonString("ثبت تاریخ")
                .setNegativeButton("کنسل")
                .setTodayButtonVisible(true)
                .setMinYear(minYear)
                .setInitDate(initYear, initMonth, initDay)
                .setActionTextColor(Color.GRAY)
                .setTitleType(2)
                .setShowInBottomSheet(true)
                .setListener(object : PersianPickerListener {
                    override fun onDateSelected(persianPickerDate: PersianPickerDate) {
                        // Taken first: the selected date keeps the time of day of its own
                        // construction, so today is not before it.
                        val currentDate = PersianCalendar()
                        val selectedDate = PersianCalendar()
                        selectedDate.setPersianDate(
                            persianPickerDate.persianYear,
                            persianPickerDate.persianMonth,
                            persianPickerDate.persianDay
                        )

                        // This is built after selectedDate, so its time of day is slightly later,
                        // and a pick on the boundary day passes the upper check.
                        val maxAllowedDate = PersianCalendar().apply {
                            add(Calendar.YEAR, 1)
                        }

                        if (selectedDate.timeInMillis < currentDate.timeInMillis) {
                            Toast.makeText(
                                activity,
                                "تاریخ انقضا نمی‌تواند قبل از امروز باشد",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }

                        if (selectedDate.timeInMillis > maxAllowedDate.timeInMillis) {
                            Toast.makeText(
                                activity,
                                "تاریخ انقضا نمی‌تواند بیش از یک سال آینده باشد",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }

                        // Parts are not zero-padded, so the first day of month 1 of 1405 is
                        // written as 1405/1/1.
                        editText.setText("${persianPickerDate.persianYear}/${persianPickerDate.persianMonth}/${persianPickerDate.persianDay}")
                    }

                    // Closing without picking leaves the field's text as it was.
                    override fun onDismissed() {
                    }
                })
                .show()
        }
    }
}
