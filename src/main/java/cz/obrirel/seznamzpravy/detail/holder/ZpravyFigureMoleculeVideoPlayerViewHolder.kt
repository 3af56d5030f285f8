/*
 * Customises the base figure video-player holder in two ways. The title combines the figure text,
 * or the media title when the text is blank, with the media subtitle in parentheses. The login
 * scopes come from the auth_scope string resource.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import androidx.media3.common.util.UnstableApi
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.recycler.holder.FigureMoleculeVideoPlayerViewHolder
import cz.obrirel.seznamzpravy.R

@UnstableApi
class ZpravyFigureMoleculeVideoPlayerViewHolder(itemView: View) :
    FigureMoleculeVideoPlayerViewHolder(itemView) {

    override fun generateTitle(item: FigureMolecule): String {

        val subtitle = item.media?.generateMediaSubtitle(itemView.context)
        // For example, a blank text, the media title "Clip" and the subtitle "S" give "Clip (S)".
        // An empty or null subtitle adds no parentheses.
        val description =
            StringBuilder().apply {
                append(
                    if ((item.text.isNullOrBlank())) {
                        item.media?.mediaTitle
                    } else {
                        item.text
                    }
                )
                if (!subtitle.isNullOrEmpty()) {
                    append(" (")
                    append(subtitle)
                    append(")")
                }
            }.toString()

        return description
    }

    override fun getLoginScopes() = itemView.context.getString(R.string.auth_scope)
}
