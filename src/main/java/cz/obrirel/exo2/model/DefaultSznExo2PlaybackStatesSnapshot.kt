/*
 * Captures a player's playback, position, casting and ad state as one value object and carries it
 * across Android Parcels. Builder.buildUpon copies every value from a PlaybackStateHolder and
 * stamps the wall-clock time of the capture. Equality and hashing compare every field, including
 * that timestamp, and compare the two arrays by content. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, because the Parcel has
 * no field names and each read depends on where the previous one stopped. CREATOR is the static
 * entry point that Android uses to rebuild instances.
 */
package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.PlaybackStateHolder
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.exo2.model.ad.SznExo2AdGroup
import kotlinx.parcelize.parcelableCreator

/**
 * Immutable copy of a player's playback state, taken at [creationTimestamp].
 */
data class DefaultSznExo2PlaybackStatesSnapshot(
    override val isPlaying: Boolean,
    override val isPlayingAd: Boolean,
    private val isPlayingPreview: DefaultSznExo2MediaPreview?,
    private val vastAdvertsXmlHolder: DefaultSznExo2VastHolder?,
    override val playbackState: Int,
    override val playWhenReady: Boolean,
    override val isLoading: Boolean,
    override val contentPositionMs: Long,
    override val contentBufferedMs: Long,
    override val contentDurationMs: Long,
    override val positionMs: Long,
    override val bufferedMs: Long,
    override val durationMs: Long,
    private val isMuted: Boolean,
    override val isLive: Boolean,
    override val isOnLiveEdge: Boolean,
    private val isCasting: Boolean,
    private val isCastSessionAvailable: Boolean,
    override val castState: Int,
    override val adGroupIndex: Int,
    override val adIndexInAdGroup: Int,
    override val adsCountInAdGroup: Int,
    override val currentAdHolder: AdHolder?,
    override val adType: Int,
    private val adsStartPositions: LongArray,
    override val adGroups: Array<SznExo2AdGroup>,
    private val creationTimestamp: Long,
) : PlaybackStatesSnapshot {



    /**
     * Exposes the private constructor value under the interface name; null means no preview was
     * captured.
     */
    override val preview: DefaultSznExo2MediaPreview?
        get() = isPlayingPreview

    /**
     * Null when the holder had no VAST holder; writeToParcel marks that case with a 0 flag.
     */
    override val vastHolder: DefaultSznExo2VastHolder?
        get() = vastAdvertsXmlHolder










    /**
     * Implemented as a function rather than a property because the interface declares it that way;
     * it returns the value captured at build time.
     */
    override fun isMuted(): Boolean = isMuted



    /**
     * Returns the captured casting flag, which is separate from castState and
     * isCastSessionAvailable.
     */
    override fun isCasting(): Boolean = isCasting

    override fun isCastSessionAvailable(): Boolean = isCastSessionAvailable







    /**
     * Returns the stored array itself, so a caller that changes its elements also changes this
     * snapshot and its hashCode.
     */
    override val adsStartPositionsMs: LongArray
        get() = adsStartPositions


    /**
     * The value from System.currentTimeMillis at build time, or the value read back from a Parcel;
     * it is wall-clock time, not a monotonic clock.
     */
    override val timestamp: Long
        get() = creationTimestamp

    class Builder {
        /**
         * Reads each holder member once, in constructor order, and adds the current wall-clock
         * time. Two snapshots of an unchanged holder built in different milliseconds therefore
         * compare unequal.
         */
        fun buildUpon(holder: PlaybackStateHolder): DefaultSznExo2PlaybackStatesSnapshot {
            return DefaultSznExo2PlaybackStatesSnapshot(
                isPlaying = holder.isPlaying,
                isPlayingAd = holder.isPlayingAd,
                isPlayingPreview = holder.preview,
                vastAdvertsXmlHolder = holder.vastHolder,
                playbackState = holder.playbackState,
                playWhenReady = holder.playWhenReady,
                isLoading = holder.isLoading,
                contentPositionMs = holder.contentPositionMs,
                contentBufferedMs = holder.contentBufferedMs,
                contentDurationMs = holder.contentDurationMs,
                positionMs = holder.positionMs,
                bufferedMs = holder.bufferedMs,
                durationMs = holder.durationMs,
                isMuted = holder.isMuted(),
                isLive = holder.isLive,
                isOnLiveEdge = holder.isOnLiveEdge,
                isCasting = holder.isCasting(),
                isCastSessionAvailable = holder.isCastSessionAvailable(),
                castState = holder.castState,
                adGroupIndex = holder.adGroupIndex,
                adIndexInAdGroup = holder.adIndexInAdGroup,
                adsCountInAdGroup = holder.adsCountInAdGroup,
                currentAdHolder = holder.currentAdHolder,
                adType = holder.adType,
                adsStartPositions = holder.adsStartPositionsMs,
                adGroups = holder.adGroups,
                creationTimestamp = System.currentTimeMillis()
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using an is-check keeps equals symmetric; the cast
        // below cannot fail after this check.
        if (other?.javaClass != javaClass) return false

        other as DefaultSznExo2PlaybackStatesSnapshot

        if (isPlaying != other.isPlaying) return false
        if (isPlayingAd != other.isPlayingAd) return false
        if (isPlayingPreview != other.isPlayingPreview) return false
        if (vastAdvertsXmlHolder != other.vastAdvertsXmlHolder) return false
        if (playbackState != other.playbackState) return false
        if (playWhenReady != other.playWhenReady) return false
        if (isLoading != other.isLoading) return false
        if (contentPositionMs != other.contentPositionMs) return false
        if (contentBufferedMs != other.contentBufferedMs) return false
        if (contentDurationMs != other.contentDurationMs) return false
        if (positionMs != other.positionMs) return false
        if (bufferedMs != other.bufferedMs) return false
        if (durationMs != other.durationMs) return false
        if (isMuted != other.isMuted) return false
        if (isLive != other.isLive) return false
        if (isOnLiveEdge != other.isOnLiveEdge) return false
        if (isCasting != other.isCasting) return false
        if (isCastSessionAvailable != other.isCastSessionAvailable) return false
        if (castState != other.castState) return false
        if (adGroupIndex != other.adGroupIndex) return false
        if (adIndexInAdGroup != other.adIndexInAdGroup) return false
        if (adsCountInAdGroup != other.adsCountInAdGroup) return false
        if (currentAdHolder != other.currentAdHolder) return false
        if (adType != other.adType) return false
        // The two arrays are compared by content because an array's own equals compares only
        // references. Two snapshots with equal but separate arrays would otherwise differ.
        if (!adsStartPositions.contentEquals(other.adsStartPositions)) return false
        if (!adGroups.contentEquals(other.adGroups)) return false
        // The timestamp is part of equality, so equal playback state alone is not enough for two
        // snapshots to be equal.
        if (creationTimestamp != other.creationTimestamp) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals, using the usual multiply-by-31 scheme.
     * Example: with isPlaying true (hash 1231) and isPlayingAd false (hash 1237), the second step
     * gives 31 * 1231 + 1237 = 39398.
     */
    override fun hashCode(): Int {
        var result = isPlaying.hashCode()
        result = 31 * result + isPlayingAd.hashCode()
        // A null preview contributes 0, so it still matches the null handling in equals.
        result = 31 * result + (isPlayingPreview?.hashCode() ?: 0)
        result = 31 * result + (vastAdvertsXmlHolder?.hashCode() ?: 0)
        // Int fields are added directly, since an Int's hash is its own value.
        result = 31 * result + playbackState
        result = 31 * result + playWhenReady.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + contentPositionMs.hashCode()
        result = 31 * result + contentBufferedMs.hashCode()
        result = 31 * result + contentDurationMs.hashCode()
        result = 31 * result + positionMs.hashCode()
        result = 31 * result + bufferedMs.hashCode()
        result = 31 * result + durationMs.hashCode()
        result = 31 * result + isMuted.hashCode()
        result = 31 * result + isLive.hashCode()
        result = 31 * result + isOnLiveEdge.hashCode()
        result = 31 * result + isCasting.hashCode()
        result = 31 * result + isCastSessionAvailable.hashCode()
        result = 31 * result + castState
        result = 31 * result + adGroupIndex
        result = 31 * result + adIndexInAdGroup
        result = 31 * result + adsCountInAdGroup
        result = 31 * result + (currentAdHolder?.hashCode() ?: 0)
        result = 31 * result + adType
        // Content hashes match the contentEquals checks in equals, which keeps equal snapshots at
        // equal hash codes.
        result = 31 * result + adsStartPositions.contentHashCode()
        result = 31 * result + adGroups.contentHashCode()
        result = 31 * result + creationTimestamp.hashCode()
        return result
    }

    /**
     * Prints only the state flags and codes. Positions, durations, ad details and the timestamp
     * are left out, so two different snapshots can print the same text.
     */
    override fun toString(): String {
        return "PlaybackStateSnapshot[isPlaying = $isPlaying, isPlayingAd = $isPlayingAd, " +
            "playbackState = $playbackState, playWhenReady = $playWhenReady, isLoading = $isLoading, " +
            "isMuted = $isMuted, isLive = $isLive, isOnLiveEdge = $isOnLiveEdge, " +
            "isCasting = $isCasting, isCastSessionAvailable = $isCastSessionAvailable, " +
            "castState = $castState]"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as ints 1 or 0, and nullable parcelables get a 0 or 1 presence flag
     * before their body. Any change here needs the same change in Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isPlaying) 1 else 0)
        parcel.writeInt(if (isPlayingAd) 1 else 0)
        if (isPlayingPreview == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the preview's fields inline with no class name, so the reader must know the
            // type and call that type's creator directly.
            isPlayingPreview.writeToParcel(parcel, flags)
        }
        if (vastAdvertsXmlHolder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vastAdvertsXmlHolder.writeToParcel(parcel, flags)
        }
        parcel.writeInt(playbackState)
        parcel.writeInt(if (playWhenReady) 1 else 0)
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeLong(contentPositionMs)
        parcel.writeLong(contentBufferedMs)
        parcel.writeLong(contentDurationMs)
        parcel.writeLong(positionMs)
        parcel.writeLong(bufferedMs)
        parcel.writeLong(durationMs)
        parcel.writeInt(if (isMuted) 1 else 0)
        parcel.writeInt(if (isLive) 1 else 0)
        parcel.writeInt(if (isOnLiveEdge) 1 else 0)
        parcel.writeInt(if (isCasting) 1 else 0)
        parcel.writeInt(if (isCastSessionAvailable) 1 else 0)
        parcel.writeInt(castState)
        parcel.writeInt(adGroupIndex)
        parcel.writeInt(adIndexInAdGroup)
        parcel.writeInt(adsCountInAdGroup)
        // writeValue adds a type tag and, for a Parcelable, its class name, so a null or any
        // supported AdHolder type can be written without a separate flag.
        parcel.writeValue(currentAdHolder)
        parcel.writeInt(adType)
        // Writes the length first and then each element; createLongArray reads it back in the same
        // form.
        parcel.writeLongArray(adsStartPositions)
        // The count comes before the elements so the reader can size its array; zero groups give
        // an empty array on read.
        parcel.writeInt(adGroups.size)
        adGroups.forEach { parcel.writeValue(it) }
        parcel.writeLong(creationTimestamp)
    }

    /**
     * Reads snapshots in the order written by [writeToParcel].
     */
    class Creator : Parcelable.Creator<DefaultSznExo2PlaybackStatesSnapshot> {

        /**
         * Reads in exactly the write order; reading one field too many or too few shifts every
         * later value. Any nonzero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): DefaultSznExo2PlaybackStatesSnapshot {
            val isPlaying = parcel.readInt() != 0
            val isPlayingAd = parcel.readInt() != 0
            // The 0 or 1 flag is read before the body, so the preview's own creator starts at its
            // first field. parcelableCreator looks up DefaultSznExo2MediaPreview's CREATOR.
            val preview = if (parcel.readInt() == 0) null else parcelableCreator<DefaultSznExo2MediaPreview>().createFromParcel(parcel)
            val vastHolder = if (parcel.readInt() == 0) null else parcelableCreator<DefaultSznExo2VastHolder>().createFromParcel(parcel)
            val playbackState = parcel.readInt()
            val playWhenReady = parcel.readInt() != 0
            val isLoading = parcel.readInt() != 0
            val contentPositionMs = parcel.readLong()
            val contentBufferedMs = parcel.readLong()
            val contentDurationMs = parcel.readLong()
            val positionMs = parcel.readLong()
            val bufferedMs = parcel.readLong()
            val durationMs = parcel.readLong()
            val isMuted = parcel.readInt() != 0
            val isLive = parcel.readInt() != 0
            val isOnLiveEdge = parcel.readInt() != 0
            val isCasting = parcel.readInt() != 0
            val isCastSessionAvailable = parcel.readInt() != 0
            val castState = parcel.readInt()
            val adGroupIndex = parcel.readInt()
            val adIndexInAdGroup = parcel.readInt()
            val adsCountInAdGroup = parcel.readInt()
            // readValue uses this class's class loader to resolve the class name that writeValue
            // stored. The cast accepts null, matching a null written by writeValue.
            val currentAdHolder = parcel.readValue(DefaultSznExo2PlaybackStatesSnapshot::class.java.classLoader) as AdHolder?
            val adType = parcel.readInt()
            val adsStartPositionsMs = parcel.createLongArray()
            val adGroupsSize = parcel.readInt()
            // Builds the array from the stored count. A value that is not an SznExo2AdGroup makes
            // the cast throw.
            val adGroups: Array<SznExo2AdGroup> = Array(adGroupsSize) { parcel.readValue(DefaultSznExo2PlaybackStatesSnapshot::class.java.classLoader) as SznExo2AdGroup }
            // Restores the original capture time rather than the time of reading, so a snapshot
            // passed through a Parcel still equals its source.
            val timestamp = parcel.readLong()

            return DefaultSznExo2PlaybackStatesSnapshot(
                isPlaying = isPlaying,
                isPlayingAd = isPlayingAd,
                isPlayingPreview = preview,
                vastAdvertsXmlHolder = vastHolder,
                playbackState = playbackState,
                playWhenReady = playWhenReady,
                isLoading = isLoading,
                contentPositionMs = contentPositionMs,
                contentBufferedMs = contentBufferedMs,
                contentDurationMs = contentDurationMs,
                positionMs = positionMs,
                bufferedMs = bufferedMs,
                durationMs = durationMs,
                isMuted = isMuted,
                isLive = isLive,
                isOnLiveEdge = isOnLiveEdge,
                isCasting = isCasting,
                isCastSessionAvailable = isCastSessionAvailable,
                castState = castState,
                adGroupIndex = adGroupIndex,
                adIndexInAdGroup = adIndexInAdGroup,
                adsCountInAdGroup = adsCountInAdGroup,
                currentAdHolder = currentAdHolder,
                adType = adType,
                adsStartPositions = adsStartPositionsMs,
                adGroups = adGroups,
                creationTimestamp = timestamp
            )

        }

        override fun newArray(size: Int): Array<DefaultSznExo2PlaybackStatesSnapshot?> {
            // Called by Parcel when it reads typed arrays; every slot starts as null and is filled
            // later.
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2PlaybackStatesSnapshot> = Creator()
    }


}
