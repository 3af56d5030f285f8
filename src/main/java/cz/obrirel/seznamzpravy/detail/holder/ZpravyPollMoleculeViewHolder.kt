/*
 * Poll item holder that shows the poll only when the app has a me-poll constant and the current
 * identity allows it. bind starts a coroutine that checks the constant, binds the poll through the
 * base class, and then checks the identity. Visibility can change at each step. Vote results reach
 * the user as long toasts. A login request is forwarded to a weakly held click listener.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.widget.ZpravyToast
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ZpravyPollMoleculeViewHolder(itemView: View) : PollMoleculeViewHolder(itemView), IClickableViewHolder {

    /**
     * Held weakly, so this holder does not keep the listener alive. Once the listener is
     * collected, the getter returns null.
     */
    private var _clickListener: WeakReference<IClickableViewholderListener?>? = null

    override var clickListener: IClickableViewholderListener?
        get() = _clickListener?.get()
        set(value) {
            // A null value is wrapped too, and the getter then returns null.
            _clickListener = WeakReference(value)
        }

    private var bindJob: Job? = null

    override fun bind(item: PollMolecule) {
        // Without an AppCompatActivity there is no lifecycle scope. bind then returns before any
        // work, including super.bind, and the previous job is not cancelled.
        val activity = itemView.activity as? AppCompatActivity ?: return
        val scope = activity.lifecycleScope

        // The work ends with the activity lifecycle, not the holder. A launch for an earlier item
        // is cancelled when the holder is rebound.
        bindJob?.cancel()
        bindJob = scope.launch {
            val meConstant = ConstantsManger.getInstance(activity).getMePoll()

            // With no me-poll constant, the item is hidden and the poll is never bound.
            if (meConstant == null) {
                itemView.visibility = View.GONE
                return@launch
            } else {
                itemView.visibility = View.VISIBLE
            }

            // bind poll
            super.bind(item)

            val identityHandler = OutletHandlerFactory(activity.applicationContext).getIdentityHandler()
            val identity = identityHandler.getCurrentIdentity()

            // Null identity: the inner check gives true for the first part but false for groupId,
            // so the item is hidden. Anonymous identity with group id "-1": the coroutine returns
            // and the item stays visible. Any other anonymous identity: hidden. Named identity:
            // visible.
            if (identity == null || identity.isAnonymousUser()) {
                if (identity?.isAnonymousUser() != false && identity?.groupId == "-1") {
                    return@launch
                }

                itemView.visibility = View.GONE
            } else {
                itemView.visibility = View.VISIBLE
            }
        }
    }

    override fun login(poll: PollMolecule, answer: Answer) {
        // If the listener was never set or has been collected, this does nothing.
        clickListener?.onHolderClick(this, poll, answer)
    }

    override fun onNetworkFailure() {
        ZpravyToast.showText(
            itemView.context,
            itemView.context.getString(R.string.poll_no_connection),
            Toast.LENGTH_LONG
        )
    }

    override fun onVoteFailure() {
        ZpravyToast.showText(itemView.context, itemView.context.getString(R.string.poll_error), Toast.LENGTH_LONG)
    }

    override fun onAlreadyVoted() {
        ZpravyToast.showText(
            itemView.context,
            itemView.context.getString(R.string.poll_already_voted),
            Toast.LENGTH_LONG
        )
    }

    override fun onVoteSuccess() {
        ZpravyToast.showText(itemView.context, itemView.context.getString(R.string.poll_success), Toast.LENGTH_LONG)
    }
}
