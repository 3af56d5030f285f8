/*
 * Hosts a two-page pager holding a bookmark list and a history list, each a RecyclerView backed by
 * the adapter of its own view model. onViewCreated wires the pager, both lists, left swipe on
 * history, and observers on the user LiveData, font settings and each list's data, while onResume
 * links the tabs and reloads the visible page. The logged-in user decides each page's state: with
 * a user, loadBookmarks/loadHistory and showPage fetch and show the list, and without one hidePage
 * hides it. updateEmptyState then picks the empty or login layout. Adapter observers scroll each
 * list back to the top when items arrive.
 */
package cz.obrirel.seznamzpravy.bookmark

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.ISelectableFragment
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.FragmentBookmarkBinding
import cz.obrirel.seznamzpravy.widget.TimelineItemDivider
import java.lang.ref.WeakReference
import java.util.ArrayList
import unnamed.BackNavigationListener

/**
 * Fragment with two lists: bookmarked articles and history
 *
 */
class BookmarkFragment : Fragment(), ISelectableFragment {

    /**
     * Each id is handed to its view-model factory together with the matching tab position.
     */
    companion object {
        //real data timeline ids
        const val BOOKMARK_ID = "bookmark"
        const val HISTORY_ID = "history"
        const val TEXT_DRAWABLE_DEFAULT_SIZE = 40
    }

    /**
     * Assigned in onViewCreated only inside the MainActivity branches; onResume, the tab
     * callbacks, the load methods and onDestroyView read them without a check, so they must be set
     * first.
     */
    lateinit var bookmarkVM: BookmarkTimelineViewmodel
    lateinit var historyVM: HistoryTimelineViewmodel

    /**
     * Cached from the binding in onViewCreated. hidePage and updateEmptyState use
     * viewPager.getChildAt(position), which assumes the pager's children sit in tab order,
     * bookmarks first and history second.
     */
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! here, including those
     * in the adapter observers, relies on that window.
     */
    private var binding: FragmentBookmarkBinding? = null

    //inflate view binding
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = FragmentBookmarkBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // The observers are unregistered before binding is cleared, because their callbacks
        // dereference binding!! and the adapters live on in the view models after this view is
        // gone.
        bookmarkVM.adapter.unregisterAdapterDataObserver(bookmarkObserver)
        historyVM.adapter.unregisterAdapterDataObserver(historyObserver)

        // Detaching the adapters drops the RecyclerViews' hold on them, so the destroyed views are
        // not kept reachable from adapters that the view models still hold.
        binding!!.bookmarkRecyclerLayout.bookmarkRecycler.adapter = null
        binding!!.historyRecyclerLayout.historyRecycler.adapter = null

