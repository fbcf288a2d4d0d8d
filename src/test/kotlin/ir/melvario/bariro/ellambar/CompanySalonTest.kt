package ir.melvario.bariro.ellambar

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.Device
import ir.melvario.bariro.Forms.type
import ir.melvario.bariro.R
import ir.melvario.bariro.StandInBackend
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The company load hall against the backend stand-in, entered from the dashboard's salon tile. */
@RunWith(RobolectricTestRunner::class)
class CompanySalonTest {
    /**
     * Assigned by openHall. A test that fails before opening the hall leaves it unset, which is
     * why it is checked with isInitialized.
     */
    private lateinit var hall: ActivityController<CompanySalonAsli>

    @After
    fun leaveHall() {
        // Walks the hall down through pause, stop and destroy so that no activity outlives its
        // test.
        if (::hall.isInitialized) hall.pause().stop().destroy()
    }

    @Test
    fun hallShowsItsFourTabsAndReloadsWhenTheServerPushes() {
        val screen = openHall()
        assertEquals(listOf(FIRST, SECOND), texts(screen, 2))
        // The first waiting load's row is painted with the white_background color.
        assertEquals(screen.getColor(R.color.white_background), (row(screen, 0, 2).background as ColorDrawable).color)

        // Another device of the company cancels a load: the server's push refreshes the list.
        val socket = CompanySalonAsli::class.java.getDeclaredField("isWebSocketConnected").apply { isAccessible = true }
        // The push comes over the hall's web socket. The private isWebSocketConnected flag is read
        // by reflection, and the cancel is sent only once the flag is true.
        assertTrue(Steps.until { socket.getBoolean(screen) })
        // The cancel goes straight to the server through RetrofitClient rather than through the
        // hall. Only the server's push can then shrink the list.
        assertTrue(RetrofitClient.instance.cancelLoad(SECOND, PHONE).execute().body()!!.success)
        // texts waits until exactly one row is shown, so this passes only after the push has made
        // the list refresh.
        assertEquals(listOf(FIRST), texts(screen, 1))

        screen.click(R.id.btnSalonInTransit)
        assertEquals(listOf("140301003"), texts(screen, 1))
        screen.click(R.id.btnSalonCompleted)
        assertEquals(listOf("140301001", "140301002", "140307010", "140308005"), texts(screen, 4))
        screen.click(R.id.btnSalonReserved)
        assertEquals(listOf("نوع ناوگان: تریلی"), texts(screen, 1, R.id.tvFleetTypeNavgan))
        assertEquals(listOf("1 عدد ناوگان در صف"), texts(screen, 1, R.id.tvDriverCount))
    }

    @Test
    fun aPostedLoadShowsInTheHall() {
        val screen = openHall()
        texts(screen, 2)
        val form = addLoad(screen)
        assertEquals("شرکت حمل و نقل ایران‌بار", form.text(R.id.et_company_name))
        fill(form, tonnage = "12.5")
        form.click(R.id.btn_confirm_navgan)
        assertTrue(Steps.until { form.isFinishing })
        val posted = ShadowToast.getTextOfLatestToast().toString()
        // The success toast holds a second line with a 16-digit tracking code, matched by the
        // regex.
        assertTrue(posted, posted.matches(Regex("بار با موفقیت ثبت شد.\nکد رهگیری: \\d{16}")))

        // open() paused the hall when the form came up; resuming it brings the hall back to the
        // foreground. After that the list is expected to grow from two rows to four.
        hall.resume()
        // Dropping the first two rows leaves the two new ones, both showing the form's
        // destination.
        assertEquals(listOf("اصفهان - کاشان", "اصفهان - کاشان"), texts(screen, 4, R.id.destinition_ostan_city).drop(2))
        // Row 3 is the last of the four rows, the one whose details are checked.
        val details = open<LoadDetailsActivity>(screen) { row(screen, 3, 4).performClick() }
        assertEquals("نوع ناوگان: تریلی - اتاق بارگیر: مسقف", details.text(R.id.tvNavganLine))
        assertEquals("13", details.text(R.id.tvValueAval))
        assertEquals("7500000", details.text(R.id.tvPrice))
    }

