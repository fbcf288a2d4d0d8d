/*
 * Orders by base first. When base ties, products are sorted by gheymatVahed descending, so the
 * most expensive comes first.
 */
package ir.melvario.bariro.bazar

import java.util.Comparator

class BazarThenPriceDescComparator(private val base: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val r = base.compare(a, b)
        if (r != 0) return r
        return (b as Product).gheymatVahed compareTo (a as Product).gheymatVahed
    }
}
