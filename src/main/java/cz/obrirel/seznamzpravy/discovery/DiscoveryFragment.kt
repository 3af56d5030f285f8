/*
 * Shows a tabbed pager with three paged lists (a two-column grid of sections, a list of topics and
 * a list of authors) and routes error screens and search state for them. onAttach builds the
 * ErrorManager. onCreateView inflates the binding. onViewCreated then creates the SearchManager,
 * wires the tabs and pager, and runs the three init methods, which attach each list to its
 * viewmodel and fetch from offset zero. The viewmodels are scoped to the activity and outlive this
 * view, so onDestroyView detaches their adapters before the binding is dropped. Any vertical
 * scroll in a list, or leaving a tab, resets the search state.
 */
package cz.obrirel.seznamzpravy.discovery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.model.Author
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.ISelectableFragment
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.FragmentDiscoveryBinding
import cz.obrirel.seznamzpravy.discovery.authors.AuthorViewmodelFactory
import cz.obrirel.seznamzpravy.discovery.authors.AuthorsViewmodel
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.discovery.search.SearchManager
import cz.obrirel.seznamzpravy.discovery.sections.SectionItemDecoration
import cz.obrirel.seznamzpravy.discovery.sections.SectionViewmodel
import cz.obrirel.seznamzpravy.discovery.sections.SectionViewmodelFactory
import cz.obrirel.seznamzpravy.discovery.topics.TopicsViewmodel
import cz.obrirel.seznamzpravy.discovery.topics.TopicsViewmodelFactory
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory
import cz.obrirel.seznamzpravy.widget.TimelineItemDivider
import java.lang.ref.WeakReference

class DiscoveryFragment : Fragment(), IBasicErrorHandler, ISelectableFragment {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentDiscoveryBinding? = null

    val binding: FragmentDiscoveryBinding
        get() = _binding!!

    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var timelineItemDivider: TimelineItemDivider
    lateinit var sectionItemDecoration: SectionItemDecoration
    lateinit var sectionVM: SectionViewmodel
    lateinit var topicsVM: TopicsViewmodel
    lateinit var authorsVM: AuthorsViewmodel
    /**
     * One instance is shared by all three recyclers, so it must be assigned in onViewCreated
     * before the init methods add it.
     */
    private lateinit var hideSearchScrollListener: RecyclerView.OnScrollListener
    /**
     * Created in onViewCreated and nulled in onDestroyView, which is why every use goes through a
     * safe call.
     */
    var searchManager: SearchManager? = null


    // 23 is the position reserved for the search screen
    override val homeTab: Int get() = if (searchManager?.shown == true) 23 else viewPager.currentItem

    override val errors: ArrayList<IError> = ArrayList()

    /**
     * Assigned only in onAttach, and only when an activity is present; otherwise it stays
     * uninitialized and reading it throws.
     */
    override lateinit var errorManager: ErrorManager

    override var errorLifecycleOwner: LifecycleOwner? = null

