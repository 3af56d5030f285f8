/*
 * Serves as one shared click listener: each instance fixes three arguments and a kind, and onClick
 * casts the arguments to the types its branch needs and runs that branch. Branches forward the
 * click to a view holder's listener, start a login after storing a pending action on the user
 * activity, set playback speed or delete media and close a dialog, apply a text size, or hand off
 * to static helpers. Nothing is kept between clicks, so an instance repeats the same action every
 * time. The caller must pass the arguments in the order the chosen branch reads them.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.RelatedDocumentsModel
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.recycler.holder.DocumentLinksMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.ILoginRestrictedVideoHolder
import cz.obrirel.cns.user.IUserActivity
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.FontManager
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.util.MediaPlaybackSpeed
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.DiscussionActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.detail.holder.RelatedDocumentsViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentDetailFooterViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentHeaderViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentLinksMoleculeViewHolder
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.media.controls.MediaControllingStateViewHolder
import cz.obrirel.seznamzpravy.media.player.MediaPlaybackSpeedDialog
import cz.obrirel.seznamzpravy.media.playlist.MediaPlaylistFragment
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.seznamzpravy.media.podcast.PodcastFragment
import cz.obrirel.seznamzpravy.media.podcast.unfinished.PodcastFragmentActionModeCallback
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import cz.obrirel.seznamzpravy.settings.TextSizeDialogFragment
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.CustomSeekBar

// Click listener whose action is chosen by kind; the other three values are its arguments.
class ClickHandler(
    val first: Any?,
    val second: Any?,
    val kind: Int,
    val third: Any?
) : View.OnClickListener {
    /**
     * Casts use as, so an argument of the wrong type throws ClassCastException when the view is
     * clicked, not when the handler is built.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 forwards holder, molecule and link to the holder's listener; with no
                // listener set the click is ignored.
                val holder = first as DocumentLinksMoleculeViewHolder
                val molecule = second as DocumentLinksMolecule
                val link = third as Link
                val clickListener = holder.clickListener
                if (clickListener != null) {
                    clickListener.onHolderClick(holder, molecule, link)
                }
            }
            1 -> {
                // Login runs only if the holder supplies a login result activity; scopes and
                // source component come from the holder, and the theme mode comes from the context
                // passed as third rather than from the clicked view.
                val holder = first as ILoginRestrictedVideoHolder
                val sznUserProvider = second as SznUserProvider
                val context = third as Context
                val loginResultActivity = holder.getLoginResultActivity()
                if (loginResultActivity != null) {
                    sznUserProvider.login(loginResultActivity.userActivity,
                        holder.getLoginScopes(), CnsUtil.getAuthThemeMode(context), holder.loginSourceComponent())
                }
            }
            2 -> {
                val activity = first as Activity
                val zpravyUserActivity = activity as ZpravyUserActivity
                // The vote is stored on the activity as pending before login starts, paired as the
                // poll's uid with the chosen Answer.
                zpravyUserActivity.pendingAction = ZpravyUtil.PendingLoginAction.POLL_VOTE_ACTION
                zpravyUserActivity.pendingPollAnswer = Pair((second as PollMolecule).uid, third as Answer)
                val sznUserProvider = SznUserProvider.getInstance(activity)
                val string = zpravyUserActivity.resources.getString(R.string.auth_scope)
                val context = view.context
                // The auth_scope string, a theme mode from the clicked view's context and the
                // fixed source label poll_molecule go to the provider instance for this activity.
                sznUserProvider.login(activity, string, CnsUtil.getAuthThemeMode(context), "poll_molecule")
            }
            3 -> {
                // Same forwarding as kind 0, with the related-documents model and a Document; no
                // listener means no action.
                val holder = first as RelatedDocumentsViewHolder
                val model = second as RelatedDocumentsModel
                val document = third as Document
                val clickableViewholderListener = holder.clickListener
                if (clickableViewholderListener != null) {
                    clickableViewholderListener.onHolderClick(holder, model, document)
                }
            }
            4 -> {
                val footer = first as DocumentDetailFooter
                val holder = second as ZpravyDocumentDetailFooterViewHolder
                val documentDetail = third as DocumentDetail
                // The discussion opens for the footer's documentDetail, while the statistics hit
                // uses the uid and title of the DocumentDetail passed as third.
                DiscussionActivity.startDiscussionActivity(
                    holder.itemView.context,
                    footer.documentDetail
                )
                // A null title is sent as an empty string.
                ZpravyStatUtil.hitDiscussionOpen(documentDetail.uid.toString(), documentDetail.title ?: "")
            }
            5 -> {
                val holder = first as ZpravyDocumentHeaderViewHolder
                val media = second as Media
                val trimType = third as Trims.TrimType
                // The gallery is opened with the header image's context; no listener set means no
                // action.
                val virtualGalleryListener = holder.virtualGalleryListener
                if (virtualGalleryListener != null) {
                    virtualGalleryListener.onVirtualGalleryOpen(
                        holder.headerImage.context,
                        media, trimType
                    )
                }
            }
            6 -> {
                // Same forwarding as kind 0, for the Zpravy links holder type.
                val holder = first as ZpravyDocumentLinksMoleculeViewHolder
                val molecule = second as DocumentLinksMolecule
                val link = third as Link
                val clickListener = holder.clickListener
                if (clickListener != null) {
                    clickListener.onHolderClick(holder, molecule, link)
                }
            }
            // Kinds 9 to 13 hand the clicked view on to a static helper together with their three
            // arguments.
            7 -> if ((first as MediaControllingStateViewHolder<*>).isEnabled()) (second as (View) -> Unit)(view)
                else (third as (View) -> Unit)(view)
            8 -> {
                // Seek bar progress indexes availablePlaybackSpeeds, e.g. progress 2 selects the
                // third listed speed; a null reference, manager or speed list falls back to the
                // default speed.
                val mediaManagerRef = (third as MediaPlaybackSpeedDialog).mediaManagerRef
                val selectedSpeed = mediaManagerRef?.get()?.availablePlaybackSpeeds
                    ?.let { it[(first as CustomSeekBar).progress] } ?: MediaPlaybackSpeed.getDefaultPlaybackSpeed()
                // get() is read again here, so the speed is set only if the manager is still
                // available; the dialog is dismissed either way.
                mediaManagerRef?.get()?.setPlaybackSpeed(selectedSpeed)
                (second as AlertDialog).dismiss()
            }
            9 -> MediaPlaylistFragment.onActionModeButtonClick(
                first as MediaPlaylistViewmodel,
                second as MediaActivity,
                third as MediaPlaylistFragment,
                view
            )
            10 -> MediaPlaylistFragment.onLoginButtonClick(
                first as SznUserProvider,
                second as MediaActivity,
                third as MediaPlaylistFragment,
                view
            )
            11 -> PodcastFragment.onLoginClick(
                first as SznUserProvider,
                second as ZpravyUserActivity,
                third as PodcastFragment,
                view
            )
            // The MutableList casts here and in kind 13 check only that the value is a list, since
            // element types are erased at run time.
            12 -> PodcastFragmentActionModeCallback.loginForPlaylistAdd(
                first as ZpravyUserActivity,
                second as MutableList<PodcastEpisodeModel>,
                third as AppCompatAlertDialog,
                view
            )
            13 -> PodcastFragmentActionModeCallback.confirmDeleteDownloaded(
                first as MutableList<PodcastEpisodeModel>,
                second as AppCompatAlertDialog,
                third as IMediaPlaybackManager,
                view
            )
            // The dialog is dismissed only after deleteDownloadedMedia returns; if it throws, the
            // dialog stays open.
            14 -> {
                (first as IMediaPlaybackManager).deleteDownloadedMedia(second as IDownloadableMediaModel)
                (third as AppCompatAlertDialog).dismiss()
            }
            15 -> {
                val seekBar = first as CustomSeekBar
                val textSizeDialog = second as TextSizeDialogFragment
                val dialog = third as AlertDialog
                // Progress indexes FontScaleEnum constants in declaration order, e.g. progress 0
                // picks the first one.
                FontManager.getInstance(seekBar.context)
                    .changeFontSize(FontManager.FontScaleEnum.values()[seekBar.progress])
                // The label is refreshed only when the dialog's activity is a SettingsActivity
                // containing text_size_value; otherwise only the font size changes.
                val textSizeValue = (textSizeDialog.activity as? SettingsActivity)
                    ?.findViewById<View>(R.id.text_size_value) as TextView?
                if (textSizeValue != null) {
                    // The label is formatted with currentTextScale, read after changeFontSize has
                    // run.
                    textSizeValue.text = String.format(
                        textSizeDialog.resources.getString(R.string.settings_text_size_label),
                        textSizeDialog.currentTextScale
                    )
                }
                // Dismissal does not depend on whether the label was found.
                dialog.dismiss()
            }
            else -> {
                // Every kind without its own branch, negative or above 15, ends here: the
                // listener's pending action and bookmarkable are copied to the activity before
                // login starts.
                val activity = first as ZpravyUserActivity
                val bookmarkableLoginClickButtonListener = second as ZpravyUtil.BookmarkableLoginClickButtonListener
                val clickedView = third as View
                activity.pendingAction = bookmarkableLoginClickButtonListener.pendingAction
                activity.pendingBookmarkable = bookmarkableLoginClickButtonListener.bookmarkable
                // The source component is taken from the activity of the view passed as third, and
                // is null when that activity is not an IUserActivity; the theme mode uses the
                // clicked view's context.
                SznUserProvider.getInstance(activity).login(
                    activity,
                    activity.resources.getString(R.string.auth_scope),
                    CnsUtil.getAuthThemeMode(view.context),
                    (clickedView.getActivity() as? IUserActivity)?.sourceComponent
                )
            }
        }
    }
}
