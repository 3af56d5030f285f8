/*
 * Dispatches on i to one of six jobs, casting the three untyped arguments to the types that job
 * needs, so a mismatched argument fails with ClassCastException. Value 5 turns an age-restricted
 * list item into a blurred snapshot for the detail adapter, or hides it. Value 6 reports an error
 * when a flag LiveData turns true, 7 passes the end of speech to the TTS and media callbacks, 8
 * starts an image fetch and 9 shows the login dialog. Every other value hides a progress bar and
 * detaches a search observer.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.firebase.crashlytics.FirebaseCrashlytics

import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.recycler.holder.BannerMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.FigureMoleculeBaseViewHolder
import cz.obrirel.cns.recycler.holder.IEmbedViewHolder
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.manager.IMediaManagerCallback
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.media.tts.ITTSCallback
import cz.obrirel.common.media.tts.TtsPlaybackManager
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.discovery.search.SearchViewmodel

import java.net.URL

/**
 * Runs one of several posted tasks; [i] selects the task and [any], [second] and [third]
 * are its arguments. (The Firebase Performance and Remote Config tasks 0-4 of the libraries' own
 * runnables, built on their non-public members, are left out.)
 */
class MultiTaskRunnable(private val any: Any, private val second: Any, private val i: Int, private val third: Any) : Runnable {

    override fun run() {
        when(i) {
            5 -> {
                val viewHolder = any as BaseViewHolder<*>
                val blurHolder = second as IAgeRestrictedBlurViewHolder
                val itemView = third as View
                // Embeds, figures and banners are hidden instead of being replaced by a blurred snapshot
                if (blurHolder.ageRestrictedViewHolder !is IEmbedViewHolder
                    && blurHolder.ageRestrictedViewHolder !is FigureMoleculeBaseViewHolder
                    && blurHolder.ageRestrictedViewHolder !is BannerMoleculeViewHolder
                ) {
                    try {
                        // With any other adapter, or none, the as? cast gives null and the item is
                        // left unchanged.
                        val adapter = viewHolder.bindingAdapter as? DetailAdapter
                        if (adapter != null) {
                            val position = viewHolder.bindingAdapterPosition
                            // Bitmap.createBitmap throws when the view's width or height is 0, for
                            // instance before layout; the catch below logs that and records it in
                            // Crashlytics instead of crashing.
                            val bitmap = Bitmap.createBitmap(itemView.width, itemView.height, Bitmap.Config.ARGB_8888)
                            // Drawing onto a canvas over the bitmap copies the view's current
                            // pixels at its own size, and that copy is the input for the blur.
                            itemView.draw(Canvas(bitmap))
                            adapter.onBlurredBitmapViewHolder(
                                position,
                                IAgeRestrictedBlurViewHolder.blur(itemView.context, bitmap)
                            )
                        }
                    } catch (e: Exception) {
                        Log.e(IAgeRestrictedBlurViewHolder.TAG, e.message, e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    CommonUtil.setVisibilityWithoutReservedSpace(itemView, callback = null)
                }
            }
            6 -> {
                val errorHandler = any as IErrorHandler
                // Only LiveData is checked at runtime, because the Boolean type argument is
                // erased.
                val data = second as LiveData<Boolean>
                val error = third as ErrorModel
                val errorLifecycleOwner = errorHandler.errorLifecycleOwner
                // With no lifecycle owner nothing is observed, so the error is never reported;
                // with one, the observation follows that owner's lifecycle and reports again every
                // time true is emitted.
                if (errorLifecycleOwner != null) {
                    data.observe(errorLifecycleOwner) { show -> if (show) errorHandler.errorManager.onError(error) }
                }
            }
            7 -> {
                val playbackManager = any as TtsPlaybackManager
                val ttsInstance = second as CnsTextToSpeech
                val utteranceId = third as String?
                val ttsCallback: ITTSCallback? = playbackManager.adapterRef.get()
                ttsCallback?.onTTSFinished(ttsInstance, utteranceId)
                val playbackModel: IBaseMediaModel? = playbackManager.playbackModel
                // The media listener is only notified while a playback model is set.
                if (playbackModel != null) {
                    val mediaCallback: IMediaManagerCallback? = playbackManager.listenerRef.get()
                    mediaCallback?.onFinished(playbackManager, playbackModel)
                }
            }
            8 -> {
                val url = any as URL
                val handler = second as Handler
                val listener = third as ImageListener
                SznExo2.Images.fetchImage(url, handler, listener)
            }
            9 -> {
                val activity = any as Activity
                val item = second
                val userActivity = activity as ZpravyUserActivity
                // A finishing or destroyed activity gets no dialog, since showing one on a dead
                // window fails.
                if (!userActivity.isFinishing && !userActivity.isDestroyed) {
                    val view = View.inflate(activity, R.layout.login_dialog, null)
                    view.findViewById<TextView>(cz.obrirel.cns.R.id.close)
                        .setOnClickListener(BackNavigationListener(activity, 20))
                    view.findViewById<TextView>(R.id.login_title).text =
                        userActivity.resources.getString(R.string.poll_login)
                    view.findViewById<TextView>(R.id.login)
                        .setOnClickListener(ClickHandler(activity, item, 2, third))
                    // The shown dialog is kept in the activity's dialog field.
                    userActivity.dialog = AlertDialog.Builder(activity).setView(view).show()
                }
            }
            else -> {
                val progressBar = any as ProgressBar
                val viewModel = second as SearchViewmodel
                val observer = third as Observer<MutableList<WrapContent<*>>>
                progressBar.setVisible(false)
                // Detaching stops later docs updates from reaching this observer.
                viewModel.docs.removeObserver(observer)
            }
        }
    }
}
