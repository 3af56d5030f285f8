package unnamed

import android.view.View
import cz.obrirel.seznamzpravy.discovery.search.SearchManager

/**
 * When the search field gets the focus, the suggestion drop-down is fitted to the search view.
 */
class SearchFocusListener(private val searchManager: SearchManager) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining the focus prepares the drop-down; losing the focus leaves it as it is.
        if (hasFocus) searchManager.prepareAutocomplete()
    }
}
