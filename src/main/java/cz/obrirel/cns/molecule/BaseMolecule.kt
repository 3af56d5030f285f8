/*
 * Base of the content molecules: it reads the common fields from JSON or a Parcel and writes them
 * back in the same order. JSON parsing hands the "properties" and "settings" sections to subclass
 * hooks. The companion get picks the concrete subclass from the "component" string, falling back
 * to UnknownMolecule. Subclasses call super first in both their parcel constructor and
 * writeToParcel, so the base fields always lead the parcel.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.common.model.IBaseContent
import org.json.JSONException
import org.json.JSONObject

abstract class BaseMolecule : Parcelable, IBaseContent, IAgeRestricted
{
    fun getStringId(): String? = componentId

    // Reads ageRestrictedContent, which the JSON constructor here leaves null.
    override val contentAgeRestriction: Int?
        get() = ageRestrictedContent

    var ageRestrictedContent: Int? = null
    var component: String? = null;
    var componentId: String? = null;
    var shared: String? = null;
    var withoutSA: String? = null;
    var docUid: String? = null;

    // Neither read from JSON nor written to the parcel, so a molecule restored from a parcel
    // starts again at Int.MIN_VALUE.
    open var lastIndexByTTS: Int = Int.MIN_VALUE;

    constructor(obj: JSONObject)
    {
        // Only these four keys are read here; docUid and ageRestrictedContent stay null, and
        // BannerMolecule calls parse afterwards.
        component = obj.optString("component")
        componentId = obj.optString("componentId")
        shared = obj.optString("shared")
        withoutSA = obj.optString("withoutSA")
    }

    constructor(parcel: Parcel)
    {
        // The read order must match writeToParcel field for field, or every later value, including
        // a subclass's, is read from the wrong slot.
        component = parcel.readString()
        componentId = parcel.readString()
        shared = parcel.readString()
        withoutSA = parcel.readString()
        docUid = parcel.readString()

        // Int.MIN_VALUE znamená null
        parcel.readInt()
            .also { ageRestrictedContent = if (it == Int.MIN_VALUE) null else it };
    }

    //Úprava textu na odstavce
    open fun applyTextReplacements(text: String): String {
        return text.replace("\u2028", System.lineSeparator()).trim()
    }

    // Properties are parsed before settings; a missing or non-object section is skipped without
    // error.
    @Throws(JSONException::class)
    fun parse(obj: JSONObject) {
        obj.optJSONObject("properties")?.let {
            parseProperties(it)
        }

        obj.optJSONObject("settings")?.let {
            parseSettings(it)
        }
    }

    @Throws(JSONException::class)
    abstract fun parseProperties(obj: JSONObject)
    // Settings are ignored unless a subclass overrides this, as BannerMolecule does for its trim
    // key.
    open fun parseSettings(obj: JSONObject) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(component)
        parcel.writeString(componentId)
        parcel.writeString(shared)
        parcel.writeString(withoutSA)
        parcel.writeString(docUid)
        // writeInt takes no null, so null is stored as Int.MIN_VALUE: 15 is written as 15, while
        // null is written as Int.MIN_VALUE and read back as null.
        parcel.writeInt(ageRestrictedContent?:Int.MIN_VALUE)
    }

    // Holds the component strings that get matches against; the annotation itself is dropped at
    // compile time.
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val UNKNOWN = "unknown"
            const val BANNER = "molecule.banner.Banner"
            const val QUOTE = "molecule.quote.Quote"
            const val PARAGRAPH = "molecule.paragraph.Paragraph"
            const val POLL = "molecule.poll.Poll"
            const val QUIZ = "molecule.quiz.Quiz"
            const val LIST = "molecule.list.List"
            const val INFOBOX = "molecule.infobox.Infobox"
            const val EMBED = "molecule.embed.Embed"
            const val TWEET = "molecule.twitter.tweet.Tweet"
            const val FACEBOOK = "molecule.facebook.post.Post"
            const val TIK_TOK = "molecule.tiktok.post.Post"
            const val PODCAST = "molecule.podcastEmbed.PodcastEmbed"
            const val VIDEO_GALLERY = "molecule.videoGallery.VideoGallery"
            const val INSTAGRAM = "molecule.instagram.post.Post"
            const val DOCUMENTLINKS = "molecule.documentLinks.DocumentLinks"
            const val GALLERY = "molecule.gallery.Gallery"
            const val TABLE = "molecule.table.Table"
            const val FIGURE = "molecule.figure.Figure"
            const val STATIC_CONTENT = "molecule.staticContent.StaticContent"
            const val HEADLINE_H2 = "molecule.headline.H2"
            const val HEADLINE_H3 = "molecule.headline.H3"
            const val HEADLINE_H4 = "molecule.headline.H4"
            const val PLAYER_RATING = "molecule.playerRating.PlayerRating"
        }
    }

    companion object {
        /**
         * Used as BaseMolecule[obj]; "component" must equal a Type constant exactly, e.g.
         * "molecule.banner.Banner" builds a BannerMolecule, while a missing key or any other text
         * gives UnknownMolecule.
         */
        @Throws(JSONException::class)
        operator fun get(obj: JSONObject): BaseMolecule {
            return when (val component = obj.optString("component")) {

                Type.BANNER  -> BannerMolecule(obj)
                Type.QUOTE   -> QuoteMolecule(obj)
                Type.PARAGRAPH -> ParagraphMolecule(obj)

                Type.POLL -> PollMolecule(obj)
                Type.QUIZ -> QuizMolecule(obj)
                Type.LIST -> ListMolecule(obj)
                Type.INFOBOX -> InfoboxMolecule(obj)
                Type.EMBED -> EmbedMolecule(obj)
                Type.STATIC_CONTENT -> StaticContentMolecule(obj)

                // seznam různých social media embedů, které podporujeme
                Type.TWEET -> TweetMolecule(obj)
                // The Facebook, TikTok and Instagram strings all end in post.Post, so the whole
                // string decides the type.
                Type.FACEBOOK -> FacebookMolecule(obj)
                Type.TIK_TOK -> TikTokMolecule(obj)
                Type.INSTAGRAM -> InstagramMolecule(obj)

                // dokumenty
                Type.DOCUMENTLINKS -> DocumentLinksMolecule(obj)

                //figura
                Type.FIGURE -> FigureMolecule(obj)

                //tabulka
                Type.TABLE -> TableMolecule(obj)

                // podpora videa
                Type.VIDEO_GALLERY -> VideoGalleryMolecule(obj)

                // galerie fotek
                Type.GALLERY -> GalleryMolecule(obj)

                // nadpisy
                Type.HEADLINE_H2 -> HeadlineH2Molecule(obj)
                Type.HEADLINE_H3 -> HeadlineH3Molecule(obj)
                Type.HEADLINE_H4 -> HeadlineH4Molecule(obj)

                //podcasty
                Type.PODCAST -> PodcastMolecule(obj)
                //hodnocení zapasu
                Type.PLAYER_RATING -> PlayerRatingMolecule(obj)

                // any other type
                else -> UnknownMolecule(obj)
            }
        }
    }
}
