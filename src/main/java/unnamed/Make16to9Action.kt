package unnamed

import android.view.View
import cz.obrirel.common.util.kexts.lpheight

/**
 * Posted by View.make16to9 once the view is laid out: gives the view the height of a 16:9 frame of its width.
 * [mode] is the case number its callers pass (3).
 */
class Make16to9Action(private val view: View, private val mode: Int) : Runnable {
    override fun run() {
        // Integer division rounds down: a width of 1080 gives a height of 607. mode is not read.
        view.lpheight = view.width * 9 / 16
    }
}
