package cz.obrirel.cns.recycler.holder

import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.recycler.holder.IAttachableViewHolder
import java.lang.ref.WeakReference

/** View holder which has ability to react on font scaling. */
public interface IFontScalableViewHolder : IFontScalableView,
    IAttachableViewHolder {
    public override var owner: WeakReference<LifecycleOwner?>

    /**
     * Attach and detach map straight to the font scaling hooks, so scaling updates only arrive
     * while the view is on screen.
     */
    override fun onViewAttachedToWindow() {
        attached()
    }

    override fun onViewDetachedFromWindow() {
        detached()
    }
}
