/*
 * Playback state plus a timestamp, made Parcelable.
 */
package cz.obrirel.exo2.iface

import android.os.Parcelable

interface PlaybackStatesSnapshot : PlaybackStateHolder, Parcelable {
    val timestamp: Long
}
