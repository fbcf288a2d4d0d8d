/*
 * Lets the user pick one of four account kinds by tapping a tile, marks only that tile with a
 * check image, and stores the choice in shared preferences under "select_user_type". The confirm
 * button then opens the screen matching the stored field and finishes this activity. Until a tile
 * is tapped the field is null and confirm only shows a toast, so nothing is launched without a
 * choice.
 */
package ir.melvario.bariro.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ir.melvario.bariro.R
import ir.melvario.bariro.company.EnterMobileActivityComp
import ir.melvario.bariro.driver.EnterMobileActivity
import ir.melvario.bariro.moshaver.RegisterMoshaver
import ir.melvario.bariro.sabkala.RegisterSabKala

class SelectUser : AppCompatActivity() {

    /**
     * Holds "driver", "company", "sabkala" or "moshaver" after a tap and is set only in
     * selectUserType; it is not saved in the instance state bundle, so it starts as null each time
     * onCreate runs.
     */
    private var selectedUserType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_user)

        val driverButton: View = findViewById(R.id.driverButtonLayout)
        val companyButton: View = findViewById(R.id.companyButtonLayout)
        val ownerButton: View = findViewById(R.id.ownerButtonLayout)
        val advisorButton: View = findViewById(R.id.advisorButtonLayout)
        val confirmButton: Button = findViewById(R.id.confirmButton)

        driverButton.setOnClickListener {
            selectUserType("driver")
        }
        companyButton.setOnClickListener {
            selectUserType("company")
        }
        ownerButton.setOnClickListener {
            selectUserType("sabkala")
        }
        advisorButton.setOnClickListener {
            selectUserType("moshaver")
        }
        // These keys must match the strings passed to selectUserType; any other value, null
        // included, falls through to the toast.
        confirmButton.setOnClickListener {
            when (selectedUserType) {
                "driver" -> {
                    goToRegisterDriverActivity()
                }
                "moshaver" -> {
                    goToRegisterMoshaverActivity()
                }
                "company" ->{
                    goToRegisterCompanyActivity()
                }
                "sabkala" -> {
                    goToRegisterSabKalaActivity()
                }
                else -> {
                    Toast.makeText(this, "لطفاً نوع کاربری را انتخاب کنید.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }


    private fun selectUserType(userType: String) {
        // All four checks are hidden first, so after any tap exactly one is visible, even when the
        // user switches from one tile to another.
        findViewById<ImageView>(R.id.checkDriver).visibility = View.GONE
        findViewById<ImageView>(R.id.checkCompany).visibility = View.GONE
        findViewById<ImageView>(R.id.checkSabKala).visibility = View.GONE
        findViewById<ImageView>(R.id.checkMoshaver).visibility = View.GONE

        when (userType) {
            "driver" -> findViewById<ImageView>(R.id.checkDriver).visibility = View.VISIBLE
            "moshaver" -> findViewById<ImageView>(R.id.checkMoshaver).visibility = View.VISIBLE
            "company" -> findViewById<ImageView>(R.id.checkCompany).visibility = View.VISIBLE
            "sabkala" -> findViewById<ImageView>(R.id.checkSabKala).visibility = View.VISIBLE
        }

        selectedUserType = userType


        // ذخیره کردن نوع کاربر در SharedPreferences
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // apply writes to disk in the background but updates the in-memory copy at once, so the
        // read just below already sees the new value.
        prefs.edit().putString("select_user_type", selectedUserType).apply()

        // خواندن مقدار از SharedPreferences برای بررسی
        val savedUserType = prefs.getString("select_user_type", "مقداری ذخیره نشده")
        Log.d("PrefsDebug", "مقدار ذخیره‌شده: $savedUserType")
    }

    /**
     * Each navigation method calls finish after starting its target, so pressing back on the next
     * screen does not return to this picker.
     */
    private fun goToRegisterDriverActivity() {
        val intent = Intent(this, EnterMobileActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun goToRegisterCompanyActivity() {
        val intent = Intent(this, EnterMobileActivityComp::class.java)
        startActivity(intent)
        finish()
    }

    private fun goToRegisterSabKalaActivity() {
        val intent = Intent(this, RegisterSabKala::class.java)
        startActivity(intent)
        finish()
    }

    private fun goToRegisterMoshaverActivity() {
        val intent = Intent(this, RegisterMoshaver::class.java)
        startActivity(intent)
        finish()
    }
}
