/*
 * Attaches a click handler to an EditText that opens a Persian-calendar picker in a bottom sheet,
 * starting at the first day of the current Persian year. The chosen date is written back into the
 * field.
 */
package ir.melvario.bariro.driver

import android.app.Activity
import android.graphics.Color
import android.widget.EditText

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import ir.hamsaa.persiandatepicker.api.PersianPickerListener
import ir.hamsaa.persiandatepicker.util.PersianCalendar

class PersianDatePicker(private val activity: Activity) {

    fun showDatePicker(editText: EditText) {
        // Each click builds a fresh dialog, and calling this again replaces the field's earlier
        // click listener.
        editText.setOnClickListener {
            PersianDatePickerDialog(activity)
                .setPositiveButtonString("ثبت تاریخ")
                .setNegativeButton("کنسل")
                .setTodayButtonVisible(true)
                .setMinYear(1350)
                .setInitDate(PersianCalendar().persianYear, 1, 1)
                .setActionTextColor(Color.GRAY)
                .setTitleType(2)
                .setShowInBottomSheet(true)
                .setListener(object : PersianPickerListener {
                    override fun onDateSelected(persianPickerDate: PersianPickerDate) {
                        // Parts are joined with slashes and no zero padding, so month 7, day 5 of
                        // 1402 becomes "1402/7/5".
                        val selectedDate = "${persianPickerDate.persianYear}/${persianPickerDate.persianMonth}/${persianPickerDate.persianDay}"
                        editText.setText(selectedDate)
                    }
                    override fun onDismissed() {}
                })
                .show()
        }
    }
}
