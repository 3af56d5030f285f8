/*
 * Shows a quiz header row whose evaluation block (title, description, media and score) appears
 * only once the quiz is evaluated. bind keeps the header and sets the block's visibility from its
 * evaluated state. While the row is attached, it registers itself on that header as an evaluation
 * listener and unregisters on detach, so onEvaluation reaches it only while attached. onEvaluation
 * fills the block and shows the media as a video through the player, an image loaded by Glide with
 * a caching callback, or not at all.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.cns.R
import cz.obrirel.cns.model.QuizEvaluation
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.content.quiz.QuizContentHeader
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.recycler.holder.BaseContentViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

/**
 * holder pro [QuizContentHeader]
 */
open class QuizMoleculeHeaderViewHolder(itemView: View):
        BaseContentViewHolder<QuizContentHeader>(itemView), IQuizEvaluationListener, IAttachableViewHolder, IVideoPlayerViewHolder {

    override fun getLayout(): Int = R.layout.item_molecule_quiz_header
    override var media: Media? = null
    override var playerManager: PlayerManager? = null
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.player_container)
    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)

    open val quizEvaluationLayout: LinearLayout = itemView.findViewById(R.id.quiz_evaluation_layout)
    open val quizEvaluationTitle: TextView = itemView.findViewById(R.id.quiz_evaluation_title)
    open val quizEvaluationDescription: TextView = itemView.findViewById(R.id.quiz_evaluation_description)
    open val quizEvaluationAnswersCount: TextView = itemView.findViewById(R.id.quiz_evaluation_answers_count)
    open val quizEvaluationMediaLayout: LinearLayout = itemView.findViewById(R.id.quiz_evaluation_media_layout)
    open val quizEvaluationImage: ImageView = itemView.findViewById(R.id.quiz_evaluation_image)
    open val quizEvaluationMediaSource: TextView = itemView.findViewById(R.id.quiz_evaluation_media_source)

    /**
     * Header from the last bind, used for listener registration and as the document uid when
     * caching the image; while it is null, attach and detach do nothing.
     */
    var header: QuizContentHeader? = null

    override fun bind(item: QuizContentHeader) {
        header = item
        // Only the block's visibility is set here; its texts, media and score are written in
        // onEvaluation.
        refreshUI(item.isEvaluated())
    }

    override fun onEvaluation(evaluation: QuizEvaluation, correct: Int, wrong: Int, total: Int) {
        // The block is shown before any content is written, whatever the evaluation holds.
        refreshUI(true)

        quizEvaluationTitle.text = evaluation.title
        quizEvaluationDescription.text = evaluation.description

        // Without an evaluation image this sets null text, so the blank check below hides the
        // source line.
        quizEvaluationMediaSource.text = evaluation.evaluationImage?.generateMediaSubtitle(quizEvaluationMediaSource.context)

        quizEvaluationMediaSource.visibility = if (quizEvaluationMediaSource.text.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The media layout is visible whenever an image object exists; the branch at the end hides
        // it again if that object is neither video nor image.
        quizEvaluationMediaLayout.visibility = if (evaluation.evaluationImage == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        evaluation.evaluationImage?.let {
            if (it.isVideo) {
                playerContainer?.visibility = View.VISIBLE
                quizEvaluationImage.visibility = View.GONE
                bindVideoPlayer(it)
            } else if (it.isImage) {
                playerContainer?.visibility = View.GONE
                quizEvaluationImage.visibility = View.VISIBLE
                // The ORIGINAL trim may be absent, and the null trim is passed on to resizing and
                // to the callback's trim type.
                val trim = it.trims?.get(Trims.TrimType.ORIGINAL.type)
                CnsUtil.cachingListener(
                    Glide.with(quizEvaluationImage).asBitmap()
                        .load(it.resizeDisplayMaxWidth(quizEvaluationImage.context, trim)),
                    GlideDbCachingCallback(quizEvaluationImage.context, header?.docUid,
                        it, Trims.TrimType.get(trim?.trimType), { bitmap ->
                        bitmap?.let { quizEvaluationImage.background = null }
                    })
                ).into(quizEvaluationImage)
            } else {
                quizEvaluationMediaLayout.visibility = View.GONE
            }
        }

        // Example: with correct 3 and total 5 the text is the counter label, then " 3" in bold,
        // then "/5".
        val answersCountText = SpannableStringBuilder()
        answersCountText.append(itemView.resources.getString(R.string.quiz_evaluation_result_counter))
        // With an exclusive end, text appended afterwards ("/total") does not take on the bold
        // style.
        answersCountText.append(" $correct", StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        answersCountText.append("/$total")
        quizEvaluationAnswersCount.text = answersCountText
    }

    override fun onViewAttachedToWindow() {
        // Pairs with the removal on detach, so a recycled or off-screen row does not stay
        // registered on the header.
        header?.addEvaluationListener(this)
    }

    override fun onViewDetachedFromWindow() {
        header?.removeEvaluationListener(this)
    }

    open fun refreshUI(isEvaluated: Boolean) {
        // Both bind and onEvaluation go through here; the header's four margin dimensions are
        // passed to CommonUtil together with the evaluated flag.
        CommonUtil.setVisibilityWithoutReservedSpace(quizEvaluationLayout, isEvaluated,
                R.dimen.quiz_header_margin_start,
                R.dimen.quiz_header_margin_top,
                R.dimen.quiz_header_margin_end,
                R.dimen.quiz_header_margin_bottom)
    }
}
