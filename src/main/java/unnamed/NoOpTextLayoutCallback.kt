/*
 * Accepts a TextLayoutResult and ignores it, for use wherever a text layout callback must be
 * supplied.
 */
package unnamed

import androidx.compose.ui.text.TextLayoutResult

object NoOpTextLayoutCallback : (TextLayoutResult) -> Unit {
    override fun invoke(result: TextLayoutResult) {

    }
}
