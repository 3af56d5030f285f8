/*
 * Extends StaticContent by treating the properties' cssMediaQuery string as a JSON document that
 * supplies a list of sections plus the content id and title. Each section becomes a parcelable
 * SectionDataItem, and the list is parcelled after the base class fields.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

@Keep
class SectionsStaticContent : StaticContent {


    var sections = mutableListOf<SectionDataItem>()

    @Throws(JSONException::class)
    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.getInstance()) : super(obj, factory) {
                // Nothing below runs when properties or cssMediaQuery is null, so sections stays
                // empty and contentId and contentTitle are left untouched by this constructor.
                properties?.cssMediaQuery?.let {

                    // Throws JSONException when the string is not a valid JSON object; the
                    // constructor declares this with @Throws instead of catching it.
                    val content = JSONObject(it)

                    content
                        .optJSONArray("sections")?.let { sectionsArray ->
                            val items = mutableListOf<JSONObject?>()
                            (0 until sectionsArray.length()).forEach { section ->
                                items.add(sectionsArray.optJSONObject(section))
                            }
                            // Non-object entries are skipped. Ids get the same "section_" prefix
                            // as SectionTimeline ids, so _id "7" becomes "section_7", and a
                            // missing _id gives "section_".
                            items
                                .filterNotNull()
                                .forEach { section ->
                                    sections.add(SectionDataItem(
                                        "section_" + section.optString("_id"),
                                        section.optString("name")
                                    ))
                                }
                        }

                    // Runs even when "sections" is absent; a missing "id" passes an empty string
                    // to the StaticContentType lookup.
                    contentId = StaticContentType[content.optString("id")]
                    // An absent title becomes an empty string, not null.
                    contentTitle = content.optString("title")
                }
    }


    constructor(parcel: Parcel) : super(parcel) {
        // Written with writeList and read with readList; these two share the same per-item
        // layout, so the read and write sides must be kept consistent when either is changed.
        parcel.readList(sections, SectionDataItem::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeList(sections)
    }

    companion object CREATOR : Parcelable.Creator<SectionsStaticContent> {
        override fun createFromParcel(parcel: Parcel): SectionsStaticContent {
            return SectionsStaticContent(parcel)
        }

        override fun newArray(size: Int): Array<SectionsStaticContent?> {
            return arrayOfNulls(size)
        }
    }

    @Keep
    @Parcelize
    class SectionDataItem(
        val id: String,
        val name: String,
        val detailBackgroundMedia: String? = null
    ) : Parcelable
}
