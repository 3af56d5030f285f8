/*
 * A compact media player bar that inflates its own layout, reads five colors from XML attributes
 * and hands its child views to the MediaMiniPlayer base class through getters that look them up by
 * id on every access. The playback manager comes from the hosting activity when that activity
 * implements IMediaServiceHandlingScreen. Tapping close stops playback, hides the bar and logs an
 * "exit" stat. Tapping the bar opens MediaActivity at the player screen. Pause and resume clicks
 * only log stats tagged with the kind of the active playback.
 */
package cz.obrirel.seznamzpravy.media.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.stat.CommonStatUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.MediaActivity

/**
 * Top-level group of controls on Miniplayer view. It groups its internal components such as play button or play
 * progress together with their listeners.
 */
class ZpravyMediaMiniplayer @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0)
	: MediaMiniPlayer(context, attrs, defStyleAttr) {
	/**
	 * Resolved on each read, so it is null whenever getActivity() is not an
	 * IMediaServiceHandlingScreen, and then every ?. call on it below does nothing.
	 */
	override val mediaPlaybackManager : IMediaPlaybackManager?
		get() = (getActivity() as? IMediaServiceHandlingScreen)?.mediaPlaybackManager

	override val playButton : ImageView? get() = findViewById(R.id.media_miniplayer_icon)
	override val playIconRes : Int get() = R.drawable.ic_media_play
	override val pauseIconRes : Int get() = R.drawable.ic_podcast_pause
	/**
	 * These four stay null, so the bar offers no skip or seek controls.
	 */
	override val nextButton : ImageView? = null
	override val prevButton : ImageView? = null
	override val fwdButton : ImageView? = null
	override val bwdButton : ImageView? = null
	override val image : ImageView? get() = findViewById(R.id.podcast_miniplayer_image)
	override val episodeTitleView : TextView? get() = findViewById(R.id.media_miniplayer_title)
	override val originTitleView : TextView? get() = findViewById(R.id.media_miniplayer_origin_title)
	override val loading : View? get() = findViewById(R.id.player_loading)
	override val progress : ProgressBar? get() = findViewById(R.id.media_miniplayer_progress)
	override var position : TextView? = null
	override var duration : TextView? = null

	/**
	 * Initial values are stored without running the setters, so when attrs is null the colors
	 * defined in the layout stay on screen. Each setter stores the value and applies it at once to
	 * the matching child view.
	 */
	var bgColor : Int = Color.WHITE
		set(value) {
			field = value
			findViewById<ViewGroup>(R.id.media_miniplayer_group)?.setBackgroundColor(value)
		}
	var originTitleColor : Int = Color.BLACK
		set(value) {
			field = value
			originTitleView?.setTextColor(value)
		}
	var episodeTitleColor : Int = Color.DKGRAY
		set(value) {
			field = value
			episodeTitleView?.setTextColor(value)
		}
	var progressColor : Int = Color.DKGRAY
		set(value) {
			field = value
			progress?.progressTintList = ColorStateList.valueOf(value)
		}
	var secondaryProgressColor : Int = Color.DKGRAY
		set(value) {
			field = value
			progress?.secondaryProgressTintList = ColorStateList.valueOf(value)
		}

	init {
		// Must run before the attribute block, because the color setters find their target views
		// by id; without this they would only store the value.
		LayoutInflater.from(context).inflate(R.layout.view_media_miniplayer_group, this, true)

		// Fetch Attrs
		attrs?.let {
			val array = context.obtainStyledAttributes(it, R.styleable.ZpravyMediaMiniplayer)

			bgColor = array.getColor(R.styleable.ZpravyMediaMiniplayer_miniplayerBgColor, Color.WHITE)
			originTitleColor = array.getColor(R.styleable.ZpravyMediaMiniplayer_miniplayerOriginTitleColor, Color.BLACK)
			episodeTitleColor = array.getColor(R.styleable.ZpravyMediaMiniplayer_miniplayerEpisodeTitleColor, Color.DKGRAY)
			progressColor = array.getColor(R.styleable.ZpravyMediaMiniplayer_miniplayerProgressColor, Color.DKGRAY)
			secondaryProgressColor = array.getColor(
					R.styleable.ZpravyMediaMiniplayer_miniplayerSecondaryProgressColor, Color.DKGRAY)

			// Returns the TypedArray once all five colors are read.
			array.recycle()
		}

		// Close button
		findViewById<View>(R.id.media_miniplayer_close).setOnClickListener { onCloseClick(this, it) }

		// Open Full Play Activity
		findViewById<View>(R.id.media_miniplayer_group).setOnClickListener { onGroupClick(context, it) }
	}

	companion object {
		fun onCloseClick(miniplayer: ZpravyMediaMiniplayer, view: View) {
			// Stop playback
			val previousPlaybackModel = miniplayer.mediaPlaybackManager?.activePlayback
			miniplayer.mediaPlaybackManager?.stop()

			// Hides the whole bar, not just its contents.
			miniplayer.visibility = View.GONE

			// Stat log
			CommonStatUtil.hitMiniPlayerAction("exit", when (previousPlaybackModel) {
				is PodcastEpisodeModel -> "podcast"
				is TtsMediaModel -> "tts"
				else -> null
			})
		}

		fun onGroupClick(context: Context, view: View) {
			// Always opens the full player screen, whatever kind of media is playing.
			MediaActivity.startActivity(context, MediaActivity.StartingPoint.PLAYER)
		}
	}

	/**
	 * Stat log
	 */
	override fun onPauseClicked() {
		// A playback that is neither a podcast nor tts, or no playback at all, is logged with a
		// null type.
		CommonStatUtil.hitMiniPlayerAction("pause", when (mediaPlaybackManager?.activePlayback) {
			is PodcastEpisodeModel -> "podcast"
			is TtsMediaModel -> "tts"
			else -> null
		})
	}

	/**
	 * Stat log
	 */
	override fun onResumeClicked() {
		// Unlike pause, anything that is not a podcast, including no active playback, is logged as
		// "tts".
		CommonStatUtil.hitMiniPlayerAction("play",
				if (mediaPlaybackManager?.activePlayback is PodcastEpisodeModel) "podcast" else "tts")
	}
}
