/*
 * Question row that plays a video: the parent class binds the question first, then bindVideoPlayer
 * plays the same questionImage media that the image variant displays. The player, container,
 * duration and source views are declared here for IQuizMoleculeVideoViewHolder. The media and
 * playerManager fields start null and are left for the interface's player code to use.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.content.quiz.QuizContentQuestion
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.widget.Exo2PlayerView

open class QuizMoleculeQuestionVideoViewHolder(itemView: View) : QuizMoleculeQuestionViewHolder(itemView), IQuizMoleculeVideoViewHolder {

    override fun getLayout(): Int = R.layout.item_molecule_quiz_question_video
    override var media: Media? = null
    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)
    override val playerContainer: ViewGroup? = itemView.findViewById(R.id.player_container)
    override val videoDuration: TextView? = itemView.findViewById(R.id.media_duration)
    override val videoSource: TextView = itemView.findViewById(R.id.quiz_question_video_source)
    override var playerManager: PlayerManager? = null

    override fun bind(item: QuizContentQuestion) {
        super.bind(item)
        // The video comes from the questionImage field, the same field the image variant reads.
        bindVideoPlayer(item.question.question.questionImage)
    }
}
