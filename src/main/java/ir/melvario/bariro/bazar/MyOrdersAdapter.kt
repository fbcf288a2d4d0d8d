/*
 * Shows a shopper's orders in a RecyclerView, one card per order, built from the item_my_order
 * layout. The adapter holds the current list and two callbacks. Each card's holder looks up its
 * views once, and bind maps the order's payment state, shipping state, items and amounts onto
 * texts, colours and whether the pay and cancel buttons show. Callers swap the whole list with
 * updateOrders, which redraws every card. Taps on those buttons, or on a pending card, hand the
 * order back through the callbacks rather than acting here.
 */
package ir.melvario.bariro.bazar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.melvario.bariro.R

/**
 * onPayClick and onCancelClick receive the order of the tapped card; the adapter does no payment
 * or cancellation work itself.
 */
class MyOrdersAdapter(
    private var orders: List<MyOrder>,
    private val onPayClick: (MyOrder) -> Unit,
    private val onCancelClick: (MyOrder) -> Unit
) : RecyclerView.Adapter<MyOrdersAdapter.OrderViewHolder>() {

    /**
     * Replaces the list reference rather than copying it, and notifyDataSetChanged rebinds every
     * visible card with no per-item diffing or animation.
     */
    fun updateOrders(newOrders: List<MyOrder>) {
        this.orders = newOrders
        notifyDataSetChanged()
    }

    /**
     * Declared inner so bind can reach the adapter's click callbacks; the view lookups run once
     * per holder, not on each bind.
     */
    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOrderFaktor: TextView = itemView.findViewById(R.id.tvOrderFaktor)
        val tvOrderDate: TextView = itemView.findViewById(R.id.tvOrderDate)
        val tvOrderPaymentStatus: TextView = itemView.findViewById(R.id.tvOrderPaymentStatus)
        val tvOrderShippingStatus: TextView = itemView.findViewById(R.id.tvOrderShippingStatus)
        val tvOrderItemsSummary: TextView = itemView.findViewById(R.id.tvOrderItemsSummary)
        val tvOrderAddress: TextView = itemView.findViewById(R.id.tvOrderAddress)
        val tvOrderPurePrice: TextView = itemView.findViewById(R.id.tvOrderPurePrice)
        val tvOrderVatPrice: TextView = itemView.findViewById(R.id.tvOrderVatPrice)
        val tvOrderShippingPrice: TextView = itemView.findViewById(R.id.tvOrderShippingPrice)
        val tvOrderTotalPaid: TextView = itemView.findViewById(R.id.tvOrderTotalPaid)

        val layoutPendingActions: View = itemView.findViewById(R.id.layoutPendingActions)
        val btnPayPendingOrder: MaterialButton = itemView.findViewById(R.id.btnPayPendingOrder)
        val btnCancelPendingOrder: MaterialButton = itemView.findViewById(R.id.btnCancelPendingOrder)

        /**
         * Holders are recycled, so every branch below sets the text and both colours, and the
         * button visibility is set again, so nothing from a previously bound order is left behind.
         */
        fun bind(order: MyOrder) {
            tvOrderFaktor.text = "شماره فاکتور: ${order.shomareFaktor}"
            tvOrderDate.text = order.tarikhSabt ?: ""

            // نمایش وضعیت پرداخت با توجه به روش پرداخت سفارش
            val methodTitle = if (order.raveshPardakht == "wallet") "کیف پول" else "درگاه آنلاین"
            // Any payment state other than PAID or PENDING, null included, falls to the cancelled
            // or failed label. Likewise any payment method other than wallet, null included, is
            // titled as the online gateway.
            if (order.vazeiyatPardakht == "PAID") {
                tvOrderPaymentStatus.text = "✓ پرداخت شده ($methodTitle)"
                tvOrderPaymentStatus.setBackgroundColor(Color.parseColor("#DCFCE7"))
                tvOrderPaymentStatus.setTextColor(Color.parseColor("#15803D"))
                layoutPendingActions.visibility = View.GONE
            } else if (order.vazeiyatPardakht == "PENDING") {
                tvOrderPaymentStatus.text = "⏳ در انتظار پرداخت ($methodTitle)"
                tvOrderPaymentStatus.setBackgroundColor(Color.parseColor("#FEF3C7"))
                tvOrderPaymentStatus.setTextColor(Color.parseColor("#B45309"))
                layoutPendingActions.visibility = View.VISIBLE
            } else {
                tvOrderPaymentStatus.text = "✕ لغو شده / پرداخت ناموفق"
                tvOrderPaymentStatus.setBackgroundColor(Color.parseColor("#FEE2E2"))
                tvOrderPaymentStatus.setTextColor(Color.parseColor("#DC2626"))
                layoutPendingActions.visibility = View.GONE
            }

            // نمایش وضعیت ارسال و رهگیری پستی
            when (order.vazeiyatErsal) {
                "SABT_SHODE" -> {
                    // The registered state reads differently by payment: an order that is not PAID
                    // is shown as waiting for payment instead of registered in the warehouse.
                    if (order.vazeiyatPardakht == "PAID") {
                        tvOrderShippingStatus.text = "ثبت شده در انبار"
                    } else {
                        tvOrderShippingStatus.text = "منتظر تکمیل پرداخت"
                    }
                    tvOrderShippingStatus.setBackgroundColor(Color.parseColor("#DBEAFE"))
                    tvOrderShippingStatus.setTextColor(Color.parseColor("#1D4ED8"))
                }
                "DAR_HAL_AMADE_SAZI" -> {
                    tvOrderShippingStatus.text = "در حال آماده‌سازی انبار"
                    tvOrderShippingStatus.setBackgroundColor(Color.parseColor("#E0E7FF"))
                    tvOrderShippingStatus.setTextColor(Color.parseColor("#4338CA"))
                }
                "ERSAL_SHODE" -> {
                    // The tracking code is appended only when it is neither null nor blank.
                    val tracking = if (!order.codeRahgiriPost.isNullOrBlank()) " (رهگیری: ${order.codeRahgiriPost})" else ""
                    tvOrderShippingStatus.text = "ارسال شده$tracking"
                    tvOrderShippingStatus.setBackgroundColor(Color.parseColor("#DCFCE7"))
                    tvOrderShippingStatus.setTextColor(Color.parseColor("#15803D"))
                }
                "TAHVIL_SHODE" -> {
                    tvOrderShippingStatus.text = "تحویل داده شده"
                    tvOrderShippingStatus.setBackgroundColor(Color.parseColor("#D1FAE5"))
                    tvOrderShippingStatus.setTextColor(Color.parseColor("#065F46"))
                }
                else -> {
                    tvOrderShippingStatus.text = "سفارش لغو شده"
                    tvOrderShippingStatus.setBackgroundColor(Color.parseColor("#FEE2E2"))
                    tvOrderShippingStatus.setTextColor(Color.parseColor("#DC2626"))
                    // This runs after the payment block, so for an unrecognised shipping state it
                    // overrides an earlier VISIBLE: a PENDING order in LAGHV_SHODE shows no pay or
                    // cancel buttons. The other shipping states keep the payment block's choice.
                    layoutPendingActions.visibility = View.GONE
                }
            }

            // خلاصه اقلام خرید داخل فاکتور
            val itemsText = order.items?.joinToString("\n\n") { item ->
                "• ${item.onvanKalaLahzeh}\n" +
                "   تعداد: ${CartManager.formatPrice(item.tedad)} ${item.vahedKalaLahzeh}" +
                "  |  فی واحد: ${CartManager.formatPrice(item.gheymatVahedLahzeh)} تومان"
            } ?: "بدون قلم کالا"
            // A null items list shows the no-items text; an empty list is not null, so it does not
            // get that fallback.
            tvOrderItemsSummary.text = itemsText
            tvOrderAddress.text = "📍 نشانی گیرنده: ${order.adresPosti} (کد پستی: ${order.codePosti})"
            
            // نمایش ارقام مالی تفکیک شده
            tvOrderPurePrice.text = "${CartManager.formatPrice(order.mablaghKalaha)} تومان"
            tvOrderVatPrice.text = "${CartManager.formatPrice(order.mablaghArzeshAfzoodeh)} تومان"

            // Comparing with true turns a null items list into false.
            val hasPaskerayehItems = order.items?.any { it.noeErsal == "paskerayeh" } == true
            // Branch order matters: with a shipping fee of 50000 and one paskerayeh item the first
            // branch wins, showing the formatted fee plus the pay-on-delivery note. With a fee of
            // 0 and no such item the text is free shipping.
            tvOrderShippingPrice.text = when {
                order.mablaghErsal > 0L && hasPaskerayehItems -> "${CartManager.formatPrice(order.mablaghErsal)} تومان + پس‌کرایه"
                order.mablaghErsal > 0L -> "${CartManager.formatPrice(order.mablaghErsal)} تومان"
                hasPaskerayehItems -> "پس‌کرایه (پرداخت کرایه هنگام تحویل)"
                else -> "ارسال رایگان"
            }
            tvOrderTotalPaid.text = "${CartManager.formatPrice(order.mablaghKolPardakhti)} تومان"

            // اتصال عملیات دکمه‌های پرداخت و لغو
            btnPayPendingOrder.setOnClickListener { onPayClick(order) }
            // Both listeners are set on every bind, so each captures the order bound now and not
            // one from an earlier use of this recycled view. They are set even while the buttons
            // are hidden.
            btnCancelPendingOrder.setOnClickListener { onCancelClick(order) }

            // کلیک روی کل کارت، سفارش در انتظار و لغونشده را به پرداخت می‌برد
            itemView.setOnClickListener {
                // Only a PENDING order whose shipping state is not LAGHV_SHODE opens payment; a
                // tap on any other card does nothing.
                if (order.vazeiyatPardakht == "PENDING" && order.vazeiyatErsal != "LAGHV_SHODE") {
                    onPayClick(order)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself; passing parent
        // still lets the layout's parameters resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // position comes from the RecyclerView and stays below getItemCount, which reads this same
        // list.
        holder.bind(orders[position])
    }

    override fun getItemCount(): Int = orders.size
}
