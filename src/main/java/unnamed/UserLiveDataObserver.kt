/*
 * LiveData observer that passes a user to the avatar layout.
 */
package unnamed

import cz.obrirel.cns.widget.UserAvatarImageLayout
import cz.obrirel.common.user.model.IUserProfile
import cz.obrirel.common.user.model.SznUserProfile

class UserLiveDataObserver (
	private val layout: UserAvatarImageLayout,
	private val kind: Int
) : (Any?) -> Unit {
	override fun invoke(param: Any?) {
		when (kind) {
			// Kind 0 takes the value as the profile itself. Any other kind takes userInfo from an
			// IUserProfile, or null.
			0 -> layout.setUser(param as SznUserProfile?)
			else -> layout.setUser((param as IUserProfile?)?.userInfo)
		}

    }
}
