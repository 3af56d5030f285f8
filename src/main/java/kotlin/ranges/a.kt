package kotlin.ranges

/**
 * A range of values of type `T` with specific [start] value and range end,
 * which is excluded from the range.
 */
public class a<T : Comparable<T>>(
    override val start: T, endExclusive: T
) : OpenEndRange<T> {

    override val endExclusive: T = endExclusive

    /**
     * Every empty range equals every other, whatever its bounds. For example, 5..<5 equals 3..<1.
     */
    override fun equals(other: Any?): Boolean =
        other is a<*> && (isEmpty() && other.isEmpty() ||
                start == other.start && endExclusive == other.endExclusive)

    /**
     * All empty ranges hash to -1, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endExclusive.hashCode()

    override fun toString(): String = "$start..<$endExclusive"
}
