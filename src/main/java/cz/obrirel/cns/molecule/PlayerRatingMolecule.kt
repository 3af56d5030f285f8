/*
 * Parses a player rating card from JSON. Its optional photo is offered for offline download with
 * the caller's trims, and its title, subtitle and description make up the spoken text. Fields go
 * to and from a Parcel in the same order: title, subtitle, description, rating, medium.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.IDownloadableMediaContainer
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONObject

import unnamed.ComposeUpdaters

/**
 * Molecule for a player's match rating: name, optional subtitle and description, the rating and an
 * optional photo.
 */
class PlayerRatingMolecule : BaseMolecule, IDownloadableMediaContainer, IReadableByTTS {
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var rating: Int = 0
    var medium: Media? = null

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    constructor(parcel: Parcel) : super(parcel) {
        title = parcel.readString()
        subtitle = parcel.readString()
        description = parcel.readString()
        rating = parcel.readInt()
        // The class loader of Media is passed so the nested Parcelable can be recreated.
        medium = parcel.readParcelable(Media::class.java.classLoader)
    }

    override fun parseProperties(obj: JSONObject) {
        title = ComposeUpdaters.optString(obj, "title", "optString(...)", CnsUtil)
        subtitle = ComposeUpdaters.optString(obj, "subtitle", "optString(...)", CnsUtil)
        description = ComposeUpdaters.optString(obj, "description", "optString(...)", CnsUtil)
        // optInt gives 0 when "rating" is missing or not a number, so 0 stands for both a zero
        // rating and no rating.
        rating = obj.optInt("rating")
        // Without a "media" object there is no photo, and the molecule adds nothing to downloads.
        medium = obj.optJSONObject("media")?.let { Media(it) }
    }

    /**
     * The trims are added to the held Media instance, which is then returned as a one-item list.
     * With no photo the list is empty.
     */
    override fun getDownloadableMedias(trims: List<WrapDownloadableTrim>): List<Media> =
        medium?.let { it.addTrims(trims); listOf(it) } ?: emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeInt(rating)
        parcel.writeParcelable(medium, flags)
    }

    /** Read aloud: the name, subtitle and description it shows. */
    override fun getTextForTts() = listOfNotNull(title, subtitle, description).filter { it.isNotEmpty() }.joinToString(". ")

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerRatingMolecule> {
        override fun createFromParcel(parcel: Parcel): PlayerRatingMolecule {
            return PlayerRatingMolecule(parcel)
        }

        override fun newArray(size: Int): Array<PlayerRatingMolecule?> {
            return arrayOfNulls(size)
        }
    }
}
