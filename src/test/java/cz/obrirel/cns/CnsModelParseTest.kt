/*
 * Checks that one timeline JSON answer is parsed into documents, caption media, trims and content
 * molecules, and that a parsed document survives a Parcel round trip. Both tests build their model
 * from the same JSON literal. The first test reads fields and derived strings off the model. The
 * second writes the document to a parcel and reads it back through DocumentDetail's creator.
 */
package cz.obrirel.cns

import android.os.Parcel
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.molecule.QuizMolecule
import cz.obrirel.cns.model.DocumentDetail
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A timeline answer of the content API parsed into the model (the job "read the homepage timeline"
 * rests on it): documents with their caption media and trims, molecules of their content.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CnsModelParseTest {

    /**
     * One article with a caption carrying default trims, plus a paragraph and a one-question quiz,
     * and list metadata with a next-item count.
     */
    private val json = JSONObject(
        """
        {"_id":"t1","title":"Domov","section":"sec1",
         "documents":{"_items":[
           {"_id":"a1","uid":11,"_cls":"ArticlePublished","title":"Prvni &amp; druhy","perex":"Perex",
            "caption":{"uid":501,"url":"https://img.news.example/501","title":"Foto","author":"Autor","source":"Zdroj",
                       "trims":{"default":{"trimX":1,"trimY":2,"trimW":300,"trimH":200}}},
            "content":[
              {"component":"molecule.paragraph.Paragraph","properties":{"text":"Ahoj svete","inlineStyleRanges":[{"offset":0,"length":4,"style":"BOLD"}],"entityRanges":[]}},
              {"component":"molecule.quiz.Quiz","properties":{"quiz":{"questions":[{"question":"Kolik?","answers":[{"answer":"1","isCorrect":true},{"answer":"2"}]}],"evaluations":[{"title":"Dobre","percentageFrom":50}]}}}
            ]}
         ],"_meta":{"nextItemCount":3}}}
        """.trimIndent()
    )

    @Test
    fun timelineJsonBuildsDocumentsMediaAndMolecules() {
        val timeline = Timeline(json)
        assertEquals("sec1", timeline.sectionId)
        val doc = timeline.documents.single()
        assertEquals(11, doc.uid)
        val caption = doc.caption!!
        // Author and source are joined with a comma and space into the media subtitle.
        assertEquals("Autor, Zdroj", caption.generateMediaSubtitle(org.robolectric.RuntimeEnvironment.getApplication()))
        val trim = caption.trims!![Trims.TrimType.DEFAULT]!!
        // The trim's x, y, width and height become a crop step in the fl parameter, and the given
        // resize spec follows after the pipe.
        assertEquals("https://img.news.example/501?fl=cro,1,2,300,200|res,640,,1", caption.resizeToSpecific("res,640,,1", trim))
        val paragraph = doc.molecules[0] as ParagraphMolecule
        assertEquals("Ahoj svete", paragraph.rawText)
        val quiz = doc.molecules[1] as QuizMolecule
        // header, question, two answers, footer
        assertEquals(5, quiz.wrappedContent.size)
        // The count comes from the documents' _meta block, not from the items.
        assertEquals(3, timeline.documentsMeta?.nextItemCount)
    }

    @Test
    fun documentSurvivesParcel() {
        val doc = Timeline(json).documents.single()
        val parcel = Parcel.obtain()
        doc.writeToParcel(parcel, 0)
        // Reading must start from the beginning of what was written; without rewinding, the
        // creator would read past the written data.
        parcel.setDataPosition(0)
        val copy = DocumentDetail.createFromParcel(parcel)
        assertEquals(doc.title, copy.title)
        // The caption and the molecule types must both survive the parcel, not only plain fields.
        assertEquals(501, copy.caption?.uid)
        assertTrue(copy.molecules[0] is ParagraphMolecule)
    }
}
