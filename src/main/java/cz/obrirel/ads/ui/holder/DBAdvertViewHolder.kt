/*
 * Declares a banner holder whose bind always throws UnsupportedOperationException without calling
 * the base bind, so it never stores a listener or sets a click handler.
 */
package cz.obrirel.ads.ui.holder

import android.view.ViewGroup
import cz.obrirel.ads.model.Banner
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.widget.IAdClickListener

public abstract class DBAdvertViewHolder(parent: ViewGroup) :
    BaseAdvertViewHolder<Banner>(parent) {

    override fun bind(reqWidth: Int, ad: NativeAd<Banner>, clickListener: IAdClickListener) {
        throw UnsupportedOperationException("Not Implemented!!")
    }
}
