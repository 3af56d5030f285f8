/*
 * Refreshes one specific user, passed at construction, through the user provider obtained for the
 * given activity.
 */
package cz.obrirel.cns.discussion

import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.auth.SznUser
import cz.obrirel.common.user.SznUserProvider

class UserRefresher(private val activity: AppCompatActivity, private val user: SznUser) {

    suspend fun refresh() {
        SznUserProvider.getInstance(activity).refresh(user)
    }
}
