/*
 * Exercises AppDashboard for drivers and companies under Robolectric: header texts, badges, the
 * news ticker, the screen each tile starts, the fleet dialog behind the salon tile, the rotating
 * status banner, a pushed notification and the news list. Every test gets its dashboard from
 * dashboardOf, which clears MyAppPreferences and waits until tvNews no longer shows its starting
 * text. GPS is switched on before each test, and Device.closeAll runs after each test and between
 * the two dashboards a test may open. The ticker and banner are stepped by moving the main
 * looper's clock by hand.
 */
package ir.melvario.bariro.dashboard

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.barnameh.barnameh
import ir.melvario.bariro.bazar.Bazar
import ir.melvario.bariro.dialogLines
import ir.melvario.bariro.driver_salon_api.DriverSalonApi
import ir.melvario.bariro.ellambar.CompanySalonAsli
import ir.melvario.bariro.login.StartTest
import ir.melvario.bariro.mali.omormali
import ir.melvario.bariro.mozayede.MozayedeActivity
import ir.melvario.bariro.savabeghaml.SavabegHamlActivity
import ir.melvario.bariro.screen
import ir.melvario.bariro.service.ServiceActivity
import ir.melvario.bariro.smartcard_tamdid.DriverSmartCardRenewalActivity
import ir.melvario.bariro.supportchat.SupportDashboardActivity
import ir.melvario.bariro.tap
import ir.melvario.bariro.text
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppDashboardTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Sets whether the shadow LocationManager reports the GPS provider as enabled; with it off,
     * the salon tile shows the GPS dialog instead of the fleet choice.
     */
    private fun gps(on: Boolean) = shadowOf(Device.app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    @Before
    fun gpsOn() = gps(true)

    @After
    fun close() = Device.closeAll()

    @Test
    fun theDriversDashboardShowsHeaderNewsBellAndCart() {
        val dashboard = dashboardOf(StartTest.DRIVER)
        // Both badges are waited for before their counts are read, so the numbers below are the
        // loaded ones.
        Steps.until { dashboard.findViewById<View>(R.id.notificationBadge).isShown && dashboard.findViewById<View>(R.id.cartBadge).isShown }
        assertEquals("باری رو - راننده", dashboard.text(R.id.bariro_user))
        assertEquals("علی رضایی", dashboard.text(R.id.tvDriverName))
        assertEquals("2", dashboard.text(R.id.notificationBadge))
        assertEquals("1", dashboard.text(R.id.cartBadge))
        // The ticker shows each headline for its own time, newest first.
        assertEquals("تمدید کارت هوشمند از طریق باری رو امکان‌پذیر شد", dashboard.text(R.id.tvNews))
        // After seven seconds of looper time the ticker has moved on to the second headline.
        looper.idleFor(Duration.ofSeconds(7))
        assertEquals("ساعت کار پایانه بار تهران در روزهای تعطیل: ۸ تا ۱۴", dashboard.text(R.id.tvNews))
        dashboard.tap(R.id.ivNotification)
        assertEquals("پیام‌های امروز شما", dialogLines().first())
        // Only lines that start with the pin mark are message titles, one per message, in the
        // order the dialog lists them.
        assertEquals(listOf("📌 اطلاعیه", "📌 بار جدید"), dialogLines().filter { it.startsWith("📌") })
    }

    @Test
    fun everyTileOpensItsScreen() {
        val dashboard = dashboardOf(StartTest.DRIVER)
        Steps.until { dashboard.findViewById<View>(R.id.cartBadge).isShown }
        // Maps each tile to the activity class it must start; tap gives the started intent, and
        // its screen is compared with the class name.
        val tiles = mapOf(R.id.itemmali to omormali::class.java, R.id.history_layout to SavabegHamlActivity::class.java,
            R.id.inquiry_barnameh_layout to barnameh::class.java, R.id.auction_layout to MozayedeActivity::class.java,
            R.id.bariro_market_layout to Bazar::class.java, R.id.servicesLayout to ServiceActivity::class.java,
            R.id.chat_layout to DriverSmartCardRenewalActivity::class.java, R.id.newsItem to NewsDashboardActivity::class.java,
            R.id.profileItem to DriverProfileDashboardMenuActivity::class.java)
        tiles.forEach { (tile, screen) -> assertEquals(screen.name, dashboard.tap(tile).screen) }
        // The cart tile opens the same Bazar screen as the market tile, and its extra sends it to
        // the pending orders.
        val cart = dashboard.tap(R.id.cartItem)!!
        assertEquals(Bazar::class.java.name, cart.screen)
        assertTrue(cart.getBooleanExtra("EXTRA_GO_TO_PENDING_ORDERS", false))
        // The support sheet: ticket chat, or a call to the support number of the settings.
        dashboard.tap(R.id.supportItem)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.card_text_support)!!.performClick()
        // The sheet is taken as the latest dialog, so the support tile must have opened a
        // BottomSheetDialog; its text card starts the ticket chat screen.
        assertEquals(SupportDashboardActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.screen)
        dashboard.tap(R.id.supportItem)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.card_phone_support)!!.performClick()
        // The phone card starts a dial intent, not a call, so the number is only put in the
        // dialer.
        val call = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:02191001234", call.dataString)
    }

    @Test
    fun theSalonTileActivatesAnActiveFleetOfAnActiveDriver() {
        val dashboard = dashboardOf(StartTest.DRIVER)
        /** Opens the fleet dialog from the salon tile and confirms the fleet at [index]. */
        fun enterWith(index: Int) {
            // A null result means the tap started no activity, because the fleet dialog opens
            // first.
            assertNull(dashboard.tap(R.id.salon_bar_layout))
            assertEquals("انتخاب ناوگان فعال", dialogLines().first())
            // Both plates are offered, the inactive one included; the fleet's state is checked
            // only after confirming.
            assertEquals(listOf("ایران 11 - 12 ع 345", "ایران 22 - 45 ب 678"), Steps.texts(Steps.dialog()!!.findViewById(R.id.fleetRadioGroup)).lines())
            (Steps.dialog()!!.findViewById<RadioGroup>(R.id.fleetRadioGroup).getChildAt(index) as RadioButton).performClick()
            Steps.press(DialogInterface.BUTTON_POSITIVE)
        }
        // The second fleet is inactive, so confirming it shows an error dialog naming its plate
        // and starts nothing.
        enterWith(1)
        assertEquals("خطا", dialogLines().first())
        assertTrue(dialogLines()[1].startsWith("ناوگان انتخابی شما (ایران 22 - 45 ب 678) فعال نیست."))
        // The first fleet is active: the salon screen starts with 1 as SELECTED_FLEET_ID, and a
        // toast confirms the choice.
        enterWith(0)
        val salon = Device.next(dashboard)!!
        assertEquals(DriverSalonApi::class.java.name, salon.screen)
        assertEquals(1, salon.getIntExtra("SELECTED_FLEET_ID", -1))
        assertEquals("ناوگان ایران 11 - 12 ع 345 به عنوان ناوگان فعال ثبت شد.", Steps.toast())

        // With GPS off, the tile asks for GPS before offering any fleet choice.
        gps(false)
        assertNull(dashboard.tap(R.id.salon_bar_layout))
        assertEquals("فعال‌سازی GPS", dialogLines().first())

        gps(true)
        // The first dashboard is closed before a second one opens; an inactive driver's tap is
        // then refused by a toast, with no dialog.
        Device.closeAll()
        assertNull(dashboardOf(StartTest.INACTIVE_DRIVER).tap(R.id.salon_bar_layout))
        assertEquals("پروفایل شما هنوز تایید نشده یا غیرفعال است.", Steps.toast())
    }

    @Test
    fun aCompanysDashboardOpensItsHallAndMenu() {
        val dashboard = dashboardOf(COMPANY)
        assertEquals("باری رو - شرکت حمل و نقل", dashboard.text(R.id.bariro_user))
        assertEquals("شرکت حمل و نقل ایران‌بار", dashboard.text(R.id.tvDriverName))
        // A company's dashboard hides the status banner that drivers get.
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.cardStatusBanner).visibility)
        assertEquals(CompanySalonAsli::class.java.name, dashboard.tap(R.id.salon_bar_layout).screen)
        assertEquals(CompanyDashboardMenuActivity::class.java.name, dashboard.tap(R.id.profileItem).screen)
        // With true as the default, this passes only if the extra is present and set to false.
        assertEquals(false, dashboard.tap(R.id.cartItem)!!.getBooleanExtra("EXTRA_GO_TO_PENDING_ORDERS", true))

        Device.closeAll()
        val unapproved = dashboardOf(StartTest.UNAPPROVED_COMPANY)
        // An unapproved company cannot enter its hall: nothing starts, and a toast says why.
        assertNull(unapproved.tap(R.id.salon_bar_layout))
        assertEquals("وضعیت شرکت شما هنوز تایید نشده است.", Steps.toast())
        // Without balance the history still opens, with a word about charging.
        assertEquals(SavabegHamlActivity::class.java.name, unapproved.tap(R.id.history_layout).screen)
        assertEquals("برای گزارش‌گیری نیاز به شارژ دارید. لطفاً از قسمت امور مالی حساب خود را شارژ کنید.", Steps.toast())
    }

    @Test
    fun theStatusBannerTurnsThroughItsSlidesAndEachLeadsOn() {
        val dashboard = dashboardOf(StartTest.INACTIVE_DRIVER)
        val card = dashboard.findViewById<MaterialCardView>(R.id.cardStatusBanner)
        val leads = linkedMapOf<String, String?>()
        // One second of looper time lets the first slide appear before the loop reads it.
        looper.idleFor(Duration.ofSeconds(1))
        // The loop stops at the first title already recorded, so leads holds one full cycle of
        // slides in the order they were shown.
        while (dashboard.text(R.id.tvStatusTitle) !in leads) {
            val title = dashboard.text(R.id.tvStatusTitle)
            // A red card background marks a warning slide; it is recorded as a " (red)" suffix on
            // the dialog's title.
            val warning = card.cardBackgroundColor.defaultColor == Color.parseColor("#DC2626")
            card.performClick()
            looper.idle()
            // A slide either starts an activity, recorded by its class name, or opens a dialog,
            // recorded by its first line; nextStartedActivity is null in the dialog case.
            leads[title] = shadowOf(dashboard).nextStartedActivity.screen ?: "${dialogLines().first()}${if (warning) " (red)" else ""}"
            if (title.startsWith("ناوگان")) {
                // The banner opens the fleet dialog without the tile's checks; the dialog itself refuses an inactive driver.
                Steps.press(DialogInterface.BUTTON_POSITIVE)
                assertEquals("پروفایل راننده غیرفعال است. لطفا با پشتیبانی تماس بگیرید.", dialogLines()[1])
            }
            // Any dialog left open is dismissed, then five seconds of looper time turn the banner
            // to its next slide.
            Steps.dialog()?.dismiss()
            looper.idleFor(Duration.ofSeconds(5))
        }
        // The inactive driver's banner has five slides, in this order: balance, fleet, expired
        // smart card warning in red, haul counts and star ratings.
        assertEquals(linkedMapOf(
            "موجودی حساب: ۴۰,۰۰۰ تومان" to omormali::class.java.name,
            "ناوگان: ایران 79 - 34 ق 567" to "انتخاب ناوگان فعال",
            "⚠️ هشدار: اعتبار کارت هوشمند راننده منقضی شده است!" to "یادآوری وضعیت کارت هوشمند راننده (red)",
            "کل بارها: ۰  |  امسال: ۰  |  این ماه: ۰" to SavabegHamlActivity::class.java.name,
            "⭐ ستاره راننده: ۴.۰  |  ناوگان: ۳.۵" to DriverProfileDashboardMenuActivity::class.java.name), leads)

        Device.closeAll()
        // For a driver with a haul in progress, the first slide shows the haul's route and its
        // tracking code.
        val hauling = dashboardOf(StartTest.HAULING_DRIVER)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("بار فعال: در حال حمل (اصفهان به تهران)", hauling.text(R.id.tvStatusTitle))
        assertEquals("کد رهگیری: ۱۴۰۳۰۱۰۰۳ | لمس جهت مدیریت بار", hauling.text(R.id.tvStatusSubtitle))
    }

    @Test
    fun anOperatorsNotificationReachesTheOpenDashboardThroughItsSocket() {
        val dashboard = dashboardOf(StartTest.DRIVER)
        // The socket has to be connected before the post, which is known from a NotificationWS log
        // line; otherwise the push could arrive while nothing is listening.
        Steps.until { dashboard.findViewById<View>(R.id.notificationBadge).isShown && ShadowLog.getLogsForTag("NotificationWS").any { "برقرار" in it.msg } }
        // Posts a high-priority notification for this driver's phone to the backend's send
        // endpoint.
        Steps.post("https://backend.example/api/php/notification/send_notification.php", "phone" to "09121110001", "title" to "بار فوری",
            "body" to "یک بار فوری به مقصد قم ثبت شد.", "priority" to "high")
        assertTrue(Steps.until { dialogLines().first() == "🔔 بار فوری" })
        assertEquals("یک بار فوری به مقصد قم ثبت شد.", dialogLines()[1])
        // The badge goes from 2 to 3 with the pushed message.
        assertEquals("3", dashboard.text(R.id.notificationBadge))
    }

    @Test
    fun theNewsTileListsTheStoredNews() {
        // The news screen lists headline then body for each of the three stored items, in the same
        // order as the ticker.
        val news = Device.open<NewsDashboardActivity>(dashboardOf(StartTest.DRIVER).tap(R.id.newsItem)!!)
        assertEquals("تمدید کارت هوشمند از طریق باری رو امکان‌پذیر شد\nرانندگان می‌توانند درخواست تمدید کارت هوشمند را در برنامه ثبت کنند.\n" +
            "ساعت کار پایانه بار تهران در روزهای تعطیل: ۸ تا ۱۴\nپایانه بار تهران در روزهای تعطیل از ساعت ۸ تا ۱۴ باز است.\n" +
            "بار جدید به مقصد بندرعباس در پایانه تهران ثبت شد\nشرکت‌های حمل در پایانه تهران ۱۲ بار جدید به مقصد بندرعباس ثبت کرده‌اند.",
            Steps.texts(news.findViewById<RecyclerView>(R.id.recyclerNews)))
    }

    companion object {
        /**
         * Device id of the approved company; ProfileMenuTest uses it too.
         */
        const val COMPANY = "5f1c2a9e7b3d4003"

        /** The dashboard of a fresh start on the device [deviceId], once its own reads have come in. */
        fun dashboardOf(deviceId: String): AppDashboard {
            // Clearing this file means each dashboard starts without anything an earlier dashboard
            // saved there.
            Device.app.getSharedPreferences("MyAppPreferences", 0).edit().clear().commit()
            // tvNews starts with the welcome text, so waiting for it to change lets the
            // dashboard's reads come in before the test looks.
            return Device.startAs(deviceId, AppDashboard::class.java).also { dashboard -> Steps.until { dashboard.text(R.id.tvNews) != "به باری رو خوش آمدید" } }
        }
    }
}
