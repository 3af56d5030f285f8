/*
 * Builds an author profile from a JSON object, including a list of content molecules made by the
 * shared molecule factory, and carries it between components as a Parcelable. The JSON constructor
 * fills the scalar fields first and then the molecule list. The Parcel constructor and
 * writeToParcel must mirror each other field for field. shortBio derives display text from the
 * paragraph molecules in that list.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IMoleculeFactory
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONArray
import org.json.JSONObject

open class Author : Parcelable, IMoleculesContainer {
    var uid = 0
    var id: String? = null
    var name: String? = null
    var role: String? = null
    var isHuman = false
    var media: Media? = null
    var isTop = false
    var isNotEmployed = false
    var facebook: String? = null
    var twitter: String? = null
    var instagram: String? = null
    var email: String? = null
    var slug: String? = null
    var dateOfLastPublication: String? = null
    var publishedDocumentsCount: String? = null
    /**
     * Overrides the IMoleculesContainer property; filled from content by the JSON constructor or
     * from the parcel list by the Parcel constructor.
     */
    override var molecules = mutableListOf<BaseMolecule>()

    /**
     * Recomputed on every read. Example: paragraphs with raw text "A", null and "B" give "A<br>B";
     * null or empty ones are skipped so no stray separators appear, and no paragraphs give an
     * empty string.
     */
    val shortBio: String
        get() {
            val bio = StringBuilder()
            val paragraph = molecules.filterIsInstance(ParagraphMolecule::class.java)

            val list = paragraph.filterNot { it.rawText.isNullOrEmpty() }

            // join
            for ((index, item) in list.withIndex()) {
                if (index > 0) {
                    bio.append("<br>")
                }
                bio.append(item.rawText)
            }
            return bio.toString()
        }

    // constructor
    constructor(obj: JSONObject?) {
        // A null object leaves every field at its default and the molecule list empty.
        if (obj == null) {
            return
        }

        uid = obj.optInt("uid")
        id = obj.optString("_id")
        name = CnsUtil.notNullValue(obj.optString("name"))
        role = obj.optString("role")
        isHuman = obj.optBoolean("isHuman")
        // Media is constructed even when the key is absent, in which case it receives null.
        media = Media(obj.optJSONObject("media"))
        isTop = obj.optBoolean("isTop")
        isNotEmployed = obj.optBoolean("isNotEmployed")
        facebook = CnsUtil.notNullValue(obj.optString("facebook"))
        twitter = CnsUtil.notNullValue(obj.optString("twitter"))
        instagram = CnsUtil.notNullValue(obj.optString("instagram"))
        email = CnsUtil.notNullValue(obj.optString("email"))
        slug = CnsUtil.notNullValue(obj.optString("slug"))
        dateOfLastPublication = CnsUtil.notNullValue(obj.optString("dateOfLastPublication"))
        publishedDocumentsCount = CnsUtil.notNullValue(obj.optString("publishedDocumentsCount"))

        // molecule
        val content = obj.optJSONArray("content") ?: JSONArray()

        val contentList = mutableListOf<JSONObject>()
        // Non-object entries are dropped here; entries the factory returns null for are skipped
        // below.
        for (i in 0 until content.length()) {
            val item = content.optJSONObject(i)
            if (item != null) {
                contentList.add(item)
            }
        }

        for (item in contentList) {
            val molecule = IMoleculeFactory.moleculeFactory.build(item)
            if (molecule != null) {
                molecules.add(molecule)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(role)
        // Each boolean is stored as one byte, 1 or 0, and read back by comparing against 0.
        parcel.writeByte((if (isHuman) 1 else 0).toByte())
        parcel.writeParcelable(media, flags)
        parcel.writeByte((if (isTop) 1 else 0).toByte())
        parcel.writeByte((if (isNotEmployed) 1 else 0).toByte())
        parcel.writeString(facebook)
        parcel.writeString(twitter)
        parcel.writeString(instagram)
        parcel.writeString(email)
        parcel.writeString(slug)
        parcel.writeString(dateOfLastPublication)
        parcel.writeString(publishedDocumentsCount)
        // Molecules are written last, so the Parcel constructor must read them last.
        parcel.writeList(molecules)
    }

    /**
     * Reads in exactly the order writeToParcel writes; media and molecules are given class loaders
     * so the nested Parcelables can be recreated.
     */
    constructor(parcel: Parcel) {
        uid = parcel.readInt()
        id = parcel.readString()
        name = parcel.readString()
        role = parcel.readString()
        isHuman = parcel.readByte() != 0.toByte()
        media = parcel.readParcelable<Media>(Media::class.java.classLoader)
        isTop = parcel.readByte() != 0.toByte()
        isNotEmployed = parcel.readByte() != 0.toByte()
        facebook = parcel.readString()
        twitter = parcel.readString()
        instagram = parcel.readString()
        email = parcel.readString()
        slug = parcel.readString()
        dateOfLastPublication = parcel.readString()
        publishedDocumentsCount = parcel.readString()
        // readList appends into the already initialised empty list rather than replacing it.
        parcel.readList(molecules, BaseMolecule::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            return Author(parcel)
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}
