/*
 * Builds ad media sources by copying each incoming item with the ad tag constant set and handing
 * the copy to the playback's default media source factory.
 */
package cz.obrirel.exo2.model.ad

import android.annotation.SuppressLint
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.model.SznExo2BaseMediaSourceFactory

@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2AdsMediaSourceFactory(
    private val playback: SznExo2Playback
) : SznExo2BaseMediaSourceFactory() {

    /**
     * buildUpon works on a copy, so the caller's item keeps its own tag, and any tag it had is
     * replaced on the copy.
     */
    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        /* passing tag to the managed media item */
        return playback.defaultSznExo2MediaSourceFactory
            .createMediaSource(
                mediaItem.buildUpon()
                    .setTag(SznExo2.Consts.MEDIA_SOURCE_AD_MEDIA_ITEM_TAG)
                    .build()
            )
    }

    override fun getSupportedTypes(): IntArray {
        return SznExo2.Consts.SUPPORTED_CONTENT_TYPES
    }
}
