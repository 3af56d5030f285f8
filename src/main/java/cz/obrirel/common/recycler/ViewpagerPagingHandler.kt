/*
 * Asks the paging view model for the next page whenever the selected ViewPager2 page is fewer than
 * eight pages from the adapter's end.
 */
package cz.obrirel.common.recycler

import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.common.viewmodel.IPagingViewModel

open class ViewpagerPagingHandler(pvm: IPagingViewModel, pgr: ViewPager2) : ViewPager2.OnPageChangeCallback(), IPagingHandler {
    private val pagingViewModel: IPagingViewModel = pvm
    private val viewPager: ViewPager2 = pgr

    override fun onNextPage() {
        pagingViewModel.onLoadNext()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val adapter = viewPager.adapter

        if (adapter != null) {
            val itemCount = adapter.itemCount

            // E.g. with 20 items, position 12 leaves 8 and does nothing, while position 13 leaves
            // 7 and loads; every later selection loads again.
            if (itemCount - position < 8) {
                onNextPage()
            }
        }
    }
}
