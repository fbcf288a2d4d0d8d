package ir.melvario.bariro.driver

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import ir.melvario.bariro.R
import ir.melvario.bariro.navgan.RegisterNavgan
import java.io.File
import java.io.FileOutputStream
import pub.devrel.easypermissions.EasyPermissions

class RegisterDriver : AppCompatActivity() {

    // متغیرهای ثابت
    private val PICK_IMAGE_REQUEST_CODE = arrayOf(101, 102, 103) // کد درخواست برای هر تصویر
    /**
     * Slot 0 holds the profile image. Slots 1 to 3 hold the images picked through imgViews[i],
     * stored at i + 1, so slot numbers and request-code indices differ by one.
     */
    private val imageUris = arrayOfNulls<Uri>(4) // ذخیره‌سازی URI تصاویر
    private lateinit var datePickerDriver: PersianDatePickerDriver
    private var currentImageType: String? = null // نوع تصویر در حال آپلود
    private lateinit var profilePicImageView: ImageView
    private lateinit var imgViews: Array<ImageView>
    private lateinit var btnUploadAll: Button
    private lateinit var provinceSpinner: Spinner
    private lateinit var citySpinner: Spinner
    private val provinceList = mutableListOf<String>()
    private val cityList = mutableListOf<String>()
    private val provinceIdMap = mutableMapOf<String, Int>()
    private var requestQueue: RequestQueue? = null

