package unnamed

import android.content.Context

import androidx.lifecycle.viewmodel.CreationExtras

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.onboarding.OnBoardingScreenViewModel
import cz.obrirel.auth.profile.UserProfileProvider

/**
 * Creates the [OnBoardingScreenViewModel] for the given account manager, with a
 * [UserProfileProvider] made for the manager's name.
 */
internal class OnBoardingViewModelFactory(
    private val accountManager: SznAccountManager,
    private val context: Context,
) : (CreationExtras) -> OnBoardingScreenViewModel {
    /**
     * The creation extras are ignored, and each call makes a new profile provider keyed by the
     * manager's name.
     */
    override fun invoke(p1: CreationExtras): OnBoardingScreenViewModel =
        OnBoardingScreenViewModel(
            accountManager,
            UserProfileProvider.createInstance(context, accountManager.name),
        )
}
