/*
 * Runs one-off preference migrations. The flag defaults to true, so the stored FCM token is
 * removed once and the flag is then set to false.
 */
package cz.obrirel.seznamzpravy.util

import android.app.Application

/**
 * Jednorázové migrace uložených preferencí.
 */
object ZpravyMigrationUtil {


    fun maybeMigrate(application: Application) {

        val prefs = Prefs.getInstance(application)

        /* Prefs based migrations */
        if(prefs.get(Prefs.FCM_GLOBAL_TOPIC_MIGRATION, true)) {
            prefs.remove(Prefs.FCM_TOKEN)
            prefs.set(Prefs.FCM_GLOBAL_TOPIC_MIGRATION, false)
        }
    }
}
