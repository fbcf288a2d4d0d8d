/*
 * Forwards each selected page's zero-based position, with the counter view and image list, to
 * updateFullscreenCounter.
 */
package ir.melvario.bariro.bazar

import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

class BazarGalleryPageCallback(private val tvCounter: TextView, private val images: List<String>) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        updateFullscreenCounter(tvCounter, images, position)
    }
}
