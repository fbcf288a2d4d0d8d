/*
 * Loads a list of items from a server with a form POST, turns each item's relative second counts
 * into device-clock timestamps, and asks the adapter to tick once per second while the activity is
 * resumed. Adapter callbacks pass "submit" and "cancel" actions through validation and
 * confirmation dialogs to sendActionToServer. On success, that method updates the item's bid and
 * the balance stored in SharedPreferences. A WebSocket opened in onResume and closed in onPause
 * triggers a reload on a "reload_data" message and retries 5 seconds after a failure. Socket
 * callbacks reach the main thread through wsHandler, so the field and the list are changed there.
 */
package ir.melvario.bariro.mozayede

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class MozayedeActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the tick loop checks isInitialized before using it, and the socket
     * listener reads its isUserTyping flag.
     */
    private lateinit var adapter: MozayedeAdapter
    /**
     * The same instance is handed to the adapter and to updateData, and sendActionToServer looks
     * items up in it by rahgiri, so loadData refills it in place rather than replacing it.
     */
    private var mozayedeList: MutableList<MozayedeItem> = mutableListOf()
    /**
     * Non-null from the moment a connection is requested until it is stopped, fails or closes;
     * listener callbacks compare against it by identity to ignore events from an older socket.
     */
    private var webSocket: WebSocket? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 1000 ms, so only removeCallbacks in onPause or onDestroy ends the
     * loop.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            if (::adapter.isInitialized) {
                adapter.tick()
            }
            mainHandler.postDelayed(this, 1000)
        }
    }

    /**
     * A read timeout of 0 disables OkHttp's read timeout, so an idle socket waiting for server
     * pushes is not dropped.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .build()
    private val wsHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so onPause can cancel a pending reconnect with removeCallbacks.
     */
    private val reconnectRunnable = Runnable { startWebSocket() }
    private val requestQueue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mozayede)

        val rv = findViewById<RecyclerView>(R.id.rvMozayede)
        rv.layoutManager = LinearLayoutManager(this)

        // Any action string other than "submit" or "cancel" is ignored.
        adapter = MozayedeAdapter(mozayedeList) { item, action, priceValue ->
            when (action) {
                "submit" -> handleParticipationProcess(item, priceValue)
                "cancel" -> handleCancelConfirmation(item)
            }
        }
        rv.adapter = adapter
        // Data is requested once here; later refreshes come only from socket messages.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        startWebSocket()

        // Pairs with the removal in onPause, so at most one tick loop runs after each resume.
        mainHandler.post(tickRunnable)
    }

    override fun onPause() {
        super.onPause()
        // The pending reconnect is cancelled first; otherwise a delayed retry could reopen the
        // socket while paused.
        wsHandler.removeCallbacks(reconnectRunnable)
        stopWebSocket()

        mainHandler.removeCallbacks(tickRunnable)
    }

    private fun loadData() {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val phone = prefs.getString("data_check_user_phone", "") ?: ""
        val bargirCode = prefs.getString("data_api_navgan_data_bargir_code", "") ?: ""

        // Without a bargir code no request is sent and the list keeps its current contents.
        if (bargirCode.isEmpty()) {
            Toast.makeText(this, "خطا: نوع ناوگان شما نامشخص است", Toast.LENGTH_SHORT).show()
            return
        }

        val url = "https://api.example/api/php/mozayede/get_mozayedeh.php"

        // If success is false, the list stays untouched; parsing errors are only logged.
        val request = object : StringRequest(Method.POST, url, { response ->
            try {
                val json = JSONObject(response)
                if (json.getBoolean("success")) {
                    val jsonArray = json.getJSONArray("data")

                    // Taking one reference time for the whole batch keeps every item's offsets
                    // consistent with each other.
                    val currentDeviceTime = System.currentTimeMillis()

                    val newList = mutableListOf<MozayedeItem>()
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)

                        // getString throws on a missing required key, which aborts the whole batch
                        // before the list is cleared; isNull is also true when user_bid_price is
                        // absent, giving null.
                        val item = MozayedeItem(
                            rahgiri = obj.getString("rahgiri"),
                            company_name = obj.getString("company_name"),
                            source_city = obj.getString("source_city"),
                            destinition_city = obj.getString("destinition_city"),
                            base_price = obj.getString("base_price"),
                            package_kala = obj.optString("package_kala", "نامشخص"),
                            user_bid_price = if (obj.isNull("user_bid_price")) null else obj.getLong("user_bid_price")
                        )

                        // Server sends relative seconds; convert them to device-clock timestamps
                        item.endTimestamp = currentDeviceTime + (obj.optLong("seconds_remaining", 0) * 1000)

                        // For example, seconds_until_start 90 gives now + 90000 ms; a missing key
                        // gives 0, so the start equals the fetch time.
                        item.startTimestamp = currentDeviceTime + (obj.optLong("seconds_until_start", 0) * 1000)

                        newList.add(item)
                    }

                    // Clearing and refilling the same instance keeps the reference the adapter was
                    // built with pointing at the new data.
                    mozayedeList.clear()
                    mozayedeList.addAll(newList)
                    adapter.updateData(mozayedeList)
                }
            } catch (e: Exception) { Log.e("Mozayede", "Error parsing data: ${e.message}") }
        }, {
            Toast.makeText(this, "خطا در اتصال به شبکه", Toast.LENGTH_SHORT).show()
        }) {
            override fun getParams() = mapOf(
                "phone" to phone,
                "bargir_code" to bargirCode
            )
        }

        requestQueue.add(request)
    }

    /**
     * Runs three checks in order: price against base price, balance against fee, then a
     * confirmation dialog. For example, base "500000" with proposed 450000 stops at the first
     * dialog. A non-numeric base_price becomes 0, so any non-negative price passes.
     */
    private fun handleParticipationProcess(item: MozayedeItem, proposedPrice: Long) {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val formatter = DecimalFormat("#,###")

        val basePriceValue = item.base_price.toLongOrNull() ?: 0L

        if (proposedPrice < basePriceValue) {
            AlertDialog.Builder(this)
                .setTitle("قیمت نامعتبر")
                .setMessage("قیمت پیشنهادی شما نمی‌تواند از قیمت پایه شرکت (${formatter.format(basePriceValue)} تومان) کمتر باشد.")
                .setPositiveButton("اصلاح قیمت", null)
                .show()
            return
        }

        // Both values are stored as strings, and a missing or non-numeric value counts as 0. For
        // example, fee 20000 with balance 15000 fails the check, while fee 0 always passes.
        val requiredFee = prefs.getString("general_setting_nerkh_sherkat_dar_mozayede", "0")?.toLongOrNull() ?: 0L
        val userBalance = prefs.getString("data_api_driver_data_amount", "0")?.toLongOrNull() ?: 0L

        if (userBalance < requiredFee) {
            AlertDialog.Builder(this)
                .setTitle("موجودی کافی نیست")
                .setMessage("جهت شرکت در مزایده نیاز به ${formatter.format(requiredFee)} تومان اعتبار دارید. موجودی فعلی: ${formatter.format(userBalance)} تومان")
                .setPositiveButton("متوجه شدم", null).show()
            return
        }

        val confirmMsg = "قیمت پایه: ${formatter.format(basePriceValue)} تومان\n" +
                "قیمت پیشنهادی شما: ${formatter.format(proposedPrice)} تومان\n\n" +
                "مبلغ ${formatter.format(requiredFee)} تومان از حساب شما کسر خواهد شد.\nآیا تایید می‌کنید؟"

        // Only the positive button sends the request; the negative button just dismisses the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle("تایید شرکت در مزایده")
            .setMessage(confirmMsg)
            .setPositiveButton("بله، ثبت پیشنهاد") { _, _ -> sendActionToServer("submit", item.rahgiri, proposedPrice, requiredFee) }
            .setNegativeButton("خیر، اصلاح قیمت", null)
            .show()
    }

    private fun handleCancelConfirmation(item: MozayedeItem) {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val formatter = DecimalFormat("#,###")
        // The refund shown and sent is the current fee setting read at cancel time.
        val refundAmount = prefs.getString("general_setting_nerkh_sherkat_dar_mozayede", "0")?.toLongOrNull() ?: 0L

        AlertDialog.Builder(this)
            .setTitle("تایید انصراف")
            .setMessage("آیا مطمئن هستید که می‌خواهید انصراف دهید؟\n\nمبلغ ${formatter.format(refundAmount)} تومان به کیف پول شما بازگردانده خواهد شد.")
            .setPositiveButton("بله، انصراف و دریافت وجه") { _, _ -> sendActionToServer("cancel", item.rahgiri, 0, refundAmount) }
            .setNegativeButton("خیر، بماند", null).show()
    }

    private fun sendActionToServer(action: String, rahgiri: String, price: Long, fee: Long) {
        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        val phone = prefs.getString("data_check_user_phone", "") ?: ""
        val url = "https://api.example/api/php/mozayede/update_mozayedeh.php"

        val request = object : StringRequest(Method.POST, url,
            { response ->
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show()
                        // If a reload has meanwhile dropped this rahgiri, the stored balance and
                        // the row are left unchanged.
                        val itemIndex = mozayedeList.indexOfFirst { it.rahgiri == rahgiri }
                        if (itemIndex != -1) {
                            // For example, with a balance of 100000 and a fee of 20000, submit
                            // stores 80000 and cancel stores 120000.
                            val currentAmount = prefs.getString("data_api_driver_data_amount", "0")?.toLongOrNull() ?: 0L
                            if (action == "submit") {
                                mozayedeList[itemIndex].user_bid_price = price
                                prefs.edit().putString("data_api_driver_data_amount", (currentAmount - fee).toString()).apply()
                            } else {
                                mozayedeList[itemIndex].user_bid_price = null
                                prefs.edit().putString("data_api_driver_data_amount", (currentAmount + fee).toString()).apply()
                            }

                            // Clearing the flag lets socket-triggered reloads run again, and only
                            // the affected row is redrawn.
                            adapter.isUserTyping = false
                            adapter.notifyItemChanged(itemIndex)
                        }
                    } else {
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }, {
                Toast.makeText(this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show()
            }) {
            override fun getParams() = mapOf(
                "action" to action,
                "rahgiri" to rahgiri,
                "phone" to phone,
                "price" to price.toString(),
                "fee" to fee.toString()
            )
        }
        requestQueue.add(request)
    }

    private fun startWebSocket() {
        // The guard prevents a second connection if onResume and a reconnect both call this.
        if (webSocket != null) return
        val request = okhttp3.Request.Builder().url("wss://api.example/ws").build()

        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    val json = JSONObject(text)
                    // Runs on OkHttp's thread, so loadData is posted to the main looper. A reload
                    // arriving while the user is typing is dropped, not queued.
                    if (json.optString("action") == "reload_data" && !adapter.isUserTyping) {
                        wsHandler.post { loadData() }
                    }
                } catch (e: Exception) { }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                wsHandler.post {
                    // stopWebSocket nulls the field first, so a failure of a deliberately stopped
                    // socket does not schedule a reconnect.
                    if (this@MozayedeActivity.webSocket === webSocket) {
                        this@MozayedeActivity.webSocket = null
                        // Reconnect after a short delay
                        wsHandler.postDelayed(reconnectRunnable, 5000)
                    }
                }
            }

            // A normal close clears the field without retrying; the next onResume reconnects.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                wsHandler.post {
                    if (this@MozayedeActivity.webSocket === webSocket) {
                        this@MozayedeActivity.webSocket = null
                    }
                }
            }
        })
    }

    private fun stopWebSocket() {
        // Code 1000 is the WebSocket normal-closure status. The field is cleared at once, so later
        // callbacks from this socket fail the identity check.
        webSocket?.close(1000, "Exit")
        webSocket = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(tickRunnable)
        // Stopping the Volley queue halts its dispatchers, so queued requests are not sent after
        // the activity is gone.
        requestQueue.stop()
    }
}
