/*
 * Shows the user's support tickets in an open tab and a closed tab, and opens SupportChatActivity
 * for a chosen ticket or for a new ticket in a chosen category. Each resume fetches the user's
 * tickets with a Volley GET keyed on the stored phone number. The response rebuilds allTickets,
 * and the currently selected tab is filtered into filteredTickets. The adapter is built once over
 * filteredTickets, so it must exist before any filtering runs. The request queue is created on the
 * first fetch and stopped in onDestroy.
 */
package ir.melvario.bariro.supportchat

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.R
import android.content.Intent
import org.json.JSONObject

class SupportDashboardActivity : BaseActivity() {

    private lateinit var tabLayout: TabLayout
    private lateinit var rvTickets: RecyclerView
    private lateinit var btnNewTicket: MaterialButton
    private lateinit var btnBack: ImageView

    private lateinit var ticketAdapter: TicketAdapter
    /**
     * Holds the last full ticket list from the server, whatever the status.
     */
    private val allTickets = ArrayList<SupportTicket>()
    /**
     * The adapter is constructed with this same list instance, which filterTicketsByTab clears and
     * refills.
     */
    private val filteredTickets = ArrayList<SupportTicket>()

    private var userPhone: String = ""
    private var userRole: String = "driver"
    /**
     * Null until the first fetch, then reused so repeated resumes share one queue.
     */
    private var requestQueue: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_dashboard)

        val prefs = getSharedPreferences("MyAppPreferences", MODE_PRIVATE)
        // A missing phone becomes an empty string, and onResume then skips the fetch and shows an
        // error toast instead.
        userPhone = prefs.getString("data_check_user_phone", "") ?: ""
        userRole = prefs.getString("data_check_user_profile_type", "driver") ?: "driver"

        initViews()
        setupRecyclerView()

        btnBack.setOnClickListener { onBackPressed() }

        btnNewTicket.setOnClickListener {
            val categories = arrayOf("پشتیبانی عمومی", "فعال‌سازی حساب کاربری", "مشکلات اعلام بار", "مسائل مالی و پرداخت", "گزارش خطای فنی")
            // Indices line up with categories, so the tapped index picks the key sent on; for
            // example, the third item sends cargo_issue.
            val dbCategoryKeys = arrayOf("general", "profile_activation", "cargo_issue", "payment", "technical")

            AlertDialog.Builder(this)
                .setTitle("موضوع تیکت جدید را انتخاب کنید")
                .setItems(categories) { dialog, which ->
                    val intent = Intent(this, SupportChatActivity::class.java)
                    intent.putExtra("NEW_TICKET_CATEGORY", dbCategoryKeys[which])
                    startActivity(intent)
                    dialog.dismiss()
                }
                .setNegativeButton("انصراف") { dialog, _ -> dialog.dismiss() }
                .show()
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0, the open tab.
                val tabPosition = tab?.position ?: 0
                filterTicketsByTab(tabPosition)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onResume() {
        super.onResume()
        if (userPhone.isNotEmpty()) {
            // Fetching here rather than in onCreate refreshes the list each time the user returns,
            // for example from a chat screen.
            fetchTicketsFromServer()
        } else {
            Toast.makeText(this, "خطا در شناسایی شماره تلفن کاربر", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        requestQueue?.stop()
        // Cleared so a later fetch would build a fresh queue instead of using a stopped one.
        requestQueue = null
        super.onDestroy()
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tab_layout_tickets)
        rvTickets = findViewById(R.id.rv_tickets_list)
        btnNewTicket = findViewById(R.id.btn_create_new_ticket)
        btnBack = findViewById(R.id.btn_back_dashboard)
    }

    private fun setupRecyclerView() {
        // A tapped ticket passes its id and status to the chat screen.
        ticketAdapter = TicketAdapter(filteredTickets) { clickedTicket ->
            val intent = Intent(this, SupportChatActivity::class.java)
            intent.putExtra("TICKET_ID", clickedTicket.ticketId)
            intent.putExtra("TICKET_STATUS", clickedTicket.status)
            startActivity(intent)
        }
        rvTickets.layoutManager = LinearLayoutManager(this)
        rvTickets.adapter = ticketAdapter
    }

    private fun fetchTicketsFromServer() {
        // The phone is URL-encoded so characters such as + survive in the query string.
        val url = "https://support.example/api/php/support_chat/get_tickets.php?mobile=${Uri.encode(userPhone)}"

        val stringRequest = StringRequest(
            Request.Method.GET, url,
            { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // A missing key throws and is caught below; a false value leaves both lists as
                    // they were.
                    val success = jsonObject.getBoolean("success")
                    if (success) {
                        // Cleared only after success, so a failed request keeps the previous
                        // tickets on screen.
                        allTickets.clear()
                        val jsonArray = jsonObject.getJSONArray("tickets")
                        for (i in 0 until jsonArray.length()) {
                            val item = jsonArray.getJSONObject(i)
                            val ticket = SupportTicket(
                                ticketId = item.getInt("ticket_id"),
                                userRole = item.getString("user_role"),
                                category = item.getString("category"),
                                status = item.getString("status"),
                                priority = item.getString("priority"),
                                createdAt = item.getString("created_at"),
                                updatedAt = item.getString("updated_at"),
                                lastMessage = if (item.isNull("last_message")) null else item.getString("last_message"),
                                lastMessageTime = if (item.isNull("last_message_time")) null else item.getString("last_message_time")
                            )
                            allTickets.add(ticket)
                        }
                        // Reapplies the selected tab so the visible list matches that tab after
                        // each refresh.
                        filterTicketsByTab(tabLayout.selectedTabPosition)
                    }
                } catch (e: Exception) {
                    // A malformed item stops the loop; refiltering is then skipped, so the screen
                    // keeps its previous list.
                    Log.e("SupportDashboard", "خطا در پارس JSON: ${e.message}")
                }
            },
            { error ->
                Log.e("SupportDashboard", "خطای ارتباط با سرور: ${error.message}")
                Toast.makeText(this, "عدم اتصال به شبکه جهت لود تیکت‌ها", Toast.LENGTH_SHORT).show()
            }
        )
        // Creates and stores the queue on first use only.
        val queue = requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }
        queue.add(stringRequest)
    }

    private fun filterTicketsByTab(tabPosition: Int) {
        filteredTickets.clear()
        // Position 0 keeps status "open" and any other position keeps "closed", so a ticket with
        // another status, such as "pending", appears in neither tab.
        if (tabPosition == 0) {
            // تب تیکت‌های باز
            filteredTickets.addAll(allTickets.filter { it.status == "open" })
        } else {
            // تب تیکت‌های بسته شده
            filteredTickets.addAll(allTickets.filter { it.status == "closed" })
        }
        // Passes the same list object the adapter was constructed with, after it has been
        // refilled.
        ticketAdapter.updateData(filteredTickets)
    }
}
