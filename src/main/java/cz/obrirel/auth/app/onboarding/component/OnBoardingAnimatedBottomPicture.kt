/*
 * Draws an image whose alignment is derived from an animated progress value. A saveable Animatable
 * holds that progress, a LaunchedEffect keyed on it drives the animation, and the same Animatable
 * is handed to the alignment. The size config picks the width by orientation and caps the height.
 */
package cz.obrirel.auth.app.onboarding.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import unnamed.AnimationProgressEffect
import unnamed.DefaultValueFactory
import unnamed.MultiTargetLambda
import unnamed.PictureDrawLambda

@Composable
public fun OnBoardingAnimatedBottomPicture(
  modifier: Modifier = Modifier,
  painter: Painter,
  sizeConfig: OnBoardingSizeConfig
) {
  // The progress survives recreation by saving only its target value.
  val animationProgress: Animatable<Float, AnimationVector1D> = rememberSaveable(
      inputs = *emptyArray<Any>(),
      saver = object : Saver<Animatable<Float, AnimationVector1D>, Float> {
        // Only the target is saved, so an animation still running when state is saved comes back
        // at its end value, not midway.
        public override fun SaverScope.save(value: Animatable<Float, AnimationVector1D>): Float
            = value.targetValue

        // The restored Animatable starts at the saved value with nothing running.
        public override fun restore(value: Float): Animatable<Float, AnimationVector1D> =
            Animatable(value)
      },
      init = DefaultValueFactory.instance)
  // Keyed on the Animatable, so the effect starts once per remembered instance and again only when
  // a new instance is restored.
  LaunchedEffect(animationProgress, AnimationProgressEffect(animationProgress, null))
  // In landscape the image fills the width; otherwise requiredWidth forces 1.4 times the screen
  // width, ignoring the parent's constraints. For example, a 400.dp wide screen gives 560.dp,
  // wider than its parent, and the alignment decides which part shows. Height is capped at half
  // the screen, so an 800.dp tall screen allows at most 400.dp.
  Image(modifier = modifier.then(other = if (sizeConfig.isLandscape()) Modifier.fillMaxWidth() else Modifier.requiredWidth(sizeConfig.screenWidth.times(1.4f))).heightIn(max = sizeConfig.screenHeight.div(2)), painter = painter, contentDescription = null, contentScale = ContentScale.FillWidth, alignment = PictureDrawLambda(MultiTargetLambda(animationProgress, 14)))
}
