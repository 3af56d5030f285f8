/*
 * Holds one composable lambda whose receiver is Coil's SubcomposeAsyncImageScope and whose
 * argument is AsyncImagePainter.State.Error, the signature of Coil's error slot. It is wrapped
 * once under a fixed key and shared.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import unnamed.UserAvatarErrorContent

// Shared composable lambda instances, created once and reused on every composition.
public object ComposableSingletonsUserAvatar {
  internal val `lambda-1`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = composableLambdaInstance(242451130, false, UserAvatarErrorContent.instance) as @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit
}
