/*
 * Shows a driver profile stored in SharedPreferences in a form where every input starts locked,
 * and unlocks only the fields named in the launching intent. onCreate runs initializeViews to fill
 * the views and load the images, then disableAllFields, then enableEditableFieldsBasedOnIntent.
 * After that it restores any images picked before the activity was recreated, so they replace the
 * stored ones. Tapping an unlocked image goes through openGalleryForImage, then the permission
 * launcher if needed, then the picker launcher, which records the Uri in selectedImageUris under a
 * fixed key. uploadDataToServer gathers the phone, the unlocked non-blank fields and the images of
 * unlocked views, and hands them to ProfileUpdateHelper.
 */
package ir.melvario.bariro.driver

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import ir.melvario.bariro.R

/**
 * Screen for editing selected parts of a driver profile. Which parts are editable is decided at
 * start from the intent, so the same layout serves several editing flows.
 */
class RegisterDriverEdite : AppCompatActivity() {
    private lateinit var firstname: EditText

    private lateinit var btnUploadAll: Button
    private lateinit var lastname: EditText
    private lateinit var fathername: EditText
    private lateinit var birthday: EditText
    private lateinit var ostan: Spinner
    private lateinit var city: Spinner
    private lateinit var melicode: EditText
    private lateinit var hoshmandNumber: EditText
    private lateinit var datecardsalamat: EditText
    private lateinit var mobileEditText: EditText
    /**
     * Read-only display of a user type label derived from a stored preference; no field constant
     * unlocks it.
     */
    private lateinit var driverTypeEditText: EditText
    /**
     * Each of the four image views is paired with a key in selectedImageUris: profilePic with
     * profile_pic, cardmeli with meli_card_pic, cardhoshmand with hoshmand_card_pic, and
     * cardsalamat with salamat_card_pic.
     */
    private lateinit var profilePic: ImageView
    private lateinit var cardmeli: ImageView
    private lateinit var cardhoshmand: ImageView
    private lateinit var cardsalamat: ImageView

    /**
     * The status radio buttons are toggled only through their clickable flag, never through
     * setViewEnabled. uploadDataToServer tests that same flag to decide whether to send the
     * status.
     */
    private lateinit var driverStatusRadioGroup: RadioGroup
    private lateinit var driverActiveRadioButton: RadioButton
    private lateinit var driverInactiveRadioButton: RadioButton

    private lateinit var vehicleStatusRadioGroup: RadioGroup
    private lateinit var vehicleActiveRadioButton: RadioButton
    private lateinit var vehicleInactiveRadioButton: RadioButton

    /**
     * Assigned in initializeViews. uploadDataToServer reads it again for the province and city
     * ids, so it must not be used before initializeViews runs.
     */
    lateinit var sharedPref: SharedPreferences

    private lateinit var datePickerDriver: PersianDatePickerDriver

    /**
     * Created in onCreate before any view work; uploadDataToServer hands the actual sending to it.
     */
    private lateinit var profileUpdateHelper: ProfileUpdateHelper
    /**
     * Holds the images picked in this session, under the four image keys. The picker callback and
     * the state restore write it, onSaveInstanceState saves it, and uploadDataToServer filters it
     * by view enablement before sending.
     */
    val selectedImageUris = mutableMapOf<String, Uri>()

    /**
     * Resource id of the image view whose tap started the current pick, or -1 when there is none.
     * The picker result carries only a Uri, so this must be set before launching the picker; it is
     * kept across recreation through the saved state.
     */
    private var currentSelectedImageViewId: Int = -1

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the result API requires.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // A null Uri, as when the user backs out of the picker, skips everything. An id
                // outside the four known views yields no key, and the image is dropped.
                val currentImageKey = when (currentSelectedImageViewId) {
                    R.id.healthCardImageView -> "salamat_card_pic"
                    R.id.hoshmandImageView -> "hoshmand_card_pic"
                    R.id.img_profile -> "profile_pic"
                    R.id.nationalCardFrontImageView -> "meli_card_pic"
                    else -> null
                }

