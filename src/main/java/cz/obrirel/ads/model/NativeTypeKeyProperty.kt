/*
 * Property-reference object for the key property of NativeType, shared through a single INSTANCE.
 */
package cz.obrirel.ads.model

import kotlin.jvm.internal.PropertyReference1Impl

class NativeTypeKeyProperty : PropertyReference1Impl(NativeType::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        // Any receiver that is not a NativeType throws ClassCastException here.
        return (receiver as NativeType).key
    }

    companion object {
        @JvmField
        val INSTANCE = NativeTypeKeyProperty()
    }
}
