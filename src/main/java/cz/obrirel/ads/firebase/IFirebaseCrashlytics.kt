/*
 * Abstraction of a crash reporter receiving exceptions from the ads code.
 */
package cz.obrirel.ads.firebase

public interface IFirebaseCrashlytics {

    public fun recordException(throwable: Throwable)
}