                currentImageKey?.let { key ->
                    selectedImageUris[key] = uri
                    // Shows the picked image at once; the profile image is circle-cropped, as
                    // initializeViews loads it.
                    when (currentSelectedImageViewId) {
                        R.id.healthCardImageView -> Glide.with(this).load(uri).into(cardsalamat)
                        R.id.hoshmandImageView -> Glide.with(this).load(uri).into(cardhoshmand)
                        R.id.img_profile -> Glide.with(this).load(uri).circleCrop().into(profilePic)
                        R.id.nationalCardFrontImageView -> Glide.with(this).load(uri).into(cardmeli)
                    }
                }
            }
        }

    /**
     * Reached only below API 33, from openGalleryForImage or the rationale dialog. On grant it
     * opens the picker directly and relies on currentSelectedImageViewId, which the tap has
     * already set.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                pickImageLauncher.launch("image/*")
            } else {
                Toast.makeText(this, "دسترسی به گالری رد شد", Toast.LENGTH_SHORT).show()
            }
        }

    companion object {
        /**
         * Intent extra holding a String array of the field constants below.
         */
        private const val EXTRA_EDITABLE_FIELDS = "editable_fields"

        /**
         * Names accepted by enableEditableFieldsBasedOnIntent. Any other string matches no branch
         * of its when, but it still counts towards enabling the upload button.
         */
        const val FIELD_FIRSTNAME = "firstname"
        const val FIELD_LASTNAME = "lastname"
        const val FIELD_FATHERNAME = "fathername"
        const val FIELD_BIRTHDAY = "birthday"
        const val FIELD_OSTAN = "ostan"
        const val FIELD_CITY = "city"
        const val FIELD_MELICODE = "melicode"
        const val FIELD_HOSHMAND_NUMBER = "hoshmandNumber"
        const val FIELD_DATE_CARD_SALAMAT = "datecardsalamat"
        const val FIELD_DRIVER_STATUS = "driverStatus"
        const val FIELD_VEHICLE_STATUS = "vehicleStatus"
        const val FIELD_PROFILE_PIC = "profilePic"
        const val FIELD_CARD_MELI_PIC = "cardMeliPic"
        const val FIELD_CARD_HOSHMAND_PIC = "cardHoshmandPic"
        const val FIELD_CARD_SALAMAT_PIC = "cardSalamatPic"


        /**
         * Starts the screen with the given fields unlocked. For example,
         * startWithEditableFields(ctx, FIELD_OSTAN, FIELD_CITY) stores a two-element array that
         * onCreate reads back, which unlocks only the two spinners. With no fields the array is
         * empty and everything stays locked.
         */
        fun startWithEditableFields(context: Context, vararg editableFields: String) {
            val intent = Intent(context, RegisterDriverEdite::class.java)
            // The vararg arrives as a String array, so putExtra stores it as a string-array extra,
            // the type getStringArrayExtra reads.
            intent.putExtra(EXTRA_EDITABLE_FIELDS, editableFields)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_driver_edite)

        profileUpdateHelper = ProfileUpdateHelper(this)

        // Order matters: views are found and filled first, then everything is locked, then only
        // the requested fields are unlocked.
        try {
            initializeViews()
            disableAllFields()
            // Null when the activity was started without the extra, for example by a plain Intent
            // rather than startWithEditableFields.
            val fieldsToEdit = intent.getStringArrayExtra(EXTRA_EDITABLE_FIELDS)
            if (!fieldsToEdit.isNullOrEmpty()) {
                Log.d("RegisterDriverEdite", "Enabling fields based on intent: ${fieldsToEdit.joinToString()}")
                enableEditableFieldsBasedOnIntent(fieldsToEdit)
            } else {
                Log.w("RegisterDriverEdite", "No editable fields passed in intent. Disabling all fields.")
                disableAllFields()
            }
        } catch (e: Exception) {
            // Failures here are logged and shown as a toast instead of closing the activity.
            Log.e("RegisterDriverEdite", "Error during onCreate initialization: ${e.message}", e)
            Toast.makeText(this, "خطا در بارگذاری اولیه فرم", Toast.LENGTH_LONG).show()
        }

        // Images picked before the activity was recreated are restored and shown again.
        savedInstanceState?.let { state ->
            currentSelectedImageViewId = state.getInt("current_selected_image_view_id", -1)
            // Runs after initializeViews, so a restored image replaces the one Glide loaded from
            // the stored URL. Entries whose string is null are skipped.
            state.getBundle("selected_image_uris")?.let { uris ->
                uris.keySet().forEach { key ->
                    val uri = Uri.parse(uris.getString(key) ?: return@forEach)
                    selectedImageUris[key] = uri
                    when (key) {
                        "salamat_card_pic" -> Glide.with(this).load(uri).into(cardsalamat)
                        "hoshmand_card_pic" -> Glide.with(this).load(uri).into(cardhoshmand)
                        "profile_pic" -> Glide.with(this).load(uri).circleCrop().into(profilePic)
                        "meli_card_pic" -> Glide.with(this).load(uri).into(cardmeli)
                    }
                }
            }
        }

        // These four listeners replace the ones set in initializeViews, because a view holds only
        // one click listener. Gating is by isEnabled: setOnClickListener itself makes a view
        // clickable again.
        profilePic.setOnClickListener {
            if (it.isEnabled) {
                currentSelectedImageViewId = R.id.img_profile
                openGalleryForImage()
            }
        }

        cardmeli.setOnClickListener {
            if (it.isEnabled) {
                currentSelectedImageViewId = R.id.nationalCardFrontImageView
                openGalleryForImage()
            }
        }

        cardhoshmand.setOnClickListener {
            if (it.isEnabled) {
                currentSelectedImageViewId = R.id.hoshmandImageView
                openGalleryForImage()
            }
        }

        cardsalamat.setOnClickListener {
            if (it.isEnabled) {
                currentSelectedImageViewId = R.id.healthCardImageView
                openGalleryForImage()
            }
        }

        // The button stays disabled unless enableEditableFieldsBasedOnIntent received a non-empty
        // array.
        btnUploadAll.setOnClickListener {
            uploadDataToServer()
        }
    }

    /**
     * Stores the pending view id and each picked Uri as a string, under the same keys onCreate
     * reads back, so picked images are shown again after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_selected_image_view_id", currentSelectedImageViewId)
        val uris = Bundle()
        selectedImageUris.forEach { (key, uri) -> uris.putString(key, uri.toString()) }
        outState.putBundle("selected_image_uris", uris)
    }

    /**
     * Takes the same steps as the picker callback: it maps the current view id to an image key,
     * stores the Uri and shows the image. It logs a warning when the id matches none of the four
     * views.
     */
    private fun handleImageSelection(uri: Uri) {
        val currentImageKey = when (currentSelectedImageViewId) {
            R.id.healthCardImageView -> "salamat_card_pic"
            R.id.hoshmandImageView -> "hoshmand_card_pic"
            R.id.img_profile -> "profile_pic"
            R.id.nationalCardFrontImageView -> "meli_card_pic"
            else -> null
        }

        if (currentImageKey != null) {
            Log.d("ImageSelection", "Image selected for key: $currentImageKey, Uri: $uri")
            selectedImageUris[currentImageKey] = uri

            when (currentSelectedImageViewId) {
                R.id.healthCardImageView -> Glide.with(this).load(uri).into(cardsalamat)
                R.id.hoshmandImageView -> Glide.with(this).load(uri).into(cardhoshmand)
                R.id.img_profile -> Glide.with(this).load(uri).circleCrop().into(profilePic)
                R.id.nationalCardFrontImageView -> Glide.with(this).load(uri).into(cardmeli)
            }
        } else {
            Log.w("ImageSelection", "Image selected but currentSelectedImageViewId ($currentSelectedImageViewId) is invalid.")
        }
    }
    /**
     * Finds every view and fills the text, radio, spinner and image views from SharedPreferences.
     * It then installs the image tap listeners and the date picker. It must run before
     * disableAllFields, which uses the lateinit views assigned here.
     */
    private fun initializeViews() {
        Log.i("InitViews", "Starting view initialization...")

        Log.d("InitViews", "Finding views by ID...")
        firstname = findViewById(R.id.firstNameEditText)
        lastname = findViewById(R.id.lastNameEditText)
        fathername = findViewById(R.id.fatherNameEditText)
        birthday = findViewById(R.id.birthDateEditText)
        ostan = findViewById(R.id.provinceSpinner)
        city = findViewById(R.id.citySpinner)
        melicode = findViewById(R.id.nationalCodeEditText)
        hoshmandNumber = findViewById(R.id.hoshmandNumberEditText)
        datecardsalamat = findViewById(R.id.healthCardExpirationDateEditText)
        mobileEditText = findViewById(R.id.mobileEditText)
        driverTypeEditText = findViewById(R.id.driverTypeEditText)

        driverStatusRadioGroup = findViewById(R.id.driverStatusRadioGroup)
        driverActiveRadioButton = findViewById(R.id.driverActiveRadioButton)
        driverInactiveRadioButton = findViewById(R.id.driverInactiveRadioButton)

        vehicleStatusRadioGroup = findViewById(R.id.vehicleStatusRadioGroup)
        vehicleActiveRadioButton = findViewById(R.id.vehicleActiveRadioButton)
        vehicleInactiveRadioButton = findViewById(R.id.vehicleInactiveRadioButton)

        profilePic = findViewById(R.id.img_profile)
        cardmeli = findViewById(R.id.nationalCardFrontImageView)
        cardhoshmand = findViewById(R.id.hoshmandImageView)
        cardsalamat = findViewById(R.id.healthCardImageView)
        btnUploadAll = findViewById(R.id.uploadButton)
        Log.d("InitViews", "All views found.")

        sharedPref = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        Log.d("InitViews", "SharedPreferences initialized.")

        Log.d("InitViews", "Loading text fields from SharedPreferences...")
        // The phone is loaded here and never unlocked. uploadDataToServer still requires it to be
        // non-empty to identify the user.
        mobileEditText.setText(sharedPref.getString("data_app_driver_profile_phone", ""))

        // Maps the stored user type to a display label. A missing or unknown value, including the
        // empty default, shows the fallback label.
        val selectedUserType = sharedPref.getString("select_user_type", "")
        val driverType = when (selectedUserType) {
            "driver" -> "راننده"
            "moshaver" -> "مشاور بار"
            "owner" -> "صاحب کالا"
            "company" -> "شرکت حمل و نقل"
            else -> "نامشخص"
        }
        driverTypeEditText.setText(driverType)
        Log.d("InitViews", "Loaded Driver Type: '$driverType'")

        firstname.setText(sharedPref.getString("data_app_driver_profile_name", ""))
        lastname.setText(sharedPref.getString("data_app_driver_profile_family", ""))
        fathername.setText(sharedPref.getString("data_app_driver_profile_father_name", ""))
        birthday.setText(sharedPref.getString("data_app_driver_profile_birthday", ""))
        melicode.setText(sharedPref.getString("data_app_driver_profile_meli_code", ""))
        hoshmandNumber.setText(sharedPref.getString("data_app_driver_profile_hoshmand_number", ""))
        datecardsalamat.setText(sharedPref.getString("data_app_driver_profile_date_bimeh_salamat", ""))

        Log.d("InitViews", "Setting RadioButton states...")
        // A status counts as active only for the exact string 1. A missing key defaults to 0, so
        // values such as 2 or an empty string show as inactive.
        val driverStatus = sharedPref.getString("data_app_driver_profile_profile_status", "0")
        val vehicleStatus = sharedPref.getString("data_app_driver_profile_navgan_status", "0")

        driverActiveRadioButton.isChecked = (driverStatus == "1")
        driverInactiveRadioButton.isChecked = (driverStatus != "1")

        vehicleActiveRadioButton.isChecked = (vehicleStatus == "1")
        vehicleInactiveRadioButton.isChecked = (vehicleStatus != "1")
        Log.d("InitViews", "Driver Status: $driverStatus, Vehicle Status: $vehicleStatus")

        Log.d("InitViews", "Setting Spinner text...")
        // The value stored under the id key is shown as spinner text. The elvis gives the same
        // default placeholder when the stored value is null.
        val savedOstanText = sharedPref.getString("data_app_driver_profile_ostan_id", "استان") ?: "استان"
        val savedCityText = sharedPref.getString("data_app_driver_profile_city_id", "شهر") ?: "شهر"

        Log.d("InitViews", "Loaded Ostan Text: '$savedOstanText'")
        Log.d("InitViews", "Loaded City Text: '$savedCityText'")

        // Each spinner gets a one-item adapter, so it displays the stored value but offers nothing
        // else to choose; selection 0 is that single item.
        val ostanItems = listOf(savedOstanText)
        val ostanAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, ostanItems)
        ostanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        ostan.adapter = ostanAdapter
        ostan.setSelection(0)

        val cityItems = listOf(savedCityText)
        val cityAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, cityItems)
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        city.adapter = cityAdapter
        city.setSelection(0)
        Log.d("InitViews", "Spinners adapters set with single text item.")


        Log.d("ImageLoad", "Loading images using Glide...")
        val profileUrl = sharedPref.getString("data_app_driver_profile_selfi_adress", null)
        val meliCardUrl = sharedPref.getString("data_app_driver_profile_pic_meli_code_address", null)
        val hoshmandCardUrl = sharedPref.getString("data_app_driver_profile_pic_hoshmand_driver_address", null)
        val salamatCardUrl = sharedPref.getString("data_app_driver_profile_pic_bimeh_salamat_address", null)

        Log.d("ImageLoad", "Profile URL: $profileUrl")
        Log.d("ImageLoad", "Meli Card URL: $meliCardUrl")
        Log.d("ImageLoad", "Hoshmand Card URL: $hoshmandCardUrl")
        Log.d("ImageLoad", "Salamat Card URL: $salamatCardUrl")

        // The same drawable serves as placeholder and error image for all four views.
        val placeholderDrawable = R.drawable.profile
        val errorDrawable = R.drawable.profile
        val cardPlaceholderDrawable = R.drawable.profile
        val cardErrorDrawable = R.drawable.profile

        // A null or empty URL skips Glide and sets the drawable directly. Otherwise Glide shows
        // the placeholder while loading and the error drawable if loading fails.
        if (!profileUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(profileUrl)
                .placeholder(placeholderDrawable)
                .error(errorDrawable)
                .circleCrop()
                .into(profilePic)
        } else {
            profilePic.setImageResource(placeholderDrawable)
        }

        if (!meliCardUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(meliCardUrl)
                .placeholder(cardPlaceholderDrawable)
                .error(cardErrorDrawable)
                .into(cardmeli)
        } else {
            cardmeli.setImageResource(cardPlaceholderDrawable)
        }

        if (!hoshmandCardUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(hoshmandCardUrl)
                .placeholder(cardPlaceholderDrawable)
                .error(cardErrorDrawable)
                .into(cardhoshmand)
        } else {
            cardhoshmand.setImageResource(cardPlaceholderDrawable)
        }

        if (!salamatCardUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(salamatCardUrl)
                .placeholder(cardPlaceholderDrawable)
                .error(cardErrorDrawable)
                .into(cardsalamat)
        } else {
            cardsalamat.setImageResource(cardPlaceholderDrawable)
        }
        Log.d("ImageLoad", "Glide loading requests sent.")

        Log.d("InitViews", "Setting click listeners for ImageViews...")
        // Each tap records which view started the pick before opening the gallery, because the
        // picker result carries only a Uri.
        profilePic.setOnClickListener {
            Log.d("ClickListener", "Profile Pic clicked. isEnabled: ${profilePic.isEnabled}")
            if (profilePic.isEnabled) {
                currentSelectedImageViewId = R.id.img_profile
                openGalleryForImage()
            } else {
                Log.d("ClickListener", "Profile Pic is disabled, click ignored.")
            }
        }
        cardmeli.setOnClickListener {
            Log.d("ClickListener", "Meli Card clicked. isEnabled: ${cardmeli.isEnabled}")
            if (cardmeli.isEnabled) {
                currentSelectedImageViewId = R.id.nationalCardFrontImageView
                openGalleryForImage()
            } else {
                Log.d("ClickListener", "Meli Card is disabled, click ignored.")
            }
        }
        cardhoshmand.setOnClickListener {
            Log.d("ClickListener", "Hoshmand Card clicked. isEnabled: ${cardhoshmand.isEnabled}")
            if (cardhoshmand.isEnabled) {
                currentSelectedImageViewId = R.id.hoshmandImageView
                openGalleryForImage()
            } else {
                Log.d("ClickListener", "Hoshmand Card is disabled, click ignored.")
            }
        }
        cardsalamat.setOnClickListener {
            Log.d("ClickListener", "Salamat Card clicked. isEnabled: ${cardsalamat.isEnabled}")
            if (cardsalamat.isEnabled) {
                currentSelectedImageViewId = R.id.healthCardImageView
                openGalleryForImage()
            } else {
                Log.d("ClickListener", "Salamat Card is disabled, click ignored.")
            }
        }
        Log.d("InitViews", "Click listeners set.")

        // Receives both date fields, which setViewEnabled keeps non-focusable so they cannot be
        // typed into directly.
        datePickerDriver = PersianDatePickerDriver(this, birthday, datecardsalamat)
        Log.d("InitViews", "PersianDatePicker initialized.")

        Log.i("InitViews", "View initialization complete.")
    }

    /**
     * Applies enabled to the view and adjusts focus, cursor and clickability by view type.
     * Clickability always ends up equal to enabled, but focus does not for every type.
     */
    private fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled

        if (view is EditText) {
             // The two date fields are never focusable and show no cursor, even when enabled, so
             // the keyboard never opens for them. Only their enabled and clickable flags follow
             // the argument.
             if (view.id == R.id.birthDateEditText || view.id == R.id.healthCardExpirationDateEditText) {
                 view.isFocusable = false
                 view.isFocusableInTouchMode = false
                 view.isCursorVisible = false
                 // Fall back to the raw id when the resource name cannot be resolved
                 val entryName: Any = try {
                     resources.getResourceEntryName(view.id)
                 } catch (e: Exception) {
                     view.id
                 }
                 Log.d("SetViewEnabled_Date", "Disabling focus/cursor for Date EditText: $entryName")

            } else if (view.inputType != InputType.TYPE_NULL) {
                 view.isFocusable = enabled
                 view.isFocusableInTouchMode = enabled
                 view.isCursorVisible = enabled
            } else {
                 view.isFocusable = false
                 view.isFocusableInTouchMode = false
                 view.isCursorVisible = false
            }
        } else if (view is Spinner) {
            view.isFocusable = enabled
            view.isFocusableInTouchMode = enabled
            // Disabled spinners are also dimmed to half opacity.
            view.alpha = if (enabled) 1.0f else 0.5f
        } else if (view is ImageView) {
            // Image views are never focusable. Taps reach them only through clickable and through
            // their listeners' isEnabled check.
            view.isFocusable = false
            view.isFocusableInTouchMode = false
        } else if (view is Button) {
                view.isFocusable = enabled
                view.isFocusableInTouchMode = enabled
        } else if (view is RadioButton) {
             view.isFocusable = false
             view.isFocusableInTouchMode = false
        } else {
            view.isFocusable = enabled
            view.isFocusableInTouchMode = enabled
        }

        // Every branch below sets clickable to enabled, so a disabled view of any type also
        // ignores clicks.
        if (view is RadioButton) {
            view.isClickable = enabled
        } else if (view is Spinner || view is ImageView || view is Button) {
            view.isClickable = enabled
        } else if (view is EditText) {
             if (view.id == R.id.birthDateEditText || view.id == R.id.healthCardExpirationDateEditText) {
                 view.isClickable = enabled
            } else {
                 view.isClickable = enabled
            }
        } else {
            view.isClickable = enabled
        }
    }

    /**
     * Locks every input. The radio buttons only lose clickability and keep their checked state,
     * and the upload button is disabled.
     */
    private fun disableAllFields() {
        setViewEnabled(firstname, false)
        setViewEnabled(lastname, false)
        setViewEnabled(fathername, false)
        setViewEnabled(birthday, false)
        setViewEnabled(ostan, false)
        setViewEnabled(city, false)
        setViewEnabled(melicode, false)
        setViewEnabled(hoshmandNumber, false)
        setViewEnabled(datecardsalamat, false)
        // The phone and user type fields are locked here, and no field constant unlocks them.
        setViewEnabled(mobileEditText, false)
        setViewEnabled(driverTypeEditText, false)

        driverActiveRadioButton.isClickable = false
        driverInactiveRadioButton.isClickable = false
        vehicleActiveRadioButton.isClickable = false
        vehicleInactiveRadioButton.isClickable = false

        // Disabling the image views makes their tap listeners return early, since those check
        // isEnabled.
        setViewEnabled(profilePic, false)
        setViewEnabled(cardmeli, false)
        setViewEnabled(cardhoshmand, false)
        setViewEnabled(cardsalamat, false)

        btnUploadAll.isEnabled = false
    }

    /**
     * Always starts from a fully locked form, so the array replaces the editable set rather than
     * adding to it. For example, an array of FIELD_MELICODE and FIELD_CARD_MELI_PIC unlocks the
     * national code field and its card image, and turns the upload button on.
     */
    private fun enableEditableFieldsBasedOnIntent(
        fieldsToEnable: Array<String>,
        driverStatus: Int = -1,
        vehicleStatus: Int = -1
    ) {
        disableAllFields()

        // The flag is set for every entry before matching, so any non-empty array enables upload;
        // only an empty array leaves it off.
        var atLeastOneFieldEnabled = false
        fieldsToEnable.forEach { fieldName ->
            atLeastOneFieldEnabled = true
            when (fieldName) {
                FIELD_FIRSTNAME -> firstname.let { setViewEnabled(it, true) }
                FIELD_LASTNAME -> lastname.let { setViewEnabled(it, true) }
                FIELD_FATHERNAME -> fathername.let { setViewEnabled(it, true) }
                FIELD_BIRTHDAY -> birthday.let { setViewEnabled(it, true) }
                FIELD_PROFILE_PIC -> profilePic.let { setViewEnabled(it, true) }
                FIELD_OSTAN -> ostan.let { setViewEnabled(it, true) }
                FIELD_CITY -> city.let { setViewEnabled(it, true) }
                FIELD_MELICODE -> melicode.let { setViewEnabled(it, true) }
                FIELD_HOSHMAND_NUMBER -> hoshmandNumber.let { setViewEnabled(it, true) }
                FIELD_CARD_MELI_PIC -> cardmeli.let { setViewEnabled(it, true) }
                FIELD_CARD_HOSHMAND_PIC -> cardhoshmand.let { setViewEnabled(it, true) }
                FIELD_DATE_CARD_SALAMAT -> datecardsalamat.let { setViewEnabled(it, true) }
                FIELD_CARD_SALAMAT_PIC -> cardsalamat.let { setViewEnabled(it, true) }
                // Status radio buttons are unlocked through clickable only, which
                // uploadDataToServer later reads to decide whether to send the status.
                FIELD_DRIVER_STATUS -> {
                    driverActiveRadioButton.isClickable = true
                    driverInactiveRadioButton.isClickable = true
                }
                FIELD_VEHICLE_STATUS -> {
                    vehicleActiveRadioButton.isClickable = true
                    vehicleInactiveRadioButton.isClickable = true
                }
            }
        }
         btnUploadAll.isEnabled = atLeastOneFieldEnabled
         if (!atLeastOneFieldEnabled) {
              Log.w("EditableFields", "No fields were enabled by intent. Upload button remains disabled.")
         }
    }


    /**
     * Below API 33 the picker needs READ_EXTERNAL_STORAGE. If that is missing, it explains first
     * when the system says a rationale should be shown, or requests directly otherwise. On API 33
     * and above, or when already granted, the picker opens right away.
     */
    private fun openGalleryForImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionExplanationDialog()
            } else {
                requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else {
            // Any image MIME type is accepted, and the result arrives in pickImageLauncher.
            pickImageLauncher.launch("image/*")
        }
    }

    /**
     * Cancel just closes the dialog, so no pick starts. Confirm requests the permission, whose
     * result goes to requestPermissionLauncher.
     */
    private fun showPermissionExplanationDialog() {
        AlertDialog.Builder(this)
            .setTitle("نیاز به دسترسی")
            .setMessage("برای انتخاب عکس از گالری، نیاز به دسترسی به فایل‌های دستگاه دارید.")
            .setPositiveButton("تایید") { _, _ ->
                requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            .setNegativeButton("لغو", null)
            .show()
    }

    /**
     * Builds a map of text updates and a map of images, then passes both to profileUpdateHelper
     * with a callback that receives the loading dialog and this activity. The dialog is shown
     * first and is dismissed here only on the two early returns.
     */
    private fun uploadDataToServer() {
        val allUI_textUpdates = mutableMapOf<String, String>()
        // Copies the picked images, so later picks do not change what this upload sends.
        val imageUrisToSend = selectedImageUris.toMutableMap()

         val loadingDialog = AlertDialog.Builder(this)
            .setMessage("در حال ارسال اطلاعات...")
            .setCancelable(false)
            .create()
        loadingDialog.show()


        // The phone comes from the locked, preference-filled field; an empty phone aborts before
        // anything else is collected.
        val phone = mobileEditText.text.toString().trim()
        if (phone.isEmpty()) {
            Toast.makeText(this, "شماره موبایل برای شناسایی کاربر الزامی است.", Toast.LENGTH_LONG).show()
             loadingDialog.dismiss()
            return
        }
        allUI_textUpdates["phone"] = phone


        // Text is sent, untrimmed, only when its field is unlocked and not blank. An unlocked
        // field left blank is simply omitted, so this path cannot clear a stored value.
        if (firstname.isEnabled && !firstname.text.isNullOrBlank()) {
            allUI_textUpdates["name"] = firstname.text.toString()
        }
        if (lastname.isEnabled && !lastname.text.isNullOrBlank()) {
            allUI_textUpdates["family"] = lastname.text.toString()
        }
        if (fathername.isEnabled && !fathername.text.isNullOrBlank()) {
            allUI_textUpdates["father_name"] = fathername.text.toString()
        }
        if (melicode.isEnabled && !melicode.text.isNullOrBlank()) {
            allUI_textUpdates["meli_code"] = melicode.text.toString()
        }
         if (birthday.isEnabled && !birthday.text.isNullOrBlank()) {
            allUI_textUpdates["birthday"] = birthday.text.toString()
        }
         // Province and city send the stored ids from preferences, not the spinner selection. An
         // unlocked spinner sends an empty string when nothing is stored.
         if (ostan.isEnabled) {
            val ostanId = sharedPref.getString("data_app_driver_profile_ostan_id", "")
            allUI_textUpdates["ostan_id"] = ostanId ?: ""
         }
         if (city.isEnabled) {
            val cityId = sharedPref.getString("data_app_driver_profile_city_id", "")
            allUI_textUpdates["city_id"] = cityId ?: ""
         }
         if (datecardsalamat.isEnabled && !datecardsalamat.text.isNullOrBlank()) {
            allUI_textUpdates["date_bimeh_salamat"] = datecardsalamat.text.toString()
        }
         if (hoshmandNumber.isEnabled && !hoshmandNumber.text.isNullOrBlank()) {
             allUI_textUpdates["hoshmand_number"] = hoshmandNumber.text.toString()
        }

        // A status is sent only when its buttons were unlocked: active checked sends 1, otherwise
        // 0.
        if (driverActiveRadioButton.isClickable || driverInactiveRadioButton.isClickable) {
             allUI_textUpdates["profile_status"] = if (driverActiveRadioButton.isChecked) "1" else "0"
        }
         if (vehicleActiveRadioButton.isClickable || vehicleInactiveRadioButton.isClickable) {
             allUI_textUpdates["navgan_status"] = if (vehicleActiveRadioButton.isChecked) "1" else "0"
        }


         // Keeps an image only when its key is one of the four known keys and its view is still
         // enabled. For example, a profile_pic picked while profilePic is enabled is kept, while a
         // key with no matching view is dropped.
         val filteredImageUris = imageUrisToSend.filter { (key, uri) ->
            when (key) {
                "profile_pic" -> profilePic.isEnabled
                "meli_card_pic" -> cardmeli.isEnabled
                "hoshmand_card_pic" -> cardhoshmand.isEnabled
                "salamat_card_pic" -> cardsalamat.isEnabled
                else -> false
            }
        }


        Log.d("RegisterDriverEdite", "Text data to send: $allUI_textUpdates")
        Log.d("RegisterDriverEdite", "Image URIs to send: $filteredImageUris")

        // Only the phone number present and no images selected: nothing to send
        if (allUI_textUpdates.size <= 1 && filteredImageUris.isEmpty()) {
             Toast.makeText(this, "هیچ تغییری برای ارسال وجود ندارد.", Toast.LENGTH_SHORT).show()
             loadingDialog.dismiss()
             return
         }


        // Reached when there is at least one text entry besides the phone, or one image. For
        // example, with only the spinners unlocked the map holds phone, ostan_id and city_id, so
        // it is sent even if both ids are empty strings.
        profileUpdateHelper.uploadProfileData(
            allUI_textUpdates,
            filteredImageUris,
            UploadDataCallback(loadingDialog, this)
        )
    }

    /**
     * Each edit method unlocks one fixed group through enableEditableFieldsBasedOnIntent. That
     * method locks everything first, so calling one replaces whatever group was unlocked before;
     * this one covers the names, the birthday and the profile picture.
     */
    fun editPersonalInfo() {
        enableEditableFieldsBasedOnIntent(
            arrayOf(
                FIELD_FIRSTNAME,
                FIELD_LASTNAME,
                FIELD_FATHERNAME,
                FIELD_BIRTHDAY,
                FIELD_PROFILE_PIC
            )
        )
    }

    /**
     * Unlocks only the province and city spinners, which makes the upload send the stored ids.
     */
    fun editLocationInfo() {
        enableEditableFieldsBasedOnIntent(arrayOf(FIELD_OSTAN, FIELD_CITY))
    }

    /**
     * Unlocks the national code, the hoshmand number and their two card images.
     */
    fun editIdentityInfo() {
        enableEditableFieldsBasedOnIntent(
            arrayOf(
                FIELD_MELICODE,
                FIELD_HOSHMAND_NUMBER,
                FIELD_CARD_MELI_PIC,
                FIELD_CARD_HOSHMAND_PIC
            )
        )
    }

    /**
     * Unlocks the health card date and its card image.
     */
    fun editHealthInfo() {
        enableEditableFieldsBasedOnIntent(arrayOf(FIELD_DATE_CARD_SALAMAT, FIELD_CARD_SALAMAT_PIC))
    }

    /**
     * Unlocks only the two status radio pairs, which also enables upload.
     */
    fun editStatusInfo() {
        enableEditableFieldsBasedOnIntent(arrayOf(FIELD_DRIVER_STATUS, FIELD_VEHICLE_STATUS))
    }
}
