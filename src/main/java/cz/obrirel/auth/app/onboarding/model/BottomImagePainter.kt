package cz.obrirel.auth.app.onboarding.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import cz.obrirel.auth.R

/**
 * The picture at the bottom of the onboarding screen (drawable login_onboarding_bottom_image, which
 * an app overrides like the other onboarding resources).
 */
@Composable
internal fun getBottomImagePainter(): Painter? = painterResource(id = R.drawable.login_onboarding_bottom_image)
