/*
 * Adds detail state (vote, bookmark, related documents, discussion, caption embed) on top of Post.
 * It fills that state from JSON or a Parcel, and gathers the media to pre-download. Each
 * constructor runs the Post constructor first, then reads only this class's own fields.
 * getMediasForCache pairs each media with a trim list from one of the open getters, so a subclass
 * changes what is cached by overriding those getters.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.molecule.BannerMolecule
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.molecule.GalleryMolecule
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.molecule.QuizMolecule
import cz.obrirel.common.like.model.Vote

import org.json.JSONException
import org.json.JSONObject

open class DocumentDetail : Post {
	var vote: Vote? = null
	var bookmarked = false
	var relatedDocuments: RelatedDocumentsModel? = null
	var discussionStatus: Boolean = false
	var fromCache = false
	var discussion:Discussion? = null
	var captionEmbed: CaptionEmbed? = null

	@Throws(JSONException::class)
	constructor(json: JSONObject?):super(json){
		// A null json leaves relatedDocuments and captionEmbed null and discussionStatus false,
		// and a missing key does the same for its field.
		json?.let {
			it.optJSONArray("relatedDocuments")?.let {
				relatedDocuments = RelatedDocumentsModel(it)
			}

			this.discussionStatus = json.optBoolean("discussionStatus", false)
			json.optJSONObject("captionEmbed")?.let {
				this.captionEmbed = CaptionEmbed(it)
			}
		}
	}

	/**
	 * Reads the Post fields first, then three flag bytes and two parcelables in the order
	 * writeToParcel writes them; changing one side alone shifts every later read.
	 */
	constructor(parcel: Parcel) : super(parcel) {
		// Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
		bookmarked = parcel.readByte() != 0.toByte()
		fromCache = parcel.readByte() != 0.toByte()
		discussionStatus = parcel.readByte() != 0.toByte()
		relatedDocuments = parcel.readParcelable(RelatedDocumentsModel::class.java.classLoader)
		captionEmbed = parcel.readParcelable(CaptionEmbed::class.java.classLoader)
	}

	/**
	 * Collects the medias of the document (caption, authors and downloadable molecules)
	 * together with the trims to download, so the document can be pre-cached.
	 */
	open fun getMediasForCache(): List<Media> {
		val result = arrayListOf<Media>()

		// Order matters because distinctBy keeps the first media per uid, so the caption entry
		// outranks a later author or molecule entry with the same uid.
		this.caption?.let {
			it.addTrims(this.captionTrims)
			result.add(it)
		}

		this.captionForTimeline?.let {
			it.addTrims(this.captionForTimelineTrims)
			result.add(it)
		}

		// Authors whose media is null add nothing.
		authors.forEach {
			it.media?.apply {
				this.addTrims(this@DocumentDetail.authorTrims)
				result.add(this)
			}
		}

		// Only molecules implementing IDownloadableMediaContainer are visited; the molecule type
		// picks the trim list, and any other container type falls back to defaultTrims.
		molecules
				.filterIsInstance<IDownloadableMediaContainer>()
				.forEach {
					when (it) {
						is FigureMolecule -> {
							// A video figure gets only the DEFAULT trim, while an image figure
							// also gets galleryContainerTrim.
							if (it.isVideo) {
								result.addAll(it.getDownloadableMedias(figureVideoTrims))
							} else {
								result.addAll(it.getDownloadableMedias(figureImageTrims))
							}
						}

						is BannerMolecule ->
							result.addAll(it.getDownloadableMedias(bannerTrims))

						is GalleryMolecule ->
							result.addAll(it.getDownloadableMedias(galleryTrims))

						is DocumentLinksMolecule ->
							result.addAll(it.getDownloadableMedias(linkTrims))

						is InfoboxMolecule ->
							result.addAll(it.getDownloadableMedias(infoboxTrims))

						is QuizMolecule ->
							result.addAll(it.getDownloadableMedias(quizTrims))

						else -> result.addAll(it.getDownloadableMedias(defaultTrims))
					}
				}

		//filter out medias with the same uid, the first one wins
		return result.distinctBy { it.uid }
	}

	/**
	 * Each trim getter builds a new list on every access, so callers never share or mutate one
	 * list.
	 */
	open val captionTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(
				WrapDownloadableTrim(Trims.TrimType.DEFAULT), WrapDownloadableTrim(Trims.TrimType.WIDE), galleryContainerTrim
		)

	open val captionForTimelineTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.DEFAULT))

	open val figureImageTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.DEFAULT), galleryContainerTrim)

	open val figureVideoTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.DEFAULT))

	open val bannerTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.DEFAULT))

	/**
	 * ORIGINAL trim built with the second argument set to true; the caption, image figure, infobox
	 * and gallery lists all include it.
	 */
	open val galleryContainerTrim: WrapDownloadableTrim
		get() = WrapDownloadableTrim(Trims.TrimType.ORIGINAL, true)

	open val galleryTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(galleryContainerTrim)

	open val quizTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.ORIGINAL))

	open val defaultTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.DEFAULT))

	open val infoboxTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.DEFAULT), galleryContainerTrim)

	open val authorTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.SQUARE))

	open val linkTrims: List<WrapDownloadableTrim>
		get() = arrayListOf(WrapDownloadableTrim(Trims.TrimType.WIDE))

	override fun describeContents() = 0

	/**
	 * Super's data goes first, then fields in the order the Parcel constructor reads them, with
	 * booleans as single bytes.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
		parcel.writeByte(if (bookmarked) 1 else 0)
		parcel.writeByte(if (fromCache) 1 else 0)
		parcel.writeByte(if (discussionStatus) 1 else 0)
		parcel.writeParcelable(relatedDocuments, flags)
		parcel.writeParcelable(captionEmbed, flags)
	}

	/**
	 * Named CREATOR so the Parcelable machinery finds it as the class's static creator.
	 */
	companion object CREATOR : Parcelable.Creator<DocumentDetail> {
		override fun createFromParcel(parcel: Parcel): DocumentDetail {
			return DocumentDetail(parcel)
		}

		override fun newArray(size: Int): Array<DocumentDetail?> {
			return arrayOfNulls(size)
		}
	}
}
