/*
 * Checks the scroll-driven paging of RecyclerViewPagingHandler against a laid-out RecyclerView.
 * The handler is either called directly as a scroll listener with a chosen delta, or registered on
 * the list, which is then scrolled. A view model counts each page request in onLoadNext. The
 * lifecycle owner throws if its lifecycle is read, so any read of it on these scroll paths would
 * fail the test.
 */
package cz.obrirel.common

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.viewmodel.IPagingViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Paged lists: scrolling forward near the end of a list asks its view model for the next page; scrolling back does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonPagingTest {

    /** A 1000 px list of three items of the given height. */
    private fun list(itemHeight: Int) = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        // measure(0, 0) with unspecified specs, then a layout of 100 by 1000 px, lays out the
        // children so the layout manager can tell which items are visible. With 10 px items all
        // three fit; with 1500 px items only the first one, in part, does.
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(p: android.view.ViewGroup, t: Int) =
                object : RecyclerView.ViewHolder(FrameLayout(p.context).apply { minimumHeight = itemHeight }) {}
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) {}
            override fun getItemCount() = 3
        }
        measure(0, 0); layout(0, 0, 100, 1000)
    }

    @Test
    fun scrollingNearTheEndAsksForTheNextPageOnlyForwards() {
        var pages = 0
        val vm = object : IPagingViewModel { override fun onLoadNext() { pages++ } }
        val owner = object : LifecycleOwner { override val lifecycle: Lifecycle get() = throw UnsupportedOperationException() }
        val handler = RecyclerViewPagingHandler(owner, vm)
        val recycler = list(10)
        // A negative dy is an upward scroll. The count stays 0 even though the last item is on
        // screen, so a backward scroll never asks for a page.
        handler.onScrolled(recycler, 0, -5)
        assertEquals(0, pages)
        // The same position scrolled forward by 5 px asks exactly once, because all three 10 px
        // items, the last included, are visible.
        handler.onScrolled(recycler, 0, 5)
        assertEquals(1, pages)
    }

    @Test
    fun itemsTallerThanTheListAskForTheNextPageAtItsEnd() {
        var pages = 0
        val vm = object : IPagingViewModel { override fun onLoadNext() { pages++ } }
        val owner = object : LifecycleOwner { override val lifecycle: Lifecycle get() = throw UnsupportedOperationException() }
        val recycler = list(1500).apply { addOnScrollListener(RecyclerViewPagingHandler(owner, vm)) }
        // scrolled to the last item, which is taller than the list, so no item is completely visible
        recycler.scrollBy(0, 3000)
        // The content is 4500 px in a 1000 px list, so a 3000 px scroll stays in range and puts
        // the top of the third item at the top of the list. That one forward scroll gives exactly
        // one request.
        assertEquals(1, pages)
    }
}
