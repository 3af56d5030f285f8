/*
 * Emits consecutive ints from index up to end, exclusive, to a ConditionalSubscriber, then calls
 * onComplete unless it was cancelled. The inherited atomic counter holds the outstanding request
 * amount: fastPath follows it, while drain ignores it.
 */
package unnamed;

import io.reactivex.internal.fuseable.ConditionalSubscriber;

public final class RangeConditionalSubscription extends AbstractRangeSubscription {
    private static final long serialVersionUID = 2587302975077663557L;
    public final ConditionalSubscriber downstream;

    public RangeConditionalSubscription(ConditionalSubscriber conditionalSubscriber, int start, int end) {
        super(start, end);
        this.downstream = conditionalSubscriber;
    }

    @Override
    public final void drain() {
        int last = this.end;
        ConditionalSubscriber conditionalSubscriber = this.downstream;
        // Emits every remaining value without checking demand and ignores the results of
        // tryOnNext.
        for (int current = this.index; current != last; current++) {
            if (this.cancelled) {
                return;
            }
            conditionalSubscriber.tryOnNext(current);
        }
        if (this.cancelled) {
            return;
        }
        conditionalSubscriber.onComplete();
    }

    @Override
    public final void fastPath(long requested) {
        int last = this.end;
        int current = this.index;
        ConditionalSubscriber conditionalSubscriber = this.downstream;
        while (true) {
            long emitted = 0L;
            while (true) {
                if (emitted != requested && current != last) {
                    if (this.cancelled) {
                        return;
                    }
                    // Only accepted values use up demand. For example, with index 0 and requested
                    // 2, if value 1 is rejected, values 0 and 2 are accepted and counted, and
                    // current stops at 3.
                    if (conditionalSubscriber.tryOnNext(current)) {
                        emitted += 1L;
                    }
                    current++;
                    continue;
                }
                if (current == last) {
                    if (!this.cancelled) {
                        conditionalSubscriber.onComplete();
                    }
                    return;
                }
                // Re-check outstanding requests before giving up the emission loop.
                requested = get();
                if (emitted == requested) {
                    // Saves the position, then subtracts what was emitted. A nonzero result means
                    // more requests arrived, so the outer loop restarts with emitted reset to 0.
                    this.index = current;
                    requested = addAndGet(-emitted);
                    if (requested == 0L) {
                        return;
                    }
                    break;
                }
            }
        }
    }
}
