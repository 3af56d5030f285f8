/*
 * Holds small top-level helpers: string joining and builders, labels for integer codes, path and
 * HTTP request builders, Compose group steps, and helpers that always throw. The Compose helpers
 * reach runtime functions through reflection or the suppressed visibility checks. They open or
 * close composer groups that must pair with the caller's own group calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Canvas
import android.util.Log

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.recyclerview.widget.RecyclerView

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.Url
import io.ktor.http.takeFrom
import io.ktor.utils.io.core.prematureEndOfStream
import io.ktor.utils.io.core.internal.failLongToIntConversion

import java.util.Arrays
import java.util.HashMap

import kotlin.jvm.internal.Intrinsics

fun concat(s1: String, s2: String): String = s1 + s2

/**
 * Codes 1 to 8 map to names, and any other code throws NullPointerException. alignmentLabelOrNull
 * returns the text "null" instead, as stageName does.
 */
fun alignmentLabel(alignment: Int): String = when (alignment) {
    1 -> "UNKNOWN"
    2 -> "HORIZONTAL_DIMENSION"
    3 -> "VERTICAL_DIMENSION"
    4 -> "LEFT"
    5 -> "RIGHT"
    6 -> "TOP"
    7 -> "BOTTOM"
    8 -> "BASELINE"
    else -> throw NullPointerException()
}

fun stageName(stage: Int): String = when (stage) {
    1 -> "INITIALIZE"
    2 -> "RESOURCE_CACHE"
    3 -> "DATA_CACHE"
    4 -> "SOURCE"
    5 -> "ENCODE"
    6 -> "FINISHED"
    else -> "null"
}

fun alignmentLabelOrNull(alignment: Int): String = when (alignment) {
    1 -> "UNKNOWN"
    2 -> "HORIZONTAL_DIMENSION"
    3 -> "VERTICAL_DIMENSION"
    4 -> "LEFT"
    5 -> "RIGHT"
    6 -> "TOP"
    7 -> "BOTTOM"
    8 -> "BASELINE"
    else -> "null"
}

/**
 * For value 5, offset 1, scale 2 and base 3, the result is (5 - 1) * 2 + 3 = 11.
 */
fun scaleOffset(value: Float, offset: Float, scale: Float, base: Float): Float =
    (value - offset) * scale + base

/**
 * The Long is read as the color's packed bits. The color's hash is shifted by addend and then
 * scaled by multiplier.
 */
fun colorHash(color: Long, addend: Int, multiplier: Int): Int =
    (Color(color.toULong()).hashCode() + addend) * multiplier

fun moveToPath(x: Float, y: Float): PathBuilder =
    PathBuilder().apply {
        moveTo(x, y)
    }

fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): PathBuilder =
    PathBuilder().apply {
        moveTo(startX, startY)
        lineTo(endX, endY)
    }

fun rememberBoxPolicy(alignment: Alignment.Companion, propagateMinConstraints: Boolean, composer: Composer, changed: Int, groupKey: Int): MeasurePolicy {
    // Reflection calls the Box measure policy function with TopStart from the given companion and
    // the caller's changed flags.
    val policy = Class.forName("androidx.compose.foundation.layout.BoxKt").getMethod("rememberBoxMeasurePolicy", Alignment::class.java, Boolean::class.java, Composer::class.java, Int::class.java)
        .invoke(null, alignment.TopStart, propagateMinConstraints, composer, changed) as MeasurePolicy
    // The group is opened after the policy is obtained and stays open, so the caller must end it.
    composer.startReplaceableGroup(groupKey)
    return policy
}

fun addInspectorValue(value: Boolean, properties: ValueElementSequence, name: String, inspectorInfo: InspectorInfo): ValueElementSequence {
    properties.set(name, value)
    return inspectorInfo.properties
}

fun buildRequest(urlString: String, block: (HttpRequestBuilder) -> Unit): HttpRequestBuilder =
    HttpRequestBuilder().apply {
        // The URL is applied before the block runs, so the block can still change it.
        url(urlString)
        block(this)
    }

