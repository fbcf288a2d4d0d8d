package ir.melvario.bariro.supportchat

data class SupportTicket(
    val ticketId: Int,
    val userRole: String,
    val category: String,
    val status: String,
    val priority: String,
    val createdAt: String,        // تاریخ ثبت تیکت
    val updatedAt: String,        // تاریخ آخرین تغییر
    val lastMessage: String?,     // آخرین متن ارسالی در چت
    val lastMessageTime: String?  // ساعت آخرین پیام
)
