/*
 * Supplies five fixed onboarding pages to the ViewPager2. Every position uses the same layout,
 * whose resource id also serves as the view type, and binding passes only the position.
 */
package cz.obrirel.seznamzpravy.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R

class OnboardingPagerAdapter : RecyclerView.Adapter<OnboardingPageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingPageViewHolder {
        // viewType is a layout resource id here, so it is inflated directly.
        return OnboardingPageViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )
    }

    override fun onBindViewHolder(holder: OnboardingPageViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.onboarding_page
    }

    override fun getItemCount(): Int {
        // Matches the page positions 0–4 declared below.
        return 5
    }

    companion object {
        const val START_PAGE_POSITION = 0
        const val TTS_PAGE_POSITION = 1
        const val PODCAST_PAGE_POSITION = 2
        const val DARKMODE_PAGE_POSITION = 3
        const val LOGIN_PAGE_POSITION = 4
    }
}
