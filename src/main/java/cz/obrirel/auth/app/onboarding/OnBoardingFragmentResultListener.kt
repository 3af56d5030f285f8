@file:JvmName("OnBoardingFragmentKt")

package cz.obrirel.auth.app.onboarding

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

fun Fragment.setFragmentResultListener(
    requestKey: String,
    onResult: (OnBoardingFragment.Result) -> Unit
) {
    // Listens on the child fragment manager, where a child OnBoardingFragment publishes its
    // results, and is tied to this fragment's lifecycle.
    childFragmentManager.setFragmentResultListener(requestKey, this, onResult)
}

fun FragmentManager.setFragmentResultListener(
    requestKey: String,
    lifecycleOwner: LifecycleOwner,
    onResult: (OnBoardingFragment.Result) -> Unit
) {
    // Results whose bundle lacks a Result under the expected key are ignored rather than reported.
    setFragmentResultListener(requestKey, lifecycleOwner) { key, bundle ->
        if (key == requestKey) {
            BundleCompat.getParcelable(bundle, "OnBoardingFragment_Result", OnBoardingFragment.Result::class.java)
                ?.let(onResult)
        }
    }
}
