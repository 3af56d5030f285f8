/*
 * RecyclerView cache extension that returns views the adapter keeps alive, from either player
 * holders or non-recyclable holders keyed by the item at the position, instead of letting the
 * recycler supply one.
 */
package cz.obrirel.cns.video

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.common.util.kexts.removeFromParent

open class VideoViewCacheExtension(private val adapter: IVideoAdapter<*>): RecyclerView.ViewCacheExtension() {

	// Hands out the adapter's kept player and non-recyclable holders instead of recycled views
	override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
		val data = adapter.data
		// The view type is matched against each kept holder's layout, and the holder is then
		// looked up by data[position]; a type with no match yields null, so RecyclerView falls
		// back to its usual path.
		val holder = if (adapter.playerHolders.values.map { it.getLayout() }.contains(type)) {
			adapter.playerHolders[data[position]]
		} else if (adapter.nonRecyclableHolders.values.map { it.getLayout() }.contains(type)) {
			adapter.nonRecyclableHolders[data[position]]
		} else {
			null
		}
		// The adapter is notified even when no holder was found.
		adapter.onNonRecyclableViewReused(holder, position)
		// The view is detached from its old parent so RecyclerView can attach it again.
		holder?.itemView?.removeFromParent()
		return holder?.itemView
	}
}
