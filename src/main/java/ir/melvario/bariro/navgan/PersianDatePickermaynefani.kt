/*
 * Turns an EditText into the trigger for a Persian-calendar date picker shown in a bottom sheet,
 * accepting only expiry dates from today up to seven months ahead. Constructing the class is
 * enough, because init installs the click listener and replaces any listener already set on the
 * field. Each tap builds a fresh dialog. onDateSelected checks the chosen date against the current
 * moment and writes it into the field as year/month/day. A rejected date only shows a toast and
 * leaves the text unchanged.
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

class PersianDatePickermaynefani(
    private val activity: Activity,
    private val editText: EditText,
    private val minYear: Int = 1404,
    private val initYear: Int = 1406,
    private val initMonth: Int = 1,
    private val initDay: Int = 1
) {

    init {
        setupDatePicker()
    }

    private fun setupDatePicker() {
        editText.setOnClickListener {
            val picker = PersianDatePickerDialog(activity)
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
                        val selectedDate = PersianCalendar().apply {
                            setPersianDate(
                                persianPickerDate.persianYear,
                                persianPickerDate.persianMonth,
                                persianPickerDate.persianDay
                            )
                        }

                        // Built after selectedDate, so its time of day is slightly later and a
                        // date exactly seven months ahead still passes the upper check.
                        val maxAllowedDate = PersianCalendar().apply {
                            add(Calendar.MONTH, 7)
                        }

                        // بررسی تاریخ گذشته
                        if (selectedDate.timeInMillis < currentDate.timeInMillis) {
                            Toast.makeText(activity, "تاریخ انقضا نمی‌تواند قبل از امروز باشد", Toast.LENGTH_LONG).show()
                            return
                        }

                        // بررسی اینکه تاریخ بیشتر از 7 ماه نباشد
                        if (selectedDate.timeInMillis > maxAllowedDate.timeInMillis) {
                            Toast.makeText(activity, "تاریخ انقضا نمی‌تواند بیشتر از 7 ماه باشد", Toast.LENGTH_LONG).show()
                            return
                        }

                        // No zero padding: year 1405, month 3, day 9 gives "1405/3/9".
                        val formattedDate = "${persianPickerDate.persianYear}/${persianPickerDate.persianMonth}/${persianPickerDate.persianDay}"
                        editText.setText(formattedDate)
                    }

                    // Closing the dialog without choosing a date leaves the field as it was.
                    override fun onDismissed() { /* نیازی به کد اضافی نیست */ }
                })
            picker.show()
        }
    }
}
