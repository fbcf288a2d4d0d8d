/*
 * Shows the activity_register_moshaver layout when the activity is created, with no further logic.
 */
package ir.melvario.bariro.moshaver

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ir.melvario.bariro.R

class RegisterMoshaver : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_moshaver)
    }
}
