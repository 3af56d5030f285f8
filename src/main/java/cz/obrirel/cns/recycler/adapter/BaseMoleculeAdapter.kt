/*
 * Keeps a flat list of content rows taken from a molecule container and drives a RecyclerView with
 * it, passing bind, attach, playback and speech events on to the default implementations of the
 * advert, video and text-to-speech interfaces it implements. setData copies the container's
 * contents into data, lets the video defaults react through onNewDataSet, and then redraws the
 * whole list. View types and the speech dataset look through IWrappedContent rows to their inner
 * content. Full binds go to the advert bind routine, while partial binds carrying PayloadModel
 * payloads go to handlePayloads.
 */
package cz.obrirel.cns.recycler.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.media.player.IBaseAdvertVideoViewHolder
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.model.BaseContentWrappingMolecule
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.model.OnlineWrapContent
import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.cns.recycler.holder.INestedMoleculesHolder
import cz.obrirel.cns.recycler.holder.InfoboxMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.PollMoleculeViewHolder
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IVideoAdapter
import cz.obrirel.cns.video.IVideoHandlingScreen
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.tts.ITtsViewHolder
import java.lang.ref.WeakReference

/**
 * As a base adapter that handles molecules, it implements the advertisement handler, the video player and text-to-speech support.
 */
