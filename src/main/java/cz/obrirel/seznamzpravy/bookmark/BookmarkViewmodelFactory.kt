/*
 * Builds BookmarkTimelineViewmodel by reflection through its (Application, String, Int)
 * constructor, passing the stored app, timelineId and position. Any requested class that is
 * neither that view model nor one of its supertypes throws IllegalArgumentException.
 */
package cz.obrirel.seznamzpravy.bookmark

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BookmarkViewmodelFactory(val app: Application, val timelineId: String, val position: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(BookmarkTimelineViewmodel::class.java)) return BookmarkTimelineViewmodel::class.java.getConstructor(Application::class.java, String::class.java, Int::class.java).newInstance(app, timelineId, position) as T

        throw IllegalArgumentException("ViewModel Not Found")
    }

}
