/*
 * A quiz answer row that also shows a video. The parent binds the shared answer views, and then
 * `bindVideoPlayer` from `IQuizMoleculeVideoViewHolder` is handed the answer's `answerImage`
 * value. It works with the `media`, `playerManager` and player views declared here.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

open class QuizMoleculeAnswerVideoViewHolder(itemView: View) :
    QuizMoleculeAnswerViewHolder(itemView), IQuizMoleculeVideoViewHolder {

    override var media: Media? = null
    override var playerManager: PlayerManager? = null
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.player_container)
    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)
    override val videoSource: TextView = itemView.findViewById(R.id.quiz_answer_video_source)

    override fun bind(item: QuizContentAnswer) {
        super.bind(item)
        // This runs after `super.bind`, so the answer text, marker and click listener are already
        // set when the player is bound.
        bindVideoPlayer(item.answer.answer.answerImage)
    }

    override fun getLayout(): Int = R.layout.item_molecule_quiz_answer_video

}
