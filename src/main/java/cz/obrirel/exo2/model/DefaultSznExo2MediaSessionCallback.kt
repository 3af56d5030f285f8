/*
 * Gates player commands from session controllers on the playback's sessionControlsEnabled flag,
 * read on each request: while it is off every command is refused with a permission-denied result,
 * otherwise the default session handling decides.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionResult
import cz.obrirel.exo2.SznExo2Playback

@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2MediaSessionCallback(
	private val playback: SznExo2Playback,
) : MediaSession.Callback {

	override fun onPlayerCommandRequest(
		session: MediaSession,
		controller: MediaSession.ControllerInfo,
		@Player.Command playerCommand: Int,
	): Int {
		return if (playback.sessionControlsEnabled)
			super.onPlayerCommandRequest(session, controller, playerCommand)
		else
			SessionResult.RESULT_ERROR_PERMISSION_DENIED
	}

}
