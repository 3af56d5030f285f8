/*
 * Deletes the consent dialog view record with the given id through the consent database DAO.
 */
package unnamed

import android.content.Context
import cz.obrirel.cmp.db.ConsentDatabase
import kotlinx.coroutines.CoroutineScope

class ConsentDialogViewDeleter(
    val context: Context,
    val id: Int,
) {
    suspend fun run(scope: CoroutineScope) {
        ConsentDatabase.getInstance(context).consentDlgViewsDao().delete(id)
    }
}
