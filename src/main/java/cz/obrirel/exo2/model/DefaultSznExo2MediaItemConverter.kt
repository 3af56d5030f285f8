/*
 * Converts between media3 items and Cast queue items. Reading a queue item back goes through the
 * library's default converter and gives an empty item on a runtime exception. Writing starts from
 * the default conversion, then rebuilds the media info from the item's local configuration and
 * from the playback's current media flags and artwork, its ads loader's ads and its selected text
 * track. So the result depends on playback state at call time as well as on the given item.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import androidx.media3.cast.DefaultMediaItemConverter
import androidx.media3.cast.MediaItemConverter
import androidx.media3.common.MediaItem
import com.google.android.gms.cast.AdBreakClipInfo
import com.google.android.gms.cast.AdBreakInfo
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.common.images.WebImage
import cz.obrirel.exo2.SznExo2Playback
import org.json.JSONObject
import java.util.concurrent.TimeUnit

@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2MediaItemConverter(
	private val playback: SznExo2Playback,
) : MediaItemConverter {

	private val defaultItemConverter = DefaultMediaItemConverter()

	override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem =
		try {
			defaultItemConverter.toMediaItem(mediaQueueItem)
		} catch (e: RuntimeException) {
			MediaItem.EMPTY
		}

	override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
		val custom = defaultItemConverter.toMediaQueueItem(mediaItem)
		// Without a local configuration there is no playback URI or subtitle list to build from,
		// so the default conversion is returned as it is.
		val local = mediaItem.localConfiguration
			?: return custom

		// custom properties
		val currentMedia = playback.currentMedia
		val sdnFlags = currentMedia?.sdnFlags

		// movie only when the flags are known and bit 1 is clear
		val mediaType = if (sdnFlags != null && (sdnFlags and 1) == 0) MediaMetadata.MEDIA_TYPE_MOVIE
		else MediaMetadata.MEDIA_TYPE_MUSIC_TRACK

		val metadata = MediaMetadata(mediaType)

		// cover image
		currentMedia
			?.mediaArtSource
			?.mediaArtworkUrl
			?.let {
				metadata.addImage(WebImage(it))
			}

		// item metadata
		val mediaMetadata = mediaItem.mediaMetadata
		mediaMetadata.title?.let { metadata.putString(MediaMetadata.KEY_TITLE, it.toString()) }
		mediaMetadata.subtitle?.let { metadata.putString(MediaMetadata.KEY_SUBTITLE, it.toString()) }
		mediaMetadata.artist?.let { metadata.putString(MediaMetadata.KEY_ARTIST, it.toString()) }
		mediaMetadata.albumArtist?.let { metadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, it.toString()) }
		mediaMetadata.albumTitle?.let { metadata.putString(MediaMetadata.KEY_ALBUM_TITLE, it.toString()) }
		mediaMetadata.composer?.let { metadata.putString(MediaMetadata.KEY_COMPOSER, it.toString()) }
		mediaMetadata.discNumber?.let { metadata.putInt(MediaMetadata.KEY_DISC_NUMBER, it) }
		mediaMetadata.trackNumber?.let { metadata.putInt(MediaMetadata.KEY_TRACK_NUMBER, it) }

		// subtitles
		val mediaTracks = local.subtitleConfigurations.mapTo(mutableListOf()) {
			// Track ids are the label's hash, the same hash used for activeTrackIds below to
			// select the current subtitle; every unlabelled track gets id 0, and labels with equal
			// hashes share an id.
			val trackId = it.label?.hashCode() ?: 0

			MediaTrack.Builder(trackId.toLong(), MediaTrack.TYPE_TEXT)
				.setName(it.label)
				.setContentId(it.uri.toString())
				.setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
				.setLanguage(it.language)
				.build()
		}

		// ads
		val adBreakClips = playback.adsLoader?.allAds?.map {
			AdBreakClipInfo.Builder(it.uri.toString())
				.setContentId(it.uri.toString())
				.setContentUrl(it.uri.toString())
				.setDurationInMs(it.durationMs)
				.also { builder ->
					val when_skippable = when {
						// A clip no longer than its skip offset is unskippable (-1): duration 5000
						// with skipAfter 5000 gives -1, duration 30000 with skipAfter 5000 gives
						// 5000; Long.MIN_VALUE also maps to -1.
						it.durationMs <= it.skipAfterMs -> -1L
						it.skipAfterMs == Long.MIN_VALUE -> -1L
						else -> it.skipAfterMs
					}

					builder.setWhenSkippableInMs(when_skippable)
				}
				.also { builder ->
					it.clickURL?.let(builder::setClickThroughUrl)
				}
				.build()
		}

		// Each break lists the clip id of its own ad; the ad list is fetched again, so breaks and
		// clips line up only while getAllAds returns the same list both times.
		val adBreaks = adBreakClips?.let { adBreakClipList ->
			playback.adsLoader?.allAds?.map {
				// Ad start times are in microseconds and Cast wants milliseconds, e.g. 15,000,000
				// µs becomes 15,000 ms.
				AdBreakInfo.Builder(TimeUnit.MICROSECONDS.toMillis(it.startTimeUs))
					.setId("info_${it.uri}")
					.setBreakClipIds(arrayOf(it.uri.toString()))
					.build()
			}
		}

		// device options
		val isLive = sdnFlags != null && (sdnFlags and 4) == 4

		// mediaInfo info
		val builder = MediaInfo.Builder(local.uri.toString()).apply {
			// Live only when the flags are known and the 4 bit is set; unknown flags give a
			// buffered stream.
			setStreamType(if (isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
			local.mimeType?.let(this::setContentType)
			setCustomData(custom.customData ?: JSONObject())
			setMediaTracks(mediaTracks)
			setMetadata(metadata)
			adBreaks?.let(this::setAdBreaks)
			adBreakClips?.let(this::setAdBreakClips)
		}

		val mediaInfo = builder.build()

		// passed to mediaQueueItem
		val activeTrackIds = playback.playbackParameters.getPlaybackTextFormat().label
			?.hashCode()
			?.toLong()
			?.let { longArrayOf(it) }
			?: LongArray(0)

		// The active id is the hash of the selected text format's label, matching the subtitle
		// track ids; no label gives an empty array.
		val result =  MediaQueueItem
			.Builder(mediaInfo)
			.setActiveTrackIds(activeTrackIds)
			.build()

		return result
	}

}
