/*
 * Holds one ad's playback data as a Parcelable. It is built from explicit values, from a Parcel,
 * or from an AdHolder through the companion extension. The Parcel constructor and writeToParcel
 * must use the same field order: URL, start, duration, skip, group size, index, type, played flag.
 * If the orders differ, values land in the wrong fields.
 */
package cz.obrirel.common.media.podcast.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.PlaybackStateHolder
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField

class PodcastAdModel : IMediaAdModel {

	constructor(
		adURL: String?,
		adStartTimeMs: Long,
		adDurationMs: Long,
		adSkipAfterMs: Long,
		adGroupSize: Int,
		adIndexInGroup: Int,
		adType: Int,
		adIsPlayed: Boolean,
	) {
		// The ...Ms parameters for start and duration are stored in adStartTime and adDuration.
		this.adURL = adURL
		this.adStartTime = adStartTimeMs
		this.adDuration = adDurationMs
		this.adSkipAfterMs = adSkipAfterMs
		this.adGroupSize = adGroupSize
		this.adIndexInGroup = adIndexInGroup
		this.adType = adType
		this.isPlayed = adIsPlayed
	}

	override var adURL: String? = null
		private set
	// marker for a start time that is not set
	override var adStartTime: Long = Long.MIN_VALUE + 1
		private set
	override var adDuration: Long = 0L
		private set
	/**
	 * Both constructors overwrite every one of these initial values.
	 */
	override var adSkipAfterMs: Long = Long.MIN_VALUE
		private set
	override var adGroupSize = 0
		private set
	override var adIndexInGroup = 0
		private set
	override var adType = 0
		private set
	override var isPlayed = false
		private set

	constructor(parcel: Parcel) {
		adURL = parcel.readString()
		adStartTime = parcel.readLong()
		adDuration = parcel.readLong()
		adSkipAfterMs = parcel.readLong()
		adGroupSize = parcel.readInt()
		adIndexInGroup = parcel.readInt()
		adType = parcel.readInt()
		// The played flag travels as one byte, 1 for true and 0 for false, and any non-zero byte
		// reads back as true.
		isPlayed = parcel.readByte().toInt() != 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(adURL)
		parcel.writeLong(adStartTime)
		parcel.writeLong(adDuration)
		parcel.writeLong(adSkipAfterMs)
		parcel.writeInt(adGroupSize)
		parcel.writeInt(adIndexInGroup)
		parcel.writeInt(adType)
		parcel.writeByte(if (isPlayed) 1 else 0)
	}

	override fun describeContents(): Int = 0

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<PodcastAdModel> = object : Parcelable.Creator<PodcastAdModel> {
			override fun createFromParcel(parcel: Parcel): PodcastAdModel {
				return PodcastAdModel(parcel)
			}

			override fun newArray(size: Int): Array<PodcastAdModel?> {
				return arrayOfNulls(size)
			}
		}

		/**
		 * adType is -1 when the caller passes none.
		 */
		fun AdHolder.toPodcastAdModel(playbackStateHolder: PlaybackStateHolder, adType: Int = -1): PodcastAdModel {
			val adURL = clickURL
			// Converts microseconds to milliseconds by truncating, so 1,500,900 µs becomes 1500
			// ms.
			val adStartTimeMs = TimeUnit.MICROSECONDS.toMillis(startTimeUs)
			val adDurationMs = durationMs
			val adSkipAfterMs = skipAfterMs
			// Group size comes from playbackStateHolder.adsCountInAdGroup, not from the group
			// located below.
			val adGroupSize = playbackStateHolder.adsCountInAdGroup
			// Takes the first group whose ads list holds an ad equal to this holder, and skips
			// groups with a null list.
			val adGroup = playbackStateHolder.adGroups.firstOrNull { it.ads?.any { ad -> ad == this } == true }
			// Gives -1 when no group holds the ad, and 2 when the ad is third in its group.
			val adIndexInGroup = adGroup?.ads?.indexOfFirst { ad -> ad == this } ?: -1
			val adIsPlayed = isPlayed
			return PodcastAdModel(
				adURL = adURL,
				adStartTimeMs = adStartTimeMs,
				adDurationMs = adDurationMs,
				adSkipAfterMs = adSkipAfterMs,
				adGroupSize = adGroupSize,
				adIndexInGroup = adIndexInGroup,
				adType = adType,
				adIsPlayed = adIsPlayed,
			)
		}
	}
}
