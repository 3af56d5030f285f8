/*
 * Produces a new one-entry map on each call, keying the deprecation-message argument name from
 * JavaAnnotationMapper to a constant string value.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue

internal object DeprecatedAnnotationMap : () -> Map<Name, ConstantValue<Any>> {

    override fun invoke(): Map<Name, ConstantValue<Any>> {
        val value: ConstantValue<Any> = StringValue("Deprecated in Java")
        return mapOf(JavaAnnotationMapper.DEPRECATED_ANNOTATION_MESSAGE to value)
    }
}
