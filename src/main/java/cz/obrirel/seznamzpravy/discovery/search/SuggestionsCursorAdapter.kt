/*
 * Feeds the search bar's autocomplete list from a cursor whose "query" column holds the text. Row
 * 0 is a label that cannot be selected, and the rows after it are clickable suggestions. Views are
 * tagged, so a recycled view of the wrong kind is inflated again. Label binding and clicks are
 * reported to an ISuggestionListener held through a weak reference, and these calls are dropped
 * once the listener is gone.
 */
package cz.obrirel.seznamzpravy.discovery.search

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.CursorAdapter

import cz.obrirel.seznamzpravy.R

import java.lang.ref.WeakReference

/**
 * Search Bar autocompletion have suggestions list based on cursor. This adapter return cursor data for view.
 */
class SuggestionsCursorAdapter(mContext: Context, cursor: Cursor, listener: ISuggestionListener) : CursorAdapter(mContext, cursor, false) {

    companion object {
        // position where is label
        const val LABEL_POSITION = 0
    }

    private val inflater = LayoutInflater.from(mContext)
    internal val listenerRef = WeakReference(listener)

    override fun areAllItemsEnabled(): Boolean = false

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val itemView: TextView
        // The label is recognised by the layout-id tag. Any other tag is taken as the row position
        // that newView stored, and that position is passed to the click callback.
        if (view.tag == R.layout.search_label_item) {
            itemView = view.findViewById(R.id.suggestion_label)
            listenerRef.get()?.prepareAutocomplete()
        } else {
            itemView = view.findViewById(R.id.suggestion_item)
            (view.tag as? Int)?.let { position ->
                itemView.setOnClickListener { listenerRef.get()?.onSuggestionClick(position) }
            }
        }

        itemView.text = cursor.getString(cursor.getColumnIndex("query"))
    }

    /**
     * Caps the list at six rows including the label, so a cursor of 10 rows shows the label and
     * five suggestions.
     */
    override fun getCount(): Int = super.getCount().coerceAtMost(6)

    /**
     * Builds rows itself instead of going through newView and bindView. A recycled view is reused
     * only when its tag matches the layout this position needs; otherwise a fresh one is inflated
     * and tagged.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        lateinit var itemView: TextView
        if (position == LABEL_POSITION) {
            if (v == null || v.tag != R.layout.search_label_item) {
                v = inflater.inflate(R.layout.search_label_item, parent, false)
                v.tag = R.layout.search_label_item
            }
            itemView = v.findViewById(R.id.suggestion_label)
            // prepareAutocomplete runs every time the label row is built, before its text is set.
            listenerRef.get()?.prepareAutocomplete()
        } else {
            if (v == null || v.tag != R.layout.search_suggestion_item) {
                v = inflater.inflate(R.layout.search_suggestion_item, parent, false)
                v.tag = R.layout.search_suggestion_item
            }
            itemView = v.findViewById(R.id.suggestion_item)
            itemView.setOnClickListener { listenerRef.get()?.onSuggestionClick(position) }
        }

        // getItem moves the adapter's cursor to this position and returns it, so reading from
        // getCursor() yields this row.
        val cursor = getItem(position) as Cursor
        itemView.text = cursor.getString(getCursor().getColumnIndex("query"))
        return v!!
    }

    /**
     * Together with areAllItemsEnabled returning false, this keeps the label row from being
     * selected or clicked.
     */
    override fun isEnabled(position: Int): Boolean = position != LABEL_POSITION

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        // Cursor row 0 gets the label layout. Suggestion views are tagged with their cursor
        // position rather than a layout id.
        if (cursor.position == LABEL_POSITION) {
            return inflater.inflate(R.layout.search_label_item, parent, false).apply {
                tag = R.layout.search_label_item
            }
        } else {
            return inflater.inflate(R.layout.search_suggestion_item, parent, false).apply {
                tag = cursor.position
            }
        }

    }

    interface ISuggestionListener: SearchView.OnSuggestionListener {

        /**
         * For every search prepare necessary data first
         */
        fun prepareAutocomplete()
    }
}
