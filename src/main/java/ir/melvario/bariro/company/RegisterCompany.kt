/*
 * An Android form screen for registering or editing a transport company's profile. It fills its
 * fields from SharedPreferences and intent extras, then decides which views are editable. That
 * choice depends on an optional list of view names passed in the intent and on a saved company
 * status. On submit it checks only the enabled fields and hands the text values plus any newly
 * picked image URIs to CompanyInfoUpload. A success callback leads to AppDashboard on a fresh
 * task. bindViews must run before any enabling step, because those steps read allViewsMap, which
 * bindViews builds.
 */
package ir.melvario.bariro.company

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide

import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard

/**
 * The activity owns all form state: the view references, the two picked image URIs, and the
 * uploader instance created once in onCreate.
 */
class RegisterCompany : AppCompatActivity() {

    /**
     * Both launchers are registered in setupImagePickers during onCreate, because AndroidX
     * requires registerForActivityResult to be called before the activity reaches the started
     * state.
     */
    private lateinit var nationalIdCardPickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var businessLicensePickerLauncher: ActivityResultLauncher<Intent>

    /**
     * These stay null until the user picks an image; null is passed straight to the uploader, and
     * on submit a null URI is accepted only when the matching stored picture URL is non-empty.
     */
    private var nationalIdCardUri: Uri? = null
    private var businessLicenseUri: Uri? = null

    private lateinit var etCompanyName: EditText
    private lateinit var etCompanyId: EditText
    private lateinit var etCeoFirstName: EditText
    private lateinit var etCeoLastName: EditText
    private lateinit var etCeoNationalId: EditText
    private lateinit var etAddress: EditText
    private lateinit var etCompanyPhone: EditText
    private lateinit var etMobile: EditText
    private lateinit var etRegistrationStatus: EditText

    private lateinit var ivNationalIdCard: ImageView
    private lateinit var ivBusinessLicense: ImageView
    private lateinit var btnSubmit: Button

    private lateinit var prefs: SharedPreferences
    private lateinit var companyInfoUploader: CompanyInfoUpload

    // Maps each view's string id to the view, for enabling fields by name
    private lateinit var allViewsMap: Map<String, View>

