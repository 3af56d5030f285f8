package unnamed

import java.lang.ref.WeakReference

// Weakly held class loader, compared by the identity of the referenced loader
class ClassLoaderKey(classLoader: ClassLoader) {
    private val loaderRef = WeakReference(classLoader)
    private val identityHash = System.identityHashCode(classLoader)

    override fun equals(other: Any?): Boolean {
        // Two keys whose loaders were both collected compare equal.
        return other is ClassLoaderKey && loaderRef.get() === other.loaderRef.get()
    }
    /**
     * Hash is fixed at construction, so it stays stable after the loader is collected.
     */
    override fun hashCode(): Int = identityHash

    override fun toString(): String = loaderRef.get()?.toString() ?: "<null>"
}
