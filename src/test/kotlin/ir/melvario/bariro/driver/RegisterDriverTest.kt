/*
 * Tests of the driver registration form, RegisterDriver, and the fleet form, RegisterNavgan, that
 * it leads to. The helpers read a spinner's or auto-complete's adapter items, pick an
 * auto-complete suggestion the way its dropdown does, and build a Persian date. The first test
 * fills both forms with pictures and dates, reaches the dashboard and checks the refetched
 * profile. The others check the limits on birth, health-card, insurance and inspection dates, and
 * that the room list follows the chosen car type.
 */
package ir.melvario.bariro.driver

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.AutoCompleteTextView
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import ir.hamsaa.persiandatepicker.util.PersianCalendar
import ir.melvario.bariro.Device
import ir.melvario.bariro.Forms
import ir.melvario.bariro.Forms.tap
import ir.melvario.bariro.Forms.type
import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.navgan.RegisterNavgan
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterDriverTest {
    /**
     * Anything but a Spinner is cast to AutoCompleteTextView. An absent adapter counts as zero
     * items and gives an empty list.
     */
    private fun items(adapterOwner: Any): List<String> {
        val adapter = if (adapterOwner is Spinner) adapterOwner.adapter else (adapterOwner as AutoCompleteTextView).adapter
        return (0 until (adapter?.count ?: 0)).map { adapter.getItem(it).toString() }
    }

    /** Types [typed] into [field] and picks [title] among the suggestions left, as its dropdown does. */
    private fun choose(field: AutoCompleteTextView, title: String, typed: String = title) {
        // Waits until the unfiltered list holds the title, filters by the typed text and waits for
        // the filter's callback, then takes the title's position in the filtered list. setText
        // with false keeps the text change from filtering again. The click goes through a
        // throwaway ListView bound to the same adapter, so the position is read against the
        // filtered items; if the filter drops the title, the position is -1.
        assertTrue(Device.settle(10000) { title in items(field) })
        var filtered = false
        (field.adapter as Filterable).filter.filter(typed) { filtered = true }
        Device.settle { filtered }
        val position = items(field).indexOf(title)
        field.setText(title, false)
        field.onItemClickListener.onItemClick(ListView(field.context).also { it.adapter = field.adapter }, null, position, position.toLong())
    }

    private fun persian(year: Int, month: Int, day: Int) = PersianCalendar().apply { setPersianDate(year, month, day) }

    @Test
    fun `a driver registers the profile and then the fleet, with documents, and reaches the dashboard`() {
        Device.startAs("5f1c2a9e7b3d4001", AppDashboard::class.java).finish()
        val form = Device.open<RegisterDriver>(Intent(Device.app, RegisterDriver::class.java))
        val province = form.findViewById<Spinner>(R.id.provinceSpinner)
        val city = form.findViewById<Spinner>(R.id.citySpinner)
        // The province list is waited for until it has six items. Choosing Tehran then fills the
        // city list with a placeholder and three cities.
        assertTrue(Device.settle { items(province).size == 6 })
        province.setSelection(items(province).indexOf("تهران"))
        assertTrue(Device.settle { items(city) == listOf("انتخاب شهر", "تهران", "ری", "شهریار") })

        form.tap(R.id.profilePicImageView)
        // The profile picture comes back as a bitmap in the data extra, the way a camera thumbnail
        // does. The three card pictures come back as content URIs.
        Forms.answer(form, Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)))
        for (id in listOf(R.id.nationalCardFrontImageView, R.id.hoshmandImageView, R.id.healthCardImageView)) {
            form.tap(id)
            Forms.answer(form, Intent().setData(Forms.photo()))
        }
        form.type(R.id.firstNameEditText, "علیرضا")
        form.type(R.id.lastNameEditText, "رضایی")
        form.type(R.id.fatherNameEditText, "حسین")
        form.type(R.id.nationalCodeEditText, "0012345678")
        form.type(R.id.hoshmandNumberEditText, "2100345")
        Forms.date(form.findViewById(R.id.birthDateEditText), persian(1366, 4, 12))
        Forms.date(form.findViewById(R.id.healthCardExpirationDateEditText), Forms.inDays(400))
        // Index 2 of the city list is the second city after the placeholder, the one the refetched
        // profile must hold.
        city.setSelection(2)
        form.tap(R.id.confirmButton)

        // The fleet form opens only after the driver form has been sent, so the wait is long. The
        // fleet form must show the driver's picture as a rounded drawable.
        val fleet = Device.open<RegisterNavgan>(Device.next(form, 20000)!!)
        val picture = fleet.findViewById<ImageView>(R.id.profile_pic)
        assertTrue(Device.settle(10000) { picture.drawable is RoundedBitmapDrawable })
        // The car type is chosen first, since the room-type list depends on it, as the last test
        // shows.
        choose(fleet.findViewById(R.id.car_Type_auto), "کامیون")
        choose(fleet.findViewById(R.id.takhliye_Type_auto), "بغل‌دار")
        choose(fleet.findViewById(R.id.kompres_sabet_auto), "کمپرسی")
        choose(fleet.findViewById(R.id.darb_agab_auto), "درب بالارو")
        fleet.type(R.id.smartCardNumber, "3300123")
        fleet.type(R.id.platePart1, "12")
        fleet.type(R.id.platePart2, "ع")
        fleet.type(R.id.platePart3, "345")
        fleet.type(R.id.platePart4, "11")
        fleet.type(R.id.vinNumber, "NAA1234567899")
        fleet.type(R.id.rahgiri_mayne, "7790")
        Forms.date(fleet.findViewById(R.id.sales_expiryDate), Forms.inDays(200))
        Forms.date(fleet.findViewById(R.id.mayne_expiryDate), Forms.inDays(100))
        for (id in listOf(R.id.smartCardImageView, R.id.mayne_front_img, R.id.mayne_back_img, R.id.sales_img)) {
            fleet.tap(id)
            Forms.answer(fleet, Intent().setData(Forms.photo()))
        }
        fleet.tap(R.id.submitButton)
        assertEquals(AppDashboard::class.java.name, Device.next(fleet, 20000)?.component?.className)
        // The documents reach the server without being added to the phone's gallery.
        assertTrue(shadowOf(Device.app.contentResolver).insertStatements.none { it.uri.authority == MediaStore.AUTHORITY })

        // The refetched profile must hold values from both forms, including the stored addresses
        // of a driver card and a fleet document.
        val profile = Forms.refetchedProfile()
        assertEquals("علیرضا", profile.getString("data_app_driver_profile_name", null))
        assertEquals("ری", profile.getString("data_app_driver_profile_city_id", null))
        assertTrue(profile.getString("data_app_driver_profile_pic_bimeh_salamat_address", "")!!.isNotEmpty())
        assertEquals("NAA1234567899", profile.getString("data_navgan_vin", null))
        assertEquals("بغل‌دار", profile.getString("data_navgan_takhliye_type", null))
        assertEquals("درب بالارو", profile.getString("data_navgan_otagh_back", null))
        assertTrue(profile.getString("data_navgan_pic_bimeh_sales_address", "")!!.isNotEmpty())
    }

    @Test
    fun `a driver is 18 to 65 years old and the health card must expire after today`() {
        val form = Device.open<RegisterDriver>(Intent(Device.app, RegisterDriver::class.java))
        val birth = form.findViewById<TextView>(R.id.birthDateEditText)
        // Dates are built from the current Persian year. A date 17 years back is too young and 66
        // years back too old, while the last day of the year 18 years back is accepted and echoed
        // as year/12/29.
        val year = PersianCalendar().persianYear
        assertEquals("(حداقل سن پذیرش  'باری رو'  ۱۸ سال می باشد)", Forms.date(birth, persian(year - 17, 1, 1)))
        assertEquals("(حداکثر سن پذیرش  'باری رو'  64 سال می باشد)", Forms.date(birth, persian(year - 66, 1, 1)))
        assertEquals("${year - 18}/12/29", Forms.date(birth, persian(year - 18, 12, 29)))

        val health = form.findViewById<TextView>(R.id.healthCardExpirationDateEditText)
        // A null date yields the past-or-today message. Tomorrow is accepted and echoed with
        // unpadded month and day.
        assertEquals("تاریخ انقضای کارت سلامت ، نمی‌تواند گذشته یا به تاریخ امروز باشد", Forms.date(health, null))
        val tomorrow = Forms.inDays(1)
        assertEquals("${tomorrow.persianYear}/${tomorrow.persianMonth}/${tomorrow.persianDay}", Forms.date(health, tomorrow))
    }

    @Test
    fun `the fleet's insurance runs from today to a year and its inspection up to seven months, and a typed filter picks the right type`() {
        Forms.prefs.edit().putString("mobileNumber", "09121110001").commit()
        val fleet = Device.open<RegisterNavgan>(Intent(Device.app, RegisterNavgan::class.java))
        val sales = fleet.findViewById<TextView>(R.id.sales_expiryDate)
        val today = Forms.inDays(0)
        // Insurance may expire today, but 370 days ahead is past the one-year limit. Inspection
        // rejects yesterday and also seven months plus two days ahead.
        assertEquals("${today.persianYear}/${today.persianMonth}/${today.persianDay}", Forms.date(sales, null))
        assertEquals("تاریخ انقضا نمی‌تواند بیش از یک سال آینده باشد", Forms.date(sales, Forms.inDays(370)))
        val inspection = fleet.findViewById<TextView>(R.id.mayne_expiryDate)
        assertEquals("تاریخ انقضا نمی‌تواند قبل از امروز باشد", Forms.date(inspection, Forms.inDays(-1)))
        assertEquals("تاریخ انقضا نمی‌تواند بیشتر از 7 ماه باشد", Forms.date(inspection, PersianCalendar().apply { add(Calendar.MONTH, 7); add(Calendar.DAY_OF_MONTH, 2) }))

        // Types a prefix shared with other types and picks the longer title. This must leave only
        // the placeholder and one room type.
        choose(fleet.findViewById(R.id.car_Type_auto), "کامیونت", typed = "کام")
        val rooms = fleet.findViewById<AutoCompleteTextView>(R.id.takhliye_Type_auto)
        assertTrue(Device.settle(10000) { items(rooms) == listOf("انتخاب اتاق تخلیه", "مسقف") })
    }
}
