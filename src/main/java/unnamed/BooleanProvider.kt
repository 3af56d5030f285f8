/*
 * Supplies the fixed boolean it was built with on every call.
 */
package unnamed

class BooleanProvider(val boolean: Boolean, val arg: Int) : Function0<Boolean> {

    override fun invoke(): Boolean = boolean
}
