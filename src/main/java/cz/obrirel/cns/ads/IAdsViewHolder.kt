/*
 * Lets a RecyclerView view holder find its hosting IAdsActivity through its item view, or get
 * null.
 */
package cz.obrirel.cns.ads

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.kexts.getActivity

interface IAdsViewHolder {
    fun getAdsActivity(): IAdsActivity? {
        return (this as? RecyclerView.ViewHolder)?.itemView?.getActivity() as? IAdsActivity
    }
}
