package cz.obrirel.auth.app.onboarding.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import cz.obrirel.auth.R
import unnamed.DefaultValueFactory

/**
 * Colours of the onboarding screen, taken from the auth library's colour resources (an app
 * overrides them like the rest of the library's colours).
 */
@Immutable
data class OnBoardingColors(
    val accent: Color,
    val onAccent: Color,
    val background: Color,
    val primary2: Color,
    val noProfilePicBg: Color,
)

// Read outside OnBoardingTheme they fail with "... not provided" (DefaultValueFactory cases 1, 2).
@Suppress("UNCHECKED_CAST")
internal val LocalOnBoardingColors =
    staticCompositionLocalOf(DefaultValueFactory.onBoardingColorsProvider as () -> OnBoardingColors)

/**
 * Like LocalOnBoardingColors, this is provided only inside OnBoardingTheme.
 */
@Suppress("UNCHECKED_CAST")
internal val LocalOnBoardingTypography =
    staticCompositionLocalOf(DefaultValueFactory.onBoardingTypographyProvider as () -> OnBoardingTypography)

object OnBoardingTheme {
    val colorScheme: OnBoardingColors
        /**
         * Only reads the composition local, so it may be used in read-only composable code.
         */
        @Composable @ReadOnlyComposable get() = LocalOnBoardingColors.current

    val typography: OnBoardingTypography
        @Composable @ReadOnlyComposable get() = LocalOnBoardingTypography.current
}

@Composable
fun OnBoardingTheme(content: @Composable () -> Unit) {
    // onAccent and background use the same colour resource.
    val colors = OnBoardingColors(
        accent = colorResource(R.color.sznauth_color_accent),
        onAccent = colorResource(R.color.sznauth_color_background),
        background = colorResource(R.color.sznauth_color_background),
        primary2 = colorResource(R.color.sznauth_color_text),
        noProfilePicBg = colorResource(R.color.sznauth_color_primary_dark),
    )
    // These are static locals, so providing a changed value recomposes all of the content, not
    // only the readers.
    CompositionLocalProvider(
        LocalOnBoardingColors provides colors,
        LocalOnBoardingTypography provides OnBoardingTypography(),
    ) {
        // Material3 components inside get default Material colours; the onboarding colours are not
        // mapped into MaterialTheme.
        MaterialTheme(content = content)
    }
}

/** The theme with the screen's background behind [content], for previews of single components. */
@Composable
fun OnBoardingPreviewTheme(content: @Composable () -> Unit) {
    OnBoardingTheme {
        Surface(color = OnBoardingTheme.colorScheme.background, content = content)
    }
}
