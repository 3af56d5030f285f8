/*
 * Hosts the podcast section as three pages in a ViewPager: all podcasts (position 0), downloaded
 * (1) and unfinished (2), each backed by an activity-scoped view model whose adapter feeds one
 * RecyclerView. onCreateView inflates the binding and wires pull-to-refresh. On a MainActivity
 * host, onViewCreated then sets up the tabs and the pager and runs initAll, initDownloaded and
 * initUnfinished, which need both the binding and viewLifecycleOwner. The downloaded and
 * unfinished lists share one actionMode for multi-selection, and each list's data and selection
 * LiveData drive its empty screen, the login prompt and the action mode title. A coroutine reloads
 * the all and unfinished lists whenever the signed-in user id changes.
 */
package cz.obrirel.seznamzpravy.media.podcast

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.FontManager
import cz.obrirel.cns.widget.UserAvatarImageLayout
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.error.IGraphQLErrorHandler
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.seznamzpravy.AppBaseActivity
import cz.obrirel.seznamzpravy.ISelectableFragment
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.databinding.FragmentPodcastBinding
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory
import cz.obrirel.seznamzpravy.media.podcast.all.PodcastAllViewmodel
import cz.obrirel.seznamzpravy.media.podcast.all.PodcastAllViewmodelFactory
import cz.obrirel.seznamzpravy.media.podcast.downloaded.PodcastDownloadedViewmodel
import cz.obrirel.seznamzpravy.media.podcast.downloaded.PodcastDownloadedViewmodelFactory
import cz.obrirel.seznamzpravy.media.podcast.unfinished.PodcastFragmentActionModeCallback
import cz.obrirel.seznamzpravy.media.podcast.unfinished.PodcastUnfinishedViewmodel
import cz.obrirel.seznamzpravy.media.podcast.unfinished.PodcastUnfinishedViewmodelFactory
import cz.obrirel.seznamzpravy.media.util.MediaActionModeCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Hlavní zobrazení záložky "Podcasty".
 */
