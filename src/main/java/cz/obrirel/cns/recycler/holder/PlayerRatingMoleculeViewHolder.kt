/*
 * Fills a player-rating list row from a PlayerRatingMolecule: a title, an optional subtitle and
 * description, the rating as text, and an optional square-trimmed image loaded through Glide. bind
 * sets every view on each call, so a recycled holder keeps nothing from the previous item.
 * bindImage is open so subclasses can change how the picture is shown. bindHighlighted and
 * bindNonHighlighted switch the text views between the color from getColorForHighlight and black
 * for the text-to-speech state.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.PlayerRatingMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.kexts.setVisible

open class PlayerRatingMoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<PlayerRatingMolecule>(itemView), ITtsViewHolder<PlayerRatingMolecule> {

    val description: TextView = itemView.findViewById(R.id.description)
    val image: ImageView = itemView.findViewById(R.id.image)

    val rating: TextView = itemView.findViewById(R.id.rating)

    val titleView: TextView = itemView.findViewById(R.id.title)
    val subtitleView: TextView = itemView.findViewById(R.id.subtitle)

    override fun bind(item: PlayerRatingMolecule) {
        bindTTSState(item)

        titleView.text = item.title
        subtitleView.run {
            // Null and empty subtitles both hide the view, so "" gives GONE; the text is still
            // assigned, so no stale value remains.
            visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = item.subtitle
        }
        description.run {
            visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = item.description
        }
        rating.text = item.rating.toString()

        bindImage(item)
    }

    /**
     * The rating keeps its own color in both states; only the title, subtitle and description
     * change.
     */
    override fun bindHighlighted(item: PlayerRatingMolecule) {
        titleView.setTextColor(getColorForHighlight())
        subtitleView.setTextColor(getColorForHighlight())
        description.setTextColor(getColorForHighlight())
    }

    override fun bindNonHighlighted(item: PlayerRatingMolecule) {
        titleView.setTextColor(Color.BLACK)
        subtitleView.setTextColor(Color.BLACK)
        description.setTextColor(Color.BLACK)
    }

    open fun bindImage(item: PlayerRatingMolecule) {
        // Without a medium the image view is cleared and hidden, so a recycled holder shows no
        // picture from a previous bind.
        val medium = item.medium ?: run {
            Glide.with(image.context).clear(image)
            image.setVisible(false)
            return
        }
        image.setVisible(true)
        // trims may be null or have no SQUARE entry. In that case trim is null and is passed on as
        // null to both the URL sizing and the caching callback.
        val trim = medium.trims?.get(Trims.TrimType.SQUARE)
        val builder = Glide.with(image.context)
            .asBitmap()
            .load(medium.resizeDisplayMaxWidth(image.context, trim))
        // The Glide request is wrapped by CnsUtil.cachingListener with a callback built from the
        // item's docUid, the medium and the trim type. The first lambda hides the image view and
        // the second does nothing.
        CnsUtil.cachingListener(
            builder,
            GlideDbCachingCallback(
                image.context,
                item.docUid,
                medium,
                Trims.TrimType.get(trim?.trimType),
                { image.setVisible(false) },
                {}
            )
        ).into(image)
    }

    override fun getColorForHighlight(): Int =
        ContextCompat.getColor(itemView.context, R.color.tts_highlight)

    override fun getLayout(): Int = R.layout.item_molecule_player_rating
}
