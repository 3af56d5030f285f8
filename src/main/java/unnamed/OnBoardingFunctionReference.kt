/*
 * Callable reference to one of four no-argument OnBoardingFragment click handlers, chosen by kind:
 * 0 is login, 1 other account, 2 login cancel and 3 close. Invoking it casts the bound receiver to
 * the fragment and calls that handler. The same kind also sets the reported method name and the
 * "()V" signature.
 */
package unnamed

import cz.obrirel.auth.app.onboarding.OnBoardingFragment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * receiver must be an OnBoardingFragment, or dispatchClick throws ClassCastException.
 */
class OnBoardingFunctionReference(
    receiver: Any?,
    val kind: Int
) : FunctionReferenceImpl(
    0,
    receiver,
    OnBoardingFragment::class.java,
    referencedMethodName(kind),
    referencedMethodName(kind) + "()V",
    0
), () -> Any? {
    fun dispatchClick() {
        when (kind) {
            0 -> (receiver as OnBoardingFragment).onLoginClick()
            1 -> (receiver as OnBoardingFragment).onOtherAccountClick()
            2 -> (receiver as OnBoardingFragment).onLoginCancel()
            else -> (receiver as OnBoardingFragment).onCloseClick()
        }
    }

    override fun invoke() {
        dispatchClick()
    }
}

// Fragment method the reference describes; its signature is this name followed by "()V".
private fun referencedMethodName(kind: Int): String = when (kind) {
    1 -> "onOtherAccountClick"
    2 -> "onLoginCancel"
    3 -> "onCloseClick"
    else -> "onLoginClick"
}
