/*
 * Gathers the library's entry points and shared helpers into one singleton. It holds constants and
 * lint annotations that mirror Media3, Cast and download values, timing and track defaults, HTTP
 * connection setup, background image loading, cast-context bookkeeping, and conversions from the
 * library's own models to Media3 types. createPlayback and createDownloader build the two main
 * objects. Images opens its connections through Http, so image requests get the same timeouts and
 * headers. Factory reads Types and Consts when it builds a MediaItem. Cast keeps mutable state (a
 * set of registered IDs and an availability switch) for the life of the process, so an ID must be
 * unregistered before it can be registered again.
 */
package cz.obrirel.exo2

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.annotation.IntDef
import androidx.annotation.MainThread
import androidx.annotation.StringDef
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.ui.AspectRatioFrameLayout
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Downloader
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2TrackTypeFormat
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.spl.SplUtils
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

/**
 * Marking the object with UnstableApi lets its members use Media3 declarations under that opt-in
 * marker, and it carries the same opt-in requirement to callers.
 */
@UnstableApi
object SznExo2 {

    /**
     * Constants taken from C, Player, PlaybackException, Download, CastState and
     * AspectRatioFrameLayout are equal to those library values, so they can be passed straight to
     * those APIs. The remaining constants are library-own values. Each group is listed in one of
     * the source-only annotation classes further down.
     */
    @Suppress("ClassName", "KDocMissingDocumentation")
    object Types {

        /**
         * Zero is below AD_TYPE_PREROLL (1), so this value never equals any AdType value.
         */
        const val NO_AD_PLAYING = 0

        /**
         * Free-form analytics strings, accepted by the AnalyticsContext annotation below; the
         * names are used as they stand.
         */
        const val CONTEXT_TIMELINE = "timeline"
        const val CONTEXT_OBLIBENE = "oblibene"
        const val CONTEXT_PORADY = "porady"
        const val CONTEXT_POHADKY = "pohadky"

        /**
         * Analytics cause strings, listed in AnalyticsCause. CAUSE_TIMELINE has the same text as
         * CONTEXT_TIMELINE, but the two belong to different annotations.
         */
        const val CAUSE_START = "start"
        const val CAUSE_PLAYLIST = "playlist"
        const val CAUSE_TIMELINE = "timeline"
        const val CAUSE_RIGHT_BOX = "right_box"
        const val CAUSE_CATALOGUE = "catalogue"
        const val CAUSE_SEARCH = "search"
        const val CAUSE_FAVOURITES = "favourites"

        /**
         * Ad positions numbered from 1 and listed in AdType; NO_AD_PLAYING uses 0 so that it can't
         * be mistaken for any of them.
         */
        const val AD_TYPE_PREROLL = 1
        const val AD_TYPE_MIDROLL = 2
        const val AD_TYPE_POSTROLL = 3

        /**
         * Each flag occupies its own bit, so flags combine with `or` and are tested with `and`.
         * For example, 0x02 or 0x10 gives 0x12 (DEFAULT_MEDIA_SDN_FLAGS), and 0x12 and 0x04 gives
         * 0, which means not live.
         */
        const val SDN_FLAG_AUDIO = 0x00000001
        const val SDN_FLAG_AUDIO_VIDEO = 0x00000002
        const val SDN_FLAG_LIVE = 0x00000004
        const val SDN_FLAG_EVENT = 0x00000008
        const val SDN_FLAG_VOD = 0x00000010

        /**
         * The two DRM flags continue the same bit sequence (0x20, 0x40), so they can share one Int
         * with the flags above.
         */
        const val SDN_DRM_WIDEVINE_CENC = 0x00000020
        const val SDN_DRM_WIDEVINE_CBCS = 0x00000040

        /**
         * Hit action strings, listed together with the mregg-prefixed set in HitAction.
         */
        const val HIT_ACTION_PLAY = "play"
        const val HIT_ACTION_PART = "part"
        const val HIT_ACTION_FINISH = "finished"

        /**
         * Prefixed with "mregg-", so these strings never equal the plain play, part and finished
         * actions above.
         */
        const val HIT_MR_EGG_ACTION_PLAY = "mregg-play"
        const val HIT_MR_EGG_ACTION_PART = "mregg-part"
        const val HIT_MR_EGG_ACTION_FINISH = "mregg-finish"

        /**
         * Library-own media kinds. convertMediaToMediaItem maps each kind to a MIME type, and
         * MEDIA_UNSPECIFIED (or any unknown value) falls back to the SPL type.
         */
        const val MEDIA_UNSPECIFIED = 0
        const val MEDIA_SPL = 1
        const val MEDIA_HLS = 2
        const val MEDIA_MP4 = 3
        /**
         * Media3 content types. Only HLS and OTHER appear in Consts.SUPPORTED_CONTENT_TYPES.
         */
        const val CONTENT_TYPE_DASH = C.TYPE_DASH
        const val CONTENT_TYPE_SS = C.TYPE_SS
        const val CONTENT_TYPE_HLS = C.TYPE_HLS
        const val CONTENT_TYPE_RTSP = C.TYPE_RTSP
        const val CONTENT_TYPE_OTHER = C.TYPE_OTHER

