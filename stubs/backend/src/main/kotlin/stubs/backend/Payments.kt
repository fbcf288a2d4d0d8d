// Stand-in for the payment gateway (payments.example, a billing service) and its pages. It answers UNPAID:
// every payment fails and its page leads to payment_failed.php. Only code among the tests may set [Payments.paid];
// then payments succeed and lead to thank_you.php. Part of the backend stand-in (Backend.kt).
package stubs.backend

object Payments : Area() {
    /** Set by test code only; the data's reset sets it back to false. */
    @Volatile
    var paid = false

    /**
     * Records a payment of [amount] rials by [phone] and returns the gateway's page. The gateway settles it at
     * once: when [paid], [onPaid] runs (the endpoint's credit) and the page leads to thank_you.php, otherwise
     * to payment_failed.php. The app shows the page and watches for those two names.
     */
    fun page(phone: String, amount: Long, onPaid: () -> Unit): String {
        val payment: Rec = mutableMapOf("id" to nextId(list("payments")), "phone" to phone, "amount" to amount,
            "status" to if (paid) "paid" else "failed", "created_at" to now())
        list("payments").add(payment)
        if (paid) onPaid()
        val next = "https://payments.example/asanpardakht/${if (paid) "thank_you.php" else "payment_failed.php"}?id=${payment["id"]}"
        return html("درگاه پرداخت", "پرداخت ${payment["amount"]} ریال", """<a href="$next">ادامه</a>""")
    }

    init {
        // The wallet top-up: mali/omormali sends the paying user's id as user_id, ellambar's ChargeRequester as
        // company_id. The amount is in rials; the balance (toman) grows only when the payment is settled paid.
        route("payments.example/asanpardakht/request_charge.php") { call ->
            val user = user(call["mobile"])?.takeIf { it.str("id") == (call["user_id"] ?: call["company_id"]) }
            val rials = call["amount"]?.toLongOrNull()?.takeIf { it > 0 }
            if (user == null || rials == null) mapOf("success" to false, "message" to "اطلاعات پرداخت نامعتبر است.")
            else mapOf("success" to true, "payment_html" to page(user.str("phone"), rials) { charge(user, -rials / 10) })
        }

        for (name in listOf("thank_you.php", "payment_failed.php")) route("payments.example/asanpardakht/$name") { call ->
            val payment = list("payments").find { it.str("id") == call["id"] }
            html("نتیجه پرداخت", if (payment?.str("status") == "paid") "پرداخت انجام شد." else "پرداخت انجام نشد.", "")
        }
    }

    private fun html(title: String, text: String, link: String) =
        """<!doctype html><html dir="rtl"><head><meta charset="utf-8"><title>$title</title></head><body><p>$text</p>$link</body></html>"""
}
