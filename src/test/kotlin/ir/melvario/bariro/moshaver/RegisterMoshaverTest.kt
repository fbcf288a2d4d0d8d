/*
 * Checks that the user-type chooser sends the goods owner to RegisterSabKala and the advisor to
 * RegisterMoshaver, each after tapping a layout and then confirm.
 */
package ir.melvario.bariro.moshaver

import android.content.Intent
import ir.melvario.bariro.Device
import ir.melvario.bariro.Forms.tap
import ir.melvario.bariro.R
import ir.melvario.bariro.login.SelectUser
import ir.melvario.bariro.sabkala.RegisterSabKala
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterMoshaverTest {
    @Test
    fun `the advisor and the goods owner each reach their own registration screen`() {
        val select = Device.startAs("5f1c2a9e7b3d4073", SelectUser::class.java)
        select.tap(R.id.ownerButtonLayout)
        select.tap(R.id.confirmButton)
        assertFalse(Device.open<RegisterSabKala>(Device.next(select)!!).isFinishing)

        // A fresh SelectUser is opened from a plain intent, since the first one has already
        // started its next screen.
        val again = Device.open<SelectUser>(Intent(Device.app, SelectUser::class.java))
        again.tap(R.id.advisorButtonLayout)
        again.tap(R.id.confirmButton)
        assertFalse(Device.open<RegisterMoshaver>(Device.next(again)!!).isFinishing)
    }
}
