/*
 * Runs the search screen inside the discovery fragment, binding its SearchView to a
 * SearchViewmodel and swapping the main layout for a results list while a query is active. Typed
 * text, submitted text, clicked suggestions and voice input all end up in performSearch.
 * performSearch sets the view model's query and request, attaches a paging scroll listener and a
 * one-shot docs observer, and then fetches. showSearches switches between the two layouts, hides
 * or shows the voice button according to the availability flag stored in its tag, and remembers
 * which tab to restore. Recent submitted queries flow through savedSet. The constructor reads the
 * fragment's binding, so that binding must already exist when the manager is built.
 */
package cz.obrirel.seznamzpravy.discovery.search

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.speech.SpeechRecognizer
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.model.Meta
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.databinding.ViewSearchBinding
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.discovery.DiscoveryFragment
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.TimelineItemDivider
import cz.obrirel.seznamzpravy.widget.ZpravyToast

import java.lang.ref.WeakReference

import unnamed.BackNavigationListener
import unnamed.ErrorRetryListener
import unnamed.MultiCaseLambda
import unnamed.ObserverWrapper
import unnamed.SearchFocusListener
import unnamed.DelayedLauncher
import unnamed.WrapObserver

@SuppressLint("RestrictedApi")
class SearchManager(val discoveryFragment: DiscoveryFragment) : SuggestionsCursorAdapter.ISuggestionListener {
    /**
     * Written only by showSearches, so it mirrors whether the results layout was last shown or
     * hidden.
     */
    var shown = false
        private set

    companion object {
        const val CURSOR_COLUMN_ID = "_id"
        const val CURSOR_COLUMN_QUERY = "query"
        const val REQ_CODE_SPEECH_INPUT = 217
        /**
         * Inclusive bounds for live searching while typing: 3 to 50 characters starts a search,
         * and 1 or 2 characters only hide the results.
         */
        const val MIN_SEARCH_LENGTH = 3
        /**
         * Also the input length cap on the text field, and the base of the threshold that blocks
         * the suggestion dropdown while results are shown.
         */
        const val MAX_SEARCH_LENGTH = 50
    }

    /**
     * The SearchView's inner text field, looked up by id in init; it may be null, so every use
     * goes through a safe call.
     */
    private val searchAutoComplete: SearchView.SearchAutoComplete?
    var lastTabPositionBeforeSearch = 0

    /**
     * Recent queries; seeded from stored history in init and replaced by the saved list after each
     * submitted search.
     */
    var savedSet = MutableLiveData<List<String>>()

    lateinit var searchView: SearchView
    lateinit var searchLayout: ViewSearchBinding
    lateinit var mainLayout: View
    lateinit var searchGroup: View
    lateinit var voiceSearchButton: View
    lateinit var searchVM: SearchViewmodel
    private var pagingListener: RecyclerView.OnScrollListener? = null

