/*
 * Shows a poll as a question with one clickable text view per answer, and sends a vote when an
 * answer is tapped. bind first checks the local poll database for a vote stored for the signed-in
 * user, then fills the views. Each tap goes to either onAlreadyVoted or vote. vote posts the
 * request off the main thread and reports the outcome on the UI thread. Subclasses supply the
 * reactions through the abstract callbacks and may replace the request through createVoteRequest.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import cz.obrirel.cns.R
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.offline.db.PollDao
import cz.obrirel.cns.offline.db.PollDatabase
import cz.obrirel.cns.request.PostPollVoteRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.getActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PollMoleculeViewHolder(itemView: View) : BaseContentViewHolder<PollMolecule>(itemView) {

    val dbDao: PollDao = PollDatabase.getInstance(itemView.context).pollDao()

    open var question: TextView = itemView.findViewById(R.id.question)
    open var voteCount: TextView = itemView.findViewById(R.id.vote_count)
    open var answerContainer: ViewGroup = itemView.findViewById(R.id.answers_container)

    private var bindJob: Job? = null

    override fun getLayout(): Int = R.layout.item_molecule_poll

    override fun bind(item: PollMolecule) {
        // A still-running bind is cancelled first, so a slower lookup for the previous poll cannot
        // fill the views after this one.
        bindJob?.cancel()
        // Without an AppCompatActivity there is no lifecycle scope, so nothing is bound.
        val activity = itemView.getActivity() as? AppCompatActivity ?: return
        var votedAnswerId: String? = null
        var alreadyVoted = false
        // The coroutine is tied to the activity, not the holder; it is cancelled when the holder
        // is rebound to another poll.
        bindJob = activity.lifecycleScope.launch {
            // the stored vote decides whether another answer may still be sent
            votedAnswerId = withContext(Dispatchers.IO) { SznUserProvider.getInstance(activity).userLD.value?.let { dbDao.getPoll(item.id.orEmpty(), it.userId)?.answerId } }
            // If no user is signed in, userLD's value is null, so votedAnswerId stays null and any
            // answer may be voted.
            alreadyVoted = votedAnswerId != null
            question.text = item.question
            // Old answer views are removed because the container may still hold those of a
            // previous poll.
            answerContainer.removeAllViews()
            item.answers.forEach { answer ->
                answerContainer.addView(TextView(activity).apply {
                    text = answer.answer
                    setOnClickListener {
                        if (alreadyVoted) onAlreadyVoted() else vote(item, answer)
                    }
                })
            }
        }
    }

    abstract fun login(poll: PollMolecule, answer: Answer)
    abstract fun onAlreadyVoted()
    abstract fun onVoteFailure()

    abstract fun onVoteSuccess()
    abstract fun onNetworkFailure()

    open fun vote(poll: PollMolecule, answer: Answer) {
        val activity = itemView.getActivity() as? AppCompatActivity ?: return
        activity.lifecycleScope.launch(Dispatchers.Default + Job()) {
            // single() throws unless the flow emits exactly one value. runCatching turns that, or
            // any failure of the call, into a failed result.
            val result = runCatching { createVoteRequest(poll, answer).call().single() }
            // The coroutine runs on Dispatchers.Default, so the callbacks are posted to the UI
            // thread before they touch views.
            activity.runOnUiThread {
                if (result.isSuccess) onVoteSuccess() else onNetworkFailure()
            }
        }
    }

    open fun createVoteRequest(item: PollMolecule, answer: Answer): PostPollVoteRequest =
        PostPollVoteRequest(itemView.context, item, answer)
}
