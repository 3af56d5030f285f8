/*
 * Resubscribes to a Flowable after an error for as long as a BiPredicate, given the attempt number
 * and the error, allows it; items and completion are passed straight downstream. A
 * SubscriptionArbiter carries downstream demand across the successive subscriptions, and the
 * inherited AtomicInteger serializes resubscription.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class RetryPredicateSubscriber extends AtomicInteger implements FlowableSubscriber {
    private static final long serialVersionUID = -7098360935104053232L;
    public final SubscriptionArbiter arbiter;
    public final Subscriber downstream;
    /**
     * Counts items delivered since the last subscription; the count is reported to the arbiter
     * before subscribing again.
     */
    public long emittedCount;
    public final Publisher source;
    public final BiPredicate predicate;
    /**
     * The attempt number given to the predicate: 1 for the first error, 2 for the second, and so
     * on.
     */
    public int retryCount;

    public RetryPredicateSubscriber(Subscriber subscriber, BiPredicate predicate, SubscriptionArbiter subscriptionArbiter, Flowable flowable) {
        this.downstream = subscriber;
        this.arbiter = subscriptionArbiter;
        this.source = flowable;
        this.predicate = predicate;
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        int i = this.retryCount + 1;
        this.retryCount = i;
        boolean retry;
        try {
            retry = this.predicate.test(Integer.valueOf(i), th);
        } catch (Throwable th2) {
            // Fatal errors are rethrown. Any other predicate failure ends the stream with a
            // CompositeException holding both the original error and the predicate's error.
            Exceptions.throwIfFatal(th2);
            this.downstream.onError(new CompositeException(th, th2));
            return;
        }
        if (!retry) {
            this.downstream.onError(th);
            return;
        }
        resubscribe();
    }

    @Override
    public final void onNext(Object obj) {
        this.emittedCount++;
        this.downstream.onNext(obj);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        this.arbiter.setSubscription(subscription);
    }

    public final void resubscribe() {
        // Only the caller that moves the counter from 0 runs the loop. A resubscribe that arrives
        // meanwhile, for example from a synchronous error inside subscribe, only increments the
        // counter, and the loop subscribes once more.
        if (getAndIncrement() == 0) {
            SubscriptionArbiter subscriptionArbiter = this.arbiter;
            int missed = 1;
            while (!subscriptionArbiter.isCancelled()) {
                long produced = this.emittedCount;
                // For example, if 10 items were requested and 4 arrived before the error,
                // produced(4) leaves 6 outstanding for the next subscription.
                if (produced != 0) {
                    this.emittedCount = 0L;
                    this.arbiter.produced(produced);
                }
                this.source.subscribe(this);
                int remaining = addAndGet(-missed);
                missed = remaining;
                if (remaining == 0) {
                    return;
                }
            }
        }
    }
}
