/*
 * Turns a click into one of many app actions, such as closing dialogs, navigating, starting or
 * toggling media playback, quiz steps, login, fading caption text, voice search or opening a
 * section timeline. The pairing of kind and target is fixed when the listener is built, and each
 * onClick reads only these two fields and the clicked view. Some branches also use the view, for
 * the nav controller or for a Context. Any kind not matched from 3 to 28 goes to the miniplayer
 * group-click handler with the target as a Context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialogFragment
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.content.quiz.QuizContentAnswer
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeFooterViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.fadeIn
import cz.obrirel.common.util.kexts.fadeOut
import cz.obrirel.seznamzpravy.DiscussionActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.BookmarkFragment
import cz.obrirel.seznamzpravy.bookmark.HistoryTimelineViewmodel
import cz.obrirel.seznamzpravy.detail.holder.ZpravyBannerMoleculeViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentHeaderViewHolder
import cz.obrirel.seznamzpravy.detail.holder.ZpravyFigureMoleculeImageViewHolder
import cz.obrirel.seznamzpravy.dev.DevToolsActivity
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection
import cz.obrirel.seznamzpravy.media.widget.ZpravyMediaMiniplayer
import cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity
import java.util.Locale

/**
 * One listener class serves many click actions: kind selects the branch, and target must have the
 * type that branch casts to, or onClick throws ClassCastException. (The media3 track-selection,
 * Material date-picker, dialog and text-field kinds 0-2 and 5-9 of the libraries' own listeners,
 * built on their non-public members, are left out.)
 */
class BackNavigationListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as MediaRouteChooserDialog).dismiss()
            // Navigation.findNavController walks up from the clicked view, so the view must sit
            // inside a NavHost hierarchy or the call throws IllegalStateException.
            4 -> Navigation.findNavController(view).navigate(target as NavDirections)
            10 -> {
                val sznAccountSelectDialogFragment = target as SznAccountSelectDialogFragment
                // The stats hook is optional; when present it records the add-account click before
                // the add-account flow starts.
                sznAccountSelectDialogFragment.sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAddAccountClicked)
                sznAccountSelectDialogFragment.onAddNewAccount()
            }
            11 -> {
                val holder = target as MediaControllingViewHolder<*>
                // The holder's own play-button callback always runs, but playback below starts
                // only when the holder has a media model.
                holder.onPlayButtonClick()
                val mediaModel = holder.mediaModel
                if (mediaModel != null) {
                    // A missing queue provider gives a null queue and the NONE playback context;
                    // playback is skipped entirely if the holder has no playback manager.
                    val queueProvider = holder.contextQueueProvider.get() as IMediaContextQueueProvider?
                    val mediaQueue = queueProvider?.getMediaQueue(mediaModel)
                    val queueProvider2 = holder.contextQueueProvider.get() as IMediaContextQueueProvider?
                    val mediaPlaybackContext: IMediaPlaybackContext =
                        queueProvider2?.getMediaPlaybackContext() ?: MediaPlaybackContext.NONE
                    holder.mediaPlaybackManager?.play(
                        mediaModel, mediaQueue, mediaPlaybackContext, holder.repeatMediaQueue
                    )
                }
            }
            12 -> (target as QuizContentAnswer).answer.notifyAnswer()
            13 -> (target as QuizMoleculeFooterViewHolder).evaluate()
            14 -> {
                val mediaControl = target as IMediaControl
                // The pause/resume choice reads the paused flag on IMediaControl itself, not on
                // this target; each path calls the UI callback first and then the playback
                // manager, if any.
                if (!IMediaControl.paused) {
                    mediaControl.onPauseClicked()
                    mediaControl.mediaPlaybackManager?.pause()
                } else {
                    mediaControl.onResumeClicked()
                    mediaControl.mediaPlaybackManager?.resume()
                }
            }
            15 -> (target as DiscussionActivity).onBackPressed()
            // 8388611 is Gravity.START
            16 -> (target as DrawerLayout).openDrawer(8388611)
            17 -> {
                val fragment = target as BookmarkFragment
                val mainActivity = fragment.activity as? MainActivity
                // Login starts only when the fragment is hosted by MainActivity and the user is
                // not logged in; otherwise the click does nothing.
                if (mainActivity != null) {
                    val userProvider = SznUserProvider.getInstance(fragment.requireContext())
                    if (!userProvider.isLoggedIn) {
                        val scope = fragment.getString(R.string.auth_scope)
                        // Login gets the auth scope string, the theme mode taken from the clicked
                        // view's context, and the "bookmark" tag.
                        userProvider.login(
                            mainActivity, scope, CnsUtil.getAuthThemeMode(view.context), "bookmark"
                        )
                    }
                }
            }
            18 -> (target as HistoryTimelineViewmodel).deleteHistory()
            19 -> (target as RecyclerView).smoothScrollToPosition(0)
            20 -> (target as ZpravyUserActivity).dialog?.dismiss()
            21 -> {
                val viewHolder = target as ZpravyBannerMoleculeViewHolder
                val imageTextGroup = viewHolder.imageTextGroup
                // 8 is View.GONE: a hidden group fades in, while VISIBLE or INVISIBLE fades out;
                // kinds 22 and 23 apply the same toggle to other holders' views.
                if (imageTextGroup.visibility == 8) {
                    imageTextGroup.fadeIn()
                } else {
                    imageTextGroup.fadeOut()
                }
            }
            22 -> {
                val headerImageText = (target as ZpravyDocumentHeaderViewHolder).headerImageText
                if (headerImageText.visibility == 8) {
                    headerImageText.fadeIn()
                } else {
                    headerImageText.fadeOut()
                }
            }
            23 -> {
                val viewHolder = target as ZpravyFigureMoleculeImageViewHolder
                val imageTextGroup = viewHolder.imageTextGroup
                if (imageTextGroup.visibility == 8) {
                    imageTextGroup.fadeIn()
                } else {
                    imageTextGroup.fadeOut()
                }
            }
            // Only this branch accepts a null target, and then the click does nothing.
            24 -> (target as OnlineContentViewModel?)?.reloadOnlinePosts(true)
            25 -> (target as DevToolsActivity).onBackPressedDispatcher.onBackPressed()
            26 -> {
                val activity = target as FragmentActivity
                // A free-form speech recognition request in the default locale, asking for one
                // result with the voice search hint as prompt; the result comes back to the
                // activity under request code 217.
                val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault())
                intent.putExtra("android.speech.extra.MAX_RESULTS", 1)
                intent.putExtra("android.speech.extra.PROMPT", activity.getString(R.string.voice_search_hint))
                activity.startActivityForResult(intent, 217)
            }
            27 -> {
                val section = target as ZpravySection
                val context = view.context
                // For example, a section with id 5 gets the key "section_5".
                val sectionKey = "section_" + section.id
                val name = section.name
                val description = section.description
                val mainMedia = section.mainMedia
                var imageUrl: String? = null
                // An image URL is built only when the section has main media: its WIDE trim, which
                // may be null, is resized to the display's maximum width.
                if (mainMedia != null) {
                    val trim = section.mainMedia?.trims?.get(Trims.TrimType.WIDE)
                    imageUrl = mainMedia.resizeDisplayMaxWidth(context, trim)
                }
                SectionTimelineActivity.Companion.startActivity(
                    context, sectionKey, name, description, imageUrl, R.layout.item_document
                )
            }
            // Closing the miniplayer gets both the miniplayer and the clicked view.
            28 -> ZpravyMediaMiniplayer.onCloseClick(target as ZpravyMediaMiniplayer, view)
            else -> ZpravyMediaMiniplayer.onGroupClick(target as Context, view)
        }
    }
}
