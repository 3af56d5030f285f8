package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.UnstableApi
import cz.obrirel.cns.model.ILoginRestrictedModel
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.user.IUserActivity
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.getActivity
import java.lang.ref.WeakReference
import java.util.WeakHashMap

private val boundLoginObservers =
    WeakHashMap<ILoginRestrictedVideoHolder, WeakReference<LoginOverlayUserObserver>>()

/**
 * Interface for holders of video notes which can be restricted only for logged in
 * users
 */
@UnstableApi
public interface ILoginRestrictedVideoHolder {
    public val restrictedOverlay: ViewGroup?
    public val restrictedVideoText: TextView?
    public val restrictedVideoLoginButton: TextView?
    public val restrictedVideoFakeProgress: View?
    public val restrictedVideoDuration: TextView?

    /** Component to which the user is redirected after sucessful login */
    public fun loginSourceComponent(): String

    /**
     * Empty by default; implementations override it to request specific scopes on login.
     */
    public fun getLoginScopes(): String = ""

    public fun getLoginResultActivity(): IUserActivity? = restrictedOverlay?.getActivity() as? IUserActivity

    /**
     * Bind observer to listen to changes of user.
     * @param playerContainer - used to obtain the activity whose lifecycle scopes the observer
     * @param model - Object implementing [ILoginRestrictedModel] to check if the note
     * should be login restricted
     * @param activeMedia - media passed to the user observer
     */
    public fun bindLoginRestrictedOverlay(
        playerContainer: ViewGroup?,
        model: ILoginRestrictedModel?,
        activeMedia: Media? = null
    ) {
        // Nothing is observed when the overlay is absent or the container's activity is not a
        // LifecycleOwner; the overlay then never reacts to login changes.
        restrictedOverlay?.context?.let { loginRestrictedNeccessity ->
            val userProvider = SznUserProvider.getInstance(loginRestrictedNeccessity)
            boundLoginObservers.remove(this)?.get()?.let { userProvider.userLD.removeObserver(it) }
            (playerContainer?.getActivity() as? LifecycleOwner)?.let { owner ->
                val observer =
                    LoginOverlayUserObserver(model, this, playerContainer, activeMedia, userProvider, loginRestrictedNeccessity)
                boundLoginObservers[this] = WeakReference(observer)
                userProvider.userLD.observe(owner, observer)
            }
        }
    }

    /** Check based on user provider if assigned
     * [model] must display login restricted screen when user is not present.
     * @param model - Model to be checked
     * @return true if the model should be restricted for logged in users, however
     * user is null
     */
    public fun loginRestrictOverlayNeccessity(
        model: ILoginRestrictedModel?
    ): Boolean = restrictedOverlay?.context?.let {
        // A missing overlay, a null model or a null restriction flag all mean no restriction; only
        // a known restricted model with no user returns true.
        SznUserProvider.getInstance(it).userLD.value == null && (model?.isLoginRestricted ?: false)
    } ?: false
}
