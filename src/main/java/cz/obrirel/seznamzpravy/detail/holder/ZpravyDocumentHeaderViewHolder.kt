/*
 * Binds the header of a document detail screen in a RecyclerView: title, perex, dates, authors,
 * discussion counter and a main media area. bind fills the text parts and picks the media trim,
 * then defers to DocumentDetailHeaderViewHolder. The bindImage, bindVideo and bindEmbed overrides
 * each show their own media views, hide the others, and then defer to the base class. A
 * text-to-speech index kept on the item drives updateHighlight, which colours the title and perex
 * as they are read. For age-restricted content, login, registration and age entry go through the
 * hosting DetailActivity, which is flagged to reload.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import cz.obrirel.cns.databinding.ViewAgeRestrictedWarningBinding
import cz.obrirel.cns.model.CaptionEmbed
import cz.obrirel.cns.model.Discussion
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.DocumentDetailHeaderViewHolder
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setLeftMargin
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.exo2.widget.Exo2PlayerView
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.ItemDocumentDetailHeaderBinding
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.detail.adapter.DetailAuthorsRecyclerAdapter
import cz.obrirel.seznamzpravy.detail.adapter.NegativeMarginItemDecoration
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.security.MessageDigest
import unnamed.ClickHandler

/**
 * Header view holder of the document detail.
 */
@UnstableApi
class ZpravyDocumentHeaderViewHolder(private val binding: ItemDocumentDetailHeaderBinding) : DocumentDetailHeaderViewHolder(binding.root) {

    override fun getLayout(): Int = R.layout.item_document_detail_header

    /**
     * The warning card comes from the included layout, so the base class can show it without
     * looking up views itself.
     */
    override val ageRestrictedWarningBinding: ViewAgeRestrictedWarningBinding = binding.ageRestrictedWarningContainer

    /**
     * Same scope string that loginAndReload passes to SznUserProvider, so both login paths ask for
     * the same scopes.
     */
    override fun getLoginScopes(): String
        = itemView.context.getString(R.string.auth_scope)

    override val exoPlayerView: Exo2PlayerView = itemView.findViewById(R.id.player_view)

    override val playerContainer: ViewGroup = itemView.findViewById(R.id.player_container)

    override val videoDuration: TextView = itemView.findViewById(R.id.media_duration)

    override var embed: WebView = itemView.findViewById(R.id.header_embed)

    override var progress: ProgressBar? = itemView.findViewById(R.id.header_embed_progress)

    override var playerManager: PlayerManager? = null

    /**
     * Nothing in this header is hidden outright for age-restricted content; only the views in
     * ageRestrictedViewBlurred are affected.
     */
    override val ageRestrictedViewHidden: List<View>
        get() = emptyList()

    /**
     * A new list is built on each read, from the caption group and the perex of the current
     * binding.
     */
    override val ageRestrictedViewBlurred: List<View>
        get() = listOf(
            binding.captionGroup,
            binding.headerPerex
        )

    /**
     * Left public and not private, unlike most views here, so code outside the holder can reach
     * the header image and its caption panel.
     */
    val headerImage: ImageView = itemView.findViewById(R.id.header_image)
    val headerImageText: LinearLayout = itemView.findViewById(R.id.header_image_text)
    private val headerImageTextTitle: TextView =
        itemView.findViewById(R.id.header_image_text_title)
    private val headerTitle: TextView = itemView.findViewById(R.id.header_title)
    private val headerDate: TextView = itemView.findViewById(R.id.header_date)
    private val headerPerex: TextView = itemView.findViewById(R.id.header_perex)
    private val headerImageInfoGroup: ViewGroup = itemView.findViewById(R.id.header_image_info_group)
    private val headerAuthor: TextView = itemView.findViewById(R.id.header_author)
    private val authorsLayout: RecyclerView = itemView.findViewById(R.id.authors_layout)
    private val headerImageTextSubtitle: TextView =
        itemView.findViewById(R.id.header_image_text_subtitle)
    private val headerImageInfo: ImageView = itemView.findViewById(R.id.header_image_info)
    private val headerUpdated: TextView = itemView.findViewById(R.id.header_updated)
    private val onlineIndicator: ViewGroup = itemView.findViewById(R.id.online_indicator)
    private val discussionBText: TextView = itemView.findViewById(R.id.discussion_b_text)
    private val discussionBLayout: LinearLayout = itemView.findViewById(R.id.discussion_b_layout)
    private val headerEmbedLayout: ViewGroup = itemView.findViewById(R.id.header_embed_layout)

