/*
 * Serves two fixed pages, position 0 for bookmarks and 1 for history, by looking up layouts
 * already placed in the pager by id instead of creating views. The titles are read once from
 * string resources when the adapter is constructed.
 */
package cz.obrirel.seznamzpravy.bookmark

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cz.obrirel.seznamzpravy.R

class BookmarkPagerAdapter(context: Context) : PagerAdapter() {

	companion object {
		const val BOOKMARK_TAB_POSITION = 0
		const val HISTORY_TAB_POSITION = 1
	}

	private val titles = listOf(
			context.getString(R.string.bookmarked),
			context.getString(R.string.history),
	)

	override fun getCount() = 2

	/**
	 * Valid only for positions 0 and 1; any other index throws from the list lookup.
	 */
	override fun getPageTitle(position: Int): CharSequence? = titles[position]

	override fun instantiateItem(collection: ViewGroup, position: Int): Any =
			collection.findViewById<View>(
					when (position) {
						BOOKMARK_TAB_POSITION -> {
							R.id.bookmarkRecyclerLayout
						}
						HISTORY_TAB_POSITION  -> {
							R.id.historyRecyclerLayout
						}
						else                  -> {
							0
						}
					}
			)

	/**
	 * instantiateItem returns the page view itself, so a view matches its key only when it is that
	 * same view.
	 */
	override fun isViewFromObject(view: View, obj: Any): Boolean = (view == obj)
}
