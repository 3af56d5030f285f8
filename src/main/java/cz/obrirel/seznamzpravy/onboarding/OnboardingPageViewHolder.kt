/*
 * Fills one onboarding page from its position alone, choosing the title and subtitle strings. The
 * dark mode page also recolors both texts. The layout's original text colors are captured once at
 * construction and reapplied at the start of every bind, so a recycled holder that last showed the
 * dark mode page gets its normal colors back.
 */
package cz.obrirel.seznamzpravy.onboarding

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.DARKMODE_PAGE_POSITION
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.LOGIN_PAGE_POSITION
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.PODCAST_PAGE_POSITION
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.START_PAGE_POSITION
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.TTS_PAGE_POSITION

class OnboardingPageViewHolder(view: View) : BaseViewHolder<Any?>(view) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    /**
     * Captured before any bind, so these are the colors set in the inflated layout.
     */
    private val defaultTitleColors = titleView.textColors
    private val defaultSubtitleColors = subtitleView.textColors

    /**
     * A position outside 0–4 matches no branch; it keeps the previous text but gets the default
     * colors.
     */
    fun bind(position: Int) {
        val res = itemView.resources
        titleView.setTextColor(defaultTitleColors)
        subtitleView.setTextColor(defaultSubtitleColors)
        when (position) {
            START_PAGE_POSITION -> {
                titleView.text = res.getString(R.string.onboarding_scene_title_1)
                subtitleView.text = res.getString(R.string.onboarding_scene_subtitle_1)
            }
            TTS_PAGE_POSITION -> {
                titleView.text = res.getString(R.string.onboarding_scene_title_2)
                subtitleView.text = res.getString(R.string.onboarding_scene_subtitle_2)
            }
            PODCAST_PAGE_POSITION -> {
                titleView.text = res.getString(R.string.onboarding_scene_title_3)
                subtitleView.text = res.getString(R.string.onboarding_scene_subtitle_3)
            }
            DARKMODE_PAGE_POSITION -> {
                titleView.text = res.getString(R.string.onboarding_scene_title_4)
                subtitleView.text = res.getString(R.string.onboarding_scene_subtitle_4)
                // Only the dark mode page sets text colors. The adapter returns one view type, so
                // the layout's default colors are restored at the start of every bind.
                titleView.setTextColor(ResourcesCompat.getColor(res, R.color.onboarding_dark_title, null))
                subtitleView.setTextColor(ResourcesCompat.getColor(res, R.color.onboarding_dark_subtitle, null))
            }
            LOGIN_PAGE_POSITION -> {
                titleView.text = res.getString(R.string.onboarding_scene_title_5)
                subtitleView.text = res.getString(R.string.onboarding_scene_subtitle_5)
            }
        }
    }

    override fun bind(data: Any?) {
        // The data must be the page position as an Int; any other value, including null, makes the
        // cast throw.
        bind(data as Int)
    }

    /**
     * The same layout id that the adapter returns as its view type.
     */
    override fun getLayout(): Int {
        return R.layout.onboarding_page
    }

}
