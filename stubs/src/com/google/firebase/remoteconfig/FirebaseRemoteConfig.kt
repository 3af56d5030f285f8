// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is served at no version): the members
// the project calls. Remote Config is a Google service with no server here: the values are the in-app defaults
// (setDefaultsAsync), a fetch activates nothing new, and reads parse booleans as the real client does.
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = ConcurrentHashMap<String, String>()
    /**
     * Nothing ever fills this map in this stub, so reads see only defaults; Firebase fills it from
     * fetched values on activation.
     */
    private val activated = ConcurrentHashMap<String, String>()

    /** The activated value, else the default, else false; "1", "true", "t", "yes", "y", "on" are true. */
    fun getBoolean(key: String): Boolean {
        val value = activated[key] ?: defaults[key] ?: return false
        return value.lowercase() in TRUE_VALUES
    }

    /** Reads the defaults from an XML resource of <defaultsMap><entry><key/><value/></entry>… entries. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var value: String? = null
        var tag: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlResourceParser.START_TAG -> tag = parser.name
                XmlResourceParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlResourceParser.END_TAG -> {
                    if (parser.name == "entry" && key != null && value != null) defaults[key!!] = value!!
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    /** No values come from a server, so nothing new is activated (false). */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")

        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance ?: synchronized(this) {
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
        }
    }
}
