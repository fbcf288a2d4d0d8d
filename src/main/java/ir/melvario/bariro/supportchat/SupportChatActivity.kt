/*
 * Shows a support chat for one ticket: onCreate reads the user's phone and role from shared
 * preferences and the ticket id and status from the intent, then either loads the ticket's history
 * from the server or shows a local welcome message. Messages live in messageList, which
 * ChatAdapter renders; a history fetch replaces the whole list, while a sent message is first
 * appended locally and the list is reloaded after the server accepts it. A WebSocket stays open
 * while the activity lives, triggers a reload whenever the server sends a reload_data action, and
 * reconnects five seconds after it closes or fails. initViews must run before setupRecyclerView
 * and before anything that touches the views.
 */
package ir.melvario.bariro.supportchat

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.card.MaterialCardView

import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONArray
import org.json.JSONObject

class SupportChatActivity : BaseActivity() {

    private lateinit var rvChatMessages: RecyclerView
    private lateinit var etMessageInput: EditText
    private lateinit var btnSendMessage: MaterialCardView
    private lateinit var btnAttachImage: ImageView
    private lateinit var btnBack: ImageView

    private lateinit var chatAdapter: ChatAdapter
    /**
     * Shared with ChatAdapter, so every change here must be followed by a matching adapter
     * notification on the UI thread.
     */
    private val messageList: ArrayList<ChatMessage> = ArrayList()

    /**
     * -1 means no ticket exists yet; the first successful send replaces it with the server's id,
     * and from then on sends include ticket_id and reloads are allowed.
     */
    private var ticketId: Long = -1L
    /**
     * Only the value "closed" changes behaviour: it disables the input views and makes the attach
     * button show a closed notice.
     */
    private var ticketStatus: String = "open"
    private lateinit var userPhone: String
    private lateinit var userRole: String

    private var webSocket: WebSocket? = null
    private val okHttpClient = OkHttpClient()
    /**
     * Lazy, so the queue is built on first use, when the activity already has a context; onDestroy
     * stops it.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_chat)
        val sharedPreferences = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        userPhone = sharedPreferences.getString("data_check_user_phone", "") ?: ""
        userRole = sharedPreferences.getString("data_check_user_profile_type", "driver") ?: "driver"
        ticketId = intent.getLongExtra("TICKET_ID", -1L)

        // The extra may have been stored as an Int, in which case getLongExtra returns the
        // default; for example an Int extra of 42 is read here and becomes 42L.
        if (ticketId == -1L) {
            val fallbackIntId = intent.getIntExtra("TICKET_ID", -1)
            if (fallbackIntId != -1) {
                ticketId = fallbackIntId.toLong()
            }
        }
        ticketStatus = intent.getStringExtra("TICKET_STATUS") ?: "open"
        initViews()
        setupRecyclerView()
        // Without a ticket nothing is fetched; the conversation only reaches the server once the
        // first send creates the ticket.
        if (ticketId != -1L) {
            fetchChatHistoryFromServer()
            if (ticketStatus == "closed") disableChatInput()
        } else {
            addSystemWelcomeMessage()
        }
        // Opened even without a ticket; reload signals are ignored until ticketId is set.
        startAndroidWebSocket()
        btnBack.setOnClickListener { onBackPressed() }

        btnSendMessage.setOnClickListener { handleSendMessage() }

        btnAttachImage.setOnClickListener {
            if (ticketStatus == "closed") {
                Toast.makeText(this, "این گفتگو بسته شده است و امکان ارسال عکس نیست.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "بخش ارسال تصویر به زودی فعال می‌شود.", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Each call builds a new socket and overwrites the webSocket field; onClosed and onFailure
     * both lead back here through reconnectWebSocket.
     */
    private fun startAndroidWebSocket() {
        val request = Request.Builder().url("wss://support-api.example/ws").build()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d("SupportChatWS", "اتصال وب‌سوکت راننده برقرار شد.")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d("SupportChatWS", "پیام وب‌سوکت دریافتی: $text")
                try {
                    val json = JSONObject(text)
                    if (json.optString("action") == "reload_data") {
                        // OkHttp calls the listener on its own thread, so the reload is posted to
                        // the UI thread, where messageList and the adapter may be touched.
                        runOnUiThread {
                            if (ticketId != -1L) {
                                fetchChatHistoryFromServer()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Text that is not valid JSON is logged and otherwise ignored.
                    Log.e("SupportChatWS", "خطا در پارس سیگنال وب‌سوکت: ${e.message}")
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                reconnectWebSocket()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                reconnectWebSocket()
            }
        }
       webSocket = okHttpClient.newWebSocket(request, listener)
    }
    private fun reconnectWebSocket() {
        // Waits 5000 ms on the main looper; the check stops reconnection once the activity is
        // finishing or destroyed, for example when closing in onDestroy leads to onClosed.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed && !isFinishing) startAndroidWebSocket()
        }, 5000)
    }
    private fun initViews() {
        rvChatMessages = findViewById(R.id.rv_chat_messages)
        etMessageInput = findViewById(R.id.et_message_input)
        btnSendMessage = findViewById(R.id.btn_send_message)
        btnAttachImage = findViewById(R.id.btn_attach_image)
         btnBack=findViewById(R.id.btn_back)
    }
    private fun setupRecyclerView() {
        chatAdapter = ChatAdapter(messageList)
        val layoutManager = LinearLayoutManager(this)
        // New items are not pinned to the bottom automatically, so loads and sends scroll to the
        // last item themselves.
        layoutManager.stackFromEnd = false
        rvChatMessages.layoutManager = layoutManager
        attachChatAdapter()
    }

