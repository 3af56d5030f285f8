/*
 * Maps detail-screen content items to RecyclerView row layouts and builds the view holder for each
 * row. getItemViewtype turns an item into a layout resource id. RecyclerView passes that id back
 * as viewType to createViewHolderByType, which inflates that same layout and wraps it in a holder.
 * The layout ids are therefore the only link between the two methods, and they must stay in step.
 * A few model classes choose between two layouts from their own data, and WrapContent items carry
 * their own layout. Both methods are overrides and remain open, so concrete factories can extend
 * either one.
 */
package cz.obrirel.cns.recycler.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.R
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.OnlinePostContainer
import cz.obrirel.cns.molecule.BannerMolecule
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.EmbedMolecule
import cz.obrirel.cns.molecule.FacebookMolecule
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.molecule.GalleryMolecule
import cz.obrirel.cns.molecule.HeadlineH2Molecule
import cz.obrirel.cns.molecule.HeadlineH3Molecule
import cz.obrirel.cns.molecule.HeadlineH4Molecule
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.molecule.InstagramMolecule
import cz.obrirel.cns.molecule.ListMolecule
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.molecule.PlayerRatingMolecule
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.molecule.QuoteMolecule
import cz.obrirel.cns.molecule.StaticContentMolecule
import cz.obrirel.cns.molecule.TableMolecule
import cz.obrirel.cns.molecule.TikTokMolecule
import cz.obrirel.cns.molecule.TweetMolecule
import cz.obrirel.cns.molecule.UnknownMolecule
import cz.obrirel.cns.molecule.VideoGalleryMolecule
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.molecule.content.quiz.QuizContentFooter
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeAnswerImageViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeAnswerVideoViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeFooterViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeHeaderViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeQuestionImageViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeQuestionVideoViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.viewmodel.WrapContent

/**
 * UnstableApi is the Media3 opt-in marker, so code that uses this class must opt in to it as well.
 */
@UnstableApi
abstract class BaseDetailViewHolderFactory : IViewHolderFactory {

    /**
     * viewType is treated as a layout resource id, as returned by getItemViewtype, and the whole
     * mapping is keyed on it. The caller chooses the generic T, and this method does not check it.
     */
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {

        // The view is inflated before the when, so every branch, including the fallback, wraps a
        // view built from viewType itself. attachToRoot is false because RecyclerView adds the row
        // itself. parent is still passed so the layout's params are resolved against it.
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        // Any layout id not listed here ends up in UnknownMoleculeViewHolder holding that inflated
        // view. item_molecule_unknown, which getItemViewtype returns for UnknownMolecule, is one
        // such id.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            R.layout.item_molecule_document_links -> DocumentLinksMoleculeViewHolder(view)
            R.layout.item_molecule_facebook -> FacebookMoleculeViewHolder(view)
            R.layout.item_molecule_figure -> FigureMoleculeImageViewHolder(view)
            // This is the video counterpart of the figure layout above. Which of the two a
            // FigureMolecule gets is decided by its isVideo flag in getItemViewtype.
            R.layout.item_molecule_figure_video -> FigureMoleculeVideoPlayerViewHolder(view)
            R.layout.item_molecule_banner -> BannerMoleculeViewHolder(view)
            R.layout.item_molecule_gallery -> GalleryMoleculeViewHolder(view)
            R.layout.item_molecule_headline_h2 -> HeadlineH2MoleculeViewHolder(view)
            R.layout.item_molecule_headline_h3 -> HeadlineH3MoleculeViewHolder(view)
            R.layout.item_molecule_headline_h4 -> HeadlineH4MoleculeViewHolder(view)
            R.layout.item_molecule_infobox -> InfoboxMoleculeViewHolder(view, true)
            R.layout.item_molecule_list -> ListMoleculeViewHolder(view)
            R.layout.item_molecule_paragraph -> ParagraphMoleculeViewHolder(view)
            R.layout.item_molecule_tweet -> TweetMoleculeViewHolder(view)
            R.layout.item_molecule_instagram -> InstagramMoleculeViewHolder(view)
            R.layout.item_molecule_table -> TableMoleculeViewHolder(view)
            R.layout.item_molecule_quote -> QuoteMoleculeViewHolder(view)
            R.layout.item_ad_detail_layout -> AdViewHolder(viewType, view, null, null)
            R.layout.item_molecule_embed -> EmbedMoleculeViewHolder(view)
            R.layout.item_molecule_static_content -> StaticContentMoleculeViewHolder(view)
            R.layout.item_molecule_player_rating -> PlayerRatingMoleculeViewHolder(view)
            R.layout.item_molecule_video_gallery -> VideoGalleryMoleculeViewHolder<VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder>(view)
            R.layout.item_molecule_quiz_answer_image -> QuizMoleculeAnswerImageViewHolder(view)
            R.layout.item_molecule_quiz_answer_video -> QuizMoleculeAnswerVideoViewHolder(view)
            R.layout.item_molecule_quiz_header -> QuizMoleculeHeaderViewHolder(view)
            R.layout.item_molecule_quiz_question_image -> QuizMoleculeQuestionImageViewHolder(view)
            R.layout.item_molecule_quiz_question_video -> QuizMoleculeQuestionVideoViewHolder(view)
            R.layout.item_molecule_quiz_footer -> QuizMoleculeFooterViewHolder(view)
            R.layout.item_molecule_podcast -> PodcastMoleculeViewHolder(view)
            // getItemViewtype here maps no model class to shimmer_layout_holder. This id therefore
            // reaches the factory only through a WrapContent layout or another source of view
            // types.
            R.layout.shimmer_layout_holder -> ShimmerViewholder(view)
            R.layout.item_content_blur -> BlurContentViewHolder(view)
            R.layout.item_molecule_tik_tok -> TikTokMoleculeViewHolder(view)
            else -> UnknownMoleculeViewHolder(view)
        }