        const val MIME_TYPE_TEXT_VTT = MimeTypes.TEXT_VTT
        const val MIME_TYPE_APPLICATION_TTML = MimeTypes.APPLICATION_TTML
        /**
         * A library-own MIME string; Http.CONTENT_TYPE_SPL reuses it, so both always hold the same
         * text.
         */
        const val MIME_TYPE_APPLICATION_SPL = "application/vnd.seznam-cz.spl+json"
        /**
         * This is the same string Media3 uses for HLS playlists in MimeTypes.APPLICATION_M3U8.
         * Http.CONTENT_TYPE_M3U8 holds a different HLS MIME spelling.
         */
        const val MIME_TYPE_APPLICATION_M3U8 = "application/x-mpegURL"
        const val MIME_TYPE_APPLICATION_MP4 = MimeTypes.APPLICATION_MP4
        /**
         * AspectRatioFrameLayout resize modes, listed in PlayerViewResizeMode.
         */
        const val RESIZE_MODE_FIT = AspectRatioFrameLayout.RESIZE_MODE_FIT
        const val RESIZE_MODE_FIXED_WIDTH = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        const val RESIZE_MODE_FIXED_HEIGHT = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        const val RESIZE_MODE_FILL = AspectRatioFrameLayout.RESIZE_MODE_FILL
        const val RESIZE_MODE_ZOOM = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        /**
         * Player discontinuity reasons, listed in DiscontinuityReason.
         */
        const val DISCONTINUITY_REASON_AUTO_TRANSITION =
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION
        const val DISCONTINUITY_REASON_SEEK = Player.DISCONTINUITY_REASON_SEEK
        const val DISCONTINUITY_REASON_SEEK_ADJUSTMENT = Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT
        const val DISCONTINUITY_REASON_SKIP = Player.DISCONTINUITY_REASON_SKIP
        const val DISCONTINUITY_REASON_REMOVE = Player.DISCONTINUITY_REASON_REMOVE
        const val DISCONTINUITY_REASON_INTERNAL = Player.DISCONTINUITY_REASON_INTERNAL

        /**
         * Codes below are equal to Media3's PlaybackException codes, so an exception's errorCode
         * can be compared with them directly.
         */
        const val PLAYBACK_ERROR_CODE_UNSPECIFIED =
            PlaybackException.ERROR_CODE_UNSPECIFIED
        const val PLAYBACK_ERROR_CODE_REMOTE_ERROR =
            PlaybackException.ERROR_CODE_REMOTE_ERROR
        const val PLAYBACK_ERROR_CODE_BEHIND_LIVE_WINDOW =
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW
        const val PLAYBACK_ERROR_CODE_TIMEOUT =
            PlaybackException.ERROR_CODE_TIMEOUT
        const val PLAYBACK_ERROR_CODE_FAILED_RUNTIME_CHECK =
            PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK
        /**
         * Library-own codes sit above PlaybackException.CUSTOM_ERROR_CODE_BASE, the range Media3
         * leaves for app-defined codes, so they never collide with its built-in codes. Each offset
         * from +1 to +6 is used exactly once.
         */
        const val PLAYBACK_ERROR_CODE_CAST_NOT_SUPPORTED =
            PlaybackException.CUSTOM_ERROR_CODE_BASE + 1
        const val PLAYBACK_ERROR_CODE_CAST_SESSION_UNAVAILABLE =
            PlaybackException.CUSTOM_ERROR_CODE_BASE + 2
        const val PLAYBACK_ERROR_CODE_MISSING_MP4_SOURCES =
            PlaybackException.CUSTOM_ERROR_CODE_BASE + 4
        const val PLAYBACK_ERROR_CODE_SPL_CONNECTION_FAILED =
            PlaybackException.CUSTOM_ERROR_CODE_BASE + 3
        const val PLAYBACK_ERROR_CODE_UNKNOWN_SOURCE_TYPE =
            PlaybackException.CUSTOM_ERROR_CODE_BASE + 5
        const val PLAYBACK_ERROR_CODE_COULD_NOT_CONSTRUCT_MEDIA_SOURCE =
            PlaybackException.CUSTOM_ERROR_CODE_BASE + 6

        const val PLAYBACK_ERROR_CODE_IO_UNSPECIFIED = PlaybackException.ERROR_CODE_IO_UNSPECIFIED
        const val PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_FAILED =
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
        const val PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT =
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
        const val PLAYBACK_ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE =
            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE
        const val PLAYBACK_ERROR_CODE_IO_BAD_HTTP_STATUS =
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
        const val PLAYBACK_ERROR_CODE_IO_FILE_NOT_FOUND =
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND
        const val PLAYBACK_ERROR_CODE_IO_NO_PERMISSION =
            PlaybackException.ERROR_CODE_IO_NO_PERMISSION
        const val PLAYBACK_ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED =
            PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED
        const val PLAYBACK_ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE =
            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE

        const val PLAYBACK_ERROR_CODE_PARSING_CONTAINER_MALFORMED =
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
        const val PLAYBACK_ERROR_CODE_PARSING_MANIFEST_MALFORMED =
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED
        const val PLAYBACK_ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED =
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
        const val PLAYBACK_ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED =
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED

        const val PLAYBACK_ERROR_CODE_DECODER_INIT_FAILED =
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED
        const val PLAYBACK_ERROR_CODE_DECODER_QUERY_FAILED =
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED
        const val PLAYBACK_ERROR_CODE_DECODING_FAILED =
            PlaybackException.ERROR_CODE_DECODING_FAILED
        const val PLAYBACK_ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES =
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES
        const val PLAYBACK_ERROR_CODE_DECODING_FORMAT_UNSUPPORTED =
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED

        const val PLAYBACK_ERROR_CODE_AUDIO_TRACK_INIT_FAILED =
            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED
        const val PLAYBACK_ERROR_CODE_AUDIO_TRACK_WRITE_FAILED =
            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED

        const val PLAYBACK_ERROR_CODE_DRM_UNSPECIFIED =
            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED
        const val PLAYBACK_ERROR_CODE_DRM_SCHEME_UNSUPPORTED =
            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED
        const val PLAYBACK_ERROR_CODE_DRM_PROVISIONING_FAILED =
            PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED
        const val PLAYBACK_ERROR_CODE_DRM_CONTENT_ERROR =
            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR
        const val PLAYBACK_ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED =
            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED
        const val PLAYBACK_ERROR_CODE_DRM_DISALLOWED_OPERATION =
            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION
        const val PLAYBACK_ERROR_CODE_DRM_SYSTEM_ERROR = PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR
        const val PLAYBACK_ERROR_CODE_DRM_DEVICE_REVOKED =
            PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED
        const val PLAYBACK_ERROR_CODE_DRM_LICENSE_EXPIRED =
            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED

        /**
         * Media3 track types, listed in TrackType and passed into convertFormatTrackTypeFormat.
         */
        const val TRACK_TYPE_NONE = C.TRACK_TYPE_NONE
        const val TRACK_TYPE_AUDIO = C.TRACK_TYPE_AUDIO
        const val TRACK_TYPE_VIDEO = C.TRACK_TYPE_VIDEO
        const val TRACK_TYPE_TEXT = C.TRACK_TYPE_TEXT

