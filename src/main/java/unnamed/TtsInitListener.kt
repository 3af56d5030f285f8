/*
 * Text-to-speech init callback that records whether Czech speech can be used, then drops the
 * engine reference.
 */
package unnamed

import android.speech.tts.TextToSpeech
import cz.obrirel.common.media.tts.CnsTextToSpeech
import java.util.Locale
import kotlin.jvm.internal.Ref

class TtsInitListener(private val ttsRef: Ref.ObjectRef<TextToSpeech?>) : TextToSpeech.OnInitListener {
	override fun onInit(status: Int) {
		if (status == TextToSpeech.SUCCESS) {
			// The locale is null when no available locale has the "cs" language.
			val locale = Locale.getAvailableLocales().find { it.language == "cs" }
			val ttsResult = ttsRef.element?.isLanguageAvailable(locale)
			// A cleared reference gives null and still counts as usable; only LANG_NOT_SUPPORTED
			// turns the flag off.
			CnsTextToSpeech.canUseCsTts = ttsResult == null || ttsResult != TextToSpeech.LANG_NOT_SUPPORTED
		}
		else {
			CnsTextToSpeech.canUseCsTts = true
		}
		// The engine reference is cleared on every path.
		ttsRef.element = null
	}
}
