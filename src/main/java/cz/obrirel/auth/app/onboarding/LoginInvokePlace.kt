package cz.obrirel.auth.app.onboarding

/**
 * Where on the onboarding screen the login was started: "add account" below the listed accounts, or
 * the login of the screen without accounts; OnBoardingFragment.getLoginActivityExtras gets it.
 */
enum class LoginInvokePlace {
    /**
     * This value is also used when a listed unauthorized account signs in again.
     */
    AddAccount,
    NoAccounts
}
