/*
 * Suspend wrapper that passes one font to the loader's loadWithTimeoutOrNull.
 */
package unnamed

import androidx.compose.ui.text.font.AsyncFontListLoader
import androidx.compose.ui.text.font.Font

internal suspend fun AsyncFontListLoader.fontListLoadContinuation(font: Font) = loadWithTimeoutOrNull(font)
