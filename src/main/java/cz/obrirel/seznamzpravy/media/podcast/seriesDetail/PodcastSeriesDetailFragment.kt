/*
 * Shows the detail list of one podcast series and routes request errors to an error screen or
 * dialog. In onAttach the fragment builds an ErrorManager and hooks its own lifecycle into the
 * error handling; the handler overrides below only pass through to the IGraphQLErrorHandler
 * defaults. onCreateView inflates the binding and sets up pull-to-refresh, then onViewCreated
 * calls initAll, which gets the activity-scoped view model, attaches its adapter and paging
 * listener and starts the first fetch. onDestroyView detaches the adapter before the binding is
 * dropped.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.GraphQLError
import cz.obrirel.common.error.IError
import cz.obrirel.common.error.IGraphQLErrorHandler
import cz.obrirel.common.recycler.RecyclerViewPagingHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.FragmentPodcastSeriesDetailBinding
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import java.lang.ref.WeakReference

class PodcastSeriesDetailFragment : Fragment(), IGraphQLErrorHandler {

    /**
     * Holds a value only between onCreateView and onDestroyView; the getter below throws outside
     * that window.
     */
    private var _binding: FragmentPodcastSeriesDetailBinding? = null
    private val binding: FragmentPodcastSeriesDetailBinding
        get() = _binding!!

    /**
     * Assigned in initAll; the refresh listener reads it, so it expects the host to be a
     * PodcastSeriesDetailActivity.
     */
    lateinit var podcastDetailVM: PodcastSeriesDetailViewmodel
    override val errors: ArrayList<IError> =
        ArrayList()
    /**
     * Left null here; nothing in this class assigns it.
     */
    override var errorLifecycleOwner: LifecycleOwner? = null
    override lateinit var errorManager: ErrorManager

    /**
     * errorManager and init run only when an activity is present; otherwise the lateinit
     * errorManager stays unset.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            errorManager = ErrorManager(it, this, ZpravyErrorFactory)
            init(lifecycle)
        }
    }

    override fun connectionLost() {
        super<IGraphQLErrorHandler>.connectionLost()
    }

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        super<IGraphQLErrorHandler>.onStateChanged(owner, event)
    }

    override fun onTabChange(page: Int) {
        super<IGraphQLErrorHandler>.onTabChange(page)
    }

    override fun onCreateLifecycle(owner: LifecycleOwner?) {
        super<IGraphQLErrorHandler>.onCreateLifecycle(owner)
    }

    override fun init(lifecycle: Lifecycle) {
        super<IGraphQLErrorHandler>.init(lifecycle)
    }

    override fun connectionEstablished() {
        super<IGraphQLErrorHandler>.connectionEstablished()
    }

    override fun onDestroyError() {
        super<IGraphQLErrorHandler>.onDestroyError()
    }

    /**
     * Tab 0 is the home tab.
     */
    override val homeTab: Int get() = 0

    /**
     * The position is ignored, so every error screen goes into this fragment's own container.
     */
    override fun getErrorScreenContainer(position: Int): ViewGroup? =
        binding.errorScreenDetailContainer

    /**
     * Looked up in the host activity, so this is null once the fragment is detached.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup? =
        activity?.findViewById(R.id.errorDialogContainer)

    override fun onErrorScreenShow() {
        super<IGraphQLErrorHandler>.onErrorScreenShow()
    }

    override fun onErrorScreenHide() {
        super<IGraphQLErrorHandler>.onErrorScreenHide()
    }

    override fun observeForError(
        request: BaseRequest<*>,
        requestId: Int,
        position: Int,
        onError: (ErrorModel) -> Unit,
        onRetry: () -> Unit,
        containerId: Int?,
        loadingLiveData: LiveData<Boolean>?,
    ) {
        super<IGraphQLErrorHandler>.observeForError(
            request,
            requestId,
            position,
            onError,
            onRetry,
            containerId,
            loadingLiveData,
        )
    }

    override fun createErrorObserver(
        request: BaseRequest<*>,
        requestId: Int,
        position: Int,
        onError: (ErrorModel) -> Unit,
        onRetry: () -> Unit,
    ): GraphQLError =
        super<IGraphQLErrorHandler>.createErrorObserver(
                request,
                requestId,
                position,
                onError,
                onRetry,
            )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentPodcastSeriesDetailBinding.inflate(inflater, container, false)

        // swipe to refresh binding
        binding.seriesPtr.setOnRefreshListener {
            // The spinner is cleared at once rather than when the fetch completes.
            podcastDetailVM.refresh()
            podcastDetailVM.fetch(this, false)
            binding.seriesPtr.isRefreshing = false

            // The stat hit is sent only once the show has loaded; a missing id or title is sent as
            // an empty string.
            podcastDetailVM.show?.let {
                ZpravyStatUtil.hitPodcastRefresh(
                    it.id.orEmpty(),
                    it.title.orEmpty(),
                )
            }
        }
        // White arrow on the accent-coloured progress circle.
        binding.seriesPtr.setColorSchemeColors(
            ContextCompat.getColor(binding.root.context, android.R.color.white),
        )
        binding.seriesPtr.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(binding.root.context, R.color.default_accent),
        )


        return binding.root
    }

    fun initAll() {
        // Only a PodcastSeriesDetailActivity host is supported; any other host leaves the list
        // unset.
        val activity = activity as? PodcastSeriesDetailActivity ?: return

        val requestedSeries = activity.getRequestedSeries()
        // Uses the factory with the passed series object when there is one, otherwise the one with
        // the requested id. The provider is keyed on the activity, so the factory is used only on
        // first creation and later views reuse the same view model.
        podcastDetailVM = ViewModelProvider(activity, if (requestedSeries == null) {
                PodcastSeriesDetailViewmodelFactory(
                    activity.application,
                    activity,
                    activity.getRequestedId(),
                )
            } else {
                PodcastSeriesDetailViewmodelFactory(
                    activity.application,
                    activity,
                    requestedSeries,
                )
            }
        )[PodcastSeriesDetailViewmodel::class.java]
        // Held weakly so the activity-scoped view model does not keep this fragment alive.
        podcastDetailVM.lifecycleOwner = WeakReference(this)

        binding.podcastSeriesDetailRecycler.adapter = podcastDetailVM.podcastDetailAdapter
        binding.podcastSeriesDetailRecycler.layoutManager = LinearLayoutManager(activity)
        // No item animator, so list updates are not animated.
        binding.podcastSeriesDetailRecycler.itemAnimator = null
        binding.podcastSeriesDetailRecycler.addOnScrollListener(RecyclerViewPagingHandler(activity, podcastDetailVM))

        // fetch
        podcastDetailVM.fetch(this, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initAll()
    }

    /**
     * Clears the adapter first so the recycler no longer holds the view model's adapter, which
     * outlives this view.
     */
    override fun onDestroyView() {
        binding.podcastSeriesDetailRecycler.adapter = null
        super.onDestroyView()
        _binding = null
    }
}
