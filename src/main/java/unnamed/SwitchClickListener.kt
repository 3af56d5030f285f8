/*
 * Routes a view click to one of many handlers, chosen by the integer branch fixed at construction.
 * Each branch casts owner and argument to the types it expects and then hands off to that object's
 * listener, an activity launch, a dialog, a stats hit or a view-model update. The three
 * constructor values never change, so one instance always does the same thing for the view it is
 * set on. A branch given values of the wrong type fails with a ClassCastException on click rather
 * than when the listener is built.
 */
package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.IAccountDialogAction
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.auth.app.accountdialog.SznAccountDialogFragment
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialogFragment
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.layout.organism.SectionsStaticContent
import cz.obrirel.cns.model.Author
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.model.VideoGalleryItem
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.FigureMoleculeImageViewHolder
import cz.obrirel.cns.recycler.holder.IPodcastMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.VideoGalleryMoleculeViewHolder
import cz.obrirel.cns.user.IUserActivity
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.gallery.OnGridClickListener
import cz.obrirel.gallery.viewholder.SquareImageViewHolder
import cz.obrirel.killswitch.DefaultResponseHandler
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.killswitch.KillswitchActivity
import cz.obrirel.killswitch.model.Action
import cz.obrirel.seznamzpravy.DiscussionActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.detail.DetailFragment
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentHeaderViewHolder
import cz.obrirel.seznamzpravy.discovery.authors.AuthorViewHolder
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.discovery.sections.SectionViewHolder
import cz.obrirel.seznamzpravy.discovery.topics.TopicsViewHolder
import cz.obrirel.seznamzpravy.home.holder.HomepageSectionHolder
import cz.obrirel.seznamzpravy.home.holder.NextDocumentViewHolder
import cz.obrirel.seznamzpravy.home.holder.NextViewHolder
import cz.obrirel.seznamzpravy.home.holder.PodcastNextViewHolder
import cz.obrirel.seznamzpravy.home.holder.ShowNextDocumentViewHolder
import cz.obrirel.seznamzpravy.home.holder.ZpravyBookmarkableDocumentViewHolder
import cz.obrirel.seznamzpravy.home.holder.ZpravyPromoSingleViewHolder
import cz.obrirel.seznamzpravy.home.model.ShowNextDocumentModel
import cz.obrirel.seznamzpravy.media.controls.MediaControllingStateViewHolder
import cz.obrirel.seznamzpravy.media.playlist.holder.PodcastPlaylistItemViewHolder
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.seznamzpravy.media.podcast.all.SeriesHorizontalViewHolder
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.timeline.AuthorTimelineActivity
import cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * Click listener shared by many views; [branch] selects the handler and
 * [owner] / [argument] are the two values that handler works with. (Branch 0, Material Snackbar's
 * own action listener, built on its non-public members, is left out.)
 */
