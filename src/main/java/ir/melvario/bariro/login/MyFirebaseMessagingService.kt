package ir.melvario.bariro.login

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import ir.melvario.bariro.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val serviceScope = CoroutineScope(Dispatchers.IO)

    // تنظیم زمان Timeout برای سرور به 10 ثانیه (10,000 میلی‌ثانیه)
    private val SERVER_TIMEOUT_MS: Long = 10000

    // Called when a new FCM token is generated
    override fun onNewToken(token: String) {
        Log.d("FCM_TOKEN", "توکن جدید دریافت شد: $token")
        // The token is saved before sending, so it stays in prefs even when the upload is skipped
        // or fails.
        saveTokenToPrefs(token)
        sendTokenToServer(token) // ارسال فوری به سرور
    }

    // Called when a new message is received
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d("FCM_MESSAGE", "پیام دریافت شد از: ${remoteMessage.from}")

        remoteMessage.notification?.let { notification ->
            val title = notification.title
            val body = notification.body
            Log.d("FCM_MESSAGE", "عنوان نوتیفیکیشن: $title")
            Log.d("FCM_MESSAGE", "متن نوتیفیکیشن: $body")
            if (title != null && body != null) {
                showNotification(title, body)
            }
        }

        // اگر داده دیگری در پیام وجود داشت، می‌توانید آن را هندل کنید
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("FCM_MESSAGE", "دیتا پیام: ${remoteMessage.data}")
            val title = remoteMessage.data["title"]
            val body = remoteMessage.data["body"]
            if (title != null && body != null) {
                showNotification(title, body)
            }
        }
    }

    // Builds and displays a system notification
    private fun showNotification(title: String, message: String) {
        // اینتنت برای باز کردن SplashActivity هنگام ضربه زدن
        val intent = Intent(this, SplashActivity::class.java).apply {
            // If SplashActivity is already in the task, the activities above it are closed.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // ایجاد PendingIntent
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "default_notification_channel_id"

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo2)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // ایجاد کانال نوتیفیکیشن برای Android Oreo (API 26) و بالاتر
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "General Notifications"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(channel)
        }

        // The id is always 0, so each new notification replaces the one still shown instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    // Saves the FCM token to SharedPreferences
    private fun saveTokenToPrefs(token: String) {
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        prefs.edit().putString("fcm_token", token).apply()
        Log.d("FCM_TOKEN", "توکن در SharedPreferences ذخیره شد.")
    }

    /**
     * ارسال توکن FCM به سرور
     */
    private fun sendTokenToServer(token: String) {
        // دریافت deviceId از SharedPreferences
        val prefs = getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE)
        val deviceId = prefs.getString("device_id", null) // فرض می‌کنیم device_id با کلید "device_id" ذخیره شده

        // اگر deviceId خالی باشد، نتوانیم توکن را ارسال کنیم
        if (deviceId == null) {
            Log.w("FCM_TOKEN", "DeviceId برای ارسال فوری توکن یافت نشد.")
            return
        }

        // Runs on the IO dispatcher off the main thread, so onNewToken returns before the request
        // finishes.
        serviceScope.launch {
            // اجرای منطق شبکه با Timeout
            val result = withTimeoutOrNull(SERVER_TIMEOUT_MS) {
                try {
                    val url = URL("https://backend.example/api/php/notification/update_reg_notification.php")

                    // داده‌هایی که باید به سرور ارسال شوند
                    val postData = "device_id=${URLEncoder.encode(deviceId, "UTF-8")}&fcm_token=${URLEncoder.encode(token, "UTF-8")}"

                    val connection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as java.net.HttpURLConnection).apply {
                        requestMethod = "POST"
                        doOutput = true
                        connectTimeout = SERVER_TIMEOUT_MS.toInt()
                        readTimeout = SERVER_TIMEOUT_MS.toInt()
                        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    }

                    try {
                        // ارسال داده
                        connection.outputStream.use { it.write(postData.toByteArray()) }

                        // بررسی پاسخ سرور
                        return@withTimeoutOrNull if (connection.responseCode == java.net.HttpURLConnection.HTTP_OK) {
                            Log.d("FCM_TOKEN", "توکن جدید با موفقیت به صورت فوری به سرور ارسال شد.")
                            true // نشان‌دهنده موفقیت
                        } else {
                            Log.e("FCM_TOKEN", "خطا در ارسال فوری توکن به سرور. کد پاسخ: ${connection.responseCode}")
                            false // نشان‌دهنده خطا
                        }
                    } finally {
                        connection.disconnect()
                    }

                } catch (e: Exception) {
                    Log.e("FCM_TOKEN", "استثنا در ارسال فوری توکن: ${e.message}")
                    false // نشان‌دهنده خطا
                }
            }

            // در صورت Timeout
            if (result == null) {
                Log.w("FCM_TOKEN", "تلاش برای ارسال توکن به سرور به دلیل Timeout رها شد.")
            }
        }
    }
}