    override val restrictedVideoDuration: TextView? = itemView.findViewById(R.id.fake_duration)

    override val restrictedVideoFakeProgress: View? = itemView.findViewById(R.id.fake_progress)

    override val restrictedVideoLoginButton: TextView? = itemView.findViewById(R.id.login)

    override val restrictedVideoText: TextView? = itemView.findViewById(R.id.label)

    override val restrictedOverlay: ViewGroup? = itemView.findViewById(R.id.loginRestrictedOverlay)

    /**
     * Both start as light grey and are replaced by theme colours from resources on every
     * bindHighlighted call.
     */
    private var textHighlightColor: Int
    private var titleHighlightColor: Int

    init {
        textHighlightColor = Color.LTGRAY
        titleHighlightColor = Color.LTGRAY
    }

    override fun bind(item: DocumentDetailHeader) {
        // The cast assumes every header item bound here carries a ZpravyDocumentDetail; any other
        // subtype throws ClassCastException.
        val documentDetail = item.documentDetail as ZpravyDocumentDetail

        // The caption text panel starts collapsed on each bind; the info button in bindImage
        // toggles it open.
        headerImageText.visibility = View.GONE

        headerImageInfoGroup.setVisible(documentDetail.caption != null)
        headerImage.setVisible(documentDetail.caption != null)

        bindDiscussionData(documentDetail)

        // LinkMovementMethod makes the clickable spans returned by getClickableAuthors respond to
        // taps.
        headerAuthor.movementMethod = LinkMovementMethod.getInstance()
        headerAuthor.text = ZpravyUtil.getClickableAuthors(documentDetail, itemView.getActivity())

        val columns: Int

        // Only human authors get a grid cell, while headerAuthor still gets its text from the
        // whole detail.
        val humanAuthors = documentDetail.authors.filter { it.isHuman }

        val authorsCount = humanAuthors.size
        if (authorsCount > 0) {
            // Maps the author count to grid columns: 1 to 1, 2 to 2, 3 to 6 to 3, and 7 or more to
            // 5. For example, 4 authors give 3 columns.
            columns = when (authorsCount) {
                in 1..2 -> authorsCount
                in 3..6 -> 3
                else -> 5
            }
            authorsLayout.layoutManager = GridLayoutManager(itemView.context, columns)

            // Checked so repeated binds of a recycled holder don't stack decorations. The column
            // count stays the one from the bind that first added the decoration.
            if (authorsLayout.itemDecorationCount == 0) {
                authorsLayout.addItemDecoration(
                    NegativeMarginItemDecoration(
                        itemView.resources.getDimensionPixelSize(R.dimen.key_line_8),
                        itemView.resources.getDimensionPixelSize(R.dimen.key_line_4),
                        columns
                    )
                )
            }
            authorsLayout.setVisible(true)
            val authorsAdapter =
                DetailAuthorsRecyclerAdapter(columns)
            authorsAdapter.data.addAll(humanAuthors)
            authorsLayout.adapter = authorsAdapter
            // Pulls the author text left by one key_line_8 for every column beyond the first. For
            // example, 3 columns give a margin of -2 × key_line_8.
            headerAuthor.setLeftMargin(-1 * (columns - 1) * itemView.resources.getDimensionPixelSize(R.dimen.key_line_8))
        } else {
            authorsLayout.setVisible(false)
        }

        // Online documents show both the last-update line and the publication date. Other
        // documents show a single date from getFormattedDate, which prefers the update date.
        if (item.documentDetail.isOnline()) {
            headerUpdated.setVisible(true)

            headerUpdated.text = String.format(
                itemView.resources.getString(R.string.updated),
                formatDateText(documentDetail.dateOfLastUpdate)
            )
            headerDate.text = formatDateText(documentDetail.dateOfPublication)
        } else {
            headerUpdated.setVisible(false)
            headerDate.text = getFormattedDate(documentDetail)
        }

        val trimType = documentDetail.mainMediaTrimOverride ?: Trims.TrimType.DEFAULT

        // bindImage and bindBlurredBelowSdk31 read headerTrim to choose which trim of the media to
        // load. It is therefore assigned before super.bind runs.
        headerTrim = trimType

        headerPerex.visibility =
            if (documentDetail.layoutContainsPerex) View.VISIBLE else View.GONE

        super.bind(item)
    }

