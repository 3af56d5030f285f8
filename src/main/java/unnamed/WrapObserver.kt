/*
 * Turns each new list of saved queries into a fresh suggestions cursor for the search view held by
 * the search manager. The manager then receives the taps on those suggestions.
 */
package unnamed

import android.app.Activity
import android.database.MatrixCursor
import androidx.lifecycle.Observer
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.search.SearchManager
import cz.obrirel.seznamzpravy.discovery.search.SuggestionsCursorAdapter

/**
 * Offers the saved search queries as suggestions of the search view: a label row first
 * (SuggestionsCursorAdapter.LABEL_POSITION), then the queries.
 */
class WrapObserver(
    private val activity: Activity,
    private val searchManager: SearchManager
) : Observer<List<String>> {
    override fun onChanged(value: List<String>) {
        val cursor = MatrixCursor(arrayOf(SearchManager.CURSOR_COLUMN_ID, SearchManager.CURSOR_COLUMN_QUERY))
        // The label row takes id 0 and each query gets its index plus one, so ids stay unique. For
        // example, ["a","b"] becomes rows (0, label), (1, a), (2, b).
        cursor.addRow(arrayOf<Any>(0, activity.getString(R.string.search_recent)))
        value.forEachIndexed { index, query -> cursor.addRow(arrayOf<Any>(index + 1, query)) }
        // A new adapter replaces the old one on each change; an empty list leaves only the label
        // row.
        searchManager.searchView.suggestionsAdapter = SuggestionsCursorAdapter(activity, cursor, searchManager)
        searchManager.searchView.setOnSuggestionListener(searchManager)
    }
}
