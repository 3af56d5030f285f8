/*
 * Holds the text styles for the onboarding screens as one immutable value. Each style has a
 * default size, weight and line height, and a caller can replace any of them through the
 * constructor or copy.
 */
package cz.obrirel.auth.app.onboarding.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class OnBoardingTypography(
    val button: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        lineHeight = 22.sp
    ),
    val title: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.W700,
        lineHeight = 32.sp
    ),
    val bodyS: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W400,
        lineHeight = 20.sp
    ),
    val bodyM: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        lineHeight = 24.sp
    ),
    val mediumS: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 20.sp
    ),
)
