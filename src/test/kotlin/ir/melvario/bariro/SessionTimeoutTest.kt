/*
 * Checks that resuming a screen left for over twelve hours ends the session. leaveFor moves the
 * stored pause time back, and the dashboard must stay at 719 minutes but restart at the splash at
 * 721.
 */
package ir.melvario.bariro

import android.content.Intent
import ir.melvario.bariro.dashboard.AppDashboard
import ir.melvario.bariro.login.SplashActivity
import ir.melvario.bariro.login.StartTest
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
class SessionTimeoutTest {
    @After
    fun close() = Device.closeAll()

    @Test
    fun aScreenLeftForMoreThanTwelveHoursReturnsToTheSplash() {
        val dashboard = Device.startAs(StartTest.DRIVER, AppDashboard::class.java)
        val screen = Device.opened.last()
        val session = Device.app.getSharedPreferences("SessionPrefs", 0)
        /** The user leaves the screen and comes back after [minutes]. */
        fun leaveFor(minutes: Long) {
            screen.pause()
            // Moves paused_timestamp back by the given minutes in milliseconds, reading 0 if
            // nothing is stored: 719 minutes is 43,140,000 ms. commit writes synchronously, so the
            // resume that follows reads the new value.
            session.edit().putLong("paused_timestamp", session.getLong("paused_timestamp", 0) - minutes * 60_000).commit()
            screen.resume()
        }
        leaveFor(12 * 60 - 1)
        assertNull(shadowOf(dashboard).nextStartedActivity)
        assertFalse(dashboard.isFinishing)

        leaveFor(12 * 60 + 1)
        // Robolectric removes a started intent once it is read, so this sees only what the second
        // resume started.
        val splash = shadowOf(dashboard).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        // Together the two flags start the splash in a fresh task, so no earlier screen stays
        // beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.flags)
        assertEquals("نشست شما منقضی شده است، لطفاً دوباره وارد شوید.", Steps.toast())
        assertTrue(dashboard.isFinishing)
    }
}
