package ir.melvario.bariro.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat

import ir.melvario.bariro.database.AppDatabase
import ir.melvario.bariro.database.OfflinePoint
import ir.melvario.bariro.database.OfflinePointDao
import ir.melvario.bariro.driver_salon_api.RetrofitClient

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//////////////////////////////////////////////////////

class LocationService : Service() {

    // نگهدارنده ارجاع به دیتابیس Room با بارگذاری تنبل (Lazy)
    private val database by lazy { AppDatabase.getDatabase(this) }

    // نگهدارنده ارجاع به توابع ذخیره و استخراج موقعیت‌های آفلاین (DAO) با بارگذاری تنبل
    internal val offlinePointDao: OfflinePointDao by lazy { database.offlinePointDao() }

    // گسترهٔ اجرای کدهای ناهمگام (Coroutine Scope) مختص به حیات چرخه سرویس
    private val serviceScope = CoroutineScope(Dispatchers.IO)

    // نگهدارنده قفل همگام‌سازی داخلی (Atomic) برای جلوگیری از ارسال درخواست‌های موازی و تداخل در دسترسی به شبکه
    private val isSyncing = AtomicBoolean(false)

    // ------------------------


    // سرویس مکان‌یابی آندروید برای مدیریت آپدیت‌های ماهواره‌ای و شبکه‌ای
    private lateinit var locationManager: LocationManager

    // لیسنر مخصوص دریافت سیگنال‌های زنده از سخت‌افزار GPS
    private var gpsLocationListener: LocationListener? = null
    // لیسنر مخصوص دریافت سیگنال‌های زنده از شبکه (Wi-Fi / Cell) برای شرایط جنگلی یا زیرزمینی
    private var networkLocationListener: LocationListener? = null

    // مجوز قفل بیدارباش (WakeLock) برای قطع نشدن ارتباط با سرور حین فشردن دکمه پاور گوشی
    private var wakeLock: PowerManager.WakeLock? = null

    // آخرین نقطه مکانی معتبر رهگیری شده در سیستم (جهت محاسبه سرعت و جابجایی)
    @Volatile
    private var lastValidLocation: Location? = null
    // ثابت‌های کلیدی برای دقت، فواصل زمانی و مسافت ذخیره‌سازی موقعیت‌ها
    private val LOCATION_INTERVAL_MS = 15000L
    private val MIN_DISTANCE_METERS = 3f
    private val ACCURACY_THRESHOLD_METERS = 120f
    private val MAX_REALISTIC_SPEED_MPS = 36.11111f // ۱۳۰ کیلومتر بر ساعت
    private val MAX_REALISTIC_SPEED_KMH = 130.0
    private val MAX_CONSECUTIVE_REJECTIONS = 3
    private var consecutiveRejections = 0

    // نگهدارنده شناسه یکتای راننده بصورت خصوصی
    private var activeDriverPhone: String? = null
    // نگهدارنده شماره محموله/رهگیری فعال بصورت خصوصی
    private var activeRahgiri: String? = null

    // --- مکانیزم تشخیص توقف طولانی (STOPPED_PARKING) ---
    private var stationaryStartTimestamp: Long = 0L
    private var isParkedEventSent: Boolean = false

    private var gpsCheckJob: Job? = null

    companion object {
        private const val TAG = "LocationService"
        /**
         * startForeground requires a non-zero notification ID.
         */
        const val NOTIFICATION_ID = 101
        const val NOTIFICATION_CHANNEL_ID = "LocationServiceChannel"

        // --- حد نصاب تعداد نقاط صف برای شروع همگام‌سازی ---
        private const val SYNC_THRESHOLD_COUNT = 50

        // وضعیت در حال اجرا بودن سرویس
        var isServiceRunning = false
    }

    override fun onCreate() {
        super.onCreate()
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isServiceRunning = true
        Log.d(TAG, "سرویس ردیاب ایجاد شد (onCreate).")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "LocationService onStartCommand started.")

