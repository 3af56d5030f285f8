/*
 * Fills a poll view holder from a poll: the question, one inflated row per answer with its vote
 * share and highlight, and the total vote count with an optional expiry prefix. The voting-closed
 * flag is a shared reference that bind sets first and hands to every answer's click listener. Each
 * bind clears earlier rows, so it can be called again to redraw.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope

import cz.obrirel.auth.SznUser
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.holder.ZpravyPollMoleculeViewHolder

import java.util.Locale

import kotlin.jvm.internal.Ref

class PollBindLambda(
    private val isVotingClosed: Ref.BooleanRef,
    private val userVote: Ref.ObjectRef<*>,
    private val poll: PollMolecule,
    private val holder: ZpravyPollMoleculeViewHolder,
    private val activity: AppCompatActivity,
    private val user: SznUser,
    private val scope: LifecycleCoroutineScope
) {

    fun bind() {
        // Voting counts as closed once the user has a vote recorded or the poll is no longer
        // active.
        isVotingClosed.element = userVote.element != null || !poll.isActive
        holder.question.text = poll.question
        var votesCount = 0
        poll.answers.forEach { votesCount += it.votes }
        // This is the first answer with the most votes, or null when there are no answers.
        val biggestVoteAnswer = poll.answers.maxByOrNull { it.votes }
        // Clearing first keeps repeated binds from stacking duplicate rows.
        holder.answerContainer.removeAllViews()
        poll.answers.forEach { answer ->
            val answerView = LayoutInflater.from(activity)
                .inflate(R.layout.item_molecule_poll_answer, holder.answerContainer, false)
            holder.answerContainer.addView(answerView)
            val answerText = answerView.findViewById<TextView>(R.id.answer)
            val percentageText = answerView.findViewById<TextView>(R.id.percentage)
            val votingProgress = answerView.findViewById<ProgressBar>(R.id.voting_progress)
            val progressBar = answerView.findViewById<ProgressBar>(cz.obrirel.exo2.R.id.progress)
            answerText.text = answer.answer
            // With zero total votes this is 0/0, which gives NaN and is shown as "0". For 3 of 8
            // votes it is 37.5, shown as "37.5" and drawn as progress 37.
            val percentage = ((answer.votes.toFloat() / votesCount) * 100)
            val percentageString =
                if (percentage.isNaN()) {
                    "0"
                } else {
                    "%.1f".format(percentage)
                }
            percentageText.text =
                activity.getString(R.string.poll_percentage, percentageString)
            progressBar.progress = percentage.toInt()
            // While voting is open every bar is selected. The top answer's bar then follows
            // poll.isActive instead.
            if (!isVotingClosed.element) progressBar.isSelected = true
            if (answer.id == biggestVoteAnswer?.id) {
                answerText.setTypeface(Typeface.create(answerText.typeface, Typeface.BOLD))
                progressBar.isSelected = poll.isActive
            }
            // Rows left unselected get the plain text color.
            if (!progressBar.isSelected) {
                answerText.setTextColor(ContextCompat.getColor(activity, R.color.text))
            }
            answerView.setOnClickListener(
                PollAnswerClickListener(
                    isVotingClosed,
                    activity,
                    user,
                    votingProgress,
                    percentageText,
                    scope,
                    holder,
                    poll,
                    answer
                )
            )
        }
        var displayText = holder.itemView.resources.getString(R.string.poll_vote_count)
        displayText =
            displayText.format(votesCount)
        val spannable = SpannableStringBuilder(displayText)
        // A dateTo of zero or less means no expiry, so the prefix is added only when a positive
        // date has passed.
        if (System.currentTimeMillis() > poll.dateTo && poll.dateTo > 0) {
            val expire =
                activity.getString(R.string.poll_expired).uppercase(Locale.getDefault())
            spannable.insert(0, "$expire ")
        }
        // The markers are found after the prefix is inserted, so the indices match the final text.
        // Bold runs from the first zero-width space to the last and is skipped unless both indices
        // are above 0.
        val endBoldIndex =
            spannable.lastIndexOf("\u200B", ignoreCase = false)
        val startBoldIndex =
            spannable.indexOf("\u200B", 0, ignoreCase = false)
        if (endBoldIndex > 0 && startBoldIndex > 0)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startBoldIndex,
                endBoldIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        holder.voteCount.text = spannable
    }
}
