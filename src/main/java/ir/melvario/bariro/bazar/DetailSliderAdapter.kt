/*
 * Feeds a RecyclerView-based image slider, turning each URL into a full-size ImageView loaded by
 * Glide. Taps report the page index to the caller.
 */
package ir.melvario.bariro.bazar

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ir.melvario.bariro.R

class DetailSliderAdapter(
    private val imageUrls: List<String>,
    private val onImageClick: (Int) -> Unit
) : RecyclerView.Adapter<DetailSliderAdapter.SliderViewHolder>() {

    inner class SliderViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_CENTER keeps the whole image visible inside the page.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return SliderViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val url = imageUrls[position]
        // For a blank URL, the pending Glide request on a recycled view is cleared before the
        // placeholder is set, so an old image cannot arrive later.
        if (url.isNotBlank()) {
            Glide.with(holder.imageView.context)
                .load(url)
                .placeholder(R.drawable.ic_market)
                .error(R.drawable.ic_market)
                .into(holder.imageView)
        } else {
            Glide.with(holder.imageView.context).clear(holder.imageView)
            holder.imageView.setImageResource(R.drawable.ic_market)
        }

        // The index captured here is the binding-time position.
        holder.imageView.setOnClickListener {
            onImageClick(position)
        }
    }

    override fun getItemCount(): Int = imageUrls.size
}
