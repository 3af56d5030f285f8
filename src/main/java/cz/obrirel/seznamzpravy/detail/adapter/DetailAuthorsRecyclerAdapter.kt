/*
 * Shows author avatars from the mutable data list in a grid of spanCount columns. Every item
 * inflates one layout and stacks its elevation so earlier columns overlap later ones. It then
 * loads a square-trimmed image sized for 24dp through Glide, with a placeholder.
 */
package cz.obrirel.seznamzpravy.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import cz.obrirel.cns.model.Author
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.seznamzpravy.R

class DetailAuthorsRecyclerAdapter(private val spanCount: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled directly by callers; the adapter sends no change notification itself.
     */
    val data = mutableListOf<Author>()

    override fun getItemCount(): Int {
        return data.size
    }

    class DetailAuthorViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val image: ShapeableImageView = itemView.findViewById(R.id.author_image)
    }

    /**
     * The layout id doubles as the view type, which onCreateViewHolder inflates directly.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.detail_author
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DetailAuthorViewHolder) {
            val im = holder.image ?: return
            val author = data[position]

            //Nastaveni Z pozici - prvni nahore, dalsi v pravo
            val itineraryInCategory = position % spanCount

            // Example with spanCount 3: positions 0, 1 and 2 get translationZ 3, 2 and 1, and
            // position 3 starts again at 3, so each row's first avatar sits on top.
            holder.itemView.translationZ =
                1f * spanCount - 1f * itineraryInCategory

            val imageUrl = author.media?.resizeByWidthDp(
                im.context, 24f, author.media?.trims?.get(Trims.TrimType.SQUARE)
            )
            val builder = Glide.with(im.context).asBitmap().load(imageUrl)
            // The builder passes through CnsUtil.decideDiskCacheStrategy before the placeholder
            // and target are set.
            CnsUtil.decideDiskCacheStrategy(builder, imageUrl)
                .placeholder(R.drawable.placeholder_author)
                .into(im)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)

        return DetailAuthorViewHolder(view)
    }
}
