/*
 * Lists the cart held in CartManager.items in a RecyclerView, one row per item with title, price
 * breakdown, row total and quantity buttons. The adapter keeps no copy of the list: the count and
 * each bind read CartManager.items at that moment. A quantity click calls CartManager.setQuantity;
 * when the change goes through, notifyDataSetChanged redraws every row and then onQuantityChanged
 * runs.
 */
package ir.melvario.bariro.bazar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import ir.melvario.bariro.R

/**
 * onQuantityChanged runs after a row's quantity is set; onMessage gets the non-null text that
 * setQuantity returns for a plus click.
 */
class CartItemAdapter(
    private val onQuantityChanged: () -> Unit,
    private val onMessage: (String) -> Unit
) : RecyclerView.Adapter<CartItemAdapter.CartViewHolder>() {

    inner class CartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvCartItemTitle)
        val tvBreakdown: TextView = itemView.findViewById(R.id.tvCartItemBreakdown)
        val tvRowTotal: TextView = itemView.findViewById(R.id.tvCartItemRowTotal)
        val tvQty: TextView = itemView.findViewById(R.id.tvCartItemQty)
        val btnPlus: MaterialButton = itemView.findViewById(R.id.btnCartItemPlus)
        val btnMinus: MaterialButton = itemView.findViewById(R.id.btnCartItemMinus)

        fun bind(cartItem: CartItem) {
            val product = cartItem.product
            tvTitle.text = "${product.onvanKala} (${product.vahedKala})"

            // تفکیک مبلغ خالص، ارزش افزوده و هزینه ارسال ردیف
            val infoErsal = when (product.noeErsal) {
                "hazine_dar" -> "ارسال: ${CartManager.formatPrice(cartItem.getMablaghErsalRadif())}"
                "paskerayeh" -> "پس\u200cکرایه"
                "raygan" -> "ارسال رایگان"
                else -> "ارسال: ${CartManager.formatPrice(cartItem.getMablaghErsalRadif())}"
            }

            tvBreakdown.text = "خالص: ${CartManager.formatPrice(cartItem.getMablaghKhalesRadif())} | ارزش افزوده (${product.darsadArzeshAfzoodeh}\u066a): ${CartManager.formatPrice(cartItem.getMablaghVatRadif())} | $infoErsal"
            tvRowTotal.text = "جمع ردیف: ${CartManager.formatPrice(cartItem.getMablaghKolRadif())} تومان"
            // The quantity also goes through formatPrice, so it is shown in the same number format
            // as the amounts.
            tvQty.text = CartManager.formatPrice(cartItem.tedad.toLong())

            // Listeners are set again on every bind, so a recycled holder always acts on the item
            // it currently shows.
            btnPlus.setOnClickListener {
                // A non-null result is passed to onMessage, and then nothing is redrawn.
                val err = CartManager.setQuantity(product, cartItem.tedad + 1)
                if (err != null) onMessage(err) else {
                    notifyDataSetChanged()
                    onQuantityChanged()
                }
            }

            btnMinus.setOnClickListener {
                // Here the result of setQuantity is not read; the rows are redrawn and
                // onQuantityChanged runs either way.
                CartManager.setQuantity(product, cartItem.tedad - 1)
                notifyDataSetChanged()
                onQuantityChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart_row, parent, false)
        return CartViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        holder.bind(CartManager.items[position])
    }

    override fun getItemCount(): Int = CartManager.items.size
}
