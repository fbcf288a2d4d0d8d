/*
 * Calls MyFirebaseMessagingService directly, built by Robolectric, with new tokens and
 * RemoteMessage bundles. It then checks the stored preference, the FCM_TOKEN log tag and the
 * notifications posted through the shadow NotificationManager. The first test starts a registered
 * driver first. That test expects the token to be stored and sent, and a notification message to
 * show its title and body with a tap that opens SplashActivity. The second test runs with no
 * start, so the token cannot be sent. In that test only messages holding both a title and a body
 * produce a notification, whether the fields come under the gcm.n. keys or the plain title and
 * body keys.
 */
package ir.melvario.bariro.login

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import ir.melvario.bariro.Device
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dashboard.AppDashboard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The push-message service, called as the host calls it: a new token, a message. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    /**
     * Read afresh on each access, so it always reflects the notifications posted so far.
     */
    private val notifications get() = shadowOf(Device.app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Every field goes into the bundle as a string, the same shape the host delivers.
     */
    private fun message(vararg fields: Pair<String, String>) = RemoteMessage(Bundle().apply { fields.forEach { (k, v) -> putString(k, v) } })

    private fun tokenLogs() = ShadowLog.getLogsForTag("FCM_TOKEN").map { it.msg }

    @After
    fun close() = Device.closeAll()

    @Test
    fun aNewTokenReachesTheServerAndAMessageOpensTheApp() {
        // The start stores the device's id first, which the token send below depends on.
        Device.startAs(StartTest.DRIVER, AppDashboard::class.java)
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-of-this-device")
        assertEquals("token-of-this-device", Device.app.getSharedPreferences("MyAppPreferences", 0).getString("fcm_token", null))
        // The send runs in the background, so the test waits for its success line in the log.
        assertTrue(Steps.until { "توکن جدید با موفقیت به صورت فوری به سرور ارسال شد." in tokenLogs() })

        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "بار جدید", "gcm.n.body" to "یک بار به مقصد مشهد ثبت شد."))
        val shown = notifications.single()
        assertEquals("بار جدید", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("یک بار به مقصد مشهد ثبت شد.", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        // FLAG_CLEAR_TOP is tested as a bit, so other flags on the tap intent do not matter.
        assertTrue(tap.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun aMessageIsShownOnlyWithTitleAndBodyAndATokenOnlyForAKnownDevice() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-before-start")
        // With no start, no device id is stored, and the log says so instead of reporting a send.
        assertTrue("DeviceId برای ارسال فوری توکن یافت نشد." in tokenLogs())

        service.onMessageReceived(message("title" to "اطلاعیه"))
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.body" to "بدون عنوان"))
        // One message has no body and the other no title, so neither is shown.
        assertEquals(0, notifications.size)
        service.onMessageReceived(message("title" to "اطلاعیه", "body" to "سامانه امشب در دسترس نیست."))
        assertEquals("سامانه امشب در دسترس نیست.", notifications.single().extras.getString(NotificationCompat.EXTRA_TEXT))
    }
}
