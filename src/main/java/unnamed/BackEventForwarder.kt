package unnamed

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedDispatcher

/** Forwards a back event to one of the dispatcher's handlers, chosen by [mode]. */
class BackEventForwarder(
    private val dispatcher: OnBackPressedDispatcher,
    private val mode: Int,
) : Function1<BackEventCompat, Unit> {
    /**
     * Mode 0 goes to handler c; every other mode value goes to b.
     */
    override fun invoke(backEvent: BackEventCompat): Unit = when (mode) {
        0 -> dispatcher.c(backEvent)
        else -> dispatcher.b(backEvent)
    }
}
