/*
 * Zero-argument function object that returns AdDsp.AdDspSerializer through one shared INSTANCE.
 */
package cz.obrirel.ads.model

import kotlin.jvm.internal.Lambda

class AdDspSerializerProvider : Lambda<Any>(0), () -> Any {
    /**
     * Every call returns the same serializer object.
     */
    override fun invoke(): Any = AdDsp.AdDspSerializer

    companion object {
        @JvmField
        val INSTANCE = AdDspSerializerProvider()
    }
}