        const val TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED = Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED
        const val TIMELINE_CHANGE_REASON_SOURCE_UPDATE = Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE

        const val TRANSITION_REASON_REPEAT =
            Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT
        const val TRANSITION_REASON_AUTO =
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO
        const val TRANSITION_REASON_SEEK = Player.MEDIA_ITEM_TRANSITION_REASON_SEEK
        const val TRANSITION_REASON_PLAYLIST_CHANGED =
            Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED

        /**
         * Player states, listed in PlaybackState.
         */
        const val PLAYBACK_STATE_IDLE = Player.STATE_IDLE
        const val PLAYBACK_STATE_BUFFERING = Player.STATE_BUFFERING
        const val PLAYBACK_STATE_READY = Player.STATE_READY
        const val PLAYBACK_STATE_ENDED = Player.STATE_ENDED

        const val PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST =
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST
        const val PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS =
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS
        const val PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY =
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY
        const val PLAY_WHEN_READY_CHANGE_REASON_REMOTE =
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE
        const val PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM =
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM

        /**
         * Media3 Download states, listed in DownloadState.
         */
        const val DOWNLOAD_STATE_QUEUED = Download.STATE_QUEUED
        const val DOWNLOAD_STATE_STOPPED = Download.STATE_STOPPED
        const val DOWNLOAD_STATE_DOWNLOADING = Download.STATE_DOWNLOADING
        const val DOWNLOAD_STATE_COMPLETED = Download.STATE_COMPLETED
        const val DOWNLOAD_STATE_FAILED = Download.STATE_FAILED
        const val DOWNLOAD_STATE_REMOVING = Download.STATE_REMOVING
        const val DOWNLOAD_STATE_RESTARTING = Download.STATE_RESTARTING

        /**
         * -1 is a local value outside the CastState constants; SznCastState accepts it alongside
         * them.
         */
        const val CAST_STATE_NOT_INITIALIZED = -1
        const val CAST_STATE_NO_DEVICES_AVAILABLE = CastState.NO_DEVICES_AVAILABLE
        const val CAST_STATE_NOT_CONNECTED = CastState.NOT_CONNECTED
        const val CAST_STATE_CONNECTING = CastState.CONNECTING
        const val CAST_STATE_CONNECTED = CastState.CONNECTED

        /**
         * Values 0 to 3, listed in the module-internal PlayerViewBufferingType annotation.
         */
        const val BUFFERING_NONE = 0
        const val BUFFERING_TIMEBAR = 1
        const val BUFFERING_PROGRESS = 2
        const val BUFFERING_ALL = 3

        /**
         * Describes playback error code associated with a playback exception.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            value = [
                PLAYBACK_ERROR_CODE_UNSPECIFIED,
                PLAYBACK_ERROR_CODE_REMOTE_ERROR,
                PLAYBACK_ERROR_CODE_BEHIND_LIVE_WINDOW,
                PLAYBACK_ERROR_CODE_TIMEOUT,
                PLAYBACK_ERROR_CODE_FAILED_RUNTIME_CHECK,
                PLAYBACK_ERROR_CODE_CAST_NOT_SUPPORTED,
                PLAYBACK_ERROR_CODE_CAST_SESSION_UNAVAILABLE,
                PLAYBACK_ERROR_CODE_MISSING_MP4_SOURCES,
                PLAYBACK_ERROR_CODE_SPL_CONNECTION_FAILED,
                PLAYBACK_ERROR_CODE_UNKNOWN_SOURCE_TYPE,
                PLAYBACK_ERROR_CODE_COULD_NOT_CONSTRUCT_MEDIA_SOURCE,
                PLAYBACK_ERROR_CODE_IO_UNSPECIFIED,
                PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                PLAYBACK_ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
                PLAYBACK_ERROR_CODE_IO_BAD_HTTP_STATUS,
                PLAYBACK_ERROR_CODE_IO_FILE_NOT_FOUND,
                PLAYBACK_ERROR_CODE_IO_NO_PERMISSION,
                PLAYBACK_ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED,
                PLAYBACK_ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
                PLAYBACK_ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                PLAYBACK_ERROR_CODE_PARSING_MANIFEST_MALFORMED,
                PLAYBACK_ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
                PLAYBACK_ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED,
                PLAYBACK_ERROR_CODE_DECODER_INIT_FAILED,
                PLAYBACK_ERROR_CODE_DECODER_QUERY_FAILED,
                PLAYBACK_ERROR_CODE_DECODING_FAILED,
                PLAYBACK_ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
                PLAYBACK_ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
                PLAYBACK_ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
                PLAYBACK_ERROR_CODE_AUDIO_TRACK_WRITE_FAILED,
                PLAYBACK_ERROR_CODE_DRM_UNSPECIFIED,
                PLAYBACK_ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
                PLAYBACK_ERROR_CODE_DRM_PROVISIONING_FAILED,
                PLAYBACK_ERROR_CODE_DRM_CONTENT_ERROR,
                PLAYBACK_ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
                PLAYBACK_ERROR_CODE_DRM_DISALLOWED_OPERATION,
                PLAYBACK_ERROR_CODE_DRM_SYSTEM_ERROR,
                PLAYBACK_ERROR_CODE_DRM_DEVICE_REVOKED,
                PLAYBACK_ERROR_CODE_DRM_LICENSE_EXPIRED
            ]
        )
        /**
         * Source-retention IntDef: lint checks call sites against this list while compiling.
         * Nothing is kept at run time, so an Int that lint does not check still gets through
         * unvalidated. The list includes both Media3 codes and the custom codes.
         */
        annotation class PlaybackErrorCode

