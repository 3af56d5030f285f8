/*
 * Runs one of many deferred actions, chosen by type, casting holder to the class that branch
 * needs, so a single Runnable class serves unrelated views, services and libraries. Most branches
 * make one call. The larger branches fade in a SearchBar's text, action menu and center view,
 * advance a side sheet's settling, run an AbstractExecutionThreadService's lifecycle, write a
 * queue of strings to SharedPreferences, and build an app start TraceMetric. holder and type are
 * fixed at construction. A holder that does not match its branch's cast throws ClassCastException.
 * Any type not listed, including 6, reaches the last branch.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.util.Log
import android.view.View

import androidx.customview.widget.ViewDragHelper
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.room.InvalidationTracker

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.animation.AnimatableView
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.internal.MultiViewUpdateListener
import com.google.android.material.internal.ToolbarUtils
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.search.SearchBar
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.common.util.concurrent.AbstractExecutionThreadService
import com.google.common.util.concurrent.ClosingFuture
import com.google.common.util.concurrent.Uninterruptibles
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Constants
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric

import cz.obrirel.ads.ui.media.player.IAdvertVideoPlayerViewHolder
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaManager
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.seznamzpravy.bookmark.holder.BookmarkTimelineViewHolderFactory
import cz.obrirel.seznamzpravy.detail.holder.ZpravyPollMoleculeViewHolder
import cz.obrirel.seznamzpravy.home.HomepageFragment
import cz.obrirel.seznamzpravy.home.holder.ZpravyBookmarkableDocumentViewHolder

import java.io.Closeable
import java.util.ArrayList
import java.util.concurrent.Future
import java.util.logging.Level

class HolderPostRunnable(private val holder: Any, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> (holder as PlayerControlView).k()
            1 -> (holder as PlayerView).invalidate()
            2 -> (holder as androidx.mediarouter.media.c).n = -1
            3 -> {
                val invalidationTracker = holder as androidx.room.InvalidationTracker
                // All three updates happen inside one synchronized block on invalidationTracker.o,
                // so other code locking the same object sees them together. i is closed only when
                // it is non-null.
                synchronized(invalidationTracker.o) {
                    invalidationTracker.h = false
                    invalidationTracker.j.resetTriggerState()
                    invalidationTracker.i?.close()
                }
            }
            4 -> {
                val workInitializer = holder as WorkInitializer
                workInitializer.d.runCriticalSection(CriticalSectionTask(workInitializer, 8))
            }
            5 -> (holder as CarouselLayoutManager).x()
            7 -> (holder as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            8 -> {
                val searchBar: SearchBar = holder as SearchBar
                val helper: com.google.android.material.search.c = searchBar.f0
                // Every registered OnLoadAnimationCallback is told the animation starts before any
                // animator is built or started.
                val iterator: MutableIterator<*> = helper.a.iterator()
                while (iterator.hasNext()) {
                    val onLoadAnimationCallback: SearchBar.OnLoadAnimationCallback = iterator.next() as SearchBar.OnLoadAnimationCallback
                    onLoadAnimationCallback.onAnimationStart()
                }
                val textView = searchBar.textView
                val centerView = searchBar.centerView
                val actionMenuView = ToolbarUtils.getSecondaryActionMenuItemView(searchBar)
                // The text and action menu fade waits 250 ms, then runs for 250 ms linearly. Both
                // animators play together inside alphaAnimatorSet, and the menu animator is added
                // only when a secondary action menu view exists.
                val alphaAnimatorSet = AnimatorSet()
                alphaAnimatorSet.startDelay = 250
                val textAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                textAlphaAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(textView))
                val linearInterpolator = AnimationUtils.LINEAR_INTERPOLATOR
                textAlphaAnimator.interpolator = linearInterpolator
                textAlphaAnimator.duration = 250L
                alphaAnimatorSet.play(textAlphaAnimator)
                if (actionMenuView != null) {
                    val iconAndTextVisibilityAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    iconAndTextVisibilityAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(actionMenuView))
                    iconAndTextVisibilityAnimator.interpolator = linearInterpolator
                    iconAndTextVisibilityAnimator.duration = 250L
                    alphaAnimatorSet.play(iconAndTextVisibilityAnimator)
                }
                alphaAnimatorSet.addListener(com.google.android.material.search.b(helper))
                helper.d = alphaAnimatorSet
                // Text and menu are set to alpha 0 first, so they stay hidden during the 250 ms
                // start delay rather than showing at full alpha.
                textView.alpha = 0.0f
                actionMenuView?.alpha = 0.0f
                // There are three cases. An AnimatableView center gets the fade set through a kind
                // 16 CriticalSectionTask. Any other center view first plays a fade-in and fade-out
                // sequence. With no center view, the fade starts at once.
                if (centerView is AnimatableView) {
                    centerView.startAnimation(CriticalSectionTask(alphaAnimatorSet, 16))
                } else if (centerView != null) {
                    centerView.alpha = 0.0f
                    centerView.visibility = View.VISIBLE
                    val loadingAnimatorInner = ValueAnimator.ofFloat(0.0f, 1.0f)
                    loadingAnimatorInner.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    loadingAnimatorInner.setInterpolator(linearInterpolator)
                    // With helper.h true, the fade-in waits 500 ms and runs 250 ms, then the
                    // fade-out waits 750 ms and runs 250 ms, ending after 1750 ms. With h false,
                    // the fade-in takes no time, so the sequence ends after 1000 ms.
                    loadingAnimatorInner.duration = (if (helper.h) 250 else 0).toLong()
                    loadingAnimatorInner.setStartDelay(if (helper.h) 500L else 0L)
                    val loadingAnimatorOuter = ValueAnimator.ofFloat(1.0f, 0.0f)
                    loadingAnimatorOuter.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    loadingAnimatorOuter.setInterpolator(linearInterpolator)
                    loadingAnimatorOuter.duration = 250L
                    loadingAnimatorOuter.setStartDelay(750L)
                    val loadingAnimatorSet = AnimatorSet()
                    loadingAnimatorSet.playSequentially(loadingAnimatorInner, loadingAnimatorOuter)
                    helper.e = loadingAnimatorSet
                    // Only in this case is alphaAnimatorSet not started directly here; instead it
                    // is handed, with centerView, to the listener on the sequence.
                    loadingAnimatorSet.addListener(CenterViewAnimatorListener(centerView, alphaAnimatorSet))
                    loadingAnimatorSet.start()
                } else {
                    alphaAnimatorSet.start()
                }
            }
            9 -> {
                val behavior: StateSettlingTracker = holder as StateSettlingTracker
                // continueSettlingPosted is cleared before the settling check and before any
                // further settling call below.
                behavior.continueSettlingPosted = false
                val sheetBehavior = behavior.sheetBehavior as SideSheetBehavior<*>
                val state: ViewDragHelper? = sheetBehavior.o
                // While the drag helper in o keeps settling, settling continues toward the same
                // targetState. Otherwise c is called with targetState, but only if the sheet's m
                // still equals STATE_SETTLING. When o is null, only that second check runs.
                if (state != null && state.continueSettling(true)) {
                    behavior.continueSettlingToState(behavior.targetState)
                } else if (sheetBehavior.m == SideSheetBehavior.STATE_SETTLING) {
                    sheetBehavior.c(behavior.targetState)
                }
            }
            10 -> (holder as SearchInputController).refreshState(true)
            11 -> {
                val viewPresenter: ViewPresenter = holder as ViewPresenter
                // The popup's showing state is read once, then both passed to setPopupVisible and
                // stored in popupShowing, so the two agree.
                val isActive: Boolean = viewPresenter.dropdownView.isPopupShowing()
                viewPresenter.setPopupVisible(isActive)
                viewPresenter.popupShowing = isActive
            }
            12 -> (holder as TextInputLayout).i.requestLayout()
            13 -> {
                val abstractService = holder as ServiceDelegate
                val service: AbstractExecutionThreadService = abstractService.service as AbstractExecutionThreadService
                try {
                    // If startUp throws, run and shutDown are skipped and the outer catch reports
                    // notifyFailed.
                    service.startUp()
                    abstractService.notifyStarted()
                    // run is called only while the delegate reports running; otherwise shutDown
                    // and notifyStopped follow directly.
                    if (abstractService.isRunning()) {
                        try {
                            service.run()
                        } catch (runError: Throwable) {
                            // After run fails, shutDown is still attempted. Its own failure is
                            // only logged at WARNING, and the service is reported failed with the
                            // run error, not the shutdown error.
                            ThrowableUtil.handle(runError)

                            try {
                                service.shutDown()
                            } catch (shutdownError: Exception) {
                                ThrowableUtil.handle(shutdownError)
                                AbstractExecutionThreadService.b.a()
                                    .log(
                                        Level.WARNING,
                                        "Error while attempting to shut down the service after failure.",
                                        shutdownError
                                    )
                            }

                            abstractService.notifyFailed(runError)
                            // Returning here keeps the normal shutDown and notifyStopped below
                            // from running after a failed run.
                            return
                        }
                    }

                    // If shutDown throws after a clean run, the outer catch reports notifyFailed
                    // instead of notifyStopped.
                    service.shutDown()
                    abstractService.notifyStopped()
                } catch (error: Throwable) {
                    ThrowableUtil.handle(error)
                    abstractService.notifyFailed(error)
                }
            }
            14 -> {
                val closeableValue: Closeable = holder as Closeable
                try {
                    // A close failure is passed to ThrowableUtil.handle and then logged at
                    // WARNING, not left to propagate from this catch.
                    closeableValue.close()
                } catch (closeError: Exception) {
                    ThrowableUtil.handle(closeError)
                    ClosingFuture.d
                        .a()
                        .log(
                            Level.WARNING,
                            "thrown by close()",
                            closeError
                        )
                }
            }
            // Passing false lets a task that is already running finish without being interrupted.
            15 -> (holder as Future<*>).cancel(false)
            16 -> {
                val future = holder as DeferredExecution
                try {
                    // Waits for pendingFuture without reacting to interrupts and ignores any
                    // failure, so task runs however the future ended.
                    Uninterruptibles.getUninterruptibly(future.pendingFuture)
                } catch (ignored: Throwable) {
                }
                future.task.execute()
            }
            17 -> (holder as FirebaseInstallations).a(false)
            18 -> {
                val preferencesQueue = holder as PreferencesQueue
                // The whole queue is written while holding its lock, so code that locks the same
                // queue cannot change it during iteration. Each entry is followed by separator,
                // including the last: entries a and b with "," store "a,b,". commit writes
                // synchronously.
                synchronized(preferencesQueue.queue) {
                    val edit: SharedPreferences.Editor = preferencesQueue.preferences.edit()
                    val key = preferencesQueue.queueKey
                    val builder = StringBuilder()
                    val stringIterator = preferencesQueue.queue.iterator()
                    while (stringIterator.hasNext()) {
                        val string: String = stringIterator.next()
                        builder.append(string)
                        builder.append(preferencesQueue.separator)
                    }
                    edit.putString(key, builder.toString()).commit()
                }
            }
            19 -> {
                val receiver = holder as ServiceBindRequest
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: ${receiver.intent.action} Releasing WakeLock."
                )
                // Completes the task with null after the warning; trySetResult does nothing if the
                // task was already completed.
                receiver.taskCompletionSource.trySetResult(null)
            }

            20 -> {
                val appStartTrace = holder as AppStartTrace
                // The app start trace runs from k to n, and its three subtraces split that span at
                // l and m. Example: k at 0, l at 100, m at 150 and n at 300 µs give durations of
                // 300, 100, 50 and 150.
                val appStartTrace2 = TraceMetric.newBuilder().setName(Constants.TraceNames.APP_START_TRACE_NAME.toString())
                .setClientStartTimeUs(appStartTrace.k.getMicros()).setDurationUs(
                    appStartTrace.k.getDurationMicros(
                        appStartTrace.n
                    )
                )

                // The capacity of 3 matches the onCreate, onStart and onResume subtraces added
                // below.
                val createTraceMetric = ArrayList<TraceMetric>(3)

                val createTraceMetric2 =
                    TraceMetric.newBuilder().setName(Constants.TraceNames.ON_CREATE_TRACE_NAME.toString())
                        .setClientStartTimeUs(appStartTrace.k.getMicros()).setDurationUs(
                        appStartTrace.k.getDurationMicros(
                            appStartTrace.l
                        )
                    ).build()

                createTraceMetric.add(createTraceMetric2)

                val createTraceMetric3 = TraceMetric.newBuilder()
                createTraceMetric3.setName(Constants.TraceNames.ON_START_TRACE_NAME.toString()).setClientStartTimeUs(
                    appStartTrace.l.getMicros()
                ).setDurationUs(appStartTrace.l.getDurationMicros(appStartTrace.m))
                createTraceMetric.add(createTraceMetric3.build())

                val createTraceMetric4 = TraceMetric.newBuilder()
                createTraceMetric4.setName(Constants.TraceNames.ON_RESUME_TRACE_NAME.toString())
                    .setClientStartTimeUs(appStartTrace.m.getMicros())
                    .setDurationUs(appStartTrace.m.getDurationMicros(appStartTrace.n))

                createTraceMetric.add(createTraceMetric4.build())

                // The subtraces and the built perf session from o are attached before build, and
                // the finished metric goes to g.log with FOREGROUND_BACKGROUND.
                appStartTrace2.addAllSubtraces(createTraceMetric).addPerfSessions(
                    appStartTrace.o.build()
                )

                val createTraceMetric5 = appStartTrace2.build()

                appStartTrace.g.log(createTraceMetric5, ApplicationProcessState.FOREGROUND_BACKGROUND)
            }

            // When exoAdvertPlayerView is null, nothing happens.
            21 -> (holder as IAdvertVideoPlayerViewHolder).exoAdvertPlayerView?.requestLayout()
            22 -> (holder as PollMoleculeViewHolder).onNetworkFailure()
            23 -> (holder as IVideoPlayerViewHolder).exoPlayerView.requestLayout()
            24 -> (holder as MediaMiniPlayer).visibility = View.GONE
            25 -> (holder as IMediaManager).stop()
            26 -> SznExo2.Images.deliverConnectionError(holder as ImageListener)
            27 -> (holder as ZpravyPollMoleculeViewHolder).onNetworkFailure()
            // binding!! throws NullPointerException if the fragment's binding is null when this
            // runs.
            28 -> (holder as HomepageFragment).binding!!.homeRv.smoothScrollToPosition(0)
            else -> {
                val viewHolder = holder as ZpravyBookmarkableDocumentViewHolder
                // Because of the safe cast, a null clickListener, or one of any other type, skips
                // onDelete without error.
                val listener = viewHolder.clickListener as? BookmarkTimelineViewHolderFactory.BookmarkClickableViewHolderListener
                listener?.onDelete(viewHolder)
            }
        }
    }
}
