/*
 * Abstract base activity for a timeline detail screen. onCreate reads the launch extras, picks one
 * of two layouts by request code, then sets up the toolbar, title, header image, status bar and a
 * section-view stat. Errors are routed to an ErrorManager that shows them in containers found by
 * view id. Ads come from a manager built lazily from this activity. Login and user callbacks
 * finish or rewire a bookmark action left pending in the parent activity's pendingBookmarkable and
 * pendingAction.
 */
package cz.obrirel.seznamzpravy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.ads.AdsManager
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setBottomMargin
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.ad.ZpravyAdManager
import cz.obrirel.seznamzpravy.databinding.ActivityTimelineAuthorDetailBinding
import cz.obrirel.seznamzpravy.databinding.ActivityTimelineDetailBinding
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.timeline.TimelineDetailFragment
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.settings.SettingsActivity

import java.util.Locale

abstract class TimelineDetailActivity : ZpravyUserActivity(), IBasicErrorHandler, IAdsActivity {

    /**
     * Built on first access and kept for the activity's lifetime, so every getAdsManager call
     * returns the same instance.
     */
    private val adsManager: ZpravyAdManager by lazy {
        ZpravyAdManager.build(this)
    }

    override fun getAdsManager(): AdsManager = adsManager

    var timelineName: String? = null

    override var errorLifecycleOwner: LifecycleOwner? = null

    override val errors: ArrayList<IError> = ArrayList()

    override var errorManager: ErrorManager = ErrorManager(this, this, ZpravyErrorFactory)

