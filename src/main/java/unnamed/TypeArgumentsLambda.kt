/*
 * Derives data from a reflected Kotlin type. Variant 0 returns the type arguments of its Java type
 * and throws if that Java type is null. Any other variant returns a applied to the wrapped
 * underlying type.
 */
package unnamed

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.parameterizedTypeArguments

class TypeArgumentsLambda(
    private val type: KTypeImpl, private val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (variant) {
            0 -> type.javaType!!.parameterizedTypeArguments
            else -> type.a(type.type)
        }
    }
}
