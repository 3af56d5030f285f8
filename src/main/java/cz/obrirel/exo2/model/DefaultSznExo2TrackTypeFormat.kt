/*
 * Immutable, parcelable description of one media track's format (video, audio or text) that yields
 * a sort order, a device decode check and display text. compareTo ranks video by pixel area and
 * audio or text by id. isFormatHandled rebuilds a media3 Format through toExoFormat and asks a new
 * MediaCodec renderer whether it can decode it. getFormattedOutput turns the stored fields, or a
 * fixed string resource, into a label. No state is shared between calls.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.annotation.StringRes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.ui.R
import cz.obrirel.exo2.iface.TrackTypeFormat
import java.util.Locale
import kotlinx.parcelize.Parcelize

/**
 * Unset numeric fields default to Format.NO_VALUE, and a resourceStringId of -1 means the label is
 * built from the fields.
 */
@SuppressLint("UnsafeOptInUsageError")
@Parcelize
data class DefaultSznExo2TrackTypeFormat @JvmOverloads constructor (
    private val trackTypeFormat: Int,
    override val id : String = "-1",
    override val containerMimeType: String? = null,
    override val sampleMimeType: String? = null,
    override val width: Int = Format.NO_VALUE,
    override val height: Int = Format.NO_VALUE,
    override val frameRate: Float = Format.NO_VALUE.toFloat(),
    override val channelCount: Int = Format.NO_VALUE,
    override val sampleRate: Int = Format.NO_VALUE,
    private val bitrate: Int = Format.NO_VALUE,
    override val label: String? = null,
    override val language: String? = null,
    override val roleFlags: Int = Format.NO_VALUE,
    override val isOverriddenFormat: Boolean = false,
    @StringRes private val resourceStringId: Int = -1
    ) : TrackTypeFormat, Parcelable {

    override val trackType: Int
        get() = trackTypeFormat

    override val bitRate: Int
        get() = bitrate

    /**
     * Only this instance's track type picks the rule, so other is assumed to be of the same kind.
     */
    override fun compareTo(other: TrackTypeFormat): Int {
        return when(trackTypeFormat) {
            // Pixel area decides, e.g. 1920x1080 gives 2073600 and 1280x720 gives 921600, so the
            // larger picture compares as greater.
            C.TRACK_TYPE_VIDEO -> ((width * height).compareTo(other.width * other.height))
            // Orders by id first; two audio formats with equal ids and equal bitrates give 0,
            // while equal ids with a higher bitrate give a negative value.
            C.TRACK_TYPE_AUDIO -> id.compareTo(other.id).let { if (it != 0) it else other.bitRate.compareTo(bitrate) }
            else -> id.compareTo(other.id)
        }
    }

    /**
     * Gives null for track types other than video and audio, and builds a fresh renderer on every
     * call.
     */
    override fun isFormatHandled(context: Context): Boolean? {
        val track = when(trackTypeFormat) {
            C.TRACK_TYPE_VIDEO -> MediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT).supportsFormat(toExoFormat())
            C.TRACK_TYPE_AUDIO -> MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT).supportsFormat(toExoFormat())
            else -> null
        }

        // getFormatSupport masks the format-support bits from the capabilities value, so only full
        // support counts as true, not support that exceeds the device's capabilities.
        return track?.let { RendererCapabilities.getFormatSupport(it) == C.FORMAT_HANDLED }
    }

    override fun getFormattedOutput(context: Context): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()

        // A resource string wins over every computed label.
        if (resourceStringId != -1) {
            return spannableStringBuilder.append(context.getText(resourceStringId))
        }

        // Scans every installed locale on each call, comparing language names shown in the default
        // locale.
        fun isAvailableLocale(languageToFind: String): Boolean {
            var countryFound = false
            val locales = Locale.getAvailableLocales()
            for (locale in locales) {
                if (locale.getDisplayLanguage(Locale.getDefault()) == languageToFind) {
                    countryFound = true
                    break
                }
            }
            return countryFound
        }

        when (trackType) {
            C.TRACK_TYPE_VIDEO -> {
                // For example, a height of 1080 gives "1080p".
                spannableStringBuilder.append(TRACK_TYPE_VIDEO.format(height))

                // The threshold is inclusive, so a 720p track is marked HD.
                if (height >= TRACK_TYPE_VIDEO_HD_THRESHOLD) {
                    val spannableString = SpannableString(TRACK_TYPE_VIDEO_HD_MARK)
                    // Indices 1 to 3 cover the letters "HD" after the leading non-breaking space,
                    // so only those letters turn red.
                    spannableString.setSpan(ForegroundColorSpan(Color.RED), 1, 3, 0)
                    spannableStringBuilder.append(spannableString)
                }
            }
            C.TRACK_TYPE_TEXT,
            C.TRACK_TYPE_AUDIO -> {
                spannableStringBuilder.append(
                    when {
                        // A non-empty label takes priority over the language name.
                        !label.isNullOrEmpty() -> label
                        // The display name of the code in language is passed to isAvailableLocale,
                        // so this branch is taken when some available locale has that language.
                        !language.isNullOrEmpty() && isAvailableLocale(Locale(language).getDisplayLanguage(Locale.getDefault())) -> {
                            // Some locales return language names in lower case, so the first
                            // character is title-cased, e.g. "čeština" becomes "Čeština".
                            Locale(language).getDisplayLanguage(Locale.getDefault()).let {
                                if (it.isNotEmpty()) {
                                    it.replaceFirstChar {
                                            char -> if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                                    }
                                } else it
                            }
                        } else -> context.getString(R.string.exo_track_unknown)
                    }
                )
            }
            else -> Log.e(TAG, "Unknown trackTypeFormat = $trackTypeFormat")
        }

        // For track types other than video, audio and text, the builder is returned empty after
        // the error is logged.
        return spannableStringBuilder
    }

    /**
     * The track type is not carried into the built Format, and bitrate is set as the average
     * bitrate.
     */
    private fun toExoFormat(): Format {
        return Format.Builder()
            .setId(id)
            .setContainerMimeType(containerMimeType)
            .setSampleMimeType(sampleMimeType)
            .setWidth(width)
            .setHeight(height)
            .setFrameRate(frameRate)
            .setChannelCount(channelCount)
            .setSampleRate(sampleRate)
            .setAverageBitrate(bitrate)
            .setLabel(label)
            .setLanguage(language)
            .setRoleFlags(roleFlags)
            .build()
    }

    companion object {
        private val TAG = DefaultSznExo2TrackTypeFormat::class.java.name

        /**
         * The non-breaking space keeps "HD" on the same line as the resolution when the text
         * wraps.
         */
        private const val TRACK_TYPE_VIDEO_HD_MARK = "\u00A0HD"
        private const val TRACK_TYPE_VIDEO_HD_THRESHOLD = 720
        private const val TRACK_TYPE_VIDEO = "%dp"
    }

}