        // ۱. بازیابی امن مشخصات راننده از SharedPreferences
        val prefs = getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE)
        val sharedDriverPhone = prefs.getString("active_phone", null)
        val sharedRahgiri = prefs.getString("active_rahgiri", null)

        // ۲. بررسی وجود مشخصات حیاتی برای حفظ دوام سرویس
        if (sharedDriverPhone == null || sharedRahgiri == null) {
            Log.e(TAG, "Driver active details not found in SharedPreferences! Stopping service.")
            stopSelf()
            return START_NOT_STICKY // جلوگیری از ریستارت بی‌هدف در صورت نبود اطلاعات
        }

        // ۳. راه‌اندازی کانال نوتیفیکیشن اختصاصی برای سرویس (الزامی در اندروید)
        createNotificationChannel()

        // ۴. --- استارت سرویس پیش‌منظر (Foreground) با نوع location ---
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
            Log.d(TAG, "Foreground service started with location type successfully.")
        } else {
            startForeground(NOTIFICATION_ID, createNotification())
        }

        // ۵. ذخیره مشخصات فعال راننده در سرویس
        activeDriverPhone = sharedDriverPhone
        activeRahgiri = sharedRahgiri

        // --- نگهداری و پاکسازی دوره ای حافظه دیتابیس محلی (جلوگیری از سنگین شدن دیتابیس) ---
        performDatabaseMaintenance()

        // --- فراخوانی استارت جریان مکان‌یابی ---
        startLocationTracking(sharedDriverPhone, sharedRahgiri)

        // --- ثبت رویداد شروع بارگیری در صورت ارسال آن از طریق اینتنت ---
        val actionType = intent?.getStringExtra("action_type")
        if (actionType == "START_LOADING") {
            createAndSaveEventPoint("START_LOADING", sharedDriverPhone, sharedRahgiri, null)
        }

        // --- ثبت فوری آخرین موقعیت شناخته‌شده گوشی در شروع سرویس ---
        captureAndSyncInstantStartLocation(sharedDriverPhone, sharedRahgiri)

        // --- اجرای تابع پس زمینه برای نظارت 1 دقیقه ای خاموش شدن یا روشن شدن سخت افزاری GPS ---
        startPeriodicGpsCheck()


        // After being killed, the service is recreated with a null intent. The details come again
        // from preferences, and no START_LOADING event is repeated because the intent carries no
        // action type.
        return START_STICKY
    }

    private fun performDatabaseMaintenance() {
        serviceScope.launch {
            try {
                // ۱. محاسبه تاریخ مرجع (۳ روز قبل از لحظه کنونی)
                val calendar = Calendar.getInstance()
                // Subtracting from DAY_OF_YEAR carries across month and year boundaries.
                calendar.add(Calendar.DAY_OF_YEAR, -3) // کسر کردن ۳ روز از تاریخ جاری سیستم

                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is. With the
                // fixed-width yyyy-MM-dd HH:mm:ss pattern, these strings sort in time order. The
                // same pattern is used for every stored timestamp, in the device's local time
                // zone.
                val threeDaysAgoTimestampString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    .format(calendar.time)

                // ۲. حذف رکوردهای قدیمی‌تر از ۳ روز از دیتابیس محلی
                offlinePointDao.deleteOlderThan(threeDaysAgoTimestampString)

                Log.d(TAG, "پروسه نگهداری دیتابیس با موفقیت اجرا شد. حذف رکوردهای قدیمی‌تر از: $threeDaysAgoTimestampString")
            } catch (e: Exception) {
                Log.e(TAG, "خطا در اجرای پروسه نگهداری خودکار دیتابیس محلی: ${e.message}", e)
            }
        }
    }

    /**
     * ثبت آخرین موقعیت شناخته‌شده گوشی در لحظه شروع سرویس
     */
    private fun captureAndSyncInstantStartLocation(driverPhone: String, rahgiri: String) {
        serviceScope.launch {
            try {
                // ۱. پرس‌وجوی سریع از کش مکانی گوشی (شامل لوکیشن GPS، شبکه وایفای و غیرفعال)
                val startLocation = try {
                    val providers = listOf(
                        LocationManager.GPS_PROVIDER,
                        LocationManager.NETWORK_PROVIDER,
                        LocationManager.PASSIVE_PROVIDER
                    )
                    // Providers with no cached fix are dropped, and the newest remaining fix wins.
                    // The result is null when every provider returns none.
                    providers.mapNotNull { provider ->
                        locationManager.getLastKnownLocation(provider)
                    }.maxByOrNull { it.time } // دریافت تازه ترین مکان ثبت شده در سیستم گوشی
                } catch (e: SecurityException) {
                    Log.e(TAG, "SecurityException while capturing start location.", e)
                    // Without permission nothing is saved for the start location.
                    return@launch
                }

                if (startLocation != null) {
                    Log.i(TAG, "موقعیت شروع به کار آنی کشف شد. عرض: ${startLocation.latitude} | طول: ${startLocation.longitude}")
                    // The reference is set before the mock check, so a cached start fix becomes
                    // the speed reference even when it is then recorded as mock.
                    lastValidLocation = startLocation // ثبت مرجع مختصات جهت محاسبه سرعت نقاط بعدی

                    // ۲. بررسی جعلی بودن موقعیت اولیه
                    val isMockStartup = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        startLocation.isMock
                    } else {
                        @Suppress("DEPRECATION")
                        startLocation.isFromMockProvider
                    }

                    if (isMockStartup) {
                        Log.e(TAG, "موقعیت استارت اولیه به عنوان موقعیت جعلی شناسایی شد. فرآیند نادیده گرفته می‌شود.")
                        // ثبت رویداد موقعیت جعلی در ابتدای سفر
                        createAndSaveEventPoint("MOCK_LOCATION_DETECTED_STARTUP", driverPhone, rahgiri, startLocation)
                        return@launch
                    }

                    // ۳. تبدیل مختصه به موجودیت دیتابیس محلی برای اولین نقطه Start Location
                    val startOfflinePoint = OfflinePoint(
                        phone = driverPhone,
                        rahgiri = rahgiri,
                        latitude = startLocation.latitude,
                        longitude = startLocation.longitude,
                        speed = startLocation.speed,
                        accuracy = startLocation.accuracy,
                        recordedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(startLocation.time))
                    )

                    // ۴. اضافه کردن مستقیم به دیتابیس محلی ROOM
                    try {
                        offlinePointDao.insertPoint(startOfflinePoint)
                        val unsyncedCount = offlinePointDao.getUnsyncedCount()
                        Log.d(TAG, "نقطه استارت در دیتابیس محلی ثبت شد. تعداد کل نقاط صف: $unsyncedCount")

                        // ۵. ارسال صف در صورت رسیدن تعداد نقاط به ۵۰
                        if (unsyncedCount >= SYNC_THRESHOLD_COUNT) {
                            Log.d(TAG, "تعداد نقاط به حد نصاب ۵ تایی رسید. اقدام به ارسال پکیج صف...")
                            syncOfflinePoints()
                        }
                    } catch (dbEx: Exception) {
                        Log.e(TAG, "Local DB insertion error on startup", dbEx)
                        return@launch
                    }

                } else {
                    Log.w(TAG, "هیچ موقعیت کش‌شده قبلی (Start Location) روی سخت‌افزار گوشی یافت نشد.")
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error capturing instant start location.", e)
            }
        }
    }


    private fun startLocationTracking(driverPhone: String, rahgiri: String) {
        gpsLocationListener?.let { locationManager.removeUpdates(it) }
        networkLocationListener?.let { locationManager.removeUpdates(it) }

        // ۱. تعریف لیسنر اصلی (GPS) - بسیار دقیق و پر نوسان
        gpsLocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                Log.d(TAG, "سیگنال زنده جدید از سنسور GPS دریافت شد. دقت: ${location.accuracy} متر")
                processNewLocation(location, driverPhone, rahgiri)// ارسال به تابع پردازشگر مرکزی
            }

            // ردیابی لحظه‌ای وضعیت تغییر فعالیت سخت‌افزاری جی پی اس (روشن یا خاموش شدن)
            override fun onProviderDisabled(provider: String) {
                if (provider == LocationManager.GPS_PROVIDER) {
                    Log.w(TAG, "سرویس GPS گوشی توسط راننده خاموش شد.")
                    // ثبت رویداد خاموش شدن بلافاصله در صف محلی (بدون دریافت لوکیشن)
                    createAndSaveEventPoint("GPS_SIGNAL_LOST", driverPhone, rahgiri, null)
                }
            }
            // The listener is registered only for the GPS provider, so no provider check is needed
            // here.
            override fun onProviderEnabled(provider: String) {
                Log.i(TAG, "سرویس GPS گوشی روشن شد.")
                // ثبت رویداد فعال سازی جی پی اس
                createAndSaveEventPoint("GPS_SIGNAL_RESTORED", driverPhone, rahgiri, null)
            }

            // Overridden because older platform versions declare these methods without default
            // bodies.
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }

        // ۲. تعریف لیسنر دوم (Network) - بسیار سریع اما با دقت پایین تر (پشتیبان GPS)
        networkLocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // فقط در صورتی که آخرین موقعیت معتبر بیش از ۳۰ ثانیه قدیمی باشد
                val currentTime = System.currentTimeMillis()
                // With no reference fix the elapsed time counts from 0 and is huge, so the first
                // network fix always passes. This compares wall-clock time with the fix's own
                // time. A network fix 31 s after the last accepted fix is processed, while one 20
                // s after is dropped.
                val timeSinceLastFix = currentTime - (lastValidLocation?.time ?: 0L)

                // 30000 ms is two GPS intervals of 15 s. Network fixes are used only once GPS has
                // gone quiet that long.
                if (timeSinceLastFix > 30000L) {
                    Log.i(TAG, "سیگنال GPS ضعیف است. سوئیچ موقت به دکل مخابراتی (Network Provider).")
                    processNewLocation(location, driverPhone, rahgiri) // عبور دادن مختصات شبکه به بازرسی اعتبارسنجی
                }
            }

            // متدهای خالی برای تغییر وضعیت پروایدر شبکه
            override fun onProviderDisabled(provider: String) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }

        // ۳. ثبت لیسنرها در سیستم مکان‌یابی اندروید
        try {
            // A: فعال سازی کانال GPS (توانا در شناسایی مسیر جاده ای حتی در مسافت های کوتاه تر)
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                LOCATION_INTERVAL_MS,
                MIN_DISTANCE_METERS,
                gpsLocationListener!!,
                Looper.getMainLooper()
            )
            Log.d(TAG, "سنسور مکان‌یابی سخت‌افزاری GPS با فرکانس ۱۵ ثانیه و فاصله جابجایی ۳ متر با موفقیت استارت شد.")

            // B: فعال سازی کانال Network (به عنوان پشتیبان در صورت ضعف سیگنال GPS)
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    LOCATION_INTERVAL_MS,
                    6f,
                    networkLocationListener!!,
                    Looper.getMainLooper()
                )
                Log.d(TAG, "سنسور کمکی دکل مخابراتی (Network) جهت پشتیبانی فعال گردید.")
            }

        } catch (e: SecurityException) {
            Log.e(TAG, "خطای عدم دسترسی لایو موقعیت مکانی راننده. ردیاب متوقف می‌شود.", e)
            // Without location permission the service cannot track, so it stops itself.
            stopSelf()
        } catch (e: Exception) {
            Log.e(TAG, "خطا در رجیستر کردن و استارت لیسنرهای موقعیت‌یابی: ${e.message}", e)
        }
    }

    // ==================== نظارت پس‌زمینه خاموش و روشن شدن GPS ====================
    private fun startPeriodicGpsCheck() {
        gpsCheckJob?.cancel()
        gpsCheckJob = serviceScope.launch {
            // Starting as true means the first check reports only a transition to off. If GPS is
            // already off at start, OFF is recorded after the first minute.
            var isGpsPreviouslyRunning = true
            // The loop ends once onDestroy clears the flag. Cancelling the scope also ends it
            // during the delay.
            while (isServiceRunning) {
                delay(60000L) // هر 60 ثانیه (1 دقیقه) یکبار سلامت سخت افزار بررسی میشود

                // Copied into locals so the null check below holds for the whole block.
                val activePhone = activeDriverPhone
                val activeRahgiriStr = activeRahgiri

                if (activePhone != null && activeRahgiriStr != null) {
                    val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

                    if (!gpsEnabled && isGpsPreviouslyRunning) {
                        isGpsPreviouslyRunning = false
                        Log.w(TAG, "بررسی دوره‌ای: سنسور GPS سخت‌افزاری خاموش شده است.")
                        createAndSaveEventPoint("GPS_HARDWARE_OFF", activePhone, activeRahgiriStr, null)
                    }
                    else if (gpsEnabled && !isGpsPreviouslyRunning) {
                        isGpsPreviouslyRunning = true
                        Log.i(TAG, "بررسی دوره‌ای: سنسور GPS سخت‌افزاری مجدداً روشن شد.")
                        createAndSaveEventPoint("GPS_HARDWARE_ON", activePhone, activeRahgiriStr, null)
                    }
                }
            }
        }
    }
    // =========================================================================

    // ۴. پردازش، اعتبارسنجی و ذخیره موقعیت جدید
    private fun processNewLocation(location: Location, driverPhone: String, rahgiri: String) {
        // ==================== رد نقاط تکراری ====================
        if (lastValidLocation != null &&
            lastValidLocation!!.time == location.time &&
            lastValidLocation!!.latitude == location.latitude &&
            lastValidLocation!!.longitude == location.longitude) {
            Log.d(TAG, "موقعیت دریافتی تکراری است. رد شد.")
            return
        }
        // =====================================================================================

        // ۱. شناسایی موقعیت جعلی (نرم‌افزارهای جعل موقعیت مکانی)
        val isCurrentLocationMock = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            location.isMock
        } else {
            @Suppress("DEPRECATION")
            location.isFromMockProvider
        }

        if (isCurrentLocationMock) {
            Log.e(TAG, "هشدار: راننده در حال استفاده از GPS جعلی است!")
            createAndSaveEventPoint("MOCK_LOCATION_DETECTED", driverPhone, rahgiri, location)
            return
        }

        // ۲. اعتبارسنجی نقطه (با منطق حل بن‌بست ۳ بار رد متوالی) در تابع مجزا
        val isPointReasonable = isLocationPointReasonable(location)
        if (!isPointReasonable) {
            return
        }

        // ۳. ثبت نقطه به عنوان مرجع معتبر و جاری سیستم مکانیابی
        lastValidLocation = location
        consecutiveRejections = 0

        // ۴. پایش توقف طولانی راننده
        // اگر سرعت ثبت شده کمتر از حدود ۱ کیلومتر بر ساعت باشد
        if (location.speed < 0.27f) {
            if (stationaryStartTimestamp == 0L) {
                // ذخیره لحظه شروع توقف
                stationaryStartTimestamp = System.currentTimeMillis()
                Log.d(TAG, "کاهش سرعت راننده به زیر ۱ کیلومتر بر ساعت. تایمر محاسبه توقف آغاز شد.")
            } else {
                // محاسبه پیوسته زمان سکون (حد نصاب توقف پنج دقیقه برابر ۳۰۰ هزار میلی‌ثانیه)
                val stationaryDurationMs = System.currentTimeMillis() - stationaryStartTimestamp
                // 300000 ms is five minutes. The check runs only when a fix arrives, so the event
                // is recorded on the first slow fix at least five minutes after the stop began.
                // The flag limits it to one event per stop.
                if (stationaryDurationMs >= 300000L && !isParkedEventSent) {
                    isParkedEventSent = true
                    Log.i(TAG, "تشخیص خودکار توقف ناوگان برای بیش از ۵ دقیقه متوالی.")
                    // ثبت رویداد توقف طولانی
                    createAndSaveEventPoint("STOPPED_PARKING", driverPhone, rahgiri, location)
                }
            }
        } else {
            // با شروع حرکت، وضعیت توقف از نو صفر می‌شود
            if (stationaryStartTimestamp != 0L && isParkedEventSent) {
                // ثبت رویداد ادامه سفر پس از توقف طولانی
                Log.i(TAG, "پایان توقف طولانی‌مدت و شروع مجدد حرکت راننده ثبت شد.")
                createAndSaveEventPoint("TRIP_RESUMED", driverPhone, rahgiri, location)
            }
            stationaryStartTimestamp = 0L
            isParkedEventSent = false
        }

        // ۵. تبدیل موقعیت به موجودیت دیتابیس محلی ROOM
        val offlinePoint = OfflinePoint(
            phone = driverPhone,
            rahgiri = rahgiri,
            latitude = location.latitude,
            longitude = location.longitude,
            speed = location.speed,
            accuracy = location.accuracy,
            recordedAt =SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(location.time))
        )

        // ۶. ذخیره نقطه در دیتابیس محلی
        serviceScope.launch {
            try {
                // الف: ذخیره نقطه در دیتابیس محلی
                offlinePointDao.insertPoint(offlinePoint)

                // ب: دریافت تعداد نقاط سینک نشده صف
                val totalUnsyncedCount = offlinePointDao.getUnsyncedCount()
                Log.d(TAG, "موقعیت زنده در دیتابیس محلی ذخیره شد. تعداد نقاط سینک نشده در صف: $totalUnsyncedCount")

                // پ: شروع همگام‌سازی در صورت رسیدن تعداد نقاط به ۵۰
                if (totalUnsyncedCount >= SYNC_THRESHOLD_COUNT) {
                    Log.i(TAG, "تعداد صف نقاط به حد نصاب (50) رسید. آغاز همگام‌سازی با سرور...")
                    syncOfflinePoints()
                }
            } catch (e: Exception) {
                Log.e(TAG, "خطای پایگاه داده در ذخیره موقعیت زنده جاده‌ای راننده: ${e.message}", e)
            }
        }
    }

    // ۵. اعتبارسنجی فیزیکی نقطه مکانی و فیلتر نویز (با منطق حل بن‌بست ۳ بار رد متوالی)
    private fun isLocationPointReasonable(newLocation: Location): Boolean {
        // الف: رد نقطه در صورت دقت بدتر از ۱۲۰ متر
        if (newLocation.accuracy > ACCURACY_THRESHOLD_METERS) {
            Log.w(TAG, "نقطه به دلیل دقت بسیار پایین (${newLocation.accuracy} متر) فیلتر و رد شد.")
            return false
        }

        // With no reference, the first point that passes the accuracy test is accepted without a
        // speed check.
        val prevLocation = lastValidLocation ?: return true // اگر اولین نقطه سفر باشد، مستقیم تایید میشود

        // ب: محاسبه فاصله زمانی دو نقطه به ثانیه
        val timeDiffSeconds = (newLocation.time - prevLocation.time) / 1000.0
        // Fixes less than one second apart skip the speed test and are accepted. This includes
        // fixes older than the reference, whose difference is negative. Skipping avoids dividing
        // by a near-zero time.
        if (timeDiffSeconds < 1.0) return true // نادیده گرفتن فواصل زمانی زیر یک ثانیه

        // فاصله دو نقطه به متر
        val distanceDiffMeters = newLocation.distanceTo(prevLocation)
        // For example, 600 m in 15 s gives 40 m/s, or 144 km/h. That is above 36.11 m/s, so the
        // point is rejected.
        val impliedSpeedMps = distanceDiffMeters / timeDiffSeconds

        // پ: رد جهش‌های با سرعت غیرواقعی (بیش از ۱۳۰ کیلومتر بر ساعت)
        if (impliedSpeedMps > MAX_REALISTIC_SPEED_MPS) {
            val speedKph = String.format("%.1f", impliedSpeedMps * 3.6)
            Log.w(TAG, "هشدار جعل موقعیت یا پرش ناگهانی جی‌پی‌اس! سرعت محاسبه شده غیرواقعی است: $speedKph کیلومتر بر ساعت")

            // پس از ۳ رد متوالی، نقطه جدید به عنوان مرجع پذیرفته می‌شود
            consecutiveRejections++
            if (consecutiveRejections >= MAX_CONSECUTIVE_REJECTIONS) {
                Log.i(TAG, "بازنشانی خودکار نقطه مرجع به موقعیت جدید جهت احیای سیستم ردیابی.")
                lastValidLocation = newLocation
                consecutiveRejections = 0 // صفر کردن شمارنده رد متوالی
                return true
            }
            return false
        }

        return true // نقطه معتبر است
    }

    // ۷. ثبت سریع رویدادهای سخت‌افزاری و وضعیت سنسور (با یا بدون موقعیت زنده)
    private fun createAndSaveEventPoint(
            eventType: String,
            phone: String,
            rahgiri: String,
            location: Location?
    ) {
        serviceScope.launch {
            try {
                val eventPoint = OfflinePoint(
                    phone = phone,
                    rahgiri = rahgiri,
                    latitude = location?.latitude ?: 0.0,
                    longitude = location?.longitude ?: 0.0,
                    speed = location?.speed ?: 0f,
                    accuracy = location?.accuracy,
                    recordedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date()),
                    eventType = eventType
                )
                offlinePointDao.insertPoint(eventPoint)
                Log.i(TAG, "رویداد $eventType در دیتابیس محلی ثبت شد.")
                // This only checks the 50-point threshold, so events also wait in the queue until
                // it is reached.
                triggerImmediateSync()
            } catch (e: Exception) {
                Log.e(TAG, "خطا در ثبت رویداد $eventType: ${e.message}", e)
            }
        }
    }

    // ۸. بررسی تعداد نقاط صف و شروع همگام‌سازی در صورت رسیدن به حد نصاب
    private fun triggerImmediateSync() {
        // ایجاد یک کوروتین برای اجرای غیر همزمان عملیات IO دستگاه
        serviceScope.launch {
            try {
                val totalUnsyncedCount = offlinePointDao.getUnsyncedCount()

                if (totalUnsyncedCount >= SYNC_THRESHOLD_COUNT) {
                    syncOfflinePoints()
                }
            } catch (e: Exception) {
                Log.e(TAG, "خطا در بررسی فوری وضعیت سنک دیتابیس محلی: ${e.message}", e)
            }
        }
    }

    /**
     * ۱۰. همگام‌سازی دسته‌ای نقاط آفلاین با سرور و حذف نقاط ثبت‌شده از دیتابیس محلی
     */
    internal suspend fun syncOfflinePoints(): Unit = withContext(Dispatchers.IO) {
        // در صورت نبود اتصال شبکه، نقاط آفلاین باقی می‌مانند
        if (!isNetworkAvailable()) {
            // This check runs before the flag and wake lock are taken, so an offline call holds
            // neither.
            Log.w(TAG, "شبکه اینترنت در دسترس نیست (احتمال عدم کارکرد VPN زمان تست). ردیاب لوکیشن‌ها را آفلاین نگه می‌دارد.")
            return@withContext
        }

        // جلوگیری از اجرای همزمان این تابع
        if (!isSyncing.compareAndSet(false, true)) {
            Log.d(TAG, "عملیات همگام‌سازی در حال حاضر فعال است. فرآیند همروندی لغو شد.")
            return@withContext
        }

        try {
            // استارت مجوز بیداری مداوم سیستم (WakeLock) جهت ضمانت رسیدن پکیج به سرور حتی در زمان خاموش شدن صفحه گوشی (Screen-Off)
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Bariro::LocationSyncWakeLock")
            // The timeout is 3 × 60 × 1000 = 180000 ms. The system drops the lock after three
            // minutes even if the finally block is never reached.
            wakeLock?.acquire(3 * 60 * 1000L)
            Log.d(TAG, "مجوز WakeLock صادر و قفل سخت‌افزاری فعال شد.")

            // ۱. واکشی قدیمی‌ترین نقاط صف (حداکثر ۵۰ نقطه)
            val pointsToSync = offlinePointDao.getOldestPoints(SYNC_THRESHOLD_COUNT)

            if (pointsToSync.isEmpty()) {
                Log.d(TAG, "دیتابیس محلی خالی است. نقطه‌ای برای ارسال در صف یافت نشد.")
                return@withContext
            }

            Log.d(TAG, "در حال ارسال بسته شامل ${pointsToSync.size} نقطه به سرور...")

            // ۲. ارسال همزمان (blocking) مجموعه نقاط به صورت یکجا
            val response = RetrofitClient.instance.syncLocationUpdates(pointsToSync).execute()

            // ۳. بررسی پاسخ سرور
            if (response.isSuccessful && response.body() != null) {
                val syncedUuids = response.body()!!.syncedUuids


                // Only points whose UUIDs the server returned are deleted, and any others stay
                // queued for a later sync. An empty or missing list deletes nothing and stops this
                // pass without retrying.
                if (!syncedUuids.isNullOrEmpty()) {
                    // حذف نهایی نقاط ذخیره شده در سرور از حافظه گوشی از طریق لیست UUID های جدا شده
                    offlinePointDao.deletePointsByUuids(syncedUuids)
                    Log.i(TAG, "همگام‌سازی موفق: تعداد ${syncedUuids.size} نقطه با موفقیت در دیتابیس سرور ثبت و از کلاینت پاک شد. ✅")

                    // بررسی تعداد نقاط باقی‌مانده صف
                    val remainingCount = offlinePointDao.getUnsyncedCount()
                    // Any remainder starts another pass, even one below the 50-point threshold.
                    // Passes repeat while each response confirms at least one UUID and points
                    // remain.
                    if (remainingCount > 0) {
                        Log.d(TAG, "هنوز $remainingCount نقطه ارسال‌نشده باقی مانده است. شروع مجدد فرآیند سنک...")
                        // آزاد کردن قفل پیش از فراخوانی مجدد
                        isSyncing.set(false)
                        if (wakeLock?.isHeld == true) {
                            wakeLock?.release()
                        }
                        syncOfflinePoints()
                    }
                } else {
                    Log.w(TAG, "پاسخ سرور موفقیت‌آمیز بود اما آرایه UUIDهای بازگشتی خالی است.")
                }
            } else {
                Log.e(TAG, "خطای سمت سرور در ذخیره بسته نقاط. کد خطا: ${response.code()} | پیام خطا: ${response.errorBody()?.string()}")
            }

        } catch (e: Exception) {
            // ثبت خطاهای سخت‌افزاری یا تایم‌اوت شبکه بدون ایجاد کرش در نخ اصلی سرویس
            Log.e(TAG, "خطای نامشخص شبکه زمان تلاش برای اتصال به سرور: ${e.message}", e)
        } finally {
            // ۴. آزادسازی قفل همگام‌سازی و WakeLock در هر حالت
            isSyncing.set(false)
            // A timed lock may already have expired. Releasing a wake lock that is no longer held
            // throws, so release only while it is held.
            if (wakeLock?.isHeld == true) {
                wakeLock?.release()
                Log.d(TAG, "قفل سخت‌افزاری WakeLock با موفقیت آزاد شد.")
            }
        }
    }



    //////////////

    /**
     * بررسی اتصال به شبکه (وای‌فای، سلولی، VPN یا اترنت)
     */
    private fun isNetworkAvailable(): Boolean {
        return try {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            // Only these four transports count as available. The check does not test whether the
            // network actually reaches the internet.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (e: Exception) {
            Log.e(TAG, "خطا در بررسی وضعیت شبکه‌ای سیستم: ${e.message}", e)
            false
        }
    }

    // ساخت اعلان پس‌زمینه سرویس جهت اعلام اپلیکیشن فعال
    private fun createNotification(): Notification {
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("سامانه  باری‌رو")
            .setContentText(" حمل بار راننده فعال است.")
            .setSmallIcon(ir.melvario.bariro.R.drawable.logo2)
            .setOngoing(true)
            .build()
    }

    // تعریف کانال استاندارد سرویس‌گذاری اندروید 8 به بالا
    private fun createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "خدمات ناوبری رانندگان باری‌رو",
                NotificationManager.IMPORTANCE_LOW
            )
            getSystemService(NotificationManager::class.java).createNotificationChannel(serviceChannel)
        }
    }

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    // --- ثبت رویداد پایان ردیابی هنگام توقف سرویس ---
    private fun saveFinalStopEvent(phone: String, rahgiri: String) {
        val stopTimestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())

        // ساخت نقطه رویداد TRIP_COMPLETED با آخرین موقعیت معتبر
        val finalEventPoint = OfflinePoint(
            phone = phone,
            rahgiri = rahgiri,
            eventType = "TRIP_COMPLETED",
            recordedAt = stopTimestamp,
            latitude = lastValidLocation?.latitude ?: 0.0,
            longitude = lastValidLocation?.longitude ?: 0.0,
            speed = 0f,
            accuracy = lastValidLocation?.accuracy ?: 0f
        )

        // استفاده از GlobalScope جهت جلوگیری از لغو کوروتین همراه با سرویس قبل از اتمام ذخیره
        GlobalScope.launch(Dispatchers.IO) {
            try {
                offlinePointDao.insertPoint(finalEventPoint)
                Log.i(TAG, "رویداد اتمام نهایی ردیابی (TRIP_COMPLETED) با موفقیت ثبت شد.")
            } catch (e: Exception) {
                Log.e(TAG, "خطا در ثبت تراکنش رویداد اتمام نهایی ردیابی: ${e.message}", e)
            }
        }
    }

    override fun onDestroy() {

        isServiceRunning = false
        Log.d(TAG, "سرویس ردیاب متوقف شد (onDestroy).")

        // --- ثبت رویداد پایان سفر ----
        activeDriverPhone?.let { phone ->
            activeRahgiri?.let { rahgiriShipment ->
                saveFinalStopEvent(phone, rahgiriShipment)
            }
        }
        //--------------------------------------


        // توقف دریافت به‌روزرسانی‌های موقعیت جهت حفظ باتری گوشی
        gpsLocationListener?.let {
            try {
                locationManager.removeUpdates(it)
                Log.d(TAG, "شنود ردیاب GPS با موفقیت متوقف شد.")
            } catch (e: SecurityException) {
                Log.e(TAG, "خطای دسترسی سیستمی زمان متوقف‌سازی شنود GPS: ${e.message}", e)
            } catch (e: Exception) {
                Log.e(TAG, "خطای غیرمنتظره در متوقف‌سازی شنود GPS: ${e.message}", e)
            }
        }

        networkLocationListener?.let {
            try {
                locationManager.removeUpdates(it)
                Log.d(TAG, "شنود ردیاب Network با موفقیت متوقف شد.")
            } catch (e: SecurityException) {
                Log.e(TAG, "خطای دسترسی سیستمی زمان متوقف‌سازی شنود Network: ${e.message}", e)
            } catch (e: Exception) {
                Log.e(TAG, "خطای غیرمنتظره در متوقف‌سازی شنود Network: ${e.message}", e)
            }
        }

        // ابطال کوروتین‌های پس‌زمینه دیتابیس برای جلوگیری از نشت حافظه
        serviceScope.cancel()

        super.onDestroy()
    }
}
