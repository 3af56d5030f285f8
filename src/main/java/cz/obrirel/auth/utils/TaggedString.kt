package cz.obrirel.auth.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import unnamed.Segment

/**
 * Tag names go into the regex unescaped, so they must not contain regex metacharacters. Nested
 * tags are not supported, and tagless text becomes one unstyled segment.
 */
fun createTaggedString(text: String, tags: Map<String, Tag> = defaultTags()): AnnotatedString {
    val keys = tags.keys.toList()
    // Matching runs on the trimmed text, so leading and trailing whitespace is dropped from the
    // result.
    val trimmed = text.trim()
    var prev = 0
    // Each tag contributes one capture group, so group n belongs to keys[n - 1]
    val segments = keys.joinToString(separator = "|") { "<$it>(.*?)</$it>" }.toRegex()
        .findAll(trimmed)
        .fold(mutableListOf<Segment>()) { acc, result ->
            acc += Segment(trimmed.substring(prev, result.range.first), "")
            // Group 0 is the whole match including tags, so it is skipped.
            result.groups.forEachIndexed { index, group ->
                if (group != null && index > 0) {
                    acc += Segment(group.value, keys[index - 1])
                }
            }
            // range.last is inclusive, hence the plus one to start after the closing tag.
            prev = result.range.last + 1
            acc
        }

    // Keeps any untagged text after the last match.
    if (prev < trimmed.length) segments += Segment(trimmed.substring(prev), "")

    val result = AnnotatedString.Builder()
    segments.forEach { segment ->
        val tag = tags[segment.key]
        val segmentText = segment.text

        // Untagged segments use key "", which finds no tag and is appended unstyled.
        when (tag) {
            is Tag -> result.withStyle(tag.style) { append(segmentText) }
            else -> result.append(segmentText)
        }
    }
    return result.toAnnotatedString()
}

fun defaultTags() = mapOf("b" to Tag(
    style = SpanStyle(fontWeight = FontWeight.Bold)
))

/**
 * Remember a styled [Text] created from a string with resolved `<b>` tags.
 *
 * @param text Text that will be formatted.
 * @param tags Resolved `tag names` from the string.
 */
@Composable
fun rememberTaggedString(text: String, tags: Map<String, Tag> = defaultTags()): AnnotatedString {
    // The tags map is a remember key; defaultTags() builds an equal map each call, so the cache
    // still hits.
    return remember(text, tags) { createTaggedString(text, tags) }
}
