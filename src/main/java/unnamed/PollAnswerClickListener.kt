package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope

import cz.obrirel.auth.SznUser
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.seznamzpravy.detail.holder.ZpravyPollMoleculeViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * Click on a poll answer row (PollBindLambda): once voting is closed it only tells the user so;
 * otherwise the vote for the answer is sent with the row's progress shown, and a sent vote is
 * stored for the user so the poll stays closed for them.
 */
class PollAnswerClickListener(
    private val isVotingClosed: Ref.BooleanRef,
    private val activity: AppCompatActivity,
    private val user: SznUser,
    private val votingProgress: ProgressBar,
    private val percentageText: TextView,
    private val scope: LifecycleCoroutineScope,
    private val holder: ZpravyPollMoleculeViewHolder,
    private val poll: PollMolecule,
    private val answer: Answer
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (isVotingClosed.element) {
            holder.onAlreadyVoted()
            return
        }
        // Voting is closed before the request starts, so a second tap while the vote is in flight
        // only shows the already-voted message.
        isVotingClosed.element = true
        votingProgress.visibility = View.VISIBLE
        percentageText.visibility = View.INVISIBLE
        // The fresh Job replaces the lifecycle scope's job as parent, so leaving the screen does
        // not cancel a vote already sent.
        scope.launch(Dispatchers.Default + Job()) {
            // single() throws unless the call emits exactly one value. runCatching turns that,
            // like any other error, into a failure.
            val result = runCatching { holder.createVoteRequest(poll, answer).call().single() }
            // The vote is stored for the user only after the server took it.
            if (result.isSuccess) holder.dbDao.insert(poll.id.orEmpty(), user.userId, answer.id)
            // The views are touched on the UI thread because this block runs on a background
            // dispatcher.
            activity.runOnUiThread {
                votingProgress.visibility = View.GONE
                percentageText.visibility = View.VISIBLE
                if (result.isSuccess) {
                    holder.onVoteSuccess()
                } else {
                    // Voting reopens so the user can try again after a failed request.
                    isVotingClosed.element = false
                    holder.onNetworkFailure()
                }
            }
        }
    }
}
