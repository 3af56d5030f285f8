/*
 * Builds the developer-tools preference screen from XML and stores its values in the dev-tools
 * object instead of shared preferences. Each switch and the list are first set from the current
 * dev-tools values. Changing any ad or age-restricted setting raises DevToolsActivity's recreate
 * flag so the calling screen reloads on exit. Three numeric fields each open a document by id
 * against one API base URL.
 */
package cz.obrirel.seznamzpravy.dev

import android.content.ContextWrapper
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import cz.obrirel.cns.prefs.IntEditTextPreference
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.util.ZpravyUtil

class DevToolsFragment : PreferenceFragmentCompat() {
	/**
	 * Looks the preference up by its key string resource and returns null when the XML has no such
	 * key, which is why every block below uses a safe call.
	 */
	fun getPreferenceById(resId: Int): Preference? = findPreference<Preference>(getString(resId))

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.dev_tools, rootKey)
		// From here on, reads and writes of these preferences go to the dev-tools object rather
		// than to shared preferences.
		preferenceManager.preferenceDataStore = ZpravyUtil.getDevTools(this)

		(getPreferenceById(R.string.prefs_dev_tools_visible_in_profile) as SwitchPreferenceCompat?)?.apply {
			// The initial state is set explicitly, and a missing dev-tools object reads as
			// unchecked.
			isChecked = ZpravyUtil.getDevTools(this@DevToolsFragment)?.isDevToolsVisibleInProfile == true
		}

		(getPreferenceById(R.string.prefs_open_document) as IntEditTextPreference?)?.apply {
			// This base URL is shown in the summary and passed on when a document is opened.
			setupEditTextPreference(this, "https://api-web.news.example/v1")
		}
		(getPreferenceById(R.string.prefs_open_document_staging) as IntEditTextPreference?)?.apply {
			setupEditTextPreference(this, "https://api-web.staging.news.example/v1")
		}
		(getPreferenceById(R.string.prefs_open_document_dev) as IntEditTextPreference?)?.apply {
			setupEditTextPreference(this, "https://api-web.dev.news.example/v1")
		}

		(getPreferenceById(R.string.prefs_all_adverts_forced) as SwitchPreferenceCompat?)?.apply {
			isChecked = ZpravyUtil.getDevTools(this@DevToolsFragment)?.isAllAdvertsForced == true
			// Returning true lets the new value be stored, and the raised flag makes
			// DevToolsActivity report a recreate when the user leaves.
			setOnPreferenceChangeListener { _, _ ->
				// Changed settings apply once the calling screen is recreated
				DevToolsActivity.requireRecreateOnBackPressed = true
				true
			}
		}
		(getPreferenceById(R.string.prefs_out_stream_forced) as SwitchPreferenceCompat?)?.apply {
			isChecked = ZpravyUtil.getDevTools(this@DevToolsFragment)?.isOutStreamForced == true
			setOnPreferenceChangeListener { _, _ ->
				DevToolsActivity.requireRecreateOnBackPressed = true
				true
			}
		}

		(getPreferenceById(R.string.prefs_age_restricted_content_enabled) as SwitchPreferenceCompat?)?.apply {
			isChecked = ZpravyUtil.getDevTools(this@DevToolsFragment)?.isAgeRestrictedContentEnabled == true
			setOnPreferenceChangeListener { _, _ ->
				DevToolsActivity.requireRecreateOnBackPressed = true
				true
			}
		}
		(getPreferenceById(R.string.prefs_age_restricted_content_forced_state) as ListPreference?)?.apply {
			// ListPreference keeps string values, so the key is converted to text, and "-1" is
			// used when no state is forced or the dev-tools object is null.
			value = ZpravyUtil.getDevTools(this@DevToolsFragment)?.getAgeRestrictedContentForcedState?.prefsKey?.toString() ?: "-1"
			// The summary shows the label of the selected entry, which is null if the value
			// matches no entry.
			summaryProvider = Preference.SummaryProvider<ListPreference> { it.entry }
			setOnPreferenceChangeListener { _, _ ->
				DevToolsActivity.requireRecreateOnBackPressed = true
				true
			}
		}
		(getPreferenceById(R.string.prefs_age_restricted_content_forced_blur) as SwitchPreferenceCompat?)?.apply {
			isChecked = ZpravyUtil.getDevTools(this@DevToolsFragment)?.isAgeRestrictedContentForcedBlur == true
			setOnPreferenceChangeListener { _, _ ->
				DevToolsActivity.requireRecreateOnBackPressed = true
				true
			}
		}
	}

	companion object {
		private fun setupEditTextPreference(
			preference: IntEditTextPreference,
			apiUrl: String
		) {
			// Limits the dialog keyboard to digits, since the value is a document id.
			preference.setOnBindEditTextListener { editText ->
				editText.inputType = InputType.TYPE_CLASS_NUMBER
			}
			// For example, base ".../v1" with input 42 gives the summary ".../v1/42", and document
			// "42" is opened against that base.
			preference.setOnPreferenceChangeListener { changedPreference, newValue ->
				changedPreference.summary = "$apiUrl/$newValue"
				// Opens the entered document against this API (from the activity behind the preference's themed context).
				DetailActivity.startActivityFromDevTools(generateSequence(changedPreference.context) { (it as? ContextWrapper)?.baseContext }
					.firstOrNull { it is AppCompatActivity } ?: changedPreference.context, "$newValue", apiUrl)
				true
			}
		}
	}
}
