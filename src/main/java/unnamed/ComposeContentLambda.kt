/*
 * Wraps a call to SlotRenderer so it can be passed as a (Composer, Int) -> Unit composable lambda.
 * When kind is 0, invoke calls renderSlot; any other kind calls renderExtendedSlot. Each call
 * casts the stored enum and block to the types that method expects. The Suppress annotation allows
 * the use of updateChangedFlags, which is internal to the Compose runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ComposeContentLambda(
    val receiver: Any,
    val enumArg: Enum<*>,
    val valueA: Long,
    val valueB: Long,
    val content: Function3<Any, Any, Any, Any>,
    val enabled: Boolean,
    val block: Function<*>,
    val changedFlags: Int,
    val kind: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // The changed argument of invoke is ignored. Each call uses the captured changedFlags
            // with bit 0 set before updateChangedFlags.
            0 -> (receiver as SlotRenderer).renderSlot(
                enumArg as SlotKind, valueA, valueB,
                content, enabled, block as Function6<Any, Any, Any, Any, Any, Any, Any>,
                composer, updateChangedFlags(changedFlags or 1)
            )

            else -> (receiver as SlotRenderer).renderExtendedSlot(
                enumArg as ExtendedSlotKind, valueA, valueB,
                content, enabled, block as Function7<Any, Any, Any, Any, Any, Any, Any, Any>,
                composer, updateChangedFlags(changedFlags or 1)
            )
        }
    }
}
