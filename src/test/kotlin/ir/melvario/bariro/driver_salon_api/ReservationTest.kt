/*
 * Drives the driver hall through reserving a turn and cancelling it on a Robolectric device. It
 * uses Salon's helpers to plant a GPS fix, open the hall and answer its confirmation dialogs. The
 * first test checks the reservation card's lines and the toast shown on cancel. The second plants
 * a mock fix and expects a security error, with no reservation reaching the server.
 * Device.closeAll runs after each test.
 */
package ir.melvario.bariro.driver_salon_api

import android.view.View
import android.widget.Button
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Reserving a turn with the device's location, and cancelling it. */
@RunWith(RobolectricTestRunner::class)
class ReservationTest {
    @After
    fun close() = Device.closeAll()

    @Test
    fun reserveATurnAndCancelIt() {
        // The fix is planted before the hall opens, as the device's last known GPS location.
        Salon.locateAt(35.64, 51.39)
        val salon = Salon.fromDashboard("5f1c2a9e7b3d4001", 1)
        salon.findViewById<Button>(R.id.btnrezerv).performClick()
        Salon.answer("تایید رزرو نوبت")
        Salon.answer("ناوگان‌های جلوتر از شما: 3")

        // Two fleets of the data and one reserved before him stand ahead in the Tehran trailer queue.
        val card = salon.findViewById<View>(R.id.reservation_status_card)
        assertTrue(Device.settle(10000) { card.visibility == View.VISIBLE })
        val shown = Steps.texts(card).lines()
        // containsAll lets the card show its lines in any order and carry extra lines. The waiting
        // time below is checked only by its leading hours because its minutes depend on the clock.
        assertTrue(shown.toString(), shown.containsAll(listOf("ایران 11 - 12 ع 345 - تریلی", "4", "3 ناوگان", "0 ناوگان", "4 ناوگان")))
        assertTrue(shown.any { it.startsWith("23 ساعت و ") })

        salon.findViewById<Button>(R.id.btnCancelReservation).performClick()
        Salon.answer("تایید حذف نوبت")
        Salon.row(Salon.list(salon), "140302100")
        assertTrue(ShadowToast.showedToast("رزرو نوبت شما لغو شد."))
    }

    @Test
    fun aMockLocationStopsTheReservation() {
        // mock = true sets isMock on the planted fix.
        Salon.locateAt(35.64, 51.39, mock = true)
        val salon = Salon.hallOf("09121110001")
        Salon.row(Salon.list(salon), "140302100")
        salon.findViewById<Button>(R.id.btnrezerv).performClick()
        Salon.answer("تایید رزرو نوبت")
        assertTrue(Device.settle(10000) { "خطای امنیتی (مکان‌یاب جعلی)" in Steps.dialogText() })

        // Nothing reached the server: the reserved tab finds no reservation.
        salon.findViewById<Button>(R.id.btnSalonReserved).performClick()
        assertTrue(Device.settle(10000) { ShadowToast.showedToast("شما در صف رزرو نوبت قرار ندارید.") })
    }
}
