/*
 * Wraps a SequenceSource as an Iterable, returning a new SourceIterator built from the source and
 * 0 on each iterator() call.
 */
package unnamed;

import java.util.Iterator;

public final class RangeIterable extends SourceCollection {
    public final SequenceSource source;

    public RangeIterable(SequenceSource sequenceSource) {
        super(sequenceSource);
        this.source = sequenceSource;
    }

    @Override
    public final Iterator iterator() {
        return new SourceIterator(this.source, 0);
    }
}
