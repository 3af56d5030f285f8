package cz.obrirel.cns.model

/**
 * How age restricted content is shown to the current user; prefsKey is the value the dev tools store
 * to force a state.
 */
enum class AgeRestrictDocumentState(val prefsKey: Int) {
    /**
     * These keys are what the stored preference holds; changing one changes which state an
     * existing stored value forces.
     */
    USER_NOT_LOGGED_IN(0),
    USER_AGE_NOT_SPECIFIED(1),
    USER_AGE_RESTRICTED(2),
    USER_AGE_OK(3);

    companion object {
        /** The state stored under prefsKey, or null (no forced state) for any other value. */
        fun getByPrefsId(prefsId: Int): AgeRestrictDocumentState? = values().firstOrNull { it.prefsKey == prefsId }
    }
}