class PodcastFragment : Fragment(), IGraphQLErrorHandler, ISelectableFragment,
    MediaActionModeCallback.IMediaActionModeListener {

    companion object {
        /**
         * Used as both width and height of the bounds of the download icon embedded in the
         * downloaded tab's empty-screen text.
         */
        const val TEXT_DRAWABLE_DEFAULT_SIZE = 40

        /**
         * Pomocný OnRefreshListener pro listener - aktualizuje list "neposlouchaných" podcastů.
         * @param podcastFragment instance [PodcastFragment]u, kde je list umístěný
         * @param swipeContainer instance [SwipeRefreshLayout]u v tomto fragmentu
         */
        private fun refreshUnfinishedPodcasts(podcastFragment: PodcastFragment,
                                              swipeContainer: SwipeRefreshLayout) {
            // Resets the view model before fetching, so the list is loaded again from its first
            // page. The spinner is hidden at once rather than after the fetch completes. The value
            // 2 is the unfinished tab's position, the same value used in initUnfinished and in the
            // reload on user change.
            podcastFragment.podcastUnfinishedVM.reset()
            swipeContainer.isRefreshing = false
            podcastFragment.podcastUnfinishedVM.fetch(podcastFragment, 2, false)
        }

        /**
         * Same steps as refreshUnfinishedPodcasts, but for the all-podcasts list, which is fetched
         * with position 0.
         */
        private fun refreshAllPodcasts(podcastFragment: PodcastFragment,
                                         swipeContainer: SwipeRefreshLayout) {
            podcastFragment.podcastAllVM.reset()
            swipeContainer.isRefreshing = false
            podcastFragment.podcastAllVM.fetch(podcastFragment, 0, false)
        }

        /**
         * Metoda volaná OnClickListenerem pod tlačítkem "Přihlásit se".
         * @param userProvider instance [SznUserProvider]u
         * @param userActivity instance [ZpravyUserActivity]
         * @param podcastFragment instance [PodcastFragment]u, kde je list umístěný
         * @param v view, které popisuje onClick metoda OnClickListeneru
         */
        fun onLoginClick(userProvider: SznUserProvider,
                                userActivity: ZpravyUserActivity,
                                podcastFragment: PodcastFragment,
                                v: View) {
            // If the user is already signed in, the method returns, so a later tap does not start
            // a second login. Otherwise the auth scope is read from the fragment's resources and
            // the theme mode from the clicked view's context.
            if (userProvider.isLoggedIn){
                return
            }

            val authScope = podcastFragment.getString(R.string.auth_scope)
            userProvider.login(
                userActivity,
                authScope,
                CnsUtil.getAuthThemeMode(v.context),
                "podcast"
            )
        }
    }

    /**
     * Binding záložky.
     */
    private var _binding: FragmentPodcastBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. Every observer and listener that
     * touches it must therefore fire only between those two calls.
     */
    private val binding get() = _binding!!

    /**
     * TabLayout tohoto fragmentu.
     */
    lateinit var tabLayout: TabLayout

    /**
     * ViewPager v tomto fragmentu.
     */
    lateinit var viewPager: ViewPager

    /**
     * Instance [PodcastAllViewmodel]u.
     */
    val podcastAllVM by lazy {
        // This needs an attached activity and an existing view, because viewLifecycleOwner throws
        // otherwise. Scoping to requireActivity() keeps a single instance across view recreation,
        // and the provider uses the factory only when no instance exists yet. A later view's
        // lifecycle owner given to the factory is therefore ignored, which is why initAll sets
        // lifecycleOwner on every view creation. The lazy delegate caches the instance for the
        // lifetime of this fragment object.
        val factory = PodcastAllViewmodelFactory(
            requireActivity().application,
            viewLifecycleOwner
        )
        ViewModelProvider(requireActivity(), factory)[PodcastAllViewmodel::class.java]
    }

    /**
     * Instance [PodcastDownloadedViewmodel]u.
     */
    private val podcastDownloadedVM by lazy {
        // Same scoping and factory rule as podcastAllVM. initDownloaded refreshes its
        // lifecycleOwner each time.
        val factory = PodcastDownloadedViewmodelFactory(
            requireActivity().application,
            viewLifecycleOwner
        )
        ViewModelProvider(requireActivity(), factory)[PodcastDownloadedViewmodel::class.java]
    }

    /**
     * Instance [PodcastUnfinishedViewmodel]u.
     */
    val podcastUnfinishedVM by lazy {
        // Same scoping and factory rule as podcastAllVM. initUnfinished refreshes its
        // lifecycleOwner each time.
        val factory = PodcastUnfinishedViewmodelFactory(
            requireActivity().application,
            viewLifecycleOwner
        )
        ViewModelProvider(requireActivity(), factory)[PodcastUnfinishedViewmodel::class.java]
    }

    /**
     * Instance actionModu, zobrazovaného ve chvíli vybírání více položek ze seznamu.
     */
    var actionMode: ActionMode? = null

    /**
     * [RecyclerView.AdapterDataObserver] implementující logiku pro automatické scrollování při
     * přidání nové položky (podcastu) v downloaded listu.
     * Automatické scrollování se odvíjí jen v případě, že je list scrollnutý úplně nahoře,
     * a k vložení položky došlo na první pozici.
     */
    private val downloadedAdapterObserver = object: RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)

            (binding.podcastDownloadedInclude.podcastDownloadedRecycler.layoutManager as? LinearLayoutManager)
                ?.also {
                    // Inserts that do not start at the head of the list leave the scroll position
                    // untouched.
                    if (positionStart != 0) {
                        return
                    }

                    // The list jumps to position 0 only while its first item is fully visible, so
                    // the new item shows up instead of being added above the viewport. A user who
                    // has scrolled down is not moved.
                    if (it.findFirstCompletelyVisibleItemPosition() == 0) {
                        it.scrollToPosition(0)
                    }
                }
        }
    }

    /**
     * Inicializuje seznam všech podcastů a spustí jeho načítání.
     */
    private fun initAll() {
        // Returns when the fragment is not attached, because requireActivity below would throw.
        activity ?: return

        // lifecycleOwner is reassigned because the view model outlives the view. reset clears
        // earlier pages before the first fetch.
        this.podcastAllVM.apply {
            lifecycleOwner = WeakReference(viewLifecycleOwner)
            reset()
        }

        this.binding.podcastAllInclude.podcastAllRecycler.apply {
            adapter = podcastAllVM.podcastAllAdapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireActivity())
            // With no item animator, changes to the adapter appear without animation.
            itemAnimator = null

            this.addOnScrollListener(
                RecyclerViewPagingHandler(
                    requireActivity(),
                    this@PodcastFragment.podcastAllVM
                )
            )
        }

        // Loads the first page for position 0. Further pages depend on the scroll listener added
        // above, which holds the same view model instance.
        this.podcastAllVM.fetch(this, 0, false)
    }

    /**
     * Inicializuje seznam stažených podcastů, jeho prázdnou obrazovku a výběr položek.
     */
    private fun initDownloaded() {
        // startSupportActionMode needs an AppBaseActivity. On any other host this whole setup is
        // skipped and the downloaded list gets no adapter.
        val act = (activity as? AppBaseActivity) ?: return

        this.podcastDownloadedVM.apply {
            lifecycleOwner = WeakReference(viewLifecycleOwner)
            // Unlike the other two lists, nothing is reset or fetched here. The list is filled
            // through startObserver and the data LiveData.
            startObserver()
        }

        this.binding.podcastDownloadedInclude.podcastDownloadedRecycler.apply {
            adapter = podcastDownloadedVM.podcastDownloadedAdapter
            layoutManager = LinearLayoutManager(act)
        }

        // The adapter lives in the activity-scoped view model and outlives the view, so this
        // registration is paired with unregistration in onDestroyView. Registering the same
        // observer twice throws an IllegalStateException.
        podcastDownloadedVM.podcastDownloadedAdapter.registerAdapterDataObserver(
            downloadedAdapterObserver
        )

        // The empty text is rebuilt every time the font observable emits. An ImageSpan over the
        // range [length - 1, length) replaces the string's last character with the tinted icon;
        // for a 20-character string the span covers index 19 to 20. mutate() keeps the tint from
        // affecting other users of the same drawable. If the drawable is null, the text is not set
        // at all.
        FontManager.getInstance(act).obsarvable.observe(viewLifecycleOwner) {
            val emptyTitle = act.getString(R.string.empty_podcast_downloaded_p1)
            val partialSpannableTitleBuilder = SpannableStringBuilder(emptyTitle)
            ContextCompat.getDrawable(act, R.drawable.ic_download_white)?.also {
                with(it) {
                    mutate()
                    setTint(ContextCompat.getColor(act, R.color.accent))
                    setBounds(0, 0, TEXT_DRAWABLE_DEFAULT_SIZE, TEXT_DRAWABLE_DEFAULT_SIZE)
                    partialSpannableTitleBuilder.setSpan(
                        ImageSpan(this),
                        emptyTitle.length - 1,
                        emptyTitle.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                binding.podcastDownloadedInclude.emptyLayout.emptyPodcastDownload.setText(
                    partialSpannableTitleBuilder
                )
            }
        }

        // Any change to the downloaded data re-evaluates the empty screen of tab 1.
        this.podcastDownloadedVM.data.observe(viewLifecycleOwner) {
            this.maybeShowEmptyScreen(1)
        }

        // selectionMode follows whether the selection is non-empty. An action mode starts only
        // when none is active and the mode has just flipped. Going from 0 to 1 selected item
        // starts it; going from 1 to 2 only updates the title. An empty selection finishes the
        // shared action mode.
        this.podcastDownloadedVM.selection.observe(viewLifecycleOwner) {
            val wasSelectionMode = podcastDownloadedVM.selectionMode
            // This throws if the selection LiveData holds null.
            val alreadyHadSelection = it!!.isNotEmpty()
            podcastDownloadedVM.selectionMode = alreadyHadSelection

            if (actionMode == null && wasSelectionMode != alreadyHadSelection) {
                actionMode = act.startSupportActionMode(
                    PodcastFragmentActionModeCallback(act, this, podcastDownloadedVM)
                )
            }

            if (it.isEmpty()) {
                actionMode?.finish()
            } else {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument.
                actionMode?.title = act.resources.getQuantityString(
                    R.plurals.selection_count,
                    it.size,
                    it.size
                )
            }
        }
    }

    /**
     * Pomocná metoda volaná v onViewCreated k naslouchání, zda přijdou nějaké nové podcasty pro
     * kategorii "neposlouchané".
     */
    private fun initUnfinished() {
        val act = (activity as? AppBaseActivity) ?: return

        this.podcastUnfinishedVM.apply {
            lifecycleOwner = WeakReference(viewLifecycleOwner)
            reset()
        }

        this.binding.podcastUnfinishedInclude.podcastUnfinishedRecycler.apply {
            adapter = podcastUnfinishedVM.podcastUnfinishedAdapter
            layoutManager = LinearLayoutManager(act)

            this.addOnScrollListener(
                RecyclerViewPagingHandler(
                    act,
                    this@PodcastFragment.podcastUnfinishedVM
                )
            )
        }

        this.podcastUnfinishedVM.selection.observe(viewLifecycleOwner) {
            // Same selection rule as the downloaded list. This observer is bound to the view
            // lifecycle.
            val wasSelectionMode = podcastUnfinishedVM.selectionMode
            val alreadyHadSelection = it!!.isNotEmpty()
            podcastUnfinishedVM.selectionMode = alreadyHadSelection

            // Both lists write to the same actionMode field. While one list's action mode is open,
            // selecting in the other list starts no second one and only updates or finishes the
            // open one.
            if (actionMode == null && wasSelectionMode != alreadyHadSelection) {
                actionMode = act.startSupportActionMode(
                    PodcastFragmentActionModeCallback(act, this, podcastUnfinishedVM)
                )
            }

            if (it.isEmpty()) {
                actionMode?.finish()
            } else {
                actionMode?.title = act.resources.getQuantityString(
                    R.plurals.selection_count,
                    it.size,
                    it.size
                )
            }
        }

        // Any change to the unfinished data re-evaluates the empty and login screens of tab 2.
        this.podcastUnfinishedVM.data.observe(viewLifecycleOwner) {
            this.maybeShowEmptyScreen(2)
        }

        // Loads the first page for position 2 after reset has cleared the list above.
        this.podcastUnfinishedVM.fetch(this, 2, false)
    }

    /**
     * Zobrazí prázdnou obrazovku záložky, pokud je její seznam prázdný. U záložky neposlouchaných
     * podcastů se navíc podle přihlášení uživatele a dostupnosti sítě zobrazuje výzva
     * k přihlášení.
     * @param position int vyjadřující, ze které záložky máme empty screen providat
     */
    private fun maybeShowEmptyScreen(position: Int) {
        // The page view is looked up by pager child index equal to the given position. If no such
        // child exists, both layouts are null and nothing is shown or hidden.
        val tabView = this.viewPager.getChildAt(position)

        val emptyLayout: ViewGroup? = tabView?.findViewById(R.id.emptyLayout)
        val emptyLoginLayout: ViewGroup? = tabView?.findViewById(R.id.emptyLoginLayout)

        // Position 0 (all podcasts) has no empty screen and returns here. A null value, meaning no
        // data yet, counts as empty below.
        val list: List<*>? = when (position) {
            1 -> podcastDownloadedVM.data.value
            2 -> podcastUnfinishedVM.data.value
            else -> return
        }

        when (position) {
            1 -> emptyLayout?.visible = list.isNullOrEmpty()

            2 -> {
                val act = activity as? ZpravyUserActivity ?: return
                val userProvider = SznUserProvider.getInstance(act)

                val hasInternet = CommonUtil.isNetworkAvailable(act)
                val isLoggedIn = userProvider.userLD.value != null

                // If the user is logged in, online and the view model is unlocked, an empty list
                // shows emptyLayout. If the user is logged out but online and unlocked, the login
                // prompt shows and emptyLayout stays hidden whatever the list holds. When offline,
                // or while lock is true, both are hidden.
                emptyLayout?.visible = list.isNullOrEmpty() && isLoggedIn && hasInternet &&
                        !podcastUnfinishedVM.lock

                emptyLoginLayout?.visible = !isLoggedIn && hasInternet && !podcastUnfinishedVM.lock

                // The listener is set each time the prompt is shown. setOnClickListener replaces
                // the previous listener, so taps do not stack.
                if (emptyLoginLayout?.visible == true) {
                    emptyLoginLayout.findViewById<Button>(R.id.login_button)?.setOnClickListener { view ->
                        onLoginClick(userProvider, act, this, view)
                    }
                }
            }
        }
    }

    /**
     * Metoda volaná po přepnutí záložky - zobrazí případnou prázdnou obrazovku nové záložky
     * a ukončí rozpracovaný actionMode.
     * @param position celé číslo, vyjadřující pozici nově zvoleného tabu (záložky).
     */
    private fun onTabChanged(position: Int) {
        this.maybeShowEmptyScreen(position)

        // Switching tabs always ends multi-selection, whichever list started it.
        actionMode?.finish()
    }

    /**
     * The dialog container is looked up in the activity and ignores position. The screen container
     * is looked up inside the page at child index position.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup? {
        return activity?.findViewById(R.id.errorDialogContainer)
    }

    override fun getErrorScreenContainer(position: Int): ViewGroup? {
        return viewPager.getChildAt(position).findViewById(R.id.errorScreenContainer)
    }

    /**
     * Always 1, the same index this fragment uses for the downloaded tab.
     */
    override val homeTab: Int
        get() = 1

    /**
     * Ukončení výběru více podcastů - zruší výběr v obou seznamech a znovu zobrazí prvky
     * toolbaru.
     */
    override fun onActionModeFinish() {
        // Both lists are cleared because the shared actionMode may have been opened by either of
        // them. clear() changes the list in place without setting a new value, so the selection
        // observers are not notified by this call.
        podcastUnfinishedVM.selectionMode = false
        podcastUnfinishedVM.selection.value?.clear()

        podcastDownloadedVM.selectionMode = false
        podcastDownloadedVM.selection.value?.clear()

        this.tabTitleView?.visible = true
        this.buttonPlaylistView?.visible = true
        this.settingsView?.visible = true

        // Re-enables the swipe that onActionModeStart disabled. The all-podcasts swipe is changed
        // by neither method.
        binding.podcastUnfinishedInclude.podcastUnfinishedSwipe.isEnabled = true
    }

    /**
     * Při zahájení výběru více podcastů skryje prvky toolbaru a zakáže obnovení seznamu
     * neposlouchaných podcastů.
     */
    override fun onActionModeStart() {
        this.tabTitleView?.visible = false
        this.buttonPlaylistView?.visible = false
        this.settingsView?.visible = false

        binding.podcastUnfinishedInclude.podcastUnfinishedSwipe.isEnabled = false
    }

    override var errorLifecycleOwner: LifecycleOwner? = null
    /**
     * Assigned in onAttach only when an activity is present. Reading it before that throws.
     */
    override lateinit var errorManager: ErrorManager
    override val errors: ArrayList<IError> = arrayListOf()
    /**
     * Holds the user id the lists were last loaded for. The user-change observer in onViewCreated
     * compares against it.
     */
    var currentUserId: Int? = null

    /**
     * These views are looked up in the activity on every access, never cached. Each one is null
     * while the fragment is detached.
     */
    private val tabTitleView get() = this.activity?.findViewById<TextView>(R.id.tab_title)
    private val buttonPlaylistView get() =
        this.activity?.findViewById<LinearLayout>(R.id.button_playlist)
    private val settingsView get() =
        this.activity?.findViewById<UserAvatarImageLayout>(R.id.settings)
    private val toolbarView get() = this.activity?.findViewById<MaterialToolbar>(R.id.toolbar)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // errorManager is assigned before init(this.lifecycle) runs. init receives the fragment's
        // own lifecycle, not the view's.
        activity?.also {
            this.errorManager = ErrorManager(
                it,
                this,
                ZpravyErrorFactory
            )
            this.init(this.lifecycle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        this._binding = FragmentPodcastBinding.inflate(inflater, container, false)

        this.binding.podcastAllInclude.podcastPtr.apply {
            setColorSchemeColors(
                ContextCompat.getColor(binding.root.context, R.color.accent)
            )
            setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(binding.root.context, R.color.background)
            )

            // Inside apply, this refers to the SwipeRefreshLayout, which the helper uses to stop
            // its spinner.
            setOnRefreshListener {
                refreshAllPodcasts(this@PodcastFragment, this)
            }
        }
        this.binding.podcastUnfinishedInclude.podcastUnfinishedSwipe.apply {
            setColorSchemeColors(
                ContextCompat.getColor(binding.root.context, R.color.accent)
            )
            setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(binding.root.context, R.color.background)
            )

            setOnRefreshListener {
                refreshUnfinishedPodcasts(this@PodcastFragment, this)
            }
        }

        return this.binding.root
    }

    override fun onDestroyView() {
        // The observer is unregistered while the adapter can still be reached. Setting each
        // adapter to null then detaches the RecyclerViews from adapters held by view models that
        // outlive the view.
        this.podcastDownloadedVM.podcastDownloadedAdapter.also {
            it.unregisterAdapterDataObserver(this.downloadedAdapterObserver)
        }

        this.binding.podcastAllInclude.podcastAllRecycler.adapter = null
        this.binding.podcastDownloadedInclude.podcastDownloadedRecycler.adapter = null
        this.binding.podcastUnfinishedInclude.podcastUnfinishedRecycler.adapter = null

        super.onDestroyView()
        // The binding is cleared only after super.onDestroyView, so it stays readable during the
        // teardown above.
        this._binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs again on every resume. tabLayout and viewPager must already be assigned, which
        // onViewCreated does only on a MainActivity host.
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Volá se při zvolení záložky - vypne scrollování toolbaru a bez připojení k síti přepne na
     * stažené podcasty.
     */
    override fun onSelected() {
        // Scroll flags 0 keep the toolbar fixed while this section is shown; onUnselected sets
        // them back to 21. The params are assigned back so the toolbar applies the change.
        this.toolbarView?.also {
            val layoutParams = it.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = 0

            it.layoutParams = layoutParams
        }

        // With no context, run yields null, the comparison with true fails and the pager stays
        // put. When offline, the pager moves to tab 1 with animation.
        if (context?.run { !CommonUtil.isNetworkAvailable(this) } == true) {
            viewPager.setCurrentItem(1, true)
        }
    }

    /**
     * Volá se při opuštění záložky - ukončí actionMode a obnoví scrollování toolbaru.
     */
    override fun onUnselected() {
        // Leaving the section ends any open multi-selection before the toolbar flags are changed.
        actionMode?.finish()

        this.toolbarView?.also {
            val layoutParams = it.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = 21

            it.layoutParams = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.let { act ->
            this.viewPager = this.binding.viewPager
            tabLayout = this.binding.tabLayout

            // The tab listener restyles the tab's labels and drives the pager and the empty-screen
            // logic.
            with(tabLayout) {
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        with(ArrayList<View>()) {
                            // findViewsWithText collects descendants whose text contains tab.text,
                            // ignoring case. Only TextViews among them are restyled.
                            tab.view.findViewsWithText(this, tab.text, TextView.FIND_VIEWS_WITH_TEXT)

                            forEach { view ->
                                (view as? TextView)?.let {
                                    TextViewCompat.setTextAppearance(it, R.style.TabTextAppearance)
                                }
                            }

                        }
                    }

                    // The pager is moved first, so onTabChanged below reads the new currentItem,
                    // which equals tab.position.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        viewPager.currentItem = tab.position

                        with(ArrayList<View>()) {
                            tab.view.findViewsWithText(this, tab.text, TextView.FIND_VIEWS_WITH_TEXT)

                            forEach { view ->
                                (view as? TextView)?.let {
                                    TextViewCompat.setTextAppearance(it, R.style.TabTextAppearanceSelected)
                                }
                            }

                        }

                        // Zavoláme vstupní metodu obsluhující změnu záložky
                        this@PodcastFragment.onTabChanged(this@PodcastFragment.viewPager.currentItem)
                        onTabChange(tab.position)
                    }
                })
            }

            viewPager.adapter = PodcastPagerAdapter(act)
            viewPager.offscreenPageLimit = PodcastPagerAdapter.PODCAST_UNFINISHED_POSITION   // the fixed pages all stay laid out

            // The three init calls run after the pager adapter is set, because
            // maybeShowEmptyScreen and the observers read pages from viewPager.
            initAll()
            initDownloaded()
            initUnfinished()

            // The coroutine uses the fragment's lifecycleScope, but the observer inside is bound
            // to viewLifecycleOwner. currentUserId is seeded from the default account before
            // observing starts.
            lifecycleScope.launch {
                val acm = SznAccountManager.getInstance(
                    requireContext().applicationContext as Application,
                    CheckedVersions(VersionCompatibilityCheck.V917)
                )
                val contextUser = acm.getDefaultAccount()
                currentUserId = contextUser?.userId

                val loggedInUser = SznUserProvider.getInstance(act).userLD

                with(loggedInUser) {
                    observe(viewLifecycleOwner) { user ->
                        if (currentUserId != user?.userId) {
                            podcastAllVM.reset()
                            podcastAllVM.fetch(this@PodcastFragment, 0, false)

                            podcastUnfinishedVM.reset()
                            podcastUnfinishedVM.fetch(this@PodcastFragment, 2, false)
                        }
                        // Updated on every emission, so the next comparison is against the latest
                        // user.
                        currentUserId = user?.userId
                    }
                }
            }
        }
    }
}
