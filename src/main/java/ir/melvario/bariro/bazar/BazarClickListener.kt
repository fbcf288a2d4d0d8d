/*
 * Holds one product row's views and state and forwards every click, with the clicked view, to the
 * top-level onItemClick function. The counter is a mutable int box, so any change onItemClick
 * makes to it is visible to every holder of the same ref.
 */
package ir.melvario.bariro.bazar

import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

class BazarClickListener(
    private val counter: Ref.IntRef,
    private val index: Int,
    private val product: Product,
    private val bazar: Bazar,
    private val textView1:TextView,
    private val textView2:TextView,
    private val textView3:TextView,
    private val textView4:TextView,
    private val textView5:TextView
) : View.OnClickListener {

    override fun onClick(view: View) {
        onItemClick(counter, index, product, bazar,textView1,textView2,textView3,textView4,textView5,view)
    }
}
