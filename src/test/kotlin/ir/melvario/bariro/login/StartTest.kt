/*
 * Drives the app's launch through SplashActivity on a Robolectric device, keyed by the device id
 * the test sets up. The tests cover where the start leads: a registered driver's dashboard, the
 * user-type choice of an unknown device, routing with cleared preferences or with only the app's
 * own servers reachable, a forced update, refused and then granted permissions, and admin messages
 * with a countdown, an image or a video. firstScreen returns the intent that the splash started,
 * and the tests compare its class name. Device.closeAll runs after each test.
 */
package ir.melvario.bariro.login

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dialogLines
import ir.melvario.bariro.company.EnterMobileActivityComp
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.driver.EnterMobileActivity
import ir.melvario.bariro.moshaver.RegisterMoshaver
import ir.melvario.bariro.sabkala.RegisterSabKala
import ir.melvario.bariro.screen
import ir.melvario.bariro.tap
import ir.melvario.bariro.text
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf


@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Read afresh each time from MyAppPreferences, where the start saves the device id, the mobile
     * and the user type.
     */
    private val prefs get() = Device.app.getSharedPreferences("MyAppPreferences", 0)

    @After
    fun close() = Device.closeAll()

    /** Launches the app on the device [deviceId] and returns the screen that the splash opens. */
    private fun firstScreen(deviceId: String): Intent? {
        Device.setUp(deviceId)
        // Opens the package's launcher intent, as a tap on the app icon does. The result is null
        // if the splash starts nothing.
        return Device.next(Device.open(Device.app.packageManager.getLaunchIntentForPackage(Device.app.packageName)!!))
    }

    @Test
    fun startReachesTheDashboardOfARegisteredDriver() {
        val dashboard = Device.startAs(DRIVER, AppDashboard::class.java)
        assertEquals(DRIVER, prefs.getString("device_id", null))
        assertEquals("09121110001", prefs.getString("mobileNumber", null))
        assertEquals("باری رو - راننده", dashboard.text(R.id.bariro_user))
        assertEquals("علی رضایی", dashboard.text(R.id.tvDriverName))
    }

    @Test
    fun anUnregisteredDeviceChoosesItsUserType() {
        val selectUser = firstScreen("5f1c2a9e7b3d40ff")
        assertEquals(SelectUser::class.java.name, selectUser.screen)
        val screens = mapOf(R.id.driverButtonLayout to EnterMobileActivity::class.java, R.id.companyButtonLayout to EnterMobileActivityComp::class.java,
            R.id.ownerButtonLayout to RegisterSabKala::class.java, R.id.advisorButtonLayout to RegisterMoshaver::class.java)
        val checks = listOf(R.id.checkDriver, R.id.checkCompany, R.id.checkSabKala, R.id.checkMoshaver)
        // SelectUser finishes on each confirm, so it is opened again from the same intent for each
        // of the four user types.
        for ((i, entry) in screens.entries.withIndex()) {
            val screen = Device.open<SelectUser>(selectUser!!)
            // Confirming with nothing chosen starts no screen and shows a toast instead.
            assertNull(screen.tap(R.id.confirmButton))
            assertEquals("لطفاً نوع کاربری را انتخاب کنید.", Steps.toast())
            screen.tap(entry.key)
            // Only the tapped type's check shows. For example, at i = 1 the expected list is GONE,
            // VISIBLE, GONE, GONE.
            assertEquals(checks.map { if (it == checks[i]) View.VISIBLE else View.GONE }, checks.map { screen.findViewById<ImageView>(it).visibility })
            assertEquals(entry.value.name, screen.tap(R.id.confirmButton).screen)
            assertTrue(screen.isFinishing)
        }
        // mapOf keeps insertion order, so the advisor button is tapped last, and its type is the
        // one left saved.
        assertEquals("moshaver", prefs.getString("select_user_type", null))
    }

    @Test
    fun incompleteOrOfflineStartsRouteByWhatTheDeviceKnows() {
        assertEquals(SelectUser::class.java.name, firstScreen("5f1c2a9e7b3d4006").screen)
        // Only the national internet: the probe of www.google.com fails, the app's own servers answer.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "9")
        System.setProperty("http.nonProxyHosts", "*.example")
        try {
            // With cleared preferences and only the app's servers reachable, even the registered
            // DRIVER lands on the user-type choice.
            prefs.edit().clear().commit()
            assertEquals(SelectUser::class.java.name, firstScreen(DRIVER).screen)
            System.clearProperty("https.proxyHost")
            // With outside internet back, DRIVER reaches the dashboard.
            assertEquals(AppDashboard::class.java.name, firstScreen(DRIVER).screen)
            System.setProperty("https.proxyHost", "127.0.0.1")
            // After that start, the same blocked network still leads to the dashboard.
            assertEquals(AppDashboard::class.java.name, firstScreen(DRIVER).screen)
        } finally {
            // The properties are cleared even when an assertion fails, so later tests in the same
            // JVM are not sent through the proxy.
            listOf("https.proxyHost", "https.proxyPort", "http.nonProxyHosts").forEach(System::clearProperty)
        }
    }

    @Test
    fun aNewerVersionForcesTheUpdate() {
        // The version file names version code 9 and an update address, and the splash is expected
        // to treat this as newer than the installed app.
        Steps.post("https://backend.example/update/version.json", "latestVersionCode" to "9", "latestVersionName" to "05.09.01",
            "updateUrl" to "https://backend.example/update/bariro-05.09.01.apk", "releaseNotes" to "نوبت‌دهی جدید")
        Device.setUp(DRIVER)
        val splash = Device.open<SplashActivity>(Device.app.packageManager.getLaunchIntentForPackage(Device.app.packageName)!!)
        assertTrue(Steps.until { Steps.dialog() != null })
        val update = dialogLines()
        assertEquals("به‌روزرسانی اجباری", update.first())
        assertTrue(update.toString(), update.any { "(05.09.01)" in it } && "نوبت‌دهی جدید" in update)
        // Only one visible button leaves no way to skip the update.
        assertEquals(1, Steps.all<Button>(Steps.dialog()!!.window!!.decorView).count { it.isShown })
        Steps.press(DialogInterface.BUTTON_POSITIVE)
        val download = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://backend.example/update/bariro-05.09.01.apk", download.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun permissionsMustBeAcceptedToStart() {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        Device.setUp(DRIVER)
        // Permissions are denied before launch so that the splash has to ask for them.
        shadowOf(Device.app).denyPermissions(*permissions)
        val launcher = Device.app.packageManager.getLaunchIntentForPackage(Device.app.packageName)!!
        // Refused: the app says why and closes (the exit, 3.5 s later, is not let run here).
        Device.open<SplashActivity>(launcher)
        assertEquals("درخواست مجوزهای ضروری", dialogLines().first())
        Steps.press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("برای استفاده از برنامه، پذیرفتن تمام مجوزها الزامی است.", Steps.toast())
        // Next launch: asked again, accepted and granted, the start goes on.
        val splash = Device.open<SplashActivity>(launcher)
        Steps.press(DialogInterface.BUTTON_POSITIVE)
        // The request is read back from the shadow, and the started activity is the system's
        // permission screen.
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).nextStartedActivity.action)
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // The permissions are granted in the shadow before the result is delivered, so that any
        // later check agrees with the result.
        shadowOf(Device.app).grantPermissions(*permissions)
        splash.onRequestPermissionsResult(request.requestCode, permissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        assertEquals(AppDashboard::class.java.name, Device.next(splash).screen)
    }

    @Test
    fun theAdminMessageCountsDownBeforeTheDashboard() {
        // The first start fetches the profile along with the message, and the second start shows
        // the message.
        Device.startAs(UNAPPROVED_COMPANY, AppDashboard::class.java)
        // The message of the user's loading place is fetched with the profile; the next start shows it.
        val message = Device.startAs(UNAPPROVED_COMPANY, AdminMessageActivity::class.java)
        assertEquals("اطلاعیه پایانه کرج", message.text(R.id.tvMessageTitle))
        assertEquals("پایانه بار کرج از شنبه به محل جدید در بلوار امام منتقل می‌شود.", message.text(R.id.tvMessageBody))
        val confirm = message.findViewById<Button>(R.id.btnConfirm)
        assertFalse(confirm.isEnabled)
        assertTrue(confirm.text.startsWith("صبر کنید ("))
        message.onBackPressed()
        // Back does not leave the screen. After 9 s it is still counting down; at 10 s in total
        // the confirm button is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertFalse(message.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(confirm.isEnabled)
        assertEquals(AppDashboard::class.java.name, message.tap(R.id.btnConfirm).screen)
        assertTrue(message.isFinishing)
    }

    @Test
    fun adminMessagesShowAnImageOrAVideo() {
        Device.startAs(HAULING_DRIVER, AppDashboard::class.java)
        val image = Device.startAs(HAULING_DRIVER, AdminMessageActivity::class.java)
        // For an image message, only the image view shows, in the order logo, text, image, video.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.imgLogo, R.id.scrollView, R.id.ivMessageImage, R.id.videoView).map { image.findViewById<View>(it).visibility })

        // The preferences are cleared so that the second start begins without the first driver's
        // saved values.
        prefs.edit().clear().commit()
        Device.startAs(INACTIVE_DRIVER, AppDashboard::class.java)
        val video = Device.startAs(INACTIVE_DRIVER, AdminMessageActivity::class.java)
        val player = shadowOf(video.findViewById<android.widget.VideoView>(R.id.videoView))
        assertEquals("https://backend.example/uploads/admin/nobat.mp4", player.videoURIString)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.imgLogo, R.id.scrollView, R.id.ivMessageImage, R.id.videoView).map { video.findViewById<View>(it).visibility })
        // A video that can't be played gives way to the message's text.
        player.onErrorListener.onError(null, 1, 0)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.scrollView).visibility)
        assertEquals("نوبت‌گیری در سالن بار از این هفته فقط از طریق برنامه انجام می‌شود.", video.text(R.id.tvMessageBody))
    }

    /**
     * Device ids shared with the other login tests; MessagingServiceTest starts as DRIVER.
     */
    companion object {
        const val DRIVER = "5f1c2a9e7b3d4001"
        const val HAULING_DRIVER = "5f1c2a9e7b3d4002"
        const val UNAPPROVED_COMPANY = "5f1c2a9e7b3d4004"
        const val INACTIVE_DRIVER = "5f1c2a9e7b3d4007"
    }
}
