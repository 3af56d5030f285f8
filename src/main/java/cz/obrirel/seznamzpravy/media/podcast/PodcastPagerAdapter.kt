/*
 * Supplies the three podcast tabs to a ViewPager. Titles come from string resources in a fixed
 * order that matches the position constants. Each page is an existing child of the pager
 * container, found by id rather than inflated, and destroyItem leaves it in place.
 */
package cz.obrirel.seznamzpravy.media.podcast

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cz.obrirel.seznamzpravy.R

/**
 * Adapter for Podcasts' pager. This adapter defines the titles of the podcast subscreens as well
 * as methods for instantiating all the subscreens
 *
 */
class PodcastPagerAdapter(context : Context) : PagerAdapter() {

    /**
     * These positions follow the order of titles and of the ids chosen in instantiateItem.
     */
    companion object {
        const val PODCAST_ALL_POSITION = 0
        const val PODCAST_DOWNLOADED_POSITION = 1
        const val PODCAST_UNFINISHED_POSITION = 2
    }

    private val titles: List<String>

    init {
        titles = listOf(
                context.getString(R.string.podcast_all),
                context.getString(R.string.podcast_downloaded),
                context.getString(R.string.podcast_unfinished)
        )
    }

    override fun getCount() = titles.size

    /**
     * The object returned for a page is the view itself, so a view belongs to a page only when the
     * two are the same object.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Looks up the included layout for the tab already inside the container.
     */
    override fun instantiateItem(vg: ViewGroup, position: Int): Any {
        return vg.findViewById(when (position) {
            0 -> R.id.podcast_all_include
            1 -> R.id.podcast_downloaded_include
            2 -> R.id.podcast_unfinished_include
            else -> 0
        })
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}