    @Test
    fun confirmListsEveryMissingField() {
        val form = addLoad(openHall())
        form.type(R.id.et_company_name, "")
        form.type(R.id.et_company_mobile, "")
        form.type(R.id.et_fare_amount, "12.5")
        form.click(R.id.btn_confirm_navgan)
        // Company name and mobile are typed empty and the fare as 12.5, so the toast lists every
        // field, the fare among them.
        assertEquals(listOf("حداقل یک وسیله نقلیه انتخاب کنید", "نام شرکت اعلام کننده", "شماره تماس اعلام کننده", "استان بارگیری",
            "شهر بارگیری", "استان تخلیه", "شهر تخلیه", "تاریخ بارگیری", "ساعت شروع بارگیری", "ساعت پایان بارگیری", "نوع کالا و شرایط",
            "مبلغ کرایه (عدد صحیح و بزرگتر از صفر)", "محاسبه بر اساس", "نوع پرداخت", "مبدأ باید از روی نقشه انتخاب شود",
            "مقصد باید از روی نقشه انتخاب شود"), missing())

        // Tonnage is asked for only when the fare goes by the ton.
        fill(form, tonnage = "0")
        form.click(R.id.btn_confirm_navgan)
        // fill does not type the company name or the mobile again, so they stay missing. A tonnage
        // of 0 under the per-ton basis picked in fill adds the tonnage line.
        assertEquals(listOf("نام شرکت اعلام کننده", "شماره تماس اعلام کننده", "مقدار بار (تناژ معتبر) برای محاسبه تنی"), missing())
        // While any field is missing, the form stays open.
        assertFalse(form.isFinishing)
    }

