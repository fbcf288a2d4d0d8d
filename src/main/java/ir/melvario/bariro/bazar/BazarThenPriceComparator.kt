/*
 * Orders by base first. When base ties, products are sorted by gheymatVahed ascending, so the
 * cheapest comes first.
 */
package ir.melvario.bariro.bazar

import java.util.Comparator

class BazarThenPriceComparator(private val base: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val r = base.compare(a, b)
        if (r != 0) return r
        return (a as Product).gheymatVahed compareTo (b as Product).gheymatVahed
    }
}
