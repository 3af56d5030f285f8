package cz.obrirel.cns.model

import android.content.Context
import cz.obrirel.common.user.SznUserProvider

/**
 * Content that may be restricted to users of a minimum age.
 */
interface IAgeRestricted {

    /** Minimum age for this content, null or 0 when unrestricted. */
    val contentAgeRestriction: Int?

    /**
     * Compares the content's restriction with the signed-in user's age restriction. A state forced
     * by the app's config provider wins while the feature is enabled.
     */
    fun getAgeRestrictionState(context: Context): AgeRestrictDocumentState {
        val restriction = contentAgeRestriction
        // Unrestricted content and a disabled feature are checked first, so a forced state never
        // applies to them.
        if (restriction == null || restriction <= 0 || !ageRestrictedConfigProvider.isEnabled) {
            return AgeRestrictDocumentState.USER_AGE_OK
        }
        ageRestrictedConfigProvider.forcedState?.let { return it }
        val userProvider = SznUserProvider.getInstance(context)
        if (!userProvider.isLoggedIn) {
            return AgeRestrictDocumentState.USER_NOT_LOGGED_IN
        }
        val userAge = userProvider.ageRestriction ?: return AgeRestrictDocumentState.USER_AGE_NOT_SPECIFIED
        // An equal age passes: a user age of 18 against a restriction of 18 is OK, while 17 is
        // restricted.
        return if (userAge < restriction) AgeRestrictDocumentState.USER_AGE_RESTRICTED else AgeRestrictDocumentState.USER_AGE_OK
    }

    /** True when the content is held back from this user (any state but USER_AGE_OK). */
    fun isAgeRestricted(context: Context): Boolean = getAgeRestrictionState(context) != AgeRestrictDocumentState.USER_AGE_OK

    /**
     * The app's switches for age restricted content.
     */
    abstract class AgeRestrictedConfigProvider {
        /** A state shown instead of the computed one, or null. */
        abstract val forcedState: AgeRestrictDocumentState?

        abstract val isEnabled: Boolean

        /** Use the snapshot blur even where RenderEffect is available. */
        abstract val isForcedDeprecatedBlur: Boolean
    }

    companion object {
        /**
         * The default provider has the feature disabled, so every piece of content is OK until a
         * provider is set.
         */
        private var provider: AgeRestrictedConfigProvider = object : AgeRestrictedConfigProvider() {
            override val forcedState: AgeRestrictDocumentState? = null
            override val isEnabled: Boolean = false
            override val isForcedDeprecatedBlur: Boolean = false
        }

        val ageRestrictedConfigProvider: AgeRestrictedConfigProvider
            get() = provider

        fun setAgeRestrictedConfigProvider(configProvider: AgeRestrictedConfigProvider) {
            // Replaces the provider for every IAgeRestricted at once.
            provider = configProvider
        }
    }
}