    init {
        val fragment = discoveryFragment
        val activity = fragment.requireActivity()

        searchView = fragment.binding.searchView
        searchLayout = fragment.binding.discoverySearch
        mainLayout = fragment.binding.discoveryMain
        searchGroup = fragment.binding.searchGroup
        voiceSearchButton = fragment.binding.voiceSearch
        val searchesRv = fragment.binding.discoverySearch.searchesRv
        searchesRv.layoutManager = LinearLayoutManager(activity)
        val res = activity.resources
        val divider = ResourcesCompat.getDrawable(res, R.drawable.timeline_divider, null)
        searchesRv.addItemDecoration(TimelineItemDivider(divider, false, true))

        val vmFactory = SearchViewmodelFactory(activity.application, fragment, null, true)
        val vmp = ViewModelProvider(fragment, vmFactory)
        val vm = vmp.get(SearchViewmodel::class.java)
        (vm.request as? OffsetPagingRequest)?.offset = 0
        searchVM = vm
        // check using voice input
        checkAvailabilityForVoiceInput(activity)

        // update savedset
        savedSet.observe(fragment, WrapObserver(activity, this))
        // Setting the value after observe is registered makes the observer receive the stored
        // history right away.
        savedSet.value = Prefs.getInstance(activity).readSearchHistory().toMutableList()


        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // hidden query unlocking the developer settings
                if (newText == "zpravy:dev") {
                    val ctx = searchView.context
                    ZpravyUtil.getDevTools(ctx).unlockInSettings()
                    ZpravyToast.showText(ctx, R.string.prefs_unlocked, 1)
                }

                val q = newText
                // An empty or cleared field hides results and returns to the main layout, leaving
                // the voice button to showSearches.
                if (q.isNullOrEmpty()) {
                    showSearches(false)
                } else {
                    when {
                        // Ranges are checked in order, so length 3 matches this branch first; for
                        // example "ab" hides results, while "abc" shows them and searches without
                        // saving to history.
                        q.length in MIN_SEARCH_LENGTH..MAX_SEARCH_LENGTH -> {
                            showSearches(true)
                            performSearch(activity, q, false)
                        }
                        q.length in 0..MIN_SEARCH_LENGTH                 -> showSearches(false)
                    }
                    // Any non-empty text hides the voice button; it reappears only through
                    // showSearches(false).
                    voiceSearchButton.visibility = View.GONE
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query.isNullOrEmpty().not()) {
                    searchView.clearFocus()
                    showSearches(true)
                    // submit is true here, so the query is stored in history and the article
                    // shortcut below is honoured.
                    performSearch(activity, query, true)
                }
                return true
            }
        })

        searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(this))

        searchAutoComplete = searchView.findViewById(R.id.search_src_text)

        // Find the search icon by it's id
        val searchMagIcon = searchView.findViewById<View?>(R.id.search_mag_icon)
        if (searchMagIcon != null) {
            (searchMagIcon as? ImageView)?.drawable?.mutate()?.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(searchMagIcon.context, R.color.icon_light),
                    PorterDuff.Mode.SRC_IN))
        }

        val font = ResourcesCompat.getFont(activity, R.font.montserrat_family)

        // Threshold 0 lets suggestions drop down even for an empty field; the length filter
        // enforces MAX_SEARCH_LENGTH on input.
        searchAutoComplete?.run {
            setDropDownAnchor(searchView.id)
            threshold = 0
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_SEARCH_LENGTH))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTypeface(font)
        }
        val searchEditFrame = searchView.findViewById<View?>(R.id.search_edit_frame)
        val lp = searchEditFrame?.layoutParams
        // Removes the edit frame's default margins so the text field lines up with the surrounding
        // layout.
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.setMargins(0, 0, 0, 0)
        }
        styleCloseButton()

        SznUserProvider.getInstance(activity)
                .userLD
                .observe(fragment, ObserverWrapper(MultiCaseLambda(this, 27)))
    }

    /**
     * Called again from prepareAutocomplete, so the styling is reapplied whenever the dropdown is
     * prepared.
     */
    private fun styleCloseButton() {
        val searchCloseButton = searchView.findViewById<View?>(R.id.search_close_btn)
        if (searchCloseButton != null) {
            val padding = searchView.resources.getDimensionPixelSize(R.dimen.key_line_4)
            val xPadding = searchView.resources.getDimensionPixelSize(R.dimen.key_line_8)
            (searchCloseButton.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = xPadding
                marginEnd = xPadding
                // setMargins runs after the start and end margins, so all four sides end up with
                // the key_line_8 size.
                setMargins(xPadding, xPadding, xPadding, xPadding)
                searchCloseButton.setPadding(padding, padding, padding, padding)
            }
            (searchCloseButton as? ImageView)?.drawable?.mutate()?.setColorFilter(PorterDuffColorFilter(
                    ContextCompat.getColor(searchCloseButton.context, R.color.icon_light), PorterDuff.Mode.SRC_IN))
        }
    }

    fun getErrorScreenContainer(): ViewGroup? = searchLayout.errorScreenContainer

    /**
     * Consumes back only while the results layout is visible; clearing the query there goes
     * through the query listener, whose empty branch hides the results.
     */
    fun onBackPressed() : Boolean {
        return if (searchLayout.root.visibility == View.VISIBLE) {
            resetSearchState()
            true
        } else false
    }

    fun onErrorScreenHide() {
        searchLayout.errorScrollView.setVisible(false)
    }

    fun onErrorScreenShow() {
        searchLayout.errorScrollView.setVisible(true)
    }

    /**
     * Reads the query column at the clicked row and submits it, so a suggestion follows the same
     * path as a typed submit; true is returned even when the cursor cannot move to that row.
     */
    override fun onSuggestionClick(position: Int): Boolean {
        val cursor = searchView.suggestionsAdapter.cursor
        if (cursor.moveToPosition(position)) {
            val s = cursor.getString(cursor.getColumnIndex(SearchManager.CURSOR_COLUMN_QUERY))
            searchView.setQuery(s, true)
            searchView.clearFocus()
        }
        return true
    }

    override fun onSuggestionSelect(position: Int): Boolean {
        return false
    }

    /**
     * Submits immediately, so spoken text is saved to history like a typed submit.
     */
    fun onVoiceInput(input: String) {
        searchView.setQuery(input, true)
    }

    /**
     * Empty or null queries are ignored. Non-submit calls neither save history nor check the
     * article prefix.
     */
    fun performSearch(activity: Activity, query: String?, submit: Boolean) {
        if (query.isNullOrEmpty()) return

        if (submit) {
            // shortcut opening an article directly by its doc link
            if (query.startsWith("clanek:")) {
                // The prefix is removed, so "clanek:abc" opens the detail for "abc" and no search
                // or history entry follows.
                val docLinkUid = query.substringAfter("clanek:")
                DetailActivity.startActivityFromDocLink(activity, docLinkUid, "Test", false)
                return
            }
            savedSet.value = ZpravyUtil.saveRecentQuery(activity, query)
        }

        // Shows the progress view and hides the empty state until the observer below receives
        // results.
        searchLayout.emptySearch.setVisible(false)
        searchLayout.searchesProgress.setVisible(true)
        searchLayout.searchesProgress.bringToFront()
        searchVM.query = query
        // Old documents are cleared so results from the previous query are not shown under the new
        // one.
        searchVM.clearDocs()

        val fragment = discoveryFragment
        searchVM.lifecycleOwner = WeakReference(fragment)
        val adapter = searchVM.adapter
        val searchesRv = searchLayout.searchesRv
        searchesRv.adapter = adapter
        // Without an item animator, swapping result sets does not play change animations.
        searchesRv.itemAnimator = null

        val scrollListener = object : RecyclerViewPagingHandler(fragment, searchVM) {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The search bar is raised only while the list is scrolled away from its top, and
                // flattens again at offset 0.
                if (recyclerView.computeVerticalScrollOffset() > 0) {
                    searchGroup.elevation = activity.resources.getDimension(R.dimen.toolbar_elevation)
                } else {
                    searchGroup.elevation = 0f
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change in scroll state takes focus away from the search field.
                searchView.clearFocus()
            }
        }
        // Each search builds a new listener, so the previous one is removed first; otherwise
        // listeners would pile up and page the list more than once.
        pagingListener?.let { searchesRv.removeOnScrollListener(it) }
        pagingListener = scrollListener
        searchesRv.addOnScrollListener(scrollListener)

        // new observer
        val observer = object : Observer<List<WrapContent<*>>> {
            // A one-shot observer: it handles the first emission, then unregisters itself.
            override fun onChanged(t: List<WrapContent<*>>) {
                // A list whose first item carries Meta with count 0 counts as empty, the same as
                // an empty list.
                if (t.isNullOrEmpty() || (t.firstOrNull()?.content as? Meta?)?.count == 0) {
                    // The empty-state view appears only when the network is up, so an offline
                    // failure is not shown as "no results".
                    if (CommonUtil.isNetworkAvailable(activity)) {
                        searchLayout.emptySearch.setVisible(true)
                        searchLayout.emptySearch.bringToFront()
                    }
                    else
                        searchLayout.emptySearch.setVisible(false)
                }
                else
                    searchLayout.emptySearch.setVisible(false)

                searchLayout.searchesProgress.setVisible(false)
                searchVM.docs.removeObserver(this)
                searchVM.docs.removeObserver(this)
            }
        }
        // An existing request is updated in place; a new one is created only when none exists.
        searchVM.request?.run(searchVM::updateRequest)
        if (searchVM.request == null)
        {
            searchVM.request = searchVM.createRequest()
        }
        searchVM.request?.run forking@{
            // Registers error handling for this request; the retry listener holds the progress
            // view, the view model and the observer, and the DelayedLauncher holds this manager,
            // the activity, the query and the submit flag.
            fragment.observeForError(this, 2, R.string.error_warning_default, ErrorRetryListener(
                    searchLayout.searchesProgress, searchVM, observer), DelayedLauncher(this@SearchManager, activity, query, submit, 0), 23)
        }

        // The observer is registered before the fetch so the first result is not missed.
        searchVM.docs.observe(fragment, observer)

        searchVM.fetchNewQuery(fragment)
    }

    /**
     * Keeps the availability in the button's tag, which showSearches reads before showing the
     * button again.
     */
    private fun checkAvailabilityForVoiceInput(activity: Activity) {
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            voiceSearchButton.visibility = View.GONE
            voiceSearchButton.tag = false
            return
        }
        voiceSearchButton.tag = true
        voiceSearchButton.setOnClickListener(BackNavigationListener(activity, 26))
    }

    /**
     * Sizes the dropdown to the SearchView's current width, so it is called once the view has been
     * laid out.
     */
    override fun prepareAutocomplete() {
        searchAutoComplete?.let {
            it.setDropDownWidth(searchView.width)
            it.setDropDownHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
            it.setDropDownVerticalOffset(searchView.resources.getDimensionPixelSize(R.dimen.key_line_8))
        }
        styleCloseButton()
    }

    fun refreshBookmarkablesState(activity: Activity?) {
        if (activity !is ZpravyUserActivity) return
        // update pending bookmarkable state
        searchVM.adapter.notifyItemRangeChanged(0, searchVM.adapter.itemCount, PayloadModel(2, activity.pendingBookmarkable))
    }

    /**
     * Both steps are guarded, so calling this with no query and no focus changes nothing.
     */
    fun resetSearchState() {
        if (searchView.query != null) {
            searchView.setQuery(null, false)
        }
        if (searchView.hasFocus()) {
            searchView.clearFocus()
        }
    }

    fun showSearches(show: Boolean) {
        shown = show
        val fragment = discoveryFragment
        val ac = searchAutoComplete
        if (show) {
            mainLayout.setVisibility(View.GONE)
            searchLayout.root.setVisibility(View.VISIBLE)
            // Because input is capped at 50 characters, a threshold of 51 can never be reached, so
            // no suggestions drop down over the results.
            ac?.threshold = MAX_SEARCH_LENGTH + 1
            ac?.dismissDropDown()
            voiceSearchButton.setVisibility(View.GONE)
            // Remembers the selected tab before switching, so hiding the results can restore it.
            lastTabPositionBeforeSearch = fragment.tabLayout.selectedTabPosition
            fragment.onTabChange(23)

        } else {
            searchLayout.root.setVisibility(View.GONE)
            mainLayout.setVisibility(View.VISIBLE)
            mainLayout.invalidate()
            searchGroup.elevation = 0f
            // Restores threshold 0 so suggestions can drop down again on the main layout.
            ac?.threshold = 0
            // Compared with true so that an unset tag counts as unavailable.
            if (voiceSearchButton.tag == true) {
                voiceSearchButton.visibility = View.VISIBLE
            }
            fragment.onTabChange(lastTabPositionBeforeSearch)
        }
    }
}
