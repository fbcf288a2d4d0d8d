/*
 * Creating an instance wires two EditTexts, one for birth date and one for health-card expiry, so
 * that a click opens a Persian-calendar picker. The birth-date picker accepts a date only if the
 * age by year difference is within range. The expiry picker accepts only dates strictly after
 * today. A rejected choice shows a long toast and leaves the field's text unchanged.
 */
package ir.melvario.bariro.driver

import android.app.Activity
import android.graphics.Color
import android.widget.EditText
import android.widget.Toast

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import ir.hamsaa.persiandatepicker.api.PersianPickerListener
import ir.hamsaa.persiandatepicker.util.PersianCalendar

class PersianDatePickerDriver(
    private val activity: Activity,
    private val birthDateEditText: EditText,
    private val healthCardExpirationDateEditText: EditText
) {

    /**
     * The listeners are active as soon as the object is constructed, and no further call is
     * needed.
     */
    init {
        setupBirthDatePicker()
        setupHealthCardDatePicker()
    }

    private fun setupBirthDatePicker() {
        birthDateEditText.setOnClickListener {
            PersianDatePickerDialog(activity)
                .setPositiveButtonString("ثبت تاریخ")
                .setNegativeButton("کنسل")
                .setTodayButtonVisible(true)
                .setMinYear(1300)
                .setInitDate(1370, 1, 1)
                .setActionTextColor(Color.GRAY)
                .setTitleType(2)
                .setShowInBottomSheet(true)
                .setListener(object : PersianPickerListener {
                    override fun onDateSelected(persianPickerDate: PersianPickerDate) {
                        val selectedYear = persianPickerDate.persianYear
                        val currentYear = PersianCalendar().persianYear
                        // Age counts years only and ignores month and day. With the current year
                        // 1403 and a selected year 1385, age is 18 and is accepted even if the
                        // birthday falls later in the year.
                        val age = currentYear - selectedYear

                        // Accepted ages run from 18 to 65 inclusive, and anything outside that
                        // range leaves the field as it was.
                        if (age < 18) {
                            Toast.makeText(
                                activity,
                                "(حداقل سن پذیرش  'باری رو'  ۱۸ سال می باشد)",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (age > 65) {
                            Toast.makeText(
                                activity,
                                "(حداکثر سن پذیرش  'باری رو'  64 سال می باشد)",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // The format is year/month/day without zero padding, the same as the
                            // expiry field.
                            val selectedDate = "${selectedYear}/${persianPickerDate.persianMonth}/${persianPickerDate.persianDay}"
                            birthDateEditText.setText(selectedDate)
                        }
                    }

                    override fun onDismissed() {}
                })
                .show()
        }
    }

    /**
     * The picker opens at 1400/1/1 regardless of today, so the user navigates forward from there.
     */
    private fun setupHealthCardDatePicker() {
        healthCardExpirationDateEditText.setOnClickListener {
            PersianDatePickerDialog(activity)
                .setPositiveButtonString("ثبت تاریخ")
                .setNegativeButton("کنسل")
                .setTodayButtonVisible(true)
                .setMinYear(1300)
                .setInitDate(1400, 1, 1)
                .setActionTextColor(Color.GRAY)
                .setTitleType(2)
                .setShowInBottomSheet(true)
                .setListener(object : PersianPickerListener {
                    override fun onDateSelected(persianPickerDate: PersianPickerDate) {
                        // The current date is taken from the device clock at the moment of
                        // selection, not when the dialog opened.
                        val currentDate = PersianCalendar()
                        val currentYear = currentDate.persianYear
                        val currentMonth = currentDate.persianMonth
                        val currentDay = currentDate.persianDay

                        val selectedYear = persianPickerDate.persianYear
                        val selectedMonth = persianPickerDate.persianMonth
                        val selectedDay = persianPickerDate.persianDay

                        // Compares year, then month, then day, with today counting as past. If
                        // today is 1403/5/10, then 1403/5/10 and 1403/4/30 are rejected, while
                        // 1403/5/11 is accepted.
                        val isPastDate = selectedYear < currentYear ||
                                (selectedYear == currentYear && selectedMonth < currentMonth) ||
                                (selectedYear == currentYear && selectedMonth == currentMonth && selectedDay <= currentDay)

                        if (isPastDate) {
                            Toast.makeText(
                                activity,
                                "تاریخ انقضای کارت سلامت ، نمی‌تواند گذشته یا به تاریخ امروز باشد",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // This is reached only for dates after today, and the format matches
                            // the birth-date field.
                            val selectedDate = "${selectedYear}/${selectedMonth}/${selectedDay}"
                            healthCardExpirationDateEditText.setText(selectedDate)
                        }
                    }

                    override fun onDismissed() {}
                })
                .show()
        }
    }
}
