package unnamed

import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.StateObjectImpl
import kotlinx.coroutines.channels.Channel

class ReadSetSender(private val changes: Channel<Set<Any>>) :
    (Set<Any>, Snapshot) -> Unit {
    override fun invoke(set: Set<Any>, snapshot: Snapshot) {
        // Send only when some changed object may have been read by a snapshot flow
        val shouldWriteSet = set.any { value ->
            value !is StateObjectImpl || value.isReadIn(ReaderKind.SnapshotFlow)
        }

        if (shouldWriteSet) {
            // trySend never suspends the apply callback; if the channel cannot accept, the set is
            // dropped.
            changes.trySend(set)
        }
    }
}
