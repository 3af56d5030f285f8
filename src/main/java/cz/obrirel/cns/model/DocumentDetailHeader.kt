/*
 * Wraps a DocumentDetail as the header item, exposing its title and perex to text-to-speech, its
 * caption to the gallery, and its id and age restriction by delegation.
 */
package cz.obrirel.cns.model

import android.content.Context

import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.tts.IReadableByTTS

import kotlinx.parcelize.Parcelize

@Parcelize
class DocumentDetailHeader(val documentDetail: DocumentDetail) : IReadableByTTS, IGalleryMediaContainer, IAgeRestricted , IBaseContent {

	override var lastIndexByTTS: Int = Int.MIN_VALUE

	/**
	 * Title parts come before perex parts, and both are split again from the document on every
	 * call.
	 */
	override fun getTTSParts() = titleTtsParts.plus(perexTtsParts).toList()

	val titleTtsParts: Array<String>
		get() = performTtsSplit(documentDetail.title).toTypedArray()

	val perexTtsParts: Array<String>
		get() = performTtsSplit(documentDetail.perex).toTypedArray()

	override fun getGalleryMedias(): List<Media> {
		// A null caption or a video caption yields an empty list, so only an image caption reaches
		// the gallery.
		if (documentDetail.caption != null && documentDetail.caption?.isVideo == false) {
			//add caption to gallery if not video caption
			return listOf(documentDetail.caption!!)
		}
		return ArrayList()
	}

	override fun getStringId() = documentDetail.id


	override fun getAgeRestrictionState(context: Context):AgeRestrictDocumentState {
		return documentDetail.getAgeRestrictionState(context)
	}

	override val contentAgeRestriction: Int?
		get() = documentDetail.contentAgeRestriction

	/** The parts of the article the header's buttons scroll to. */
	enum class Hash { DISCUSSION_HEADER }
}
