/*
 * Orders by base first. When base ties, products are sorted by tedadForosh descending, so the best
 * sellers come first.
 */
package ir.melvario.bariro.bazar

import java.util.Comparator

class BazarThenSoldComparator(private val base: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val r = base.compare(a, b)
        if (r != 0) return r
        return (b as Product).tedadForosh compareTo (a as Product).tedadForosh
    }
}
