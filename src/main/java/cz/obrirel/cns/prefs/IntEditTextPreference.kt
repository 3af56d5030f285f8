package cz.obrirel.cns.prefs

import android.content.Context
import android.util.AttributeSet
import androidx.preference.EditTextPreference

/**
 * A text preference whose value is stored as an int (e.g. a document id); text that is not a number
 * stores nothing.
 */
class IntEditTextPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : EditTextPreference(context, attrs) {

    /**
     * A default that is not a number falls back to 0. Example: stored 42 gives "42".
     */
    override fun getPersistedString(defaultReturnValue: String?): String =
        getPersistedInt(defaultReturnValue?.toIntOrNull() ?: 0).toString()

    /**
     * Returns false and writes nothing for text that is not an int, e.g. "abc".
     */
    override fun persistString(value: String?): Boolean =
        value?.toIntOrNull()?.let { persistInt(it) } ?: false
}
