/*
 * Works out the Java reflection type of a Kotlin reflection parameter. The instance receiver of an
 * inherited fake override takes the Java class of the declaring class; other parameters take their
 * type from the callable's caller, where value-class callers may combine several JVM parameter
 * types into one compound type.
 */
package unnamed

import java.lang.reflect.Type
import kotlin.reflect.jvm.internal.KParameterImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.instanceReceiverParameter
import kotlin.reflect.jvm.internal.toJavaClass
import kotlin.reflect.jvm.internal.calls.ValueClassAwareCaller
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor

private fun KParameterTypeLambda(parameter: KParameterImpl): Type? {
    val descriptor = parameter.descriptor
    // A fake override is inherited rather than declared here, so the receiver type is read from
    // the descriptor's containing class; if no Java class is found it throws instead of returning
    // null.
    return if (descriptor is ReceiverParameterDescriptor &&
        parameter.callable.descriptor.instanceReceiverParameter == descriptor &&
        parameter.callable.descriptor.kind == CallableMemberDescriptor.Kind.FAKE_OVERRIDE
    ) {
        (parameter.callable.descriptor.containingDeclaration as ClassDescriptor).toJavaClass()
            ?: throw KotlinReflectionInternalError("Cannot determine receiver Java type of inherited declaration: $descriptor")
    } else {
        when (val caller = parameter.callable.caller) {
            is ValueClassAwareCaller<*> -> {
                // The slice lists the JVM parameter positions backing this one Kotlin parameter,
                // and compoundType merges their types.
                val realSlicesOfParameters =
                    (caller as ValueClassAwareCaller<*>).getRealSlicesOfParameters(
                        parameter.index
                    )
                parameter.compoundType(
                    *caller.parameterTypes
                        .slice(realSlicesOfParameters)
                        .toTypedArray()
                )
            }

            is ValueClassAwareCaller.MultiFieldValueClassPrimaryConstructorCaller<*> -> parameter.compoundType(
                *(caller as ValueClassAwareCaller.MultiFieldValueClassPrimaryConstructorCaller<*>)
                    .originalParametersGroups[parameter.index].toTypedArray()
            )

            else -> {
                // Here each Kotlin parameter is matched to exactly one JVM parameter at the same
                // index.
                caller.parameterTypes[parameter.index]
            }
        }
    }
}
