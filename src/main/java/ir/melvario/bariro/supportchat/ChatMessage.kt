package ir.melvario.bariro.supportchat

/**
 * One chat bubble. Messages made on the device have no server id (0). For an image message
 * imageBase64 holds the picture.
 */
data class ChatMessage(
    val id: Long = 0L,
    val messageText: String,
    val senderType: String,
    val messageType: String = "text",
    val imageBase64: String? = null,
    val time: String
)