@UnstableApi
abstract class BaseMoleculeAdapter<T : BaseViewHolder<*>, U : IMoleculesContainer>(
        var viewHolderFactory: IViewHolderFactory, override val advertVisibilityScrollListener: AdvertVisibilityScrollListener?
): RecyclerView.Adapter<T>(), IAdvertVideoAdapter, IVideoAdapter<T>, ITtsEnabledAdapter {

    override var advertVideoAdapterProperties: IAdvertVideoAdapter.AdvertVideoAdapterConfig? = null
    override var ttsScrollListener: ITtsEnabledAdapter.ITTSScrollListener? = null
    override var mediaBrowser: android.support.v4.media.MediaBrowserCompat? = null
    override var overrideTtsDataset: List<Any>? = null
    override var ttsIndexOverride: Int? = null
    override var playerManager: WeakReference<PlayerManager>? = null
    /**
     * Both holder maps are declared by IVideoAdapter and keyed by content item, so each item has
     * at most one entry. This class only starts them empty.
     */
    override var playerHolders: HashMap<IBaseContent, T> = HashMap()

    override var videoHandlingScreen: WeakReference<IVideoHandlingScreen<*>>? = null
    override var nonRecyclableHolders: HashMap<IBaseContent, T> = HashMap()

    /**
     * Dataset of the adapter.
     * Wrapped contents are unwrapped when resolving view types and the TTS dataset.
     * PayloadModels passed to partial binds are handled in [handlePayloads].
     */
    override val data: MutableList<IBaseContent> = ArrayList()

    /**
     * The rows come from getContent, so a subclass can choose which parts of the container are
     * shown; by default these are moleculesWithWrappedContents.
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun setData(moleculeContainer: U) {
        setData(
            content = getContent(moleculeContainer),
        )
    }

    /**
     * Kotlin makes the class override a member that more than one of its interfaces implements and
     * name the one to use. Each super<...> forwarder here and below exists only to make that
     * choice.
     */
    override fun setPlayerManager(manager: PlayerManager?) {
       super<IVideoAdapter>.setPlayerManager(manager)
    }

    override fun setVideoHandlingScreen(screen: IVideoHandlingScreen<*>) {
        super<IVideoAdapter>.setVideoHandlingScreen(screen)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        // The factory result is cast to BaseViewHolder and then to T without a check, so the
        // factory must return holders that match this adapter's T.
        val viewHolder = viewHolderFactory.createViewHolderByType(parent, viewType) as BaseViewHolder<*>

        if (viewHolder is INestedMoleculesHolder) {

            // Only holders that bind as nested get a link back to this adapter, and that link uses
            // an unchecked cast of the adapter's type arguments.
            if (viewHolder.bindAsNested)
                (viewHolder as? INestedMoleculesHolder)?.linkParentAdapter(this as BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>)
        }

        // lifecycleOwner is read through get(), so once the owner is collected the holder gets a
        // null lifecycle and font-scalable holders get a reference to null.
        viewHolder.lifecycle = lifecycleOwner.get()?.lifecycle
        (viewHolder as? IFontScalableViewHolder)?.owner = WeakReference(lifecycleOwner.get())
        return viewHolder as T
    }

    override fun onViewAttachedToWindow(holder: T) {
        super.onViewAttachedToWindow(holder)
        // Advert handling runs after RecyclerView's own attach callback and before the holder's
        // own hook. Detach below keeps the same order.
        onAdvertViewAttachedToWindow(holder)
        if (holder is IAttachableViewHolder) {
            holder.onViewAttachedToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: T) {
        super.onViewDetachedFromWindow(holder)
        onAdvertViewDetachedFromWindow(holder)
        if (holder is IAttachableViewHolder) {
            holder.onViewDetachedFromWindow()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun setData(content: List<IBaseContent>) {
        // The given list is copied into data, so later changes to the caller's list do not reach
        // the adapter. onNewDataSet runs after the swap but before notifyDataSetChanged, so the
        // video defaults see the new rows before any rebind.
        this.data.clear()
        this.data.addAll(content)
        onNewDataSet()

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        // A full bind only runs the advert bind routine. onBindVideo is not called from here.
        super<IAdvertVideoAdapter>.onAdvertBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: T, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind. Otherwise only PayloadModel payloads are
        // handled, so a bind whose payloads are all of other types changes nothing.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position)
        } else {
            payloads.filterIsInstance<PayloadModel>().forEach { localPayload ->
                handlePayloads(holder, position, localPayload)
            }
        }
    }

    open fun setData(moleculeContainer: U, vh: IViewHolderFactory) {
        // The factory is replaced before the rebuild, so view types and new holders after
        // notifyDataSetChanged come from the new factory.
        viewHolderFactory = vh
        setData(moleculeContainer)
    }


    /**
     * position must be between 0 and the current size. For example, inserting 3 items at 1 into 5
     * rows gives 8 rows and notifies the range 1 to 3. Unlike setData, this does not call
     * onNewDataSet.
     */
    fun addData(position: Int, d: Collection<IBaseContent>) {
        data.addAll(position, d)
        notifyItemRangeInserted(position, d.size)
    }

    override fun addMultiVideoViewHolder(holder: T, adapterPosition: Int) {
        super<IVideoAdapter>.addMultiVideoViewHolder(holder, adapterPosition)
    }

    override fun advertAdapterDataset(): List<Any> = data


    /**
     * position must already exist. The row is replaced in place and redrawn, and onNewDataSet is
     * not called.
     */
    fun changeItem(position: Int, item: IBaseContent) {
        data.removeAt(position)
        data.add(position, item)
        notifyItemChanged(position)
    }

    override fun clear() {
        super<IAdvertVideoAdapter>.clear()
    }

    override fun getAdvertPlayersHolders(): Map<Any, List<IBaseAdvertVideoViewHolder>> = super<IAdvertVideoAdapter>.getAdvertPlayersHolders()

    open fun getContent(moleculeContainer: U): List<IBaseContent> {
        return moleculeContainer.moleculesWithWrappedContents
    }

    override val externalPlayersHolders: Map<Any, List<IExternalPlayerViewHolder>> get() = super<IVideoAdapter>.externalPlayersHolders

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // A wrapped row takes the view type of its inner content, but the row's own position is
        // passed. For example, a wrapper at 4 around an image asks the factory for the image's
        // type with position 4.
        return if(data[position] is IWrappedContent<*>) {
            viewHolderFactory.getItemViewtype((data[position] as IWrappedContent<*>).content, position)
        } else {
            viewHolderFactory.getItemViewtype(data[position], position)
        }
    }

    /**
     * Both lookups return -1 when the molecule wraps nothing or when that item is not in data, and
     * they match rows by equals.
     */
    fun getMoleculeContentFirstDatasetPosition(molecule: BaseContentWrappingMolecule): Int { return data.indexOf(molecule.wrappedContent.firstOrNull() ?: return -1) }
    fun getMoleculeContentLastDatasetPosition(molecule: BaseContentWrappingMolecule): Int { return data.indexOf(molecule.wrappedContent.lastOrNull() ?: return -1) }
    fun getMoleculeDatasetPosition(molecule: BaseMolecule) = data.indexOf(molecule)

    override val playersHolders: Map<Any, List<IVideoPlayerViewHolder>> get() =
        super<IVideoAdapter>.playersHolders

    /**
     * A new list is built on each read and is never null. For example, rows [molecule, wrapper(x)]
     * give [molecule, x].
     */
    override val ttsDataset: List<Any>? get() {
        val result = mutableListOf<Any>()

        data.forEach {
            when (it) {
                is IWrappedContent<*> -> {result.add(it.content)}
                else -> {result.add(it)}
            }
        }

        return result

    }

    /**
     * Only OnlineWrapContent is unwrapped here, and a null inner content falls back to the wrapper
     * itself. getItemViewType instead unwraps any IWrappedContent.
     */
    fun List<IBaseContent>.getWrapped(index: Int): IBaseContent = when(val item = get(index)) {
        is OnlineWrapContent<*> -> item.content ?: item
        else -> item
    }

    /**
     * payload.type 0 updates a highlight and 5 records a poll vote; any other type is ignored.
     */
    open fun handlePayloads(holder: T, position: Int, payload: PayloadModel) {
        val item = data.getWrapped(position)
        when(payload.type) {
            // highlight update
            0 -> {
                // An infobox gets only its highlight refreshed. Other speech-enabled holders get a
                // full rebind through the advert bind path.
                if (holder is InfoboxMoleculeViewHolder && item is InfoboxMolecule)
                    holder.updateHighlight(item)
                else if (holder is ITtsViewHolder<*>) {
                    onBindViewHolder(holder, position)
                }
            }
            // poll vote
            5 -> {
                if((holder is PollMoleculeViewHolder) && (item is PollMolecule)){
                    // For a vote, payload.payload must be an Answer, because the cast is not
                    // checked.
                    holder.vote(item, payload.payload as Answer)
                }
            }
        }
    }

    override fun highlightAfterTTS(
        partId: String,
        text: String?,
        index: Int,
        highlights: List<Pair<String, String>>
    ) {
        super<ITtsEnabledAdapter>.highlightAfterTTS(partId, text, index, highlights)
    }

    /**
     * The advert hooks below all forward to the IAdvertVideoAdapter defaults.
     */
    override fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super<IAdvertVideoAdapter>.onAdvertBindViewHolder(holder, position)
    }

    override fun onAdvertNonRecyclableViewReused(holder: RecyclerView.ViewHolder?, position: Int) {
        super<IAdvertVideoAdapter>.onAdvertNonRecyclableViewReused(holder, position)
    }

    override fun onAdvertViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super<IAdvertVideoAdapter>.onAdvertViewAttachedToWindow(holder)
    }

    override fun onAdvertViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super<IAdvertVideoAdapter>.onAdvertViewDetachedFromWindow(holder)
    }

    /**
     * This is the only path from this class into the IVideoAdapter bind default.
     */
    fun onBindVideo(holder: T, position: Int) {
        super<IVideoAdapter>.onBindViewHolder(holder, position)
    }

    override fun onNewDataSet() {
        super<IVideoAdapter>.onNewDataSet()
    }

    /**
     * For a video holder that has media and a player manager, the cached playback position for
     * that media is written back to its view. Holders of any other kind are skipped.
     */
    override fun onNonRecyclableViewReused(holder: BaseViewHolder<*>?, position: Int) {
        val videoViewHolder = holder as? IVideoPlayerViewHolder
        videoViewHolder?.let {
            val media = videoViewHolder.media
            if (media != null) {
                videoViewHolder.playerManager?.let { playerManager ->
                    val pos = playerManager.getCachedPlaybackPositionForMedia(media)
                    // The active player's view is left alone, so its live position is not
                    // overwritten with the cached one.
                    if (!playerManager.isActivePlayer(videoViewHolder)) {
                        videoViewHolder.exoPlayerView.setViewPlaybackPosition(pos)
                    }
                }
            }
        }
    }

    /**
     * The speech callbacks from here to the end all forward to the ITtsEnabledAdapter defaults.
     */
    override fun onTTSBusy() {
        super<ITtsEnabledAdapter>.onTTSBusy()
    }

    override fun onTTSFailed(errorCode: Int) {
        super<ITtsEnabledAdapter>.onTTSFailed(errorCode)
    }

    override fun onTTSFinished(speech: CnsTextToSpeech, partId: String?) {
        super<ITtsEnabledAdapter>.onTTSFinished(speech, partId)
    }

    override fun onTTSPartDone(
        speech: CnsTextToSpeech,
        partId: String,
        text: String?,
        index: Int,
        highlights: List<Pair<String, String>>
    ) {
        super<ITtsEnabledAdapter>.onTTSPartDone(speech, partId, text, index, highlights)
    }

    override fun onTTSPartError(
        speech: CnsTextToSpeech,
        partId: String?,
        text: String?,
        errorCode: Int
    ) {
        super<ITtsEnabledAdapter>.onTTSPartError(speech, partId, text, errorCode)
    }

    override fun onTTSPartStart(
        speech: CnsTextToSpeech,
        partId: String,
        text: String?,
        index: Int
    ) {
        super<ITtsEnabledAdapter>.onTTSPartStart(speech, partId, text, index)
    }

    override fun onTTSPaused() {
        super<ITtsEnabledAdapter>.onTTSPaused()
    }

    override fun onTTSReady(speech: CnsTextToSpeech) {
        super<ITtsEnabledAdapter>.onTTSReady(speech)
    }

    override fun onTTSResumed() {
        super<ITtsEnabledAdapter>.onTTSResumed()
    }

    override fun onTTSStopped(speech: CnsTextToSpeech) {
        super<ITtsEnabledAdapter>.onTTSStopped(speech)
    }

    /**
     * This removes the holder through the advert default only.
     */
    override fun removeHolder(holder: RecyclerView.ViewHolder) {
        super<IAdvertVideoAdapter>.removeHolder(holder)
    }

    /**
     * This resets speech state through the ITtsEnabledAdapter default.
     */
    override fun resetTTSState() {
        super<ITtsEnabledAdapter>.resetTTSState()
    }
}
