/*
 * Builds the settings screen from a view binding, connects each row to its action and reports what
 * changed back to the activity that opened it. Every change goes through putResult, which adds a
 * true extra to the single resultData intent and sets it again as the result, so all changes made
 * in one visit reach the caller. Cache deletion starts two deletions and waits for both in
 * lifecycleScope before it restores the button and reports. Profile callbacks from the user base
 * class refresh the account row through SettingsProfileLoader.
 */
package cz.obrirel.seznamzpravy.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.util.FontManager
import cz.obrirel.cns.widget.ThemeSpinner
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.databinding.ActivitySettingsBinding
import cz.obrirel.seznamzpravy.dev.DevToolsActivity
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import unnamed.SettingsClickListener
import unnamed.SettingsProfileLoader

/**
 * Settings screen: account, theme, text size, keep screen on, cache deletion, consent, dev tools,
 * feedback and about. What changed is handed back to the caller as boolean extras of the result
 * ("theme", "cache_deleted", "dev_tools_recreate").
 */
class SettingsActivity : ZpravyUserActivity() {

    lateinit var binding: ActivitySettingsBinding

    /**
     * One intent serves the whole visit, so extras from earlier changes stay in the result.
     */
    private val resultData = Intent()

    override fun getMiniPlayerControl(): MediaMiniPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The rows share one listener type, told apart by the index passed along with the
        // activity.
        binding.settingsClose.setOnClickListener(SettingsClickListener(this, 0))
        binding.loginWrap.setOnClickListener(SettingsClickListener(this, 1))
        binding.textSize.setOnClickListener(SettingsClickListener(this, 2))
        binding.devToolsLayout.setOnClickListener(SettingsClickListener(this, 3))
        binding.sendFeedback.setOnClickListener(SettingsClickListener(this, 4))
        binding.about.setOnClickListener(SettingsClickListener(this, 5))
        binding.devToolsContainer.visibility =
            if (ZpravyUtil.getDevTools(this).isDevToolsVisibleInProfile) View.VISIBLE else View.GONE

        binding.cmpSettings.visibility = if (isCmpEnabled) View.VISIBLE else View.GONE
        binding.cmpSettings.setOnClickListener { updateCmp() }

        val prefs = Prefs.getInstance(this)
        // The saved state is set before the listener is attached, so initialising the switch
        // writes nothing back to prefs.
        binding.keepScreenOnSwitch.isChecked = prefs.get(Prefs.KEEP_SCREEN_ON, false)
        binding.keepScreenOnSwitch.setOnCheckedChangeListener { _, checked ->
            prefs.put(Prefs.KEEP_SCREEN_ON, checked)
        }

        binding.themeSpinner.setSpinnerEventsListener(object : ThemeSpinner.OnSpinnerEventsListener {
            override fun onThemeChange() {
                putResult("theme")
            }
        })

        // The scale is formatted into the label as text; when the font observable holds no value,
        // the string becomes "null".
        binding.textSizeValue.text = String.format(
            getString(R.string.settings_text_size_label),
            FontManager.getInstance(this).obsarvable.value?.scale.toString()
        )

        binding.deleteCacheButton.setOnClickListener { deleteCache() }
    }

    /**
     * Deletes every cached article and the reading history of the current user, showing the
     * progress while it runs.
     */
    private fun deleteCache() {
        binding.deleteProgress.visibility = View.VISIBLE
        // The button stays disabled until both deletions finish, so a second tap cannot start
        // another pair.
        binding.deleteCacheButton.isEnabled = false
        val userId = SznUserProvider.getInstance(this).userId
        // The first call passes true and a progress listener, the second passes false and no
        // listener; both return jobs that are joined below.
        val withHistory = OfflineManager.getInstance(this).deleteCacheOlderThan(0L, true, userId,
            object : OfflineManager.DeleteProgressListener {
                override fun onDeleteProgress(deletedCount: Int, totalCount: Int) {
                    // The text is set through runOnUiThread, so it lands on the main thread
                    // whatever thread calls the listener.
                    runOnUiThread { binding.deleteText.text = "$deletedCount / $totalCount" }
                }
            })
        val rest = OfflineManager.getInstance(this).deleteCacheOlderThan(0L, false, userId)
        // The progress ends once both deletions have run, however many documents they deleted.
        lifecycleScope.launch {
            // lifecycleScope cancels this coroutine when the activity is destroyed, and
            // onCacheDeleted then does not run.
            joinAll(withHistory, rest)
            onCacheDeleted()
        }
    }

    private fun onCacheDeleted() {
        binding.deleteProgress.visibility = View.GONE
        binding.deleteCacheButton.isEnabled = true
        putResult("cache_deleted")
    }

    private fun putResult(key: String) {
        // Extras only accumulate: once a key is set, it stays true for the rest of the visit.
        resultData.putExtra(key, true)
        setResult(Activity.RESULT_OK, resultData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from dev tools that asks for a recreate counts; a missing extra
        // reads as false.
        if (requestCode == DevToolsActivity.REQUEST_CODE_OPEN_DEV_TOOLS && resultCode == Activity.RESULT_OK &&
            data?.getBooleanExtra(DevToolsActivity.REQUEST_DEV_TOOLS_RECREATE, false) == true) {
            // The flag is passed on before recreate so that the caller learns of it too.
            putResult(DevToolsActivity.REQUEST_DEV_TOOLS_RECREATE)
            recreate()
        }
    }

    override fun onUser(user: SznUserProfile?) {
        binding.userProfileImage.setUser(user)
        lifecycleScope.launch { SettingsProfileLoader(this@SettingsActivity).load() }
    }

    /**
     * The avatar follows the provider itself (UserAvatarImageLayout observes it); the row takes the
     * names of the held user's profile.
     */
    override fun onUserProfile(profile: UserInfo?) {
        val user = userProvider.userLD.value
        // The profile is attached only when its userId matches the held user's id as a Long; a
        // profile of another account, or a null on either side, changes nothing.
        if (profile != null && user != null && profile.userId == user.userId.toLong()) user.setUserProfile(profile)
        lifecycleScope.launch { SettingsProfileLoader(this@SettingsActivity).load() }
    }

    override fun onLoginSuccess(user: SznUserProfile?) {
        dialog?.dismiss()
    }

    override fun finish() {
        super.finish()
        // Uses the same fade as opening, so the screen leaves the way it came in.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
    }

    companion object {
        /**
         * Callers match this code in onActivityResult to read the extras set by putResult.
         */
        const val REQUEST_CODE_SETTINGS = 1001

        fun startActivity(activity: Activity) {
            activity.startActivityForResult(Intent(activity, SettingsActivity::class.java), REQUEST_CODE_SETTINGS)
            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
        }
    }
}
