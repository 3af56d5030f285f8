/*
 * Layout-params action that sets a fixed height wherever such a function is expected.
 */
package cz.obrirel.exo2.widget

import android.view.ViewGroup

internal class LayoutHeightBlock(private val height: Int) : (ViewGroup.LayoutParams) -> Unit {

    override fun invoke(params: ViewGroup.LayoutParams) {
        params.height = height
    }
}
