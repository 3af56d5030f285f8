/*
 * Adapts androidx PreferenceDataStore to a CnsPrefs store: each typed getter and setter forwards
 * its key and value straight to prefs.get or prefs.put.
 */
package cz.obrirel.cns.prefs

import androidx.preference.PreferenceDataStore
import cz.obrirel.common.util.CnsPrefs
import java.util.LinkedHashSet

abstract class CnsPreferenceDataStore(val prefs: CnsPrefs) : PreferenceDataStore() {

    override fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.get(key, defValue)

    override fun getFloat(key: String, defValue: Float): Float = prefs.get(key, defValue)

    override fun getInt(key: String, defValue: Int): Int = prefs.get(key, defValue)

    override fun getLong(key: String, defValue: Long): Long = prefs.get(key, defValue)

    /**
     * A null default becomes an empty string, so this always returns a non-null String.
     */
    override fun getString(key: String, defValue: String?): String = prefs.get(key, defValue ?: "")

    /**
     * A null default becomes a new empty LinkedHashSet.
     */
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String> = prefs.get(key, defValues ?: LinkedHashSet())

    override fun putBoolean(key: String, value: Boolean) = prefs.put(key, value)

    override fun putFloat(key: String, value: Float) = prefs.put(key, value)

    override fun putInt(key: String, value: Int) = prefs.put(key, value)

    override fun putLong(key: String, value: Long) = prefs.put(key, value)

    /**
     * Writing null passes an empty string to prefs.put.
     */
    override fun putString(key: String, value: String?) = prefs.put(key, value ?: "")

    /**
     * A null set is passed on as an empty LinkedHashSet.
     */
    override fun putStringSet(key: String, values: MutableSet<String>?) = prefs.put(key, values ?: LinkedHashSet<String>())

}