fun invokeSkippableUpdate(count: Int, function: (SkippableUpdater<*>, Composer, Int) -> Unit, updater: SkippableUpdater<*>, context: Composer, groupKey: Int, result: Int): Int {
    // count becomes the function's third argument, and result is returned unchanged after the
    // group opens.
    function.invoke(updater, context, count)
    context.startReplaceableGroup(groupKey)
    return result
}

fun appendViewInfo(recyclerView: RecyclerView, builder: StringBuilder): String {
    builder.append(recyclerView.x)
    return builder.toString()
}

fun concatValue(str: String, value: Any?): String = str + value

fun concatStrings(str: String, value: String): String = str + value

fun concatThree(str1: String, str2: String, str3: String): String = str1 + str2 + str3

fun appendBoth(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

// The message is only used by the caller's null check of the result.
@Suppress("UNUSED_PARAMETER")
fun formatPattern(patternArguments: Array<Any?>, argumentCount: Int, pattern: String, message: String): String =
    String.format(pattern, *Arrays.copyOf(patternArguments, argumentCount))

fun newStringBuilder(text: String): StringBuilder = StringBuilder().append(text)

/**
 * Throws a null-check error naming expression when value is null. Otherwise it returns a new empty
 * builder.
 */
fun checkedStringBuilder(value: Any?, expression: String): StringBuilder {
    Intrinsics.checkNotNullExpressionValue(value, expression)
    return StringBuilder()
}

/**
 * Both arguments are null-checked, but only the iterable is used, to supply its iterator.
 */
fun checkedIterator(iterable: Iterable<*>?, iterableName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(iterable, iterableName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return iterable!!.iterator()
}

/**
 * This helper and failLongToInt never return, because they hand off to throwing helpers from the
 * I/O library.
 */
fun prematureEnd(pos: Int): Nothing {
    prematureEndOfStream(pos)
}

fun failLongToInt(v: Long, t: String): Nothing {
    failLongToIntConversion(v, t)
}

fun composeError(message: String): Nothing {
    throw IllegalStateException("Compose Runtime internal error. Unexpected or incorrect use of the Compose internal runtime API ($message).")
}

// The marker arguments belong to the inlined finally block of the caller.
@Suppress("UNUSED_PARAMETER")
fun restoreCanvas(finallyStartMarker: Int, canvas: Canvas, saveCount: Int, finallyEndMarker: Int) {
    // Pops every save made after saveCount was taken, which returns the canvas to the state of
    // that save.
    canvas.restoreToCount(saveCount)
}

/**
 * Entries go in from first to fourth, so a repeated key keeps the later value.
 */
fun putFourEntries(firstValue: Int, map: HashMap<String, Int>, firstKey: String, secondValue: Int, secondKey: String, thirdValue: Int, thirdKey: String, fourthValue: Int, fourthKey: String) {
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
    map.put(thirdKey, thirdValue)
    map.put(fourthKey, fourthValue)
}

/**
 * The base URL goes into builder, but the block runs on target, which may be another builder.
 */
fun applyUrlAndBlock(builder: HttpRequestBuilder, baseUrl: Url, block: (HttpRequestBuilder) -> Unit, target: HttpRequestBuilder) {
    builder.url.takeFrom(baseUrl)
    block(target)
}

fun logDebug(message: String, value: Any?, tag: String) {
    // Message and value are joined with no separator, and a null value prints as "null".
    Log.d(tag, "$message$value")
}

fun appendParts(builder: StringBuilder, first: String, second: String, number: Int, last: String) {
    builder.append(first)
    builder.append(second)
    builder.append(number)
    builder.append(last)
}

/**
 * Closes two replaceable groups, then a node, then two more groups, which must mirror in reverse
 * what the caller opened. It then asks the runtime through reflection whether a composition trace
 * is running.
 */
fun endGroupsAndCheckTrace(composer: Composer): Boolean {
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    composer.endNode()
    composer.endReplaceableGroup()
    composer.endReplaceableGroup()
    return Class.forName("androidx.compose.runtime.ComposerKt").getMethod("isTraceInProgress").invoke(null) as Boolean
}
