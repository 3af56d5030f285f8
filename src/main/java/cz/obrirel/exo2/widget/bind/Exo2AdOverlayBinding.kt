/*
 * Drives the video-ad overlay: it binds the overlay frame's views, routes their clicks to a
 * listener, and redraws the time bar and skip countdown as playback progresses. The host calls
 * bind with a layout root; setUp then caches the child views and applies the current mute and
 * fullscreen state. Afterwards update, skipAfter and onProgressUpdate feed ad position and timing
 * into shared fields. Clicks and progress are ignored until those fields mark an ad, or the
 * initializer reports a VAST holder. The initializer is held weakly, so the listener lookup and
 * state queries return nothing once it is collected.
 */
package cz.obrirel.exo2.widget.bind

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.widget.Exo2AdButton
import cz.obrirel.exo2.widget.Exo2BgFgFxTextView
import cz.obrirel.exo2.widget.Exo2TimeBarView
import cz.obrirel.exo2.widget.WidgetUtils
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding.AdOverlayViewGroupBinding
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding.AdOverlayViewGroupClickListener
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding.AdOverlayViewGroupInitializer
import java.lang.ref.WeakReference
import kotlin.math.max
import unnamed.FloatMath

@SuppressLint("UnsafeOptInUsageError")
open class Exo2AdOverlayBinding(initializer: AdOverlayViewGroupInitializer) : AdOverlayViewGroupBinding, OnClickListener {

    companion object {
        private const val DEFAULT_INDEX = -1
        private const val TAG = "Exo2AdOverlayBinding"

        @JvmStatic
        private fun iconUpdate(isFull: Boolean, icon: Exo2BgFgFxTextView) {
            val res: Resources = icon.resources
            icon.updateEdgesDimens(0, if (isFull) R.dimen.exo2_icon_edge_fg_fullscreen_on else R.dimen.exo2_icon_edge_fg_fullscreen_off)
            val params: ViewGroup.MarginLayoutParams? = icon.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.width = res.getDimensionPixelSize(if (isFull) R.dimen.exo2_icon_size_fullscreen_on else R.dimen.exo2_icon_size_fullscreen_off)
                params.height = res.getDimensionPixelSize(if (isFull) R.dimen.exo2_icon_size_fullscreen_on else R.dimen.exo2_icon_size_fullscreen_off)
                params.marginEnd = res.getDimensionPixelSize(if (isFull) R.dimen.exo2_12dp else R.dimen.exo2_6dp)
                params.bottomMargin = res.getDimensionPixelSize(if (isFull) R.dimen.exo2_6dp else R.dimen.exo2_2dp)
            }
            icon.layoutParams = params
        }

        @JvmStatic
        private fun timeBarFullscreen(thiz: Exo2AdOverlayBinding, @DimenRes left: Int, @DimenRes top: Int, @DimenRes right: Int) {
            val timeBar: Exo2TimeBarView = thiz.timeBarView ?: return
            val params: ViewGroup.MarginLayoutParams? = timeBar.layoutParams as? ViewGroup.MarginLayoutParams
            if (params == null) {
                return
            }
            val res: Resources = timeBar.resources
            timeBar.setPadding(res.getDimensionPixelSize(left), 0, res.getDimensionPixelSize(left), 0)
            params.marginEnd = res.getDimensionPixelSize(right)
            params.bottomMargin = res.getDimensionPixelSize(top)
            timeBar.layoutParams = params
        }

