package unnamed

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The blur drawn over age restricted content on Android 12+.
 */
@RequiresApi(Build.VERSION_CODES.S)
object BlurEffects {
    /**
     * The same radius on both axes, so the blur is even in both directions.
     */
    private const val RADIUS = 25f

    fun create(tileMode: Shader.TileMode): RenderEffect = RenderEffect.createBlurEffect(RADIUS, RADIUS, tileMode)
}
