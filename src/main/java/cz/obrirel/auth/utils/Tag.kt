/*
 * Holds the SpanStyle applied to text inside one named tag.
 */
package cz.obrirel.auth.utils

import androidx.compose.ui.text.SpanStyle

data class Tag(val style: SpanStyle)
