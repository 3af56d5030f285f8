/*
 * Wraps a DocumentDetail as a parcelable footer item and answers both age-restriction queries by
 * delegating to the wrapped document.
 */
package cz.obrirel.cns.model

import android.content.Context
import android.os.Parcelable

import cz.obrirel.common.model.IBaseContent

import kotlinx.parcelize.Parcelize

@Parcelize
class DocumentDetailFooter(val documentDetail: DocumentDetail) : Parcelable, IAgeRestricted, IBaseContent {
	override fun getAgeRestrictionState(context: Context):AgeRestrictDocumentState {
		return documentDetail.getAgeRestrictionState(context)
	}

	override val contentAgeRestriction: Int?
		get() = documentDetail.contentAgeRestriction
}
