package cz.obrirel.common.media.model

import android.os.Parcelable

interface IMediaAdModel: Parcelable {
    // doba od kdy se ma pustit reklama
    val adStartTime: Long // s

    // doba do kdy se ma reklama pustit
    val adDuration: Long // s

    // reklama muze byt skipnuta po dane dobe zobrazeni reklamy
    val adSkipAfterMs: Long

    // ktera reklama v bloku
    val adIndexInGroup: Int

    // pocet reklam v bloku
    val adGroupSize: Int

    // url reklamy
    val adURL: String?

    // info o typu reklamy
    val adType: Int

    // pokud je reklama jiz prehrana, aby se nepreskakovala
    val isPlayed: Boolean

    /**
     * The key combines start, duration and index, so two ads with equal values for all three share
     * a key.
     */
    fun getKey(): String {
        return adStartTime.toString() + "_" + adDuration + "_" + adIndexInGroup
    }
}
