/*
 * Supplier function that always returns false, typed as Any?.
 */
package cz.obrirel.cns.video

object FalseSupplier: () -> Any? {
	override fun invoke() = false
}
