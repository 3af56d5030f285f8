/*
 * Starts the author timeline screen, a TimelineDetailActivity, for a result under request code
 * 10102. Three overloads pass the timeline as a parcelled Timeline, as an id and name, or as an id
 * and name plus description, image URL and item layout. Every overload writes the same code into
 * the "rq_code" extra, and TimelineDetailFragment compares it with 10102 to choose
 * AuthorTimelineViewModel.
 */
package cz.obrirel.seznamzpravy.timeline

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.cns.model.Timeline
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.TimelineDetailActivity

class AuthorTimelineActivity : TimelineDetailActivity() {

    companion object {

        /**
         * The context must be an AppCompatActivity, or the cast below throws ClassCastException.
         * The result comes back to that activity under code 10102.
         */
        fun startActivity(
            context: Context,
            timeline: Timeline
        ) {
            val intent = Intent(context, AuthorTimelineActivity::class.java)
            intent.putExtra("timeline", timeline)
            intent.putExtra("rq_code", 10102)
            // If an AuthorTimelineActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
            // finishes the activities above it instead of stacking another copy on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            (context as AppCompatActivity).startActivityForResult(
                intent,
                10102,
                null
            )

        }

        fun startActivity(
            context: Context,
            id: String?,
            name: String?
        ) {
            val intent = Intent(context, AuthorTimelineActivity::class.java)
            // The fragment reads "section_Id" only when there is no "timeline" extra.
            // AuthorTimelineViewModel adds the author prefix to it later.
            intent.putExtra("section_Id", id)
            intent.putExtra("section_name", name)
            intent.putExtra("rq_code", 10102)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            (context as AppCompatActivity).startActivityForResult(
                intent,
                10102,
                null
            )

        }

        /**
         * The default layout is the same value the fragment falls back to for "document_layout".
         */
        fun startActivity(
            context: Context,
            id: String?,
            name: String?,
            description: String?,
            imageUrl: String? = null,
            documentLayout: Int = R.layout.item_document
        ) {
            val intent = Intent(context, AuthorTimelineActivity::class.java)
            intent.putExtra("section_Id", id)
            intent.putExtra("section_name", name)
            intent.putExtra("description", description)
            intent.putExtra("image_url", imageUrl)
            intent.putExtra("rq_code", 10102)
            intent.putExtra("document_layout", documentLayout)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            (context as AppCompatActivity).startActivityForResult(
                intent,
                10102,
                null
            )

        }

    }

}
