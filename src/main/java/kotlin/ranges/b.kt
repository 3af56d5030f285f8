package kotlin.ranges

/**
 * A range of values of type `T` with specific [start] value and range end,
 * which is included in the range.
 */
public class b<T : Comparable<T>>(
    override val start: T,
    endInclusive: T
) : ClosedRange<T> {

    override val endInclusive: T = endInclusive

    /**
     * Empty means start > endInclusive. So 2..1 equals 9..0, since both are empty.
     */
    override fun equals(other: Any?): Boolean =
        other is b<*> && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    /**
     * All empty ranges share the hash -1, because they are all equal.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