        /**
         * TrackType lists only the four track types aliased above.
         */
        @IntDef(
            value = [
                TRACK_TYPE_NONE,
                TRACK_TYPE_AUDIO,
                TRACK_TYPE_VIDEO,
                TRACK_TYPE_TEXT
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class TrackType

        @IntDef(
            value = [
                TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED,
                TIMELINE_CHANGE_REASON_SOURCE_UPDATE
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class TimelineChangeReason

        @IntDef(
            value = [
                TRANSITION_REASON_AUTO,
                TRANSITION_REASON_SEEK,
                TRANSITION_REASON_PLAYLIST_CHANGED,
                TRANSITION_REASON_REPEAT
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class TransitionReason

        @IntDef(
            value = [
                DISCONTINUITY_REASON_AUTO_TRANSITION,
                DISCONTINUITY_REASON_SEEK,
                DISCONTINUITY_REASON_SEEK_ADJUSTMENT,
                DISCONTINUITY_REASON_SKIP,
                DISCONTINUITY_REASON_REMOVE,
                DISCONTINUITY_REASON_INTERNAL
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class DiscontinuityReason

        /**
         * Media accepts the four media kinds; the order of the list does not matter to IntDef.
         */
        @IntDef(
            value = [
                MEDIA_UNSPECIFIED,
                MEDIA_SPL,
                MEDIA_MP4,
                MEDIA_HLS
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class Media

        @IntDef(
            value = [
                CONTENT_TYPE_DASH,
                CONTENT_TYPE_SS,
                CONTENT_TYPE_HLS,
                CONTENT_TYPE_RTSP,
                CONTENT_TYPE_OTHER
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class ContentType

        /**
         * A StringDef, so lint compares the string constants, not Ints. Both the Media3 MIME types
         * and the library-own SPL and M3U8 strings are allowed.
         */
        @StringDef(
            value = [
                MIME_TYPE_TEXT_VTT,
                MIME_TYPE_APPLICATION_TTML,
                MIME_TYPE_APPLICATION_SPL,
                MIME_TYPE_APPLICATION_M3U8,
                MIME_TYPE_APPLICATION_MP4
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class MimeType

        @StringDef(
            value = [
                HIT_ACTION_FINISH,
                HIT_ACTION_PART,
                HIT_ACTION_PLAY,
                HIT_MR_EGG_ACTION_FINISH,
                HIT_MR_EGG_ACTION_PART,
                HIT_MR_EGG_ACTION_PLAY
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class HitAction

        @IntDef(
            value = [
                RESIZE_MODE_FIT,
                RESIZE_MODE_FIXED_WIDTH,
                RESIZE_MODE_FIXED_HEIGHT,
                RESIZE_MODE_FILL,
                RESIZE_MODE_ZOOM
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlayerViewResizeMode

        @IntDef(
            value = [
                PLAYBACK_STATE_IDLE,
                PLAYBACK_STATE_BUFFERING,
                PLAYBACK_STATE_READY,
                PLAYBACK_STATE_ENDED
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlaybackState

        @IntDef(
            value = [
                PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST,
                PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS,
                PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY,
                PLAY_WHEN_READY_CHANGE_REASON_REMOTE,
                PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlayWhenReadyChangeReason

        @StringDef(
            value = [
                CAUSE_START,
                CAUSE_PLAYLIST,
                CAUSE_TIMELINE,
                CAUSE_RIGHT_BOX,
                CAUSE_CATALOGUE,
                CAUSE_SEARCH,
                CAUSE_FAVOURITES
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class AnalyticsCause

        @StringDef(
            value = [
                CONTEXT_TIMELINE,
                CONTEXT_OBLIBENE,
                CONTEXT_PORADY,
                CONTEXT_POHADKY
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class AnalyticsContext

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            value = [
                AD_TYPE_PREROLL,
                AD_TYPE_MIDROLL,
                AD_TYPE_POSTROLL
            ]
        )
        annotation class AdType

        /**
         * flag = true lets lint accept combinations joined with `or`, such as
         * DEFAULT_MEDIA_SDN_FLAGS, and not just single listed values.
         */
        @IntDef(
            value = [
                SDN_FLAG_AUDIO,
                SDN_FLAG_AUDIO_VIDEO,
                SDN_FLAG_LIVE,
                SDN_FLAG_EVENT,
                SDN_FLAG_VOD,
                SDN_DRM_WIDEVINE_CENC,
                SDN_DRM_WIDEVINE_CBCS
            ],
            flag = true
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class SdnFlags

        @IntDef(
            value = [
                DOWNLOAD_STATE_QUEUED,
                DOWNLOAD_STATE_STOPPED,
                DOWNLOAD_STATE_DOWNLOADING,
                DOWNLOAD_STATE_COMPLETED,
                DOWNLOAD_STATE_FAILED,
                DOWNLOAD_STATE_REMOVING,
                DOWNLOAD_STATE_RESTARTING
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class DownloadState

        /**
         * The values come straight from C.SELECTION_REASON_*; no local constants stand behind this
         * annotation.
         */
        @IntDef(
            value = [
                C.SELECTION_REASON_ADAPTIVE,
                C.SELECTION_REASON_INITIAL,
                C.SELECTION_REASON_MANUAL,
                C.SELECTION_REASON_TRICK_PLAY,
                C.SELECTION_REASON_UNKNOWN
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class ExtraData

        /**
         * Accepts CAST_STATE_NOT_INITIALIZED as well as the four CastState values.
         */
        @IntDef(
            value = [
                CAST_STATE_NOT_INITIALIZED,
                CAST_STATE_NO_DEVICES_AVAILABLE,
                CAST_STATE_NOT_CONNECTED,
                CAST_STATE_CONNECTING,
                CAST_STATE_CONNECTED
            ]
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class SznCastState

        @IntDef(
            value = [
                BUFFERING_NONE,
                BUFFERING_TIMEBAR,
                BUFFERING_PROGRESS,
                BUFFERING_ALL
            ]
        )
        /**
         * Internal, so only code inside this module can annotate with it, while the BUFFERING_*
         * constants themselves are public.
         */
        @Retention(AnnotationRetention.SOURCE)
        internal annotation class PlayerViewBufferingType
    }

    @Suppress("KDocMissingDocumentation")
    object Consts {

        /**
         * TimeUnit gives 1000, the base for every millisecond constant below.
         */
        @JvmStatic
        val SEC_MS: Long = TimeUnit.SECONDS.toMillis(1)

        /**
         * Media3 sentinel values, not real times. Check for them before doing arithmetic on a
         * position or duration.
         */
        const val TIME_END_OF_SOURCE = C.TIME_END_OF_SOURCE
        const val TIME_UNSET: Long = C.TIME_UNSET

        /**
         * 10 * 1000 = 10000 ms; FIVE_SEC_MS below is 5000 ms.
         */
        @JvmStatic
        val TEN_SEC_MS: Long = 10 * SEC_MS
        @JvmStatic
        val FIVE_SEC_MS: Long = 5 * SEC_MS

        /**
         * BigInteger conversions give plain 0L here, and 1f and 0f below.
         */
        @JvmStatic
        val ZERO_L = BigInteger.ZERO.toLong()

        @JvmStatic
        val ONE_FLOAT: Float = BigInteger.ONE.toFloat()
        @JvmStatic
        val ZERO_F = BigInteger.ZERO.toFloat()

        @JvmStatic
        val DEFAULT_LISTENER_TAG = "PlayerListener"

        @JvmStatic
        internal val MEDIA_SOURCE_AD_MEDIA_ITEM_TAG =
            "SznExo2.Consts.MEDIA_SOURCE_AD_MEDIA_ITEM_TAG"

        /**
         * Shared instances built once per process. Each holds only a track type and a string
         * resource; the video entry also sets isOverriddenFormat to false explicitly, and other
         * fields take the constructor defaults.
         */
        @JvmStatic
        val TRACK_TYPE_VIDEO_AUTO_VALUE: DefaultSznExo2TrackTypeFormat =
            DefaultSznExo2TrackTypeFormat(
                trackTypeFormat = Types.TRACK_TYPE_VIDEO,
                isOverriddenFormat = false,
                resourceStringId = R.string.exo2_track_selection_auto,
            )

        @JvmStatic
        val TRACK_TYPE_AUDIO_NO_VALUE: DefaultSznExo2TrackTypeFormat =
            DefaultSznExo2TrackTypeFormat(
                trackTypeFormat = Types.TRACK_TYPE_AUDIO,
                resourceStringId = R.string.exo2_track_selection_default,
            )

        @JvmStatic
        val TRACK_TYPE_TEXT_NO_VALUE: DefaultSznExo2TrackTypeFormat =
            DefaultSznExo2TrackTypeFormat(
                trackTypeFormat = Types.TRACK_TYPE_TEXT,
                resourceStringId = R.string.exo2_track_selection_subtitles_none,
            )

        @JvmStatic
        val TRACK_TYPE_TEXT_DISABLED: DefaultSznExo2TrackTypeFormat =
            DefaultSznExo2TrackTypeFormat(
                trackTypeFormat = Types.TRACK_TYPE_TEXT,
                resourceStringId = R.string.exo2_track_selection_subtitles_none,
            )

        /**
         * C.LENGTH_UNSET widened to Long so it can be compared with Long lengths.
         */
        @JvmStatic
        val LENGTH_UNSET = C.LENGTH_UNSET.toLong()

        /**
         * Only HLS and OTHER are listed; DASH, SS and RTSP are absent from this array.
         */
        @JvmStatic
        val SUPPORTED_CONTENT_TYPES: IntArray = intArrayOf(
            Types.CONTENT_TYPE_HLS,
            Types.CONTENT_TYPE_OTHER
        )

        /**
         * 10000 ms for content parts and 5000 ms for mregg parts.
         */
        @JvmStatic
        val CONTENT_PART_LENGTH: Long = TEN_SEC_MS
        @JvmStatic
        val MR_EGG_PART_LENGTH: Long = FIVE_SEC_MS

        /**
         * Integer division: 1000 / 3 gives 333 ms.
         */
        @JvmStatic
        val POST_DELAY_MS: Long = SEC_MS / 3
        /**
         * Integer division: 1000 / 60 gives 16 ms, not 16.67.
         */
        @JvmStatic
        val ANIMATION_REFRESH_RATE_MS: Long = SEC_MS / 60

        /**
         * Target live offset is 20000 ms; the maximum offset is twice that, 40000 ms.
         */
        @JvmStatic
        val LIVE_PLAYBACK_TARGET_OFFSET: Long = 20 * SEC_MS
        @JvmStatic
        val LIVE_PLAYBACK_MAXIMUM_OFFSET: Long = 2 * LIVE_PLAYBACK_TARGET_OFFSET
        /**
         * Used as the maximum live speed while ONE_FLOAT is the minimum. With both bounds at 1,
         * the player does not change speed to reach the target offset.
         */
        @JvmStatic
        val LIVE_PLAYBACK_MAXIMUM_SPEED: Float = 1F

        /**
         * Equal to entry 3 of DEFAULT_PLAYBACK_SPEEDS: 3 * 0.25 + 0.25 = 1.0.
         */
        @JvmStatic
        val DEFAULT_PLAYBACK_SPEED: Float = BigInteger.ONE.toFloat()
        private const val PLAYBACK_SCALE_FRACTION: Float = 0.25F

        // Seven speeds from 0.25x to 1.75x in quarter steps.
        @JvmStatic
        val DEFAULT_PLAYBACK_SPEEDS: List<Float> = FloatArray(
            size = 7
        ) { index: Int ->

            index * PLAYBACK_SCALE_FRACTION + PLAYBACK_SCALE_FRACTION
        }.toList()

        /**
         * Media3 marks unknown numeric Format fields with this value, and
         * convertFormatTrackTypeFormat copies those fields unchanged, so it can appear in a
         * TrackTypeFormat.
         */
        const val FORMAT_NO_VALUE: Int = Format.NO_VALUE

        /**
         * 0x02 or 0x10 = 0x12: audio-video plus VOD, with no live bit, so convertMediaToMediaItem
         * adds no live configuration for it.
         */
        const val DEFAULT_MEDIA_SDN_FLAGS: Int =
            Types.SDN_FLAG_AUDIO_VIDEO or Types.SDN_FLAG_VOD
    }

    /**
     * Header names, values and the two connection builders used by Images and others in this
     * module.
     */
    @Suppress("KDocMissingDocumentation")
    object Http {

        internal const val HTTP_REQUEST_METHOD_GET: String = "GET"
        internal const val HTTP_REQUEST_METHOD_HEAD: String = "HEAD"

        internal const val USER_AGENT: String = "User-Agent"
        internal const val ACCEPT_ENCODING: String = "Accept-Encoding"

        internal const val CONTENT_TYPE: String = "Content-Type"

        internal const val ENCODING_IDENTITY: String = "identity" // identity = not compressed
        internal const val ENCODING_GZIP: String = "gzip"

        /**
         * CONTENT_TYPE_SPL always matches Types.MIME_TYPE_APPLICATION_SPL. The two HLS strings
         * below are separate spellings of the same content type.
         */
        internal const val CONTENT_TYPE_SPL: String = Types.MIME_TYPE_APPLICATION_SPL
        internal const val CONTENT_TYPE_AUDIO_X_MPEGURL: String = "audio/x-mpegurl"
        internal const val CONTENT_TYPE_M3U8: String = "application/vnd.apple.mpegurl"

        /* package name, name and build type. */
        @JvmStatic
        val VERSION_SLASHY_VALUE: String =
            String.format("%s/%s-%s", "cz.obrirel.exo2", "Exo2", "release")

        /**
         * This expands to, for example, "cz.obrirel.exo2/Exo2-release (Linux;Android 14)
         * cz.obrirel.exo2/Exo2-release".
         */
        @JvmStatic
        val USER_AGENT_VALUE: String = String.format(
            "%s (Linux;Android %s) %s",
            VERSION_SLASHY_VALUE,
            Build.VERSION.RELEASE,
            VERSION_SLASHY_VALUE
        )

        /**
         * 3 seconds converted to 3000 and narrowed to Int, because the connection timeout setters
         * take Int.
         */
        @JvmStatic
        val TIMEOUT_MS: Int = TimeUnit.SECONDS.toMillis(3 /* seconds */).toInt()

        /**
         * openConnection only creates the object and does not contact the server. The instrument
         * call wraps it for Firebase Performance. The safe cast returns null for non-HTTP URLs
         * such as file URLs, so callers must handle null. The caller then connects, reads and
         * disconnects.
         */
        @JvmStatic
        fun getHttpURLConnection(url: URL): HttpURLConnection? =
            (FirebasePerfUrlConnection.instrument(url.openConnection()) as? HttpURLConnection)?.apply {
                // Connect and read each get their own 3000 ms limit; they are not one shared
                // total.
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                setRequestProperty(USER_AGENT, USER_AGENT_VALUE)
                // Asking for identity encoding requests an uncompressed body.
                setRequestProperty(ACCEPT_ENCODING, ENCODING_IDENTITY)
                requestMethod = HTTP_REQUEST_METHOD_GET
            }

        /**
         * Same setup as getHttpURLConnection except the method. A HEAD request returns only status
         * and headers, with no body to read.
         */
        @JvmStatic
        fun headHttpURLConnection(url: URL): HttpURLConnection? =
            (FirebasePerfUrlConnection.instrument(url.openConnection()) as? HttpURLConnection)?.apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                setRequestProperty(USER_AGENT, USER_AGENT_VALUE)
                setRequestProperty(ACCEPT_ENCODING, ENCODING_IDENTITY)
                requestMethod = HTTP_REQUEST_METHOD_HEAD
            }
    }

    @Suppress("KDocMissingDocumentation")
    object Images {

        /**
         * Used both as the log tag and as the worker thread's name.
         */
        private val TAG: String = Images::class.java.simpleName

        private val THREAD_FACTORY = ThreadFactory { r: Runnable ->

            Thread(r, TAG)
        }

        /**
         * A single worker thread: image requests queue and run one at a time, in the order they
         * were submitted.
         */
        private val EXECUTOR_SERVICE = Executors.newSingleThreadExecutor(THREAD_FACTORY)

        private const val NO_CONNECTION = "Cannot create url connection."

        /**
         * Created on first use of Images. It posts to the main looper, so by default listeners run
         * on the main thread.
         */
        private val HANDLER = Handler(Looper.getMainLooper())

        /**
         * Loads an image from [link]; links without a scheme default to https.
         */
        @JvmStatic
        fun getImage(link: String, listener: ImageListener) {
            // Parsing does not throw on malformed text. A string with no scheme yields an empty
            // scheme, which the check below catches.
            val uri = Uri.parse(link)
            val builder = uri.buildUpon()
            if (TextUtils.isEmpty(uri.scheme)) {
                // Only links without a scheme get https. A link that already has a scheme,
                // including http, keeps it.
                builder.scheme("https").also { builder ->
                    Log
                        .d(TAG, "getImage() called with: link = $link, listener = $listener, " +
                                "fromUri = ${builder.build()}")

                }
            }

            // The URL constructor runs on the caller's thread, so a MalformedURLException is
            // thrown from this call and never reaches the listener.
            getImage(URL(SplUtils.schemed(builder.build().toString())), listener)
        }

        /**
         * Loads an image on a background thread; results are posted to [handler] when given.
         */
        @JvmStatic
        fun getImage(
            url: URL,
            listener: ImageListener,
            handler: Handler? = HANDLER) {

            // The Future returned by submit is discarded. Any exception that escapes fetchImage
            // stays inside that Future and is not rethrown on any thread.
            EXECUTOR_SERVICE.submit(Runnable {
                fetchImage(url, handler, listener)
            })
        }

        /**
         * Blocks the calling thread for the whole request. With a null handler, the listener runs
         * on that same thread; otherwise the call is posted. Every path ends in an onImage or
         * onError call.
         */
        internal fun fetchImage(url: URL, handler: Handler?, listener: ImageListener) {
            val connection = Http.getHttpURLConnection(url)
            if (connection != null) {
                try {
                    // connect, or the responseCode read below, can throw on network failure. The
                    // catch below turns that into onError.
                    connection.connect()

                    // Only 200 counts as success. Any other status, including 204 or 206, goes
                    // down the error branch.
                    when (connection.responseCode) {
                        HttpURLConnection.HTTP_OK -> {
                            // The bitmap is decoded on the worker thread, so only the ready result
                            // is handed to the handler.
                            val bitmap = connection.inputStream.let { input ->

                                BitmapFactory.decodeStream(input)
                            }
                            when (handler) {
                                null -> listener.onImage(bitmap)
                                else -> handler.post { listener.onImage(bitmap) }
                            }
                        }
                        else -> {
                            // The server's error body becomes the exception message. A failure
                            // while reading it falls through to the catch.
                            val error = connection.errorStream.bufferedReader().readText()
                            val runtime = RuntimeException(error)

                            when (handler) {
                                null -> listener.onError(runtime)
                                else -> handler.post { listener.onError(runtime) }
                            }
                        }
                    }
                } catch (exception: Exception) {
                    when (handler) {
                        null -> listener.onError(exception)
                        else -> handler.post { listener.onError(exception) }
                    }
                } finally {
                    // Runs after success and after every failure, so the connection is always
                    // released once connect was attempted.
                    connection.disconnect()
                }
            } else {
                // Reached when getHttpURLConnection gave null, for example for a URL that does not
                // open an HTTP connection.
                when (handler) {
                    null -> listener.onError(RuntimeException(NO_CONNECTION))
                    else -> handler.post { listener.onError(RuntimeException(NO_CONNECTION)) }
                }
            }
        }
    }

    @Suppress("KDocMissingDocumentation")
    object Cast {

        /**
         * Holds process-wide cast state that every Playback shares.
         */
        private val TAG: String = Cast::class.java.simpleName

        /**
         * IDs currently claimed. registerCastContextId adds to it and unregisterCastContextId
         * removes from it, so an ID can be reused only after it is unregistered.
         */
        private val registeredCastContextIds = HashSet<String>()

        /**
         * Readable from anywhere, but only this module can change it.
         */
        var currentCastContextId: String = ""
            internal set

        /**
         * Starts true. setAppCastAvailability can switch it off, and getCastContext reads it on
         * every call.
         */
        private var appCastAvailability: Boolean = true

        /**
         * True only when Play Services reports ConnectionResult.SUCCESS; any other result, such as
         * missing or outdated, gives false.
         */
        private fun Context.checkPlayServicesAvailable(): Boolean = GoogleApiAvailability
            .getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

        /**
         * Returns null in three cases: the app switched cast off, Play Services is unavailable, or
         * getSharedInstance throws. Marked main-thread because CastContext.getSharedInstance must
         * be called there.
         */
        @MainThread
        internal fun getCastContext(context: Context): CastContext? = when (

            appCastAvailability && context.checkPlayServicesAvailable()) {

            // The availability flag is checked first, so when cast is switched off Play Services
            // is not queried at all.
            true -> try {
                // The application context is passed, so the shared instance never gets a
                // shorter-lived context.
                CastContext.getSharedInstance(context.applicationContext)
            } catch (ignored: Exception) {
                // Any failure to obtain the context is swallowed and reported as null, so callers
                // must handle a missing cast context.
                null
            }

            else -> null
        }

        /**
         * An empty ID or one already in the set fails with IllegalArgumentException. A valid ID is
         * added, so two Playback instances can't share one.
         */
        internal fun registerCastContextId(id: String) {
            if (id.isEmpty()) {
                throw IllegalArgumentException("Cast context ID must not be empty.")
            }
            when (registeredCastContextIds.contains(id)) {
                true -> throw IllegalArgumentException("Another Playback instance is already using \"$id\" as cast context ID.")
                else -> registeredCastContextIds += id
            }
        }

        /**
         * Takes effect on the next getCastContext call; a CastContext obtained earlier is not
         * affected.
         */
        fun setAppCastAvailability(available: Boolean) {
            appCastAvailability = available
        }

        /**
         * Removing an ID that is not registered does nothing, because HashSet.remove just returns
         * false.
         */
        fun unregisterCastContextId(id: String) {
            registeredCastContextIds.remove(id)
        }
    }

    /**
     * Creates a [Playback] configured by [initializer].
     *
     * @param[initializer] includes all configuration properties like source, casting, etc.
     */
    @JvmStatic
    fun createPlayback(initializer: Initializer): Playback =

        SznExo2Playback(initializer = initializer)

    /**
     * Creates a [Downloader] with the given observers registered.
     *
     * @param[observers] one or more receivers.
     */
    @JvmStatic
    fun createDownloader(vararg observers: DownloadObserver): Downloader {
        // Each call makes a new downloader. Observers are added in argument order, and passing
        // none leaves it without observers.
        val downloader = SznExo2Downloader()
        observers.forEach { receiver ->
            downloader.addObserver(observer = receiver)
        }
        return downloader
    }

    /**
     * Factory for internal classes, encapsulated objects, extensions, etc.
     */
    object Factory {
        /**
         * @see TrackTypeFormat
         * @see cz.obrirel.exo2.model.DefaultSznExo2TrackTypeFormat
         */
        internal fun Format.toTractTypeFormat(
            @Types.TrackType trackType: Int,
            isOverriddenFormat: Boolean,
        ): TrackTypeFormat = convertFormatTrackTypeFormat(trackType, this, isOverriddenFormat)

        /**
         * The Format extension above delegates here, so both routes give identical results.
         */
        @JvmStatic
        internal fun convertFormatTrackTypeFormat(
            @Types.TrackType trackType: Int,
            format: Format,
            isOverriddenFormat: Boolean,
        ): TrackTypeFormat = with(format) {

            // A null Format id becomes "-1". The other fields are copied unchanged, including any
            // Format.NO_VALUE entries.
            DefaultSznExo2TrackTypeFormat(
                trackTypeFormat = trackType,
                id = id ?: "-1",
                containerMimeType = containerMimeType,
                sampleMimeType = sampleMimeType,
                width = width,
                height = height,
                frameRate = frameRate,
                channelCount = channelCount,
                sampleRate = sampleRate,
                bitrate = bitrate,
                language = language,
                label = label,
                roleFlags = roleFlags,
                isOverriddenFormat = isOverriddenFormat
            )
        }

        /**
         * @see TrackTypeFormat
         */
        @JvmStatic
        internal fun compare(trackTypeFormat: TrackTypeFormat, format: Format): Boolean = with(format) {

            // Compares ten descriptive fields. Bitrate, roleFlags, track type and
            // isOverriddenFormat are not compared, so formats that differ only in those fields
            // count as equal.
            trackTypeFormat.sampleRate == sampleRate &&
                    trackTypeFormat.channelCount == channelCount &&
                    trackTypeFormat.containerMimeType == containerMimeType &&
                    trackTypeFormat.frameRate == frameRate &&
                    trackTypeFormat.height == height &&
                    trackTypeFormat.id == id &&
                    trackTypeFormat.label == label &&
                    trackTypeFormat.language == language &&
                    trackTypeFormat.sampleMimeType == sampleMimeType &&
                    trackTypeFormat.width == width
        }

        /**
         * An extension form of convertMediaToMediaItem with the same result.
         */
        @Suppress("KDocMissingDocumentation")
        internal fun cz.obrirel.exo2.iface.Media.toMediaItem(): MediaItem =
            convertMediaToMediaItem(this)

        /**
         * Builds one MediaItem from a Media. The MIME type comes from mediaType, metadata from
         * notificationMedia, a live configuration from the live bit, and DRM from drmConfiguration
         * when it is present.
         */
        @JvmStatic
        internal fun convertMediaToMediaItem(media: cz.obrirel.exo2.iface.Media): MediaItem {

            // For example, MEDIA_HLS gives the M3U8 string, while MEDIA_UNSPECIFIED or any value
            // outside the four kinds gives the SPL type.
            val mediaMimeType = when (media.mediaType) {
                Types.MEDIA_SPL -> Types.MIME_TYPE_APPLICATION_SPL
                Types.MEDIA_HLS -> Types.MIME_TYPE_APPLICATION_M3U8
                Types.MEDIA_MP4 -> Types.MIME_TYPE_APPLICATION_MP4
                else -> /* MEDIA_UNSPECIFIED -> */Types.MIME_TYPE_APPLICATION_SPL
            }

            // Read once into a local, so the null check and the builder calls below use the same
            // object.
            val notificationMedia = media.notificationMedia
            val metadata: MediaMetadata = when (notificationMedia) {
                // Without notification data, the item gets Media3's empty metadata and no title,
                // subtitle or artwork.
                null -> MediaMetadata.EMPTY
                else -> MediaMetadata
                    .Builder()
                    .setTitle(notificationMedia.currentContentTitle)
                    .setSubtitle(notificationMedia.currentContentText)
                    .setArtworkUri(notificationMedia.currentLargeIconUri)
                    .build()
            }
            // The media ID is whatever Media.toString returns. The Media object itself rides along
            // as the tag, so it can be recovered from the built item.
            return MediaItem.Builder()
                .setMediaId(media.toString())
                .setTag(media)
                .setUri(media.mediaLink)
                .setMimeType(mediaMimeType)
                .setMediaMetadata(metadata)
                .let { builder ->

                    when (media.sdnFlags and Types.SDN_FLAG_LIVE) {
                        // Masking with the live bit yields the bit itself only when it is set:
                        // flags 0x06 give 0x04 and add a live configuration, while 0x12 gives 0
                        // and skips it.
                        Types.SDN_FLAG_LIVE -> {
                            // Uses the 20000 ms target and 40000 ms maximum offsets, with the
                            // speed fixed at 1 from both ends.
                            builder.setLiveConfiguration(
                                MediaItem.LiveConfiguration.Builder()
                                    .setTargetOffsetMs(Consts.LIVE_PLAYBACK_TARGET_OFFSET)
                                    .setMaxOffsetMs(Consts.LIVE_PLAYBACK_MAXIMUM_OFFSET)
                                    .setMinPlaybackSpeed(Consts.ONE_FLOAT)
                                    .setMaxPlaybackSpeed(Consts.LIVE_PLAYBACK_MAXIMUM_SPEED)
                                    .build()
                            )
                        }
                        else -> { }
                    }
                    // Read once into a local so the null check and the builder use the same
                    // configuration object.
                    val drmConfiguration = media.drmConfiguration
                    when (drmConfiguration) {
                        // Without a DRM configuration the item is built with none, so only clear
                        // content can play from it.
                        null -> { }
                        else -> {
                            // Copies scheme, license URI, headers, multi-session and the
                            // clear-content-without-key switch one to one.
                            builder.setDrmConfiguration(
                                MediaItem.DrmConfiguration.Builder(
                                    drmConfiguration.scheme)
                                    .setLicenseUri(drmConfiguration.licenseUri)
                                    .setLicenseRequestHeaders(drmConfiguration.licenseRequestHeaders)
                                    .setMultiSession(drmConfiguration.isMultiSession)
                                    .setPlayClearContentWithoutKey(drmConfiguration.playClearContentWithoutKey)
                                    .build()
                            )
                        }
                    }
                    // The builder is returned from let so the chain can continue with build.
                    builder
                }
                .build()
        }

        /**
         * Converts milliseconds ([Long]) to seconds ([Long]).
         */
        fun Long.msToSec(): Long = convertMsToSec(this)

        /**
         * Converts milliseconds ([Long]) to seconds ([Long]), rounded to the nearest second.
         */
        @JvmStatic
        fun convertMsToSec(ms: Long): Long = (ms / Consts.SEC_MS.toDouble()).roundToLong()

        /**
         * Wraps the serialized VAST text in a DefaultSznExo2VastHolder and returns its toMedia
         * result, which can be null.
         */
        @Suppress("KDocMissingDocumentation")
        fun convertSerializedVastToMedia(serializedVast: String): cz.obrirel.exo2.iface.Media? =
            DefaultSznExo2VastHolder(serializedVastTagModel = serializedVast).toMedia()

        /**
         * Extension form of convertUriToURL.
         */
        fun Uri.toUrl(): URL = convertUriToURL(uri = this)

        /**
         * The URI's string goes through SplUtils.schemed before the URL constructor, which throws
         * MalformedURLException if the result is not a valid URL.
         */
        @JvmStatic
        fun convertUriToURL(uri: Uri): URL = URL(SplUtils.schemed(uri.toString()))
    }
}