    companion object {
        // The extra holds an ArrayList<String> whose entries are keys of allViewsMap, such as
        // "etAddress" or "btnSubmit".
        private const val EXTRA_EDITABLE_FIELD_IDS = "EXTRA_EDITABLE_FIELD_IDS"

        @JvmStatic
        fun startWithEditableFields(context: Context, vararg editableFieldIds: String) {
            val intent = Intent(context, RegisterCompany::class.java)
            intent.putStringArrayListExtra(EXTRA_EDITABLE_FIELD_IDS, ArrayList(editableFieldIds.toList()))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_company)

        // The user type defaults to "company" when the key is absent, so a missing value still
        // produces the transport-company status line below.
        prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val selectedUserType = prefs.getString("select_user_type", "company")
        companyInfoUploader = CompanyInfoUpload(this)

        // Every stored preference entry, key and value, is written to logcat under the PrefsDebug
        // tag.
        Log.d("PrefsDebug", "======= محتوای SharedPreferences =======")
        Log.d("PrefsDebug", "نام فایل: MyAppPreferences")
        val allEntries = prefs.all
        for ((key, value) in allEntries) {
            Log.d("PrefsDebug", "$key: $value")
        }
        Log.d("PrefsDebug", "======================================")

        // The order matters: bindViews fills allViewsMap, and setupClickListeners runs before
        // setAllFieldsEditable. setOnClickListener marks a view clickable, and the later
        // setViewEditable call can then turn clickability back off.
        bindViews()
        setupImagePickers()
        setupClickListeners()

        // Everything starts locked except etMobile and etRegistrationStatus, which are skipped
        // here and handled explicitly further down; the branches below only re-enable views.
        setAllFieldsEditable(false)

        val receivedEditableFieldStringIds = intent.getStringArrayListExtra(EXTRA_EDITABLE_FIELD_IDS)

        // Mobile number precedence: the intent extra, then the stored "mobileNumber", then a
        // placeholder text; populateFormWithSavedData may overwrite it again with the stored
        // company phone.
        var mobileNumberFromIntent = intent.getStringExtra("mobileNumberFromVerify")
        if (mobileNumberFromIntent == null) {
            mobileNumberFromIntent = prefs.getString("mobileNumber", "ثبت نشده")
        }
        etMobile.setText(mobileNumberFromIntent)

        // Any user type other than the four listed values gets the generic fallback text.
        val userTypeText = when (selectedUserType) {
            "driver" -> "در حال تکمیل پروفایل به عنوان (راننده) هستید"
            "moshaver" -> "در حال تکمیل پروفایل به عنوان (مشاور بار) هستید"
            "owner" -> "در حال تکمیل پروفایل به عنوان (صاحب کالا) هستید"
            "company" -> "در حال تکمیل پروفایل به عنوان (شرکت حمل و نقل) هستید"
            else -> "نوع کاربر نامشخص"
        }
        etRegistrationStatus.setText(userTypeText)

        val companyStatusFromPrefs = prefs.getString("data_app_company_user_company_status", null)
        Log.d("RegisterCompany", "Company Status from prefs: $companyStatusFromPrefs")

        // Only the three exact strings "0", "1" and "-1" load saved data. Any other non-null value
        // leaves the fields empty but still counts as non-null in the editability checks below.
        if (companyStatusFromPrefs != null && (companyStatusFromPrefs == "0" || companyStatusFromPrefs == "1" || companyStatusFromPrefs == "-1")) {
            Log.d("RegisterCompany", "Status is $companyStatusFromPrefs, populating form.")
            populateFormWithSavedData()
        } else if (companyStatusFromPrefs == null) {
            Log.d("RegisterCompany", "Status is null, new registration.")
        } else {
            Log.d("RegisterCompany", "Status is unexpected: $companyStatusFromPrefs. Treating as new registration.")
        }

        // There are three cases. If an extra list is present, exactly those views plus etCompanyId
        // are enabled. If there is no extra and no saved status, the default list for a new
        // registration is enabled, including both images and submit. Otherwise every view stays
        // read-only.
        if (receivedEditableFieldStringIds != null) {
            setSpecificFieldsEditableByStringId(receivedEditableFieldStringIds, true)
            setViewEditable(etCompanyId, true)
        } else if (companyStatusFromPrefs == null) {
            val defaultEditableFields = listOf(
                "etCompanyName", "etCeoFirstName", "etCeoLastName", "etCompanyId",
                "etCeoNationalId", "etAddress", "etCompanyPhone",
                "ivNationalIdCard", "ivBusinessLicense", "btnSubmit"
            )
            setSpecificFieldsEditableByStringId(defaultEditableFields, true)
        }

        // Unless the caller named them, etMobile and etRegistrationStatus stay locked. Example: a
        // saved status "1" with no extra list gives false || false, so etCompanyId is disabled as
        // well.
        if (receivedEditableFieldStringIds == null || !receivedEditableFieldStringIds.contains("etMobile")) {
            setViewEditable(etMobile, false)
            setViewEditable(etCompanyId, companyStatusFromPrefs == null || receivedEditableFieldStringIds != null)
        }
        if (receivedEditableFieldStringIds == null || !receivedEditableFieldStringIds.contains("etRegistrationStatus")) {
            setViewEditable(etRegistrationStatus, false)
        }
        // This repeats the new-registration rule, so etCompanyId ends up enabled whenever there is
        // no saved status, whatever the earlier steps did.
        if (companyStatusFromPrefs == null) {
            setViewEditable(etCompanyId, true)
        }
    }

