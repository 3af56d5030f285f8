/*
 * Three-argument callback that ignores its arguments and does nothing.
 */
package unnamed

object NoOpThreeArgLambda : (Any?, Any?, Any?) -> Unit {
	override fun invoke(p1: Any?, p2: Any?, p3: Any?) {}

}
