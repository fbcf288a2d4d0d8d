/*
 * Keeps one process-wide shopping cart in memory and mirrors it to private SharedPreferences as
 * Gson JSON. init must run first, because it opens the preferences and loads any saved list. Until
 * then, prefs stays null and saves are silently skipped. Every mutator validates where needed,
 * changes cartItems and then rewrites the whole list. The totals are sums over per-line amounts
 * computed by CartItem.
 */
package ir.melvario.bariro.bazar

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.NumberFormat
import java.util.Locale

object CartManager {
    private val cartItems = mutableListOf<CartItem>()
    private const val PREF_NAME = "BazarCartPreferences"
    private const val KEY_CART_ITEMS = "key_cart_items_json"
    private var prefs: SharedPreferences? = null
    private val gson = Gson()

    /**
     * Runs only once: later calls are ignored, so a second init cannot reload the cart and
     * overwrite unsaved in-memory changes.
     */
    fun init(context: Context) {
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            loadFromPrefs()
        }
    }

    /**
     * Serializes the entire list on every change. Failures are only printed, so the in-memory cart
     * stays authoritative.
     */
    private fun saveToPrefs() {
        try {
            val json = gson.toJson(cartItems)
            prefs?.edit()?.putString(KEY_CART_ITEMS, json)?.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing, empty or unparsable entry leaves the cart as it was instead of clearing it.
     */
    private fun loadFromPrefs() {
        try {
            val json = prefs?.getString(KEY_CART_ITEMS, null)
            if (!json.isNullOrEmpty()) {
                // The TypeToken keeps the generic element type, so Gson builds CartItem objects
                // rather than maps.
                val type = object : TypeToken<MutableList<CartItem>>() {}.type
                val savedList: MutableList<CartItem>? = gson.fromJson(json, type)
                if (savedList != null) {
                    cartItems.clear()
                    cartItems.addAll(savedList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the same backing list under a read-only type, so callers see later changes.
     */
    val items: List<CartItem> get() = cartItems

    fun getQuantity(productId: Int): Int {
        return cartItems.find { it.product.id == productId }?.tedad ?: 0
    }

    /**
     * Example: with stock 12 and hadaksarKharid 0, the cap falls back to 12 and the result is 12.
     * With hadaksarKharid 3 the result is 3. A Sahmiyeh product with sahmiyehBaghimandeh 2 then
     * gets 2. A negative sahmiyehBaghimandeh is ignored.
     */
    fun getMaxAllowedForProduct(product: Product): Int {
        if (product.isLockedForUser) return 0

        // Determine purchase cap (سقف خرید)
        val purchaseCap = if (product.hadaksarKharid > 0) {
            product.hadaksarKharid
        } else {
            product.mojoodiAnbar
        }

        // Standard cap = Min(Inventory, Purchase Cap)
        var maxAllowed = minOf(product.mojoodiAnbar, purchaseCap)

        // Restrict dynamically by saham balance if it is a Sahmiyeh item
        if (product.isSahmiyehProduct && product.sahmiyehBaghimandeh >= 0) {
            maxAllowed = minOf(maxAllowed, product.sahmiyehBaghimandeh)
        }

        return maxAllowed
    }

    /**
     * Returns null on success, or a user-facing message when the quantity is rejected, in which
     * case the cart is left untouched.
     */
    fun setQuantity(product: Product, newQuantity: Int): String? {
        if (newQuantity <= 0) {
            cartItems.removeAll { it.product.id == product.id }
            saveToPrefs()
            return null // Successfully removed / zeroed
        }

        // Block adding/increasing if real inventory is 0 or less
        if (product.mojoodiAnbar <= 0) {
            return "متاسفانه موجودی این کالا در انبار به پایان رسیده است."
        }

        // Check max allowed limit based on dynamic constraints and purchase cap (سقف خرید)
        val maxAllowed = getMaxAllowedForProduct(product)
        if (newQuantity > maxAllowed) {
            // Reports stock when there is no purchase cap or stock is below it. Otherwise it
            // reports the cap. A Sahmiyeh limit still falls into one of these two messages.
            return if (product.hadaksarKharid <= 0 || product.mojoodiAnbar < product.hadaksarKharid) {
                "حداکثر موجودی فعلی در انبار ${product.mojoodiAnbar} ${product.vahedKala} می\u200cباشد."
            } else {
                "حداکثر سقف مجاز خرید برای این کالا ${product.hadaksarKharid} ${product.vahedKala} در هر سفارش است."
            }
        }

        // Updates an existing line in place, so each product id appears at most once.
        val existingItem = cartItems.find { it.product.id == product.id }
        if (existingItem != null) {
            existingItem.tedad = newQuantity
        } else {
            cartItems.add(CartItem(product, newQuantity))
        }
        saveToPrefs()
        return null
    }

    fun removeItem(productId: Int) {
        cartItems.removeAll { it.product.id == productId }
        saveToPrefs()
    }

    fun clearCart() {
        cartItems.clear()
        saveToPrefs()
    }

    val isEmpty: Boolean get() = cartItems.isEmpty()

    fun getTotalCount(): Int = cartItems.sumOf { it.tedad }

    fun getTotalPurePrice(): Long = cartItems.sumOf { it.getMablaghKhalesRadif() }

    fun getTotalVatAmount(): Long = cartItems.sumOf { it.getMablaghVatRadif() }

    fun getTotalShippingPrice(): Long = cartItems.sumOf { it.getMablaghErsalRadif() }

    fun hasPaskerayehItem(): Boolean {
        return cartItems.any { it.product.noeErsal == "paskerayeh" }
    }

    /**
     * Sums the pure price, VAT and shipping totals. Each of them is a separate pass over the cart.
     */
    fun getFinalPayableAmount(): Long = getTotalPurePrice() + getTotalVatAmount() + getTotalShippingPrice()

    fun formatPrice(amount: Long): String {
        // A new formatter with the fa-IR locale is built on each call.
        val nf = NumberFormat.getNumberInstance(Locale("fa", "IR"))
        return nf.format(amount)
    }

    fun formatPrice(amount: Int): String = formatPrice(amount.toLong())
}
