/*
 * Holds a quotation's cite, author and date, parsed from JSON or restored from a Parcel, and
 * supplies it for text-to-speech through IReadableByTTS. Cite and author may contain HTML, and
 * every speech path strips it with HtmlCompat in legacy mode before use. The date is stored and
 * parcelled but never spoken.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import androidx.core.text.HtmlCompat

import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONObject

class QuoteMolecule : BaseMolecule, IReadableByTTS {

    var cite: String? = null

    var author: String? = null

    var date: String? = null

    // region Parcelable
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(`in`: Parcel) : super(`in`) {
        cite = `in`.readString()
        author = `in`.readString()
        date = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(cite)
        dest.writeString(author)
        dest.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuoteMolecule> {
        override fun createFromParcel(`in`: Parcel): QuoteMolecule {
            return QuoteMolecule(`in`)
        }

        override fun newArray(size: Int): Array<QuoteMolecule?> {
            return arrayOfNulls(size)
        }
    }

    /* endregion */
    override fun parseProperties(obj: JSONObject) {
        // Missing keys default to empty strings and whitespace is trimmed, so after JSON parsing
        // none of the three fields is null.
        cite = obj.optString("cite", "").trim()
        author = obj.optString("author", "").trim()
        date = obj.optString("date", "").trim()
    }

    // Splits only the cite, using the interface's default splitting
    val citeTtsParts: Array<String>
        get() = super.performTtsSplit(HtmlCompat.fromHtml(cite.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()).toTypedArray()

    /**
     * Joins cite and author with a newline followed by a period, and leaves the date out.
     */
    override fun getTextForTts(): CharSequence = HtmlCompat.fromHtml("$cite\n.$author", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * The ttsRawText argument is not used. The parts are the cite split by the interface's default
     * splitting, followed by the author split the same way. As a result, all of the author's parts
     * come after all of the cite's parts.
     */
    override fun performTtsSplit(ttsRawText: String?): List<String> {
        return super.performTtsSplit(HtmlCompat.fromHtml(cite.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()).toMutableList().let { parts ->
            parts.addAll(super.performTtsSplit(HtmlCompat.fromHtml(author.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()))
            parts.toList()
        }
    }
}
