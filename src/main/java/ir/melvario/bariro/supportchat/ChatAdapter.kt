package ir.melvario.bariro.supportchat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvario.bariro.R

/**
 * Chat bubbles: the user's own messages on one side, the agent's on the other. An image message
 * shows its picture instead of text; one that can't be decoded shows as text.
 */
class ChatAdapter(
    private val messages: ArrayList<ChatMessage>
) : RecyclerView.Adapter<ChatAdapter.MessageViewHolder>() {

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText: TextView = itemView.findViewById(R.id.tv_chat_text)
        val tvTime: TextView = itemView.findViewById(R.id.tv_chat_time)
        val ivImage: ImageView = itemView.findViewById(R.id.iv_chat_image)
    }

    override fun getItemViewType(position: Int): Int =
        if (messages[position].senderType == "user") VIEW_TYPE_USER else VIEW_TYPE_AGENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val layout = if (viewType == VIEW_TYPE_USER) R.layout.item_chat_message_user else R.layout.item_chat_message_agent
        return MessageViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        val image = if (message.messageType == "image") message.imageBase64?.let { decodeImage(it) } else null
        holder.ivImage.setImageBitmap(image)
        holder.ivImage.visibility = if (image != null) View.VISIBLE else View.GONE
        holder.tvText.visibility = if (image != null) View.GONE else View.VISIBLE
        holder.tvText.text = message.messageText
        holder.tvTime.text = message.time
    }

    override fun getItemCount(): Int = messages.size

    private fun decodeImage(base64: String): Bitmap? = try {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }

    companion object {
        private const val VIEW_TYPE_USER = 1
        private const val VIEW_TYPE_AGENT = 2
    }
}
