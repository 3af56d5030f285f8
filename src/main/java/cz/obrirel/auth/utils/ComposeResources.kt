package cz.obrirel.auth.utils

import android.content.res.Resources
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

/**
 * Retrieve a styled [Text] resource.
 *
 * The text will be retrieved from the current resources for the application, and styled with resolved `<b>` tags.
 *
 * @param id Resource id of the string.
 * @param tags Resolved `tag names` from the string.
 */
@Composable
fun annotatedStringResource(@StringRes id: Int, tags: Map<String, Tag> = defaultTags()): AnnotatedString {
    // The formatted string is the remember key, so styling is rebuilt only when the text changes.
    return rememberTaggedString(text = stringResource(id = id), tags = tags)
}

/**
 * Retrieve a styled [Text] resource.
 *
 * The text will be retrieved from the current resources for the application, and styled with resolved `<b>` tags.
 *
 * @param id Resource id of the string.
 * @param tags Resolved `tag names` from the string.
 */
@Composable
fun annotatedStringResource(
    @StringRes id: Int,
    tags: Map<String, Tag> = defaultTags(),
    vararg formatArgs: Any
): AnnotatedString {
    // Format arguments are applied before tag parsing, so tags inside arguments are styled as
    // well.
    return rememberTaggedString(text = stringResource(id, *formatArgs), tags = tags)
}

@Composable
@ReadOnlyComposable
fun resources(): Resources {
    // Read so that the resources are looked up again when the configuration changes
    LocalConfiguration.current
    // Marked read-only composable, so it can be read inside other composables without creating a
    // group.
    return LocalContext.current.resources
}

/**
 * Retrieve a `TypedArray` resource converted to a [List] of [Int]
 *
 * @param id Resource id of the array.
 */
@Composable
fun typedArrayResource(@ArrayRes id: Int): List<Int> {
    val resources = resources()
    // Load from resources only when id or resources change
    return remember(id, resources) {
        val typedArray = resources.obtainTypedArray(id)
        // Entries that are not resource references become 0, the default passed to getResourceId.
        val result = Array(typedArray.length()) { typedArray.getResourceId(it, 0) }.toList()
        // The TypedArray must be recycled after reading; the values are copied into the list
        // first.
        typedArray.recycle()
        result
    }
}