    override fun bindHighlighted(item: DocumentDetailHeader) {
        // The colours are reloaded on each call, so the light grey defaults from init are never
        // used for highlighting.
        titleHighlightColor = ContextCompat.getColor(itemView.context, R.color.tts_title_highlight)
        textHighlightColor = ContextCompat.getColor(itemView.context, R.color.tts_highlight)
        // Without finished TTS text there is nothing to match against, so the current text stays
        // as it is.
        val finishedText = item.getLastFinishedText() ?: return

        // special TTS index: highlight the whole title and perex
        if (item.lastIndexByTTS == Int.MIN_VALUE + 1) {
            val title: Spannable = SpannableString(item.documentDetail.title)
            title.setSpan(
                BoundedForegroundColorSpan(titleHighlightColor, 0, title.length),
                0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            headerTitle.text = title
            val text: Spannable = SpannableString(item.documentDetail.perex)
            text.setSpan(
                BoundedForegroundColorSpan(textHighlightColor, 0, text.length),
                0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            headerPerex.text = text

            return
        }

        // Indices below the number of title parts mean the title is being read. The title is
        // recoloured only when it contains the finished text, and the perex is reset to plain
        // text.
        if (item.lastIndexByTTS < item.titleTtsParts.size) {
            //read title
            if (item.documentDetail.title?.contains(finishedText) == true) {
                headerTitle.text = createSpanned(
                    item.documentDetail.title!!,
                    item,
                    titleHighlightColor
                )
                headerPerex.text = item.documentDetail.perex
            }
        } else if (item.documentDetail.perex?.contains(finishedText) == true) {
            //perex
            val title: Spannable = SpannableString( item.documentDetail.title)
            title.setSpan(
                BoundedForegroundColorSpan(titleHighlightColor, 0, title.length),
                0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            headerTitle.text = title
            headerPerex.text = createSpanned(
                    item.documentDetail.perex!!,
                    item,
                    textHighlightColor
            )
        }
    }

    override fun bindNonHighlighted(item: DocumentDetailHeader) {
        headerTitle.text = item.documentDetail.title
        headerPerex.text = item.documentDetail.perex
    }

    /**
     * Int.MIN_VALUE marks "no TTS position", which restores plain title and perex. Any other
     * value, including the whole-header sentinel Int.MIN_VALUE + 1, goes to bindHighlighted.
     */
    override fun updateHighlight(item: DocumentDetailHeader) {
        if (item.lastIndexByTTS == Int.MIN_VALUE)
            bindNonHighlighted(item)
        else
            bindHighlighted(item)
    }

    /**
     * Returns an empty sequence for a null date. Otherwise the formatted date is coloured with
     * R.color.date, and trim keeps the span because SpannableStringBuilder.subSequence copies
     * spans.
     */
    fun formatDateText(date: String?): CharSequence {
        val out = SpannableStringBuilder()

        if (date != null) {
            val str = ZpravyDateFormatter.getFormattedDateTime(itemView.context, date)
            val span = SpannableString(str)
            val color = ContextCompat.getColor(itemView.context, R.color.date)
            span.setSpan(ForegroundColorSpan(color), 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            out.append(span)
        }
        return out.trim()
    }

    /**
     * Does nothing when the holder is not inside a DetailActivity. Otherwise it sets pendingAction
     * to RELOAD before starting the login, using the header's auth scope, the app's auth theme
     * mode and a fixed source string.
     */
    fun loginAndReload() {
        (getActivity() as? DetailActivity)?.let { activity ->
            activity.pendingAction = ZpravyUtil.PendingLoginAction.RELOAD
            SznUserProvider.getInstance(itemView.context).login(
                activity,
                activity.getString(R.string.auth_scope),
                CnsUtil.getAuthThemeMode(activity),
                "document_detail_restricted_header"
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Deprecated("Only temporary to support SDK < 31")
    override fun bindBlurredBelowSdk31(ageRestricted: IAgeRestricted) {
        // Inside with(binding), bare view names resolve to the binding's members first.
        with(binding) {
            headerPerex.visibility = View.GONE
            headerAuthorGroup.visibility = View.GONE
            // Qualified so the holder's own playerContainer is used rather than any same-named
            // member of binding inside the with block.
            this@ZpravyDocumentHeaderViewHolder.playerContainer.visibility = View.GONE
            headerEmbedLayout.visibility = View.GONE
            headerImageTextTitle.visibility = View.GONE
            headerDateGroup.visibility = View.GONE
            headerImageInfoGroup.visibility = View.GONE
            headerImage.run {
                visibility = View.VISIBLE
                isClickable = false
                isFocusable = false

                // The listener consumes every touch, so the blurred image can't be tapped through
                // to the full media.
                setOnTouchListener { _, _ -> true }
            }
        }

        // The caption is read from the active detail fragment's view model rather than from a
        // bound item. Any missing link in that chain, or a null caption, leaves the image
        // unloaded.
        val activity = getActivity()
        val detailFragment = (activity as? DetailActivity)?.getActiveDetailFragment()
        val detailVM = detailFragment?.detailVM
        val detail = detailVM?.detailLD?.value
        val caption = detail?.caption ?: return
        Glide.with(itemView.context)
            .asBitmap()
            .load(caption.resizeDisplayMaxWidth(itemView.context, caption.trims?.get(headerTrim)))
            .transform(object : BitmapTransformation() {
                // The blur ignores outWidth and outHeight and returns whatever
                // IAgeRestrictedBlurViewHolder.blur produces from the decoded bitmap.
                override fun transform(
                    pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
                ): Bitmap {
                    return IAgeRestrictedBlurViewHolder.blur(itemView.context, toTransform)
                }

                // The blur adds its own id to the disk cache key, so Glide's disk cache keeps the
                // blurred result apart from unblurred ones.
                override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                    messageDigest.update("cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentHeaderViewHolder.blur".toByteArray())
                }
            })
            .into(binding.headerImage)
    }

    fun bindDiscussionData(detail: DocumentDetail) {
        val discussion = detail.discussion
        val hasDiscussion = detail.discussionStatus
        // When discussionStatus is false or no discussion object exists, the layout's visibility
        // and counter are left as they were. Only OPEN or PAUSED discussions show the counter.
        if (hasDiscussion && discussion != null) {
            discussionBLayout.visibility = if (discussion.status == Discussion.DISCUSSION_STATUS.OPEN || discussion.status == Discussion.DISCUSSION_STATUS.PAUSED) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Int.MIN_VALUE marks an unknown count. The text is then cleared and minEms of 3 keeps
            // the counter's width.
            if (discussion.count > Int.MIN_VALUE) {
                discussionBText.text = discussion.count.toString()
                discussionBText.minEms = 0
            } else {
                discussionBText.text = ""
                discussionBText.minEms = 3
            }
        }
        // Set on every call, even without a discussion. A tap scrolls the active detail fragment
        // to the discussion header, and only when the view's context is a DetailActivity.
        discussionBLayout.setOnClickListener { view: View ->
            (view.context as? DetailActivity)?.let {
                it.getActiveDetailFragment()?.scrollToHeader(
                    DocumentDetailHeader.Hash.DISCUSSION_HEADER, view.id
                )
            }
        }
    }

    /**
     * An embed hides the online indicator, player, image and caption views, so only the embed
     * layout is left before the base class loads it.
     */
    override fun bindEmbed(item: DocumentDetailHeader, captionEmbed: CaptionEmbed) {
        onlineIndicator.setVisible(false)
        playerContainer.setVisible(false)
        headerImageInfoGroup.setVisible(false)
        headerImage.setVisible(false)
        headerImageTextTitle.setVisible(false)

        headerEmbedLayout.setVisible(true)

        super.bindEmbed(item, captionEmbed)
    }

    override fun bindImage(item: DocumentDetailHeader, media: Media) {
        headerEmbedLayout.setVisible(false)
        playerContainer.setVisible(false)
        // The online indicator is only ever turned on here. For documents that are not online it
        // keeps whatever visibility it already had.
        if (item.documentDetail.isOnline()) {
            onlineIndicator.setVisible(true)
        }
        headerImageInfoGroup.setVisible(true)
        headerImageTextTitle.setVisible(true)
        headerImage.setVisible(true)
        // Opens the media with the ORIGINAL trim when the header image is tapped.
        headerImage.setOnClickListener(ClickHandler(this, media, 5, Trims.TrimType.ORIGINAL))

        headerImageTextTitle.text = media.mediaTitle
        headerImageTextSubtitle.text = media.generateMediaSubtitle(itemView.context)

        // The info button toggles the caption panel only when a subtitle exists. Otherwise the
        // button is hidden, since the panel would be empty.
        if (headerImageTextSubtitle.text.isNotEmpty()) {

            headerImageInfo.setOnClickListener {
                headerImageText.setVisible(headerImageText.visibility != View.VISIBLE)
            }
        } else {
            headerImageInfo.setVisible(false)
        }

        // A trim other than DEFAULT keeps the image's own aspect: full width, wrap height, no
        // ratio and top-aligned.
        if (headerTrim != Trims.TrimType.DEFAULT) {
            headerImage.scaleType = ImageView.ScaleType.FIT_START

            val layoutParams = headerImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = null
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        } else {
            // The default trim forces a 16:9 box, where both sizes at 0 dp let the constraint
            // ratio set the height from the width, and the image is centre-cropped into it.
            headerImage.scaleType = ImageView.ScaleType.CENTER_CROP

            val layoutParams = headerImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "H,16:9"
            // 0 dp (but with ratio set, width will go here too)
            layoutParams.width = 0
            // 0 dp (but with ratio set, height will go here too)
            layoutParams.height = 0
        }

        val activity = itemView.getActivity() as? AppCompatActivity
        // Glide.with refuses a destroyed activity, so a finishing or destroyed host skips the load
        // entirely.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) return

        val document =
            item.documentDetail
        if (activity != null) {
            val glideBuilder = Glide.with(activity).asBitmap()
                .load(
                    media.resizeDisplayMaxWidth(
                        activity,
                        media.trims?.get(headerTrim)
                    )
                )
            // The load goes through CnsUtil.cachingListener with a callback keyed by the document
            // uid, the media and the chosen trim.
            CnsUtil.cachingListener(glideBuilder, GlideDbCachingCallback(headerImage.context, document.uid.toString(), media, headerTrim)).into(headerImage)
        }
    }

    override fun bindVideo(media: Media) {
        onlineIndicator.setVisible(false)
        headerImageInfoGroup.setVisible(false)
        headerImage.setVisible(false)
        headerEmbedLayout.setVisible(false)
        headerImageTextTitle.setVisible(true)
        // Builds "title (subtitle)", leaving out the bracket part when the subtitle is empty. For
        // example, title "Interview" and subtitle "Video: News" give "Interview (Video: News)".
        val subtitle = media.generateMediaSubtitle(itemView.context)
        headerImageTextTitle.text = StringBuilder()
            .append(media.mediaTitle)
            .apply { if (subtitle.isNotEmpty()) append(" ($subtitle)") }
            .toString()
        super.bindVideo(media)
    }

    override fun getFormattedDate(item: DocumentDetail?): CharSequence {
        val out = SpannableStringBuilder()

        if (item != null) {
            // Uses the last-update date unless it is null or empty, and falls back to the
            // publication date. If both are missing, an empty sequence is returned.
            val date =
                if (item.dateOfLastUpdate.isNullOrEmpty()) item.dateOfPublication else item.dateOfLastUpdate
            if (date != null) {
                val str = ZpravyDateFormatter.getFormattedDateTime(itemView.context, date)
                val span = SpannableString(str)
                val color = ContextCompat.getColor(itemView.context, R.color.date)
                span.setSpan(ForegroundColorSpan(color), 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                out.append(span)
            }
        }

        return out.trim()
    }

    override fun onAgeRestrictedLogin(view: View) {
        loginAndReload()
    }

    /**
     * Registration takes the same path as login: flag a reload, then start the login flow.
     */
    override fun onAgeRestrictedRegister(view: View) {
        loginAndReload()
    }

    /**
     * Flags a reload on the DetailActivity and opens the account web page for entering a birth
     * date; outside a DetailActivity nothing happens.
     */
    override fun onAgeRestrictedAgeInput(view: View) {
        (getActivity() as? DetailActivity)?.let { activity ->
            activity.pendingAction = ZpravyUtil.PendingLoginAction.RELOAD
            CnsUtil.showWebPage(activity, "https://account.example/personal/birthday")
        }
    }

    override fun onAgeRestrictedWarningShow(ageRestricted: IAgeRestricted) {
        // The card is made visible before the base class handles the warning.
        binding.ageRestrictedCard.visibility = View.VISIBLE
        super.onAgeRestrictedWarningShow(ageRestricted)
    }

    companion object
}
