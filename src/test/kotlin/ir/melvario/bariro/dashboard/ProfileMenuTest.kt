/*
 * Tests the profile menus reached from the dashboard's profile tile, opened each time through
 * Steps.fromDashboard. The driver tests read the menu's counters and fleet rows, switch the active
 * fleet with a row's radio button and delete a fleet after a confirm dialog. They also open the
 * driver and fleet profiles, and add a fleet through AddNewFleetActivity, whose OK result is
 * handed back to the menu so that it shows the new row. The company test checks which field ids
 * the menu passes to RegisterCompany, by approval status.
 */
package ir.melvario.bariro.dashboard

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.api.Driver_Profile
import ir.melvario.bariro.api.Navgan_Profile
import ir.melvario.bariro.company.RegisterCompany
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dialogLines
import ir.melvario.bariro.login.StartTest
import ir.melvario.bariro.screen
import ir.melvario.bariro.tap
import ir.melvario.bariro.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile screens that the dashboard's profile tile opens: the driver's menu and what it leads to, the company's menu. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {
    @After
    fun close() = Device.closeAll()

    /**
     * Each call starts a fresh dashboard for the driver device and opens its profile menu from the
     * profile tile.
     */
    private fun driverMenu() = Steps.fromDashboard<DriverProfileDashboardMenuActivity>(StartTest.DRIVER, R.id.profileItem)

    /**
     * Lists the children of containerFleets in display order; it is called again after each
     * change, so it always reads the current rows.
     */
    private fun DriverProfileDashboardMenuActivity.fleetRows() = findViewById<android.view.ViewGroup>(R.id.containerFleets).let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it) }
    }

    /** A row of a profile screen: its label and value. */
    private fun Activity.row(id: Int) = findViewById<View>(id).let { it.findViewById<TextView>(R.id.tvLabel).text.toString() to it.findViewById<TextView>(R.id.tvValue).text.toString() }

    @Test
    fun theDriversMenuShowsCountersAndChangesOrDeletesFleets() {
        val menu = driverMenu()
        assertEquals(listOf("علی رضایی", "09121110001", "هوشمند راننده فعال"), listOf(R.id.tvDriverFullName, R.id.tvDriverMobile, R.id.tvDriverStatus).map(menu::text))
        assertEquals(listOf("0", "0", "5"), listOf(R.id.driverTodayShippedValue, R.id.driverInTransitValue, R.id.driverTotalShippedValue).map(menu::text))
        assertEquals(listOf("4.50", "4.20"), listOf(R.id.tvDriverRatingValue, R.id.tvFleetRatingValue).map(menu::text))
        // Each row reads plate, status and delete in that order, flattened across both rows.
        assertEquals(listOf("ایران 11 - 12 ع 345", "فعال", "حذف", "ایران 22 - 45 ب 678", "غیرفعال", "حذف"), menu.fleetRows().flatMap { Steps.texts(it).lines() })
        // Only the active fleet's radio is checked.
        assertEquals(listOf(true, false), menu.fleetRows().map { it.findViewById<RadioButton>(R.id.radioSelectFleet).isChecked })

        // Clicking the second fleet's radio makes it active; after the update toast, the check
        // moves to it and the fleet rating changes to 0.00.
        menu.fleetRows()[1].findViewById<View>(R.id.radioSelectFleet).performClick()
        assertTrue(Steps.until { Steps.toast() == "اطلاعات به‌روزرسانی شد" })
        assertEquals(listOf(false, true), menu.fleetRows().map { it.findViewById<RadioButton>(R.id.radioSelectFleet).isChecked })
        assertEquals("0.00", menu.text(R.id.tvFleetRatingValue))

        menu.fleetRows()[0].findViewById<View>(R.id.tvDelete).performClick()
        // Deleting asks first, naming the plate.
        assertEquals(listOf("حذف ناوگان", "آیا از حذف پلاک ایران 11 - 12 ع 345 اطمینان دارید؟"), dialogLines().take(2))
        Steps.press(DialogInterface.BUTTON_POSITIVE)
        // After confirmation, only the second fleet's row remains.
        assertTrue(Steps.until { menu.fleetRows().size == 1 })
        assertEquals("ایران 22 - 45 ب 678", menu.fleetRows().single().findViewById<TextView>(R.id.tvPlate).text.toString())
    }

    @Test
    fun theMenusButtonsShowTheStoredDriverAndFleetProfiles() {
        val menu = driverMenu()
        val driver = Device.open<Driver_Profile>(menu.tap(R.id.btnDriverProfile)!!)
        assertEquals(listOf("علی رضایی", "کد ملی: 0012345678", "کارت هوشمند: 2100345", "فعال در راهداری"),
            listOf(R.id.tvNameFamily, R.id.tvCodeMeli, R.id.tvNoKart, R.id.tvIsActive).map(driver::text))
        assertEquals("محل سکونت" to "تهران - تهران", driver.row(R.id.itemShahrMahalSokonat))
        assertEquals("نوع راننده" to "پایه یک", driver.row(R.id.itemNoveRanandeh))
        // A passport number that is not stored shows a placeholder value, while the state code row
        // is hidden altogether.
        assertEquals("شماره گذرنامه" to "ثبت نشده", driver.row(R.id.itemGozarnameNo))
        assertEquals(View.GONE, driver.findViewById<View>(R.id.itemStateCode).visibility)

        // The fleet button opens the active fleet, passing its id 1 as FLEET_ID.
        val open = menu.tap(R.id.btnnavgan)!!
        assertEquals(1, open.getIntExtra("FLEET_ID", -1))
        val fleet = Device.open<Navgan_Profile>(open)
        assertEquals(listOf("12", "ع", "345", "11", "مالک: علی رضایی", "فعال در راهداری"),
            listOf(R.id.tvPlq1, R.id.tvPlq2, R.id.tvPlq3, R.id.tvShomareSerialPlaque, R.id.tvNameMalek, R.id.tvIsActiveCode).map(fleet::text))
        assertEquals("شناسه خودرو (VIN)" to "NAA1234567890", fleet.row(R.id.itemShenasehKhodro))
        assertEquals("وضعیت در باری رو" to "تایید شده", fleet.row(R.id.itemNavganStatus))
    }

    @Test
    fun aFleetIsAddedByItsSmartCardNumber() {
        val menu = driverMenu()
        menu.findViewById<View>(R.id.btnAddNewFleet).performClick()
        // Taken as a for-result request, so its intent can be answered back to the menu later.
        val request = shadowOf(menu).nextStartedActivityForResult
        val add = Device.open<AddNewFleetActivity>(request.intent)
        fun query(number: String) {
            add.findViewById<TextInputEditText>(R.id.etSmartCardNumber).setText(number)
            add.tap(R.id.btnQueryFleet)
        }
        // An empty number is refused at once by a toast, without waiting.
        query("")
        assertEquals("لطفاً شماره کارت هوشمند را وارد کنید", Steps.toast())
        query("3301234")
        // An unknown number gets a not-found toast and leaves the query button enabled for another
        // try.
        assertTrue(Steps.until { Steps.toast() == "ناوگانی با این شماره کارت هوشمند در سامانه راهداری یافت نشد." })
        assertTrue(add.findViewById<View>(R.id.btnQueryFleet).isEnabled)
        query("3300999")
        // A known number registers the fleet, reports its plate as awaiting approval and finishes
        // the screen with RESULT_OK.
        assertTrue(Steps.until { add.isFinishing })
        assertEquals("ناوگان با پلاک ایران 44 - 23 ج 456 ثبت شد و در انتظار تایید باری رو است.", Steps.toast())
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // The result is handed to the menu with the request's intent; the menu then shows three
        // rows, with the new plate last.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(Steps.until { menu.fleetRows().size == 3 })
        assertEquals("ایران 44 - 23 ج 456", menu.fleetRows()[2].findViewById<TextView>(R.id.tvPlate).text.toString())
    }

    @Test
    fun theCompanysMenuOpensItsRegistrationWithTheFieldsItsStatusAllows() {
        fun companyMenu(deviceId: String) = Steps.fromDashboard<CompanyDashboardMenuActivity>(deviceId, R.id.profileItem)
        val approved = companyMenu(AppDashboardTest.COMPANY)
        assertEquals("باری رو - شرکت حمل و نقل", approved.text(R.id.bariRoLabelTextView))
        assertEquals("شرکت حمل و نقل ایران‌بار", approved.text(R.id.companyNameTextView))
        val view = approved.tap(R.id.btncompanyProfile)!!
        assertEquals(RegisterCompany::class.java.name, view.screen)
        // An approved company may change nothing: the list is present but empty.
        assertEquals(emptyList<String>(), view.getStringArrayListExtra("EXTRA_EDITABLE_FIELD_IDS"))

        Device.closeAll()
        val unapproved = companyMenu(StartTest.UNAPPROVED_COMPANY)
        // An unapproved company gets six field ids, the same six that CompanySignInTest finds
        // enabled on the form.
        assertEquals(listOf("etCeoNationalId", "ivNationalIdCard", "ivBusinessLicense", "etAddress", "etCompanyPhone", "btnSubmit"),
            unapproved.tap(R.id.btncompanyProfile)!!.getStringArrayListExtra("EXTRA_EDITABLE_FIELD_IDS"))
        // The exit button starts the dashboard and finishes the menu.
        assertEquals(AppDashboard::class.java.name, unapproved.tap(R.id.btnexit).screen)
        assertTrue(unapproved.isFinishing)
    }
}