        // The cast is unchecked because of type erasure. If T does not match the holder built
        // above, the failure shows up only where the caller uses the result, not here.
        @Suppress("UNCHECKED_CAST")
        return holder as T
    }

    /**
     * A null item is rejected outright. The when compares item::class for exact equality, so a
     * subclass of a listed class does not match. It falls to the else branch and throws.
     */
    override fun <T> getItemViewtype(item: T?, position: Int): Int {
        if (item == null) throw IllegalArgumentException("Invalid item")

        return when (item::class) {
            DocumentDetailHeader::class -> R.layout.item_document_detail_header
            DocumentDetailFooter::class -> R.layout.item_document_detail_footer
            DocumentLinksMolecule::class -> R.layout.item_molecule_document_links
            FacebookMolecule::class -> R.layout.item_molecule_facebook
            // One model class maps to two layouts here. A FigureMolecule with isVideo true gets
            // item_molecule_figure_video, and createViewHolderByType pairs it with the
            // video-player holder. Any other FigureMolecule gets item_molecule_figure and the
            // image holder.
            FigureMolecule::class -> if ((item as FigureMolecule).isVideo) R.layout.item_molecule_figure_video else R.layout.item_molecule_figure
            BannerMolecule::class -> R.layout.item_molecule_banner
            GalleryMolecule::class -> R.layout.item_molecule_gallery
            HeadlineH2Molecule::class -> R.layout.item_molecule_headline_h2
            HeadlineH3Molecule::class -> R.layout.item_molecule_headline_h3
            HeadlineH4Molecule::class -> R.layout.item_molecule_headline_h4
            InfoboxMolecule::class -> R.layout.item_molecule_infobox
            ListMolecule::class -> R.layout.item_molecule_list
            ParagraphMolecule::class -> R.layout.item_molecule_paragraph
            PollMolecule::class -> R.layout.item_molecule_poll
            TweetMolecule::class -> R.layout.item_molecule_tweet
            InstagramMolecule::class -> R.layout.item_molecule_instagram
            QuoteMolecule::class -> R.layout.item_molecule_quote
            TableMolecule::class -> R.layout.item_molecule_table
            StaticContentMolecule::class -> R.layout.item_molecule_static_content
            AdModel::class -> R.layout.item_ad_detail_layout
            EmbedMolecule::class -> R.layout.item_molecule_embed
            OnlinePostContainer::class -> R.layout.item_online_post
            PlayerRatingMolecule::class -> R.layout.item_molecule_player_rating
            VideoGalleryMolecule::class -> R.layout.item_molecule_video_gallery
            QuizContentHeader::class -> R.layout.item_molecule_quiz_header
            // Only an isVideo that is exactly true selects the video layout. Anything else,
            // including a failed safe cast that yields null, falls back to the image layout. Quiz
            // answers below follow the same rule.
            QuizContentQuestion::class -> if (((item as? QuizContentQuestion)?.isVideo) == true) {
                R.layout.item_molecule_quiz_question_video
            } else {
                R.layout.item_molecule_quiz_question_image
            }

            QuizContentAnswer::class -> if (((item as? QuizContentAnswer)?.isVideo) == true) {
                R.layout.item_molecule_quiz_answer_video
            } else {
                R.layout.item_molecule_quiz_answer_image
            }

            QuizContentFooter::class -> R.layout.item_molecule_quiz_footer
            TikTokMolecule::class -> R.layout.item_molecule_tik_tok
            PodcastMolecule::class -> R.layout.item_molecule_podcast
            BlurContentViewHolder.BlurContentDataHolder::class -> R.layout.item_content_blur
            // WrapContent supplies its own layout id, so any layout can pass through this factory.
            // createViewHolderByType then needs a branch for that id, or the row is wrapped in
            // UnknownMoleculeViewHolder.
            WrapContent::class -> (item as WrapContent<*>).layout
            UnknownMolecule::class -> R.layout.item_molecule_unknown
            else -> throw IllegalArgumentException("Invalid type of data")
        }
    }
}
