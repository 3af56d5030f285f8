package unnamed

import android.view.View
import cz.obrirel.auth.databinding.FragmentLoginBinding

/**
 * Lifts the login toolbar by [toolbarElevation] while the login page is scrolled away from its top.
 */
class ScrollChangeListener(
    private val binding: FragmentLoginBinding,
    private val toolbarElevation: Int
) : View.OnScrollChangeListener {

    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // View elevation is in pixels, so toolbarElevation must already be converted from dp.
        binding.toolbar.elevation = if (scrollY > 0) toolbarElevation.toFloat() else 0f
    }
}
