/*
 * Function reference bound to one Exo2PlayerView. Invoking it reads that view's
 * viewsPlaybackParameters, which may be null.
 */
package cz.obrirel.exo2.widget

import cz.obrirel.exo2.iface.SznPlaybackParameters
import kotlin.jvm.internal.FunctionReferenceImpl

private class ViewsPlaybackParametersReference(
    view: Exo2PlayerView
) : FunctionReferenceImpl(0, view, Exo2PlayerView::class.java, "getViewsPlaybackParameters", "getViewsPlaybackParameters()Lcz/obrirel/exo2/iface/SznPlaybackParameters;", 0), Function0<Any?> {

    @Suppress("NOTHING_TO_OVERRIDE")
    override fun invoke(): SznPlaybackParameters? {
        // The receiver is the view passed to the constructor.
        return (receiver as Exo2PlayerView).viewsPlaybackParameters
    }
}
