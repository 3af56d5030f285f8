/*
 * Turns content change notifications into IConsentObserver callbacks, passing the last path
 * segment of the changed URI as the consent id.
 */
package cz.obrirel.cmp.provider

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.util.Log
import java.lang.ref.WeakReference

class ConsentObserver(val authority: String, observer: IConsentObserver, handler: Handler) : ContentObserver(handler) {
    /**
     * Held weakly so the observer can be collected while this stays registered; after that,
     * changes are only logged.
     */
    private val observerRef = WeakReference(observer)
    companion object{
        private val TAG = ConsentObserver::class.java.simpleName
    }
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        Log.d(TAG,"change consent self $selfChange")
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        val path = uri?.lastPathSegment
        // URIs with no last path segment reach no callback.
        if (path != null){
           observerRef.get()?.onChange(selfChange, path)
        }
        Log.d(TAG,"on change consent  $selfChange uri:  $uri" + " authority: $authority")
    }
}
