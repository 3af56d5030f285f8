/*
 * A clickable node that also accepts long and double clicks, with accessibility semantics and
 * pointer handling delegated to two child nodes. The constructor creates both children once, using
 * the same click callback and enabled state. update then writes new arguments into this node and
 * into both children. It calls disposeInteractionSource when a long-click handler appears or
 * disappears, when the interaction source changes, or when the node becomes disabled. It restarts
 * pointer handling only when the enabled state or the presence of a handler changes.
 */
package unnamed

import androidx.compose.foundation.CombinedClickableNode
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role

// Clickable node with long-click and double-click handlers; semantics and pointer input are delegated to child nodes.
final class CombinedClickableDelegateNode(
    interactionSource: MutableInteractionSource,
    role: Role?,
    label: String?,
    onClickLabel: String?,
    onClick: Function0<Unit>,
    onLongClick: Function0<Unit>?,
    onDoubleClick: Function0<Unit>?,
    enabled: Boolean,
) : z(interactionSource, enabled, onClick),
    CombinedClickableNode {
    /**
     * This is mutable so that update can compare the presence of the old handler with the new one.
     * At construction it holds the same value that both children receive.
     */
    var onLongClick: Function0<Unit>? = onLongClick
    val semanticsNode = delegate(tn0(role, onClickLabel, label, onClick, onLongClick, enabled))
    /**
     * The children are never replaced; update changes their fields in place, so this node always
     * delegates to the same two children.
     */
    val pointerNode = delegate(
        vr0(
            enabled,
            interactionSource,
            onClick,
            x,
            this.onLongClick,
            onDoubleClick,
        ),
    )

    /**
     * Returns the pointer-handling child created in the constructor.
     */
    override fun c(): b0 {
        return pointerNode
    }

    override fun update(
        onClick: Function0<Unit>,
        onLongClickLabel: String?,
        onLongClick: Function0<Unit>?,
        onDoubleClick: Function0<Unit>?,
        interactionSource: MutableInteractionSource,
        enabled: Boolean,
        onClickLabel: String?,
        role: Role?,
    ) {
        // Adding or removing a long-click handler triggers disposal, but swapping one non-null
        // handler for another does not.
        if ((this.onLongClick == null) != (onLongClick == null)) {
            disposeInteractionSource()
        }
        this.onLongClick = onLongClick
        // Dispose runs while the old source is still stored, before the new one replaces it.
        if (
            this.u != interactionSource
        ) {
            disposeInteractionSource()
            this.u = interactionSource
        }
        // Only a switch to disabled disposes; re-enabling just stores the flag.
        if (this.v != enabled) {
            if (!enabled) {
                disposeInteractionSource()
            }
            this.v = enabled
        }
        this.w = onClick
        // Unlike the pointer child below, the semantics child receives every value
        // unconditionally, without change checks.
        val clickableSemanticsNode = semanticsNode
        clickableSemanticsNode.s = enabled
        clickableSemanticsNode.t = onClickLabel
        clickableSemanticsNode.u = role
        clickableSemanticsNode.v = onClick
        clickableSemanticsNode.w = onLongClickLabel
        clickableSemanticsNode.x = onLongClick
        val pointerInputNode = pointerNode
        pointerInputNode.w = onClick
        pointerInputNode.v = interactionSource
        // The pointer input handler restarts when the enabled state or the presence of a long or double click handler changes
        var resetPointerInputHandling = false
        if (pointerInputNode.u != enabled) {
            pointerInputNode.u = enabled
            resetPointerInputHandling = true
        }
        // For example, going from a double-click handler to null requests a reset, and so does a
        // change of enabled state. Replacing one handler with another does not, and neither does a
        // new click callback or interaction source.
        if ((pointerInputNode.A == null) != (onLongClick == null)) {
            resetPointerInputHandling = true
        }
        pointerInputNode.A = onLongClick
        if ((pointerInputNode.B == null) != (onDoubleClick == null)) {
            resetPointerInputHandling = true
        }
        pointerInputNode.B = onDoubleClick
        if (resetPointerInputHandling) {
            pointerInputNode.z.resetPointerInputHandler()
        }
    }
}
