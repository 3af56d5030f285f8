/*
 * Global crash reporter facade; exceptions are dropped while no delegate is set.
 */
package cz.obrirel.ads.firebase

public object FirebaseCrashlytics : IFirebaseCrashlytics {

    internal var internalFirebaseCrashlytics: IFirebaseCrashlytics? = null

    override fun recordException(throwable: Throwable) {
        internalFirebaseCrashlytics?.recordException(throwable)
    }
}
