/*
 * Supplies the three discovery tab titles to a ViewPager and maps each page position to a view
 * already present in the container, found by id, rather than inflating new pages.
 */
package cz.obrirel.seznamzpravy.discovery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cz.obrirel.seznamzpravy.R

class DiscoveryPagerAdapter(context : Context): PagerAdapter() {

    private val titles = listOf(
        context.getString(R.string.sections),
        context.getString(R.string.series),
        context.getString(R.string.authors)
    )

    override fun getCount() = titles.size

    /**
     * The key returned by instantiateItem is the page view itself, so comparing the view with the
     * key is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    /**
     * Nothing is removed, so the page views stay in the container, where instantiateItem finds
     * them again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) { }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        // Page positions follow the order of the titles: sections, series, authors.
        val resId = when (position) {
            SECTIONS_RECYCLER_POSITION -> R.id.discovery_sections_layout
            TOPIC_RECYCLER_POSITION -> R.id.discovery_topics_layout
            AUTHORS_RECYCLER_POSITION -> R.id.discovery_authors_layout
            else -> 0
        }

        return collection.findViewById<View>(resId)
    }

    companion object {
        const val SECTIONS_RECYCLER_POSITION = 0
        const val TOPIC_RECYCLER_POSITION = 1
        const val AUTHORS_RECYCLER_POSITION = 2
    }
}