        super.onDestroyView()
        binding = null
    }

    //layout creation complete, set up pager, tabs and both lists
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws if the fragment is detached, so everything below runs only with a
        // host activity.
        val context: FragmentActivity = requireActivity()

        viewPager = binding!!.viewPager
        tabLayout = binding!!.tabLayout

        // This adapter does not inflate pages; it returns the list layouts already inside the
        // pager, found by id.
        viewPager.adapter = BookmarkPagerAdapter(context)

        // Restyles the tab labels each time the font settings emit. Hosts other than MainActivity
        // are skipped, because styleTabLabels belongs to it.
        FontManager.getInstance(context).obsarvable.observe(viewLifecycleOwner) {
            if (context !is MainActivity) return@observe
            context.styleTabLabels(tabLayout, it, true)
        }

        activity?.let {
            (it as? MainActivity)?.let { activity ->
                bookmarkVM = ViewModelProvider(this, BookmarkViewmodelFactory(it.application, BOOKMARK_ID,
                        BookmarkPagerAdapter.BOOKMARK_TAB_POSITION)).
                        get(BookmarkTimelineViewmodel::class.java)

                // The bookmark view model is scoped to this fragment, while the history one below
                // is scoped to the activity. Each one gets only a weak reference to the view
                // lifecycle owner.
                bookmarkVM.lifecycleOwner = WeakReference(viewLifecycleOwner)

                binding!!.bookmarkRecyclerLayout.bookmarkRecycler.setAdapter(bookmarkVM.adapter)
                binding!!.bookmarkRecyclerLayout.bookmarkRecycler.setLayoutManager(LinearLayoutManager(activity))

                val bookmarkItemDecorator = TimelineItemDivider(
                        ResourcesCompat.getDrawable(resources, R.drawable.timeline_divider, null))

                binding!!.bookmarkRecyclerLayout.bookmarkRecycler.removeItemDecoration(bookmarkItemDecorator)
                binding!!.bookmarkRecyclerLayout.bookmarkRecycler.addItemDecoration(bookmarkItemDecorator)

                // Registered after the adapter is attached; onDestroyView unregisters it, so each
                // view creation adds exactly one registration.
                bookmarkVM.adapter.registerAdapterDataObserver(bookmarkObserver)

                // A non-null user shows the bookmark page, fetching only if the list is empty, and
                // null hides it. LiveData delivers the current value once the view lifecycle
                // reaches started.
                SznUserProvider.getInstance(it).userLD.observe(viewLifecycleOwner) { user ->
                    if (user != null) {
                        showPage(BookmarkPagerAdapter.BOOKMARK_TAB_POSITION)
                    } else {
                        hidePage(BookmarkPagerAdapter.BOOKMARK_TAB_POSITION)
                    }
                }

                //then observed user data are fetched
                loadBookmarks()
            }

            //history stuff

            (it as? MainActivity)?.let { activity ->
                historyVM = ViewModelProvider(it, HistoryViewmodelFactory(it.application, HISTORY_ID,
                        BookmarkPagerAdapter.HISTORY_TAB_POSITION)).
                        get(HistoryTimelineViewmodel::class.java)

                historyVM.lifecycleOwner = WeakReference(viewLifecycleOwner)

                binding!!.historyRecyclerLayout.historyRecycler.setAdapter(historyVM.adapter)
                binding!!.historyRecyclerLayout.historyRecycler.setLayoutManager(LinearLayoutManager(it))

                // Unlike the bookmark divider, the history divider is built with showLast and
                // skipFirst set.
                val historyItemDecorator = TimelineItemDivider(
                    ResourcesCompat.getDrawable(resources, R.drawable.timeline_divider, null),
                    showLast = true, skipFirst = true)

                binding!!.historyRecyclerLayout.historyRecycler.removeItemDecoration(historyItemDecorator)
                binding!!.historyRecyclerLayout.historyRecycler.addItemDecoration(historyItemDecorator)

                binding!!.historyRecyclerLayout.historyRecycler.setItemAnimator(null)

                historyVM.adapter.registerAdapterDataObserver(historyObserver)

                SznUserProvider.getInstance(it).userLD.observe(viewLifecycleOwner) { user ->
                    if (user != null) {
                        showPage(BookmarkPagerAdapter.HISTORY_TAB_POSITION)
                    } else {
                        hidePage(BookmarkPagerAdapter.HISTORY_TAB_POSITION)
                    }
                }

                //history items can be swiped to the left
                val itemTouchHelperCallback = RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT,)
                val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
                // Only the history list gets swipe handling; the bookmark list has no
                // ItemTouchHelper.
                itemTouchHelper.attachToRecyclerView(binding!!.historyRecyclerLayout.historyRecycler)

                //then observed user data are fetched
                loadHistory()
            }

            //empty state follows the data of both lists
            bookmarkVM.dataLiveData.observe(viewLifecycleOwner) {
                // Each data emission re-evaluates that page's empty layouts; updateEmptyState
                // leaves them untouched while the view model's lock is set.
                updateEmptyState(BookmarkPagerAdapter.BOOKMARK_TAB_POSITION)
            }

            historyVM.dataLiveData.observe(viewLifecycleOwner) {
                updateEmptyState(BookmarkPagerAdapter.HISTORY_TAB_POSITION)
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moves the pager to the tapped tab; the when below then refreshes that page's
                // list on every selection, while reselecting does nothing because onTabReselected
                // is empty.
                viewPager.currentItem = tab.position

                // This is done so selected tab has correct text style
                val tv = ArrayList<View>()
                // Collects the views inside the tab whose text matches the tab title; only the
                // TextViews among them get the selected appearance.
                tab.view.findViewsWithText(tv, tab.text, TextView.FIND_VIEWS_WITH_TEXT)

                for (view in tv) {
                    (view as? TextView)?.let {
                        TextViewCompat.setTextAppearance(it, R.style.TabTextAppearanceSelected)
                    }
                }

                when (tab.position) {
                    BookmarkPagerAdapter.BOOKMARK_TAB_POSITION -> {
                        loadBookmarks()
                    }
                    BookmarkPagerAdapter.HISTORY_TAB_POSITION -> {
                        loadHistory()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // This is done so unselected tabs do not have a text style
                val tv = ArrayList<View>()
                tab.view.findViewsWithText(tv, tab.text, TextView.FIND_VIEWS_WITH_TEXT)

                for (view in tv) {
                    (view as? TextView)?.let {
                        TextViewCompat.setTextAppearance(it, R.style.TabTextAppearance)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * When items are inserted into the bookmark adapter, this smooth-scrolls the list to position
     * 0 so the top entries come into view. calculateSpeedPerPixel returns milliseconds per pixel
     * as thresholdSpeed / densityDpi; at 480 dpi, 125f gives about 0.26 ms/px and 15f about 0.03
     * ms/px.
     */
    private val bookmarkObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            val layoutManager = binding!!.bookmarkRecyclerLayout.bookmarkRecycler.layoutManager
            (layoutManager as? LinearLayoutManager)?.let {
                // The slow 125f is used only when item 4 is fully on screen, so first completely
                // visible <= 4 <= last completely visible. With items 0–6 visible the result is
                // 125f, and with items 10–15 it is 15f. When no item is completely visible, both
                // calls return -1, 4 <= -1 fails, and 15f is used.
                val thresholdSpeed =
                        if (4 >= it.findFirstCompletelyVisibleItemPosition() &&
                                4 <= it.findLastCompletelyVisibleItemPosition()) {
                            125f
                        } else {
                            15f
                        }

                it.startSmoothScroll(object : LinearSmoothScroller(context) {

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        return thresholdSpeed / displayMetrics.densityDpi
                    }

                    override fun getVerticalSnapPreference(): Int {
                        // SNAP_TO_ANY scrolls only as far as needed to bring position 0 fully on
                        // screen, without pinning it to a particular edge.
                        return SNAP_TO_ANY
                    }
                }.apply { targetPosition = 0 })
            }
        }
    }

    /**
     * Same top-scroll and speed choice as bookmarkObserver, but history also reacts to moved
     * items.
     */
    private val historyObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)

            val layoutManager = binding!!.historyRecyclerLayout.historyRecycler.layoutManager
            (layoutManager as? LinearLayoutManager)?.let {
                val thresholdSpeed =
                        if (4 >= it.findFirstCompletelyVisibleItemPosition() &&
                                4 <= it.findLastCompletelyVisibleItemPosition()) {
                            125f
                        } else {
                            15f
                        }

                it.startSmoothScroll(object : LinearSmoothScroller(context) {

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        return thresholdSpeed / displayMetrics.densityDpi
                    }

                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_ANY
                    }
                }.apply { targetPosition = 0 })
            }
        }

        // A move of history entries triggers the same scroll to position 0, using the same
        // 125f/15f choice based on whether item 4 is fully visible.
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)

            val layoutManager = binding!!.historyRecyclerLayout.historyRecycler.layoutManager
            (layoutManager as? LinearLayoutManager)?.let {
                val thresholdSpeed =
                        if (4 >= it.findFirstCompletelyVisibleItemPosition() &&
                                4 <= it.findLastCompletelyVisibleItemPosition()) {
                            125f
                        } else {
                            15f
                        }

                it.startSmoothScroll(object : LinearSmoothScroller(context) {

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        return thresholdSpeed / displayMetrics.densityDpi
                    }

                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_ANY
                    }
                }.apply { targetPosition = 0 })
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Rebuilds the tabs from the adapter's page titles and links them to the pager on every
        // resume, before the currently shown page is reloaded.
        tabLayout.setupWithViewPager(viewPager)

        when (viewPager.currentItem) {
            BookmarkPagerAdapter.BOOKMARK_TAB_POSITION -> {
                loadBookmarks()
            }
            BookmarkPagerAdapter.HISTORY_TAB_POSITION -> {
                loadHistory()
            }
        }
    }

    /**
     * Unlike showPage, this fetches whenever a user is logged in, even if the list already holds
     * items. It reads the user LiveData's current value rather than waiting for an emission; with
     * no user it hides the page.
     */
    fun loadBookmarks() {
        if (SznUserProvider.getInstance(requireContext()).userLD.value != null) {
            bookmarkVM.fetch(null, BookmarkPagerAdapter.BOOKMARK_TAB_POSITION)
        } else {
            hidePage(BookmarkPagerAdapter.BOOKMARK_TAB_POSITION)
        }
    }

    /**
     * Same rule as loadBookmarks, applied to the history page and view model.
     */
    fun loadHistory() {
        if (SznUserProvider.getInstance(requireContext()).userLD.value != null) {
            historyVM.fetch(null, BookmarkPagerAdapter.HISTORY_TAB_POSITION)
        } else {
            hidePage(BookmarkPagerAdapter.HISTORY_TAB_POSITION)
        }
    }

    /**
     * Show page after user logged in and silently fetch
     * 
     * @param tabPosition int tab position
     */
    fun showPage(tabPosition: Int) {
        when (tabPosition) {
            BookmarkPagerAdapter.BOOKMARK_TAB_POSITION -> {
                // True when the list is null or empty, so a page that already shows data is not
                // fetched again. For example, three bookmarks already loaded means no fetch; the
                // list is only made visible.
                val isNewTimelineLoaded = bookmarkVM.dataLiveData.value.isNullOrEmpty()

                if (isNewTimelineLoaded) {
                    bookmarkVM.fetch(null, BookmarkPagerAdapter.BOOKMARK_TAB_POSITION)
                }
                binding!!.bookmarkRecyclerLayout.bookmarkRecycler.visibility = View.VISIBLE
            }
            BookmarkPagerAdapter.HISTORY_TAB_POSITION -> {
                val isNewTimelineLoaded = historyVM.dataLiveData.value.isNullOrEmpty()
                if (isNewTimelineLoaded) {
                    historyVM.fetch(null, BookmarkPagerAdapter.HISTORY_TAB_POSITION)
                }

                binding!!.historyRecyclerLayout.historyRecycler.visibility = View.VISIBLE
            }
        }
        // Runs for any tabPosition, so the empty layouts follow the visibility just set.
        updateEmptyState(tabPosition)
    }

    /**
     * called when no user is logged in
     */
    fun hidePage(tabPosition: Int) {
        when (tabPosition) {
            // 0 and 1 equal BOOKMARK_TAB_POSITION and HISTORY_TAB_POSITION. Any other value
            // changes no list but still updates the empty state.
            0 -> { binding!!.bookmarkRecyclerLayout.bookmarkRecycler.visibility = View.GONE }
            1 -> { binding!!.historyRecyclerLayout.historyRecycler.visibility = View.GONE }
        }
        updateEmptyState(tabPosition)

        // Pressing the login button in the empty state starts the login.
        viewPager.getChildAt(tabPosition)?.findViewById<ViewGroup>(R.id.emptyLoginLayout)?.findViewById<View>(R.id.login_button)?.setOnClickListener(BackNavigationListener(this, 17))
    }

    /**
     * Shows at most one of the two empty layouts on the page at tabPosition. emptyLayout appears
     * when the list is empty and a user is logged in, and emptyLoginLayout when it is empty and
     * nobody is. A non-empty list hides both, and an unknown position yields a null timeline,
     * which counts as empty.
     */
    fun updateEmptyState(tabPosition: Int) {
        val timeline: List<Any?>? = when (tabPosition) {
            BookmarkPagerAdapter.BOOKMARK_TAB_POSITION -> {
                // While the view model is locked the method returns early, leaving both layouts as
                // they were.
                if (bookmarkVM.lock) {
                    return //wait for unlocked state (data loading is finished)
                }
                // A null value stays null here; null and empty are treated alike by isNullOrEmpty
                // below.
                bookmarkVM.dataLiveData.value?.orEmpty()
            }
            BookmarkPagerAdapter.HISTORY_TAB_POSITION -> {
                if (historyVM.lock) {
                    return //wait for unlocked state (data loading is finished)
                }
                historyVM.dataLiveData.value?.orEmpty()
            }
            else                -> null
        }

        val userProfile = SznUserProvider.getInstance(requireContext()).userLD.value

        // Example: history tab, empty list, user signed in gives emptyLayout shown and
        // emptyLoginLayout hidden; with no user it is the reverse.
        viewPager.getChildAt(tabPosition)?.findViewById<ViewGroup>(R.id.emptyLayout)?.setVisible(timeline.isNullOrEmpty() && userProfile != null)
        viewPager.getChildAt(tabPosition)?.findViewById<ViewGroup>(R.id.emptyLoginLayout)?.setVisible(timeline.isNullOrEmpty() && userProfile == null)
    }
}
