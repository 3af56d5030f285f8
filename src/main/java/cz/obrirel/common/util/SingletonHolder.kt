/*
 * Builds one instance from the supplied constructor on the first getInstance call and returns that
 * same instance afterwards, using double-checked locking, so any argument passed on later calls is
 * ignored.
 */
package cz.obrirel.common.util

class SingletonHolder<out T: Any, in A>(
        private val constructor: (A) -> T
) {

    @Volatile
    private var cachedInstance: Any? = null

    fun getInstance(arg: A): T {
        val cachedInstance = cachedInstance
        if (cachedInstance != null) {
            return cachedInstance as T
        }
        return synchronized(this) {
            val secondCache = this.cachedInstance
            if (secondCache != null) {
                return@synchronized secondCache as T
            }
            val created = constructor(arg)
            this.cachedInstance = created
            return@synchronized created
        }
    }
}
