/*
 * Shows an infobox molecule as a title plus, when bound as nested, a RecyclerView of its child
 * molecules driven by an inner adapter. linkParentAdapter creates that adapter lazily from the
 * parent adapter's view holder factory and advert scroll listener, and bind then hands it the
 * item, so linking has to happen before a nested bind. TTS highlighting colours the whole title
 * and sends a payload to every child row. Video and external-player lookups are answered from the
 * inner adapter's holder maps.
 */
package cz.obrirel.cns.recycler.holder

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.R
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.recycler.adapter.BaseMoleculeAdapter
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IMultiVideoViewHolder
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.kexts.setVisible

import java.lang.ref.WeakReference

@UnstableApi
open class InfoboxMoleculeViewHolder(itemView: View, override var bindAsNested: Boolean) : BaseContentViewHolder<InfoboxMolecule>(itemView), ITtsViewHolder<InfoboxMolecule>, IVirtualGalleryOpen.IGalleryListener, IMultiVideoViewHolder, INestedMoleculesHolder {

	/**
	 * Inner adapter for the child molecules. It is cleared by a non-nested bind, and while it is
	 * null every player lookup below returns null or an empty list.
	 */
	override var adapter: BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>? = null
	override var virtualGalleryListener: IVirtualGalleryOpen? = null

	/**
	 * Nullable, and every use below is null-safe, so a layout without this view still binds the
	 * title.
	 */
	val recycler: RecyclerView? = itemView.findViewById(R.id.infobox_recycler)

	val title: TextView = itemView.findViewById(R.id.infobox_title)
	/**
	 * Set only on the nested path of bind.
	 */
	var currentInfobox: InfoboxMolecule? = null

	override fun getLayout(): Int = R.layout.item_molecule_infobox
	override fun bindHighlighted(item: InfoboxMolecule) = updateHighlight(item)
	override fun getColorForHighlight(): Int = ContextCompat.getColor(itemView.context, R.color.tts_highlight)
	override fun bindNonHighlighted(item: InfoboxMolecule) {
		title.text = item.name
	}

	override fun updateHighlight(item: InfoboxMolecule) {
		// Int.MIN_VALUE marks "no TTS position", so any other value, including 0, highlights the
		// title.
		val isHighlighted = item.lastIndexByTTS != Int.MIN_VALUE

		title.text = if (isHighlighted) {
			item.name?.let { text ->
				SpannableString(text).apply {
					// The span runs from 0 to length, so it colours the whole name. A null name
					// leaves the title null.
					setSpan(BoundedForegroundColorSpan(getColorForHighlight(), 0, length), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
				}
			}
		} else {
			item.name
		}

		adapter?.apply {
			// Passes the highlight flag as a payload to every child so rows can redraw without a
			// full rebind. With zero items this does nothing.
			notifyItemRangeChanged(0, itemCount, PayloadModel(0, isHighlighted))
		}
	}

	override fun bind(item: InfoboxMolecule, isInfoboxContent: Boolean, isOnlineContent: Boolean) {
		if (isInfoboxContent) {
			// Infoboxes may not nest. The inner adapter binds children with isInfoboxContent true,
			// so an infobox child ends up here.
			throw IllegalArgumentException("Infobox cannot be nested into another Infobox!")
		}
		super.bind(item, isInfoboxContent, isOnlineContent)
	}

	override fun bind(item: InfoboxMolecule) {
		bindTTSState(item)
		val nameExists = !item.name.isNullOrEmpty()

		title.setVisible(nameExists)

		if (bindAsNested) {
			currentInfobox = item
			adapter?.setData(item)
			// A new layout manager is attached on each nested bind, replacing any earlier one.
			val layoutManager = LinearLayoutManager(itemView.context)

			recycler?.layoutManager = layoutManager
			recycler?.adapter = adapter

			recycler?.setVisible(true)
		} else {
			//remove old state
			adapter = null
			// Flat binding drops the adapter, so a later nested use needs linkParentAdapter again
			// to rebuild it.
			recycler?.setVisible(false)
		}
	}

	/**
	 * Inner class, so it reads the outer holder's isOnlineContent and virtualGalleryListener each
	 * time it binds or creates a child.
	 */
	open inner class InfoboxAdapter(val parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>)
		: BaseMoleculeAdapter<BaseContentViewHolder<IBaseContent>, InfoboxMolecule>(
			parentAdapter.viewHolderFactory, parentAdapter.advertVisibilityScrollListener
	) {
		var containsNonRecyclables = false

		override var lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(null)
		override fun onBindViewHolder(holder: BaseContentViewHolder<IBaseContent>, position: Int) {
			// Video setup runs before the child's own bind.
			super.onBindVideo(holder, position)
			holder.bind(data[position], true, this@InfoboxMoleculeViewHolder.isOnlineContent)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentViewHolder<IBaseContent> {
			val viewHolder = super.onCreateViewHolder(parent, viewType)

			(viewHolder as? IVirtualGalleryOpen.IGalleryListener)?.virtualGalleryListener = this@InfoboxMoleculeViewHolder.virtualGalleryListener

			// The flag limits registration to the first non-recyclable child per adapter instance,
			// using this holder's position at that moment.
			if (viewHolder is INonRecyclableHolder && !containsNonRecyclables) {
				containsNonRecyclables = true
				val parentVH = this@InfoboxMoleculeViewHolder
				parentAdapter.addMultiVideoViewHolder(parentVH, parentVH.absoluteAdapterPosition)
			}

			return viewHolder
		}
	}

	/** Connects the infobox adapter with the parent adapter, creating the infobox adapter first if needed. */
	override fun linkParentAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>) {
		// Keeps an existing adapter across relinks, so the child holders it tracks are kept.
		if (adapter == null) {
			adapter = createInfoboxAdapter(parentAdapter)
		}
		super<INestedMoleculesHolder>.linkParentAdapter(parentAdapter)
	}

	open fun createInfoboxAdapter(parentAdapter: BaseMoleculeAdapter<BaseViewHolder<*>, IMoleculesContainer>): BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>? {
		// Unchecked cast. The result is only used through the wider generic type.
		return InfoboxAdapter(parentAdapter) as BaseMoleculeAdapter<BaseViewHolder<Any>, IMoleculesContainer>
	}

	override fun getExternalPLayerHolder(key: IBaseContent): IExternalPlayerViewHolder? {
		return adapter?.nonRecyclableHolders?.get(key) as? IExternalPlayerViewHolder
	}

	override val externalPLayersHolders: List<IExternalPlayerViewHolder> get() {
		// Filters the inner adapter's non-recyclable holders and copies them into a new list.
		return adapter?.nonRecyclableHolders?.values?.filterIsInstance<IExternalPlayerViewHolder>()?.toMutableList() ?: mutableListOf()
	}

	override fun getPlayerHolder(key: IBaseContent): IVideoPlayerViewHolder? {
		return adapter?.playerHolders?.get(key) as? IVideoPlayerViewHolder
	}

	override val playersHolders: List<IVideoPlayerViewHolder> get() {
		return adapter?.playerHolders?.values?.filterIsInstance<IVideoPlayerViewHolder>()?.toMutableList() ?: mutableListOf()
	}
}
