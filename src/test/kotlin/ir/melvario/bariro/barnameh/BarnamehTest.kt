package ir.melvario.bariro.barnameh

import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import ir.hamsaa.persiandatepicker.util.PersianCalendar
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The waybill inquiry of a driver's fleet, its fee and its inputs. */
@RunWith(RobolectricTestRunner::class)
class BarnamehTest {
    /** The screen holds the picked dates against the device's clock, which starts in 1970 under Robolectric. */
    @Before
    fun clockAtNow() {
        SystemClock.setCurrentTimeMillis(Date().time)
    }

    private fun inquiry(device: String) = Steps.fromDashboard<barnameh>(device, R.id.inquiry_barnameh_layout)

    /** Picks the date [days] days before today in [field] of the driver's panel. */
    private fun pick(screen: barnameh, field: Int, days: Int) = PersianCalendar().apply { add(Calendar.DAY_OF_MONTH, -days) }.let {
        // The calendar is moved back by days from its own date, and its Persian year, month and
        // day become the wheel values for Steps.pickDate. The field is looked up inside the
        // driver's included panel, because the screen may hold other panels.
        Steps.pickDate(screen.findViewById<View>(R.id.includeLayoutDriver).findViewById(field), it.persianYear, it.persianMonth, it.persianDay)
    }

    @Test
    fun findsTheWaybillsOfTheChosenFleetAndOpensOne() {
        val screen = inquiry("5f1c2a9e7b3d4001")
        assertEquals("ایران 11 - 12 ع 345", screen.findViewById<Spinner>(R.id.spinnerDriverPlates).selectedItem)
        pick(screen, R.id.etStartDate, 14)
        pick(screen, R.id.etEndDate, 0)
        screen.findViewById<View>(R.id.btnSearchDriver).performClick()
        // Accepts the dialog that the search shows before querying; the second test shows that
        // this dialog only comes once the inputs pass.
        Steps.press()

        val results = screen.findViewById<LinearLayout>(R.id.resultListArea)
        // The rows are added asynchronously, so until polls for up to 10 s until exactly two are
        // present.
        assertTrue(Steps.until { results.childCount == 2 })
        assertEquals("230000", Steps.pref("data_api_driver_data_amount"))
        assertEquals(listOf("بارنامه: 9803412", "بارنامه: 9803977"), (0 until 2).map { results.getChildAt(it).findViewById<TextView>(R.id.tvBarnamehNumber).text })
        assertEquals("کرایه: 180000000 ریال", results.getChildAt(0).findViewById<TextView>(R.id.tvKerayeh).text)

        results.getChildAt(0).performClick()
        val detail = Device.open<BarnamehDetailActivity>(Device.next(screen)!!)
        val shown = Steps.texts(detail.findViewById(R.id.detailContainer))
        // The detail's visible texts are joined into one string, which the assertion also prints
        // as its message if one value is missing.
        assertTrue(shown, listOf("سیمان", "بازرگانی سپاهان", "24000").all { it in shown })
    }

    @Test
    fun theInputsAreCheckedBeforeTheFeeAndTheBalanceBeforeTheInquiry() {
        val screen = inquiry("5f1c2a9e7b3d4002")
        screen.findViewById<View>(R.id.btnSearchDriver).performClick()
        assertEquals("لطفاً اطلاعات استعلام (پلاک و بازه تاریخ) را کامل کنید.", Steps.toast())
        // With the inputs incomplete, no dialog about the inquiry may show, so the fee is never
        // offered.
        assertFalse(Steps.dialogText().contains("استعلام"))

        pick(screen, R.id.etStartDate, 20)
        // A start 20 days back falls outside the window the toast names; the 5-day pick that
        // follows is accepted.
        assertEquals("بازه انتخابی باید در ۱۵ روز اخیر باشد", Steps.toast())
        pick(screen, R.id.etStartDate, 5)
        pick(screen, R.id.etEndDate, 0)
        screen.findViewById<View>(R.id.btnSearchDriver).performClick()
        assertTrue(Steps.dialogText().contains("موجودی ناکافی"))
        // This device's stored amount reads 0, which matches the balance dialog above.
        assertEquals("0", Steps.pref("data_api_driver_data_amount"))
    }
}
