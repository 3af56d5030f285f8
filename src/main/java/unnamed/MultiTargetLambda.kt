@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Parcelable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.navigation.NavController
import androidx.navigation.NavInflater
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteCompat
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.window.core.Version
import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.SvgDecoder
import coil.request.css
import coil.util.toSoftware
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.google.accompanist.drawablepainter.DrawablePainter
import com.google.accompanist.drawablepainter.`DrawablePainter$callback$2$1`
import com.google.firebase.sessions.settings.SettingsCache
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
import java.io.File
import java.math.BigInteger
import java.util.ArrayList
import javax.net.ssl.TrustManagerFactory
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers

/**
 * One class stands in for many zero-argument lambdas; kind picks which body runs, and target is
 * cast to the type that branch expects, so a mismatched pair throws ClassCastException.
 */
class MultiTargetLambda(
    val target: Any,
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> (target as ViewModelStoreOwner).savedStateHandlesVM
        1 -> {
            val nc = target as NavController
            // Reuses the controller's inflater when present and builds one from its context and
            // navigator provider otherwise.
            nc.inflater ?: NavInflater(nc.context, nc.navigatorProvider)
        }
        2 -> (target as SharedSQLiteStatement).createNewStatement()
        3 -> {
            val f = target as FrameworkSQLiteOpenHelper
            val delegate: DbWrapperHolder =
                if (f.name != null && f.useNoBackupDirectory) {
                    val file = File(
                        SupportSQLiteCompat.Api21Impl.getNoBackupFilesDir(f.context),
                        f.name,
                    )
                    DbWrapperHolder(
                        f.context,
                        file.absolutePath,
                        DatabaseCallback(),
                        f.callback,
                        f.allowDataLossOnRecovery,
                    )
                } else {
                    DbWrapperHolder(
                        f.context,
                        f.name,
                        DatabaseCallback(),
                        f.callback,
                        f.allowDataLossOnRecovery,
                    )
                }
            // Applied after construction so the helper's stored write-ahead flag reaches whichever
            // delegate was built.
            SupportSQLiteCompat.Api16Impl.setWriteAheadLoggingEnabled(delegate, f.writeAheadLoggingEnabled)
            delegate
        }
        4 -> {
            val version = target as Version
            // Packs major, minor and patch into one number 32 bits apart, so versions compare
            // numerically; 1.2.3 becomes (1 shl 64) or (2 shl 32) or 3.
            BigInteger.valueOf(version.major.toLong()).shiftLeft(32)
                .or(BigInteger.valueOf(version.minor.toLong())).shiftLeft(32)
                .or(BigInteger.valueOf(version.patch.toLong()))
        }
        5 -> (target as AsyncImagePainter).request
        6 -> decodeImage()
        7 -> target as File
        8 -> decodeImage()
        9 -> `DrawablePainter$callback$2$1`(target as DrawablePainter)
        10 -> SettingsCache(target as DataStore<Preferences>)
        11 -> {
            val act = target as SznAccountActivity
            // A missing launch intent fails fast here rather than passing null into the extras
            // reader.
            val intent = act.intent ?: throw IllegalArgumentException("Required value was null.")
            obtainLoginActivityExtras(intent)
        }
        12 -> {
            val frag = target as SznAccountDialogFragment
            // Absent arguments or key yield an empty list, never null.
            frag.arguments?.getParcelableArrayList<Parcelable>(
                "accountActions",
            ) ?: ArrayList<Parcelable>()
        }
        13 -> {
            val frag = target as SznBaseDialogFragment
            // Falls back to "accountDatabase" when arguments or the key are missing.
            frag.arguments?.getString("accountManagerName", null) ?: "accountDatabase"
        }
        14 -> (target as Animatable<Float, AnimationVector1D>).value
        15 -> (target as BaseContentWrappingMolecule).createMoleculeWrappedContent()
        16 -> (target as TimelineViewmodel).timelineAdapter
        17 -> MediaServiceConnection(target as MediaServiceHandlingScreen)
        // Branches run only for their side effect and return Unit.
        18 -> Unit.also { (target as MediaDownloadStateButton).invalidate() }
        19 -> {
            val tcm = target as TrustCaManager
            // The factory is initialised from the manager's own key store before being returned.
            TrustManagerFactory.getInstance("X509")
                .also { it.init(tcm.readKeyStore(tcm)) }
        }
        20 -> Unit.also { (target as DiscussionActivity).loadDiscussion() }
        21 -> MainFragmentAdapter(target as MainActivity)
        22 -> ZpravyPlayerManager(target as DetailActivity)
        23 -> {
            val frag = target as DetailFragment
            val vm = ViewModelProvider(frag).get(DetailViewModel::class.java)
            vm.tabPosition = frag.tabPosition
            // The api override applies only when the fragment sits in a DetailActivity whose
            // intent carries "request_api".
            val act = frag.activity as? DetailActivity
            val api = act?.intent?.getStringExtra("request_api")
            if (api != null) {
                vm.requestApiOverride = api
            }
            vm
        }
        24 -> DiscoveryItemAdapter(target as DiscoveryViewmodel)
        25 -> SearchAdapter(target as SearchViewmodel)
        26 -> DrawerAdapter(target as DrawerViewmodel)
        27 -> HPLayoutRequest((target as HomepageViewModel).getApplication(), "608fe54fc0c11f6348ada1b0")
        28 -> Unit.also { (target as SettingsActivity).updateCmp() }
        else -> Dispatchers.clientDispatcher(
            (target as OkHttpEngine).config.threadsCount,
            "ktor-okhttp-dispatcher",
        )
    }

    /**
     * Kind 6 decodes a raster through BitmapFactory; any other kind treats target as an
     * SvgDecoder.
     */
    @Throws(SVGParseException::class)
    fun decodeImage(): DecodeResult {
        if (kind == 6) {
            return (target as BitmapFactoryDecoder).decode(BitmapFactory.Options())
        }
        val sd = target as SvgDecoder
        val source = sd.source.source()
        val svg = source.use { SVG.getFromInputStream(it.inputStream()) }
        var renderOptions: RenderOptions? = null
        val viewBox: RectF? = svg.documentViewBox
        val width: Float
        val height: Float
        // The view box size is used only when asked for and present; otherwise the document's
        // declared size.
        if (!sd.useViewBoundsAsIntrinsicSize || viewBox == null) {
            width = svg.documentWidth
            height = svg.documentHeight
        } else {
            width = viewBox.width()
            height = viewBox.height()
        }
        val dstSize = sd.getDstSize(width, height, sd.options.scale)
        val dstWidth = dstSize.first.toFloat()
        val dstHeight = dstSize.second.toFloat()
        val bitmapWidth: Int
        val bitmapHeight: Int
        // A zero or negative intrinsic size cannot be scaled, so the bitmap takes the destination
        // size directly.
        if (width > 0 && height > 0) {
            val multiplier = DecodeUtils.computeSizeMultiplier(
                srcWidth = width,
                srcHeight = height,
                dstWidth = dstWidth,
                dstHeight = dstHeight,
                scale = sd.options.scale,
            )
            bitmapWidth = (multiplier * width).toInt()
            bitmapHeight = (multiplier * height).toInt()
        } else {
            bitmapWidth = dstWidth.roundToInt()
            bitmapHeight = dstHeight.roundToInt()
        }
        // Without a view box the SVG would not scale, so one matching its intrinsic size is added
        // before width and height become 100%.
        if (viewBox == null && width > 0 && height > 0) {
            svg.setDocumentViewBox(0f, 0f, width, height)
        }
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")

        val bitmap = Bitmap.createBitmap(
            bitmapWidth,
            bitmapHeight,
            sd.options.config.toSoftware(),
        )
        val css = sd.options.parameters.css()
        if (css != null) {
            renderOptions = RenderOptions().css(css)
        }
        svg.renderToCanvas(Canvas(bitmap), renderOptions)
        // Marked sampled since the output size came from the destination rather than the source.
        return DecodeResult(BitmapDrawable(sd.options.context.resources, bitmap), isSampled = true)
    }
}
