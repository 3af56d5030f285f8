/*
 * Binds several article-detail molecules to their view holders under Robolectric, then checks both
 * what is bound and what would be drawn. The links holder is inflated into a real activity, so a
 * layout pass places its rows and a click can travel to the IClickableViewholderListener. The list
 * and dot-indicator tests pass Canvas subclasses that record drawText or drawCircle calls, so the
 * assertions read the exact markers and positions the spans and decoration paint. The table test
 * binds one molecule through two holders to check that spans are not stacked on the second bind.
 */
package cz.obrirel.cns

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.model.ListItem
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.TableMolecule
import cz.obrirel.cns.recycler.holder.DocumentLinksMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.ListMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.TableMoleculeViewHolder
import cz.obrirel.cns.widget.DotIndicatorDecoration
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The article detail's linked articles: one row per link, a tap hands molecule and link to the screen's listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CnsViewsLinksHolderTest {

    @Test
    fun linkRowsAreBoundAndTheirClickReachesTheListener() {
        // The theme is applied to the activity before setup, because an AppCompatActivity needs an
        // AppCompat theme when it is created.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        // Inflating with the parent but without attaching gives the row FrameLayout params; the
        // row is added by hand on the next line so it takes part in layout.
        val holder = DocumentLinksMoleculeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_molecule_document_links, parent, false))
        parent.addView(holder.itemView)
        val molecule = DocumentLinksMolecule(JSONObject("""{"component":"molecule.documentLinks.DocumentLinks","properties":{"linksTitle":"Souvisí",
            "embeddedDocuments":[{"_id":"d1","uid":21,"title":"Rozpočet schválen"},{"_id":"d2","uid":22,"title":"Kraje chtějí víc"}]}}"""))
        val clicks = mutableListOf<Pair<Any, Any?>>()
        val listener = object : IClickableViewholderListener {
            override fun onHolderClick(holder: BaseViewHolder<*>, item: Any, tag: Any?) { clicks += item to tag }
        }
        // The listener is set before bind, so the rows built during bind can pass their clicks to
        // it.
        holder.clickListener = listener

        holder.bind(molecule)
        assertEquals("Souvisí", holder.title?.text.toString())
        assertEquals(2, holder.linkGroup.childCount)
        val second = holder.linkGroup.getChildAt(1)
        assertEquals("Kraje chtějí víc", second.findViewById<TextView>(R.id.link_title).text.toString())
        shadowOf(Looper.getMainLooper()).idle()   // laid out: the rows stand one below the other
        // The second row's top, at or below the first row's bottom, shows the rows are stacked
        // vertically, and a positive width shows it was measured.
        assertTrue(second.isShown && second.top >= holder.linkGroup.getChildAt(0).bottom && second.width > 0)

        // A click hands the molecule as the item and the Link as the tag; uid 22 belongs to the
        // second embedded document.
        second.performClick()
        assertSame(molecule, clicks.single().first)
        assertEquals(22, (clicks.single().second as Link).uid)
    }

    /**
     * Builds a themed AppCompatActivity the same way as the links test.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()

    /** An ordered list numbers each level on its own, also where the depth goes two levels down and back one at a time. */
    @Test
    fun orderedListNumbersEachLevel() {
        val holder = ListMoleculeViewHolder(LayoutInflater.from(activity()).inflate(R.layout.item_molecule_list, null))
        // Depths 0, 0, 2, 1, 0 give 1., 2., I., a., 3. Depth 0 counts in numbers, depth 1 in
        // letters and depth 2 in roman numerals. The last item resumes its level at 3 after the
        // nested items, so each level keeps its own counter.
        val text = holder.fillLayoutWithDecimal(listOf(0, 0, 2, 1, 0).map { ListItem(JSONObject("""{"text":"bod","depth":$it}""")) }, -1) as Spanned
        val markers = mutableListOf<String>()
        // This Canvas records each marker string instead of painting it.
        val canvas = object : Canvas() { override fun drawText(text: String, x: Float, y: Float, paint: Paint) { markers += text } }
        // drawLeadingMargin takes a Layout argument, so the text is laid out 500 wide with a plain
        // TextPaint.
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, TextPaint(), 500).build()
        // Sorting by span start makes the recorded markers follow the order of the text rather
        // than the order getSpans returns.
        text.getSpans(0, text.length, LeadingMarginSpan::class.java).sortedBy { text.getSpanStart(it) }
            .forEach { it.drawLeadingMargin(canvas, Paint(), 0, 1, 0, 0, 0, text, 0, 0, true, layout) }
        assertEquals(listOf("1.", "2.", "I.", "a.", "3."), markers)
    }

    /** A table cell's link and bold wrap its text once, also for the second holder that binds the same table. */
    @Test
    fun tableCellIsWrappedOnceOnEveryBind() {
        val activity = activity()
        // A single cell carries both an href and a bold style, so one ClickableSpan and one
        // StyleSpan are expected.
        val table = TableMolecule(JSONObject("""{"component":"molecule.table.Table","properties":{"grid":[[{"value":"Praha","href":"https://www.example.cz","textStyles":["bold"]}]]}}"""))
        // Both holders bind the same TableMolecule, so the second bind would show any span added
        // on top of the ones from the first.
        repeat(2) {
            val holder = TableMoleculeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_molecule_table, null)).also { it.bind(table) }
            val text = holder.table.getChildAt(0).findViewById<TextView>(R.id.table_text).text as Spanned
            assertEquals(1, text.getSpans(0, text.length, ClickableSpan::class.java).size)
            assertEquals(1, text.getSpans(0, text.length, StyleSpan::class.java).size)
        }
    }

    /** The dot indicator spaces its dots by the radius and padding set (two radii and the padding apart), in the colour set as hex text. */
    @Test
    fun dotIndicatorSpacesItsDotsByTheSetRadiusAndPadding() {
        val xs = mutableListOf<Float>()
        val colours = mutableSetOf<Int>()
        // Records each circle's centre x and paint colour.
        val canvas = object : Canvas() { override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { xs += cx; colours += paint.color } }
        // The adapter only reports a count of 3. onCreateViewHolder throws because the list is
        // never laid out, and the decoration only needs the count.
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        } }
        // Radius 10 and padding 6 put centres 2×10+6 = 26 apart, so three dots give two gaps of
        // 26. The hex text "00FF00" is read as opaque Color.GREEN.
        DotIndicatorDecoration.Builder().radius(10f).indicatorPadding(6f).inactiveColor("00FF00").build().onDrawOver(canvas, list, RecyclerView.State())
        assertEquals(listOf(26f, 26f), xs.zipWithNext { a, b -> b - a })
        assertEquals(setOf(Color.GREEN), colours)
    }
}
