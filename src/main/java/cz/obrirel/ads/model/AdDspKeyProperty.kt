/*
 * Property-reference object for the key property of AdDsp, shared through a single INSTANCE.
 */
package cz.obrirel.ads.model

import kotlin.jvm.internal.PropertyReference1Impl

class AdDspKeyProperty : PropertyReference1Impl(AdDsp::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        // Any receiver that is not an AdDsp throws ClassCastException.
        return (receiver as AdDsp).key
    }

    companion object {
        @JvmField
        val INSTANCE = AdDspKeyProperty()
    }
}
