package cz.obrirel.auth.app.onboarding.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.AnnotatedString

import cz.obrirel.auth.R
import cz.obrirel.auth.utils.createTaggedString
import cz.obrirel.auth.utils.typedArrayResource

/**
 * Model class for the bullet points on the *No Account* page.
 *
 * @param text Text on the bullet point.
 * @param icon Bullet point icon.
 */
@Immutable
internal data class BulletPoint(
    val text: AnnotatedString,
    val icon: Painter
) {
    companion object {
        /**
         * Provides the list of predefined [BulletPoint]s.
         *
         * @return List of [BulletPoint]s.
         */
        @Composable
        fun fromResources(): List<BulletPoint> {
            val texts = stringArrayResource(id = R.array.login_onboarding_no_account_bullet_text)
            val icons =
                typedArrayResource(id = R.array.login_onboarding_no_account_bullet_icon)
            // Parsing the tags is cached per text array, so recomposition doesn't rebuild every
            // annotated string.
            val strings = remember(texts) {
                texts.map { createTaggedString(it) }
            }
            // Both resource arrays are indexed by the same position, so a length mismatch would
            // pair texts with the wrong icons or index past the end.
            require(
                texts.size == icons.size
            )
            // The painters are built inside the composable loop because painterResource must be
            // called during composition.
            return Array(texts.size) {
                BulletPoint(
                    text = strings[it],
                    icon = painterResource(id = icons[it])
                )
            }.toList()
        }
    }
}
