package unnamed

/**
 * Lower costs sort first, so NONE, with both costs at Int.MAX_VALUE, never sorts before another
 * rank.
 */
class MatchRank(
    @JvmField val secondaryCost: Int,
    @JvmField val primaryCost: Int,
    @JvmField val matches: List<*>,
) : Comparable<MatchRank> {

    // Ordered by the primary cost; the secondary cost breaks ties
    override fun compareTo(other: MatchRank): Int {
        val compare = primaryCost.compareTo(other.primaryCost)
        return if (compare == 0) secondaryCost.compareTo(other.secondaryCost) else compare
    }

    companion object {
        // Rank with maximal costs and no matches
        @JvmField
        val NONE = MatchRank(Int.MAX_VALUE, Int.MAX_VALUE, emptyList<Any?>())
    }
}