    /**
     * Returns false when the current layout has no timelinePtr view. Otherwise it sets the margin
     * and requests a layout pass so the new margin takes effect.
     */
    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
        val timelinePtr = findViewById<View?>(R.id.timelinePtr) ?: return false
        timelinePtr.setBottomMargin(bottomMargin)
        timelinePtr.requestLayout()
        return true
    }

    /**
     * The position argument is ignored, so every position gets the same container.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup? = findViewById(R.id.errorDialogContainer)

    override fun getErrorScreenContainer(position: Int): ViewGroup? = findViewById(R.id.errorScreenContainer)

    override fun getAdConfig(): AdsManager.AdsManagerConfig =
        AdsManager.AdsManagerConfig("https://www.news-site.example", 2)

    override val homeTab: Int
        get() = 0

    override fun getMiniPlayerControl(): MediaMiniPlayer? = findViewById(R.id.media_miniplayer)

    /**
     * Any RESULT_OK refreshes the bookmark state of every attached TimelineDetailFragment,
     * whatever the request code was. Other results change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            supportFragmentManager.fragments.mapNotNull {
                if (it is TimelineDetailFragment) it else null
            }.forEach { it.updateBookmarkState() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val timeline: Timeline? = intent?.getParcelableExtra<Timeline?>(TIMELINE_KEY)
        timelineName = intent?.getStringExtra(SECTION_NAME)
        // A missing extra gives Int.MIN_VALUE, so that caller gets the main feed layout. The value
        // is null only when the intent itself is null.
        val requestCode = intent?.getIntExtra(RQ_KEY, Int.MIN_VALUE)
        val imageURL = intent?.getStringExtra(IMAGE_URL)
        // The title falls back from the timeline's title to the section name, then to an empty
        // string.
        var sectionTitle = timeline?.title ?: timelineName ?: ""

        // Only REQUEST_CODE_OPEN_DETAIL_FROM_AUTHOR_TIMELINE (10102) selects the author layout.
        // 10101 and any other code use the main feed layout.
        if (requestCode == null || requestCode != REQUEST_CODE_OPEN_DETAIL_FROM_AUTHOR_TIMELINE) {
            //is from main feed
            val binding = ActivityTimelineDetailBinding.inflate(layoutInflater)
            setContentView(binding.root)
        }
        else {
            // Every space becomes a line break, so "Foo Bar Baz" is shown on three lines.
            val binding =  ActivityTimelineAuthorDetailBinding.inflate(layoutInflater)
            setContentView(binding.root)
            //author image detail uses character space as line break for two line section title
            sectionTitle = sectionTitle.replace(" " , "\n")
        }


        // These lookups run after setContentView and are declared non-null, so both layouts must
        // contain toolbar_layout and toolbar.
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.navigationIcon = CommonUtil.getTintedDrawable(this, R.drawable.ic_back, android.R.color.white)
        // The fade animation replaces the default transition on leaving the screen.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
        }
        // The lookup is nullable, so a layout without a settings view simply gets no listener.
        val settings = findViewById<View?>(R.id.settings)
        settings?.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
        }
        // The collapsed-header scrim uses the same color as the status bar set below, so the two
        // blend when the header collapses.
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.timeline_detail_header_bg))

        // timeline title
        collapsingToolbarLayout.title = sectionTitle!!.uppercase(Locale.getDefault())

        // timeline image
        if (requestCode == null || requestCode != REQUEST_CODE_OPEN_DETAIL_FROM_AUTHOR_TIMELINE){
            val imageView = findViewById<ImageView>(R.id.image)
            // The image view is hidden when the URL is null or empty.
            imageView?.setVisible(!imageURL.isNullOrEmpty())
            if (imageURL != null) {
                CnsUtil.decideDiskCacheStrategy(Glide.with(imageView.context).asBitmap()
                    .load(imageURL), imageURL)
                    .into(imageView)
            }
        }
        //there is a different UI for author detail
        else{
            val imageView = findViewById<ImageView>(R.id.author_image)
            val linearLayout = findViewById<FrameLayout>(R.id.author_image_layout)
            // The author branch always loads, and placeholder_author is drawn until the bitmap
            // arrives.
            CnsUtil.decideDiskCacheStrategy(Glide.with(imageView.context).asBitmap()
                .load(imageURL), imageURL)
                .placeholder(R.drawable.placeholder_author)
                .into(imageView)
            // verticalOffset runs from 0 down to -totalScrollRange, so alpha falls from 1 to 0 as
            // the header collapses. For example, with a range of 300 and an offset of -150, alpha
            // = 1 - 150/300 = 0.5.
            findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener {
                appBarLayout, verticalOffset -> linearLayout?.alpha = (1.0f - (verticalOffset * -1f) / appBarLayout.totalScrollRange)
            })
        }

        //set status bar to have same color as header
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.timeline_detail_header_bg))
        // Clearing the light-status-bar flag keeps the status bar icons light against the header
        // color.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        // Stats
        val sectionId = intent.getStringExtra(SECTION_ID)
        // The stat is sent only when a section id was passed, with an empty name if SECTION_NAME
        // is missing.
        if (sectionId != null) {
            ZpravyStatUtil.hitSectionView(sectionId, intent.getStringExtra(SECTION_NAME) ?: "")
        }
    }

    /**
     * A pending bookmark is saved only when an item is waiting and the action is SAVE_ACTION. The
     * action is reset and the dialog dismissed in every case.
     */
    override fun onLoginSuccess(user: SznUserProfile?) {
        if (pendingBookmarkable != null) {
            if (pendingAction == ZpravyUtil.PendingLoginAction.SAVE_ACTION) {
                ZpravyUtil.onBookmarkPressed(pendingBookmarkable!!)
                pendingBookmarkable = null
            }
        }
        pendingAction = ZpravyUtil.PendingLoginAction.NO_ACTION
        dialog?.dismiss()
    }

    /**
     * Both supertypes define onStateChanged, so each is called explicitly, the error handler
     * first.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<IBasicErrorHandler>.onStateChanged(source, event)
        super<ZpravyUserActivity>.onStateChanged(source, event)
    }

    /**
     * Rebinds the pending item's bookmark button to the download listener for the current user
     * provider. With no pending item, nothing happens.
     */
    override fun onUser(user: SznUserProfile?) {
        pendingBookmarkable?.getBookmarkButton()?.setOnClickListener(
            ZpravyUtil.getDownloadButtonClickListener(pendingBookmarkable!!,  SznUserProvider.getInstance(this))
        )
    }

    override fun onUserProfile(profile: UserInfo?) {}

    /**
     * Only delegates, leaving the transition to the caller, as the toolbar listener does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Keys for the intent extras read in onCreate. The two request codes tell the callers apart,
     * and only the author code is checked here.
     */
    companion object {
        const val IMAGE_URL = "image_url"
        const val DESCRIPTION = "description"
        const val SECTION_NAME = "section_name"
        const val SECTION_TITLE_KEY = "section_title"
        const val TIMELINE_KEY = "timeline"
        const val TIMELINE_TYPE= "timeline_type"
        const val REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE = 10101
        const val REQUEST_CODE_OPEN_DETAIL_FROM_AUTHOR_TIMELINE = 10102
        const val RQ_KEY = "rq_code"
        const val DOCUMENT_LAYOUT = "document_layout"
        const val SECTION_ID = "section_Id"
    }
}
