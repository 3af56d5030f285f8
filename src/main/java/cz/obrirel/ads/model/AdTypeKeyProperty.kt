/*
 * Property-reference object for the key property of AdType, shared through a single INSTANCE.
 */
package cz.obrirel.ads.model

import kotlin.jvm.internal.PropertyReference1Impl

class AdTypeKeyProperty : PropertyReference1Impl(AdType::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        // Any receiver that is not an AdType throws ClassCastException.
        return (receiver as AdType).key
    }

    companion object {
        @JvmField
        val INSTANCE = AdTypeKeyProperty()
    }
}
