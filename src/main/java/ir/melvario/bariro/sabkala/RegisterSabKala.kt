package ir.melvario.bariro.sabkala

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ir.melvario.bariro.R

class RegisterSabKala : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_sab_kala)
    }
}
