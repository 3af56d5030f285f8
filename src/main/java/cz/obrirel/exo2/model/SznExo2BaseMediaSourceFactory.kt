/*
 * Gives media source factories a shared place to keep the DRM session manager provider and load
 * error handling policy they are given, leaving media source creation and supported types to
 * subclasses.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

@SuppressLint("UnsafeOptInUsageError")
abstract class SznExo2BaseMediaSourceFactory : MediaSource.Factory {

    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        this.drmSessionManagerProvider = drmSessionManagerProvider
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
        return this
    }

    /**
     * Stays null until setDrmSessionManagerProvider is called, whereas the error policy below
     * starts with a default instance.
     */
    open var drmSessionManagerProvider: DrmSessionManagerProvider? = null
    open var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = DefaultSznExo2LoadErrorHandlingPolicy()
}
