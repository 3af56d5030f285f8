/*
 * Media3's default load error policy, built with a minimum loadable retry count that defaults to
 * -1.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy

/**
 * Default load policy for handling error.
 */
@SuppressLint("UnsafeOptInUsageError")
internal class DefaultSznExo2LoadErrorHandlingPolicy(
  minimumLoadableRetryCount: Int = DEFAULT_BEHAVIOR_MIN_LOADABLE_RETRY_COUNT
) : DefaultLoadErrorHandlingPolicy(minimumLoadableRetryCount) {

  companion object {
    /**
     * -1 matches the base class's own default-behaviour constant value.
     */
    private const val DEFAULT_BEHAVIOR_MIN_LOADABLE_RETRY_COUNT = -1
  }
}
