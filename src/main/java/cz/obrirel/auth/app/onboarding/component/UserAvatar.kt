/*
 * Draws a circular account avatar loaded asynchronously from the account's avatar URL, then
 * overlays up to three 16dp status badges. The Box stacks children in declaration order, so each
 * badge is drawn on top of the picture. Each badge appears only when its matching account flag
 * asks for it. Badges pass no content description, so only the picture's description reaches
 * accessibility services.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent

import cz.obrirel.auth.R
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme

/**
 * User avatar including all marks like *Premium*, *Unauthorized* or *Warning*.
 *
 * @param modifier Modifier for the Box holding the avatar.
 * @param account Model with the user account.
 * @param size Size of the avatar picture.
 * @param contentDescription Accessibility description.
 */
@Composable
internal fun UserAvatar(
    modifier: Modifier = Modifier,
    account: AccountModel,
    size: Dp = 40.dp,
    contentDescription: String? = null
) {
    // The Box takes its size from its largest child, normally the avatar, because offsets do not
    // change layout size; a badge shifted 4dp therefore sticks out 4dp past the Box edge.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The circular clip and theme background show even while no image is drawn, for example
        // when loading fails and the error slot renders the failed state.
        SubcomposeAsyncImage(
            model = account.avatarUrl,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(OnBoardingTheme.colorScheme.noProfilePicBg),
            error = {
                SubcomposeAsyncImageContent()
            }
        )
        // Premium badge sits at the top-left, moved 4dp left so it overlaps the circle's edge.
        if (account.isPremium) {
            Image(
                painter = painterResource(R.drawable.ic_premium),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.TopStart)
                    .offset(
                        x = (-4).dp
                    )
            )
        }
        // Unauthorized badge sits at the top-right, moved 4dp right.
        if (!account.isAuthorized) {
            Image(
                painter = painterResource(R.drawable.ic_unauthorized),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.TopEnd)
                    .offset(x = 4.dp)
            )
        }
        // Warning badge sits at the bottom-right, also moved 4dp right, so it can show alongside
        // the unauthorized badge.
        if (account.hasWarning) {
            Image(
                painter = painterResource(R.drawable.ic_warning),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.BottomEnd)
                    .offset(x = 4.dp)
            )
        }
    }
}
