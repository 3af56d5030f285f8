package cz.obrirel.auth

import android.content.Context
import java.util.UUID

/**
 * Default instanceId provider that uses shared preferences
 * Generates uuid and stores it into shared preferences.
 * Each application has its own instanceId.
 *
 */
internal class DefaultInstanceIdProvider(context: Context): IInstanceIdProvider {

    override val instanceId: String

    /**
     * The first run stores a random UUID; later runs read it back, so the id stays stable until
     * the app's data is cleared.
     */
    init {
        val prefs = context.getSharedPreferences("instanceIdPreferences", Context.MODE_PRIVATE)
        var id = prefs.getString("defaultInstanceId", null)
        if(id == null) {
            id = UUID.randomUUID().toString()
            // apply writes in the background, so the id is already in memory when the write
            // finishes later.
            prefs.edit().putString("defaultInstanceId", id).apply()
        }
        instanceId = id
    }

    companion object
}
