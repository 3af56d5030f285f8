/*
 * Builds AuthorTimelineViewModel for ViewModelProvider by reflection, passing the stored id and
 * position. TimelineDetailFragment uses it when the request code is 10102.
 */
package cz.obrirel.seznamzpravy.timeline

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AuthorTimelineViewModelFactory(
    val app: Application,
    val timelineId: String,
    val position: Int
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for AuthorTimelineViewModel or any of its supertypes, such as
        // ViewModel. Any other class throws.
        if (!modelClass.isAssignableFrom(AuthorTimelineViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }

        return AuthorTimelineViewModel::class.java
            .getConstructor(
                Application::class.java,
                String::class.java,
                Integer.TYPE
            ).newInstance(app, timelineId, position) as T
    }
}
