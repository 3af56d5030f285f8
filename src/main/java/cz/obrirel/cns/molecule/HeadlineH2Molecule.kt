/*
 * Holds one heading's text, unescaped from JSON, and offers it for text-to-speech; the parcel
 * carries the base state and then the text.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONObject

open class HeadlineH2Molecule : BaseMolecule, IReadableByTTS {
    var text: String? = null

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        text = parcel.readString()
    }

    override fun parseProperties(obj: JSONObject) {
        // A blank result leaves text untouched, so a missing or whitespace-only text keeps it
        // null; only non-blank text goes through applyTextReplacements.
        CnsUtil.unescapeHtml(obj.optString("text")).let { content: String ->
            if (content.isNotBlank()) {
                text = applyTextReplacements(content)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null text is read as an empty string.
     */
    override fun getTextForTts() = text ?: ""

    companion object CREATOR : Parcelable.Creator<HeadlineH2Molecule> {
        override fun createFromParcel(parcel: Parcel): HeadlineH2Molecule {
            return HeadlineH2Molecule(parcel)
        }

        override fun newArray(size: Int): Array<HeadlineH2Molecule?> {
            return arrayOfNulls(size)
        }
    }
}
