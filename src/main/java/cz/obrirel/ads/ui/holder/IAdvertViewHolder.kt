/*
 * Declares an advert holder that is given its view through init and filled by bind with native
 * ads, a required width and a click listener.
 */
package cz.obrirel.ads.ui.holder

import android.view.View

import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.ui.widget.IAdClickListener

interface IAdvertViewHolder<T: NativeBaseModel>: IBaseAdvertViewHolder {

    val view: View?

    fun init(view: View)

    fun bind(reqWidth: Int, ads: NativeAd<T>, clickListener: IAdClickListener)
}
