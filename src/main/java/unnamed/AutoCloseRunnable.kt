/*
 * Runs one of two AutoCloser steps, chosen by kind. Kind 0 only hands closer.k to
 * closer.e.execute. Any other kind makes the close check while holding the lock on closer.c.
 */
package unnamed

import android.os.SystemClock
import androidx.room.AutoCloser

class AutoCloseRunnable(
    private val closer: AutoCloser,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 0) {
            closer.e.execute(closer.k)
            return
        }
        synchronized(closer.c) {
            val currentTime = SystemClock.uptimeMillis()
            // The close check passes only when at least closer.d ms of uptime have passed since
            // closer.g and closer.f is zero. For example, with g=1000 and d=500 it first passes at
            // uptime 1500.
            if ((currentTime - closer.g >= closer.d) &&
                (closer.f == 0)
            ) {
                val onAutoCloseRunnable =
                    closer.b
                        ?: error(
                            "onAutoCloseCallback is null but it should have been set before use. Please file a bug" +
                                " against Room at: https://issuetracker.google.com/issues/new?" +
                                "component=413107&template=1096568",
                        )
                // The callback runs before the database is closed, and closer.h is cleared even
                // when the database was already closed.
                onAutoCloseRunnable.run()
                val db = closer.h
                if ((db != null) &&
                    db.isOpen
                ) {
                    db.close()
                }
                closer.h = null
            }
        }
    }
}
