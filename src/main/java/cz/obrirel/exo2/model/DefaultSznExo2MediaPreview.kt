/*
 * Mutable parcelable record of a preview's duration in milliseconds and its state, which starts at
 * INIT; the enum's flags each test for one of its four states.
 */
package cz.obrirel.exo2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DefaultSznExo2MediaPreview(
	var durationMs: Long,
	var state: DefaultSznExo2MediaPreviewState = DefaultSznExo2MediaPreviewState.INIT,
) : Parcelable{

	enum class DefaultSznExo2MediaPreviewState {
		INIT, STARTED, PAUSED, FINISHED;

		val isInit: Boolean get() = this == INIT
		val isStarted: Boolean get() = this == STARTED
		val isPaused: Boolean get() = this == PAUSED
		val isFinished: Boolean get() = this == FINISHED
	}

}
