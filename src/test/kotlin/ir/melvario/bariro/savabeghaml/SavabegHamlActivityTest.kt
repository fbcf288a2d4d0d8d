/*
 * Opens the shipment history screen from the dashboard, requests a report for a date range, and
 * pays its 15,000 toman fee from the wallet after a confirmation dialog. The report fills a
 * history list, summary texts and a companies list. A row's paid button leads to a details dialog
 * whose fields go to the server and come back on that row. The second test shows the fee checked
 * first against the balance stored on the phone, then again by the server.
 */
package ir.melvario.bariro.savabeghaml

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.text
import ir.melvario.bariro.mali.omormali
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shipment history report, paid from the wallet, and the fare declared paid or unpaid. */
@RunWith(RobolectricTestRunner::class)
class SavabegHamlActivityTest {
    private fun history(device: String) = Steps.fromDashboard<SavabegHamlActivity>(device, R.id.history_layout)

    @Test
    fun paysForTheReportAndDeclaresAFarePaid() {
        val screen = history("5f1c2a9e7b3d4001")
        // Dates are picked as Persian year, month and day, and the field shows them unpadded.
        Steps.pickDate(screen.findViewById(R.id.etStartDate), 1403, 7, 1)
        Steps.pickDate(screen.findViewById(R.id.etEndDate), 1403, 8, 30)
        assertEquals("1403/7/1", screen.text(R.id.etStartDate))
        screen.findViewById<View>(R.id.btnGetReport).performClick()
        assertTrue(Steps.dialogText().contains("مبلغ 15,000 تومان"))
        Steps.press()

        val rows = screen.findViewById<RecyclerView>(R.id.recyclerViewHistory)
        assertTrue(Steps.until { Steps.rows(rows).size == 3 })
        // 250000 less the 15,000 report fee.
        assertEquals("235000", Steps.pref("data_api_driver_data_amount"))
        assertEquals(listOf("مهر 1403", "2 سرویس", "شرکت حمل و نقل ایران‌بار", "2 سرویس"),
            listOf(R.id.tvBestMonth, R.id.tvBestMonthCount, R.id.tvTopCompany, R.id.tvTopCompanyCount).map { screen.text(it) })
        assertEquals(2, Steps.rows(screen.findViewById(R.id.recyclerViewCompanies)).size)
        // The history rows come newest first.
        assertEquals(listOf("1403/08/05", "1403/07/22", "1403/07/10"), Steps.rows(rows).map { it.text(R.id.tvItemDate) })
        assertEquals("وضعیت: کرایه واریز شد (اظهار کننده: راننده)", Steps.rows(rows)[0].text(R.id.tvPaymentStatusResult))

        Steps.rows(rows)[1].findViewById<View>(R.id.btnPaid).performClick()
        Steps.press()
        val details = Steps.dialog()!!
        // The declared payment's track code, date, time and amount, filled into the dialog that
        // the first confirmation opens.
        mapOf(R.id.etTrackCode to "884412", R.id.etPaymentDate to "1403/07/25", R.id.etPaymentTime to "12:00", R.id.etPaymentAmount to "6200000")
            .forEach { (id, value) -> details.findViewById<EditText>(id).setText(value) }
        Steps.press()
        assertTrue(Steps.until { Steps.rows(rows).size == 3 && Steps.rows(rows)[1].findViewById<View>(R.id.layoutPaymentResult).isShown })
        assertEquals("وضعیت: کرایه واریز شد (اظهار کننده: راننده)", Steps.rows(rows)[1].text(R.id.tvPaymentStatusResult))
        assertTrue(Steps.rows(rows)[1].text(R.id.tvPaymentDetailsResult).contains("کد رهگیری تراکنش: 884412"))
        // Declaring a fare costs nothing.
        assertEquals("235000", Steps.pref("data_api_driver_data_amount"))
    }

    @Test
    fun theReportIsRefusedWithoutTheFeeOnThePhoneAndOnTheServer() {
        val screen = history("5f1c2a9e7b3d4002")
        screen.findViewById<View>(R.id.btnGetReport).performClick()
        assertTrue(Steps.dialogText().contains("موجودی ناکافی"))
        Steps.press()
        // With too little balance, confirming the dialog sends the driver to the wallet screen.
        assertEquals(omormali::class.java.name, Device.next(screen)!!.component!!.className)

        // A balance that the phone still shows but the server doesn't hold is refused there.
        Device.app.getSharedPreferences("MyAppPreferences", 0).edit().putString("data_api_driver_data_amount", "100000").commit()
        screen.findViewById<View>(R.id.btnGetReport).performClick()
        Steps.press()
        assertTrue(Steps.until { Steps.dialogText().contains("موجودی ناکافی") })
        // The server's refusal leaves the history list empty.
        assertEquals(0, Steps.rows(screen.findViewById(R.id.recyclerViewHistory)).size)
    }
}
