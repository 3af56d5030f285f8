/*
 * Opt-in marker annotation: using a marked declaration gives a compiler warning rather than an
 * error, and the marker is kept in compiled binaries.
 */
package cz.obrirel.common.util

@RequiresOptIn(
    level = RequiresOptIn.Level.WARNING,
    message = "Pro napojeni na kmm, komponenty ktere by vyzadovaly vlastni modul nad lib, pro sjednoceni."
)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.TYPEALIAS,
    AnnotationTarget.CONSTRUCTOR
)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalKmmApi
