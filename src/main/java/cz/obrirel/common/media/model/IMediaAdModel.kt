package cz.obrirel.common.media.model

import android.os.Parcelable

interface IMediaAdModel: Parcelable {
    // doba od kdy se ma pustit reklama
    fun getAdStartTime(): Long // s

    // doba do kdy se ma reklama pustit
    fun getAdDuration(): Long // s

    // reklama muze byt skipnuta po dane dobe zobrazeni reklamy
    fun getAdSkipAfterMs(): Long

    // ktera reklama v bloku
    fun getAdIndexInGroup(): Int

    // pocet reklam v bloku
    fun getAdGroupSize(): Int

    // url reklamy
    fun getAdURL(): String?

    // info o typu reklamy
    fun getAdType(): Int

    // pokud je reklama jiz prehrana, aby se nepreskakovala
    fun isPlayed(): Boolean

    /**
     * The key combines start, duration and index, so two ads with equal values for all three share
     * a key.
     */
    fun getKey(): String {
        return getAdStartTime().toString() + "_" + getAdDuration() + "_" + getAdIndexInGroup()
    }
}
