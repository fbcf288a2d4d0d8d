/*
 * Feeds a RecyclerView with Product rows. onCreateViewHolder inflates item_product, and
 * onBindViewHolder passes products[position] to ProductViewHolder.bind. bind fills the title,
 * snippet, price, city, the shipping, stock and in-cart badges and the image, then wires taps to
 * clickListener. The list is replaced as a whole through updateList. The cart quantity is read
 * from CartManager at bind time, so a row shows cart changes only when it is bound again.
 */
package ir.melvario.bariro.bazar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ir.melvario.bariro.R

class ProductAdapter(
    private var products: List<Product>,
    private val clickListener: (Product) -> Unit
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound with no
     * diffing or item animations. Rebinding is also what refreshes the in-cart badge, because bind
     * reads CartManager each time.
     */
    fun updateList(newList: List<Product>) {
        products = newList
        notifyDataSetChanged()
    }

    /**
     * Views are looked up once per holder and reused for whichever product the holder is bound to
     * next. The class is inner so bind can reach the adapter's clickListener.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvDetailsSnippet: TextView = itemView.findViewById(R.id.tvDetailsSnippet)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvCity: TextView = itemView.findViewById(R.id.tvCity)
        val tvShippingBadge: TextView = itemView.findViewById(R.id.tvShippingBadge)
        val tvStockBadge: TextView = itemView.findViewById(R.id.tvStockBadge)
        val tvInCartBadge: TextView = itemView.findViewById(R.id.tvInCartBadge)
        val ivProductImage: ImageView = itemView.findViewById(R.id.ivProductImage)

        /**
         * Holders are recycled, so each branch below writes the text and colours it uses. A view
         * left unset would keep the previous product's state.
         */
        fun bind(product: Product) {
            // بایند کردن مستقیم عنوان کالا
            tvTitle.text = product.onvanKala

            // تعیین توضیحات زیر عنوان: ابتدا توضیحات کوتاه، در صورت خالی بودن توضیحات بلند
            tvDetailsSnippet.text = if (!product.tozihatKootah.isNullOrBlank()) {
                // isNullOrBlank treats a whitespace-only tozihatKootah as empty, so "  " falls
                // back to tozihatKamel. A null tozihatKamel gives an empty snippet.
                product.tozihatKootah
            } else {
                product.tozihatKamel ?: ""
            }

            // قیمت
            tvPrice.text = CartManager.formatPrice(product.gheymatVahed) + " تومان"
            // Only null triggers the fixed fallback city, because ?: checks for null. An empty
            // shahrMahalKala is shown as is, after the bullet.
            tvCity.text = "• " + (product.shahrMahalKala ?: "تهران")

            // تیکت ارسال با رنگ‌های متفاوت
            when (product.noeErsal) {
                "raygan" -> {
                    tvShippingBadge.text = "ارسال رایگان"
                    tvShippingBadge.setBackgroundColor(Color.parseColor("#DCFCE7"))
                    tvShippingBadge.setTextColor(Color.parseColor("#15803D"))
                }
                "paskerayeh" -> {
                    tvShippingBadge.text = "ارسال پس\u200cکرایه"
                    tvShippingBadge.setBackgroundColor(Color.parseColor("#FEF3C7"))
                    tvShippingBadge.setTextColor(Color.parseColor("#B45309"))
                }
                else -> {
                    // Any noeErsal that is not exactly "raygan" or "paskerayeh", null included,
                    // lands here and shows hazineErsalVahed as a cost.
                    tvShippingBadge.text = "ارسال: ${CartManager.formatPrice(product.hazineErsalVahed)} ت"
                    tvShippingBadge.setBackgroundColor(Color.parseColor("#E0E7FF"))
                    tvShippingBadge.setTextColor(Color.parseColor("#1D4ED8"))
                }
            }

            // تیکت انبار و سهمیه
            if (product.mojoodiAnbar <= 0) {
                tvStockBadge.text = "ناموجود در انبار"
                tvStockBadge.setTextColor(Color.parseColor("#DC2626"))
            } else if (product.isSahmiyehProduct) {
                if (product.isLockedForUser) {
                    tvStockBadge.text = "🔒 فروش سهمیه\u200cای (مخصوص رانندگان واجد شرایط)"
                    tvStockBadge.setTextColor(Color.parseColor("#D97706"))
                } else {
                    // Unlocked quota products show the remaining sahmiyehBaghimandeh in vahedKala
                    // instead of warehouse stock.
                    tvStockBadge.text = "🎯 سهمیه فعال شما: ${CartManager.formatPrice(product.sahmiyehBaghimandeh)} ${product.vahedKala}"
                    tvStockBadge.setTextColor(Color.parseColor("#059669"))
                }
            } else {
                tvStockBadge.text = "موجود در انبار: ${CartManager.formatPrice(product.mojoodiAnbar)} ${product.vahedKala}"
                tvStockBadge.setTextColor(Color.parseColor("#4B5563"))
            }

            // Cart quantity wins over the other states. For example, mojoodiAnbar 0 with 2 in the
            // cart shows the in-cart text. The lock check here does not test isSahmiyehProduct.
            val qtyInCart = CartManager.getQuantity(product.id)
            if (qtyInCart > 0) {
                tvInCartBadge.text = "✓ ${CartManager.formatPrice(qtyInCart)} ${product.vahedKala} در سبد شما"
                tvInCartBadge.setBackgroundColor(Color.parseColor("#DCFCE7"))
                tvInCartBadge.setTextColor(Color.parseColor("#15803D"))
            } else if (product.mojoodiAnbar <= 0) {
                tvInCartBadge.text = "اتمام موجودی"
                tvInCartBadge.setBackgroundColor(Color.parseColor("#FEE2E2"))
                tvInCartBadge.setTextColor(Color.parseColor("#DC2626"))
            } else if (product.isLockedForUser) {
                tvInCartBadge.text = "🔒 ویژه واجدین سهمیه"
                tvInCartBadge.setBackgroundColor(Color.parseColor("#FEF3C7"))
                tvInCartBadge.setTextColor(Color.parseColor("#B45309"))
            } else {
                tvInCartBadge.text = "+ مشاهده و خرید"
                tvInCartBadge.setBackgroundColor(Color.parseColor("#EFF6FF"))
                tvInCartBadge.setTextColor(Color.parseColor("#1D4ED8"))
            }

            // لود کردن تصویر اصلی کالا
            val fullImageUrl = product.aksAsli
            // Null or blank URLs set the drawable directly, without a Glide request.
            if (fullImageUrl.isNullOrBlank()) {
                ivProductImage.setImageResource(R.drawable.ic_market)
            } else {
                // The placeholder is shown while the image loads, and the same drawable replaces
                // it if loading fails.
                Glide.with(itemView.context)
                    .load(fullImageUrl)
                    .placeholder(R.drawable.ic_market)
                    .error(R.drawable.ic_market)
                    .centerCrop()
                    .into(ivProductImage)
            }

            // کلیک جامع برای باز کردن جزئیات
            val openDetailAction = View.OnClickListener { clickListener(product) }
            // One listener is shared by the row, the image and the badge, so a tap on any of them
            // opens details. It is rebuilt on every bind to capture the current product, which
            // keeps a recycled holder from reporting an old one.
            itemView.setOnClickListener(openDetailAction)
            ivProductImage.setOnClickListener(openDetailAction)
            tvInCartBadge.setOnClickListener(openDetailAction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The parent is passed so item_product's layout params resolve against it, and
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount(): Int = products.size
}
