/*
 * Builds an AccountModel from the view model's user and account name, placing the caller's flags
 * and two strings around them in constructor order.
 */
package unnamed

import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.app.onboarding.model.AccountModel

internal fun accountModelBuilder(viewModel: AccountViewModel, enabled: Boolean, firstValue: String, secondValue: String, isVerified: Boolean, isActive: Boolean): AccountModel {
    val user = viewModel.user
    return AccountModel(user, enabled, firstValue, viewModel.accountName, secondValue, isVerified, isActive)
}
