// Stand-in endpoints of the support tickets (supportchat/*): a user's tickets, a ticket's messages, and a user's
// message, which opens a new ticket when it names none. A message reloads the open sockets. Part of the backend
// stand-in (Backend.kt).
package stubs.backend

object Support : Area() {
    private const val DIR = "api/php/support_chat/"

    init {
        route("support.example/${DIR}get_tickets.php") { call ->
            mapOf("success" to true, "tickets" to list("tickets").filter { it.str("phone") == call["mobile"] }.sortedByDescending { it.str("updated_at") }.map {
                val last = messages(it).lastOrNull()
                mapOf("ticket_id" to it["id"], "user_role" to it["user_role"], "category" to it["category"], "status" to it["status"],
                    "priority" to it["priority"], "created_at" to it["created_at"], "updated_at" to it["updated_at"],
                    "last_message" to last?.get("content"), "last_message_time" to last?.get("created_at"))
            })
        }

        route("support-api.example/${DIR}get_ticket_messages.php") { call ->
            val ticket = list("tickets").find { it.str("id") == call["ticket_id"] } ?: return@route failure("تیکت یافت نشد.")
            mapOf("success" to true, "messages" to messages(ticket).map { it - "ticket_id" })
        }

        route("support-api.example/${DIR}send_message.php") { call ->
            val user = user(call["phone"]) ?: return@route failure("کاربر یافت نشد.")
            val ticket = if (call["ticket_id"] != null) {
                list("tickets").find { it.str("id") == call["ticket_id"] && it.str("phone") == user.str("phone") } ?: return@route failure("تیکت یافت نشد.")
            } else {
                mutableMapOf<String, Any?>("id" to nextId(list("tickets")), "phone" to user["phone"], "user_role" to call["user_role"],
                    "category" to call["category"], "status" to "open", "priority" to "normal", "created_at" to now()).also { list("tickets").add(it) }
            }
            if (ticket.str("status") == "closed") return@route failure("این گفتگو بسته شده است.")
            list("ticket_messages").add(mutableMapOf("id" to nextId(list("ticket_messages")), "ticket_id" to ticket["id"], "content" to call["message"],
                "sender_type" to "user", "message_type" to "text", "created_at" to now()))
            ticket["updated_at"] = now()
            Backend.reload()
            mapOf("success" to true, "ticket_id" to ticket["id"])
        }
    }

    private fun messages(ticket: Rec) = list("ticket_messages").filter { it.str("ticket_id") == ticket.str("id") }

    private fun failure(message: String) = mapOf("success" to false, "message" to message)
}
