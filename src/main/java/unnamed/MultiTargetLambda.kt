/*
 * Runs one of many small bodies from a single invoke, chosen by kind. Some bodies read a value
 * from target, some build a new object around it, and some only run a side effect and return Unit.
 * Each call runs its body again, so the kinds that call a constructor return a new object every
 * time. The file-level suppression lets the code reach members that are not normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.os.Parcelable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.lifecycle.ViewModelProvider
import coil.compose.AsyncImagePainter
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.SznAccountDialogFragment
import cz.obrirel.auth.app.accountdialog.SznBaseDialogFragment
import cz.obrirel.auth.obtainLoginActivityExtras
import cz.obrirel.cns.model.BaseContentWrappingMolecule
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.media.service.MediaServiceConnection
import cz.obrirel.common.media.service.MediaServiceHandlingScreen
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.common.util.certificate.TrustCaManager
import cz.obrirel.seznamzpravy.DiscussionActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.detail.DetailFragment
import cz.obrirel.seznamzpravy.detail.video.ZpravyPlayerManager
import cz.obrirel.seznamzpravy.detail.viewmodel.DetailViewModel
import cz.obrirel.seznamzpravy.discovery.DiscoveryItemAdapter
import cz.obrirel.seznamzpravy.discovery.DiscoveryViewmodel
import cz.obrirel.seznamzpravy.discovery.search.SearchAdapter
import cz.obrirel.seznamzpravy.discovery.search.SearchViewmodel
import cz.obrirel.seznamzpravy.drawer.DrawerAdapter
import cz.obrirel.seznamzpravy.drawer.DrawerViewmodel
import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModel
import cz.obrirel.seznamzpravy.request.HPLayoutRequest
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.utils.clientDispatcher
import io.ktor.util.InternalAPI
import java.io.File
import java.util.ArrayList
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.Dispatchers

/**
 * One class stands in for many zero-argument lambdas; kind picks which body runs, and target is
 * cast to the type that branch expects, so a mismatched pair throws ClassCastException. (The
 * lifecycle, navigation, Room, sqlite, window, Coil decoder, accompanist and Firebase sessions
 * kinds 0-4, 6 and 8-10 of the libraries' own lambdas, built on their non-public members, are left
 * out.)
 */
class MultiTargetLambda(
    val target: Any,
    val kind: Int,
) : Function0<Any?> {

    /**
     * The opt-in is needed by the fallback branch, which builds Ktor's client dispatcher. Any kind
     * not listed, including 0-4, 6 and 8-10, reaches that branch and casts target to OkHttpEngine.
     * The dispatcher is sized by the engine's configured thread count.
     */
    @OptIn(InternalAPI::class)
    override fun invoke(): Any? = when (kind) {
        5 -> (target as AsyncImagePainter).request
        7 -> target as File
        11 -> {
            val act = target as SznAccountActivity
            // A missing launch intent fails at once with IllegalArgumentException, before any
            // login extras are read.
            val intent = act.intent ?: throw IllegalArgumentException("Required value was null.")
            intent.obtainLoginActivityExtras()
        }
        12 -> {
            val frag = target as SznAccountDialogFragment
            // Missing arguments or a missing "accountActions" key both give a new empty list
            // instead of null.
            frag.arguments?.getParcelableArrayList<Parcelable>(
                "accountActions",
            ) ?: ArrayList<Parcelable>()
        }
        13 -> {
            val frag = target as SznBaseDialogFragment
            // If there are no arguments or no "accountManagerName" entry, the name falls back to
            // "accountDatabase".
            frag.arguments?.getString("accountManagerName", null) ?: "accountDatabase"
        }
        // Returns the animation's current value at the moment of the call, not its target.
        14 -> (target as Animatable<Float, AnimationVector1D>).value
        15 -> (target as BaseContentWrappingMolecule).createMoleculeWrappedContent()
        16 -> (target as TimelineViewmodel).getTimelineAdapter()
        17 -> MediaServiceConnection(target as MediaServiceHandlingScreen)
        // Only asks the button to redraw, then returns Unit.
        18 -> Unit.also { (target as MediaDownloadStateButton).invalidate() }
        19 -> {
            val tcm = target as TrustCaManager
            // Builds an X509 trust manager factory and initializes it with the key store that
            // TrustCaManager reads. Each call reads the store again.
            TrustManagerFactory.getInstance("X509")
                .also { it.init(tcm.readKeyStore()) }
        }
        20 -> Unit.also { (target as DiscussionActivity).loadDiscussion() }
        21 -> MainFragmentAdapter(target as MainActivity)
        22 -> ZpravyPlayerManager(target as DetailActivity)
        23 -> {
            val frag = target as DetailFragment
            // The provider is scoped to the fragment, so repeated calls return the same view
            // model. tabPosition is overwritten with the fragment's value each time.
            val vm = ViewModelProvider(frag).get(DetailViewModel::class.java)
            vm.tabPosition = frag.tabPosition
            // The override is set only when the host is a DetailActivity whose intent has a
            // "request_api" extra. Otherwise any earlier override stays in place.
            val act = frag.activity as? DetailActivity
            val api = act?.intent?.getStringExtra("request_api")
            if (api != null) {
                vm.requestApiOverride = api
            }
            vm
        }
        24 -> DiscoveryItemAdapter(target as DiscoveryViewmodel<*>)
        25 -> SearchAdapter(target as SearchViewmodel)
        26 -> DrawerAdapter(target as DrawerViewmodel)
        27 -> HPLayoutRequest((target as HomepageViewModel).getApplication(), "608fe54fc0c11f6348ada1b0")
        28 -> Unit.also { (target as SettingsActivity).updateCmp() }
        else -> Dispatchers.clientDispatcher(
            (target as OkHttpEngine).config.threadsCount,
            "ktor-okhttp-dispatcher",
        )
    }
}
