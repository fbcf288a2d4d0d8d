/*
 * Gets the device's location for a coroutine caller and reports every outcome as a Result instead
 * of throwing. It first reuses the newest last-known fix from the GPS, network and passive
 * providers if that fix is under two minutes old. Otherwise it listens for a live fix from
 * whichever of GPS and network are enabled. The listener callbacks and the timeout runnable share
 * the isLocationReceived flag, so only the first of them unregisters updates and resumes the
 * continuation. isGpsEnabled and isDeveloperOptionsEnabled are separate checks that
 * getCurrentLocation does not call.
 */
package ir.melvario.bariro.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import kotlin.Result
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object StandaloneLocationHelper {

    private const val TAG = "StandaloneLocation"
    /**
     * Delay passed to postDelayed in getCurrentLocation: 25000 ms is 25 seconds before a live
     * request is failed.
     */
    private const val LOCATION_TIMEOUT_MS = 25000L // ۲۵ ثانیه انتظار برای کسب مختصات به صورت حداکثر

    /**
     * بررسی فعال بودن جی‌پی‌اس سخت‌افزاری
     */
    fun isGpsEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with just network location enabled reports
        // false.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * بررسی دسترسی موقعیت مکانی دقیق
     */
    fun hasLocationPermission(context: Context): Boolean {
        // Only fine location counts, so a grant of coarse location alone reads as no permission
        // here and in getCurrentLocation.
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * بررسی فعال بودن "گزینه‌های برنامه‌نویس" (Developer Options) اندرویدی
     */
    fun isDeveloperOptionsEnabled(context: Context): Boolean {
        return try {
            // The default of 0 makes a missing setting read as disabled, and any non-zero value
            // counts as enabled.
            Settings.Secure.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
        } catch (e: Exception) {
            // Any exception while reading the setting is reported as disabled, never rethrown.
            false
        }
    }

    /**
     * تشخیص لوکیشن‌های جعلی (Mock/Fake) در نسخه‌های مختلف اندروید
     */
    fun isMockLocation(location: Location): Boolean {
        // From API level 31 (S) the isMock property is used; older releases use the deprecated
        // isFromMockProvider.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.isMock
        } else {
            @Suppress("DEPRECATION")
            location.isFromMockProvider
        }
    }

    /**
     * دریافت موقعیت فعلی کاربر از کش سیستم یا از طریق جی‌پی‌اس و شبکه
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(context: Context) = suspendCancellableCoroutine<Result<Location>> { continuation ->
        // ابتدا دسترسی اپلیکیشن را چک می‌کنیم
        if (!hasLocationPermission(context)) {
            // The permission check comes before any LocationManager call, so on failure nothing is
            // registered and the function returns at once.
            continuation.resume(Result.failure(Exception("دسترسی به موقعیت مکانی داده نشده است.")))
            return@suspendCancellableCoroutine
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        
        // --- ۱. دریافت آخرین موقعیت‌های ذخیره شده سیستم توسط سایر برنامه‌ها ---
        try {
            val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            var bestCachedLoc: Location? = null
            for (provider in providers) {
                val loc = locationManager.getLastKnownLocation(provider)
                if (loc != null) {
                    // Keeps the fix with the largest time. With GPS at time 1000 and network at
                    // 1500, the network fix wins. The strict comparison keeps the earlier provider
                    // in list order on a tie. Providers with no last-known fix are skipped.
                    if (bestCachedLoc == null || loc.time > bestCachedLoc.time) {
                        bestCachedLoc = loc
                    }
                }
            }
            
            // اگر موقعیت کش شده جدیدتر از ۲ دقیقه باشد، مستقیماً از آن استفاده می‌کنیم
            if (bestCachedLoc != null && (System.currentTimeMillis() - bestCachedLoc.time) < 120000) {
                // چک کردن جعلی نبودن موقعیت کش شده
                if (isMockLocation(bestCachedLoc)) {
                    // A mock cached fix fails the whole request; it does not fall through to a
                    // live request.
                    Log.w(TAG, "موقعیت کش‌شده سیستم به عنوان لوکیشن جعلی تشخیص داده شد.")
                    continuation.resume(Result.failure(Exception("خطا: استفاده از برنامه‌های جعل موقعیت مکانی (Fake GPS) شناسایی شد.")))
                    return@suspendCancellableCoroutine
                }
                
                // Reached only when the newest cached fix is younger than 120000 ms. A fix 90 s
                // old is returned here, while one 150 s old falls through to the live request.
                Log.d(TAG, "Cached location of other navigators utilized successfully.")
                continuation.resume(Result.success(bestCachedLoc))
                return@suspendCancellableCoroutine
            }
        } catch (se: SecurityException) {
            // A SecurityException here is only logged, and execution continues to the live
            // request.
            Log.e(TAG, "SecurityException while accessing cached location providers.", se)
        }

        // --- ۲. دریافت موقعیت جدید و زنده در صورت خالی بودن کش (Fresh Location Request) ---
        var isLocationReceived = false

        // A single listener instance is registered for both providers, so whichever provider
        // delivers first decides the result.
        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Callbacks and the timeout both run on the main looper. The flag together with
                // isActive lets only the first event resume, and later fixes are ignored.
                if (!isLocationReceived && continuation.isActive) {
                    isLocationReceived = true
                    try {
                        // Removing this listener unregisters it from both GPS and network at once.
                        locationManager.removeUpdates(this)
                    } catch (e: SecurityException) {
                        Log.e(TAG, "Error removing location updates listener.", e)
                    }
                    
                    if (isMockLocation(location)) {
                        Log.w(TAG, "موقعیت زنده جدید به عنوان لوکیشن جعلی تشخیص داده شد.")
                        continuation.resume(Result.failure(Exception("خطا: استفاده از برنامه‌های جعل موقعیت مکانی (Fake GPS) شناسایی شد.")))
                    } else {
                        continuation.resume(Result.success(location))
                    }
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            // Fires for either registered provider, so switching off GPS fails the request even if
            // network location is still on.
            override fun onProviderDisabled(provider: String) {
                if (!isLocationReceived && continuation.isActive) {
                    isLocationReceived = true
                    try {
                        locationManager.removeUpdates(this)
                    } catch (e: SecurityException) {
                        Log.e(TAG, "Error removing updates.", e)
                    }
                    continuation.resume(Result.failure(Exception("سرویس مکان‌یابی در حین اجرا خاموش گردید.")))
                }
            }
        }

        try {
            // جستجوی هم‌زمان از طریق ماهواره (GPS) و شبکه (Network-based)
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A minimum time of 0 and distance of 0 ask for fixes as soon as possible. If
                // neither provider is enabled, nothing is registered and only the timeout ends the
                // request after 25 s.
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0L,
                    0f,
                    locationListener,
                    Looper.getMainLooper()
                )
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0L,
                    0f,
                    locationListener,
                    Looper.getMainLooper()
                )
            }

            // --- ۳. تایمر پشتیبان برای توقف دقیق (Timeout management) به محض عبور از ۲۵ ثانیه ---
            Handler(Looper.getMainLooper()).postDelayed({
                // The runnable is never removed after an earlier success. When it runs, the flag
                // or the inactive continuation makes it do nothing.
                if (!isLocationReceived && continuation.isActive) {
                    isLocationReceived = true
                    try {
                        locationManager.removeUpdates(locationListener)
                    } catch (e: SecurityException) {
                        Log.e(TAG, "Error on timeout location stop.", e)
                    }
                    continuation.resume(Result.failure(Exception("زمان دریافت موقعیت ماهواره‌ای به پایان رسید. لطفاً در فضای باز امتحان کنید.")))
                }
            }, LOCATION_TIMEOUT_MS)

            // توقف دریافت به‌روزرسانی‌ها در صورت لغو درخواست
            continuation.invokeOnCancellation {
                try {
                    // Cancellation only unregisters the listener. The pending timeout later finds
                    // the continuation inactive.
                    locationManager.removeUpdates(locationListener)
                } catch (e: SecurityException) {
                    Log.e(TAG, "Error canceling location updates.", e)
                }
            }

        } catch (se: SecurityException) {
            // خطای دسترسی هنگام درخواست به‌روزرسانی موقعیت
            continuation.resume(Result.failure(Exception("عدم دسترسی کافی به سرویس مکان‌یابی سیستم.")))
        } catch (e: Exception) {
            // Any other exception from registration is wrapped with its message into a failed
            // Result.
            continuation.resume(Result.failure(Exception("خطای پیش‌بینی نشده در سنسور مکان‌یابی: ${e.message}")))
        }
    }
}
