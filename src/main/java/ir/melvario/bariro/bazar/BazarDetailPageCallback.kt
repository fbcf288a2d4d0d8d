/*
 * Updates the image counter when the pager selects a page. Position is zero-based, so page 0 shows
 * as image 1.
 */
package ir.melvario.bariro.bazar

import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

class BazarDetailPageCallback(private val tvDetailImageCounter: TextView, private val imagesList: List<String>) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Example: position 2 with five images shows image 3 of 5, with both numbers formatted by
        // CartManager.formatPrice.
        tvDetailImageCounter.text = "تصویر ${CartManager.formatPrice(position + 1)} از ${CartManager.formatPrice(imagesList.size)}"
    }
}
