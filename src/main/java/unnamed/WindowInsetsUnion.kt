/*
 * Wraps a WindowInsets and merges it with another by union, which keeps the larger value on each
 * side. Equality and hash code depend only on the wrapped insets.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.union

class WindowInsetsUnion(
    val insets: WindowInsets,
) : InsetsConsumer() {
    override fun combineWith(other: WindowInsets): WindowInsets {
        return insets.union(other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowInsetsUnion) return false

        return other.insets == insets
    }

    override fun hashCode(): Int {
        return insets.hashCode()
    }
}
