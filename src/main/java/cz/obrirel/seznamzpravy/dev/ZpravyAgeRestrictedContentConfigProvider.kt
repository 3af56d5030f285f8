/*
 * Provides the age-restricted content settings from the dev-tools values and remote config,
 * reading them fresh on every access, so changes take effect without a new provider.
 */
package cz.obrirel.seznamzpravy.dev

import android.content.Context
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.seznamzpravy.remoteconfig.RemoteConfig
import cz.obrirel.seznamzpravy.util.ZpravyUtil

class ZpravyAgeRestrictedContentConfigProvider(
	private val context: Context
) : IAgeRestricted.AgeRestrictedConfigProvider() {
	/**
	 * Null when the developer tools force no state.
	 */
	override val forcedState: AgeRestrictDocumentState?
		get() = ZpravyUtil.getDevTools(context).getAgeRestrictedContentForcedState

	/**
	 * Either source enables the feature, so the dev switch can turn it on but never off.
	 */
	override val isEnabled: Boolean
		get() = ZpravyUtil.getDevTools(context).isAgeRestrictedContentEnabled ||
			RemoteConfig.isAgeRestrictedContentEnabled()

	override val isForcedDeprecatedBlur: Boolean
		get() = ZpravyUtil.getDevTools(context).isAgeRestrictedContentForcedBlur
}
