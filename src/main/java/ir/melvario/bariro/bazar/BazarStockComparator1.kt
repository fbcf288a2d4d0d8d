/*
 * Puts products with mojoodiAnbar above zero before the rest. Zero stock counts as out.
 */
package ir.melvario.bariro.bazar

import java.util.Comparator

class BazarStockComparator1:Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return ((b as Product).mojoodiAnbar > 0) compareTo ((a as Product).mojoodiAnbar > 0)
    }
}
