/*
 * Builds ZpravyTimelineViewModel for ViewModelProvider by reflection, passing the item layout
 * along with the id and position. TimelineDetailFragment uses it for every request code other than
 * 10102.
 */
package cz.obrirel.seznamzpravy.timeline

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cz.obrirel.seznamzpravy.R

class ZpravyTimeliViewModelFactory(
    val app: Application,
    val timelineId: String,
    val position: Int,
    val documentLayout: Int = R.layout.item_document
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for ZpravyTimelineViewModel or any of its supertypes, and any other
        // class throws.
        if (!modelClass.isAssignableFrom(ZpravyTimelineViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }

        // Integer.TYPE matches primitive int parameters, which is how Kotlin Int parameters appear
        // on the JVM. A public constructor taking exactly (Application, String, Int, Int) must
        // exist.
        return ZpravyTimelineViewModel::class.java
            .getConstructor(
                Application::class.java,
                String::class.java,
                Integer.TYPE,
                Integer.TYPE
            ).newInstance(app, timelineId, position, documentLayout) as T
    }
}
