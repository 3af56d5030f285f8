/*
 * Hosts the app's tabbed main screen: a ViewPager2 filled by MainFragmentAdapter, a TabLayout
 * bound to it, a toolbar drawer, an onboarding overlay and a media mini player. onCreate wires
 * these in a fixed order: theme and binding, then startup side effects (kill switch, statistics,
 * FCM registration, notification intent), then pager and tab listeners, the drawer toggle, and
 * finally onboarding and account selection. Tab changes update the toolbar and call setDrawerLock,
 * which also reads the TabLayout's selected position. The "onboarding" preference is read by
 * onCreate, finishOnboarding and showAccountSelectionIfNeeded, and account selection waits while
 * it is true. Login callbacks replay a pending bookmark or playlist save, and onActivityResult
 * handles voice search, review prompts and flags returned by other screens.
 */
package cz.obrirel.seznamzpravy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import androidx.core.view.children
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics

import cz.obrirel.auth.SznAccountListener
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.ads.AdsManager
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.review.AppReviewManager
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setBottomMargin
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.seznamzpravy.ad.ZpravyAdManager
import cz.obrirel.seznamzpravy.databinding.ActivityMainBinding
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.discovery.DiscoveryFragment
import cz.obrirel.seznamzpravy.drawer.DrawerManager
import cz.obrirel.seznamzpravy.fcm.INotificationIntentHandler
import cz.obrirel.seznamzpravy.fcm.ZpravyRegistrationService
import cz.obrirel.seznamzpravy.home.HomepageFragment
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.onboarding.OnboardingContainerLayout
import cz.obrirel.seznamzpravy.remoteconfig.RemoteConfig
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.util.ZpravyUtil

import kotlinx.coroutines.launch

import unnamed.MainFragmentAdapter

