/*
 * Frame view that builds the video mini player from its layout when it is created. It keeps the
 * inner player view and attaches click listeners to the fullscreen and close buttons. Each
 * listener is given this frame and a numeric code.
 */
package cz.obrirel.seznamzpravy.detail.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import cz.obrirel.cns.video.PlayerWidgetFrame
import cz.obrirel.exo2.widget.Exo2PlayerView
import cz.obrirel.seznamzpravy.R
import unnamed.MiniPlayerClickListener

/**
 * Mini player for Zpravy
 */
class ZpravyVideoMiniPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STYLE_ATTR
) : PlayerWidgetFrame(context, attrs, defStyleAttr) {

    /**
     * Assigned once in `init`, after inflation; null if the layout has no view with that ID.
     */
    override val exoPlayerView: Exo2PlayerView?
    companion object {
        // Zero means no default style attribute is applied when the view is built from code or XML
        // without one.
        const val DEFAULT_STYLE_ATTR = 0
    }

    init {
        val resId = R.layout.app_view_video_miniplayer_group
        // Attaching to this frame makes the layout's views its children, which is why the
        // `findViewById` calls below find them.
        LayoutInflater.from(context).inflate(resId, this, true)
        exoPlayerView = findViewById(R.id.mini_player_view)
        val icClosePlayer = findViewById<View>(R.id.video_miniplayer_close)
        val icFullScreen = findViewById<View>(R.id.video_miniplayer_fs)

        // 0 = fullscreen button, 1 = close button
        icFullScreen?.setOnClickListener(MiniPlayerClickListener(this, 0))
        // Safe calls mean a layout missing a button just leaves it without a listener.
        icClosePlayer?.setOnClickListener(MiniPlayerClickListener(this, 1))
    }

}
