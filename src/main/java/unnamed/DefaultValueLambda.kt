/*
 * Maps an integer kind, fixed at construction, to a default result, and the companion holds one
 * shared instance for each kind from 0 to 29. Kinds 2 to 5 call noLocalProvidedFor with a local's
 * name. The other kinds return null, false, Unit, 0L, a fresh UUID, a fixed tag string or a
 * main-looper Handler. The result is worked out again on every invoke, so the UUID and Handler
 * kinds give a new object per call.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.platform.noLocalProvidedFor
import java.util.UUID

// Zero-arg provider that returns default values for composition locals and test data.
class DefaultValueLambda(private val kind: Int) : () -> Any? {
    /**
     * Any kind outside 0 to 29, negative ones included, falls through to Unit without an error.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            1 -> null
            // In Compose this raises an error naming the local, so reading that CompositionLocal
            // with no provider fails at that point.
            2 -> noLocalProvidedFor("LocalTextToolbar")
            3 -> noLocalProvidedFor("LocalUriHandler")
            4 -> noLocalProvidedFor("LocalViewConfiguration")
            5 -> noLocalProvidedFor("LocalWindowInfo")
            6 -> false
            7 -> null
            8 -> false
            9 -> null
            10 -> Unit
            11 -> Unit
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> 0L
            16 -> Unit
            17 -> Unit
            18 -> Unit
            // Kinds 19 and 21 act the same: each call returns a different random UUID.
            19 -> UUID.randomUUID()
            20 -> "DEFAULT_TEST_TAG"
            21 -> UUID.randomUUID()
            22 -> null
            23 -> null
            // A new Handler on the main looper each call, so it needs the Android runtime.
            24 -> Handler(Looper.getMainLooper())
            25 -> Unit
            26 -> Unit
            27 -> Unit
            28 -> Unit
            29 -> Unit
            else -> Unit
        }
    }

    /**
     * An instance holds only its kind, so one shared object per kind serves every caller, and
     * several entries, such as 10 to 14, return the same Unit.
     */
    companion object {
        val NullProviderA = DefaultValueLambda(0)
        val NullProviderB = DefaultValueLambda(1)
        val NO_LOCAL_TEXT_TOOLBAR = DefaultValueLambda(2)
        val NO_LOCAL_URI_HANDLER = DefaultValueLambda(3)
        val NO_LOCAL_VIEW_CONFIGURATION = DefaultValueLambda(4)
        val NO_LOCAL_WINDOW_INFO = DefaultValueLambda(5)
        val FALSE_PROVIDER_A = DefaultValueLambda(6)
        val NullProviderC = DefaultValueLambda(7)
        val FALSE_PROVIDER_B = DefaultValueLambda(8)
        val NullProviderD = DefaultValueLambda(9)
        val UNIT_PROVIDER_A = DefaultValueLambda(10)
        val UNIT_PROVIDER_B = DefaultValueLambda(11)
        val UNIT_PROVIDER_C = DefaultValueLambda(12)
        val UNIT_PROVIDER_D = DefaultValueLambda(13)
        val UNIT_PROVIDER_E = DefaultValueLambda(14)
        val ZERO_LONG_PROVIDER = DefaultValueLambda(15)
        val UNIT_PROVIDER_F = DefaultValueLambda(16)
        val UNIT_PROVIDER_G = DefaultValueLambda(17)
        val UNIT_PROVIDER_H = DefaultValueLambda(18)
        val RANDOM_UUID_PROVIDER_A = DefaultValueLambda(19)
        val TEST_TAG_PROVIDER = DefaultValueLambda(20)
        val RANDOM_UUID_PROVIDER_B = DefaultValueLambda(21)
        val NullProviderE = DefaultValueLambda(22)
        val NullProviderF = DefaultValueLambda(23)
        val MAIN_HANDLER_PROVIDER = DefaultValueLambda(24)
        val UNIT_PROVIDER_I = DefaultValueLambda(25)
        val UNIT_PROVIDER_J = DefaultValueLambda(26)
        val UNIT_PROVIDER_K = DefaultValueLambda(27)
        val UNIT_PROVIDER_L = DefaultValueLambda(28)
        val UNIT_PROVIDER_M = DefaultValueLambda(29)
    }
}
