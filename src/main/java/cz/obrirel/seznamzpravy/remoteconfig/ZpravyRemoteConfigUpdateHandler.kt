/*
 * Connects the shared RemoteConfigUpdateHandler to this app by passing each update request, with
 * the caller's listener, to RemoteConfig.updateRC.
 */
package cz.obrirel.seznamzpravy.remoteconfig

import cz.obrirel.cns.util.IRemoteConfigListener
import cz.obrirel.cns.util.RemoteConfigUpdateHandler

object ZpravyRemoteConfigUpdateHandler : RemoteConfigUpdateHandler() {
    override fun callRemoteConfigUpdate(remoteConfigListener: IRemoteConfigListener) {
        RemoteConfig.updateRC(remoteConfigListener)
    }
}
