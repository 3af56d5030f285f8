package cz.obrirel.seznamzpravy.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import cz.obrirel.cns.discussion.DiscussionManager
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDiscussionModel
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.seznamzpravy.BuildConfig
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.IBookmarkableClickListener
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailRequest
import cz.obrirel.seznamzpravy.request.ZpravySectionsRequest
import cz.obrirel.seznamzpravy.timeline.AuthorTimelineActivity
import org.json.JSONObject
import unnamed.TaskRunnable

/**
 * Helpers shared by the app's screens: bookmarking, sharing and discussion links, the cached
 * homepage timelines, search history, small view animations and the developer settings.
 */
object ZpravyUtil {

    /** Length of the fade of setTextWithAnimation / setImageWithAnimation (out, swap, in). */
    private const val SWAP_ANIMATION_DURATION = 150L

    /** Delay before a click is handled, so the press feedback is seen first. */
    private const val CLICK_DELAY = 300L

    /** What to finish once the user has logged in. */
    enum class PendingLoginAction {
        NO_ACTION,
        RELOAD,
        SAVE_ACTION,
        LIKE_ACTION,
        POLL_VOTE_ACTION
    }

    /** Debug builds and builds for Firebase distribution. */
    @JvmStatic
    val isDebugOrFirebase: Boolean
        get() = BuildConfig.DEBUG || BuildConfig.BUILD_TYPE == "firebase"

    /**
     * A new Prefs.DevTools is made on every call; none is kept here.
     */
    @JvmStatic
    fun getDevTools(context: Context): Prefs.DevTools = Prefs.getInstance(context).DevTools()

    @JvmStatic
    fun getDevTools(fragment: Fragment): Prefs.DevTools = getDevTools(fragment.requireContext())

    /**
     * Built from the Application, so no activity context is held.
     */
    @JvmStatic
    fun getDevTools(viewModel: AndroidViewModel): Prefs.DevTools = getDevTools(viewModel.getApplication<Application>())

    /** The web address of an article: the site, the slug and the uid after the last dash. */
    @JvmStatic
    fun getShareUrl(doc: Document): String = "${BuildConfig.SITE}/clanek/${doc.slug ?: ""}-${doc.uid}"

    /** The canonical string the discussion service files an article's comments under. */
    @JvmStatic
    fun getCanonicalForDiscussion(uid: String): String = "${BuildConfig.SITE}/clanek/$uid"

    /** The page of the discussion service showing the comments of the document. */
    @JvmStatic
    fun getNewDiscussionUrl(context: Context, document: IDiscussionModel?): String =
        Uri.parse(DiscussionManager.URL_BASE).buildUpon()
            .appendQueryParameter("service", BuildConfig.DISCUSSION_SERVICE)
            .appendQueryParameter("canonical", getCanonicalForDiscussion(document?.discussionId?.toString() ?: ""))
            .appendQueryParameter("title", document?.discussionTitle ?: "")
            .appendQueryParameter("theme", if (CnsUtil.isDarkModeOn(context)) "dark" else "light")
            .build().toString()

    /** A document shown as part of a topic: one of its sections is a topic. */
    @JvmStatic
    fun isTopic(document: Document): Boolean =
        document.sections.any { it.sectionTypes.contains(ZpravySectionsRequest.ZPRAVY_SECTION_TYPE.TOPIC.type) }

    /** The names of the document's authors, comma separated. */
    @JvmStatic
    fun getAuthorFromDoc(document: Document): String =
        document.authors.mapNotNull { it.name?.takeIf { name -> name.isNotEmpty() } }.joinToString(", ")

    /**
     * A Link is passed as a Document, so the same rule applies: null and empty names are left out.
     */
    @JvmStatic
    fun getAuthorFromLink(link: Link): String = getAuthorFromDoc(link)

