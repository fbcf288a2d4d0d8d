/*
 * Shows a vehicle record saved in SharedPreferences, lets the caller unlock a chosen set of its
 * fields, and sends the edits. onCreate loads the saved texts and image addresses into the views
 * and wires the auto-complete helper. It then locks every field, or unlocks only the field names
 * passed through startWithEditableFields, before attaching the image, date and submit listeners.
 * Tapping an unlocked image view records it in currentImageViewForGallery and opens the system
 * content picker; the result is drawn into that view and its id is added to pickedImageUris.
 * Submitting first sends the trimmed text through NavganTextDataManager and, only when that
 * succeeds, turns each picked view's current bitmap into a cache JPEG and passes those files to
 * RegisterNavganImageUploader.
 */
package ir.melvario.bariro.navgan

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.TextKeyListener
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.textfield.TextInputEditText
import ir.melvario.bariro.R
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Work runs on the main thread; both network callbacks below switch back with runOnUiThread before
 * touching views or starting the next stage.
 */
class RegisterNavganEdite : AppCompatActivity() {

    /**
     * Name of the preferences file, opened in MODE_PRIVATE; the field texts, the image addresses
     * and the mobileNumber used on submit all come from it.
     */
    private val PREFS_NAME = "MyAppPreferences"
    /**
     * Key for the profile picture address; the profile image is only displayed, and nothing in
     * this class makes it editable or uploads it.
     */
    private val KEY_PROFILE_PIC_ADDRESS = "data_app_driver_profile_selfi_adress"

    // View declarations
    private lateinit var logoImageView: ImageView
    private lateinit var profilePicImageView: ImageView
    /**
     * The four auto-complete views are passed to submitTextData as views, while every other field
     * is passed as a trimmed string.
     */
    private lateinit var carTypeAuto: AutoCompleteTextView
    private lateinit var takhliyeTypeAuto: AutoCompleteTextView
    private lateinit var kompresSabetAuto: AutoCompleteTextView
    private lateinit var darbAgabAuto: AutoCompleteTextView
    private lateinit var smartCardNumber: TextInputEditText
    private lateinit var smartCardImageView: ImageView
    private lateinit var platePart1: TextInputEditText
    private lateinit var platePart2: TextInputEditText
    private lateinit var platePart3: TextInputEditText
    private lateinit var platePart4: TextInputEditText
    private lateinit var vinNumber: TextInputEditText
    /**
     * The two date fields are filled through the Persian date pickers built in
     * setupClickListenersAndDatePickers; enabling them turns on isEnabled only.
     */
    private lateinit var salesExpiryDate: TextInputEditText
    private lateinit var salesImg: ImageView
    private lateinit var mayneExpiryDate: TextInputEditText
    private lateinit var rahgiriMayne: TextInputEditText
    private lateinit var mayneFrontImg: ImageView
    private lateinit var mayneBackImg: ImageView
    private lateinit var submitButton: Button

    /**
     * Assigned inside loadDataFromSharedPreferences, which has to run before submitEditedData
     * reads the mobile number from it.
     */
    private lateinit var sharedPref: SharedPreferences
    /**
     * Built in onCreate once the views are bound, and used only when submitting.
     */
    private lateinit var textDataManager: NavganTextDataManager
    private lateinit var autoCompleteManager: AutoCompleteNavganRegister

    /**
     * The image view whose tap opened the picker. The shared image click listener sets it just
     * before launching, and galleryLauncher's callback reads it; a later tap replaces it.
     */
    private var currentImageViewForGallery: ImageView? = null
    /**
     * Keyed by view id. A key is added only when a pick returns a Uri, and
     * getImageUriFromImageView uploads nothing for a view without one. Entries are never removed,
     * so a view stays marked for the life of this instance.
     */
    private val pickedImageUris = mutableMapOf<Int, Uri>()

