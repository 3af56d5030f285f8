/*
 * Binds a Document to a timeline row by setting title and date text, loading a main image through
 * Glide and attaching a click handler. Subclasses supply the views and the URL and date formatting
 * through abstract and open hooks, and bind calls them in turn. If a getter returns a null view,
 * that part of the row is simply skipped. The click listener is held only weakly.
 */
package cz.obrirel.cns.recycler.holder

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.util.kexts.setVisible

import java.lang.ref.WeakReference
import unnamed.SwitchClickListener

abstract class BaseDocumentViewHolder(view: View) : FontScalableViewHolder<Document>(view),
    IClickableViewHolder {

    open var sectionTitle: String? = null
    open var timelineViewmodel: ITimelineViewmodel? = null
    /**
     * The reference is weak so this holder does not keep the listener reachable. clickListener
     * reads null once the listener has been collected.
     */
    private var clickListenerRef: WeakReference<IClickableViewholderListener?>? = null

    /**
     * The view model and section title are stored before anything is drawn, so they hold values
     * for this item throughout the bind.
     */
    open fun bind(item: Document, vm: ITimelineViewmodel?) {
        timelineViewmodel = vm
        sectionTitle = vm?.title
        getTitleTxt()?.let { it.text = item.title }
        getDateTxt()?.let { it.text = getFormattedDate(item) }
        // URLs are tried in order: first the resized caption URL, then getFallbackImgUrl. If both
        // are null, the image is hidden instead of loaded.
        getMainImg()?.let { img ->
            var url = resizeCropImgUrl(getPreferredTimelineCaption(item))
            if (url == null) {
                url = getFallbackImgUrl()
            }
            if (url != null) {
                img.setVisible(true)
                val context = img.context
                // Glide must not be started for an activity that is going away
                if (context is Activity) {
                    // Because let is inline, this return leaves bind itself. The click listener at
                    // the end is then not set on this call, while the image has already been made
                    // visible.
                    if (context.isFinishing || context.isDestroyed) {
                        return
                    }
                }
                // decideDiskCacheStrategy receives the URL as well as the request and returns the
                // builder to use. onImgRequestBuilder gets it next, before into starts the load.
                var requestBuilder = CnsUtil.decideDiskCacheStrategy(
                    Glide.with(img.context).load(url),
                    url
                )
                onImgRequestBuilder(requestBuilder)
                requestBuilder.into(img)
            } else {
                img.setVisible(false)
            }
        }
        // The listener is replaced on every bind, so a recycled row reports clicks for its current
        // item.
        itemView.setOnClickListener(SwitchClickListener(this, item, 6))
    }

    abstract fun getTitleTxt(): TextView?
    abstract fun getDateTxt(): TextView?
    abstract fun getMainImg(): ImageView?
    open fun getPreferredTimelineCaption(item: Document): Media? =
        item.getPreferredTimelineCaption()

    /**
     * The default is null, so without an override a missing caption URL hides the image.
     */
    open fun getFallbackImgUrl(): String? = null
    open fun onImgRequestBuilder(requestBuilder: RequestBuilder<Drawable>) {}
    abstract fun resizeCropImgUrl(media: Media?): String?
    abstract fun getFormattedDate(item: Document): CharSequence
    /**
     * Each set wraps the value in a new weak reference. Setting null stores a reference to null
     * rather than clearing clickListenerRef.
     */
    override var clickListener: IClickableViewholderListener?
        get() = clickListenerRef?.get()
        set(value) {
            clickListenerRef = WeakReference<IClickableViewholderListener?>(value)
        }
}
