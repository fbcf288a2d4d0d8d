/*
 * Shows a driver's smart-card renewal requests and lets the driver send a new request or resend a
 * rejected one. onCreate binds the views, reads the stored phone, name and wallet amount from
 * shared preferences, wires the listeners and then fetches data from the server. That response
 * fills the fee, the balance, the pending card and the completed and rejected lists. A picked
 * image is copied to a cache file, validateAndSubmit checks the phone, the file and the balance,
 * and uploadRequestToServer posts a multipart form, then resets the form and fetches again.
 * editingRequestId and selectedImageFile are shared by the adapter, the picker, the validation and
 * the upload, and every network callback changes views only inside runOnUiThread.
 */
package ir.melvario.bariro.smartcard_tamdid

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import ir.melvario.bariro.R
import ir.melvario.bariro.mali.omormali

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONObject

/**
 * Keeps three tab panes in one layout and switches between them with showTab by changing
 * visibility, so all three panes stay inflated the whole time.
 */
class DriverSmartCardRenewalActivity : AppCompatActivity() {

    // --- ویوهای Header و Tabs ---
    private lateinit var tvDriverHeaderName: TextView
    /**
     * Tab positions 0, 1 and 2 map to the register, completed and rejected panes in showTab.
     */
    private lateinit var tabLayout: TabLayout
    /**
     * Made visible when fetchSmartCardData starts and hidden in both its failure and response
     * callbacks.
     */
    private lateinit var pageLoading: ProgressBar
    private lateinit var layoutTabRegister: View
    private lateinit var layoutTabCompleted: View
    private lateinit var layoutTabRejected: View

    // --- ویوهای تب ثبت / پیگیری درخواست ---
    private lateinit var cardActivePending: View
    private lateinit var tvActivePendingDetails: TextView
    private lateinit var tvPendingContactPhone: TextView
    private lateinit var tvPendingNotes: TextView
    private lateinit var btnViewPendingDoc: Button
    /**
     * Hidden while the server reports a pending request, shown when there is none, and also shown
     * by a rejected item's edit button.
     */
    private lateinit var formContainer: LinearLayout
    private lateinit var tvServiceFee: TextView
    private lateinit var tvWalletBalance: TextView
    private lateinit var etContactPhone: EditText
    private lateinit var etDriverNotes: EditText
    private lateinit var ivSelectedPreview: ImageView
    private lateinit var layoutPickPlaceholder: View
    private lateinit var btnChangeImage: TextView
    /**
     * Shown when an upload starts and hidden when a response arrives; on a network failure it
     * stays visible with its last percentage.
     */
    private lateinit var layoutUploadProgress: View
    private lateinit var progressBarUpload: ProgressBar
    private lateinit var tvProgressPercent: TextView
    private lateinit var btnSubmitRequest: Button
    /**
     * Shown after a failed or refused upload. Clicking it goes back through validateAndSubmit, so
     * the driver sees the confirmation dialog again.
     */
    private lateinit var btnRetryUpload: Button

    // --- ویوهای تبهای جدول لیست‌ها ---
    private lateinit var rvCompleted: RecyclerView
    private lateinit var tvEmptyCompleted: TextView
    private lateinit var rvRejected: RecyclerView
    private lateinit var tvEmptyRejected: TextView

    // متغیرهای داخلی سیستم
    private var registeredPhone: String = ""
    private var driverFullName: String = ""
    /**
     * Starts from the stored preference value and is replaced by driver_info.wallet_amount after
     * each successful fetch; validateAndSubmit compares it with serviceFee.
     */
    private var currentWalletAmount: Long = 0L
    /**
     * The 300000 default applies until a fetch succeeds, and also when the response has no
     * hazineh_tamdid key.
     */
    private var serviceFee: Long = 300000L
    /**
     * Set only by a rejected item's action button and set back to 0 only after a successful
     * upload. While it is above zero, validation skips the image and wallet checks and the upload
     * adds request_id.
     */
    private var editingRequestId: Int = 0 // اگر بزرگتر از صفر باشد یعنی در حال ویرایش درخواست رد شده است
    /**
     * The cache copy made by copyUriToFile. Null means no image has been picked, which is allowed
     * only when editing a rejected request.
     */
    private var selectedImageFile: File? = null
    private var canSubmitNew: Boolean = true // پرچم فعال بودن درخواست جدید

