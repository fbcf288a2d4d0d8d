/*
 * Turns an EditText into a 24-hour time field. Tapping it opens a Material time picker set to the
 * field's current "HH:mm" text, and confirming writes the chosen time back in that format.
 */
package ir.melvario.bariro

import android.content.Context
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import java.util.Calendar

class TimePickerHelper(private val context: Context) {

        fun showTimePicker(editText: EditText) {
        // This only installs a click listener, which replaces any listener the field had before.
        // The picker opens on each tap.
        editText.setOnClickListener {
            // If the context is not a FragmentActivity, taps on the field do nothing.
            val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
                ?: return@setOnClickListener

            // استخراج زمان فعلی از EditText
            val (currentHour, currentMinute) = parseTime(editText.text.toString())

            val picker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(currentHour)
                .setMinute(currentMinute)
                .setTitleText("انتخاب زمان")  // عنوان فارسی
                .build()

            picker.addOnPositiveButtonClickListener {
                val timeStr = formatTime(picker.hour, picker.minute)
                editText.setText(timeStr)
            }

            // The tag includes the view id, so each field's dialog gets its own tag.
            picker.show(fragmentManager, "TIME_PICKER_${editText.id}")
        }
    }

    private fun parseTime(timeStr: String): Pair<Int, Int> {
        // Text containing ":" always splits into at least two parts, so parts[1] exists. For
        // example, "7:5" gives (7, 5), "ab:30" gives (current hour, 30), and "" gives (current
        // hour, 0).
        return if (timeStr.contains(":")) {
            val parts = timeStr.split(":")
            val hour = parts[0].toIntOrNull() ?: getDefaultHour()
            val minute = parts[1].toIntOrNull() ?: 0
            hour to minute
        } else {
            getDefaultHour() to 0
        }
    }

    private fun formatTime(hour: Int, minute: Int): String {
        // Zero-pads both numbers, so 7 and 5 become "07:05".
        return String.format("%02d:%02d", hour, minute)
    }

    private fun getDefaultHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }
}
