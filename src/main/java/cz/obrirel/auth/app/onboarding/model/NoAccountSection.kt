package cz.obrirel.auth.app.onboarding.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.AnnotatedString
import cz.obrirel.auth.R
import cz.obrirel.auth.utils.annotatedStringResource

/**
 * Interface for content of information section about missing account.
 * This UI section offers more info for users without account. Configurable by all apps via
 * optional set of string and string array resources just like [OnBoardingScreenConfig].
 */
@Immutable
internal sealed interface NoAccountSection {
    @Immutable
    data class BulletPoints(val bulletPoints: List<BulletPoint>): NoAccountSection

    @Immutable
    data class Text(val text: AnnotatedString): NoAccountSection

    data object Nothing: NoAccountSection

    companion object{
        /**
         * Emits appropriate subclass of [NoAccountSection].
         */
        @Composable
        fun fromResources(): NoAccountSection {
            val bulletPointsTexts = stringArrayResource(id = R.array.login_onboarding_no_account_bullet_text)
            // A non-empty bullet array wins over the plain text resource, so an app that defines
            // both only ever shows the bullet points.
            if(bulletPointsTexts.isNotEmpty()){
                return BulletPoints(
                    bulletPoints = BulletPoint.fromResources()
                )
            }
            val text = annotatedStringResource(id = R.string.login_onboarding_no_account_text)
            // A blank text, including whitespace only, counts as not configured and falls through
            // to Nothing.
            if(!text.isBlank()){
                return Text( text )
            }
            // Nothing means neither resource is configured; callers can hide the section entirely.
            return Nothing
        }
    }
}
