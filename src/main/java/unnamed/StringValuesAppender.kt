package unnamed

import io.ktor.util.StringValuesBuilderImpl

/** Appends values to [builder]: variant 0 appends all, any other value appends only missing ones. */
class StringValuesAppender(private val builder: StringValuesBuilderImpl, private val variant: Int) : (String, List<String>) -> Unit {
    override fun invoke(name: String, values: List<String>) = when (variant) {
        0 -> builder.appendAll(name, values)
        else -> builder.appendMissing(name, values)
    }
}
