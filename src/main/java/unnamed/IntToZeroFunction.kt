/*
 * A shared function object that maps every integer, whatever its value, to zero.
 */
package unnamed

object IntToZeroFunction : (Int) -> Int {
    override fun invoke(value: Int): Int = 0
}
