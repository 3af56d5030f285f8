/*
 * Handles a click by passing the stored position to the adapter's suggestion listener, if one can
 * still be obtained.
 */
package unnamed

import android.view.View
import cz.obrirel.seznamzpravy.discovery.search.SuggestionsCursorAdapter

internal class SuggestionClickListener(
    private val adapter: SuggestionsCursorAdapter,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener: SuggestionsCursorAdapter.ISuggestionListener?

        when (this.mode) {
            0 -> {
                // Both mode values run the same lookup and call. When the reference returns null,
                // the click is dropped without any effect.
                listener = this.adapter.listenerRef.get()
                if (listener != null) {
                    listener.onSuggestionClick(this.position)
                }
            }
            else -> {
                listener = this.adapter.listenerRef.get()
                if (listener != null) {
                    listener.onSuggestionClick(this.position)
                }
            }
        }
    }
}
