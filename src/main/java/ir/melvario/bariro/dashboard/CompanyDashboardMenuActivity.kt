/*
 * Shows the company dashboard menu. onCreate wires the exit and profile buttons, then setupViews
 * fills placeholder statistics and labels from SharedPreferences. The profile button reads the
 * stored company status and opens RegisterCompany with a list of field names that depends on that
 * status. Both methods read the same MyAppPreferences file, so they depend on values stored there
 * earlier.
 */
package ir.melvario.bariro.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ir.melvario.bariro.R
import ir.melvario.bariro.company.RegisterCompany
import ir.melvario.bariro.databinding.ActivityCompanyDashboardMenuBinding

class CompanyDashboardMenuActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCompanyDashboardMenuBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
      binding = ActivityCompanyDashboardMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Exit goes back to AppDashboard by starting it and finishing this screen, rather than
        // relying on the back stack.
        binding.btnexit.setOnClickListener {

            val intent = Intent(this, AppDashboard::class.java)
            startActivity(intent)
            finish()
        }

        binding.btncompanyProfile.setOnClickListener {
            handleServerResponse() // فراخوانی متد
        }
        setupViews()

    }   private fun handleServerResponse() {
        val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // With the empty-string default, a missing status matches no branch below, so the button
        // only shows an empty toast.
        val companyStatus = sharedPreferences.getString("data_app_company_user_company_status", "")

        // The raw status code is shown on every tap, before branching.
        Toast.makeText(this,companyStatus, Toast.LENGTH_SHORT).show()

        // باز کردن RegisterCompany با فیلدهای قابل ویرایش مشخص بر اساس وضعیت شرکت
        companyStatus?.let { status ->

            when (status) {
                "0" -> { // فقط فیلدهای خاصی قابل ویرایش
                    // Status 0 passes six names, including etCeoNationalId, etAddress and
                    // etCompanyPhone, but not etCompanyName or the CEO name fields.
                    RegisterCompany.startWithEditableFields(
                        this,
                        "etCeoNationalId",
                        "ivNationalIdCard",
                        "ivBusinessLicense",
                        "etAddress",
                        "etCompanyPhone",
                        "btnSubmit"
                    )
                }
                "1" -> {
                    // Status 1 passes no field names.
                    RegisterCompany.startWithEditableFields(this)
                }
                "-1" -> { // فقط فیلدهای خاصی قابل ویرایش
                    // Status -1 passes nine names: the six from status 0 plus etCompanyName,
                    // etCeoFirstName and etCeoLastName. Any other status opens nothing.
                    RegisterCompany.startWithEditableFields(
                        this,
                        "etCompanyName" ,
                        "etCeoFirstName",
                        "etCeoLastName",
                        "etCeoNationalId",
                        "etAddress",
                        "etCompanyPhone",
                        "ivNationalIdCard",
                        "ivBusinessLicense",
                        "btnSubmit"
                    )
                }



            }
        }
    }

    private fun setupViews() {
        // All six statistic values get the same placeholder text and the rating a fixed 1.25.
        // Nothing in this class replaces them later.
        binding.todayShippedValue.text = "درحال بروز رسانی"
        binding.inTransitValue.text = "درحال بروز رسانی"
        binding.weeklyShippedValue.text = "درحال بروز رسانی"
        binding.monthlyShippedValue.text = "درحال بروز رسانی"
        binding.yearlyShippedValue.text = "درحال بروز رسانی"
        binding.totalShippedValue.text = "درحال بروز رسانی"
        binding.companyRatingBar.rating = 1.25f


        // دریافت داده‌ها از SharedPreferences
        val sharedPreferences = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        // Unknown or missing user types fall to the else label, so the header always has a suffix
        // after the dash.
        val selectedUserType = sharedPreferences.getString("data_check_user_profile_type", "")
        val companyName = sharedPreferences.getString("data_app_company_user_company_name", "نام وارد نشده")

        // تنظیم نوع کاربر
        val userTypeText = when (selectedUserType) {
            "driver" -> "راننده"
            "moshaver" -> "مشاور بار"
            "owner" -> "صاحب کالا"
            "company" -> "شرکت حمل و نقل"
            else -> "نامشخص"
        }

        val bariroUserTextView = findViewById<TextView>(R.id.bariRoLabelTextView)
        bariroUserTextView.text = "باری رو - $userTypeText"
        val barironameTextView = findViewById<TextView>(R.id.companyNameTextView)
        barironameTextView.text = companyName



    }
}
