/*
 * Pairs a mutex with an optional session subscriber, which stays null until it is assigned;
 * toString labels the pair as Dependency.
 */
package unnamed

import com.google.firebase.sessions.api.SessionSubscriber
import kotlinx.coroutines.sync.Mutex

data class SubscriberDependency(
    val mutex: Mutex,
    var subscriber: SessionSubscriber? = null
) {
    override fun toString(): String {
        return "Dependency(mutex=$mutex, subscriber=$subscriber)"
    }
}
