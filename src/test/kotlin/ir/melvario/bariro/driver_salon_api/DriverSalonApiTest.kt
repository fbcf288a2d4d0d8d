package ir.melvario.bariro.driver_salon_api

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.common.LocationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The driver's load hall, its tabs, the server's restrictions and the socket's reload. */
@RunWith(RobolectricTestRunner::class)
class DriverSalonApiTest {
    @After
    fun close() = Device.closeAll()

    @Test
    fun hallTabsAndTheSocketsReload() {
        val salon = Salon.fromDashboard("5f1c2a9e7b3d4001", 1)
        val list = Salon.list(salon)
        // The hall holds the loads that can be requested; those given out by priority stand in the priority tab.
        val priority = listOf("140302103", "140302104", "140302105")
        val hall = Salon.rahgiris(salon)
        assertTrue(hall.toString(), hall.containsAll(listOf("140302100", "140302101", "140302102")) && hall.none { it in priority })
        assertTrue("بارگیر نامتناسب" in Steps.texts(Salon.row(list, "140302102")))
        salon.findViewById<Button>(R.id.btnSalonPriority).performClick()
        Salon.row(list, "140302103")
        assertEquals(priority, Salon.rahgiris(salon))
        assertTrue(Salon.rows(list).all { it.findViewById<CheckBox>(R.id.cbSelectPriority).visibility == View.VISIBLE })
        salon.findViewById<Button>(R.id.btnSalonCompleted).performClick()
        Salon.row(list, "140301002")
        assertEquals(listOf("140301002", "140301001"), Salon.rahgiris(salon).take(2))

        // Another driver's request takes 18 of the 48 tons of load 100: the socket's push refreshes this hall.
        salon.findViewById<Button>(R.id.btnSalonellambar).performClick()
        Salon.row(list, "48 تن")
        val connected = DriverSalonApi::class.java.getDeclaredField("isWebSocketConnected").apply { isAccessible = true }
        assertTrue(Device.settle(10000) { connected.getBoolean(salon) })
        assertTrue(RetrofitClient.instance.requestLoadNobat("09121110081", "حسن", "موسوی", "140302100", null, null).execute().body()!!.success)
        Salon.row(list, "30 تن")
    }

    @Test
    fun restrictionsForceTheirTab() {
        // A hauling driver sees only his load in the in-transit tab; its tracking (rasad 1) starts.
        val hauling = Salon.hallOf("09121110083")
        assertTrue("در حال حمل" in Steps.texts(Salon.row(Salon.list(hauling), "140302150")))
        Salon.assertOnlyTab(hauling, R.id.btnSalonhaml)
        Salon.startedService(LocationService::class.java)
        Device.closeAll()

        // A reserved driver with no priority load to order waits on the reserved tab, at his place in the queue.
        val reserved = Salon.hallOf("09121110082")
        val card = reserved.findViewById<View>(R.id.reservation_status_card)
        assertTrue(Device.settle(10000) { card.visibility == View.VISIBLE })
        Salon.assertOnlyTab(reserved, R.id.btnSalonReserved)
        assertTrue(Steps.texts(card).lines().containsAll(listOf("ایران 43 - 21 ط 876 - تریلی", "1", "0 ناوگان", "1 ناوگان")))
    }

    @Test
    fun inTransitAndReservedTabsOfAFreeDriverShowTheServersAnswer() {
        val salon = Salon.hallOf("09121110001")
        Salon.row(Salon.list(salon), "140302100")
        salon.findViewById<Button>(R.id.btnSalonhaml).performClick()
        assertTrue(Device.settle(10000) { "شما در حال حاضر بار در حال حمل یا نوبت فعالی ندارید." in Steps.texts(salon.window.decorView) })

        // Without a reservation the reserved tab tells so and hands over to the hall, once.
        ShadowToast.reset()
        salon.findViewById<Button>(R.id.btnSalonReserved).performClick()
        Salon.row(Salon.list(salon), "140302100")
        assertTrue(ShadowToast.showedToast("شما در صف رزرو نوبت قرار ندارید."))
        // The reserved tab's name, the server's answer and the hall's name: the hall is opened once.
        assertEquals(3, ShadowToast.shownToastCount())
    }
}
