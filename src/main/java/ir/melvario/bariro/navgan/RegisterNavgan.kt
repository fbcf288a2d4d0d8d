/*
 * Registers a vehicle for the signed-in user and sends its text fields and photos to the server.
 * onCreate resolves the mobile number, sets up two Persian date pickers, four autocomplete fields
 * and four image pickers, then loads the profile picture. All image pickers share one gallery
 * launcher, and currentImageView records which view the next picked image goes into, so each click
 * handler sets it before launching. On submit the text fields are saved first. Only if that
 * succeeds are the images read back out of their views, written as JPEG cache files and uploaded,
 * and the dashboard opens only after both steps succeed.
 */
package ir.melvario.bariro.navgan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import ir.melvario.bariro.R
import ir.melvario.bariro.dashboard.AppDashboard
import java.io.ByteArrayOutputStream
import java.io.File

class RegisterNavgan : AppCompatActivity() {
    companion object {
        private const val TAG = "RegisterNavgan"
        private const val FILE_PROVIDER_AUTHORITY = "ir.melvario.bariro.fileprovider"
    }

    private lateinit var autoCompleteManager: AutoCompleteNavganRegister
    private lateinit var textDataManager: NavganTextDataManager
    private lateinit var profileImageLoader: GetProfileImg
    /**
     * Each image click handler sets this just before openGallery, and the gallery callback draws
     * the picked image into it. While it is null a picked image is silently dropped.
     */
    private var currentImageView: ImageView? = null
    private var currentImageUri: Uri? = null
    private lateinit var profileImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_navgan)
        textDataManager = NavganTextDataManager(this)
        // PersianDatePicker for sales expiry date
        val salesExpiryDateEditText = findViewById<EditText>(R.id.sales_expiryDate)
        // Both pickers allow Persian-calendar years from 1404 on and open at 1406/1/1.
        PersianDatePickersales(
            activity = this,
            editText = salesExpiryDateEditText,
            minYear = 1404,
            initYear = 1406
        )
        // PersianDatePicker for mayne expiry date
        val mayneFaniDateEditText = findViewById<EditText>(R.id.mayne_expiryDate)
        PersianDatePickermaynefani(
            activity = this,
            editText = mayneFaniDateEditText,
            minYear = 1404,
            initYear = 1406
        )

        // The Intent extra wins over the stored value. For example, if the Intent carries one
        // number and preferences hold an older one, the Intent's number is used and then saved
        // below.
        val mobileFromIntent = intent.getStringExtra("mobileNumber")

        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val mobileFromPrefs = sharedPreferences.getString("mobileNumber", null)

        // The elvis operator falls back only on null. An empty extra from the Intent is therefore
        // kept rather than replaced by the stored number, and it fails the check below.
        val phone = mobileFromIntent ?: mobileFromPrefs

        if (phone.isNullOrEmpty()) {
            Log.e("RegisterNavgan", "Phone number is null or empty from both Intent and SharedPreferences. Finishing activity.")
            Toast.makeText(this, "خطا: اطلاعات کاربر یافت نشد. لطفاً دوباره وارد برنامه شوید.", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        // uploadSelectedImages reads the number only from preferences, so it is stored here to
        // keep both paths on the same value.
        sharedPreferences.edit().putString("mobileNumber", phone).apply()

        Log.d("RegisterNavgan", "Phone number successfully set: $phone")
        autoCompleteManager = AutoCompleteNavganRegister(this)
        profileImageLoader = GetProfileImg(this)
        profileImageView = findViewById<ImageView>(R.id.profile_pic)

        // If any of these four steps throws, the activity is finished. onCreate still continues
        // past the catch, so the listeners below are attached anyway.
        try {
            initAutoCompletes()
            setupAutoCompleteCallbacks()
            setupImageClickListeners()
            loadProfileImage(phone)
        } catch (e: Exception) {
            handleInitializationError(e)
        }

        // This listener is attached outside setupImageClickListeners, so it exists even when
        // initialization failed.
        val salesImg = findViewById<ImageView>(R.id.sales_img)
        salesImg.setOnClickListener {
            currentImageView = salesImg
            openGallery()
        }

        val submitButton = findViewById<Button>(R.id.submitButton)
        submitButton.setOnClickListener {
            Toast.makeText(
                this,
                "در حال ارسال اطلاعات متنی و تصاویر به سرور...",
                Toast.LENGTH_SHORT
            ).show()

            val smartCardNumber = findViewById<EditText>(R.id.smartCardNumber).text.toString().trim()
            val platePart1 = findViewById<EditText>(R.id.platePart1).text.toString().trim()
            val platePart2 = findViewById<EditText>(R.id.platePart2).text.toString().trim()
            val platePart3 = findViewById<EditText>(R.id.platePart3).text.toString().trim()
            val platePart4 = findViewById<EditText>(R.id.platePart4).text.toString().trim()
            val vinNumber = findViewById<EditText>(R.id.vinNumber).text.toString().trim()
            val mayneExpiryDate = findViewById<EditText>(R.id.mayne_expiryDate).text.toString().trim()
            val rahgiriMayne = findViewById<EditText>(R.id.rahgiri_mayne).text.toString().trim()
            val bimehSalesDate = findViewById<EditText>(R.id.sales_expiryDate).text.toString().trim()

            val carType = findViewById<AutoCompleteTextView>(R.id.car_Type_auto)
            val takhliyeType = findViewById<AutoCompleteTextView>(R.id.takhliye_Type_auto)
            val kompresSabet = findViewById<AutoCompleteTextView>(R.id.kompres_sabet_auto)
            val darbAgab = findViewById<AutoCompleteTextView>(R.id.darb_agab_auto)

            // The four autocomplete views are passed in themselves, not their text, and the record
            // is always sent with navganStatus "-1". The callback's success flag decides whether
            // the images are uploaded at all.
            textDataManager.submitTextData(
                carTypeAuto = carType,
                takhliyeTypeAuto = takhliyeType,
                kompresSabetAuto = kompresSabet,
                darbAgabAuto = darbAgab,
                smartCardNumber = smartCardNumber,
                platePart1 = platePart1,
                platePart2 = platePart2,
                platePart3 = platePart3,
                platePart4 = platePart4,
                vinNumber = vinNumber,
                mayneExpiryDate = mayneExpiryDate,
                rahgiriMayne = rahgiriMayne,
                navganStatus = "-1",
                bimehSalesDate = bimehSalesDate
            ) { success, message ->
                runOnUiThread {
                    if (success) {
                        Toast.makeText(
                            this,
                            "اطلاعات با موفقیت ذخیره شد",
                            Toast.LENGTH_LONG
                        ).show()

                        // Images are uploaded only after the text was saved. If the upload then
                        // fails, the saved text stays saved and the user remains on this screen,
                        // so pressing submit again resends the text as well.
                        uploadSelectedImages { uploadSuccess ->
                            if (uploadSuccess) {
                                val intent = Intent(this, AppDashboard::class.java)
                                startActivity(intent)
                                finish()
                            } else {
                                Toast.makeText(
                                    this,
                                    "ارسال تصاویر با خطا مواجه شد",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } else {
                        Toast.makeText(
                            this,
                            "خطا در ذخیره اطلاعات: $message",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The launcher is registered as a property initializer, which runs while the activity is
     * constructed, before it starts, as the Activity Result API requires. A cancelled pick
     * delivers null and leaves the view unchanged.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // No Uri is kept for the picked image. uploadSelectedImages later rebuilds a file from
            // whatever drawable the view is showing.
            currentImageView?.setImageURI(uri)

        }
    }
    /**
     * These three views, together with the sales image in onCreate, are the same four that
     * uploadSelectedImages reads back.
     */
    private fun setupImageClickListeners() {
        val smartCardImageView = findViewById<ImageView>(R.id.smartCardImageView)
        val mayneFrontImg = findViewById<ImageView>(R.id.mayne_front_img)
        val mayneBackImg = findViewById<ImageView>(R.id.mayne_back_img)

        smartCardImageView.setOnClickListener {
            currentImageView = smartCardImageView
            openGallery()
        }

        mayneFrontImg.setOnClickListener {
            currentImageView = mayneFrontImg
            openGallery()
        }

        mayneBackImg.setOnClickListener {
            currentImageView = mayneBackImg
            openGallery()
        }
    }


    private fun openGallery() {
        galleryLauncher.launch("image/*")
    }

    private fun initAutoCompletes() {
        // The view order here must match the parameter order of initializeAutoCompletes, since the
        // arguments are passed by position.
        autoCompleteManager.initializeAutoCompletes(
            findViewById(R.id.car_Type_auto),
            findViewById(R.id.takhliye_Type_auto),
            findViewById(R.id.kompres_sabet_auto),
            findViewById(R.id.darb_agab_auto)
        )
    }

    /**
     * These callbacks only log the selection. The values actually submitted are taken from the
     * views at submit time.
     */
    private fun setupAutoCompleteCallbacks() {
        autoCompleteManager.onVehicleTypeSelected = { id, title ->
            Log.d("RegisterNavgan", "Vehicle type selected: $title (ID: $id)")
        }

        autoCompleteManager.onDischargeRoomSelected = { title ->
            Log.d("RegisterNavgan", "Discharge room selected: $title")
        }

        autoCompleteManager.onLoadingTypeSelected = { id, title ->
            Log.d("RegisterNavgan", "Loading type selected: $title (ID: $id)")
        }

        autoCompleteManager.onRearRoomDoorSelected = { title ->
            Log.d("RegisterNavgan", "Rear room door selected: $title")
        }
    }

    private fun loadProfileImage(phone: String) {
        // onCreate has already returned on an empty number, so the else branch is reached only
        // when the phone equals the literal text checked here.
        if (phone.isNotEmpty() && phone != "شماره ثبت نشده") {
            Log.d("RegisterNavgan", "Loading profile image for phone: $phone")
            profileImageLoader.loadProfileImage(phone, profileImageView)
        } else {
            Log.w("RegisterNavgan", "No valid phone number available for profile image")
            profileImageView.setImageResource(R.drawable.profile)
            Toast.makeText(this, "شماره موبایل معتبر برای دریافت تصویر وجود ندارد", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The error message is shown to the user before the screen closes.
     */
    private fun handleInitializationError(e: Exception) {
        Log.e("RegisterNavgan", "Initialization error", e)
        Toast.makeText(this, "خطا در راه‌اندازی صفحه: ${e.message}", Toast.LENGTH_LONG).show()
        finish()
    }

    private fun uploadSelectedImages(onComplete: (Boolean) -> Unit) {
        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        // A missing key or a blank value both become an empty string, which stops the upload with
        // a failure result.
        val mobileNumber = sharedPreferences.getString("mobileNumber", "")?.trim() ?: ""

        if (mobileNumber.isEmpty()) {
            Toast.makeText(this, "شماره موبایل یافت نشد", Toast.LENGTH_LONG).show()
            onComplete(false)
            return
        }

        // Get all images from ImageViews
        val salesImg = findViewById<ImageView>(R.id.sales_img)
        val smartCardImageView = findViewById<ImageView>(R.id.smartCardImageView)
        val mayneFrontImg = findViewById<ImageView>(R.id.mayne_front_img)
        val mayneBackImg = findViewById<ImageView>(R.id.mayne_back_img)

        // Convert each selected image to a Uri
        val smartCardUri = getImageUriFromImageView(smartCardImageView)
        val mayneFrontUri = getImageUriFromImageView(mayneFrontImg)
        val mayneBackUri = getImageUriFromImageView(mayneBackImg)
        val salesImgUri = getImageUriFromImageView(salesImg)

        // The upload fails only when all four views lack an image. Any single image is enough, and
        // the views without one are passed on as null Uris.
        if (smartCardUri == null && mayneFrontUri == null && mayneBackUri == null && salesImgUri == null) {
            Toast.makeText(this, "هیچ تصویری انتخاب نشده است", Toast.LENGTH_LONG).show()
            onComplete(false)
            return
        }

        val imageUploader = RegisterNavganImageUploader(this)
        imageUploader.uploadImages(
            smartCardUri = smartCardUri,
            mayneFrontUri = mayneFrontUri,
            mayneBackUri = mayneBackUri,
            salesImgUri = salesImgUri,
            phoneNumber = mobileNumber
        ) { success, message ->
            if (success) {
                Log.d("RegisterNavgan", "Upload successful: $message")
            } else {
                Log.e("RegisterNavgan", "Upload failed: $message")
            }
            // The result is forwarded unchanged to the submit handler, which then navigates or
            // shows an error Toast.
            onComplete(success)
        }
    }

    private fun getImageUriFromImageView(imageView: ImageView): Uri? {
        // A view counts as holding a chosen image whenever its drawable is present and is not a
        // ColorDrawable. The cast on the next line assumes that drawable is a BitmapDrawable.
        return if (imageView.drawable != null && imageView.drawable !is ColorDrawable) {
            // Convert ImageView content to Uri
            val bitmap = (imageView.drawable as BitmapDrawable).bitmap
            val bytes = ByteArrayOutputStream()
            // The bitmap shown in the view is re-encoded as JPEG at quality 100, so the uploaded
            // bytes come from the decoded on-screen bitmap, not from the original gallery file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            // Each image goes to the app's cache, one file per view that the next submit overwrites,
            // and that file's Uri is what the uploader receives.
            val file = File(cacheDir, "temp_img_${imageView.id}.jpg").apply { writeBytes(bytes.toByteArray()) }
            // This produces a plain file Uri pointing into cacheDir, and that Uri is what
            // RegisterNavganImageUploader receives.
            Uri.fromFile(file)
        } else {
            null
        }
    }

}
