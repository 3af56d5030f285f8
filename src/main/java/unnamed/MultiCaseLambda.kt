/*
 * Routes one callback object to many behaviours, choosing by caseIndex and casting target and the
 * argument to whatever each case needs. The generic invoke is the entry point. The typed invoke
 * overloads, matchesReference and collapseOnError switch on caseIndex again, so each one serves
 * only the cases routed to it and sends every other index to its else branch. Most cases return
 * Unit, the reference cases return a Boolean, and cases 13 and 26 return a computed value. Passing
 * a target or argument of the wrong type fails with ClassCastException.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role


import cz.obrirel.ads.request.CommonRequest
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.app.onboarding.LoginInvokePlace
import cz.obrirel.auth.app.onboarding.OnBoardingFragment
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizAnswerStateListener
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizEvaluationListener
import cz.obrirel.cns.molecule.content.quiz.manager.IQuizSubmitListener
import cz.obrirel.cns.recycler.holder.BannerMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.FigureMoleculeImageViewHolder
import cz.obrirel.cns.recycler.holder.PlayerRatingMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeHeaderViewHolder
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.kexts.lpheight
import cz.obrirel.seznamzpravy.discovery.search.SearchManager
import cz.obrirel.seznamzpravy.home.HomepageFragment

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder

import java.lang.ref.WeakReference


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Callback shared by several call sites; [caseIndex] picks the behaviour applied to [target]. (The
 * Compose, Compose tooling, DataStore, Coil and Navigation cases 0-2, 4-11 of the libraries' own
 * lambdas, built on their non-public members, are left out; so is case 23, which hands a profile
 * to a UserProfileTask that nothing in the tree declares.)
 */
class MultiCaseLambda(
    val target: Any?,
    val caseIndex: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        // Any index not listed here, such as 29, goes to the Throwable overload's else branch,
        // which treats target as an HttpClient.
        return when (caseIndex) {
            3 -> {
                (p as SemanticsPropertyReceiver).role = target as Role
                Unit
            }
            12 -> {
                (target as CommonRequest<*, *>).initHttpRequestBuilder(p as HttpRequestBuilder)
                Unit
            }
            // Returns the extras for the given place, and falls back to the fragment's stored
            // state when that gives null. If both are null it throws IllegalArgumentException.
            13 -> {
                val receiver = target as OnBoardingFragment
                val interior = p as LoginInvokePlace
                receiver.getLoginActivityExtras(interior)
                    ?: (receiver.loginExtrasState.value
                        ?: throw IllegalArgumentException("Required value was null.")) as LoginActivityExtras
            }
            14 -> {
                val container = p as Bundle
                // A null target stores a null Parcelable under the key rather than skipping the
                // put.
                container.putParcelable("ARG_LOGIN_EXTRAS", target as LoginActivityExtras?)
                Unit
            }
            15 -> {
                // A null progress entity leaves the views untouched, but the case still returns
                // Unit.
                if (p as MediaProgressEntity? != null) {
                    val holder = target as MediaControllingViewHolder<*>
                    holder.refreshProgressViews(holder.itemView.context)
                }
                Unit
            }
            // Cases 16–18 and 25 return the Boolean match result to the caller instead of Unit.
            16 -> matchesReference(p as WeakReference<*>)
            17 -> matchesReference(p as WeakReference<*>)
            18 -> matchesReference(p as WeakReference<*>)
            19 -> {
                collapseOnError()
                Unit
            }
            20 -> {
                collapseOnError()
                Unit
            }
            21 -> {
                collapseOnError()
                Unit
            }
            22 -> {
                collapseOnError()
                Unit
            }
            24 -> {
                // The cast makes Kotlin pick the more specific Throwable overload, so this does
                // not recurse into the generic invoke.
                invoke(p as Throwable?)
                Unit
            }
            25 -> matchesReference(p as WeakReference<*>)
            // The only case that returns a manager result, the playlist observable for the string
            // argument.
            26 -> (target as MediaPlaylistManager).getUserPlaylistObservable(p as String)
            27 -> {
                invoke(p as SznUserProfile?)
                Unit
            }
            28 -> {
                invoke(p as SznUserProfile?)
                Unit
            }
            else -> {
                invoke(p as Throwable?)
                Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun invoke(p: SznUserProfile?) {
        when (caseIndex) {
            27 -> {
                val manager = target as SearchManager
                // Covers every current adapter position with one payload. With zero items the
                // range is empty.
                manager.searchVM.adapter.notifyItemRangeChanged(
                    0,
                    manager.searchVM.adapter.itemCount,
                    PayloadModel(2)
                )
            }
            else -> {
                val fragment = target as HomepageFragment
                // If the stored id is null and a profile with userId 5 arrives, the fragment
                // fetches and stores 5. A repeat of 5 does nothing, and a null profile after that
                // fetches again and stores null.
                if (fragment.currentUserId != p?.userId) {
                    fragment.homeVM.fetch(fragment, fragment.activity as IAdsActivity)
                }
                fragment.currentUserId = p?.userId
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun invoke(p: Throwable?) {
        when (caseIndex) {
            24 -> {
                val manager = target as MediaPlaybackManager
                manager.mainThreadHandler.post { manager.updatePlaybackState() }
            }
            else -> {
                // Only a non-null throwable cancels the client's engine; a null argument does
                // nothing.
                if (p != null) {
                    (target as HttpClient).engine.cancel()
                }
            }
        }
    }

    /**
     * Returns whether the weakly held object is the target. A cleared reference yields null, which
     * in cases 16–18 matches only a null target.
     */
    fun matchesReference(reference: WeakReference<*>): Boolean {
        return when (caseIndex) {
            16 -> reference.get() == target as IQuizEvaluationListener?
            17 -> reference.get() == target as IQuizSubmitListener?
            18 -> reference.get() == target as IQuizAnswerStateListener?
            else -> (reference.get()?.hashCode() ?: 0) == (target as IMediaPlaybackListener).hashCode()
        }
    }

    /**
     * Runs for cases 19–22, where the target's holder type decides what gets hidden.
     */
    fun collapseOnError() {
        when (caseIndex) {
            // Sets lpheight to 0 on the holder's item view.
            19 -> (target as BannerMoleculeViewHolder).itemView.lpheight = 0
            20 -> (target as FigureMoleculeImageViewHolder).itemView.lpheight = 0
            21 -> (target as PlayerRatingMoleculeViewHolder).itemView.lpheight = 0
            else -> {
                // Index 22 reaches this branch, which hides the two evaluation views with GONE
                // instead of changing the item's height.
                val holder = target as QuizMoleculeHeaderViewHolder
                holder.quizEvaluationImage.visibility = View.GONE
                holder.quizEvaluationMediaSource.visibility = View.GONE
            }
        }
    }
}
