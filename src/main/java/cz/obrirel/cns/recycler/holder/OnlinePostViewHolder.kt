/*
 * Binds one online post: a formatted update time, an optional title, a divider whose visibility
 * follows the container's showDivider LiveData and, when bindAsNested is set, a nested
 * RecyclerView listing the post's molecules through the inner OnlineAdapter. linkParentAdapter has
 * to run before bind for that nested list to get an adapter, because bind only uses the adapter
 * already there, and a non-nested bind discards it. Player and external-player holders created by
 * the nested adapter are exposed through the IMultiVideoViewHolder members. The first
 * non-recyclable child makes the parent adapter register this holder for multi-video handling.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.R
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.model.OnlinePostContainer
import cz.obrirel.cns.model.Post
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.cns.util.IVirtualGalleryOpen.IGalleryListener
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IMultiVideoViewHolder
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.kexts.setVisible
import java.lang.ref.WeakReference

@UnstableApi
abstract class OnlinePostViewHolder(
    itemView: View,
    override var bindAsNested: Boolean
) : BaseViewHolder<OnlinePostContainer>(itemView), INestedMoleculesHolder, IGalleryListener,
    IMultiVideoViewHolder {

    /**
     * Created in linkParentAdapter only when null, so one adapter instance survives rebinds. A
     * non-nested bind sets it to null, and the player lists below are then empty.
     */
    override var adapter: BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>? = null
    override var virtualGalleryListener: IVirtualGalleryOpen? = null

    val title = itemView.findViewById<TextView>(R.id.title)
    val publicationTime = itemView.findViewById<TextView>(R.id.publication_time)
    val divider = itemView.findViewById<View>(R.id.online_divider)
    val recycler: RecyclerView? = itemView.findViewById(R.id.online_recycler)
    /**
     * Post whose molecules the nested adapter binds by position; only a nested bind sets it.
     */
    var currentPost: Post? = null
    /**
     * LiveData the divider observer is attached to, kept so the next bind can detach it.
     */
    private var dividerSource: LiveData<Boolean>? = null
    private val dividerObserver = Observer<Boolean> { showDivider -> divider.setVisible(showDivider) }

    override fun getLayout(): Int = R.layout.item_online_post


    override fun bind(item: OnlinePostContainer) {
        val formattedDate = getFormattedDate(item.post.dateOfLastUpdate)
        publicationTime.text = formattedDate

        // The title is shown for posts with a title and hidden for posts without one.
        if (!item.post.title.isNullOrEmpty()) {
            title.text = item.post.title
            title.setVisible(true)
        } else {
            title.setVisible(false)
        }

        // Detach from the previous item's LiveData first, otherwise a recycled holder would keep
        // reacting to the divider flag of the item it showed before.
        dividerSource?.removeObserver(dividerObserver)
        dividerSource = null
        // Observing needs a lifecycle owner reached through the container's weak view model
        // reference. If either is gone, the divider keeps whatever visibility it last had.
        item.vmRef.get()?.lifecycleOwner?.get()?.let { owner ->
            item.showDivider.observe(owner, dividerObserver)
            dividerSource = item.showDivider
        }

        if (bindAsNested) {
            currentPost = item.post
            adapter?.setData(item.post)
            val manager = LinearLayoutManager(itemView.context)
            recycler?.layoutManager = manager
            recycler?.adapter = adapter
            recycler?.setVisible(true)
        } else {
            adapter = null
            recycler?.setVisible(false)
        }
    }

    override fun linkParentAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) {
        // The cast is unchecked because OnlineAdapter's holder and item types differ from the
        // field's declared ones.
        @Suppress("UNCHECKED_CAST")
        if (adapter == null) adapter =
            OnlineAdapter(parentAdapter) as BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>
        super.linkParentAdapter(parentAdapter)
    }

    abstract fun getFormattedDate(date: String?): String

    /**
     * Falls back to an empty list when there is no nested adapter; otherwise copies the adapter's
     * map values that implement the matching interface.
     */
    override val externalPLayersHolders: List<IExternalPlayerViewHolder> get() {
        return adapter?.nonRecyclableHolders?.values?.filterIsInstance<IExternalPlayerViewHolder>()?.toMutableList()
            ?: mutableListOf()
    }

    override val playersHolders: List<IVideoPlayerViewHolder> get() {
        return adapter?.playerHolders?.values?.filterIsInstance<IVideoPlayerViewHolder>()?.toMutableList()
            ?: mutableListOf()
    }

    /**
     * Looks up by content key; null when there is no adapter, no entry, or an entry that is not a
     * player holder.
     */
    override fun getPlayerHolder(key: IBaseContent): IVideoPlayerViewHolder? {
        return adapter?.playerHolders?.get(key) as? IVideoPlayerViewHolder
    }

    override fun getExternalPLayerHolder(key: IBaseContent): IExternalPlayerViewHolder? {
        return adapter?.nonRecyclableHolders?.get(key) as? IExternalPlayerViewHolder
    }

    /**
     * Shares the parent's view holder factory and advert visibility scroll listener. As an inner
     * class it reads currentPost and the gallery listener of the enclosing holder.
     */
    open inner class OnlineAdapter(val parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) :
        BaseMoleculeAdapter<BaseContentViewHolder<IBaseContent>, InfoboxMolecule>(
            parentAdapter.viewHolderFactory,
            parentAdapter.advertVisibilityScrollListener
        ) {

        /**
         * Makes the parent adapter hear about this holder once per adapter instance, on the first
         * non-recyclable child.
         */
        var containsNonRecyclables: Boolean = false

        override var lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(null)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentViewHolder<IBaseContent> {
            val newHolder = super.onCreateViewHolder(parent, viewType)
            if (newHolder is IGalleryListener) {
                newHolder.virtualGalleryListener = this@OnlinePostViewHolder.virtualGalleryListener
            }
            // The enclosing holder is registered at its adapter position as read when this child
            // is created.
            if (newHolder is INonRecyclableHolder && !containsNonRecyclables) {
                containsNonRecyclables = true
                parentAdapter.addMultiVideoViewHolder(
                    this@OnlinePostViewHolder,
                    this@OnlinePostViewHolder.absoluteAdapterPosition
                )
            }
            return newHolder
        }

        override fun onBindViewHolder(holder: BaseContentViewHolder<IBaseContent>, position: Int) {
            // The base adapter's onBindVideo runs before the child's own bind. The molecule at the
            // same position in currentPost is then bound with the flags false and true.
            super.onBindVideo(holder, position)
            holder.bind(currentPost!!.molecules[position] as IBaseContent, false, true)
        }
    }
}
