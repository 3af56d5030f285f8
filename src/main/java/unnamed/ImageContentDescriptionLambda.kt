/*
 * Acts as a semantics block that marks a node as an image and sets its content description to the
 * stored string, for accessibility services.
 */
package unnamed

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class ImageContentDescriptionLambda(
    val it: String,
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.contentDescription = it
        semanticsPropertyReceiver.role = Role.Image
    }
}
