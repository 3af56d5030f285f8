package unnamed

import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import kotlin.reflect.KTypeParameter
import kotlin.reflect.computeJavaType

/**
 * A wrapper class that implements [TypeVariable] and [Type] interfaces
 * to represent type parameters in reflection operations.
 *
 * This wrapper is specifically designed to handle type variables from Kotlin reflection
 * by delegating to the underlying [KTypeParameter] for actual type information.
 *
 * @property typeParameter The wrapped Kotlin type parameter that provides actual type information.
 */
class TypeVariableWrapper(private val typeParameter: KTypeParameter) : TypeVariable<GenericDeclaration>, Type {
    /**
     * Returns an array of [Type] objects representing the upper bounds of this type variable.
     *
     * This method computes Java types for each upper bound of the underlying Kotlin type
     * parameter and converts them to a Java-compatible array.
     *
     * @return An array of Java [Type] objects representing the upper bounds of the type parameter.
     */
    override fun getBounds(): Array<Type> = typeParameter.upperBounds.map { it.computeJavaType(forceWrapper = true) }.toTypedArray()

    /**
     * Returns the [GenericDeclaration] for this type variable.
     *
     * Note: This method is not yet implemented for type variables created from KType.
     *
     * @throws NotImplementedError Always throws this exception as the functionality is not yet supported.
     */
    override fun getGenericDeclaration(): GenericDeclaration = TODO(
        "getGenericDeclaration() is not yet supported for type variables created from KType: $typeParameter",
    )

    /**
     * Returns the name of this type variable (e.g., "T" for a type parameter named T).
     *
     * @return The simple name of this type variable.
     */
    override fun getName(): String = typeParameter.name

    /**
     * Returns the type name of this type variable, which is the same as its name.
     *
     * @return The simple name of this type variable.
     */
    override fun getTypeName(): String = name

    /**
     * Checks if this [TypeVariableWrapper] is equal to another object.
     *
     * Two [TypeVariableWrapper] instances are considered equal if they:
     * - Have the same name
     * - Have the same generic declaration
     *
     * @param other The object to compare with this instance.
     * @return `true` if the objects are equal, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean = other is TypeVariable<*> && name == other.name && genericDeclaration == other.genericDeclaration

    /**
     * Returns the hash code value for this type variable.
     *
     * The hash code is computed based on the name and generic declaration of the type variable,
     * following the contract with the [equals] method.
     *
     * @return The hash code value for this object.
     */
    override fun hashCode(): Int = name.hashCode() xor genericDeclaration.hashCode()

    /**
     * Returns a string representation of this type variable.
     *
     * @return The simple name of this type variable.
     */
    override fun toString(): String = name
}
