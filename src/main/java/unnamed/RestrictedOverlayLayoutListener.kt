/*
 * Each time the view tree lays out, this listener sets the restricted overlay's layout height to
 * the container's current height. It does nothing while the holder has no overlay.
 */
package unnamed

import android.view.ViewGroup
import android.view.ViewTreeObserver
import cz.obrirel.cns.recycler.holder.ILoginRestrictedVideoHolder
import cz.obrirel.common.util.kexts.setLpheight

class RestrictedOverlayLayoutListener(
    val holder: ILoginRestrictedVideoHolder,
    val containerView: ViewGroup,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        holder.restrictedOverlay?.setLpheight(containerView.height)
    }
}
