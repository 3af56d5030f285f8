/*
 * A document-detail footer holder that fixes its layout and presents itself as its own
 * age-restricted holder, while binding is left to subclasses.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import cz.obrirel.cns.R
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.cns.model.DocumentDetailFooter

abstract class DocumentDetailFooterViewHolder(itemView: View) :
    BaseViewHolder<DocumentDetailFooter>(itemView), IAgeRestrictedBlurViewHolder {

    override val ageRestrictedViewHolder: BaseViewHolder<*> get() = this

    override fun getLayout(): Int = R.layout.item_document_detail_footer
}
