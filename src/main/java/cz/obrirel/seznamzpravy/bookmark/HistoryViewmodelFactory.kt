/*
 * Builds HistoryTimelineViewmodel by reflection through its (Application, String, Int)
 * constructor, using the stored app, timelineId and position. A requested class that is neither it
 * nor one of its supertypes throws IllegalArgumentException.
 */
package cz.obrirel.seznamzpravy.bookmark

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HistoryViewmodelFactory (val app: Application, val timelineId: String, val position: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(HistoryTimelineViewmodel::class.java)) return HistoryTimelineViewmodel::class.java.getConstructor(Application::class.java, String::class.java, Int::class.java).newInstance(app, timelineId, position) as T

        throw IllegalArgumentException("ViewModel Not Found")
    }

}