    /**
     * The adapters belong to activity-scoped viewmodels, so the recyclers release them here, while
     * binding can still be read, before _binding is cleared.
     */
    override fun onDestroyView() {
        binding.apply {
            discoverySectionsLayout.sectionRecycler.adapter = null
            discoveryTopicsLayout.topicsRecycler.adapter = null
            discoveryAuthorsLayout.authorRecycler.adapter = null
        }
        searchManager = null
        super.onDestroyView()
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            errorManager = ErrorManager(it, this, ZpravyErrorFactory)
            init(lifecycle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDiscoveryBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The position is ignored: every dialog goes to one container that is looked up on the
     * activity.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup? {
        return activity?.findViewById(R.id.errorDialogContainer)
    }

    override fun getErrorScreenContainer(position: Int): ViewGroup? {
        // Position 23 is the reserved search position that homeTab reports while search is
        // shown, so errors raised there go to the search manager's container instead of a pager
        // page.
        if (position == 23) {
            return searchManager?.getErrorScreenContainer()
        }
        // Treats the pager's child index as the page position and returns null when no child
        // exists there.
        return viewPager.getChildAt(position)?.findViewById(R.id.errorScreenContainer)
    }

    /**
     * Only the current page's error scroll view is shown; the search manager is told as well, and
     * then the interface default runs.
     */
    override fun onErrorScreenShow() {
        viewPager.getChildAt(viewPager.currentItem)?.findViewById<ViewGroup>(R.id.errorScrollView)?.setVisible(true)
        searchManager?.onErrorScreenShow()
        super.onErrorScreenShow()
    }

    override fun onErrorScreenHide() {
        viewPager.getChildAt(viewPager.currentItem)?.findViewById<ViewGroup>(R.id.errorScrollView)?.setVisible(false)
        searchManager?.onErrorScreenHide()
        super.onErrorScreenHide()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
    }

    override fun onTabChange(position: Int) {
        super.onTabChange(position)
    }

    /**
     * Tabs are rebound to the pager on every resume, and the bookmark state of search results is
     * refreshed from the activity.
     */
    override fun onResume() {
        super.onResume()
        searchManager?.refreshBookmarkablesState(activity)
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Leaving this fragment closes any open search, just as leaving a tab does.
     */
    override fun onUnselected() {
        searchManager?.resetSearchState()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        searchManager = SearchManager(this)
        viewPager = binding.viewPager
        tabLayout = binding.tabLayout
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Moves the pager to the tab, swaps the tab's label style, and only then reports the
            // tab change.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
                val tabViews = arrayListOf<View>()
                // Collects views inside the tab whose text matches the tab's label; only those
                // that are TextViews get restyled.
                tab.view.findViewsWithText(tabViews, tab.text, View.FIND_VIEWS_WITH_TEXT)
                for (tabTextView in tabViews.filterIsInstance<TextView>()) {
                    TextViewCompat.setTextAppearance(tabTextView, R.style.TabTextAppearanceSelected)
                }
                onTabChange(tab.position)
            }

            // Any tab switch clears the search state before the old tab's label gets the
            // unselected style.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                searchManager?.resetSearchState()
                val tabViews = arrayListOf<View>()
                tab.view.findViewsWithText(tabViews, tab.text, View.FIND_VIEWS_WITH_TEXT)
                for (tabTextView in tabViews.filterIsInstance<TextView>()) {
                    TextViewCompat.setTextAppearance(tabTextView, R.style.TabTextAppearance)
                }
            }
        })

