/*
 * Turns a JSON paragraph into rawText plus inline style ranges and entity ranges. IStyleable
 * combines these into the styled text that is shown, and rawText is also what text-to-speech
 * reads. The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.molecule.style.EntityRange
import cz.obrirel.cns.molecule.style.IStyleable
import cz.obrirel.cns.molecule.style.InlineStyleRange
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONObject

/**
 * Molecule for a paragraph of article text with its inline styles and links, also read aloud by
 * text-to-speech.
 */
class ParagraphMolecule : BaseMolecule, IReadableByTTS, IStyleable {
    override var rawText: String? = null
    override var inlineStyleRanges: MutableList<InlineStyleRange> = mutableListOf()
    override var entityRanges: MutableList<EntityRange> = mutableListOf()

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    /**
     * The typed lists are read into the empty lists the fields start with, in the same order they
     * were written.
     */
    constructor(parcel: Parcel) : super(parcel) {
        rawText = parcel.readString()
        parcel.readTypedList(inlineStyleRanges, InlineStyleRange.CREATOR)
        parcel.readTypedList(entityRanges, EntityRange.CREATOR)
    }

    /**
     * Blank text after unescaping leaves rawText null; the ranges refer to the text as given.
     */
    override fun parseProperties(obj: JSONObject) {
        // The text is HTML-unescaped before the blank check. Text that unescapes to only
        // whitespace leaves rawText null, and TTS then gets "".
        CnsUtil.unescapeHtml(obj.optString("text")).let { content: String ->
            if (content.isNotBlank()) {
                // Text replacements are applied only to non-blank text.
                rawText = applyTextReplacements(content)
            }
        }
        // A missing array gives an empty list, not null, because the parse helpers iterate over a
        // length of 0.
        inlineStyleRanges = IStyleable.parseInlineStyleRanges(obj.optJSONArray("inlineStyleRanges"))
        entityRanges = IStyleable.parseEntityRanges(obj.optJSONArray("entityRanges"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(rawText)
        parcel.writeTypedList(inlineStyleRanges)
        parcel.writeTypedList(entityRanges)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getTextForTts() = rawText ?: ""

    companion object CREATOR : Parcelable.Creator<ParagraphMolecule> {
        override fun createFromParcel(parcel: Parcel): ParagraphMolecule {
            return ParagraphMolecule(parcel)
        }

        override fun newArray(size: Int): Array<ParagraphMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