    /**
     * One client is shared by the fetch, the upload and the image preview; the 90-second write
     * timeout limits how long the multipart image body can take to send.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(90, TimeUnit.SECONDS)
        .build()

    /**
     * Groups thousands with no decimals, so 300000 is shown as "300,000".
     */
    private val decimalFormat = DecimalFormat("#,###")

    // لانچر انتخاب تصویر مدارک تمدید
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                val file = copyUriToFile(uri)
                if (file != null) {
                    selectedImageFile = file
                    // The preview is drawn from the picked content URI, while the upload reads the
                    // copied cache file.
                    ivSelectedPreview.setImageURI(uri)
                    ivSelectedPreview.visibility = View.VISIBLE
                    layoutPickPlaceholder.visibility = View.GONE
                    btnChangeImage.visibility = View.VISIBLE
                    btnRetryUpload.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The order matters. initViews must run before loadDriverLocalData writes to the views, and
     * loadDriverLocalData must run before fetchSmartCardData, which needs registeredPhone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_smart_card_renewal)

        initViews()
        loadDriverLocalData()
        setupListeners()
        fetchSmartCardData() // شروع عملیات استعلام لیست‌ها و اطلاعات پایه دیتابیس
    }

    /**
     * Every lateinit view is assigned here; using one before this runs throws. The RecyclerViews
     * get their layout managers here, and their adapters are set later on each fetch.
     */
    private fun initViews() {
        tvDriverHeaderName = findViewById(R.id.tvDriverHeaderName)
        tabLayout = findViewById(R.id.tabLayout)
        pageLoading = findViewById(R.id.pageLoading)
        layoutTabRegister = findViewById(R.id.layoutTabRegister)
        cardActivePending = findViewById(R.id.cardActivePending)
        tvActivePendingDetails = findViewById(R.id.tvActivePendingDetails)
        tvPendingContactPhone = findViewById(R.id.tvPendingContactPhone)
        tvPendingNotes = findViewById(R.id.tvPendingNotes)
        btnViewPendingDoc = findViewById(R.id.btnViewPendingDoc)
        formContainer = findViewById(R.id.formContainer)
        tvServiceFee = findViewById(R.id.tvServiceFee)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        etContactPhone = findViewById(R.id.etContactPhone)
        etDriverNotes = findViewById(R.id.etDriverNotes)
        ivSelectedPreview = findViewById(R.id.ivSelectedPreview)
        layoutPickPlaceholder = findViewById(R.id.layoutPickPlaceholder)
        btnChangeImage = findViewById(R.id.btnChangeImage)
        layoutUploadProgress = findViewById(R.id.layoutUploadProgress)
        progressBarUpload = findViewById(R.id.progressBarUpload)
        tvProgressPercent = findViewById(R.id.tvProgressPercent)
        btnSubmitRequest = findViewById(R.id.btnSubmitRequest)
        btnRetryUpload = findViewById(R.id.btnRetryUpload)

        // راه‌اندازی لیست‌های تب لیست‌ها
        layoutTabCompleted = findViewById(R.id.layoutTabCompleted)
        rvCompleted = findViewById(R.id.rvCompleted)
        tvEmptyCompleted = findViewById(R.id.tvEmptyCompleted)
        rvCompleted.layoutManager = LinearLayoutManager(this)

        layoutTabRejected = findViewById(R.id.layoutTabRejected)
        rvRejected = findViewById(R.id.rvRejected)
        tvEmptyRejected = findViewById(R.id.tvEmptyRejected)
        rvRejected.layoutManager = LinearLayoutManager(this)
    }

    /**
     * If both name and family are empty, "$name $family".trim() gives "", so the header shows the
     * phone. For example, name "Ali" with an empty family trims to "Ali".
     */
    private fun loadDriverLocalData() {
        val sharedPref = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        registeredPhone = sharedPref.getString("data_check_user_phone", "") ?: ""
        
        val name = sharedPref.getString("data_api_driver_data_name", "") ?: ""
        val family = sharedPref.getString("data_api_driver_data_family", "") ?: ""
        driverFullName = "$name $family".trim()

        if (driverFullName.isNotEmpty()) {
            tvDriverHeaderName.text = "راننده: $driverFullName"
        } else {
            tvDriverHeaderName.text = "راننده: $registeredPhone"
        }

        // تکمیل خودکار شماره موبایل تماس با شماره کاربر ورودی
        etContactPhone.setText(registeredPhone)

        // بارگذاری موقت موجودی قبلی
        val localAmountStr = sharedPref.getString("data_api_driver_data_amount", "0")
        // The amount is stored as a string. "150000" parses to 150000, while a missing key or a
        // value such as "150,000" fails toLongOrNull and becomes 0.
        currentWalletAmount = localAmountStr?.toLongOrNull() ?: 0L
        tvWalletBalance.text = "${decimalFormat.format(currentWalletAmount)} تومان"
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btnRefresh).setOnClickListener { fetchSmartCardData() }

        // سوئیچ زدن بین تب‌ها
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A null tab or a position outside 0 to 2 is ignored.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> showTab(0)
                    1 -> showTab(1)
                    2 -> showTab(2)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Opens the system picker on external images; the chosen URI comes back through
        // pickImageLauncher.
        findViewById<View>(R.id.cardPickImage).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickImageLauncher.launch(intent)
        }

        // The submit and retry buttons run the same validation and confirmation path.
        btnSubmitRequest.setOnClickListener {
            validateAndSubmit()
        }

        btnRetryUpload.setOnClickListener {
            validateAndSubmit()
        }
    }

    /**
     * For positions 0 to 2, exactly one pane is visible; any other value hides all three.
     */
    private fun showTab(position: Int) {
        layoutTabRegister.visibility = if (position == 0) View.VISIBLE else View.GONE
        layoutTabCompleted.visibility = if (position == 1) View.VISIBLE else View.GONE
        layoutTabRejected.visibility = if (position == 2) View.VISIBLE else View.GONE
    }

    // --- عملیات استعلام اطلاعات کارتابل ---
    private fun fetchSmartCardData() {
        if (registeredPhone.isEmpty()) return
        pageLoading.visibility = View.VISIBLE

        val url = "https://backend.example/api/php/tamdid_smart_card/get_tamdid_smart_card.php?phone=$registeredPhone"
        val request = Request.Builder().url(url).build()

        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    pageLoading.visibility = View.GONE
                    Toast.makeText(this@DriverSmartCardRenewalActivity, "عدم برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                // The body is read on the callback thread before switching to the UI thread. An
                // empty body makes JSONObject throw, and the catch below shows the
                // invalid-response toast.
                val jsonStr = response.body?.string() ?: ""
                runOnUiThread {
                    pageLoading.visibility = View.GONE
                    try {
                        val json = JSONObject(jsonStr)
                        // If "success" is false or missing, nothing changes except that the loader
                        // is hidden.
                        if (json.optBoolean("success", false)) {
                            // بارگذاری و آپدیت هزینه خدمات و موجودی جاری
                            serviceFee = json.optLong("hazineh_tamdid", 300000L)
                            tvServiceFee.text = "${decimalFormat.format(serviceFee)} تومان"

                            val driverInfo = json.optJSONObject("driver_info")
                            if (driverInfo != null) {
                                // If wallet_amount is missing, the current value is kept.
                                currentWalletAmount = driverInfo.optLong("wallet_amount", currentWalletAmount)
                                tvWalletBalance.text = "${decimalFormat.format(currentWalletAmount)} تومان"
                            }

                            canSubmitNew = json.optBoolean("can_submit_new", true)
                            // If "data" is missing, every array below is null, so the pending card
                            // is hidden and both lists come out empty.
                            val data = json.optJSONObject("data")

                            // --- بارگذاری اطلاعات درخواست پیگیری شده (فعال) ---
                            val pendingArray = data?.optJSONArray("dar_hale_barrasi")
                            // Only the first pending entry is shown, even if the array has more.
                            if (pendingArray != null && pendingArray.length() > 0) {
                                val active = pendingArray.getJSONObject(0)
                                cardActivePending.visibility = View.VISIBLE

                                val tarikh = active.optString("tarikh_sabt_shamsi")
                                val zaman = active.optString("zaman_sabt_shamsi")
                                val requestId = active.optInt("id")
                                tvActivePendingDetails.text = "درخواست شما با شماره پیگیری #$requestId در تاریخ $tarikh ساعت $zaman ثبت شده و در حال بررسی است."

                                val contactPhone = active.optString("contact_phone")
                                val tozihat = active.optString("tozihat_driver")
                                tvPendingContactPhone.text = "شماره موبایل جهت پیگیری: $contactPhone"

                                // The "null" check is needed because org.json's optString returns
                                // the text "null" for a JSON null value.
                                if (tozihat.isNotEmpty() && tozihat != "null") {
                                    tvPendingNotes.visibility = View.VISIBLE
                                    tvPendingNotes.text = "توضیحات شما: $tozihat"
                                } else {
                                    tvPendingNotes.visibility = View.GONE
                                }

                                // در صورت وجود درخواست پیگیری، فرم ثبت را مخفی می‌کنیم تا پیگیری تکمیل شود
                                formContainer.visibility = View.GONE

                                // The listener captures this fetch's active object, and the next
                                // fetch replaces it.
                                btnViewPendingDoc.setOnClickListener {
                                    val imgUrl = active.optString("tasvir_moayene_full_url")
                                    showImagePreviewDialog(imgUrl)
                                }
                            } else {
                                // With nothing pending, the form is shown again and the submit
                                // button is re-enabled at full opacity.
                                cardActivePending.visibility = View.GONE
                                formContainer.visibility = View.VISIBLE
                                btnSubmitRequest.isEnabled = true
                                btnSubmitRequest.alpha = 1.0f
                            }

                            // --- پرکردن لیست تب درخواست های تمدید شده ---
                            val listCompleted = mutableListOf<JSONObject>()
                            val tamdidAArray = data?.optJSONArray("tamdid_shode")
                            if (tamdidAArray != null) {
                                for (i in 0 until tamdidAArray.length()) {
                                    listCompleted.add(tamdidAArray.getJSONObject(i))
                                }
                            }
                            rvCompleted.adapter = SmartCardAdapter(listCompleted, true)
                            tvEmptyCompleted.visibility = if (listCompleted.isEmpty()) View.VISIBLE else View.GONE

                            // --- پرکردن لیست تب درخواست‌های رد شده ---
                            val listRejected = mutableListOf<JSONObject>()
                            val radAArray = data?.optJSONArray("rad_shode")
                            if (radAArray != null) {
                                for (i in 0 until radAArray.length()) {
                                    listRejected.add(radAArray.getJSONObject(i))
                                }
                            }
                            rvRejected.adapter = SmartCardAdapter(listRejected, false)
                            tvEmptyRejected.visibility = if (listRejected.isEmpty()) View.VISIBLE else View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@DriverSmartCardRenewalActivity, "پاسخ نامعتبر از سرور", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    // --- کلاس آداپتر داینامیک برای نمایش درخواست‌های تب‌های متفاوت ---
    inner class SmartCardAdapter(private val items: List<JSONObject>, private val isCompletedTab: Boolean) :
        RecyclerView.Adapter<SmartCardAdapter.ViewHolder>() {

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvTitle: TextView = v.findViewById(R.id.tvItemTitle)
            val tvBadge: TextView = v.findViewById(R.id.tvItemStatusBadge)
            val tvDateTime: TextView = v.findViewById(R.id.tvItemDateTime)
            val tvAdminNotes: TextView = v.findViewById(R.id.tvItemAdminNotes)
            val btnViewOriginal: Button = v.findViewById(R.id.btnViewOriginalDoc)
            val btnAction: Button = v.findViewById(R.id.btnActionDownloadOrEdit)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_smart_card_request, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Listeners are set on every bind, so a recycled holder always acts on its current item.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val id = item.optInt("id")
            val adminNotes = item.optString("tozihat_admin")
            val fileTamdidUrl = item.optString("file_tamdid_full_url")
            val originalDocUrl = item.optString("tasvir_moayene_full_url")
            
            val rawTarikhPasokh = item.optString("tarikh_pasokh_shamsi")
            val rawZamanPasokh = item.optString("zaman_pasokh_shamsi")
            val fallbackTarikhSabt = item.optString("tarikh_sabt_shamsi")
            val fallbackZamanSabt = item.optString("zaman_sabt_shamsi")

            // اعمال منطق Fallback برای تاریخ و زمان پاسخ
            val tarikh = if (rawTarikhPasokh.isEmpty() || rawTarikhPasokh == "null") fallbackTarikhSabt else rawTarikhPasokh
            val zaman = if (rawZamanPasokh.isEmpty() || rawZamanPasokh == "null") fallbackZamanSabt else rawZamanPasokh

            holder.tvTitle.text = "درخواست تمدید شماره #$id"

            // Both branches set the badge colors, the note visibility and the action button, so a
            // recycled holder never keeps the other tab's look.
            if (isCompletedTab) {
                holder.tvBadge.text = "تمدید شده"
                holder.tvBadge.setBackgroundColor(Color.parseColor("#DEF7EC"))
                holder.tvBadge.setTextColor(Color.parseColor("#03543F"))
                holder.tvDateTime.text = "تاریخ تمدید: $tarikh ساعت $zaman"
                holder.tvAdminNotes.visibility = View.GONE
                holder.btnAction.text = "دانلود کارت هوشمند"
                holder.btnAction.setBackgroundColor(Color.parseColor("#059669"))
                holder.btnAction.setOnClickListener {
                    if (fileTamdidUrl.isNotEmpty() && fileTamdidUrl != "null") {
                        // Takes the last path segment and, if it has a dot, the text after the
                        // last dot. For example, ".../card_12.jpg" with id 12 gives
                        // "SmartCard_12.jpg", and a segment with no dot falls back to "pdf".
                        val fileExtension = fileTamdidUrl.substringAfterLast("/").let { if (it.contains(".")) it.substringAfterLast(".") else "pdf" }
                        downloadFile(fileTamdidUrl, "SmartCard_$id.$fileExtension")
                    } else {
                        Toast.makeText(this@DriverSmartCardRenewalActivity, "فایل دانلودی هنوز بارگذاری نشده است.", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // لیست درخواست های رد شده
                holder.tvBadge.text = "نقص مدرک / رد شده"
                holder.tvBadge.setBackgroundColor(Color.parseColor("#FDE8E8"))
                holder.tvBadge.setTextColor(Color.parseColor("#9B1C1C"))
                holder.tvDateTime.text = "تاریخ بررسی: $tarikh ساعت $zaman"

                if (adminNotes.isNotEmpty() && adminNotes != "null") {
                    holder.tvAdminNotes.visibility = View.VISIBLE
                    holder.tvAdminNotes.text = "علت رد: $adminNotes"
                } else {
                    holder.tvAdminNotes.visibility = View.GONE
                }

                // امکان انتقال اطلاعات جهت رفع نواقص درخواست رد شده
                holder.btnAction.text = "ویرایش و ارسال مجدد"
                holder.btnAction.setBackgroundColor(Color.parseColor("#EA580C"))
                // Loads the rejected request into the form. selectedImageFile is not cleared, so
                // an image picked earlier is still sent unless the driver picks a new one.
                holder.btnAction.setOnClickListener {
                    // پر کردن فرم ارسال جدید با اطلاعات درخواست رد شده جهت اصلاح
                    editingRequestId = id
                    etContactPhone.setText(item.optString("contact_phone"))
                    etDriverNotes.setText(item.optString("tozihat_driver"))

                    // سوئیچ اتوماتیک به تب اول جهت آپلود تصویر جدید
                    tabLayout.getTabAt(0)?.select()
                    formContainer.visibility = View.VISIBLE
                    cardActivePending.visibility = View.GONE
                    Toast.makeText(this@DriverSmartCardRenewalActivity, "اطلاعات در فرم بارگذاری شد. لطفاً تصویر جدید را انتخاب کنید.", Toast.LENGTH_LONG).show()
                }
            }

            // دکمه مشاهده مدارک پزشکی اصلی خود راننده
            holder.btnViewOriginal.setOnClickListener {
                showImagePreviewDialog(originalDocUrl)
            }
        }
    }

    // --- متد اعتبارسنجی، چک موجودی کیف پول و تایید ارسال ---
    private fun validateAndSubmit() {
        val inputPhone = etContactPhone.text.toString().trim()
        // Only the length and the "09" prefix are checked: "09123456789" passes, and "9123456789"
        // (10 characters) is rejected.
        if (inputPhone.length != 11 || !inputPhone.startsWith("09")) {
            Toast.makeText(this, "لطفاً شماره موبایل ۱۱ رقمی معتبر وارد کنید.", Toast.LENGTH_SHORT).show()
            return
        }

        // اگر ثبت جدید باشد، اجبار به انتخاب فایل مدارک
        if (editingRequestId == 0 && selectedImageFile == null) {
            Toast.makeText(this, "لطفاً عکس برگه معاینه پزشکی را بارگذاری کنید.", Toast.LENGTH_SHORT).show()
            return
        }

        // چک موجودی کیف پول در صورت ثبت جدید
        if (editingRequestId == 0 && currentWalletAmount < serviceFee) {
            val deficit = serviceFee - currentWalletAmount
            AlertDialog.Builder(this)
                .setTitle("کسری موجودی کیف پول")
                .setMessage("موجودی شما برای این خدمت کافی نیست.\nمبلغ ${decimalFormat.format(serviceFee)} تومان نیاز دارید (کسری: ${decimalFormat.format(deficit)} تومان).\nآیا می‌خواهید به صفحه افزایش شارژ بروید؟")
                .setPositiveButton("افزایش موجودی") { _, _ ->
                    startActivity(Intent(this, omormali::class.java))
                }
                .setNegativeButton("انصراف", null)
                .show()
            return
        }

        // The message depends on editingRequestId. Only a new request states that the fee will be
        // deducted.
        val confirmMessage = if (editingRequestId > 0) {
            "آیا از ثبت تغییرات و ارسال مجدد پرونده اطمینان دارید؟ (هزینه‌ای کسر نمی‌شود)"
        } else {
            "مبلغ ${decimalFormat.format(serviceFee)} تومان از کیف پول شما کسر و پرونده تمدید ثبت خواهد شد. آیا مطمئن هستید؟"
        }

        AlertDialog.Builder(this)
            .setTitle("تایید ارسال")
            .setMessage(confirmMessage)
            .setPositiveButton("بله، ارسال شود") { _, _ -> uploadRequestToServer() }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Disables submit so the same form can't be sent twice while the request is in flight, and
     * resets the progress display to 0.
     */
    private fun uploadRequestToServer() {
        btnSubmitRequest.isEnabled = false
        btnRetryUpload.visibility = View.GONE
        layoutUploadProgress.visibility = View.VISIBLE
        progressBarUpload.progress = 0
        tvProgressPercent.text = "0%"

        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // "phone" is the stored account phone, while "contact_phone" is whatever the driver typed
        // in the form.
        multipartBuilder.addFormDataPart("phone", registeredPhone)
        multipartBuilder.addFormDataPart("contact_phone", etContactPhone.text.toString().trim())
        multipartBuilder.addFormDataPart("tozihat_driver", etDriverNotes.text.toString().trim())
        
        // request_id is sent only when resending a rejected request, and it tells the two cases
        // apart in the form.
        if (editingRequestId > 0) {
            multipartBuilder.addFormDataPart("request_id", editingRequestId.toString())
        }

        // The image part is added only when a file was picked. Its name is the cache file name,
        // and it is always labelled image/png.
        selectedImageFile?.let { file ->
            val imageBody = file.asRequestBody("image/png".toMediaTypeOrNull())
            multipartBuilder.addFormDataPart("tasvir_moayene", file.name, imageBody)
        }

        val multipartBody = multipartBuilder.build()

        // The wrapper reports bytes written and the total length. For example, 512000 of 2048000
        // bytes gives 25, shown as "25%".
        val countingBody = CountingRequestBody(multipartBody) { bytesWritten, contentLength ->
            val progress = ((bytesWritten.toDouble() / contentLength) * 100).toInt()
            runOnUiThread {
                progressBarUpload.progress = progress
                tvProgressPercent.text = "$progress%"
            }
        }

        val request = Request.Builder()
            .url("https://backend.example/api/php/tamdid_smart_card/submit_tamdid_smart_card.php")
            .post(countingBody)
            .build()

        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    // The form, the picked file and editingRequestId are all kept, so a retry
                    // sends the same data.
                    btnSubmitRequest.isEnabled = true
                    btnRetryUpload.visibility = View.VISIBLE
                    Toast.makeText(this@DriverSmartCardRenewalActivity, "خطا در ارتباط با سرور. لطفاً دکمه «تلاش مجدد» را بزنید.", Toast.LENGTH_LONG).show()
                }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val resStr = response.body?.string() ?: ""
                runOnUiThread {
                    layoutUploadProgress.visibility = View.GONE
                    btnSubmitRequest.isEnabled = true

                    try {
                        val json = JSONObject(resStr)
                        // After success the form is reset, except for the contact phone. The new
                        // fetch then shows the new pending card and updates the lists.
                        if (json.optBoolean("success", false)) {
                            val msg = json.optString("message")
                            Toast.makeText(this@DriverSmartCardRenewalActivity, msg, Toast.LENGTH_LONG).show()
                            
                            // ریست کردن کامل فرم پس از ثبت موفق
                            editingRequestId = 0
                            selectedImageFile = null
                            ivSelectedPreview.visibility = View.GONE
                            layoutPickPlaceholder.visibility = View.VISIBLE
                            btnChangeImage.visibility = View.GONE
                            etDriverNotes.setText("")

                            // تازه سازی اطلاعات و لیست ها از سرور
                            fetchSmartCardData()
                        } else {
                            // A refused request keeps the form state, as a network failure does,
                            // and shows the server's message.
                            btnRetryUpload.visibility = View.VISIBLE
                            val errorMsg = json.optString("message")
                            Toast.makeText(this@DriverSmartCardRenewalActivity, errorMsg, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        btnRetryUpload.visibility = View.VISIBLE
                        Toast.makeText(this@DriverSmartCardRenewalActivity, "پاسخ نامعتبر از سرور", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Copies the picked content into cacheDir under a timestamped name ending in .png, whatever
     * the source type. Returns null if the resolver gives no stream or if anything throws.
     */
    private fun copyUriToFile(uri: Uri): File? {
        return try {
            val inputStream = contentResolver.openInputStream(uri) ?: return null
            val tempFile = File(cacheDir, "temp_moayene_${System.currentTimeMillis()}.png")
            val outputStream = FileOutputStream(tempFile)
            inputStream.copyTo(outputStream)
            inputStream.close()
            outputStream.close()
            tempFile
        } catch (e: Exception) {
            null
        }
    }

    // --- دانلود فایل مدارک یا کارت هوشمند تمدید شده با منیجر دانلود اندروید ---
    private fun downloadFile(url: String, fileName: String) {
        try {
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("دانلود کارت هوشمند")
                .setDescription("در حال دانلود فایل مدارک تمدید شده...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

            downloadManager.enqueue(request)
            Toast.makeText(this, "دانلود آغاز شد. فایل در پوشه Downloads ذخیره می‌شود.", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, "خطا در شروع دانلود: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // --- دیالوگ نمایش داخلی تصاویر مدارک پزشکی ---
    private fun showImagePreviewDialog(imageUrl: String) {
        if (imageUrl.isEmpty() || imageUrl == "null") {
            Toast.makeText(this, "فایلی برای نمایش موجود نیست.", Toast.LENGTH_SHORT).show()
            return
        }

        val builder = AlertDialog.Builder(this)
        val iv = ImageView(this)
        // The layout params use pixels, so the height is a fixed 800 px on every screen density.
        iv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            800
        )
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        builder.setView(iv)
        builder.setPositiveButton("بستن", null)
        val dlg = builder.create()
        dlg.show()

        // دریافت تصویر از سرور و نمایش آن در دیالوگ
        val req = Request.Builder().url(imageUrl).build()
        httpClient.newCall(req).enqueue(object: Callback{
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@DriverSmartCardRenewalActivity, "عدم برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onResponse(call: Call, response: okhttp3.Response) {
                val bytes = response.body?.bytes()
                if (bytes != null) {
                    // Decodes the whole downloaded byte array at full size before posting the
                    // bitmap to the UI thread.
                    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    runOnUiThread { iv.setImageBitmap(bmp) }
                }
            }
        })
    }
}
