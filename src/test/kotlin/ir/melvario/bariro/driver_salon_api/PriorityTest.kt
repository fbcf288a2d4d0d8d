/*
 * Tests of priority loads in the DriverSalonApi hall: ticking them, ordering them by drag in a
 * dialog, sending them, and clearing them again. The first test sends two priorities for a driver
 * already in the reservation queue. It checks the locked tab, the order the server keeps, and the
 * clearing. The second test checks the limit read from the stored setting and the refusal for a
 * driver without a reservation. Every test ends by closing all activities opened through Device.
 */
package ir.melvario.bariro.driver_salon_api

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Ticking priority loads, ordering them by drag, sending them with the location; clearing them. */
@RunWith(RobolectricTestRunner::class)
class PriorityTest {
    @After
    fun close() = Device.closeAll()

    /**
     * Clicks the priority check box on the row whose text matches.
     */
    private fun tick(salon: DriverSalonApi, rahgiri: String) =
        Salon.row(Salon.list(salon), rahgiri).findViewById<CheckBox>(R.id.cbSelectPriority).performClick()

    @Test
    fun orderPriorityLoadsThenClearThem() {
        Salon.locateAt(35.64, 51.39)
        // This driver already waits in the reservation queue.
        val salon = Salon.fromDashboard("5f1c2a9e7b3d4081", 81)
        salon.findViewById<Button>(R.id.btnSalonPriority).performClick()
        tick(salon, "140302103")
        tick(salon, "140302104")
        val sort = salon.findViewById<Button>(R.id.btnPrioritySort)
        // The sort button's label counts the ticked loads.
        assertEquals("اولویت‌بندی بارها (2)", sort.text.toString())
        sort.performClick()

        // The dialog lists them in the hall's order; dragging the second above the first swaps them.
        assertTrue(Device.settle(10000) { "ترتیب اولویت نهایی بارها" in Steps.dialogText() })
        val sorting = sortingList()
        val (first, second) = Salon.rows(sorting).map { sorting.getChildViewHolder(it) }
        // The drag callback is read from ItemTouchHelper's private field, since the helper is the
        // list's first item decoration. Moving the second holder onto the first swaps the two.
        val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(sorting.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        drag.onMove(sorting, second, first)
        Salon.rows(sorting)
        assertEquals(listOf("تهران ← تبریز", "تهران ← بندرعباس"), (0..1).map { Steps.texts(sorting.findViewHolderForAdapterPosition(it)!!.itemView).lines().first() })
        Salon.answer("تایید و ارسال نهایی اولویت‌ها")
        Salon.answer("2 اولویت شما ثبت شد.")

        // Locked on the priority tab, which shows the order that the server keeps.
        Salon.row(Salon.list(salon), "اولویت انتخابی شما:")
        Salon.assertOnlyTab(salon, R.id.btnSalonPriority)
        // The server keeps the dragged order, and each row shows its rank on the line after the
        // rank label.
        assertEquals(listOf("140302104", "140302103"), Salon.rahgiris(salon))
        assertEquals(listOf("1", "2"), Salon.rows(Salon.list(salon)).map { Steps.texts(it).lines().let { shown -> shown[shown.indexOf("اولویت انتخابی شما:") + 1] } })

        val modify = salon.findViewById<Button>(R.id.btnModifyPriority)
        assertEquals(View.VISIBLE, modify.visibility)
        // Confirming the change clears the priorities, re-enables the hall tab and hides the
        // modify button.
        modify.performClick()
        Salon.answer("اصلاح اولویت‌بندی")
        Salon.row(Salon.list(salon), "140302105")
        assertTrue(salon.findViewById<View>(R.id.btnSalonellambar).isEnabled)
        assertEquals(View.GONE, modify.visibility)
        assertTrue(ShadowToast.showedToast("اولویت‌های شما حذف شد."))
    }

    @Test
    fun theSettingsLimitAndTheReservationThatSendingNeeds() {
        val salon = Salon.hallOf("09121110001")
        Salon.row(Salon.list(salon), "140302100")
        salon.findViewById<Button>(R.id.btnSalonPriority).performClick()
        // The limit is read again when the server's setting changes while the hall is open.
        Device.app.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit().putString("general_setting_tedad_olaviyat_bandi", "2").commit()
        Device.settle(200)
        tick(salon, "140302103")
        tick(salon, "140302104")
        // The third tick is refused with the limit toast and stays unchecked, so the count stays
        // at two.
        tick(salon, "140302105")
        assertTrue(ShadowToast.showedToast("شما حداکثر مجاز به انتخاب 2 اولویت هستید."))
        assertFalse(Salon.row(Salon.list(salon), "140302105").findViewById<CheckBox>(R.id.cbSelectPriority).isChecked)
        val sort = salon.findViewById<Button>(R.id.btnPrioritySort)
        assertEquals("اولویت‌بندی بارها (2)", sort.text.toString())

        // Without a reservation the driver is sent to take one first.
        sort.performClick()
        Salon.answer("عدم ثبت اولویت")
        assertTrue(Device.settle(10000) { ShadowToast.showedToast("شما در صف رزرو نوبت قرار ندارید.") })
    }

    /** The list of the sorting dialog. */
    private fun sortingList(): RecyclerView = generateSequence(listOf(Steps.dialog()!!.window!!.decorView)) { views ->
        views.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) }.ifEmpty { null }
    }.flatten().filterIsInstance<RecyclerView>().first()
}