    // ثابت‌های درخواست دوربین و گالری
    private val CAMERA_REQUEST_CODE = 100
    private val GALLERY_REQUEST_CODE = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_driver)

        // مقداردهی اسپینرهای استان و شهر
        // پیدا کردن ویوهای Spinner از روی layout
        provinceSpinner = findViewById(R.id.provinceSpinner)
        citySpinner = findViewById(R.id.citySpinner)
        // ایجاد آبجکت OstanCityDriver و فراخوانی متد loadProvinces
        val ostanCityDriver = OstanCityDriver(
            this,
            provinceSpinner,
            citySpinner,
            provinceList,
            provinceIdMap,
            cityList
        )
        ostanCityDriver.loadProvinces()

        // مقداردهی ImageView ها و دکمه آپلود
        profilePicImageView = findViewById(R.id.profilePicImageView) // عکس پروفایل
        imgViews = arrayOf(
            findViewById(R.id.nationalCardFrontImageView),
            findViewById(R.id.hoshmandImageView),
            findViewById(R.id.healthCardImageView)
        )
        btnUploadAll = findViewById(R.id.confirmButton)

        // مدیریت کلیک برای تصاویر ۲، ۳ و ۴
        for (i in imgViews.indices) {
            imgViews[i].setOnClickListener {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(intent, "انتخاب تصویر"),
                    PICK_IMAGE_REQUEST_CODE[i]
                )
            }
        }

        btnUploadAll.setOnClickListener {
            // چک کردن تصویر پروفایل
            if (imageUris[0] == null) {
                Toast.makeText(this, "لطفاً تصویر پروفایل را انتخاب کنید", Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }

            // چک کردن تصاویر دیگر (2, 3, 4)
            val selectedImages = imageUris.slice(1..3).count { it != null }
            // All three of slots 1 to 3 must be filled. A partial selection is rejected before any
            // upload starts.
            if (selectedImages < 3) {
                Toast.makeText(
                    this,
                    "لطفاً هر سه تصویر (کارت ملی، کارت هوشمند و کارت سلامت) را انتخاب کنید",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            val sharedPreferences =
                getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
            // An empty string is the fallback here, unlike the display fallback further down. A
            // missing number leaves an empty part in each file name.
            val mobileNumber = sharedPreferences.getString("mobileNumber", "") ?: ""
            // The time is in whole seconds and shared by all four names, so one submission's files
            // match. For example, 1234567 ms gives 1234 and "profile_<mobile>_1234.jpg". If no
            // number is stored, the name becomes "profile__1234.jpg".
            val timeStamp = System.currentTimeMillis() / 1000
            val imageFileNames = listOf(
                "profile_${mobileNumber}_${timeStamp}.jpg",
                "meli_card_${mobileNumber}_${timeStamp}.jpg",
                "hoshmand_${mobileNumber}_${timeStamp}.jpg",
                "salamat_${mobileNumber}_${timeStamp}.jpg"
            )

            // آدرس آپلود هر تصویر به ترتیب
            val uploadUrlArray = listOf(
                "https://api.example/api/php/register_driver/upload_driver_images_selfi.php",
                "https://api.example/api/php/register_driver/upload_driver_images_meli_card.php",
                "https://api.example/api/php/register_driver/upload_driver_images_hoshmand.php",
                "https://api.example/api/php/register_driver/upload_driver_images_salamat.php"
            )

            // Both checks above guarantee all four slots are set, so filterNotNull keeps four URIs
            // and the two take calls keep the full lists. Position k in the URIs, URLs and file
            // names must refer to the same image: profile, national card, smart card, health card.
            val validUrisImageDriver = imageUris.filterNotNull()
            val uploadUrlArraySlice = uploadUrlArray.take(validUrisImageDriver.size)
            val imageFileNamesSlice = imageFileNames.take(validUrisImageDriver.size)

            // ایجاد شیء ImageUploadImageDriver و فراخوانی متد آپلود
            val uploader = ImageUploadImageDriver(
                context = this,
                imageUris = validUrisImageDriver,
                urls = uploadUrlArraySlice,
                contentResolver = contentResolver,
                fileNames = imageFileNamesSlice,
                onComplete = {
                    submitDriverProfile()
                    Toast.makeText(
                        this,
                        "همه تصاویر پرسنلی با موفقیت آپلود شدند",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                },
                onError = { index ->
                    Toast.makeText(
                        this,
                        "خطا در آپلود تصویر شماره ${index + 1}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
            uploader.uploadAllImages()
        }

        // مقداردهی انتخابگر تاریخ
        val birthDateEditText: EditText = findViewById(R.id.birthDateEditText)
        val healthCardExpirationDateEditText: EditText =
            findViewById(R.id.healthCardExpirationDateEditText)
        datePickerDriver = PersianDatePickerDriver(
            this,
            birthDateEditText,
            healthCardExpirationDateEditText
        )

        // ----------------------------------------------------
        // ✅ پر کردن خودکار فیلد شماره تلفن و نوع کاربر
        // ----------------------------------------------------
        val sharedPreferences =
            getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val selectedUserType =
            sharedPreferences.getString("select_user_type", "unknown")
        val mobileNumber =
            sharedPreferences.getString("mobileNumber", "ثبت نشده")

        // Any stored value other than the four known types, including the "unknown" default, is
        // shown as "نامشخص".
        val userTypeText = when (selectedUserType) {
            "driver" -> "در حال تکمیل پروفایل به عنوان (راننده) هستید"
            "moshaver" -> "در حال تکمیل پروفایل به عنوان (مشاور بار) هستید"
            "owner" -> "در حال تکمیل پروفایل به عنوان (صاحب کالا) هستید"
            "company" -> "در حال تکمیل پروفایل به عنوان (شرکت حمل و نقل) هستید"
            else -> "نامشخص"
        }

        val mobileEditText: EditText = findViewById(R.id.mobileEditText)
        val driverTypeEditText: EditText = findViewById(R.id.driverTypeEditText)
        mobileEditText.setText(mobileNumber)
        driverTypeEditText.setText(userTypeText)
        // ----------------------------------------------------

        // ✅ تنظیم OnClickListener برای تصویر پروفایل
        profilePicImageView.setOnClickListener {
            openCameraOrGallery("profile")
        }
        // درخواست دسترسی‌های دوربین و حافظه
        requestPermissions()
    }

    override fun onDestroy() {
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

    private fun requestPermissions() {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The request is made only when at least one permission is missing, using request code 0.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(
                this,
                "برای استفاده از دوربین و گالری نیاز به دسترسی دارید",
                0,
                *permissions
            )
        }
    }

    /**
     * باز کردن دوربین یا گالری
     * @param imageType - "profile" برای تصویر پروفایل یا "other" برای تصاویر دیگر
     */
    private fun openCameraOrGallery(imageType: String) {
        currentImageType = imageType
        // The profile image always comes from the camera. Other image types go through the gallery
        // chooser with GALLERY_REQUEST_CODE.
        if (imageType == "profile") {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE)
        } else {
            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
            galleryIntent.type = "image/*"
            startActivityForResult(
                Intent.createChooser(galleryIntent, "انتخاب تصویر"),
                GALLERY_REQUEST_CODE
            )
        }
    }

    /**
     * تعیین Uri برای آپلود تصاویر بعد از انتخاب یا گرفتن عکس
     * @param requestCode - کد درخواست برای شناسایی منبع تصویر
     * @param resultCode - وضعیت نتیجه (مثل RESULT_OK یا RESULT_CANCELED)
     * @param data - داده های مربوط به نتیجه (مثل URI تصویر انتخاب شده یا عکس گرفته شده)
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        when {
            //  بررسی نتیجه برای تصاویر دیگر (2, 3, 4)
            requestCode in PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data?.data != null -> {
                // اگر کاربر یکی از تصاویر ۲ تا ۴ را از گالری انتخاب کرده باشد.
                val index = PICK_IMAGE_REQUEST_CODE.indexOf(requestCode) // از کد درخواست، ایندکس پیدا کن
                // The request code's position in PICK_IMAGE_REQUEST_CODE picks both the slot
                // (index + 1) and the preview view (index). For example, code 102 gives index 1,
                // slot 2 and the smart card view.
                imageUris[index + 1] = data.data // URI انتخاب شده را در آرایه ذخیره کن
                // بارگذاری تصویر در پیش‌نمایش
                val bitmap = MediaStore.Images.Media.getBitmap(
                    contentResolver,
                    imageUris[index + 1]
                )
                imgViews[index].setImageBitmap(bitmap) // نمایش تصویر در ImageView مربوطه
            }

        }

        //  بررسی نتیجه برای تصویر پروفایل
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // اگر کاربر با دوربین عکس گرفته باشد.
                val imageBitmap = data?.extras?.get("data") as? Bitmap
                if (imageBitmap != null) {
                    // The fixed name means each new capture overwrites the previous cached profile
                    // file.
                    val uri = saveBitmapToCache(
                        imageBitmap,
                        "profile_temp.jpg"
                    )
                    imageUris[0] = uri // ذخیره در ایندکس 0

                    // نمایش عکس به صورت دایره‌ای
                    Glide.with(this)
                        .load(imageBitmap)
                        .circleCrop() // برش دایره‌ای
                        .into(profilePicImageView)
                }
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                // اگر کاربر از گالری عکس انتخاب کرده باشد.
                val imageUri = data?.data
                // The URI is stored only when the pending type is "profile". Any other type leaves
                // the slots unchanged.
                if (currentImageType == "profile") {
                    imageUris[0] = imageUri // ذخیره در ایندکس 0
                    profilePicImageView.setImageURI(imageUri) // نمایش عکس در ImageView
                }
            }
        }
    }

    /**
     * ذخیره Bitmap در فایل کش و بازگرداندن URI
     * @param bitmap - شیء Bitmap که باید ذخیره شود
     * @param fileName - نامی که برای فایل انتخاب می‌شود
     * @return - URI فایل ذخیره شده
     */
    private fun saveBitmapToCache(
        bitmap: Bitmap,
        fileName: String
    ): Uri {
        val file = File(
            cacheDir,
            fileName
        )
        val outputStream = FileOutputStream(file)
        bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            outputStream
        ) // تبدیل تصویر به فرمت فشرده‌شده
        // The stream is closed before the URI is returned, so the JPEG is fully written when the
        // file is read later.
        outputStream.close()
        // بازگرداندن URI فایل
        return Uri.fromFile(file)
    }

    /**
     * ارسال اطلاعات پروفایل راننده به سرور
     *
     * این تابع وظیفه جمع‌آوری اطلاعات از فرم، اعتبارسنجی و ارسال به سرور را بر عهده دارد.
     */
    fun submitDriverProfile() {
        // بازیابی مقادیر از فیلدهای ورودی
        val phone = getTextFromEditText(R.id.mobileEditText)
        val name = getTextFromEditText(R.id.firstNameEditText)
        val family = getTextFromEditText(R.id.lastNameEditText)
        val fatherName = getTextFromEditText(R.id.fatherNameEditText)
        val meliCode = getTextFromEditText(R.id.nationalCodeEditText)
        val hoshmandNumber = getTextFromEditText(R.id.hoshmandNumberEditText)
        val birthDate = getTextFromEditText(R.id.birthDateEditText)
        val healthExpire = getTextFromEditText(R.id.healthCardExpirationDateEditText)

        // بازیابی مقادیر اسپینرها
        val provinceName = getSelectedSpinnerItem(provinceSpinner)
        val cityName = getSelectedSpinnerItem(citySpinner)

        // اعتبارسنجی فیلدهای اجباری
        if (!validateRequiredFields(
                name,
                family,
                meliCode,
                birthDate,
                provinceName,
                cityName
            )
        ) {
            return
        }

        // آماده‌سازی پارامترهای درخواست
        val params = prepareDriverParams(
            phone,
            name,
            family,
            fatherName,
            meliCode,
            birthDate,
            provinceName,
            cityName,
            healthExpire,
            hoshmandNumber
        )

        // ارسال به سرور
        sendDriverDataToServer(params)
    }

    private fun getTextFromEditText(editTextId: Int): String {
        return findViewById<EditText>(editTextId).text.toString().trim()
    }

    private fun getSelectedSpinnerItem(spinner: Spinner): String {
        // When nothing is selected, the position is -1 and selectedItem is null. An empty string
        // is returned instead, and validateRequiredFields reports it as missing.
        return if (spinner.selectedItemPosition >= 0) spinner.selectedItem.toString() else ""
    }

    /**
     * Father name, smart card number, health card date and phone are not checked and may be sent
     * empty.
     */
    private fun validateRequiredFields(
        name: String,
        family: String,
        meliCode: String,
        birthDate: String,
        provinceName: String,
        cityName: String
    ): Boolean {
        // لیست فیلدهای اجباری
        val requiredFields = listOf(
            "نام" to name,
            "نام خانوادگی" to family,
            "کد ملی" to meliCode,
            "تاریخ تولد" to birthDate,
            "استان" to provinceName,
            "شهر" to cityName
        )

        // بررسی فیلدهای خالی
        val emptyFields = requiredFields.filter { it.second.isEmpty() }

        if (emptyFields.isNotEmpty()) {
            val fieldNames = emptyFields.joinToString(", ") { it.first }
            Toast.makeText(
                this,
                "لطفاً فیلدهای اجباری را پر کنید: $fieldNames",
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    private fun prepareDriverParams(
        phone: String,
        name: String,
        family: String,
        fatherName: String,
        meliCode: String,
        birthDate: String,
        provinceName: String,
        cityName: String,
        healthExpire: String,
        hoshmandNumber: String
    ): Map<String, String> {
        // "ostan_id" and "city_id" carry the selected spinner text, not an id from provinceIdMap.
        // Both status fields are always sent as "-1".
        val params = mapOf(
            "phone" to phone,
            "name" to name,
            "family" to family,
            "father_name" to fatherName,
            "meli_code" to meliCode,
            "birthday" to birthDate,
            "ostan_id" to provinceName,
            "city_id" to cityName,
            "date_bimeh_salamat" to healthExpire,
            "hoshmand_number" to hoshmandNumber,
            "profile_status" to "-1",
            "navgan_status" to "-1"
        )

        // لاگ کردن پارامترها برای دیباگ
        params.forEach { (key, value) ->
            Log.d(
                "RequestParam",
                "$key: $value"
            )
        }

        return params
    }

    private fun sendDriverDataToServer(params: Map<String, String>) {
        // لاگ مقدار hoshmand_number قبل از ارسال
        Log.d(
            "HoshmandDebug",
            "مقدار hoshmand_number قبل از ارسال: ${params["hoshmand_number"]}"
        )

        val url =
            "https://api.example/api/php/register_driver/upload_text_register_driver.php"

        // One request queue is created on first submission and reused by later submissions.
        val requestQueue = this.requestQueue
            ?: Volley.newRequestQueue(this).also { this.requestQueue = it }

        // ایجاد درخواست StringRequest
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener { response ->
                handleSuccessResponse(response)
            },
            Response.ErrorListener { error ->
                handleErrorResponse(error)
            }) {

            // پارامترهای POST
            override fun getParams(): Map<String, String> = params

            // هدر Content-Type
            override fun getHeaders(): MutableMap<String, String> =
                mutableMapOf("Content-Type" to "application/x-www-form-urlencoded")

        }

        // افزودن درخواست به صف
        requestQueue.add(stringRequest)
    }

    /**
     * Any successful HTTP response counts as success; the response body is only logged, never
     * checked.
     */
    private fun handleSuccessResponse(response: String) {
        // لاگ پاسخ سرور
        Log.d(
            "ServerResponse",
            "Response: $response"
        )

        // نمایش پیام موفقیت
        Toast.makeText(
            this,
            "اطلاعات متنی با موفقیت ارسال شد",
            Toast.LENGTH_LONG
        ).show()
//ذخیره دیتا در حافظه
        val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean(
            "isRegistered_driver_profile",
            true
        )
        // The profile is marked done and the navgan step is marked not done, so the next screen
        // starts the navgan registration.
        editor.putBoolean(
            "isRegistered_driver_navgan",
            false
        )
        editor.apply()
        // انتقال به صفحه بعدی RegisterNavgan
        val intent = Intent(
            this,
            RegisterNavgan::class.java
        )
        startActivity(intent)
        // finish() removes this screen from the back stack, so Back does not return to the
        // completed form.
        finish()
    }

    private fun handleErrorResponse(error: VolleyError) {
        val errorMsg = when {
            // networkResponse exists only when the server replied with an error status. Timeouts
            // and connection failures leave it null, and localizedMessage may also be null, hence
            // the fallback text.
            error.networkResponse != null -> {
                val statusCode = error.networkResponse.statusCode
                val data =
                    String(
                        error.networkResponse.data,
                        Charsets.UTF_8
                    )
                "کد خطا: $statusCode, داده خطا: $data"
            }

            else -> error.localizedMessage ?: "خطای ناشناخته"
        }

        // لاگ خطا
        Log.e(
            "VolleyError",
            "خطا در ارسال: $errorMsg"
        )

        // نمایش پیام خطا
        Toast.makeText(
            this,
            "خطا در ارسال: $errorMsg",
            Toast.LENGTH_LONG
        ).show()
    }
}
