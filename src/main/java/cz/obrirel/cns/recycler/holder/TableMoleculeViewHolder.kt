/*
 * Renders a TableMolecule as a GridLayout with one child view per table cell. bind walks the rows
 * and cells and asks getCellView for each one. getCellView first wraps the cell's HTML in link and
 * style tags on a parcel copy of the cell. It then picks a TextView-based cell when every opening
 * tag is whitelisted, and a WebView-based cell otherwise. TextView cells parse their HTML through
 * TableHTMLHandler, which draws ul/li bullets as spans and hands out placeholder drawables that an
 * IO coroutine fills in; WebView cells get a generated page with inline CSS. The open members let
 * subclasses restyle the table without changing this flow.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.GravityCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.model.TableCell
import cz.obrirel.cns.molecule.TableMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.topMargin

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.internal.toHexString

import org.xml.sax.XMLReader

open class TableMoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<TableMolecule>(itemView), INonRecyclableHolder {
    interface TableView<T : View> {
        /**
         * Returns the receiver itself, so the call can be chained straight into the layout code.
         */
        fun bind(item: TableCell): T
    }

    /**
     * The last item bound, kept only so that bind can skip a rebind whose hash code matches.
     */
    var tableMolecule: TableMolecule? = null
    var table: GridLayout = itemView.findViewById(R.id.table_grid)

    override fun getLayout(): Int = R.layout.item_molecule_table
    /**
     * Margins in pixels, passed to GridLayout.LayoutParams.setMargins for every cell.
     */
    open val cellMarginStart = 1
    open val cellMarginEnd = 1
    open val cellMarginTop = 1
    open val cellMarginBottom = 1
    /**
     * Null by default, so no custom font is used; only WebView cells read it.
     */
    open val HTMLTableFontFileName: String?
        get() = null
    open val allowMultilineCells = true
    /**
     * Tag names that removeForbiddenTags strips, matched case-insensitively; the text between the
     * tags is kept.
     */
    open val forbiddenTags: List<String> =
        listOf("br", "span", "style", "font", "wbr")
    /**
     * Opening-tag prefixes exactly as the isTextViewSafe regex returns them, so the check is
     * case-sensitive: "<P" is not listed and sends the cell to a WebView.
     */
    open val textViewDisplayableTags: List<String> =
        listOf(
            "<p", "<ul", "<li", "<strong", "<b", "<dfn", "<em", "<cite", "<i", "<big", "<small",
            "<blockquote",
            "<tt", "<a", "<u", "<del", "<s", "<strike", "<sub", "<sup", "<img", "<h1", "<h2",
            "<h3", "<h4",
            "<h5", "<h6"
        )

    override fun bind(item: TableMolecule) {
        // Any item with an equal hash code leaves the grid as it is, with the views built earlier.
        if (tableMolecule?.hashCode() == item.hashCode()) return
        tableMolecule = item
        // Views from the previous item are dropped before the counts change, so none are left in
        // cells that no longer exist.
        table.removeAllViews()
        // With a horizontal orientation and UNDEFINED starts, cells fill each row left to right in
        // the order they are added, wrapping at columnCount.
        table.orientation = GridLayout.HORIZONTAL
        val colCount = item.colCount
        val rowCount = item.rowCount
        table.columnCount = colCount
        table.rowCount = rowCount
        item.tableRows.forEachIndexed { rowIndex, row ->
            row.cells.forEachIndexed { colIndex, cell ->
                // get customised view, apply styling to the underlying text
                val cellView = getCellView(cell)
                val params = GridLayout.LayoutParams()
                params.setMargins(
                    cellMarginStart,
                    cellMarginTop,
                    cellMarginEnd,
                    cellMarginBottom
                )
                // Weight equals the span, so with width 0 a cell with colSpan 2 gets twice the
                // share of spare width of a colSpan 1 cell.
                params.columnSpec = GridLayout.spec(
                    GridLayout.UNDEFINED,
                    cell.colSpan,
                    GridLayout.FILL,
                    cell.colSpan.toFloat()
                )
                params.rowSpec = GridLayout.spec(
                    GridLayout.UNDEFINED,
                    cell.rowSpan,
                    GridLayout.FILL,
                    cell.rowSpan.toFloat()
                )
                // WRAP_CONTENT disables multiline cells
                params.width = if (allowMultilineCells) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                cellView.layoutParams = params
                // The indices are positions in tableRows and cells, not grid columns: after a cell
                // with colSpan 2, the next cell has col 1 but sits in grid column 2.
                styleCell(rowIndex, colIndex, cellView)
                table.addView(cellView)
            }
        }
    }

    /**
     * Hook for subclasses, called after the layout params are set and before the view is added; it
     * does nothing here.
     */
    open fun styleCell(row: Int, col: Int, cell: View) {
        return
    }

    //<editor-fold desc="Rendering functions">

    /**
     * Renames ul/li tags to the custom ones handled by [TableHTMLHandler].
     */
    fun String?.replaceHandledTags(): String {
        // Html would otherwise handle ul and li itself, so the renamed tags reach handleTag
        // instead. The closing regex also accepts whitespace after "</". A null string gives "".
        return this?.replace("<ul", "<ulCustom")
            ?.replace("</\\s*ul".toRegex(), "</ulCustom")
            ?.replace("<li", "<liCustom")
            ?.replace("</\\s*li".toRegex(), "</liCustom")
            ?: ""
    }

    /**
     * Image getter and tag handler for HTML text views.
     */
    open inner class TableHTMLHandler(private val htmlTextView: TextView) : Html.TagHandler,
        Html.ImageGetter {
        val resources: Resources = htmlTextView.resources
        override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
            if (output == null) return
            // Starting a list on a new line keeps its first bullet off the preceding text.
            if (tag == "ulCustom" && opening) output.append("\n")
            if (tag == "liCustom" && opening) {
                // A zero-length marker that records where this item's text begins; the closing tag
                // turns it into real spans.
                output.setSpan(
                    BulletSpan(
                        resources.getDimensionPixelSize(R.dimen.table_list_bullet_point_gap),
                        ContextCompat.getColor(itemView.context, R.color.table_text)
                    ),
                    output.length,
                    output.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            if (tag == "liCustom" && !opening) {
                // Worked example: with "Intro\n" already written, the marker sits at 6, "Item"
                // takes the length to 10, and this newline makes it 11, so both spans cover 6 to
                // 11.
                output.append("\n")
                val bullets = output.getSpans(0, output.length, BulletSpan::class.java)
                val bulletPoint = bullets.lastOrNull()
                if (bulletPoint != null) {
                    val bulletSpanStart = output.getSpanStart(bulletPoint)
                    // The marker is removed whether or not the item has text, so an empty item
                    // leaves no bullet behind.
                    output.removeSpan(bulletPoint)
                    if (bulletSpanStart < output.length) {
                        output.setSpan(
                            LeadingMarginSpan.Standard(resources.getDimensionPixelSize(R.dimen.table_list_bullet_padding_left)),
                            bulletSpanStart,
                            output.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        output.setSpan(
                            BulletSpan(
                                resources.getDimensionPixelSize(R.dimen.table_list_bullet_point_gap),
                                ContextCompat.getColor(itemView.context, R.color.table_text)
                            ),
                            bulletSpanStart,
                            output.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }

        // Represents a drawable whose content may not be loaded yet.
        // This serves as a placeholder, because we asynchronously fetch the actual drawable
        // into this one.
        inner class CustomBitmapDrawable(res: Resources, bitmap: Bitmap?) :
            BitmapDrawable(res, bitmap) {
            /**
             * Null until the image has loaded; until then draw paints nothing.
             */
            private var drawable: Drawable? = null

            override fun draw(canvas: Canvas) {
                drawable?.draw(canvas)
            }

            fun setDrawable(drawable: Drawable) {
                this.drawable = drawable
            }
        }

        override fun getDrawable(source: String?): Drawable {
            // The placeholder is returned at once, so parsing goes on without waiting for the
            // network.
            val result = CustomBitmapDrawable(resources, null)

            // Load the image asynchronously into the placeholder
            CoroutineScope(Dispatchers.IO).launch(
                block = LoadTableImage(
                    holder = this@TableMoleculeViewHolder,
                    imageUrl = source,
                    handler = this@TableHTMLHandler,
                    imagePlaceholder = result
                )
            )

            return result
        }
    }

    open fun getCellView(item: TableCell): View {
        // Styling works on a copy, so the TableMolecule's own cells keep their unwrapped values.
        val styledCell: TableCell = item.applyTextStyleAndLink()
        // A null value fails this test, so such a cell becomes a WebView.
        val view = if (styledCell.value?.isTextViewSafe() == true) {
            TableItemTextView(itemView.context).bind(styledCell)
        } else {
            TableItemWebView(itemView.context).bind(styledCell)
        }
        return view
    }

    open fun getCellColor(cell: TableCell): Int {
        // Style 0 selects the highlight background; every other value uses the plain table
        // background.
        return if (cell.predefinedStyle == 0) ContextCompat.getColor(
            itemView.context,
            R.color.table_highlight
        )
        else ContextCompat.getColor(itemView.context, R.color.table_bg)
    }

    /**
     * Both branches resolve table_text, so the colour changes only through an override.
     */
    open fun getCellTextColor(cell: TableCell): Int {
        return if (cell.predefinedStyle == 0) ContextCompat.getColor(
            itemView.context,
            R.color.table_text
        )
        else ContextCompat.getColor(itemView.context, R.color.table_text)
    }

    open fun getCellLinkColor(cell: TableCell): Int {
        return if (cell.predefinedStyle == 0) ContextCompat.getColor(
            itemView.context,
            R.color.table_link
        )
        else ContextCompat.getColor(itemView.context, R.color.table_link)
    }

    open fun getCellGravity(cell: TableCell): Int {
        return when (cell.textAlign) {
            TableCell.TableCellTextAlign.LEFT -> GravityCompat.START or Gravity.CENTER_VERTICAL
            TableCell.TableCellTextAlign.RIGHT -> GravityCompat.END or Gravity.CENTER_VERTICAL
            // anything except for LEFT and RIGHT
            else -> Gravity.CENTER
        }
    }

    open fun String.isTextViewSafe(): Boolean {
        // every html tag must be in the whitelist
        if (!this.contains("<")) return true // no tags
        // Closing tags such as "</p" have no letter after "<", so they never match; only opening
        // tags are checked. "<p" matches as "<p", but "< p" keeps its space and so fails the
        // whitelist.
        val resultOfReduce = """<\s*(?i)[a-z1-6]+""".toRegex().findAll(this).map { it.value }
            .all {
                // This returns from isTextViewSafe itself, since all is inline.
                if (!textViewDisplayableTags.contains(it)) return false
                // only a single <ul> is allowed
                val afterFirstUlIndex = this.substringAfter("<ul")
                val thereIsSomethingerAfterTheFirstUl = afterFirstUlIndex.contains("<ul")
                !thereIsSomethingerAfterTheFirstUl
            }
        return resultOfReduce
    }

    /**
     * Worked example: value "x", href "h" and styles [BOLD, ITALIC] give "<i><b><a
     * href=\"h\">x</a></b></i>"; the last style in the list ends up outermost.
     */
    open fun TableCell.applyTextStyleAndLink(): TableCell {
        // remove forbidden tags - unavoidable in text views
        var modifiedValue: String? = this.value?.removeForbiddenTags()
        // wrap the value in a link
        if (!this.href.isNullOrEmpty()) {
            modifiedValue = "<a href=\"" + this.href + "\">" + modifiedValue + "</a>"
        }
        this.textStyles.forEach {
            when (it) {
                TableCell.TableCellTextStyle.BOLD -> {
                    modifiedValue ="<b>" + modifiedValue + "</b>"
                }
                TableCell.TableCellTextStyle.ITALIC -> {
                    modifiedValue ="<i>" + modifiedValue + "</i>"
                }
                TableCell.TableCellTextStyle.UNDERLINE -> {
                    modifiedValue="<u>" + modifiedValue + "</u>"
                }
                else -> {
                }
            }
        }
        // The styled value goes on a copy of the cell (made through its parcel form), so the cell
        // passed in keeps its value and a later bind wraps it once again, not twice.
        val parcel = Parcel.obtain().also { writeToParcel(it, 0); it.setDataPosition(0) }
        // The parcel is recycled only after the constructor has read it, and the new value is set
        // afterwards so that it overrides the copied one.
        return TableCell(parcel).also { parcel.recycle(); it.value = modifiedValue }
    }

    /**
     * Removes the [forbiddenTags] from the string.
     */
    open fun String.removeForbiddenTags(): String {
        var modifiedString = this
        this@TableMoleculeViewHolder.forbiddenTags.forEach {
            // The class after "<" takes any run of whitespace, "*" and "/", so opening and closing
            // forms are both removed. For example, "<span class=x>A</ span><br/>" becomes "A".
            modifiedString =
                modifiedString.replace(("""<[\s*/\s*]*(?i)$it[^>]*>""").toRegex(), "")
        }
        // Trimming drops whitespace that was left where a leading or trailing tag was removed.
        return modifiedString.trim()
    }

    /**
     * Generic view for displayable cell styled to support
     * previously applied text style (bold, italic, alignment).
     */
    open inner class TableItemTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr), TableView<TableItemTextView> {
        var text: TextView?

        init {
            // The layout is inflated into this FrameLayout itself, which is why findViewById can
            // find the text view.
            LayoutInflater.from(context).inflate(R.layout.item_molecule_table_item_text, this, true)
            text = findViewById(R.id.table_text)
        }

        override fun bind(item: TableCell): TableItemTextView {
            text?.let {
                it.setTextColor(getCellTextColor(item))
                it.setLinkTextColor(getCellLinkColor(item))
                it.gravity = getCellGravity(item)
                // One handler serves as both the ImageGetter and the TagHandler, so images and the
                // renamed list tags in this cell resolve against the same TextView.
                val imageGetter = TableHTMLHandler(it)
                // Only TextView cells rename ul/li; WebView cells receive the value unchanged.
                val formattedString = item.value.replaceHandledTags()
                // Legacy mode adds newlines after block tags such as p, and trim removes those
                // from the end of the Spanned.
                CnsUtil.setTextWithLinks(
                    it, HtmlCompat.fromHtml(
                        formattedString,
                        HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, imageGetter
                    )
                        .trim()
                )
            }
            // The background goes on the container, so the cell margins show the grid's own
            // background between cells.
            this.setBackgroundColor(getCellColor(item))
            return this
        }
    }

    /**
     * Generic view for displayable cell styled to support
     * inline tags like <img>.
     */
    open inner class TableItemWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr), TableView<TableItemWebView> {
        private val webView: WebView

        init {
            LayoutInflater.from(context).inflate(R.layout.item_molecule_table_item_web, this, true)
            webView = findViewById(R.id.table_web)
        }

        override fun bind(item: TableCell): TableItemWebView {
            webView?.let {
                CommonUtil.applyStandardWebViewSettings(it)
                // pixel sizes converted by the horizontal density of the display
                val margin = (it.topMargin / (it.resources.displayMetrics.xdpi / 160)).roundToInt()
                val bottomPadding = (it.paddingTop / (it.resources.displayMetrics.xdpi / 160)).roundToInt()
                val bulletPadding = (it.resources
                    .getDimensionPixelSize(R.dimen.table_list_bullet_point_gap)
                        / (it.resources.displayMetrics.xdpi / 160)).roundToInt()
                val bulletIndent = (it.resources
                    .getDimensionPixelSize(R.dimen.table_list_bullet_padding_left)
                        / (it.resources.displayMetrics.xdpi / 160)).roundToInt()
                val imagePadding = (it.resources
                    .getDimensionPixelSize(R.dimen.table_image_width)
                        / (it.resources.displayMetrics.xdpi / 160)).roundToInt()
                val cellTextColor = getCellTextColor(item)
                val cellLinkColor = getCellLinkColor(item)
                // hex rgb
                val textColorRgb = String.format("#%06x", cellTextColor and 0xFFFFFF)
                val linkColorRgb = String.format("#%06x", cellLinkColor and 0xFFFFFF)
                // hex alpha
                val textColorAlpha = Color.alpha(cellTextColor).toHexString()
                val linkColorAlpha = Color.alpha(cellLinkColor).toHexString()
                // rgb hex + alpha hex
                val completeTextColor = textColorRgb + textColorAlpha
                val completeLinkColor = linkColorRgb + linkColorAlpha
                val align: String = item.textAlign.type
                val fontFileName = HTMLTableFontFileName
                var spanTextStyle: String = ""
                // optional custom font from res/font
                if (!fontFileName.isNullOrEmpty()) {
                    // The font is read from the app's res/font folder through the android_res
                    // scheme, and the .wrap rule below applies it.
                    spanTextStyle = "@font-face {font-family: TableFont; src:url(\"file:///android_res/font/" +
                            fontFileName + "\");}"
                }
                var fontOverride: String = ""
                if (!fontFileName.isNullOrEmpty()) {
                    fontOverride = "font-family: TableFont;"
                }
                // Lists are drawn with CSS here instead: list markers are turned off and each li
                // gets a "\2022" bullet padded by the same dimensions that the TextView spans use.
                val content = "<!DOCTYPE html>" +
                        "<html lang=\"cs\">" +
                        "<head>" +
                        "<title>table</title>" +
                        "<style type=\"text/css\">" +
                        spanTextStyle +
                        "body { " +
                        "text-align: " + align + "; " +
                        "margin: " + margin + "px; " +
                        "padding: " + bottomPadding + "px; " +
                        "overflow-wrap: break-word; " +
                        "word-wrap: break-word; " +
                        "-ms-word-break: break-all; " +
                        "word-break: break-all; " +
                        "word-break: break-word; " +
                        "-ms-hyphens: auto; " +
                        "-moz-hyphens: auto; " +
                        "-webkit-hyphens: auto; " +
                        "hyphens: auto; " +
                        "color: " + completeTextColor + "; " +
                        "-webkit-tap-highlight-color: rgba(255, 255, 255, 0); -webkit-tap-highlight-color: transparent; " +
                        " }" +
                        ".wrap {" +
                        "display: inline-block; " +
                        fontOverride +
                        "}" +
                        "a, a:hover, a:link, a:visited, a * {" +
                        "color: " + completeLinkColor + ";" +
                        "}" +
                        " ul {" +
                        "list-style-type:none; " +
                        "padding-left: " + bulletIndent + "px;" +
                        "} " +
                        "li:before {" +
                        "content: \"\\2022\"; " +
                        "padding-right: " + bulletPadding + "px;" +
                        "} " +
                        "img {" +
                        "min-width: " + imagePadding + "px; min-height: auto; !important;" +
                        "}" +
                        "</style>" +
                        "</head>" +
                        "<body>" + "<div class=\"wrap\">" + (item.value ?: "") + "</div>" + "</body></html>"
                // Relative URLs in the cell's HTML resolve against the service base URL; the
                // history URL is null.
                it.loadDataWithBaseURL(
                    CnsUtil.getServiceBaseUrl(context),
                    content,
                    "text/html; charset=utf-8", "UTF-8", null
                )
                // Vertical scroll bars are turned off, so the cell shows no scroll bar of its own
                // inside the table.
                it.isVerticalScrollBarEnabled = false
            }
            // The background is set on the container, matching TextView cells, so both kinds of
            // cell share getCellColor.
            this.setBackgroundColor(getCellColor(item))
            return this
        }
    }

    //</editor-fold>
}