        @JvmStatic
        private fun topContainerFullscreen(isFull: Boolean, container: View) {
            val params: ViewGroup.MarginLayoutParams? = container.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.topMargin = container.resources.getDimensionPixelSize(if (isFull) R.dimen.exo2_20dp else R.dimen.exo2_9dp)
                params.marginEnd = container.resources.getDimensionPixelSize(if (isFull) R.dimen.exo2_24dp else R.dimen.exo2_16dp)
            }
            container.layoutParams = params
        }

        @JvmStatic
        private fun adOverlayFullscreenClick(view: View, listener: AdOverlayViewGroupClickListener, thiz: Exo2AdOverlayBinding) {
            view.isActivated = !view.isActivated
            listener.onFullscreenClick(view.isActivated)
            thiz.fullscreenHandler(view.isActivated)
        }

        @JvmStatic
        private fun adOverlayMuteClick(view: View, listener: AdOverlayViewGroupClickListener) {
            view.isActivated = !view.isActivated
            listener.onMuteClick(!view.isActivated)
        }
    }

    var root: View? = null

    var timeBarView: Exo2TimeBarView? = null

    var advertisementCount: TextView? = null

    var advertisementCountDown: Exo2AdButton? = null

    var advertisementLearnMore: Exo2AdButton? = null

    var advertisementFullscreen: Exo2BgFgFxTextView? = null

    var advertisementTopContainer: View? = null

    var advertisementMute: Exo2BgFgFxTextView? = null

    /**
     * Weak, so this binding does not keep the initializer alive; every read must handle a
     * collected reference.
     */
    val initializer: WeakReference<AdOverlayViewGroupInitializer> = WeakReference(initializer)

    // Starts as "time unset"
    var positionMs: Long = -9223372036854775807L
    /**
     * Long.MIN_VALUE means no skip point is set; the countdown then runs to the end of the ad.
     */
    private var skipAfterMs: Long = Long.MIN_VALUE
    private var adGroupIndex = DEFAULT_INDEX
    private var adIndexInAdGroup = DEFAULT_INDEX

    private fun cleanUp() {
        root = null
        timeBarView = null
        advertisementCount = null
        advertisementCountDown = null
    }

    private fun getListener(): AdOverlayViewGroupClickListener? {
        return initializer.get()?.listener
    }

    private fun isAdvertisement(): Boolean {
        // && binds tighter than ||: this is true when both indices have been set by update, or
        // when the initializer says it is a VAST holder; a collected initializer counts as false.
        return adGroupIndex != DEFAULT_INDEX
                && adIndexInAdGroup != DEFAULT_INDEX
                || ((initializer.get()?.isVastHolder()) ?: false)
    }

    override fun bind(view: View?, isMuted: Boolean) {
        // Ad state is reset on every bind, so a rebound overlay stays inert until update is called
        // again.
        skipAfterMs = Long.MIN_VALUE
        adGroupIndex = DEFAULT_INDEX
        adIndexInAdGroup = DEFAULT_INDEX
        val frame = view?.findViewById<View>(R.id.exo2_ad_overlay_frame)
        if (frame != null) {
            setUp(frame, isMuted)
        } else {
            // Without the frame, only the root, time bar, counter and countdown references are
            // dropped, so view returns null.
            cleanUp()
        }
    }

    fun fullscreenHandler(fullscreen: Boolean) {
        advertisementFullscreen?.let { iconUpdate(fullscreen, it) }
        // A missing fullscreen button also counts as present here, since null is not GONE.
        val hasFullscreen = advertisementFullscreen?.visibility != View.GONE
        if (fullscreen) {
            // The end margin leaves room for the fullscreen button. For example, fullscreen with a
            // visible button gives padding exo2_24dp, bottom margin exo2_12dp and end margin
            // exo2_56dp.
            timeBarFullscreen(this, R.dimen.exo2_24dp, R.dimen.exo2_12dp, if (hasFullscreen) R.dimen.exo2_56dp else R.dimen.exo2_0dp)
        } else {
            timeBarFullscreen(this, R.dimen.exo2_16dp, R.dimen.exo2_2dp, if (hasFullscreen) R.dimen.exo2_46dp else R.dimen.exo2_0dp)
        }
        advertisementTopContainer?.let { topContainerFullscreen(fullscreen, it) }
        // The countdown is redrawn after the layout change.
        advertisementCountDown?.invalidate()
    }

    override val view: View?
        get() = root

    override fun onClick(view: View?) {
        if (!isAdvertisement()) {
            return
        }
        val id = view?.id ?: return
        val listener: AdOverlayViewGroupClickListener = getListener() ?: return
        // The root frame is also registered as a listener, but its id matches no branch, so clicks
        // on it do nothing.
        when (id) {
            R.id.exo2_ad_overlay_time_fullscreen -> {
                adOverlayFullscreenClick(view, listener, this)
            }
            R.id.exo2_ad_overlay_mute -> {
                adOverlayMuteClick(view, listener)
            }
            R.id.exo2_ad_overlay_advertisement_more -> {
                listener.clickAd(view.context)
            }
            R.id.exo2_ad_overlay_advertisement_countdown -> {
                listener.skipAd(view.context)
            }
        }
    }

    fun onProgressUpdate(position: Long, buffered: Long, duration: Long) {
        if (!isAdvertisement()) {
            return
        }
        timeBarView?.apply {
            setPosition(position)
            setBufferedPosition(buffered)
            setDuration(duration)
        }
        advertisementCountDown?.let { countDown ->
            val isDefault = skipAfterMs == Long.MIN_VALUE
            // Time left until the skip point, or until the ad ends. For example, skipAfterMs 5000
            // at position 3200 gives 1800 ms, and 1.8 s goes into rounding.
            val lengthMs = if (isDefault) {
                duration - position
            } else {
                skipAfterMs - position
            }

            // Negative remaining time is clamped to zero before converting to seconds.
            val sec: Int = FloatMath.roundToInt(max(SznExo2.Consts.ZERO_L, lengthMs) / 1000.0)

            val res = root?.resources
            val text: String? = if (sec > 0) {
                res?.getString(R.string.exo2_advertisement_skip_after_rest, sec.toString())
            } else {
                res?.getString(R.string.exo2_advertisement_skip)
            }
            countDown.setText(text)
            // Skipping is enabled only once the remaining time reaches zero or less.
            countDown.isEnabled = !(lengthMs > SznExo2.Consts.ZERO_L)
            countDown.setProgress(position, if (isDefault) duration else skipAfterMs)
        }

        // The position is recorded only for ads, because the early return skips this line
        // otherwise.
        positionMs = position
    }

    override fun setMuted(isMuted: Boolean) {
        // Activated means sound on, which is the inverse of isMuted.
        advertisementMute?.isActivated = !isMuted
    }

    open fun setUp(view: View, isMuted: Boolean) {
        root = view
        // All child lookups are relative to the frame passed in, not the outer view given to bind.
        timeBarView = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_time_bar)
        advertisementCount = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_count)
        advertisementCountDown = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_countdown)
        advertisementLearnMore = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_more)
        advertisementFullscreen = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_time_fullscreen)
        advertisementTopContainer = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_top_container)
        advertisementMute = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_mute)

        view.setOnClickListener(this)
        advertisementFullscreen?.setOnClickListener(this)
        advertisementCountDown?.setOnClickListener(this)
        advertisementLearnMore?.setOnClickListener(this)
        advertisementMute?.setOnClickListener(this)
        // Called after advertisementMute is assigned, so the initial mute state reaches the
        // button.
        setMuted(isMuted)

        advertisementLearnMore?.setText(root?.resources?.getString(R.string.exo2_advertisement_learn_more))
        advertisementFullscreen?.let {
            // Takes the fullscreen state from the initializer before fullscreenHandler reads it
            // back from the button; a collected initializer means not fullscreen.
            it.isActivated = initializer.get()?.isFullscreen() ?: false
        }
        fullscreenHandler(advertisementFullscreen?.isActivated ?: false)
    }

    override fun skipAfter(skipAfterMs: Long) {
        this.skipAfterMs = skipAfterMs
    }

    override fun update(adGroupIndex: Int, adIndexInAdGroup: Int, adGroupCount: Int) {
        this.adGroupIndex = adGroupIndex
        this.adIndexInAdGroup = adIndexInAdGroup
        val resources: Resources? = root?.resources
        // The plural quantity is chosen by the zero-based index, while the text shows a one-based
        // position. For example, index 1 of 3 ads gives arguments 2 and 3.
        val counterText: String? = resources?.getQuantityString(
            R.plurals.exo2_advertisement_count_plurals,
            adIndexInAdGroup,
            adIndexInAdGroup + 1,
            adGroupCount
        )
        advertisementCount?.text = counterText
    }
}
