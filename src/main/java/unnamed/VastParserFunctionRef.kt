/*
 * Exposes several VAST parsing functions through one two-argument function object, choosing the
 * target by an integer kind. The companion maps each kind to the owner class, name and JVM
 * signature that are passed to FunctionReferenceImpl as reference metadata. invoke routes by kind
 * range to one of four helpers, each of which casts the bound receiver and the arguments. Kinds 0
 * to 7 take a string and a continuation and run a suspending Vast call; all other kinds take a DOM
 * node and an AdWrap and call VastParser directly.
 */
package unnamed

import cz.obrirel.ads.vast.Vast
import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.AdSystem
import cz.obrirel.ads.vast.model.AdWrap
import cz.obrirel.ads.vast.model.Inline
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import org.w3c.dom.Node

// Bound reference to one of the Vast / VastParser parsing functions; kind selects which one.
class VastParserFunctionRef(owner: Any?, val kind: Int) : FunctionReferenceImpl(
    2,
    owner,
    ownerClass(kind),
    functionName(kind),
    functionSignature(kind),
    0,
), Function2<Any?, Any?, Any?> {

    /**
     * The receiver must be a VastParser, otherwise this cast throws ClassCastException.
     */
    fun callParseAdSystem(node: Node?, wrap: AdWrap): AdSystem? {
        return (this.receiver as VastParser).parseAdSystem(node, wrap)
    }

    fun callParseForInline(node: Node?, wrap: AdWrap): Inline? {
        return (this.receiver as VastParser).parseForInline(node, wrap)
    }

    // Runs the suspending parse call with the caller's continuation; may return the suspension marker.
    fun callParseString(s: String?, continuation: Continuation<Any?>): Any? {
        val vast = this.receiver as Vast
        // Kinds 5 to 7, and any other kind that reaches this point, fall to the else branch and
        // call parseInternal. Kind 0 calls parseFromXml, which matches the else branch of
        // functionName.
        val call: suspend () -> Any? = when (kind) {
            1, 2 -> suspend { vast.parseFromUri(s) }
            0, 3, 4 -> suspend { vast.parseFromXml(s) }
            else -> suspend { vast.parseInternal(s) }
        }
        // The coroutine starts on the caller's continuation without interception. The result is
        // therefore either the parsed value or COROUTINE_SUSPENDED, in which case the value
        // arrives later through that continuation.
        return call.startCoroutineUninterceptedOrReturn(continuation)
    }

    /**
     * Every kind outside 11 to 17 and 22 to 27 reaches parseMediaFiles, for example 28 and 29.
     */
    fun callParseList(node: Node?, wrap: AdWrap): List<*>? {
        val parser = this.receiver as VastParser
        return when (kind) {
            in 11..17 -> parser.parseCreatives(node, wrap)
            in 22..27 -> parser.parseLinears(node, wrap)
            else -> parser.parseMediaFiles(node, wrap)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // For example, kind 9 casts p1 to Node? and p2 to AdWrap and returns the result of
        // parseAdSystem. Arguments of the wrong type throw ClassCastException at these casts.
        return when (kind) {
            in 0..7 -> callParseString(p1 as String?, p2 as Continuation<Any?>)
            in 8..10 -> callParseAdSystem(p1 as Node?, p2 as AdWrap)
            in 18..21 -> callParseForInline(p1 as Node?, p2 as AdWrap)
            else -> callParseList(p1 as Node?, p2 as AdWrap)
        }
    }

    companion object {
        /**
         * Kinds 8 to 29 name VastParser members, and every other kind is treated as a Vast member.
         */
        private fun ownerClass(kind: Int): Class<*> = when (kind) {
            in 8..29 -> VastParser::class.java
            else -> Vast::class.java
        }

        private fun functionName(kind: Int): String = when (kind) {
            1, 2 -> "parseFromUri"
            3, 4 -> "parseFromXml"
            5, 6, 7 -> "parseInternal"
            8, 9, 10 -> "parseAdSystem"
            in 11..17 -> "parseCreatives"
            in 18..21 -> "parseForInline"
            in 22..27 -> "parseLinears"
            28, 29 -> "parseMediaFiles"
            else -> "parseFromXml"
        }

        /**
         * These are JVM method descriptors. The suspending functions carry an extra Continuation
         * parameter and return Object, because they can return the suspension marker instead of a
         * value.
         */
        private fun functionSignature(kind: Int): String = when (kind) {
            1, 2 -> "parseFromUri(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
            3, 4 -> "parseFromXml(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
            5, 6, 7 -> "parseInternal(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
            8, 9, 10 -> "parseAdSystem(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Lcz/obrirel/ads/vast/model/AdSystem;"
            in 11..17 -> "parseCreatives(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Ljava/util/List;"
            in 18..21 -> "parseForInline(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Lcz/obrirel/ads/vast/model/Inline;"
            in 22..27 -> "parseLinears(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Ljava/util/List;"
            28, 29 -> "parseMediaFiles(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Ljava/util/List;"
            else -> "parseFromXml(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
        }
    }

}