        // The offscreen limit uses the authors page position, which keeps the pages up to the
        // authors list alive alongside the current one.
        viewPager.adapter = DiscoveryPagerAdapter(activity)
        // the pages are fixed children of the pager: all of them stay set up and laid out
        viewPager.offscreenPageLimit = DiscoveryPagerAdapter.AUTHORS_RECYCLER_POSITION
        // A single divider instance is used by both the topics and the authors recyclers.
        timelineItemDivider = TimelineItemDivider(ResourcesCompat.getDrawable(resources,
                R.drawable.timeline_divider, null))
        hideSearchScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A non-zero dy means vertical movement in either direction, for example dy = -12
                // when scrolling up. Calls with dy = 0, such as those made after a layout pass,
                // leave search alone.
                if (dy != 0) {
                    searchManager?.resetSearchState()
                }
            }
        }
        // Runs last, because each init method adds hideSearchScrollListener and the later two use
        // timelineItemDivider.
        initSections()
        initTopics()
        initAuthors()
    }

    fun initSections() {
        // Returns early when detached, leaving sectionVM uninitialized.
        val activity = activity ?: return
        // Scoped to the activity, so a recreated view gets the same viewmodel with its old offset
        // and items.
        sectionVM = ViewModelProvider(
                activity,
                SectionViewmodelFactory(activity.application, activity as AppCompatActivity, false)
        ).get(SectionViewmodel::class.java)
        (sectionVM.request as? OffsetPagingRequest<WrapContent<ZpravySection>>)?.offset = 0
        // Clears the cached items so the fetch below starts from an empty list; nothing is cleared
        // when the value is null.
        sectionVM.items.value?.clear()
        val sectionRecycler = binding.discoverySectionsLayout.sectionRecycler
        sectionVM.lifecycleOwner = WeakReference(this)
        sectionRecycler.adapter = sectionVM.adapter
        // Two columns, so six sections fill three rows.
        sectionRecycler.layoutManager = GridLayoutManager(activity, 2)
        sectionItemDecoration = SectionItemDecoration()
        // Removing before adding keeps the same decoration from being applied twice to one
        // recycler.
        sectionRecycler.removeItemDecoration(sectionItemDecoration)
        sectionRecycler.addItemDecoration(sectionItemDecoration)
        // With no item animator, items added by paging appear without change animations.
        sectionRecycler.itemAnimator = null
        // The paging handler drives further fetches on this viewmodel as the list scrolls; the
        // shared listener hides search.
        sectionRecycler.addOnScrollListener(RecyclerViewPagingHandler(activity, sectionVM))
        sectionRecycler.addOnScrollListener(hideSearchScrollListener)
        // Loads the first page, with this fragment passed to the viewmodel's fetch.
        sectionVM.fetch(this, 0)
    }

    fun initTopics() {
        val activity = activity ?: return
        topicsVM = ViewModelProvider(
                activity,
                TopicsViewmodelFactory(activity.application, activity as AppCompatActivity, false)
        ).get(TopicsViewmodel::class.java)
        (topicsVM.request as? OffsetPagingRequest<WrapContent<ZpravySection>>)?.offset = 0
        topicsVM.items.value?.clear()
        val topicsRecycler = binding.discoveryTopicsLayout.topicsRecycler
        topicsVM.lifecycleOwner = WeakReference(this)
        topicsRecycler.adapter = topicsVM.adapter
        topicsRecycler.layoutManager = LinearLayoutManager(activity)
        // Removing first means a repeated initTopics on the same recycler keeps just one copy of
        // the shared divider.
        topicsRecycler.removeItemDecoration(timelineItemDivider)
        topicsRecycler.addItemDecoration(timelineItemDivider)
        topicsRecycler.itemAnimator = null
        topicsRecycler.addOnScrollListener(RecyclerViewPagingHandler(activity, topicsVM))
        topicsRecycler.addOnScrollListener(hideSearchScrollListener)
        // Same steps as for sections, but with a single-column list and the topics viewmodel.
        topicsVM.fetch(this, 1)
    }

    fun initAuthors() {
        val activity = activity ?: return
        authorsVM = ViewModelProvider(
                activity,
                AuthorViewmodelFactory(activity.application, activity as AppCompatActivity, false)
        ).get(AuthorsViewmodel::class.java)
        (authorsVM.request as? OffsetPagingRequest<WrapContent<Author>>)?.offset = 0
        authorsVM.items.value?.clear()
        authorsVM.lifecycleOwner = WeakReference(this)
        val authorRecycler = binding.discoveryAuthorsLayout.authorRecycler
        authorRecycler.adapter = authorsVM.adapter
        authorRecycler.layoutManager = LinearLayoutManager(activity)
        // The authors list uses the same divider instance as the topics list, removed first so it
        // is not added twice.
        authorRecycler.removeItemDecoration(timelineItemDivider)
        authorRecycler.addItemDecoration(timelineItemDivider)
        authorRecycler.itemAnimator = null
        authorRecycler.addOnScrollListener(RecyclerViewPagingHandler(activity, authorsVM))
        authorRecycler.addOnScrollListener(hideSearchScrollListener)
        // Loads the first page of authors after the recycler is fully wired.
        authorsVM.fetch(this, 2)
    }
}
