/*
 * Inflates the layout a subclass names and passes it to the subclass's init during construction.
 * On each bind it keeps a weak reference to the click listener and sets a click handler on the
 * root view.
 */
package cz.obrirel.ads.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.ui.widget.IAdClickListener
import java.lang.ref.WeakReference
import unnamed.SwitchClickListener

public abstract class BaseAdvertViewHolder<T: NativeBaseModel>(parent: ViewGroup) : IAdvertViewHolder<T> {

    public override var view: View? = null

    public var listener: WeakReference<IAdClickListener>? = null

    /**
     * This runs inside the base constructor, so getLayout and init execute before any subclass
     * property initializers.
     */
    init {
        @LayoutRes
        val layout = getLayout()

        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(layout, parent, false)

        if (view != null) {
            this.view = view
            init(view)
        }
    }

    override fun bind(reqWidth: Int, ads: NativeAd<T>, clickListener: IAdClickListener) {
        listener = WeakReference(clickListener)

        view?.setOnClickListener(SwitchClickListener(ads, this, 1))
    }
}
