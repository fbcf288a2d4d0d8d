/*
 * Orders by base first. When base ties, products whose hasDiscount is true come before those
 * without a discount.
 */
package ir.melvario.bariro.bazar

import java.util.Comparator

class BazarThenDiscountComparator(private val base: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val r = base.compare(a, b)
        if (r != 0) return r
        return (b as Product).hasDiscount compareTo (a as Product).hasDiscount
    }
}