    @Test
    fun aShortBalanceAsksForAChargeAndThePaymentPageDecides() {
        val form = addLoad(openHall(SHORT_OF_MONEY))
        fill(form, tonnage = "8")
        form.click(R.id.btn_confirm_navgan)
        var charge = chargeDialog()
        // The amount to charge is the required amount minus the balance: 100,000 − 20,000 =
        // 80,000.
        assertEquals(listOf("20,000 تومان", "100,000 تومان", "80,000 تومان"),
            listOf(R.id.tv_current_balance, R.id.tv_required_amount, R.id.tv_amount_to_charge).map { charge.text(it) })

        // The gateway answers unpaid: its page leads to payment_failed.php and the load isn't posted.
        charge.click(R.id.btn_charge_account)
        // Device.next(form) is the gateway screen that the charge button started.
        Steps.payOnGateway(form, Device.next(form)!!)
        assertEquals("پرداخت ناموفق یا لغو شد. بار ثبت نشد.", ShadowToast.getTextOfLatestToast())
        // The unpaid attempt leaves the form open, so the same confirm button can be tried again.
        assertFalse(form.isFinishing)

        // Paid, the page leads to thank_you.php: the wallet is charged and the form is sent again.
        StandInBackend.paymentsPaid()
        form.click(R.id.btn_confirm_navgan)
        // The failed payment left the balance short, so the second confirm is expected to open a
        // new charge dialog, which is looked up again.
        charge = chargeDialog()
        charge.click(R.id.btn_charge_account)
        Steps.payOnGateway(form, Device.next(form)!!)
        assertTrue(Steps.until { form.isFinishing })
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("بار با موفقیت ثبت شد."))
    }

    @Test
    fun aWaitingLoadIsCancelledFromItsDetailsOnlyOnce() {
        val screen = openHall()
        lateinit var shown: Intent
        // The details intent is kept in shown so the same screen can be reopened after this one
        // finishes.
        var details = open<LoadDetailsActivity>(screen) { row(screen, 0, 2).performClick() }.also { shown = it.intent }
        assertEquals(FIRST, details.text(R.id.tvRahgiri))
        assertEquals("تهران، تهران", details.text(R.id.tvSource))
        assertEquals("در انتظار تایید", details.text(R.id.tvStatus))

        cancel(details)
        assertTrue(Steps.until { details.isFinishing })
        assertEquals("بار با کد رهگیری $FIRST لغو شد.", ShadowToast.getTextOfLatestToast())
        hall.resume()
        assertEquals(listOf(SECOND), texts(screen, 1))

        // The same load, still shown on another screen, can't be cancelled again.
        details = Device.open(shown)
        cancel(details)
        assertTrue(Steps.until { ShadowToast.getTextOfLatestToast() == "این بار قبلاً لغو شده است." })
        // When the cancel is refused, the button stays enabled and the screen stays open.
        assertTrue(details.findViewById<View>(R.id.btnCancelLoad)!!.isEnabled)
        assertFalse(details.isFinishing)
    }

    @Test
    fun loadsUnderWayAndDoneOpenTheirDetails() {
        val screen = openHall()
        texts(screen, 2)
        screen.click(R.id.btnSalonInTransit)
        val underWay = open<SalonHamlDetailsActivity>(screen) { row(screen, 0, 1).performClick() }
        assertEquals("جزئیات بار در حال حمل", underWay.text(R.id.tvActivityTitle))
        assertEquals("رضا احمدی", underWay.text(R.id.tvDriverNameDetails))
        assertEquals("ایران 13 - 67 د 912", underWay.text(R.id.tvPelakDetails))

        hall.resume()
        screen.click(R.id.btnSalonCompleted)
        val done = open<SalonHamlDetailsActivity>(screen) { row(screen, 1, 4).performClick() }
        assertEquals("جزئیات بار اتمام یافته", done.text(R.id.tvActivityTitle))
        assertEquals("فارس، شیراز", done.text(R.id.tvDestinationDetails))
        assertEquals("علی رضایی", done.text(R.id.tvDriverNameDetails))
    }

    /** Opens the company's load hall from the dashboard's salon tile, as the user of [deviceId]. */
    private fun openHall(deviceId: String = COMPANY): CompanySalonAsli {
        val dashboard = Device.startAs(deviceId, AppDashboard::class.java)
        dashboard.click(R.id.salon_bar_layout)
        // The hall is built from the intent that the dashboard started. setup() takes it through
        // create, start and resume until it is visible.
        hall = Robolectric.buildActivity(CompanySalonAsli::class.java, Device.next(dashboard)).setup()
        return hall.get()
    }

    /** The screen that [tap] on the hall opens, the hall going to the background. */
    private fun <T : Activity> open(screen: CompanySalonAsli, tap: () -> Unit): T {
        // The order matches a real tap: tap, read the intent it started, pause the hall, then
        // bring the new screen up.
        tap()
        val next = Device.next(screen)!!
        hall.pause()
        return Device.open(next)
    }

    /** Row [index] of the hall's list, scrolled into sight, once the list holds [count] rows. */
    private fun row(screen: CompanySalonAsli, index: Int, count: Int): View {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewLoads)!!
        // The row count must match exactly, so an older or partial list fails with "$count rows".
        assertTrue("$count rows", Steps.until { list.adapter!!.itemCount == count })
        // Rows out of sight have no view holder, so the list is scrolled to the index and the test
        // waits until the holder is bound.
        list.scrollToPosition(index)
        assertTrue(Steps.until { list.findViewHolderForAdapterPosition(index) != null })
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** The texts of [id] in the hall's rows, once it shows [count]. */
    private fun texts(screen: CompanySalonAsli, count: Int, id: Int = R.id.tv_item_title) = (0 until count).map { row(screen, it, count).text(id) }

    /** The load form from the hall's button, once the settings and the provinces have come. */
    private fun addLoad(screen: CompanySalonAsli): AddLoadActivity {
        val form = open<AddLoadActivity>(screen) { screen.click(R.id.btnAddLoad) }
        val province = form.findViewById<AutoCompleteTextView>(R.id.actv_unloading_province)!!
        // The company mobile and the provinces arrive from the server. The form is handed on only
        // once the mobile field is filled and the province dropdown has its adapter.
        assertTrue(Steps.until { form.text(R.id.et_company_mobile).isNotEmpty() && province.adapter != null })
        return form
    }

    /** Fills the form as a user does, with one trailer asking for two room types. */
    private fun fill(form: AddLoadActivity, tonnage: String) {
        form.pick(R.id.actv_loading_province, "تهران")
        form.pick(R.id.actv_loading_city, "تهران")
        form.pick(R.id.actv_unloading_province, "اصفهان")
        form.pick(R.id.actv_unloading_city, "کاشان")
        for (button in listOf(R.id.btn_select_origin_from_map, R.id.btn_select_destination_from_map)) {
            form.click(button)
            val request = Device.next(form)!!
            // The toast is reset before each map opens, so the wait below matches the hint of this
            // map and not a toast left over from the previous pass.
            ShadowToast.reset()
            val map = Device.open<MapPickerActivity>(request)
            assertTrue(Steps.until { ShadowToast.getTextOfLatestToast() == "نقشه را حرکت دهید و محل دقیق را زیر نشانگر قرار دهید" })
            map.click(R.id.btn_confirm_location)
            // The map's result code and intent are delivered to the form by hand, as the result of
            // the request that started the map.
            shadowOf(form).receiveResult(request, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        }
        form.click(R.id.et_loading_date)
        Steps.press()
        for (field in listOf(R.id.et_loading_start_time, R.id.et_loading_end_time)) {
            form.click(field)
            // Each time picker is found by the tag TIME_PICKER_ followed by its field's id. Its
            // Material OK button is then tapped.
            dialog(form, "TIME_PICKER_$field").click(com.google.android.material.R.id.material_timepicker_ok_button)
        }
        form.type(R.id.et_type_kala_details, "مصالح ساختمانی")
        // The fare is typed in Persian digits; its details screen later shows 7500000.
        form.type(R.id.et_fare_amount, "۷۵۰۰۰۰۰")
        form.type(R.id.et_tonnage, tonnage)
        // The per-ton basis is the one that makes the form ask for tonnage.
        form.pick(R.id.actv_calculation_basis, "تنی")
        form.pick(R.id.actv_payment_type, "نقدی")

        form.click(R.id.btn_add_navgan)
        val fleet = dialog(form, "AddFleetDialogFragment")
        fleet.pick(R.id.add_navgan_type, "تریلی")
        val rooms = fleet.findViewById<View>(R.id.add_takhliye_type)!!
        // The room-type field is enabled only after a fleet type has been picked, so the test
        // waits for it before tapping.
        assertTrue(Steps.until { rooms.isEnabled })
        rooms.performClick()
        val choice = dialog(form, "MultiSelectRoomTypeDialog")
        val list = choice.findViewById<RecyclerView>(R.id.rv_room_types)!!
        assertTrue(Steps.until { list.childCount == 3 })
        (0 until 2).forEach { list.getChildAt(it).click(R.id.checkbox_room_type_item) }
        choice.click(R.id.btn_confirm_multi_select)
        fleet.click(R.id.btn_confirm_navgan_dialog)
    }

    /** Picks [title] from the dropdown [id] once it lists it, as a tap on its item does. */
    private fun View.pick(id: Int, title: String) {
        val field = findViewById<AutoCompleteTextView>(id)!!
        // Waits until the dropdown's adapter lists the title, since its items may still be on
        // their way from the server.
        assertTrue(title, Steps.until { field.adapter != null && (0 until field.adapter.count).any { field.adapter.getItem(it) == title } })
        assertTrue("$title can be picked", field.isEnabled)
        val position = (0 until field.adapter.count).first { field.adapter.getItem(it) == title }
        // setText with filter false puts the title in the field without filtering the dropdown.
        // The item click listener is then called with a throwaway ListView that carries the same
        // adapter, standing in for the popup's own list.
        field.setText(title, false)
        field.onItemClickListener?.onItemClick(ListView(field.context).also { it.adapter = field.adapter }, null, position, position.toLong())
    }

    private fun Activity.pick(id: Int, title: String) = window.decorView.pick(id, title)

    /** The window of the dialog fragment [tag], once it shows. */
    private fun dialog(form: AddLoadActivity, tag: String): View {
        // The fragment is looked up afresh on each call, so the wait sees it once it appears. Only
        // a dialog that is showing counts.
        val shown = { (form.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing } }
        assertTrue(tag, Steps.until { shown() != null })
        return shown()!!.window!!.decorView
    }

    /** The lines of the form's "fill in" toast. */
    private fun missing() = ShadowToast.getTextOfLatestToast().toString().lines().drop(1).map { it.removePrefix("- ") }

    /** The charge dialog that a 402 answer opens. */
    private fun chargeDialog(): View {
        // The charge dialog is recognised by its btn_charge_account button.
        assertTrue(Steps.until { Steps.dialog()?.findViewById<View>(R.id.btn_charge_account) != null })
        return Steps.dialog()!!.window!!.decorView
    }

    private fun cancel(details: LoadDetailsActivity) {
        details.click(R.id.btnCancelLoad)
        // Accepts the confirmation dialog that the cancel button opens.
        Steps.press()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    private fun View.click(id: Int) = findViewById<View>(id)!!.performClick()

    private companion object {
        // FIRST and SECOND are the two waiting loads of the COMPANY hall, in list order. PHONE is
        // the mobile that the server cancel is sent under.
        const val COMPANY = "5f1c2a9e7b3d4003"
        const val SHORT_OF_MONEY = "5f1c2a9e7b3d4201"
        const val PHONE = "09121110003"
        const val FIRST = "1403090500341230"
        const val SECOND = "1403090500341877"
    }
}