    /**
     * The phone falls back to whatever etMobile already shows when its key is missing; all other
     * text fields fall back to empty. The image URLs are only displayed and are not stored in the
     * URI fields, so the submit check relies on these same preference keys.
     */
    private fun populateFormWithSavedData() {
        Log.d("RegisterCompany", "Populating form with saved data...")
        etMobile.setText(prefs.getString("data_app_company_user_phone", etMobile.text.toString()))
        etCompanyName.setText(prefs.getString("data_app_company_user_company_name", ""))
        etCeoFirstName.setText(prefs.getString("data_app_company_user_owner_name", ""))
        etCeoLastName.setText(prefs.getString("data_app_company_user_owner_family", ""))
        etCeoNationalId.setText(prefs.getString("data_app_company_user_code_meli", ""))
        etAddress.setText(prefs.getString("data_app_company_user_company_adres", ""))
        etCompanyPhone.setText(prefs.getString("data_app_company_user_company_phone", ""))
        etCompanyId.setText(prefs.getString("data_app_company_user_company_id", ""))

        // Glide is called only for a non-empty URL; a null or empty value leaves the ImageView's
        // layout image in place.
        val nationalIdCardUrl = prefs.getString("data_app_company_user_pic_card_meli_addres", null)
        if (nationalIdCardUrl != null) {
            if (nationalIdCardUrl.isNotEmpty()) {
                Log.d("RegisterCompany", "Loading National ID Card from URL: $nationalIdCardUrl")
                Glide.with(this).load(nationalIdCardUrl).into(ivNationalIdCard)
            } else {
                Log.d("RegisterCompany", "National ID Card URL is empty in SharedPreferences.")
            }
        } else {
            Log.d("RegisterCompany", "National ID Card URL key ('data_app_company_user_pic_card_meli_addres') not found or is null.")
        }

        val businessLicenseUrl = prefs.getString("data_app_company_user_pic_javaz_addres", null)
        if (businessLicenseUrl != null) {
            if (businessLicenseUrl.isNotEmpty()) {
                Log.d("RegisterCompany", "Loading Business License from URL: $businessLicenseUrl")
                Glide.with(this).load(businessLicenseUrl).into(ivBusinessLicense)
            } else {
                Log.d("RegisterCompany", "Business License URL is empty in SharedPreferences.")
            }
        } else {
            Log.d("RegisterCompany", "Business License URL key ('data_app_company_user_pic_javaz_addres') not found or is null.")
        }
    }

    /**
     * Each map key below matches its R.id name. Those keys are the vocabulary callers must use in
     * the editable-fields extra.
     */
    private fun bindViews() {
        etMobile = findViewById(R.id.etMobile)
        etRegistrationStatus = findViewById(R.id.etRegistrationStatus)
        etCompanyName = findViewById(R.id.etCompanyName)
        etCompanyId = findViewById(R.id.etCompanyId)
        etCeoFirstName = findViewById(R.id.etCeoFirstName)
        etCeoLastName = findViewById(R.id.etCeoLastName)
        etCeoNationalId = findViewById(R.id.etCeoNationalId)
        etAddress = findViewById(R.id.etAddress)
        etCompanyPhone = findViewById(R.id.etCompanyPhone)
        ivNationalIdCard = findViewById(R.id.ivNationalIdCard)
        ivBusinessLicense = findViewById(R.id.ivBusinessLicense)
        btnSubmit = findViewById(R.id.btnSubmit)

        // A view left out of this map can neither be enabled by name nor be locked by
        // setAllFieldsEditable.
        allViewsMap = mapOf(
            "etMobile" to etMobile,
            "etRegistrationStatus" to etRegistrationStatus,
            "etCompanyName" to etCompanyName,
            "etCompanyId" to etCompanyId,
            "etCeoFirstName" to etCeoFirstName,
            "etCeoLastName" to etCeoLastName,
            "etCeoNationalId" to etCeoNationalId,
            "etAddress" to etAddress,
            "etCompanyPhone" to etCompanyPhone,
            "ivNationalIdCard" to ivNationalIdCard,
            "ivBusinessLicense" to ivBusinessLicense,
            "btnSubmit" to btnSubmit
        )
    }

