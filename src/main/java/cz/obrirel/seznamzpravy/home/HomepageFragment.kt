/*
 * Shows the home feed in a RecyclerView. The list's adapter and data come from a HomepageViewModel
 * kept by the host activity, and errors are reported through an ErrorManager created on attach.
 * onCreateView inflates the binding. onViewCreated sets up the view model, divider, ad scroll
 * handler, swipe helper and logo tap, then starts the first fetch. onDestroyView detaches the
 * adapter and drops the binding. Data is reloaded with refresh followed by fetch, either when the
 * network returns or when the offline reload button is tapped. Pull-to-refresh, logo taps and tab
 * reselection only scroll the list to the top.
 */
package cz.obrirel.seznamzpravy.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.ISelectableFragment
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.ad.ZpravyAdRecyclerHandler
import cz.obrirel.seznamzpravy.bookmark.RecyclerItemTouchHelper
import cz.obrirel.seznamzpravy.databinding.FragmentHomeBinding
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory
import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModel
import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModelFactory
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class HomepageFragment : Fragment(),
    IBasicErrorHandler,
    ISelectableFragment {

    /**
     * Set in onViewCreated and kept by the activity's ViewModelProvider, so it outlives this
     * fragment's view. connectionEstablished, onResume and scrollToTop throw if they run before it
     * is set.
     */
    lateinit var homeVM: HomepageViewModel

    lateinit var itemDevider: HomepageItemDivider
    /**
     * Assigned in onAttach only when an activity is present, and init(lifecycle) runs right after
     * it.
     */
    override lateinit var errorManager: ErrorManager
    override var errorLifecycleOwner : LifecycleOwner? = null

    override val errors : ArrayList<IError> = ArrayList()

    var currentUserId : Int? = null

    private var _binding: FragmentHomeBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window _binding is null, so
     * this getter throws.
     */
    private val binding: FragmentHomeBinding
        get() = _binding!!

    /**
     * Checks the network again when called. When online it calls refresh before fetch and hides
     * the offline banner; when offline it only shows the banner.
     */
    override fun connectionEstablished() {

        activity?.let {
            val isOnline = CommonUtil.isNetworkAvailable(it)
            if (isOnline) {
                homeVM.refresh()
                homeVM.fetch(this, activity as IAdsActivity)
            }
            binding.offlineIndicator.setVisible(!isOnline)
        }
    }

    override val homeTab: Int get() = HOME_TAB

    /**
     * When showIndicator is true, the banner text shows the formatted time of updated. Its reload
     * button then runs the same refresh-then-fetch sequence as connectionEstablished.
     */
    fun handleOfflineIndicator(
        showIndicator: Boolean,
        context: Context,
        updated: Long
    ) {
        binding.offlineIndicator.setVisible(showIndicator)
        if (showIndicator) {
            binding.offlineFrom.text = context.getString(R.string.offline_from, ZpravyDateFormatter.getFormattedDateTime(context, updated))
            binding.offlineReload.setOnClickListener {
                homeVM.refresh()
                homeVM.fetch(this, activity as IAdsActivity)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Does nothing unless the host is MainActivity, which supplies the media playback manager
        // and the logo view.
        activity?.let { context ->
            val activity = context as? MainActivity ?: return

            itemDevider = HomepageItemDivider()

            // Keyed to the activity, so the same view model and adapter survive when the view is
            // recreated. The weak lifecycle owner is reset each time to the current view's owner.
            homeVM = ViewModelProvider(context, HomepageViewModelFactory(
                    context.application, viewLifecycleOwner,
                    activity.mediaPlaybackManager)
            )[HomepageViewModel::class.java].also {
                it.lifecycleOwner = WeakReference(viewLifecycleOwner)
            }

            binding.homeRv.adapter = homeVM.adapter
            binding.homeRv.layoutManager = LinearLayoutManager(context)
            binding.homeRv.setHasFixedSize(true)

            binding.homeRv.removeItemDecoration(itemDevider)
            binding.homeRv.addItemDecoration(itemDevider)

            binding.homeRv.addOnScrollListener(ZpravyAdRecyclerHandler())

            // Swipe left only; the 0 disables drag directions.
            val itemTouchHelper = ItemTouchHelper(RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT))
            itemTouchHelper.attachToRecyclerView(binding.homeRv)
            homeVM.fetch(this, activity as IAdsActivity)

            activity.binding.logo.setOnClickListener {
                scrollToTop()
            }

            lifecycleScope.launch {
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val userActivity = activity as? ZpravyUserActivity
        if (userActivity != null) {
            // Asks every row to rebind with payload 2, which carries the activity's
            // pendingBookmarkable. Rows can then update from it through the payload path instead
            // of a full rebind.
            homeVM.adapter.notifyItemRangeChanged(
                0, homeVM.adapter.itemCount,
                PayloadModel(2, userActivity.pendingBookmarkable)
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        activity?.let {
            errorManager = ErrorManager(it, this, ZpravyErrorFactory)
            init(lifecycle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)

        // This view is used only for its context when resolving the refresh colours; the method
        // returns binding.root.
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // The refresh gesture loads no data. It scrolls up and stops the spinner at once.
        binding.homePtr.setOnRefreshListener {
            scrollToTop()
            binding.homePtr.isRefreshing = false
        }

        binding.homePtr.setColorSchemeColors(ContextCompat.getColor(view.context, R.color.accent))
        binding.homePtr.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(view.context, R.color.background))
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter lives in the activity-scoped view model, so it is detached here to stop it
        // staying registered with this view's RecyclerView.
        binding.homeRv.adapter = null
        super.onDestroyView()
        _binding = null
    }

    fun scrollToTop() {
        if (homeVM.adapter.itemCount > 0) {
            // jump close to the top first so the smooth scroll stays short
            if ((binding.homeRv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 10) {
                binding.homeRv.scrollToPosition(10)
            }
            // Posting lets the jump be laid out before the smooth scroll starts. For example, with
            // item 40 first visible, the list jumps to 10 and then animates from 10 to 0.
            binding.homeRv.post {
                binding.homeRv.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Error screens always go into this fragment's own container, whatever the position. Dialogs
     * go into the activity's container.
     */
    override fun getErrorScreenContainer(position: Int): ViewGroup? = binding.errorScreenContainer

    override fun getErrorDialogContainer(position: Int): ViewGroup? =
        activity?.findViewById(R.id.errorDialogContainer)

    companion object {
        const val HOME_TAB = 0
    }

    override fun onReselected() {
        super.onReselected()
        scrollToTop()
    }
}