class SwitchClickListener(
    val owner: Any?,
    val argument: Any?,
    val branch: Int
) : View.OnClickListener {

    /**
     * Only branch numbers 1 to 28 are matched explicitly; any other value, including 0, falls
     * through to the horizontal podcast series handler at the end.
     */
    override fun onClick(view: View) {
        when (branch) {
            1 -> {
                // Branch 1: only the first entry of the native ad list is clicked through; an
                // empty list returns without doing anything.
                val nativeAd = owner as NativeAd<*>
                val holder = argument as BaseAdvertViewHolder<*>
                val clickableAdvert = nativeAd.nativeAds.getOrNull(0) ?: return
                // Both the listener field and the result of get() may be null, and then the click
                // is dropped; the click URL is passed on with false as the second argument.
                holder.listener?.get()?.onClick(clickableAdvert.clickUrl, false)
            }
            2 -> {
                val dialogFragment = owner as SznAccountDialogFragment
                val action = argument as IAccountDialogAction
                // Branch 2: the custom action runs for the currently active account only; if the
                // view model holds no active account yet, the click is ignored.
                val accountViewModel = dialogFragment.dialogViewModel.activeAccount.value
                accountViewModel?.let { dialogFragment.onCustomAction(it.user, action) }
            }
            3 -> {
                val dialogFragment = owner as SznAccountDialogFragment
                val accountViewModel = argument as AccountViewModel
                // Branch 3: the stats event is sent before the selection, and a null stats object
                // skips only the event, not the account switch.
                dialogFragment.sznDialogStats?.onUiEvent(SznDialogUiEvent.InactiveAccountClicked)
                dialogFragment.onAccountSelected(accountViewModel.user)
            }
            4 -> {
                val dialogFragment = owner as SznAccountSelectDialogFragment
                val sznUser = argument as SznUser
                // Branch 4 follows the same order as branch 3, reporting the event first and then
                // selecting the chosen user.
                dialogFragment.sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAccountClicked)
                dialogFragment.onAccountSelected(sznUser)
            }
            5 -> {
                // Branch 5: the URL may be null, so the cast allows it; a null or empty string
                // opens nothing.
                val url = owner as String?
                val activity = argument as Activity
                if (!url.isNullOrEmpty()) CnsUtil.clickLink(activity, url)
            }
            6 -> {
                val holder = owner as BaseDocumentViewHolder
                val document = argument as Document
                // Branch 6: the holder passes itself along with the document, so the listener can
                // tell which row was clicked.
                holder.clickListener?.onHolderClick(holder, document)
            }
            7 -> {
                val holder = owner as FigureMoleculeImageViewHolder
                val media = argument as Media
                // Branch 7: the gallery opens from the image view's context, with the holder's own
                // trim for the media.
                holder.virtualGalleryListener?.onVirtualGalleryOpen(holder.image.context, media, holder.galleryTrim)
            }
            8 -> {
                val holder = owner as IPodcastMoleculeViewHolder
                val item = argument as IBaseMediaModel
                // Branch 8: the click goes through the inner podcast holder, both as the
                // listener's owner and as the holder argument.
                holder.podcastMoleculeViewHolder.clickListener?.onHolderClick(holder.podcastMoleculeViewHolder, item)
            }
            9 -> {
                val viewHolder = owner as VideoGalleryMoleculeViewHolder.VideoGalleryMediaViewHolder
                val model = argument as VideoGalleryItem

                // Branch 9: only the item's medium is handed on, and this listener is read without
                // a null check.
                viewHolder.clickListener.onMediaClicked(model.medium)
            }
            10 -> {
                val activity = owner as IUserActivity
                val dialog = argument as AlertDialog
                // Branch 10: the account dialog is shown before the alert is dismissed, and the
                // shared static dialog reference is cleared between the two steps.
                SznAccountDialog(activity.userActivity, activity, dialogTheme = activity.userAccountDialogThemeResource).showDialog()
                IUserActivity.dialog = null
                dialog.dismiss()
            }
            11 -> {
                val holder = owner as SquareImageViewHolder
                // Branch 11: the listener is optional; the grid position comes from the holder's
                // layout position at click time.
                val listener = argument as OnGridClickListener?
                listener?.onGridClick(holder.layoutPosition)
            }
            12 -> {
                val activity = owner as KillswitchActivity
                val action = argument as Action
                // let the registered listener know about the click first
                DefaultResponseHandler.listenerRef?.get()?.onActionClicked(action)

                when (action.type) {
                    "die" -> {
                        // "die" unregisters and reports ACTION_DIE before finishing the task's
                        // activities; exitProcess(0) ends the process, so nothing after it runs.
                        activity.unregisterSelf()
                        DefaultResponseHandler.notifyListener(Killswitch.Result.ACTION_DIE)
                        // close app
                        ActivityCompat.finishAffinity(activity)
                        exitProcess(0)
                    }
                    "cancel" -> {
                        // "cancel" unregisters and reports INFO_CANCELLED, then closes only this
                        // activity.
                        activity.unregisterSelf()
                        DefaultResponseHandler.notifyListener(Killswitch.Result.INFO_CANCELLED)
                        activity.finish()
                    }
                    "link" -> {
                        // "link" opens the action's link in a view intent and leaves this activity
                        // open and registered.
                        val url = action.link
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        activity.startActivity(intent)
                    }
                    else -> { }
                }
            }
            13 -> {
                val activity = owner as DetailActivity
                val listener = argument as DetailActivity.LikeClickButtonListener
                // Branch 13: the pending like action is stored on the activity before relogin
                // starts, and that same activity is passed as the result activity.
                activity.pendingAction = ZpravyUtil.PendingLoginAction.LIKE_ACTION
                activity.userProvider.relogin(
                    resultActivity = activity,
                    scopes = activity.userAuthScope,
                    user = listener.user,
                    themeMode = CnsUtil.getAuthThemeMode(view.context),
                    sourceComponent = activity.sourceComponent
                )
            }
            14 -> {
                val fragment = owner as DetailFragment
                val documentDetail = argument as ZpravyDocumentDetail
                // Branch 14: the reload icon spins one full turn over 600 ms from its current
                // angle; for example, an icon at 90 degrees animates to 450, so repeated clicks
                // keep turning it forward.
                ObjectAnimator.ofFloat(
                    fragment.binding.offlineReload,
                    View.ROTATION,
                    fragment.binding.offlineReload.rotation,
                    fragment.binding.offlineReload.rotation + 360
                ).setDuration(600).start()

                // The fragment must be attached to a DetailActivity, since this cast does not
                // accept null; the document is then fetched again by its uid as a string.
                val act = fragment.activity as DetailActivity
                fragment.detailVM
                    .fetch(documentDetail.uid.toString(), act, false, true)
            }
            15 -> {
                val holder = owner as ZpravyDocumentHeaderViewHolder
                val document = argument as DocumentDetail
                // Branch 15: the discussion opens from the header row's context for the document
                // in that row.
                DiscussionActivity.startDiscussionActivity(holder.itemView.context, document)
            }
            16 -> {
                val holder = owner as AuthorViewHolder
                val author = argument as Author
                // Branch 16: if no activity can be found for the row's view, nothing is opened.
                val activity = holder.itemView.getActivity() ?: return
                // The author image is resized to the width of this dimension in pixels, using the
                // square trim; with no media, the image argument is null.
                val block = activity.resources
                    .getDimensionPixelSize(R.dimen.discovery_image_width)
                AuthorTimelineActivity.startActivity(
                    activity, author.id, author.name, author.shortBio,
                    author.media?.resizeByWidthPx(
                        holder.itemView.context, block, author.media?.trims?.get(Trims.TrimType.SQUARE)
                    )
                )
            }
            17 -> {
                val holder = owner as SectionViewHolder
                val item = argument as ZpravySection
                val activity = holder.itemView.getActivity() ?: return
                // Branch 17: the section id is prefixed, so id 42 becomes "section_42", and the
                // tile media is resized with the wide trim.
                SectionTimelineActivity.startActivity(
                    context = activity,
                    id = "section_${item.id}",
                    name = item.name,
                    description = item.description,
                    imageUrl = item.tileMedia?.resizeDisplayMaxWidth(
                        activity, item.tileMedia?.trims?.get(Trims.TrimType.WIDE)
                    )
                )
            }
            18 -> {
                val holder = owner as TopicsViewHolder
                val item = argument as ZpravySection
                val activity = holder.itemView.getActivity() ?: return
                // Branch 18 differs from branch 17 only by taking the main media instead of the
                // tile media and by passing the topic document layout.
                SectionTimelineActivity.startActivity(
                    context = activity,
                    id = "section_${item.id}",
                    name = item.name,
                    description = item.description,
                    imageUrl = item.mainMedia?.resizeDisplayMaxWidth(
                        activity, item.mainMedia?.trims?.get(Trims.TrimType.WIDE)
                    ),
                    documentLayout = R.layout.item_document_topic
                )
            }
            19 -> {
                val holder = owner as HomepageSectionHolder
                val item = argument as SectionsStaticContent.SectionDataItem

                holder.itemView.getActivity()?.let {
                    // Branch 19: unlike branches 17 and 18, the item id is passed as it is,
                    // without the "section_" prefix, and only the id and name are given.
                    SectionTimelineActivity.startActivity(it, item.id, item.name)
                }
            }
            20 -> {
                val holder = owner as NextDocumentViewHolder
                val item = argument as IOrganism

                val context = holder.itemView.context
                // Branch 20: the timeline starts from the view's context directly, with the
                // organism's title and no description.
                SectionTimelineActivity.startActivity(context, item.id, item.title, null)
            }
            21 -> {
                val holder = owner as NextViewHolder
                val item = argument as IOrganism
                holder.itemView.context?.let {
                    // Branch 21 launches the same timeline as branch 20, but only when the view's
                    // context is not null.
                    SectionTimelineActivity.startActivity(it, item.id, item.title, null)
                }
            }
            22 -> {
                val holder = owner as PodcastNextViewHolder
                val item = argument as IOrganism
                // Branch 22: the clickthrough is counted on every click, even when the tab switch
                // below does not happen.
                ZpravyStatUtil.hitPodcastHpClickthrough()
                holder.itemView.context?.let {
                    // The podcast tab is shown only when the item has an id and the context is the
                    // main activity; otherwise the click does nothing further.
                    if (item.id != null && it is MainActivity) {
                        it.showPodcastTab()
                    }
                }
            }
            23 -> {
                val holder = owner as ShowNextDocumentViewHolder
                val item = argument as ShowNextDocumentModel
                // Branch 23: an absolute position of -1 means the row is no longer bound, so the
                // swap is skipped.
                val pos = holder.absoluteAdapterPosition
                if (pos > -1) {
                    // The "show next" row at pos is removed and the held list is inserted at that
                    // same index; for pos 5, the list fills positions 5 onward. Each call reads
                    // the view-model reference again and is skipped if it has been cleared.
                    item.vmRef.get()?.removeItem(pos)
                    item.vmRef.get()?.addItems(pos, item.list)
                }
            }
            24 -> {
                val holder = owner as ZpravyBookmarkableDocumentViewHolder
                val item = argument as Document

                // Branch 24: the bookmark toggle runs in GlobalScope, so it is not tied to the
                // lifecycle of the holder or its screen and is not cancelled with them.
                GlobalScope.launch { ZpravyUtil.onBookmarkPressed(holder) }
            }
            25 -> {
                val item = owner as PromoSingleStaticContent
                val holder = argument as ZpravyPromoSingleViewHolder
                // Branch 25: the web page opens only when the promo has a button URL.
                item.buttonUrl?.let { url ->
                    CnsUtil.showWebPage(holder.itemView.context, url)
                }
            }
            26 -> {
                val holder = owner as MediaControllingStateViewHolder<*>
                @Suppress("UNCHECKED_CAST")
                val block = argument as (Any?) -> Unit

                // Branch 26: the stored block receives the clicked view only while the holder is
                // enabled; otherwise the holder's disabled-click handler runs.
                if (holder.isEnabled()) block(view) else holder.onClickDisabled()
            }
            27 -> {
                val holder = owner as PodcastPlaylistItemViewHolder
                val item = argument as PodcastEpisodeModel

                // Branch 27: the listener is optional and gets the holder with its episode.
                holder.clickListener?.onHolderClick(holder, item)
            }
            28 -> {
                val context = owner as Context
                val item = argument as PodcastChannelModel

                // Branch 28: the series detail opens from the context given as owner.
                PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(context, item)
            }
            else -> {
                val holder = owner as SeriesHorizontalViewHolder.PodcastSingleSerieViewHolder
                val item = argument as PodcastChannelModel

                // The fallback opens the series detail from the row's context and then records the
                // horizontal series click with the channel's id and title.
                PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(holder.itemView.context, item)
                ZpravyStatUtil.hitPodcastSeriesClickHorizontal(item.id, item.title)
            }
        }
    }
}
