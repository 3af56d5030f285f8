/*
 * Refreshes the currently signed-in user through the user provider obtained for the given
 * activity.
 */
package cz.obrirel.cns.discussion

import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.common.user.SznUserProvider

class CurrentUserRefresher(private val activity: AppCompatActivity) {

    suspend fun refresh() {
        SznUserProvider.getInstance(activity).refresh()
    }
}
