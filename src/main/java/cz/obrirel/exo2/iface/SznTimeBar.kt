/*
 * A Media3 TimeBar that can also be switched into a buffering state.
 */
package cz.obrirel.exo2.iface

import android.annotation.SuppressLint
import androidx.media3.ui.TimeBar

@SuppressLint("UnsafeOptInUsageError")
interface SznTimeBar : TimeBar {

    fun setBuffering(buffering: Boolean)

}