// Main activity of the application. It is responsible for the root view of the app.
class MainActivity : ZpravyUserActivity(), SznAccountListener, IAdsActivity,
    INotificationIntentHandler, OnboardingContainerLayout.IOnboardingLoginActionListener {

    /**
     * Assigned in onCreate before any view is touched. onDestroy and every listener read it, so
     * using it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Stays null until onCreate builds it. The tab listener uses a safe call because the mediator
     * attaches tabs before the toggle exists.
     */
    var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Built in onCreate and registered as a lifecycle observer, so it receives the activity's
     * lifecycle events from then on.
     */
    var drawerManager: DrawerManager? = null
    /**
     * Built lazily with this activity on first access, which happens through getAdsManager.
     */
    private val adManager: ZpravyAdManager by lazy { ZpravyAdManager.build(this) }
    /**
     * First touched in onCreate when set on the pager. Its fragments list is indexed by tab
     * position in all three tab callbacks.
     */
    private val adapter: MainFragmentAdapter by lazy {
        MainFragmentAdapter(supportFragmentManager, lifecycle)}

    companion object {}

    /**
     * Returns a new config object on each call rather than a cached one.
     */
    override fun getAdConfig(): AdsManager.AdsManagerConfig =
        AdsManager.AdsManagerConfig("https://www.newsportal.example", 2)
    override fun getAdsManager(): AdsManager = adManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restore application theme defined for SplashScreen
        setTheme(R.style.AppTheme)
        // Runs after setTheme, so the restored theme is already in place when the base class and
        // the later view inflation read it.
        super.onCreate(savedInstanceState)
        // Initialize view binding
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Set root view.
        setContentView(binding.root)
        // Initialize Killswitch
        Killswitch.init(
            this,
            "zpravy",
            if (BuildConfig.HUAWEI) Killswitch.Store.HUAWEI else Killswitch.Store.GOOGLE
        )
        // Send start app entry point to statistics.
        ZpravyStatUtil.hitStartAppWithParams(this)
        // Try to register to FCM, if FCM token is not saved in preferences and network is available
        if (CommonUtil.isNetworkAvailable(this)) {
            // An empty "fcm_token" value means no token is stored. Registration is queued only
            // when the network is up, the token is missing and the Play services check passes;
            // otherwise nothing happens until the next launch.
            val preferences = Prefs.getInstance(this)
            val fcmToken = preferences.get("fcm_token", "")
            if (fcmToken.isEmpty()) {
                if (ZpravyUtil.checkPlayServices(this)) {
                    val intent = Intent(this, ZpravyRegistrationService::class.java)
                    ZpravyRegistrationService.enqueueWork(this, intent)
                }
            }
        }
        // Handle intent if opened from a notification.
        handleNotificationIntent(intent)
        // Looked up again here and reused further down for the onboarding flag.
        val preferences = Prefs.getInstance(this)
        // Check if podcast scope was added user's auth.
        if (!preferences.get("podcast_scope_added", false)) {
            // If auth was not added, check if a user is logged in.
            if (CnsPrefs.getInstance(this).sznUser != null) {
                // Runs only for a user already logged in at the first launch without the
                // "podcast_scope_added" flag. A logged-out user leaves fullAuth untouched.
                BaseAuthRequest.fullAuth = false
            }
            // Written whether or not a user was found, so this block runs at most once while the
            // preference is kept.
            preferences.put("podcast_scope_added", true)
        }
        // Set view pager's adapter.
        binding.viewPager.adapter = adapter
        // Disable view pager's user input.
        binding.viewPager.isUserInputEnabled = false
        // Keeps every other page alive off screen. For example, four fragments give a limit of 3,
        // so no tab's fragment is dropped when switching.
        binding.viewPager.offscreenPageLimit = adapter.fragments.size - 1
        // On playlist button pressed, launch MediaActivity.
        binding.buttonPlaylist.setOnClickListener { MediaActivity.startActivity(
            this, MediaActivity.StartingPoint.PLAYLIST) }
        // Add listener to tablayout.
        binding.tabLayout.addOnTabSelectedListener(
               object : TabLayout.OnTabSelectedListener {
                    // Notify fragment about being reselected.
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        // Checks bounds so that a tab position outside the adapter's list is
                        // ignored instead of throwing.
                        val position: Int? = tab?.position
                        if (position != null && position >= 0 && position < adapter.fragments.size) {
                            val fragment = adapter.fragments[position]
                            if (fragment is ISelectableFragment) fragment.onReselected()
                        }
                    }
                    // When user chooses different fragment, update toolbar for the selected tab.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Notify fragment about being selected.
                        tab?.position?.let {
                            if (it >= 0 && it < adapter.fragments.size) {
                                val fragment = adapter.fragments[it]
                                if (fragment is ISelectableFragment) fragment.onSelected()
                            }
                        }
                        // Shows the drawer indicator only on the home tab. A null tab gives false.
                        drawerToggle?.isDrawerIndicatorEnabled = tab != null && tab.position == 0
                        // Positions other than 0 to 3, or a null tab, leave the toolbar as it was.
                        when (tab?.position) {
                            0 -> {
                                binding.apply {
                                    logo.visibility = View.VISIBLE
                                    tabTitle.visibility = View.GONE
                                    appbar.elevation = resources.getDimension(R.dimen.toolbar_elevation)
                                    buttonPlaylist.visibility = View.GONE
                                }
                                // Passing false unlocks only if the selected tab is 0 (see
                                // setDrawerLock).
                                setDrawerLock(false)
                            }
                            1 -> {
                                binding.apply {
                                    logo.visibility = View.GONE
                                    tabTitle.visibility = View.VISIBLE
                                    tabTitle.text = resources.getString(R.string.podcasts)
                                    // The non-home tabs drop the app bar shadow. Only tab 0
                                    // restores the dimension-based elevation.
                                    appbar.elevation = 0f
                                    buttonPlaylist.visibility = View.VISIBLE
                                }
                                setDrawerLock(true)
                            }
                            2 -> {
                                binding.apply {
                                    logo.visibility = View.GONE
                                    tabTitle.visibility = View.VISIBLE
                                    tabTitle.text = resources.getString(R.string.search)
                                    appbar.elevation = 0f
                                    buttonPlaylist.visibility = View.GONE
                                }
                                setDrawerLock(true)
                            }
                            3 -> {
                                binding.apply {
                                    logo.visibility = View.GONE
                                    tabTitle.visibility = View.VISIBLE
                                    tabTitle.text = resources.getString(R.string.bookmarks)
                                    appbar.elevation = 0f
                                    buttonPlaylist.visibility = View.GONE
                                }
                                setDrawerLock(true)
                            }
                        }
                    }

                    // Notify fragment about being unselected.
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.position?.let {
                            if (it >= 0 && it < adapter.fragments.size) {
                                val fragment = adapter.fragments[it]
                                if (fragment is ISelectableFragment) fragment.onUnselected()
                            }
                        }
                    }
                },
            )
        // Initialize tablayout mediator.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.icon = when(position) {
                // The icon order must match the positions handled in onTabSelected and the
                // fragment order in the adapter.
                0 -> ContextCompat.getDrawable(this, R.drawable.ic_home)
                1 -> ContextCompat.getDrawable(this, R.drawable.ic_podcast)
                2 -> ContextCompat.getDrawable(this, R.drawable.ic_search)
                3 -> ContextCompat.getDrawable(this, R.drawable.ic_bookmark)
                else -> null
            }
        }.attach()
        binding.settings.setOnClickListener{ SettingsActivity.startActivity(this)}
        // Set toolbar as action bar.
        setSupportActionBar(binding.toolbar)
        // Set toggle on drawer open action.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Uses the same system cancel string for both the open and close accessibility
        // descriptions.
        drawerToggle = ActionBarDrawerToggle(
            this, drawer, binding.toolbar,
            android.R.string.cancel, android.R.string.cancel)
        // Registers the toggle as a drawer listener so its indicator follows the drawer as it
        // slides.
        drawer.addDrawerListener(drawerToggle!!)
        // Toggle drawer on toolbar navigation button pressed.
        drawerToggle!!.setToolbarNavigationClickListener {
            // The navigation button toggles the drawer: if the start drawer is open, all drawers
            // close; otherwise the start drawer opens.
            if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawers() else drawer.openDrawer(
                GravityCompat.START
            )
        }
        drawer.addDrawerListener(drawerToggle!!)
        // Sync drawer toggle state.
        drawerToggle!!.syncState()
        // Initialize drawer.
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Turns off the up arrow so the toggle's drawer indicator is shown instead.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setHomeButtonEnabled(true)
        drawerManager = DrawerManager(this)
        // From here on the drawer manager receives this activity's lifecycle callbacks.
        lifecycle.addObserver(drawerManager!!)
        // Get if onboarding should be shown.
        val onBoardingShown = preferences.get("onboarding", true)
        // The default of true means a fresh install shows onboarding. The drawer stays locked and
        // this activity receives the login and decline actions.
        if (onBoardingShown) {
            // Lock drawer.
            setDrawerLock(true)
            // Show onboarding.
            binding.onboardingContainer.visibility = View.VISIBLE
            binding.onboardingContainer.setupOnboardingActionsWithListener(this)
        } else {
            // Hide onboarding container.
            binding.onboardingContainer.visibility = View.GONE
        }
        // Show account selection when onboarding is not visible.
        if (binding.onboardingContainer.visibility != View.VISIBLE)  showAccountSelectionIfNeeded()
        // Check notification permissions.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered only when the permission is missing on API 33 or higher. The empty
            // callback ignores whether the user granted it.
            val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onDestroy() {
        // Detaches the drawer list's adapter before the base teardown, so the RecyclerView no
        // longer holds it.
        val drawerView = binding.drawerLayout.findViewById<RecyclerView>(R.id.drawer_recycler)
        drawerView.adapter = null
        super.onDestroy()
    }

    override fun onHandleDocumentDetailNotification(documentUid: String) {
        DetailActivity.startActivityFromNotification(this, documentUid)
    }

    override fun handleMediaNotificationIntent(origin: String?, onlineId: Long?) {
        // Opens the player screen only while playback is active. Otherwise the notification tap
        // leads nowhere from here.
        if (mediaPlaybackManager?.isPlaybackActive == true) {
            MediaActivity.startActivity(this, MediaActivity.StartingPoint.PLAYER)
        }
    }

    override fun onHandleSectionNotification(sectionId: String, sectionName: String) {
        SectionTimelineActivity.startActivity(this, sectionId, sectionName)
    }

    override fun onHandleWebPageNotification(url: String) {
        CnsUtil.showWebPage(this, url)
    }


    override fun onCancel() {
        // Do nothing.
    }

    override fun onLoginError(errorMessage: String, loginExtras: Bundle?) {
        // Do nothing.
    }

    /**
     * Login success ends onboarding first. It then replays whatever save the user tried before
     * logging in and closes the login dialog.
     */
    override fun onLoginSuccess(user: SznUserProfile?) {
        finishOnboarding()
        // A pending bookmark is saved and cleared only for SAVE_ACTION. Under any other action it
        // is left in place.
        pendingBookmarkable?.let {
            if (pendingAction == ZpravyUtil.PendingLoginAction.SAVE_ACTION) {
                ZpravyUtil.onBookmarkPressed(it)
                pendingBookmarkable = null
            }
        }
        // Queued playlist items are added in their stored order, then the list is emptied so they
        // are not added twice.
        if (pendingAction == ZpravyUtil.PendingLoginAction.SAVE_ACTION) {
            pendingPlaylistItem.forEach {
                mediaPlaybackManager?.addToPlaylist(it)
            }
            pendingPlaylistItem.clear()
        }
        // Reset on every success, so a later login does not replay an old action.
        pendingAction = ZpravyUtil.PendingLoginAction.NO_ACTION
        dialog?.dismiss()
    }

    // Handles voice search and review request results and flags returned by other screens.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is dropped entirely, including the flags checked below.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Only the first entry of the recognizer's result list is used. If no
            // DiscoveryFragment is attached, the text is discarded.
            217 -> {
                // Handle voice input results.
                val results = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val text = results?.firstOrNull()
                if (text != null) {
                    val discoveryFragment = supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().firstOrNull()
                    discoveryFragment?.searchManager?.onVoiceInput(text)
                }
            }
            10101 -> {
                // Ask user to review application if possible.
                val prefsMan = Prefs.getInstance(this)
                // Increments the read counter on every OK result for this request. For example, 3
                // becomes 4.
                prefsMan.put(Prefs.ARTICLES_READ, prefsMan.get(Prefs.ARTICLES_READ, 0) + 1)
                val articlesRead = prefsMan.get("articles_read", 0)
                // Review is asked at most once per 30 days.
                if (RemoteConfig.reviewAllowed() && CommonUtil.isWifi(this) && articlesRead >= 4)
                    // The review prompt requires remote permission, Wi-Fi and at least 4 reads.
                    // 2592000000 is 30×24×60×60×1000, and failures are sent to Crashlytics rather
                    // than shown to the user.
                    AppReviewManager.maybeAskForReview(this, 2592000000L, object : AppReviewManager.IReviewListener {
                        override fun onFailure(ex: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(ex)
                        }
                    })
            }
        }
        // These flags are read for any request code, as long as the result was OK and carried
        // data.
        if (data != null) {
            // Recreate self if developer option is turned on.
            if (data.getBooleanExtra("dev_tools_recreate", false)) {
                // Finishes this instance and starts a new one with the same launching intent.
                finish()
                startActivity(intent)
            }
            // Reload homepage after article cache was deleted.
            if (data.getBooleanExtra("cache_deleted", false)) {
                val homepageFragment = supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().firstOrNull()
                // Asks the attached HomepageFragment's view model to fetch again. If that fragment
                // is not attached, nothing is reloaded.
                homepageFragment?.let{it.homeVM.fetch(it, this)}
            }
            // Theme changed, go back to the first tab.
            if (data.getBooleanExtra("theme", false)) {
                // Jumps to the first tab without animation, which fires the tab listener for
                // position 0.
                binding.viewPager.setCurrentItem(0, false)
            }
        }
    }

    override fun onBackPressed() {
        val discoveryFragment = supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().firstOrNull()
        // The search manager gets the first chance to consume back. A missing fragment or manager
        // counts as not handled, so the default back runs.
        val handleBack = discoveryFragment?.searchManager?.onBackPressed() ?: false
        if (!handleBack) super.onBackPressed()
    }

    override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) {
         // Do nothing.
    }

    override fun onUser(user: SznUserProfile?) {
        // Rebinds the pending bookmarkable's button to a click listener built from the current
        // user provider. If nothing is pending, the call does nothing.
        pendingBookmarkable?.getBookmarkButton()?.setOnClickListener(
            ZpravyUtil.getDownloadButtonClickListener(pendingBookmarkable!!,
                SznUserProvider.getInstance(this@MainActivity)))
    }

    override fun onUserProfile(profile: UserInfo?) {
        // Do nothing.
    }

    override fun onOnboardingDeclineAction() {
        finishOnboarding()
    }

    override fun onOnboardingLoginAction() {
        // The login request runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            cz.obrirel.common.user.OnboardingAccountFragment.launchLoginRequest(this@MainActivity)
        }
    }

    fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun onSearchHolderClick() {
        val discoveryFragment = supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().firstOrNull()
        discoveryFragment?.searchManager?.apply {
            // Saves the search view's current query (null when there is none) and publishes the
            // returned set through savedSet.
            savedSet.value = ZpravyUtil.saveRecentQuery(this@MainActivity, searchView.query?.toString())
        }
    }

    /**
     * Called on decline and on login success. It hides the overlay and unlocks the drawer, though
     * the unlock only takes effect on the home tab.
     */
    fun finishOnboarding() {
        // Finish onboarding.
        binding.onboardingContainer.hideOnboarding()
        // Unlock drawer.
        setDrawerLock(false)
        // Store in preferences that onboarding was shown.
        val preferences = Prefs.getInstance(this@MainActivity)
        // Only the first call after onboarding flips the flag and triggers account selection.
        // Later calls just hide the overlay and re-apply the lock.
        if (preferences.get("onboarding", true)) {
            preferences.put("onboarding", false)
            lifecycleScope.launch {
                // Onboarding is over, so the onboarding check of the override no longer applies.
                super@MainActivity.showAccountSelectionIfNeeded()
            }
        }
    }

    fun setDrawerLock(locked: Boolean) {
        // The drawer is unlocked only when not asked to lock and tab 0 is selected. For example,
        // setDrawerLock(false) on tab 2 still locks it closed.
        if (locked || binding.tabLayout.selectedTabPosition != 0) binding.drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED) else binding.drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun showPodcastTab() {
        // Index 1 is the tab that onTabSelected treats as podcasts.
        binding.tabLayout.getTabAt(1)?.select()
    }

    /**
     * Sizes the labels of the given tabs by the app's font scale (from the 14sp tab text), bold
     * when asked.
     */
    fun styleTabLabels(tabLayout: TabLayout, scale: cz.obrirel.cns.util.FontManager.FontScale, bold: Boolean) {
        for (i in 0 until tabLayout.tabCount) {
            // Styles every TextView that is a direct child of each tab's view. For example, a
            // scale of 1.5 gives 21sp.
            tabLayout.getTabAt(i)?.view?.children?.filterIsInstance<android.widget.TextView>()?.forEach { label ->
                label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14f * scale.scale)
                label.setTypeface(label.typeface, if (bold) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            }
        }
    }

    override fun getMiniPlayerControl(): MediaMiniPlayer? {
        // Returns null if the current layout has no view with this id.
        return findViewById(R.id.media_miniplayer)
    }

    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
        // Applies the margin at once and posts requestLayout to the next frame. Returning true
        // reports that the margin was handled here.
        binding.viewPager.apply {
            setBottomMargin(bottomMargin)
            post {
                requestLayout()
            }
        }
        return true
    }

    /**
     * Account selection is deferred while the "onboarding" flag is true. The default here is
     * true, so on a fresh install the base check is skipped until onboarding has run.
     */
    override fun showAccountSelectionIfNeeded() {
        if (!Prefs.getInstance(this).get("onboarding", true))
            super.showAccountSelectionIfNeeded()
    }

}