    private fun attachChatAdapter() {
        rvChatMessages.adapter = chatAdapter
    }

    private fun disableChatInput() {
        etMessageInput.isEnabled = false
        etMessageInput.hint = "این گفتگو بسته شده است."
        etMessageInput.setHintTextColor(Color.parseColor("#9E9E9E"))
        btnSendMessage.isEnabled = false
        btnSendMessage.setCardBackgroundColor(Color.parseColor("#E0E0E0"))
        btnAttachImage.isEnabled = false
        btnAttachImage.setColorFilter(Color.parseColor("#9E9E9E"))
    }
    private fun addSystemWelcomeMessage() {
        val currentTime = getCurrentTime()
        val welcomeMessage = ChatMessage(messageText = "سلام. به پشتیبانی باری‌رو خوش آمدید. پیام خود را بنویسید تا اولین پشتیبان پاسخگوی شما باشد.", senderType = "agent", time = currentTime)
        messageList.add(welcomeMessage)
        // Inserted at the end of an empty list, so the position is 0.
        chatAdapter.notifyItemInserted(messageList.size - 1)
    }
    private fun fetchChatHistoryFromServer() {
        val url = "https://support-api.example/api/php/support_chat/get_ticket_messages.php?ticket_id=$ticketId"
        val stringRequest = StringRequest(
            com.android.volley.Request.Method.GET, url,
            { response ->
                try {
                    val json = JSONObject(response)
                    // When success is false the current list is left as it is.
                    if (json.getBoolean("success")) {
                        // Clearing and refilling swaps locally appended messages, including the
                        // one just sent, for the server's copies.
                        messageList.clear()
                        val messagesArray: JSONArray = json.getJSONArray("messages")
                        for (i in 0 until messagesArray.length()) {
                            val obj = messagesArray.getJSONObject(i)
                            // messageText always takes content; for image messages content is also
                            // copied into imageBase64, while other types leave it null.
                            val chatMsg = ChatMessage(
                                id = obj.getLong("id"),
                                messageText = obj.getString("content"),
                                senderType = obj.getString("sender_type"),
                                messageType = obj.getString("message_type"),
                                imageBase64 = if (!obj.isNull("content") && obj.getString("message_type") == "image") obj.getString("content") else null,
                                time = formatDbTimeToChatTime(obj.getString("created_at"))
                            )
                            messageList.add(chatMsg)
                        }
                        // The whole list was replaced, so a single item notification would not be
                        // enough.
                        chatAdapter.notifyDataSetChanged()
                        if (messageList.isNotEmpty()) {
                            rvChatMessages.scrollToPosition(messageList.size - 1)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("SupportChat", "خطا در پردازش تاریخچه پیام‌ها: ${e.message}")
                }
            },
            { error ->
                Log.e("SupportChat", "خطای شبکه: ${error.message}")
            }
        )
        requestQueue.add(stringRequest)
    }
    private fun handleSendMessage() {
        val text = etMessageInput.text.toString().trim()
        // The trimmed length must be between 10 and 3000; for example "  hello  " trims to 5
        // characters and is rejected with a toast.
        if (text.length < 10) {
            Toast.makeText(this, "لطفاً توضیحات بیشتری بنویسید (حداقل 10 کاراکتر).", Toast.LENGTH_SHORT).show()
            return
        }
        if (text.length > 3000) {
            Toast.makeText(this, "تعداد کاراکتر شما بیش از 3000  می باشد (حداکثر 3000 کاراکتر).", Toast.LENGTH_SHORT).show()
            return
        }
        // userPhone is empty when the preference is missing, since its default is an empty string;
        // no request is sent then.
        if (userPhone.isEmpty()) {
            Toast.makeText(this, "خطا: اطلاعات کاربری یافت نشد.", Toast.LENGTH_SHORT).show()
            return
        }
        val currentTime = getCurrentTime()
        val userMessage = ChatMessage(messageText = text, senderType = "user", time = currentTime)
        // Shown immediately; the history reload after a successful send replaces it with the
        // stored message.
        messageList.add(userMessage)
        chatAdapter.notifyItemInserted(messageList.size - 1)
        rvChatMessages.smoothScrollToPosition(messageList.size - 1)
        // The input is cleared before the request; the error callback restores the text only if
        // the field is still empty, so anything typed since is kept.
        etMessageInput.setText("")
        sendMessageToServer(text)
    }

    private fun sendMessageToServer(messageText: String) {
        val url = "https://support-api.example/api/php/support_chat/send_message.php"
        val stringRequest = object : StringRequest(
            com.android.volley.Request.Method.POST, url,
            { response ->
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        // Only the first message of a new conversation adopts the server's
                        // ticket_id; an existing id is never changed by a response.
                        if (ticketId == -1L) {
                            ticketId = json.getLong("ticket_id")
                        }
                        Log.d("SupportChat", "پیام در دیتابیس ثبت شد. تیکت فعلی: $ticketId")
                        fetchChatHistoryFromServer()
                    } else {
                        Toast.makeText(this, "خطا: ${json.getString("message")}", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Log.e("SupportChat", "خطا در پاسخ ارسال: ${e.message}")
                }
            },
            { error ->
                Log.e("SupportChat", "خطای شبکه ارسال پیام: ${error.message}")
                Toast.makeText(this@SupportChatActivity, "ارسال پیام ناموفق بود. لطفاً دوباره تلاش کنید.", Toast.LENGTH_SHORT).show()
                if (etMessageInput.text.isEmpty()) etMessageInput.setText(messageText)
            }
        ) {
            // Volley sends these pairs as a form-encoded POST body.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["phone"] = userPhone
                params["message"] = messageText
                params["user_role"] = userRole

                // دریافت دسته‌بندی انتخابی از اینتنت و ارسال به سرور
                val newCategory = intent.getStringExtra("NEW_TICKET_CATEGORY") ?: "general"
                params["category"] = newCategory

                // Omitting ticket_id while it is -1 leaves the server to create a ticket and
                // return its id.
                if (ticketId != -1L) {
                    params["ticket_id"] = ticketId.toString()
                }
                return params
            }
        }
        requestQueue.add(stringRequest)
    }
    private fun getCurrentTime(): String {
        // Produces a 24-hour hour:minute string, for example "09:05", in the device's default
        // locale.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Expects a space between date and time and keeps the first five characters of the time part,
     * so a time part of "14:35:07" gives "14:35"; a value without a space, or a time part shorter
     * than five characters, comes back unchanged.
     */
    private fun formatDbTimeToChatTime(dbTime: String): String {
        return try {
            val parts = dbTime.split(" ")
            if (parts.size >= 2) {
                parts[1].substring(0, 5)
            } else dbTime
        } catch (e: Exception) {
            dbTime
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Code 1000 is the standard normal-closure code; webSocket is cleared afterwards so the
        // closed socket is no longer referenced.
        webSocket?.close(1000, "خروج کاربر از صفحه چت پشتیبانی")
        // Stops the queue's dispatchers so no further queued requests are handled after the
        // activity is gone.
        requestQueue.stop()
        webSocket = null
    }
}
