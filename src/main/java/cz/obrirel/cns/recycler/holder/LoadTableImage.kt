package cz.obrirel.cns.recycler.holder

import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads an image of a table cell's HTML into its placeholder drawable, sized to the table image
 * width, then redraws the table. A failed load leaves the placeholder empty.
 */
class LoadTableImage(
        private val holder: TableMoleculeViewHolder,
        private val imageUrl: String?,
        private val handler: TableMoleculeViewHolder.TableHTMLHandler,
        private val imagePlaceholder: TableMoleculeViewHolder.TableHTMLHandler.CustomBitmapDrawable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val url = imageUrl ?: return
        val context = holder.itemView.context
        // The image is loaded as a square of this width and then scaled by its own ratio.
        val width = context.resources.getDimensionPixelSize(R.dimen.table_image_width)
        val drawable = try {
            // get blocks until Glide finishes, so this block belongs off the main thread; failures
            // leave the placeholder empty.
            Glide.with(context).load(url).submit(width, width).get()
        } catch (e: Exception) {
            null
        } ?: return
        // Keeps the aspect ratio. Example: width 300, image 600 × 400 gives 300 × 400 / 600 = 200.
        // Zero intrinsic width gives a square.
        val height = if (drawable.intrinsicWidth > 0) width * drawable.intrinsicHeight / drawable.intrinsicWidth else width
        drawable.setBounds(0, 0, width, height)
        withContext(Dispatchers.Main) {
            // The placeholder takes the image's size so the text flows around it.
            imagePlaceholder.setBounds(0, 0, width, height)
            imagePlaceholder.setDrawable(drawable)
            // Both redraw and relayout, since the placeholder's size changed.
            holder.itemView.invalidate()
            holder.itemView.requestLayout()
        }
    }
}
