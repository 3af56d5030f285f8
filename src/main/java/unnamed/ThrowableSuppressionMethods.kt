/*
 * Finds Throwable's public addSuppressed and getSuppressed once through reflection and keeps them
 * as static fields, each null if not found.
 */
package unnamed

import java.lang.reflect.Method

abstract class ThrowableSuppressionMethods {
    companion object {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find {
            // Only the overload that takes exactly one Throwable matches.
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.find {
            it.name == "getSuppressed"
        }
    }
}
