/*
 * Parses a titled box whose "content" array holds nested molecules, keeps them in order in
 * molecules, and gives its name to text-to-speech. The download and gallery media lists are
 * gathered from whichever children implement those interfaces, in child order. The Parcel
 * constructor reads the base fields, then name, then the list, which is the order writeToParcel
 * writes them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.IGalleryMediaContainer
import cz.obrirel.cns.model.IMoleculesContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONObject

/**
 * Molecule for a titled box of nested molecules; its medias join the document's gallery and offline
 * download.
 */
class InfoboxMolecule : BaseMolecule, IMoleculesContainer, IReadableByTTS, IDownloadableMediaContainer, IGalleryMediaContainer {
    var name: String? = null
    override var molecules: MutableList<BaseMolecule> = mutableListOf()

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    /**
     * Reads in the same order writeToParcel writes; changing one side without the other breaks
     * restoring from a Parcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        name = parcel.readString()
        parcel.readList(molecules, BaseMolecule::class.java.classLoader)
    }

    /**
     * Nested molecules come from "content" through the app's molecule factory; entries it cannot
     * build are dropped.
     */
    override fun parseProperties(obj: JSONObject) {
        // optString gives "" for a missing key, and that becomes null here, so an absent name is
        // read to TTS as "".
        name = obj.optString("name").takeIf { it.isNotEmpty() }
        val content = obj.optJSONArray("content") ?: return
        for (i in 0 until content.length()) {
            content.optJSONObject(i)?.let { item ->
                IMoleculeFactory.moleculeFactory.build(item)?.let { molecule ->
                    molecule.docUid = docUid
                    // Each child takes this box's docUid and age restriction, so it is handled as
                    // part of the same document.
                    molecule.ageRestrictedContent = ageRestrictedContent
                    molecules.add(molecule)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeList(molecules)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the name is read; the text of the nested molecules is not included here.
     */
    override fun getTextForTts() = name ?: ""

    /**
     * Children that are not download containers add nothing. For example, children holding one
     * media and two medias give three, in child order, and each child gets the same trims.
     */
    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> =
        molecules.filterIsInstance<IDownloadableMediaContainer>().flatMap { it.getDownloadableMedias(trims) }

    override fun getGalleryMedias(): List<Media> =
        molecules.filterIsInstance<IGalleryMediaContainer>().flatMap { it.getGalleryMedias() }

    companion object CREATOR : Parcelable.Creator<InfoboxMolecule> {
        override fun createFromParcel(parcel: Parcel): InfoboxMolecule {
            return InfoboxMolecule(parcel)
        }

        override fun newArray(size: Int): Array<InfoboxMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
