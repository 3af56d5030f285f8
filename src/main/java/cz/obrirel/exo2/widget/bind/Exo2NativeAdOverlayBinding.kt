/*
 * Provides a reduced overlay binding for native ads that wires only the time bar, the mute button
 * and a restyled learn-more button. It does not call the parent setUp, so the counter, countdown,
 * fullscreen and top-container fields stay null and no fullscreen layout is applied. Progress and
 * click handling are inherited unchanged.
 */
package cz.obrirel.exo2.widget.bind

import android.annotation.SuppressLint
import android.view.View
import cz.obrirel.exo2.R
import cz.obrirel.exo2.widget.WidgetUtils
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding.AdOverlayViewGroupInitializer

@SuppressLint("UnsafeOptInUsageError")
class Exo2NativeAdOverlayBinding(initializer: AdOverlayViewGroupInitializer) : Exo2AdOverlayBinding(initializer) {
    override fun setUp(view: View, isMuted: Boolean) {
        root = view
        timeBarView = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_time_bar)
        advertisementMute = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_mute)
        advertisementMute?.setOnClickListener(this)
        setMuted(isMuted)
        advertisementLearnMore = WidgetUtils.findViewOrEx(view, R.id.exo2_ad_overlay_advertisement_more)
        advertisementLearnMore?.also {
            it.setOnClickListener(this)
            it.setText(root?.resources?.getString(R.string.exo2_advertisement_learn_intrest))
            // Unit 0 is pixels, matching the pixel size read from the dimension resource.
            it.setTextSize(0, it.context.resources.getDimensionPixelSize(R.dimen.exo2_ad_overlay_advertisement_more_text_size).toFloat())
        }
    }
}
