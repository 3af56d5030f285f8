/*
 * Callbacks for skipping or clicking an ad, each given a Context.
 */
package cz.obrirel.exo2.iface

import android.content.Context

interface AdActionHandler {

    fun skipAd(context: Context)

    fun clickAd(context: Context)
}
