/*
 * Shows one timeline in a pull-to-refresh RecyclerView hosted by an activity. onViewCreated reads
 * the host intent's extras, picks a timeline id and passes it to loadTimeline. loadTimeline gets
 * an activity-scoped view model keyed by that id, wires its adapter, divider, paging and ad scroll
 * listeners and swipe handling, and then starts the fetch. The view model type follows "rq_code":
 * 10102 gives AuthorTimelineViewModel and anything else gives ZpravyTimelineViewModel.
 * updateBookmarkState rebinds every row with the host's pending bookmark and needs loadTimeline to
 * have run first.
 */
package cz.obrirel.seznamzpravy.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import cz.obrirel.ads.ui.recycler.AdvertViewCacheExtension
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.model.Timeline
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.TimelineDetailActivity
import cz.obrirel.seznamzpravy.ad.ZpravyAdRecyclerHandler
import cz.obrirel.seznamzpravy.bookmark.RecyclerItemTouchHelper
import cz.obrirel.seznamzpravy.databinding.FragmentTimelineDetailBinding
import cz.obrirel.seznamzpravy.widget.TimelineItemDivider
import java.lang.ref.WeakReference

class TimelineDetailFragment : Fragment() {

    lateinit var timelineVM: ZpravyTimelineViewModel

    lateinit var timelineItemDivider: TimelineItemDivider

    /**
     * binding is non-null only between onCreateView and onDestroyView, so callbacks that may fire
     * later read it with ?. instead of !!.
     */
    var binding: FragmentTimelineDetailBinding? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTimelineDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the references to the destroyed views while the fragment
        // instance itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return

        // The timeline_divider drawable must exist, or the !! throws.
        val divider = ContextCompat.getDrawable(activity, R.drawable.timeline_divider)!!
        this.timelineItemDivider = TimelineItemDivider(divider)


        // Int.MIN_VALUE marks a missing extra and never equals 10102, so such intents get
        // ZpravyTimelineViewModel. rqCode is null only when the activity has no intent.
        val rqCode = activity.intent?.getIntExtra("rq_code", Int.MIN_VALUE)
        val description = activity.intent?.getStringExtra("description")

        var timeline: Timeline? = activity.intent?.getParcelableExtra("timeline")
        val defaultDocumentLayout = R.layout.item_document
        // Both a null intent and a missing extra end in R.layout.item_document.
        val documentLayout =
            activity.intent?.getIntExtra("document_layout", defaultDocumentLayout)
                ?: defaultDocumentLayout
        // A parcelled timeline wins over "section_Id"; if neither gives an id, timelineVM stays
        // unset and the refresh listener only stops the spinner.
        if (timeline != null) {
            // A timeline with a null id loads nothing, and "section_Id" is not tried as a
            // fallback.
            timeline.id?.let {
                loadTimeline(it, rqCode, description, documentLayout)
            }
        } else {
            val sectionId = activity.intent?.getStringExtra("section_Id")
            if (sectionId != null) {
                loadTimeline(sectionId, rqCode, description, documentLayout)
            }
        }

        // Pull to refresh fetches again only when hosted by TimelineDetailActivity. The spinner is
        // hidden right away instead of waiting for the fetch to finish.
        binding!!.timelinePtr.setOnRefreshListener {
            if (::timelineVM.isInitialized) {
                (this.activity as? TimelineDetailActivity)?.let { timelineDetailActivity ->
                    timelineVM.fetch(timelineDetailActivity, forceOffline = false)
                }
            }
            binding?.timelinePtr?.isRefreshing = false
        }
        // The spinner arrow is drawn white on the header background colour.
        binding!!.timelinePtr.setColorSchemeColors(
            ContextCompat.getColor(
                view.context,
                android.R.color.white
            )
        )
        binding!!.timelinePtr.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                view.context,
                R.color.timeline_detail_header_bg
            )
        )
    }

    private fun loadTimeline(
        timelineId: String,
        rqCode: Int?,
        description: String?,
        documentLayout: Int
    ) {
        // If the fragment is detached, the method returns without doing anything and timelineVM
        // stays unset.
        val activity = activity ?: return

        // 10102 is the request code used by AuthorTimelineActivity
        timelineVM = if (rqCode != null && rqCode == 10102) {
            // SectionTimelineActivity sends 10101, so the else branch builds
            // ZpravyTimelineViewModel with the intent's layout. AuthorTimelineActivity sends
            // 10102, and the layout is not passed on. The provider is scoped to the activity and
            // keyed by timelineId, so loading the same id again reuses the existing instance and
            // skips the factory's arguments.
            ViewModelProvider(
                activity,
                AuthorTimelineViewModelFactory(activity.application, timelineId, 0)
            ).get(timelineId, AuthorTimelineViewModel::class.java)
        } else {
            ViewModelProvider(
                activity,
                ZpravyTimeliViewModelFactory(activity.application, timelineId, 0, documentLayout)
            ).get(timelineId, ZpravyTimelineViewModel::class.java)
        }

        // The description is assigned on every load, not only at creation, so a reused view model
        // gets this intent's description.
        timelineVM.description = description

        binding!!.timelineDetailRv.layoutManager = PreCachingLayoutManager(activity)

        // The activity-scoped view model can outlive this fragment, and a weak reference does not
        // keep the fragment reachable.
        timelineVM.lifecycleOwner = WeakReference(this)

        binding!!.timelineDetailRv.apply {
            val adapter = timelineVM.adapter
            with(IAdvertVideoAdapter) {
                // Advert video handling is set up with the adapter and an ad view cache built from
                // it, before the adapter is assigned to the list.
                setUpAdvertVideoAdapter(
                    advertAdapter = adapter,
                    advertPlayerManagerLifecycle = lifecycle,
                    viewCacheExtension = AdvertViewCacheExtension(adapter)
                )
            }
            this.adapter = adapter
        }
        // Removing the divider first keeps a repeated load from adding it twice. Removing a
        // decoration that is not present does nothing.
        binding!!.timelineDetailRv.removeItemDecoration(timelineItemDivider)
        binding!!.timelineDetailRv.addItemDecoration(timelineItemDivider)
        // With no item animator, changes such as updateBookmarkState's payload rebinds redraw in
        // place without animation.
        binding!!.timelineDetailRv.itemAnimator = null
        binding!!.timelineDetailRv.addOnScrollListener(
            RecyclerViewPagingHandler(
                this,
                timelineVM
            )
        )
        binding!!.timelineDetailRv.addOnScrollListener(ZpravyAdRecyclerHandler())


        val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback =
            RecyclerItemTouchHelper(
                0,
                ItemTouchHelper.LEFT
            )

        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding!!.timelineDetailRv)


        (activity as? TimelineDetailActivity)?.let { timelineDetailActivity ->
            timelineVM.fetch(timelineDetailActivity, forceOffline = false)
        }
    }

    /**
     * timelineVM is read without a check, so this must not run before loadTimeline. Every row from
     * 0 to itemCount-1 is rebound with PayloadModel(2, pending): 25 items rebind positions 0 to
     * 24, and no rows rebind nothing. pendingBookmarkable is null when the host is not a
     * TimelineDetailActivity.
     */
    fun updateBookmarkState() {
        val pendingBookmarkable = (activity as? TimelineDetailActivity)?.pendingBookmarkable
        timelineVM.adapter.notifyItemRangeChanged(
            0,
            timelineVM.adapter.itemCount,
            PayloadModel(
                2,
                pendingBookmarkable
            )
        )
    }
}