    /**
     * Both launchers act only on RESULT_OK with a non-null data URI; a cancelled pick keeps the
     * previous URI and preview unchanged.
     */
    private fun setupImagePickers() {
        nationalIdCardPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.data?.let { uri ->
                    this.nationalIdCardUri = uri
                    ivNationalIdCard.setImageURI(uri)
                    Toast.makeText(this, "تصویر کارت ملی انتخاب شد", Toast.LENGTH_SHORT).show()
                }
            }
        }

        businessLicensePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.data?.let { uri ->
                    this.businessLicenseUri = uri
                    ivBusinessLicense.setImageURI(uri)
                    Toast.makeText(this, "تصویر مجوز فعالیت انتخاب شد", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The picker is the system ACTION_PICK chooser over external-storage images, and its result
     * returns to the launcher passed in.
     */
    private fun openGalleryForImage(launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        launcher.launch(intent)
    }

    private fun setupClickListeners() {
        // The isEnabled guard means a locked image keeps its current picture even if a click
        // reaches the listener.
        ivNationalIdCard.setOnClickListener { if (it.isEnabled) openGalleryForImage(nationalIdCardPickerLauncher) }
        ivBusinessLicense.setOnClickListener { if (it.isEnabled) openGalleryForImage(businessLicensePickerLauncher) }
        // The button disables itself before uploading to block a second submission. Every early
        // return and the failure callback turn it back on.
        btnSubmit.setOnClickListener {
            if (it.isEnabled) {
                btnSubmit.isEnabled = false
                performCompanyInfoUpload()
            }
        }
    }

    /**
     * Only EditText views are dimmed to 0.7 alpha and lose focus and cursor; ImageView and Button
     * only toggle enabled and clickable.
     */
    private fun setViewEditable(view: View, isEditable: Boolean) {
        view.isEnabled = isEditable
        view.isClickable = isEditable

        if (view is EditText) {
            view.isFocusable = isEditable
            view.isFocusableInTouchMode = isEditable
            view.isCursorVisible = isEditable
            if (isEditable) {
                view.alpha = 1.0f
            } else {
                view.alpha = 0.7f
            }
        }
    }

    /**
     * The two excluded fields are matched by resource id, not by map key.
     */
    private fun setAllFieldsEditable(isEditable: Boolean) {
        for (view in allViewsMap.values) {
            if (view.id != R.id.etMobile && view.id != R.id.etRegistrationStatus) {
                setViewEditable(view, isEditable)
            }
        }
    }

    /**
     * Unknown names are skipped silently, so a mistyped id in the extra list has no effect.
     */
    private fun setSpecificFieldsEditableByStringId(fieldStringIds: List<String>, isEditable: Boolean) {
        for (stringId in fieldStringIds) {
            allViewsMap[stringId]?.let { view ->
                setViewEditable(view, isEditable)
            }
        }
    }

    /**
     * Only enabled fields are required, but all eight values are sent. Example: with etAddress
     * disabled and empty, validation passes and an empty address is uploaded.
     */
    private fun performCompanyInfoUpload() {
        val phone = etMobile.text.toString().trim()
        val companyName = etCompanyName.text.toString().trim()
        val ownerName = etCeoFirstName.text.toString().trim()
        val ownerFamily = etCeoLastName.text.toString().trim()
        val codeMeli = etCeoNationalId.text.toString().trim()
        val companyAddress = etAddress.text.toString().trim()
        val companyPhone = etCompanyPhone.text.toString().trim()
        val companyId = etCompanyId.text.toString().trim()

        var allRequiredFieldsFilled = true
        if (etCompanyName.isEnabled && companyName.isEmpty()) allRequiredFieldsFilled = false
        if (etCeoFirstName.isEnabled && ownerName.isEmpty()) allRequiredFieldsFilled = false
        if (etCeoLastName.isEnabled && ownerFamily.isEmpty()) allRequiredFieldsFilled = false
        if (etCeoNationalId.isEnabled && codeMeli.isEmpty()) allRequiredFieldsFilled = false
        if (etAddress.isEnabled && companyAddress.isEmpty()) allRequiredFieldsFilled = false
        if (etCompanyPhone.isEnabled && companyPhone.isEmpty()) allRequiredFieldsFilled = false
        if (etCompanyId.isEnabled && companyId.isEmpty()) allRequiredFieldsFilled = false

        if (!allRequiredFieldsFilled) {
            Toast.makeText(this, "لطفاً تمام فیلدهای متنی فعال را پر کنید.", Toast.LENGTH_LONG).show()
            btnSubmit.isEnabled = true
            return
        }

        // A missing new pick is acceptable only when the image view is locked or a previously
        // stored URL exists; in that case the null URI is forwarded as is.
        if (ivNationalIdCard.isEnabled && nationalIdCardUri == null) {
            val existingNationalIdUrl = prefs.getString("data_app_company_user_pic_card_meli_addres", null)
            if (existingNationalIdUrl.isNullOrEmpty()) {
                Toast.makeText(this, "لطفاً تصویر کارت ملی را انتخاب کنید.", Toast.LENGTH_LONG).show()
                btnSubmit.isEnabled = true
                return
            }
        }
        if (ivBusinessLicense.isEnabled && businessLicenseUri == null) {
            val existingBusinessLicenseUrl = prefs.getString("data_app_company_user_pic_javaz_addres", null)
            if (existingBusinessLicenseUrl.isNullOrEmpty()) {
                Toast.makeText(this, "لطفاً تصویر جواز کسب را انتخاب کنید.", Toast.LENGTH_LONG).show()
                btnSubmit.isEnabled = true
                return
            }
        }

        Toast.makeText(this, "در حال ارسال اطلاعات...", Toast.LENGTH_SHORT).show()

        // A missing status key is sent as -1.
        val currentCompanyStatus = prefs.getString("data_app_company_user_company_status", "-1")!!.toInt()

        companyInfoUploader.uploadCompanyInfo(
            phone,
            companyName,
            ownerName,
            ownerFamily,
            companyId,
            codeMeli,
            companyAddress,
            companyPhone,
            nationalIdCardUri,
            businessLicenseUri,
            currentCompanyStatus,
            object : CompanyInfoUpload.UploadCallback {
                // Both callbacks switch to the main thread with runOnUiThread before touching
                // toasts or the button.
                override fun onSuccess(response: String) {
                    runOnUiThread {
                        try {
                            Toast.makeText(this@RegisterCompany, "اطلاعات با موفقیت ثبت/ویرایش شد", Toast.LENGTH_SHORT).show()
                            // Navigation waits one second after the success toast. NEW_TASK
                            // together with CLEAR_TASK removes this form from the back stack, so
                            // Back does not return to it.
                            Handler(Looper.getMainLooper()).postDelayed({
                                val intent = Intent(this@RegisterCompany, AppDashboard::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                                finish()
                            }, 1000)
                        } catch (e: Exception) {
                            // If anything in the success path throws, the user stays on the form
                            // with submit enabled again.
                            Log.e("UploadSuccess", "Error handling success", e)
                            btnSubmit.isEnabled = true
                        }
                    }
                }

                // The error string from the uploader is shown as is after a fixed prefix, and the
                // form stays editable for another attempt.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@RegisterCompany, "خطا: $error", Toast.LENGTH_LONG).show()
                        btnSubmit.isEnabled = true
                    }
                }
            }
        )
    }
}
