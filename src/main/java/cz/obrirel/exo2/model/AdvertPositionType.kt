/*
 * Classifies an advert break by where it plays relative to the content.
 */
package cz.obrirel.exo2.model

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi

enum class AdvertPositionType {
    PRE_ROLL,
    MID_ROLL,
    POST_ROLL;

    fun isPreRoll() = this == PRE_ROLL
    fun isMidRoll() = this == MID_ROLL
    fun isPostRoll() = this == POST_ROLL

    companion object {
        @UnstableApi
        fun fromStartAtMs(startAtMs: Long): AdvertPositionType {
            // For example, 0 gives PRE_ROLL and C.TIME_END_OF_SOURCE gives POST_ROLL. Any other
            // value, such as 30000 or a negative number, gives MID_ROLL.
            return when (startAtMs) {
                0L -> PRE_ROLL
                C.TIME_END_OF_SOURCE -> POST_ROLL
                else -> MID_ROLL
            }
        }
    }
}
