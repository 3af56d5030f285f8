/*
 * A Cast media route button that opens its route chooser and controller dialogs through themed
 * fragments, and on a tap while no Cast session is connected copies its own context id into
 * SznExo2.Cast.currentCastContextId. The Cast context is fetched once at construction. The id it
 * copies is whatever setCastContextId last stored, so that call has to come before the user taps.
 * Dialogs flow from the factory set in init, to the fragments below, to dialogs built with the
 * Exo2 cast themes.
 */
package cz.obrirel.exo2.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2

@SuppressLint("UnsafeOptInUsageError")
public class Exo2MediaRouteButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MediaRouteButton(context, attrs) {

    // May be null; performClick then records nothing, because the safe call makes the state
    // comparison false.
    private val castContext: CastContext?
    private var castContextId: String

    init {
        castContext = SznExo2.Cast.getCastContext(context)
        castContextId = ""
        // Binds the button to the Cast framework before the dialog factory is replaced on the next
        // line.
        CastButtonFactory.setUpMediaRouteButton(context, this)
        // Replaces the default dialog factory so both dialogs this button opens come from the
        // themed fragments in this class.
        dialogFactory = Exo2MediaRouteDialogFactory()
    }

    override fun performClick(): Boolean {
        // a click while not connected starts a connection, so remember which context started it
        if (castContext?.castState == CastState.NOT_CONNECTED) {
            SznExo2.Cast.currentCastContextId = this.castContextId
        }
        // The base class opens the dialog only after the id has been recorded.
        return super.performClick()
    }

    fun setCastContextId(id: String) {
        castContextId = id
    }

    class Exo2MediaRouterChooserDialogFragment : MediaRouteChooserDialogFragment() {

        override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
            return MediaRouteChooserDialog(context, R.style.Exo2CastChooserDialogTheme)
        }
    }

    class Exo2MediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {
        override fun onCreateControllerDialog(context: Context, savedInstanceState: Bundle?): MediaRouteControllerDialog {
            return MediaRouteControllerDialog(context, R.style.Exo2CastControllerDialogTheme)
        }
    }

    // Chain: the button asks this factory, the factory returns a fragment, and the fragment builds
    // a dialog with an Exo2 cast theme.
    class Exo2MediaRouteDialogFactory : MediaRouteDialogFactory() {

        override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
            return Exo2MediaRouterChooserDialogFragment()
        }

        override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
            return Exo2MediaRouteControllerDialogFragment()
        }
    }
}
