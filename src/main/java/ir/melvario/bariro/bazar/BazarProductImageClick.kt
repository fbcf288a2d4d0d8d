/*
 * Opens the fullscreen gallery at the tapped position unless the first image string is blank.
 * imagesList must be non-empty, because first() is read.
 */
package ir.melvario.bariro.bazar

internal class BazarProductImageClick(
    private val imagesList: List<String>,
    private val bazar: Bazar
) : Function1<Int, Unit> {
    override fun invoke(clickedPos: Int) {
        if (imagesList.first().isNotBlank()) {
            bazar.showFullscreenImageGallery(imagesList, clickedPos)
        }

    }
}
