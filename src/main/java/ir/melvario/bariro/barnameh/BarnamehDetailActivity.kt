/*
 * Shows a bill-of-lading detail screen built from a JSON string passed in the intent extra "data".
 * onCreate parses that JSON, joins the plate parts into one string, and pairs each Persian label
 * with its field value. Every pair with a real value goes to addDetailRow, which appends a label,
 * value and divider row to detailContainer. If the extra is missing, the screen stays empty and
 * only the back button, which closes the activity, does anything.
 */
package ir.melvario.bariro.barnameh

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R

import org.json.JSONObject

class BarnamehDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barnameh_detail)

        val container = findViewById<LinearLayout>(R.id.detailContainer)

        findViewById<ImageView>(R.id.btnBackDetail).setOnClickListener { finish() }

        // A missing extra leaves the container empty, and a string that is not valid JSON makes
        // the JSONObject constructor throw.
        val jsonData = intent.getStringExtra("data") ?: return
        val json = JSONObject(jsonData)

        // ساخت پلاک کامل
        val p2 = json.optString("PELAK2", "")
        val p1 = json.optString("PELAK1", "")
        val p3 = json.optString("PELAK3", "")
        val serial = json.optString("SERIAL_MASHIN", "")
        // The plate is laid out as PELAK2, PELAK1, PELAK3, the word for Iran, then the serial.
        // Because the Iran word is always present, this value is never empty, so its row shows
        // even when every part is missing.
        val fullPelak = "$p2 $p1 $p3 ایران $serial"

        // لیست فیلدهای نمایشی
        val displayList = listOf(
            "شماره بارنامه :" to json.optString("SHOMAREH_BARNAMEH"),
            "تاریخ صدور :" to json.optString("TARIKH_SODOOR_PERSIAN"),
            "زمان ثبت :" to json.optString("TIME_SABT"),
            "شناسه کالا :" to json.optString("KALA_ID"),
            "نام کالا :" to json.optString("NAM_KALA"),
            "استان و شهر مبدأ :" to "${json.optString("MABDA_OSTAN_NAME")} - ${json.optString("MABDA_SHAHR_NAME")}",
            "استان و شهر مقصد :" to "${json.optString("MAGHSAD_OSTAN_NAME")} - ${json.optString("MAGHSAD_SHAHR_NAME")}",
            "وزن بار (کیلوگرم) :" to json.optString("VAZN"),
            "کرایه کل (ریال) :" to json.optString("KERAYEH"),
            "نام شرکت حمل :" to json.optString("SHERKAT_NAME"),
            "نام راننده :" to json.optString("D1_NAME"),
            "پلاک ناوگان :" to fullPelak,
            "نام فرستنده :" to json.optString("SENDNAME"),
            "نام گیرنده :" to json.optString("RECEIVENAME"),
            "کد رهگیری سازمان :" to json.optString("RAHGIRY")
        )

        // optString gives "" for an absent key but the text "null" for a JSON null, so both cases
        // are dropped.
        for (item in displayList) {
            // نمایش سطر فقط در صورتی که مقدار داشته باشد
            if (item.second.isNotEmpty() && item.second != "null") {
                addDetailRow(container, item.first, item.second)
            }
        }
    }

    /**
     * Each row stacks a small gray label over a bold value, both right-aligned, then a one-pixel
     * divider; padding and margins are raw pixels.
     */
    private fun addDetailRow(container: LinearLayout, label: String, value: String) {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 15, 0, 15)
        }
        val tvLabel = TextView(this).apply {
            text = label; textSize = 12f; setTextColor(Color.GRAY); gravity = Gravity.RIGHT
        }
        val tvValue = TextView(this).apply {
            text = value; textSize = 15f; setTextColor(Color.BLACK); typeface = Typeface.DEFAULT_BOLD; gravity = Gravity.RIGHT; setPadding(0, 5, 0, 0)
        }
        val line = View(this).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            (layoutParams as LinearLayout.LayoutParams).setMargins(0, 10, 0, 0)
            setBackgroundColor(Color.parseColor("#EEEEEE"))
        }
        row.addView(tvLabel); row.addView(tvValue); row.addView(line)
        container.addView(row)
    }
}
