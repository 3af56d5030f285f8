/*
 * Hosts the developer-tools screen and tells its caller whether a change made there needs the
 * caller recreated. Callers open it through the companion's startActivityForResult. The fragment
 * sets the shared requireRecreateOnBackPressed flag. Leaving by back or the close button then
 * returns RESULT_OK with the recreate extra and clears the flag.
 */
package cz.obrirel.seznamzpravy.dev

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.seznamzpravy.AppBaseActivity
import cz.obrirel.seznamzpravy.databinding.ActivityDevToolsBinding

class DevToolsActivity : AppBaseActivity() {
	private lateinit var binding: ActivityDevToolsBinding

	override fun getMiniPlayerControl(): MediaMiniPlayer? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityDevToolsBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// The close button goes through onBackPressed so it returns the same result as the system
		// back action.
		binding.devToolsClose.setOnClickListener { onBackPressed() }
	}

	override fun onBackPressed() {
		if (requireRecreateOnBackPressed) {
			val data = Intent().apply {
				putExtra(REQUEST_DEV_TOOLS_RECREATE, true)
			}

			// The flag lives in the companion and outlives this instance, so it is cleared here or
			// the next opening would report a change that never happened.
			requireRecreateOnBackPressed = false
			setResult(RESULT_OK, data)
			finish()
		} else {
			// Nothing changed, so the default back behaviour finishes without setting a result.
			super.onBackPressed()
		}
	}

	companion object {
		const val REQUEST_CODE_OPEN_DEV_TOOLS = 666

		const val REQUEST_DEV_TOOLS_RECREATE = "dev_tools_recreate"

		/**
		 * Set by the preference listeners in DevToolsFragment and read and cleared only in
		 * onBackPressed.
		 */
		var requireRecreateOnBackPressed = false

		fun startActivityForResult(activity: Activity) {
			activity.startActivityForResult(
				Intent(activity, DevToolsActivity::class.java),
				REQUEST_CODE_OPEN_DEV_TOOLS
			)
		}
	}
}
