/*
 * Builds the onboarding screen's content from app resources during composition. Each text comes
 * from annotatedStringResource, NoAccountSection.fromResources picks the no-account section, and a
 * boolean resource decides whether the close button shows.
 */
package cz.obrirel.auth.app.onboarding.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.text.AnnotatedString
import cz.obrirel.auth.R
import cz.obrirel.auth.utils.annotatedStringResource

/**
 * forceLogin defaults to false and fromResources never sets it, so only direct construction can
 * enable it. bottomImage is nullable, so the screen must cope with no image.
 */
@Immutable
internal data class OnBoardingScreenConfig(
    val title: AnnotatedString,
    val subtitle: AnnotatedString,
    val loginText: AnnotatedString,
    val differentAccountText: AnnotatedString,
    val noAccountSection: NoAccountSection,
    val bottomImage: Painter?,
    val showCloseButton: Boolean,
    val forceLogin: Boolean = false,
){
    companion object {
        /**
         * Callable only from composition, because it reads booleanResource and
         * NoAccountSection.fromResources, which are both composable.
         */
        @Composable
        fun fromResources() = OnBoardingScreenConfig(
            title = annotatedStringResource(id = R.string.login_onboarding_title),
            subtitle = annotatedStringResource(id = R.string.login_onboarding_subtitle),
            loginText = annotatedStringResource(id = R.string.login_onboarding_login_button),
            differentAccountText = annotatedStringResource(id = R.string.login_onboarding_different_account),
            noAccountSection = NoAccountSection.fromResources(),
            bottomImage = getBottomImagePainter(),
            showCloseButton = booleanResource(id = R.bool.login_onboarding_show_close_button),
        )
    }
}