    /** The authors' names, each one opening the author's timeline when tapped. */
    @JvmStatic
    fun getClickableAuthors(document: Document, activity: Activity?): CharSequence {
        val builder = SpannableStringBuilder()
        // Null and empty names are dropped before joining, so no stray ", " appears.
        document.authors.filter { !it.name.isNullOrEmpty() }.forEach { author ->
            if (builder.isNotEmpty()) builder.append(", ")
            val start = builder.length
            builder.append(author.name)
            // Without an activity the names stay plain text and cannot be tapped.
            if (activity != null) {
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AuthorTimelineActivity.startActivity(activity, author.id, author.name, author.shortBio)
                    }
                }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    @JvmStatic
    fun underlineText(textView: TextView, text: String?) {
        // Null text gives an empty underlined string, so the view is cleared.
        val spannable = SpannableString(text ?: "")
        spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }

    /** Initials of the first and last name, or the first letter of the display name. */
    @JvmStatic
    fun createUserInitials(firstName: String?, lastName: String?, displayName: String?): String {
        // Blank parts are skipped, since a string of spaces trims to empty and has no first
        // letter. "Jan", "Novak" gives "JN"; two nulls and " eva" give "E".
        val initials = listOfNotNull(firstName, lastName).mapNotNull { it.trim().firstOrNull() }.joinToString("")
        return initials.ifEmpty { displayName?.trim()?.firstOrNull()?.toString() ?: "" }.uppercase()
    }

    /** The text fades out, changes and fades in. */
    @JvmStatic
    fun setTextWithAnimation(textView: TextView, text: String) {
        val animation = swapAnimation()
        animation.setAnimationListener(TextAnimationListener(textView, text))
        textView.startAnimation(animation)
    }

    /** The same as setTextWithAnimation(textView, text), called on the text view. */
    @JvmStatic
    @JvmName("setTextWithAnimationOn")
    fun TextView.setTextWithAnimation(text: String) = setTextWithAnimation(this, text)

    /** The image fades out, changes and fades in; with no image the view ends hidden. */
    @JvmStatic
    fun setImageWithAnimation(imageView: ImageView, drawableRes: Int?) {
        // The view is shown before the fade so a hidden view can appear. With a null resource,
        // visibility is left to ImageAnimationListener.
        if (drawableRes != null) imageView.visibility = View.VISIBLE
        val animation = swapAnimation()
        animation.setAnimationListener(ImageAnimationListener(imageView, drawableRes))
        imageView.startAnimation(animation)
    }

    private fun swapAnimation(): Animation = AlphaAnimation(1f, 0f).apply {
        duration = SWAP_ANIMATION_DURATION
        // repeatCount 1 with REVERSE plays 1 to 0 and then 0 to 1, so one swap takes 300 ms in
        // all.
        repeatCount = 1
        repeatMode = Animation.REVERSE
    }

    /** The RecyclerView a ViewPager2 shows its pages in. */
    @JvmStatic
    fun getRecycler(viewPager: ViewPager2): RecyclerView? = viewPager.getChildAt(0) as? RecyclerView

    /**
     * Puts the query first in the stored search history (once), keeps the newest
     * Prefs.MAX_SAVED_SEARCHES and returns the history.
     */
    @JvmStatic
    fun saveRecentQuery(context: Context, query: String?): List<String> {
        val prefs = Prefs.getInstance(context)
        val history = prefs.readSearchHistory()
        val trimmed = query?.trim()
        // A null or blank query leaves the history untouched and returns it as read.
        if (trimmed.isNullOrEmpty()) return history
        // Removing first and then adding at 0 moves a repeat to the front instead of listing it
        // twice. Matching is exact after trimming.
        history.remove(trimmed)
        history.add(0, trimmed)
        // take keeps the newest entries from the front and drops the oldest once the list passes
        // Prefs.MAX_SAVED_SEARCHES.
        val saved = history.take(Prefs.MAX_SAVED_SEARCHES)
        prefs.saveSearchHistory(saved)
        return saved
    }

    /**
     * Any status other than SUCCESS counts as unavailable, including one the user could fix by
     * updating.
     */
    @JvmStatic
    fun checkPlayServices(activity: Activity): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS

    /** The bookmark button shows as saved when a user is logged in and the document is saved. */
    @JvmStatic
    fun setBookmarkIconState(user: SznUserProfile?, button: View, bookmarked: Boolean?) {
        // A bookmarked flag is ignored while logged out, and null counts as not saved.
        button.isSelected = user != null && bookmarked == true
    }

    /** The like button shows as liked when a user is logged in and has liked the document. */
    @JvmStatic
    fun setLikeIconState(user: SznUserProfile?, button: View, liked: Boolean?) {
        // A liked flag is ignored while logged out, and null counts as not liked.
        button.isSelected = user != null && liked == true
    }

    /** Stores the raw response of a homepage timeline for the offline homepage. */
    @JvmStatic
    fun cacheTimeline(context: Context, timeline: Timeline, rawJson: JSONObject?, type: String) {
        // Nothing is cached without a timeline id or a raw response.
        val id = timeline.id ?: return
        if (rawJson == null) return
        // The type stands in for the title when the timeline has none.
        OfflineManager.getInstance(context).cacheTimeline(id, timeline.title ?: type, rawJson)
    }

    /** The timeline stored by cacheTimeline for the id, or null when none is stored. */
    @JvmStatic
    suspend fun getTimelineFromJson(context: Context, id: String, type: String): Timeline? {
        val raw = OfflineManager.getInstance(context).getTimelineRawJson(id) ?: return null
        // Only the first item of _items is read. A missing or empty array gives null.
        val item = JSONObject(raw).optJSONArray("_items")?.optJSONObject(0) ?: return null
        return Timeline(item).also { it.fromCache = true }
    }

    /**
     * Saves the document for offline reading, or removes it from the saved ones when it is saved
     * already; the listener hears of the result.
     */
    @JvmStatic
    @JvmOverloads
    fun onBookmarkPressed(bookmarkable: IBookmarkable, listener: IBookmarkableClickListener? = null) {
        // The method returns quietly when there is no activity, no document or no signed-in user.
        val activity = bookmarkable.getUserActivity() ?: return
        val doc = bookmarkable.getDownloadable() ?: return
        val userId = SznUserProvider.getInstance(activity).userId ?: return
        val offlineManager = OfflineManager.getInstance(activity)
        // A null state counts as not saved, so the press saves the document.
        if (bookmarkable.isBookmarked().value == true) {
            // Unsaving only changes the bookmark state; saving downloads the whole document.
            offlineManager.updateBookmarkState(doc.uid.toString(), false, userId,
                BookmarkTransactionListener(bookmarkable, listener))
        } else {
            offlineManager.downloadDocument(doc, true, ZpravyDocumentDetailRequest(activity, doc.uid.toString()),
                userId, BookmarkDownloadListener(bookmarkable, listener, activity))
        }
    }

    /** Saves on click for a logged-in user; otherwise asks to log in first. */
    @JvmStatic
    fun getDownloadButtonClickListener(bookmarkable: IBookmarkable, userProvider: SznUserProvider): View.OnClickListener =
        if (userProvider.userLD.value != null) {
            // The branch is chosen when the listener is made, so logging in later does not change
            // a listener already set.
            DelayedClickListener { onBookmarkPressed(bookmarkable) }
        } else {
            BookmarkableLoginClickButtonListener(bookmarkable, R.string.login_download_text, PendingLoginAction.SAVE_ACTION)
        }

    /** Runs the action a moment after the click. */
    class DelayedClickListener(private val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            // With a null view nothing is posted and the action never runs.
            v?.postDelayed({ action() }, CLICK_DELAY)
        }
    }

    /**
     * Offers the logged-out user to log in (TaskRunnable kind 5 shows the dialog); after the login
     * the activity finishes pendingAction for the bookmarkable.
     */
    class BookmarkableLoginClickButtonListener(
        @JvmField val host: IBookmarkable,
        @JvmField @StringRes val titleRes: Int,
        @JvmField val pendingAction: PendingLoginAction
    ) : View.OnClickListener {

        val bookmarkable: IBookmarkable
            get() = host

        override fun onClick(v: View?) {
            // With a null view nothing is posted, so no login is offered.
            v?.postDelayed(TaskRunnable(this, v, 5), CLICK_DELAY)
        }
    }
}
