/*
 * Maps the keyboard's Search action onto an IME action handler and falls back to the default
 * keyboard behavior for Search when the handler declines it.
 */
package unnamed

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text2.input.ImeActionHandler
import androidx.compose.ui.text.input.ImeAction

class ImeActionHandlerLambda(
    val handler: ImeActionHandler
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        if (!this.handler.onImeAction(ImeAction.Search)) {
            scope.defaultKeyboardAction(ImeAction.Search)
        }
    }
}