    companion object {
        private const val TAG = "RegisterNavganEdite"
        // The extra holds a String array of field names, which onCreate reads back with
        // getStringArrayExtra.
        private const val EXTRA_EDITABLE_FIELDS = "EXTRA_EDITABLE_FIELDS_NAVGAN"

        // Field names accepted by enableEditableFieldsNavgan
        const val FIELD_CAR_TYPE = "car_type"
        const val FIELD_TAKHLIYE_TYPE = "takhliye_type"
        const val FIELD_KOMPRES_SABET = "kompres_sabet"
        const val FIELD_DARB_AGAB = "darb_agab"
        const val FIELD_SMART_CARD_NUMBER_NAVGAN = "smart_card_number_navgan"
        const val FIELD_SMART_CARD_IMAGE_NAVGAN = "smart_card_image_navgan"
        const val FIELD_PLATE_PART1 = "plate_part1"
        const val FIELD_PLATE_PART2 = "plate_part2"
        const val FIELD_PLATE_PART3 = "plate_part3"
        const val FIELD_PLATE_PART4 = "plate_part4"
        const val FIELD_VIN_NUMBER = "vin_number"
        const val FIELD_SALES_EXPIRY_DATE = "sales_expiry_date"
        const val FIELD_SALES_IMAGE = "sales_image"
        const val FIELD_MAYNE_EXPIRY_DATE = "mayne_expiry_date"
        const val FIELD_RAHGIRI_MAYNE = "rahgiri_mayne"
        const val FIELD_MAYNE_FRONT_IMAGE = "mayne_front_image"
        const val FIELD_MAYNE_BACK_IMAGE = "mayne_back_image"

        // The vararg arrives as Array<String>, which putExtra stores as a String array. Example:
        // startWithEditableFields(ctx, FIELD_VIN_NUMBER, FIELD_SALES_IMAGE) opens the screen with
        // only the VIN text and the sales image unlocked. Calling it with no names sends an empty
        // array, which onCreate treats the same as a missing extra: everything locked.
        fun startWithEditableFields(context: Context, vararg fieldsToEnable: String) {
            val intent = Intent(context, RegisterNavganEdite::class.java).apply {
                putExtra(EXTRA_EDITABLE_FIELDS, fieldsToEnable)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Registered as a property initializer, so the contract exists before the activity starts, as
     * registerForActivityResult requires. A null Uri, as when the user backs out of the picker,
     * changes nothing.
     */
    private val galleryLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // With no recorded view the result is dropped. The view's current drawable doubles
                // as placeholder and error image, so a failed load leaves the old picture in
                // place.
                currentImageViewForGallery?.let { imageView ->
                    Glide.with(this).load(it)
                        .placeholder(imageView.drawable)
                        .error(imageView.drawable)
                        .into(imageView)
                    // The view is marked for upload as soon as the Uri arrives, before Glide
                    // finishes drawing. On submit the bitmap is read from whatever the view shows
                    // at that moment.
                    pickedImageUris[imageView.id] = it
                    val fieldName = getFieldNameForImageView(imageView.id) // imageView.id is Int
                    Log.d("ImagePicker", "New image selected for $fieldName via galleryLauncher: $it")
                    // The label comes from getFieldNameForImageView, so a view outside its four
                    // ids shows the fallback label.
                    Toast.makeText(this, "تصویر جدید برای $fieldName انتخاب شد.", Toast.LENGTH_SHORT).show()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_navgan_edite)

        // initializeViews binds every lateinit view that the later steps dereference, so it has to
        // come first. It also runs loadDataFromSharedPreferences once itself.
        initializeViews()

        // This is a second load pass. Each pass re-reads the preferences, resets the texts and
        // starts new image requests.
        loadDataFromSharedPreferences() // Will set text and images for all views

        // Both helpers are built before initAutoCompletes and setupAutoCompleteCallbacks, which
        // dereference autoCompleteManager.
        textDataManager = NavganTextDataManager(this)
        autoCompleteManager = AutoCompleteNavganRegister(this)

        // An exception here is logged and the screen still opens, keeping whatever auto-complete
        // setup finished before the exception.
        try {
            initAutoCompletes()
            setupAutoCompleteCallbacks()
        } catch (e: Exception) {
            Log.e(TAG, "Error initializing auto-completes", e)
        }

        // The extra is null when the activity is started without startWithEditableFields. Null and
        // an empty array both lead to the fully locked screen.
        val editableFields = intent.getStringArrayExtra(EXTRA_EDITABLE_FIELDS)
        if (editableFields != null && editableFields.isNotEmpty()) {
            enableEditableFieldsNavgan(*editableFields)
        } else {
            disableAllFieldsNavgan()
        }

        // Runs after the lock or unlock step. The image and submit listeners read isEnabled at tap
        // time, so they follow whichever state that step left.
        setupClickListenersAndDatePickers()
    }

    private fun initializeViews() {
        Log.i("InitViews", "Starting view initialization for vehicle...")
        Log.d("InitViews", "Finding views by ID...")
        logoImageView = findViewById(R.id.logo)
        profilePicImageView = findViewById(R.id.profile_pic)
        carTypeAuto = findViewById(R.id.car_Type_auto)
        takhliyeTypeAuto = findViewById(R.id.takhliye_Type_auto)
        kompresSabetAuto = findViewById(R.id.kompres_sabet_auto)
        darbAgabAuto = findViewById(R.id.darb_agab_auto)

        smartCardNumber = findViewById(R.id.smartCardNumber)
        smartCardImageView = findViewById(R.id.smartCardImageView)
        platePart1 = findViewById(R.id.platePart1)
        platePart2 = findViewById(R.id.platePart2)
        platePart3 = findViewById(R.id.platePart3)
        platePart4 = findViewById(R.id.platePart4)
        vinNumber = findViewById(R.id.vinNumber)
        salesExpiryDate = findViewById(R.id.sales_expiryDate)
        salesImg = findViewById(R.id.sales_img)
        mayneExpiryDate = findViewById(R.id.mayne_expiryDate)
        rahgiriMayne = findViewById(R.id.rahgiri_mayne)
        mayneFrontImg = findViewById(R.id.mayne_front_img)
        mayneBackImg = findViewById(R.id.mayne_back_img)
        submitButton = findViewById(R.id.submitButton)
        Log.d("InitViews", "All views found.")

        // sharedPref is not assigned yet at this point; the loadDataFromSharedPreferences call
        // below assigns it.
        Log.d("InitViews", "SharedPreferences initialized.")

        // Load initial data from SharedPreferences into the views.
        loadDataFromSharedPreferences()
    }
    /**
     * Fills every text field and image view from preferences. A missing text key becomes an empty
     * string, and a missing or empty image address shows the profile drawable.
     */
    private fun loadDataFromSharedPreferences() {
        Log.d("InitViews", "Loading data from SharedPreferences...")
        // getSharedPreferences returns the same instance for the same name, so repeated passes
        // only reassign the field.
        sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        Log.d("InitViews", "SharedPreferences initialized.")

        // Load text values
        Log.d("InitViews", "Loading text fields and auto-complete views from SharedPreferences...")
        carTypeAuto.setText(sharedPref.getString("data_navgan_navgan_type", ""), false) // false: set text without filtering
        takhliyeTypeAuto.setText(sharedPref.getString("data_navgan_takhliye_type", ""), false)
        kompresSabetAuto.setText(sharedPref.getString("data_navgan_kompres_darb", ""), false)
        darbAgabAuto.setText(sharedPref.getString("data_navgan_otagh_back", ""), false)

        smartCardNumber.setText(sharedPref.getString("data_navgan_hoshmand_number_navgan", ""))
        platePart1.setText(sharedPref.getString("data_navgan_p1", ""))
        platePart2.setText(sharedPref.getString("data_navgan_p2", ""))
        platePart3.setText(sharedPref.getString("data_navgan_p3", ""))
        platePart4.setText(sharedPref.getString("data_navgan_p4", ""))
        vinNumber.setText(sharedPref.getString("data_navgan_vin", ""))
        salesExpiryDate.setText(sharedPref.getString("data_navgan_date_bimeh_sales_exp", ""))
        mayneExpiryDate.setText(sharedPref.getString("data_navgan_date_mayne_exp", ""))
        rahgiriMayne.setText(sharedPref.getString("data_navgan_rahgiri_mayne", ""))

        Log.d("InitViews", "Text fields and auto-complete views loaded.")

        // Image loading preparation
        val defaultPlaceholderDrawable = R.drawable.profile
        val defaultErrorDrawable = R.drawable.profile

        Log.d("ImageLoad", "Attempting to load images using Glide with aggressive cache bypassing strategies...")

        // Addresses default to null, which the isNullOrEmpty checks below treat like an empty
        // string.
        val profileUrl = sharedPref.getString(KEY_PROFILE_PIC_ADDRESS, null)
        val smartCardUrl = sharedPref.getString("data_navgan_pic_hoshmand_number_navgan_address", null)
        val saleUrl = sharedPref.getString("data_navgan_pic_bimeh_sales_address", null)
        val mayneFrontUrl = sharedPref.getString("data_navgan_pic_mayne_front_address", null)
        val mayneBackUrl = sharedPref.getString("data_navgan_pic_mayne_back_address", null)

        Log.d("ImageLoad", "Profile URL: $profileUrl")
        Log.d("ImageLoad", "Smart Card URL: $smartCardUrl")
        Log.d("ImageLoad", "Sales URL: $saleUrl")
        Log.d("ImageLoad", "Mayne Front URL: $mayneFrontUrl")
        Log.d("ImageLoad", "Mayne Back URL: $mayneBackUrl")

        // Both Glide caches are off and the signature is the current time, so every pass fetches
        // the address again and a changed image at an unchanged address shows up. Clearing the
        // drawable first removes the image from an earlier pass before the placeholder appears.
        if (!profileUrl.isNullOrEmpty()) {
            profilePicImageView.setImageDrawable(null)
            // Only the profile image is cropped to a circle; the document images keep their shape.
            Glide.with(this)
                .load(profileUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .placeholder(defaultPlaceholderDrawable)
                .error(defaultErrorDrawable)
                .circleCrop()
                .into(profilePicImageView)
        } else {
            // setImageResource replaces anything an earlier load pass drew into the view.
            profilePicImageView.setImageResource(defaultPlaceholderDrawable)
            Log.d("ImageLoad", "Profile URL is null or empty, setting placeholder.")
        }

        // This and the three blocks after it repeat the profile pattern for their own key and
        // view, without the circle crop.
        if (!smartCardUrl.isNullOrEmpty()) {
            smartCardImageView.setImageDrawable(null)
            Glide.with(this)
                .load(smartCardUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .placeholder(defaultPlaceholderDrawable)
                .error(defaultErrorDrawable)
                .into(smartCardImageView)
        } else {
            smartCardImageView.setImageResource(defaultPlaceholderDrawable)
            Log.d("ImageLoad", "Smart Card URL is null or empty, setting placeholder.")
        }

        if (!saleUrl.isNullOrEmpty()) {
            salesImg.setImageDrawable(null)
            Glide.with(this)
                .load(saleUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .placeholder(defaultPlaceholderDrawable)
                .error(defaultErrorDrawable)
                .into(salesImg)
        } else {
            salesImg.setImageResource(defaultPlaceholderDrawable)
            Log.d("ImageLoad", "Sales URL is null or empty, setting placeholder.")
        }

        if (!mayneFrontUrl.isNullOrEmpty()) {
            mayneFrontImg.setImageDrawable(null)
            Glide.with(this)
                .load(mayneFrontUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .placeholder(defaultPlaceholderDrawable)
                .error(defaultErrorDrawable)
                .into(mayneFrontImg)
        } else {
            mayneFrontImg.setImageResource(defaultPlaceholderDrawable)
            Log.d("ImageLoad", "Mayne Front URL is null or empty, setting placeholder.")
        }

        if (!mayneBackUrl.isNullOrEmpty()) {
            mayneBackImg.setImageDrawable(null)
            Glide.with(this)
                .load(mayneBackUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .placeholder(defaultPlaceholderDrawable)
                .error(defaultErrorDrawable)
                .into(mayneBackImg)
        } else {
            mayneBackImg.setImageResource(defaultPlaceholderDrawable)
            Log.d("ImageLoad", "Mayne Back URL is null or empty, setting placeholder.")
        }

        Log.d("ImageLoad", "Glide loading requests sent with aggressive cache bypassing strategies.")
        Log.d("InitViews", "Data loading from SharedPreferences complete.")
    }

    /**
     * The manager receives the four views by position, so their order here has to match its
     * parameters.
     */
    private fun initAutoCompletes() {
        autoCompleteManager.initializeAutoCompletes(
            carTypeAuto,
            takhliyeTypeAuto,
            kompresSabetAuto,
            darbAgabAuto
        )
    }

    /**
     * Assigns the four handlers to the manager's callback properties; autoCompleteManager has to
     * be built first.
     */
    private fun setupAutoCompleteCallbacks() {
        autoCompleteManager.onVehicleTypeSelected = VehicleTypeSelected
        autoCompleteManager.onDischargeRoomSelected = DischargeRoomSelected
        autoCompleteManager.onLoadingTypeSelected = LoadingTypeSelected
        autoCompleteManager.onRearRoomDoorSelected = RearRoomDoorSelected
    }

    /**
     * Switches a view between editable and locked according to its type. For text views, removing
     * the key listener stops typing even if the view gains focus, and
     * TextKeyListener.getInstance() restores the default. Image views are never made focusable
     * here, so only taps reach them.
     */
    private fun setViewEnabled(view: View, isEnabled: Boolean) {
        when (view) {
            is TextInputEditText -> {
                view.isEnabled = isEnabled
                view.isFocusable = isEnabled
                view.isFocusableInTouchMode = isEnabled
                view.isClickable = isEnabled
                view.isCursorVisible = isEnabled
                if (isEnabled) view.keyListener = TextKeyListener.getInstance() else view.keyListener = null
            }
            is AutoCompleteTextView -> {
                view.isEnabled = isEnabled
                view.isFocusable = isEnabled
                view.isFocusableInTouchMode = isEnabled
                view.isClickable = isEnabled
                view.isCursorVisible = isEnabled
                if (isEnabled) view.keyListener = TextKeyListener.getInstance() else view.keyListener = null
                // TYPE_NULL keeps the soft keyboard from opening for a locked view.
                view.inputType = if (isEnabled) android.text.InputType.TYPE_CLASS_TEXT else android.text.InputType.TYPE_NULL
                if (!isEnabled) view.dismissDropDown()
                view.alpha = if (isEnabled) 1.0f else 0.6f // Visual cue
            }
            is ImageView -> {
                view.isEnabled = isEnabled
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                view.isClickable = isEnabled
            }
            is Button -> {
                view.isEnabled = isEnabled
                view.isFocusable = isEnabled
                view.isFocusableInTouchMode = isEnabled
                view.isClickable = isEnabled

            }
            else -> { // Generic
                view.isEnabled = isEnabled
                view.isFocusable = isEnabled
                view.isFocusableInTouchMode = isEnabled
                view.isClickable = isEnabled
            }
        }
    }

    /**
     * Locks every editable view and the submit button. enableEditableFieldsNavgan calls this
     * first, so any field it does not name stays locked. The logo and profile views are left
     * untouched.
     */
    private fun disableAllFieldsNavgan() {
        Log.d("NavganFields", "Disabling all fields...")
        val allAutoCompleteTextViews = listOf(carTypeAuto, takhliyeTypeAuto, kompresSabetAuto, darbAgabAuto)
        allAutoCompleteTextViews.forEach { disableAutoCompleteTextView(it) }

        // These pass through setViewEnabled, so they lose focus, cursor and key listener. The date
        // fields keep that state even after they are enabled.
        val allTextInputEditTexts = listOf(smartCardNumber, platePart1, platePart2, platePart3, platePart4, vinNumber, salesExpiryDate, mayneExpiryDate, rahgiriMayne)
        allTextInputEditTexts.forEach { setViewEnabled(it, false) }

        // Only the enabled and clickable flags change here; the click listener attached later
        // checks isEnabled.
        listOf(smartCardImageView, salesImg, mayneFrontImg, mayneBackImg).forEach {
            it.isEnabled = false
            it.isClickable = false
        }
        submitButton.isEnabled = false
        Log.d("NavganFields", "All fields disabled.")
    }

    /**
     * Locks an auto-complete further than setViewEnabled does. A threshold of Integer.MAX_VALUE is
     * never reached by typed text, so filtering never opens the drop-down, and the click, touch
     * and item-click listeners are cleared. initAutoCompletes runs before this in onCreate, so any
     * such listener it put on the view is removed, and re-enabling restores the threshold but sets
     * no listener.
     */
    private fun disableAutoCompleteTextView(actv: AutoCompleteTextView) {
        actv.isEnabled = false
        actv.isFocusable = false
        actv.isFocusableInTouchMode = false
        actv.isClickable = false
        actv.isCursorVisible = false
        actv.keyListener = null
        actv.inputType = android.text.InputType.TYPE_NULL
        actv.dismissDropDown()
        actv.threshold = Integer.MAX_VALUE
        actv.setOnClickListener(null)
        actv.setOnTouchListener(null)
        actv.setOnItemClickListener(null)
        actv.alpha = 0.6f
    }

    // تابع برای فعال‌سازی فیلدهای قابل ویرایش برای Navgan
    fun enableEditableFieldsNavgan(vararg fieldsToEnable: String) {
        // Starting from the fully locked state makes each call replace the previous selection
        // instead of adding to it. Example: with car_type and sales_image, only those two views
        // and the submit button end up enabled.
        disableAllFieldsNavgan() // ابتدا همه را غیرفعال کن
        Log.d("NavganFields", "Enabling fields: ${fieldsToEnable.joinToString()}")
        var anyFieldEnabled = false

        // Names are matched against the same strings as the FIELD_ constants. A name given twice
        // is simply applied twice.
        fieldsToEnable.forEach { identifier ->
            if (identifier == "profile_pic_navgan") {
                // The profile picture name is skipped without counting, so passing only that name
                // leaves submit disabled.
                Log.w("NavganFields", "Attempted to enable 'profile_pic_navgan' for editing. This field is not editable here.")
                return@forEach // پرش به مورد بعدی
            }

            // This is set before the match, so an unrecognised name, which only logs a warning,
            // still counts. Example: the single name "vin" enables no field but turns submit on.
            anyFieldEnabled = true
            when (identifier) {
                "car_type" -> {
                    // Reverses disableAutoCompleteTextView except for the cleared listeners; a
                    // threshold of 1 lets suggestions filter from the first typed character. The
                    // next three blocks do the same for their views.
                    carTypeAuto.apply {
                        isEnabled = true
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        isCursorVisible = true
                        keyListener = TextKeyListener.getInstance()
                        inputType = android.text.InputType.TYPE_CLASS_TEXT
                        threshold = 1
                        alpha = 1.0f
                    }
                }
                "takhliye_type" -> {
                    takhliyeTypeAuto.apply {
                        isEnabled = true
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        isCursorVisible = true
                        keyListener = TextKeyListener.getInstance()
                        inputType = android.text.InputType.TYPE_CLASS_TEXT
                        threshold = 1
                        alpha = 1.0f
                    }
                }
                "kompres_sabet" -> {
                    kompresSabetAuto.apply {
                        isEnabled = true
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        isCursorVisible = true
                        keyListener = TextKeyListener.getInstance()
                        inputType = android.text.InputType.TYPE_CLASS_TEXT
                        threshold = 1
                        alpha = 1.0f
                    }
                }
                "darb_agab" -> {
                    darbAgabAuto.apply {
                        isEnabled = true
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        isCursorVisible = true
                        keyListener = TextKeyListener.getInstance()
                        inputType = android.text.InputType.TYPE_CLASS_TEXT
                        threshold = 1
                        alpha = 1.0f
                    }
                }
                "smart_card_number_navgan" -> setViewEnabled(smartCardNumber, true)
                "smart_card_image_navgan" -> {
                    // Image views need only the enabled and clickable flags; the shared click
                    // listener does the rest.
                    smartCardImageView.isEnabled = true
                    smartCardImageView.isClickable = true
                }
                "plate_part1" -> setViewEnabled(platePart1, true)
                "plate_part2" -> setViewEnabled(platePart2, true)
                "plate_part3" -> setViewEnabled(platePart3, true)
                "plate_part4" -> setViewEnabled(platePart4, true)
                "vin_number" -> setViewEnabled(vinNumber, true)
                // Date fields stay unfocusable, so the first tap opens the picker.
                "sales_expiry_date" -> salesExpiryDate.isEnabled = true
                "sales_image" -> {
                    salesImg.isEnabled = true
                    salesImg.isClickable = true
                }
                "mayne_expiry_date" -> mayneExpiryDate.isEnabled = true
                "rahgiri_mayne" -> setViewEnabled(rahgiriMayne, true)
                "mayne_front_image" -> {
                    mayneFrontImg.isEnabled = true
                    mayneFrontImg.isClickable = true
                }
                "mayne_back_image" -> {
                    mayneBackImg.isEnabled = true
                    mayneBackImg.isClickable = true
                }
                else -> Log.w("NavganFields", "Unknown field name to enable: $identifier")
            }
        }
        // Submit stays disabled when no name counted.
        submitButton.isEnabled = anyFieldEnabled
        if (anyFieldEnabled) Log.d("NavganFields", "Submit button enabled.") else Log.w("NavganFields", "No fields were enabled. Submit button remains disabled.")
    }

    private fun setupClickListenersAndDatePickers() {
        val imageViewClickListener = View.OnClickListener { view ->
            if (view.isEnabled) {
                // The cast holds because this listener is attached only to the four image views
                // below. Recording the view before launching is how galleryLauncher knows where
                // the result goes.
                currentImageViewForGallery = view as ImageView
                openGalleryForImageView()
            } else {
                // Reached only when a tap is delivered to a view whose isEnabled is false.
                Toast.makeText(this, "امکان ویرایش تصویر ${getFieldNameForImageView(view.id)} در حال حاضر وجود ندارد.", Toast.LENGTH_SHORT).show()
            }
        }

        smartCardImageView.setOnClickListener(imageViewClickListener)
        salesImg.setOnClickListener(imageViewClickListener)
        mayneFrontImg.setOnClickListener(imageViewClickListener)
        mayneBackImg.setOnClickListener(imageViewClickListener)

        // Each picker sets its field's click listener when built, so one tap opens it; a disabled
        // date field takes no taps.
        PersianDatePickersales(this, salesExpiryDate, 1400, 1403)
        PersianDatePickermaynefani(this, mayneExpiryDate, 1400, 1403)

        // Submitting starts only from an enabled button. The text request runs first, and the
        // images follow only if it succeeds.
        submitButton.setOnClickListener {
            if (it.isEnabled) {
                Log.d(TAG, "Submit button clicked. Attempting to send data.")
                Toast.makeText(this, "در حال ارسال اطلاعات ویرایش شده...", Toast.LENGTH_SHORT).show()
                submitEditedData()
            } else {
                Log.d(TAG, "Submit button clicked, but it's disabled.")
                Toast.makeText(this, "لطفاً ابتدا فیلدهای قابل ویرایش را تکمیل کنید.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Accepts any image MIME type; the result arrives in galleryLauncher's callback.
     */
    private fun openGalleryForImageView() {
        galleryLauncher.launch("image/*")
    }

    /**
     * Maps the four document image ids to display labels for toasts and logs. Any other id,
     * including the profile view, gets the fallback label.
     */
    private fun getFieldNameForImageView(viewId: Int): String {
        return when (viewId) {
            R.id.smartCardImageView -> "کارت هوشمند"
            R.id.sales_img -> "بیمه ثالث"
            R.id.mayne_front_img -> "جلو معاینه فنی"
            R.id.mayne_back_img -> "پشت معاینه فنی"
            else -> "تصویر ناشناس"
        }
    }

    /**
     * Sends the edits in two stages. Nothing is sent when the stored mobileNumber is missing or
     * blank after trimming.
     */
    private fun submitEditedData() {
        val mobileNumber = sharedPref.getString("mobileNumber", "")?.trim() ?: ""
        if (mobileNumber.isEmpty()) {
            Toast.makeText(this, "شماره موبایل یافت نشد. ارسال اطلاعات ممکن نیست.", Toast.LENGTH_SHORT).show()
            return
        }

        // Text fields are trimmed, so a value made only of spaces is sent as empty.
        val smartCardNumberText = smartCardNumber.text.toString().trim()
        val platePartsText = listOf(platePart1.text.toString().trim(), platePart2.text.toString().trim(), platePart3.text.toString().trim(), platePart4.text.toString().trim())
        val vinNumberText = vinNumber.text.toString().trim()
        val mayneExpiryDateText = mayneExpiryDate.text.toString().trim()
        val rahgiriMayneText = rahgiriMayne.text.toString().trim()
        val bimehSalesExpiryDateText = salesExpiryDate.text.toString().trim()

        // ارسال داده‌های متنی و منتظر واکنش
        textDataManager.submitTextData(
            carTypeAuto,
            takhliyeTypeAuto,
            kompresSabetAuto,
            darbAgabAuto,
            smartCardNumberText,
            platePartsText[0],
            platePartsText[1],
            platePartsText[2],
            platePartsText[3],
            vinNumberText,
            mayneExpiryDateText,
            rahgiriMayneText,
            "-1", // placeholderText
            bimehSalesExpiryDateText
        ) { success, message ->
            runOnUiThread {
                // runOnUiThread puts the toast and the next stage on the main thread, whichever
                // thread reports. Images upload only after the text stage succeeds, with
                // UploadResultHandler as their completion. On failure no image is uploaded and the
                // returned message is shown.
                if (success) {
                    // فقط پس از ارسال موفق داده‌های متنی، تصاویر را آپلود کنید
                    uploadEditedImages(mobileNumber, UploadResultHandler(this))
                } else {
                    Toast.makeText(this, "خطا در به‌روزرسانی اطلاعات متنی: $message", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Turns each picked image view into a cache file Uri and uploads them in one call, with null
     * in the slot of any view without a pick. With no picks it reports success at once and creates
     * no uploader, so a text-only edit still finishes through onComplete.
     */
    private fun uploadEditedImages(mobileNumber: String, onComplete: (Boolean) -> Unit) {
        // --- Gather URIs from all potential image views ---
        val smartCardUri = getImageUriFromImageView(smartCardImageView)
        val mayneFrontUri = getImageUriFromImageView(mayneFrontImg)
        val mayneBackUri = getImageUriFromImageView(mayneBackImg)
        val saleImgUri = getImageUriFromImageView(salesImg)

        // --- Check if any new images are selected for upload ---
        val anyNewImageSelected =
            smartCardUri != null ||
                    mayneFrontUri != null ||
                    mayneBackUri != null ||
                    saleImgUri != null

        if (!anyNewImageSelected) {
            Log.d(TAG, "No new images selected for upload.")
            onComplete(true)
            return
        }
        // The Uris are passed by position: smart card, mayne front, mayne back, sales image, then
        // the mobile number read from preferences.
        val imageUploaderFamilyDetails = RegisterNavganImageUploader(this)
        imageUploaderFamilyDetails.uploadImages(
            smartCardUri,
            mayneFrontUri,
            mayneBackUri,
            saleImgUri,
            mobileNumber
        ) { success, message ->
            runOnUiThread { // Ensure logging and onComplete() run on the main thread
                // The success flag is passed on unchanged; the message is only logged.
                if (success) {
                    Log.d(TAG, "Image upload successful: $message")
                } else {
                    Log.e(TAG, "Image upload failed: $message")
                }
                onComplete(success)
            }
        }
    }

    /**
     * Returns null for a view that has no gallery pick on this screen. For a picked view, treats
     * any non-null drawable that is not a ColorDrawable as the image to upload. Each call writes
     * the view's cache file and returns its Uri. It returns null for a missing drawable, a
     * ColorDrawable, a drawable that is not a BitmapDrawable, or a failed write.
     */
    private fun getImageUriFromImageView(imageView: ImageView): Uri? {
        // A view never picked in this instance is skipped even when it shows a downloaded image,
        // so only new picks are uploaded.
        if (!pickedImageUris.containsKey(imageView.id)) return null
        val drawable = imageView.drawable
        // Check if the drawable is actually an image (not the default placeholder drawable)
        // You might need a more robust way to check if it's a placeholder vs. a selected image.
        // For now, let's assume if it's a BitmapDrawable, it's a selected image.
        if (drawable != null && drawable !is ColorDrawable) { // ColorDrawable might be the placeholder
            try {
                // A drawable that is not a bitmap fails this cast and ends in the
                // ClassCastException branch. If the picked image's load has not finished or has
                // failed, the view still holds the drawable that was set as placeholder or error,
                // and that bitmap is the one written.
                val bitmap = (drawable as BitmapDrawable).bitmap
                // For simplicity, saving directly.
                val bytes = ByteArrayOutputStream()
                // Quality 100 on the 0 to 100 scale keeps the most detail at the largest size, and
                // the whole JPEG is held in memory before writing.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes) // Adjust quality as needed
                // One cache file per view, which the next submit overwrites. A failed write ends in
                // the Exception branch below.
                val file = File(cacheDir, "temp_img_edit_${imageView.id}.jpg").apply { writeBytes(bytes.toByteArray()) }
                // The file lives in the app's cache directory, and the view id in its name keeps
                // the four files apart; for example, an id of 42 gives temp_img_edit_42.jpg.
                return Uri.fromFile(file)
            } catch (e: ClassCastException) {
                // Log error if drawable is not a BitmapDrawable (e.g. it's a VectorDrawable)
                Log.e(TAG, "Cannot cast drawable to BitmapDrawable for ImageView ID ${imageView.id}. Drawable type: ${drawable.javaClass.simpleName}", e)
                return null
            } catch (e: Exception) {
                Log.e(TAG, "Error getting URI from ImageView ID ${imageView.id}", e)
                return null
            }
        }
        // Reached for a picked view whose drawable is null or a ColorDrawable.
        Log.w(TAG, "ImageView with ID ${imageView.id} has no valid bitmap drawable or is a ColorDrawable.")
        return null
    }
}
