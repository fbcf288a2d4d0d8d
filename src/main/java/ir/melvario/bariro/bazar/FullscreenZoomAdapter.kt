/*
 * Supplies full-screen pages of ZoomableImageView, each loaded by Glide from a URL with the market
 * icon as placeholder and error image.
 */
package ir.melvario.bariro.bazar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ir.melvario.bariro.R

class FullscreenZoomAdapter(
    private val imageUrls: List<String>
) : RecyclerView.Adapter<FullscreenZoomAdapter.ZoomViewHolder>() {

    inner class ZoomViewHolder(val zoomImageView: ZoomableImageView) : RecyclerView.ViewHolder(zoomImageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZoomViewHolder {
        val context = parent.context
        val zoomImageView = ZoomableImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return ZoomViewHolder(zoomImageView)
    }

    override fun onBindViewHolder(holder: ZoomViewHolder, position: Int) {
        // Holders are recycled across pages, so the zoom state is reset before loading the new
        // image.
        holder.zoomImageView.resetZoom()
        val url = imageUrls[position]
        Glide.with(holder.zoomImageView.context)
            .load(url)
            .placeholder(R.drawable.ic_market)
            .error(R.drawable.ic_market)
            .into(holder.zoomImageView)
    }

    override fun getItemCount(): Int = imageUrls.size
}
