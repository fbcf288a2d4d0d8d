/*
 * Orders products by calculatedDiscountPercent, highest first, because b is compared to a.
 */
package ir.melvario.bariro.bazar

import java.util.Comparator

class BazarDiscountComparator:Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return (b as Product).calculatedDiscountPercent compareTo (a as Product).calculatedDiscountPercent}
}
