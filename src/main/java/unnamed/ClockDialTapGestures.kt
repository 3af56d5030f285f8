package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.ClockDialNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class ClockDialTapGestures(val node: ClockDialNode) {
    // Only press and tap are handled; double tap and long press keep their defaults.
    suspend fun run(scope: PointerInputScope) {
        // The press handler receives a null as its second argument and the tap handler uses
        // variant 7.
        scope.detectTapGestures(
            onPress = PressHandler(node, null, 1) as (suspend PressGestureScope.(Offset) -> Unit),
            onTap = TapHandler(node, 7) as ((Offset) -> Unit)
        )
    }
}
