/*
 * Starts the section timeline screen for a result under request code 10101 and offers the same
 * three ways of passing the timeline as AuthorTimelineActivity. Unlike that class, it sets no
 * intent flags. Because 10101 is not 10102, TimelineDetailFragment builds a
 * ZpravyTimelineViewModel keyed by the unprefixed id and passes it the "document_layout" extra.
 */
package cz.obrirel.seznamzpravy.timeline

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import cz.obrirel.cns.model.Timeline
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.TimelineDetailActivity

class SectionTimelineActivity : TimelineDetailActivity() {

    companion object {

        /**
         * The context must be an AppCompatActivity, or the cast throws ClassCastException. The
         * result returns to that activity under code 10101.
         */
        fun startActivity(
            context: Context,
            timeline: Timeline
        ) {
            val intent = Intent(context, SectionTimelineActivity::class.java)
            intent.putExtra("timeline", timeline)
            intent.putExtra("rq_code", 10101)
            (context as AppCompatActivity).startActivityForResult(
                intent,
                10101,
                null
            )

        }

        fun startActivity(
            context: Context,
            id: String?,
            name: String?
        ) {
            val intent = Intent(context, SectionTimelineActivity::class.java)
            // The fragment ignores this extra when a "timeline" extra is also present.
            intent.putExtra("section_Id", id)
            intent.putExtra("section_name", name)
            intent.putExtra("rq_code", 10101)
            (context as AppCompatActivity).startActivityForResult(
                intent,
                10101,
                null
            )

        }

        fun startActivity(
            context: Context,
            id: String?,
            name: String?,
            description: String?,
            imageUrl: String? = null,
            documentLayout: Int = R.layout.item_document
        ) {
            val intent =
                Intent(context, SectionTimelineActivity::class.java)
            intent.putExtra("section_Id", id)
            intent.putExtra("section_name", name)
            intent.putExtra("description", description)
            intent.putExtra("image_url", imageUrl)
            intent.putExtra("rq_code", 10101)
            // The fragment hands this layout to ZpravyTimeliViewModelFactory. When the argument is
            // omitted it is R.layout.item_document, the fragment's own fallback.
            intent.putExtra("document_layout", documentLayout)
            (context as AppCompatActivity).startActivityForResult(
                intent,
                10101,
                null
            )
        }

    }
}
