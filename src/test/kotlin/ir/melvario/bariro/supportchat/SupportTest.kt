/*
 * Reaches the support tickets through the dashboard's support sheet, opens ticket chats, and sends
 * messages through each chat's input. Every opened chat is collected in chats so the @After method
 * can leave each one. Lists are read afresh in each wait, because they rebuild as server replies
 * arrive.
 */
package ir.melvario.bariro.supportchat

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.tabs.TabLayout
import ir.melvario.bariro.Device
import ir.melvario.bariro.R
import ir.melvario.bariro.Steps
import ir.melvario.bariro.dashboard.AppDashboard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The support tickets by state, a new ticket by category, the chat and its reload from the server. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {
    /**
     * Chats opened through chat(), each left after the test.
     */
    private val chats = mutableListOf<Activity>()

    @After
    fun leave() = chats.forEach(Steps::leave)

    /** The first driver's tickets, opened from the dashboard's support sheet (text support), once they show. */
    private fun tickets(): SupportDashboardActivity {
        val dashboard = Device.startAs("5f1c2a9e7b3d4001", AppDashboard::class.java)
        dashboard.findViewById<View>(R.id.supportItem).performClick()
        Steps.dialog()!!.findViewById<View>(R.id.card_text_support).performClick()
        // The list opens on the open-tickets tab, which holds one ticket for this driver.
        return Device.open<SupportDashboardActivity>(Device.next(dashboard)!!).also { screen -> assertTrue(Steps.until { rows(screen).size == 1 }) }
    }

    private fun rows(screen: SupportDashboardActivity) = Steps.rows(screen.findViewById(R.id.rv_tickets_list))

    private fun chat(from: Activity) = Device.open<SupportChatActivity>(Device.next(from)!!).also { chats += it }

    private fun messages(chat: SupportChatActivity) =
        Steps.rows(chat.findViewById<RecyclerView>(R.id.rv_chat_messages)).map { it.findViewById<TextView>(R.id.tv_chat_text).text.toString() }

    /** The chat of the open ticket, once its two messages show. */
    private fun openTicket(): SupportChatActivity {
        val screen = tickets()
        rows(screen)[0].performClick()
        // The open ticket already holds two messages on the server.
        return chat(screen).also { chat -> assertTrue(Steps.until { messages(chat).size == 2 }) }
    }

    private fun send(chat: SupportChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.et_message_input).setText(text)
        chat.findViewById<View>(R.id.btn_send_message).performClick()
    }

    @Test
    fun opensANewTicketByCategoryAndReadsAClosedOne() {
        val screen = tickets()
        assertEquals("#1", rows(screen)[0].findViewById<TextView>(R.id.tv_ticket_id).text)
        screen.findViewById<View>(R.id.btn_create_new_ticket).performClick()
        (Steps.dialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        val chat = chat(screen)
        assertEquals("cargo_issue", chat.intent.getStringExtra("NEW_TICKET_CATEGORY"))
        assertTrue(Steps.until { messages(chat).size == 1 }) // the welcome

        send(chat, "بار ثبت‌شده من در سالن دیده نمی‌شود.")
        // The first answer gives the new ticket's id, whose messages then come from the server.
        assertTrue(Steps.until { messages(chat) == listOf("بار ثبت‌شده من در سالن دیده نمی‌شود.") })

        // Back on the list, the new ticket is open; the closed tab holds the closed one, read-only.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen)
        // Resuming the list reloads it, and the new ticket joins the open one.
        assertTrue(Steps.until { rows(screen).size == 2 })
        // Tab 1 lists the closed tickets, here only #2.
        screen.findViewById<TabLayout>(R.id.tab_layout_tickets).getTabAt(1)!!.select()
        assertTrue(Steps.until { rows(screen).size == 1 && rows(screen)[0].findViewById<TextView>(R.id.tv_ticket_id).text == "#2" })
        rows(screen)[0].performClick()
        val closed = chat(screen)
        assertTrue(Steps.until { messages(closed).size == 2 })
        // A closed ticket's chat has its input disabled, so it can only be read.
        assertFalse(closed.findViewById<View>(R.id.et_message_input).isEnabled)
    }

    @Test
    fun aMessageHasTenTo3000Characters() {
        val chat = openTicket()
        // Nine characters is one under the minimum and 3001 one over the maximum, so both are
        // refused by toast and no message is added.
        send(chat, "ب".repeat(9))
        assertEquals("لطفاً توضیحات بیشتری بنویسید (حداقل 10 کاراکتر).", Steps.toast())
        send(chat, "ب".repeat(3001))
        assertEquals("تعداد کاراکتر شما بیش از 3000  می باشد (حداکثر 3000 کاراکتر).", Steps.toast())
        assertEquals(2, messages(chat).size)
        send(chat, "ب".repeat(10))
        // Exactly ten characters is accepted and appended.
        assertTrue(Steps.until { messages(chat).size == 3 })
    }

    @Test
    fun aMessageFromAnotherDeviceReloadsTheOpenChat() {
        val chat = openTicket()
        Device.settle(500) // lets the chat's socket connect
        Steps.post("https://support-api.example/api/php/support_chat/send_message.php", "phone" to "09121110001",
            "message" to "رسید پرداخت را پیوست کردم.", "user_role" to "driver", "category" to "payment", "ticket_id" to "1")
        // The server's notice makes the open chat reload, so the other device's message ends the
        // list.
        assertTrue(Steps.until { messages(chat).lastOrNull() == "رسید پرداخت را پیوست کردم." })
    }
}
