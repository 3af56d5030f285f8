/*
 * Turns player hits into stats events: each callback checks hit.isValid(), builds a typed-JSON
 * SznEvent named "finished", "part" or "play", copies the hit's playback, content and placement
 * fields under the companion keys, and passes it to SznStats.logEvent with true. Attribution is
 * either the single contextid or a complete group of dop-* values, never both. The hit's custom
 * attributes are written after the standard keys. The listener holds no state between calls, so
 * the callbacks can arrive in any order.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.util.Log

import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats

@SuppressLint("UnsafeOptInUsageError")
class DefaultAnalyticsHitListener : PlayerListener {

	/**
	 * Key names as they appear in the event params; changing one changes the payload of every
	 * callback that uses it.
	 */
	companion object {
		private const val ACTION = "action"
		private const val TIME = "time"
		private const val PART = "part"
		private const val DURATION = "duration"
		private const val LIVE = "live"
		private const val REPLAY = "replay"
		private const val FULLSCREEN = "fullscreen"
		private const val PIP = "pip"
		private const val PLAYERVERSION = "playerversion"
		private const val PLAYERTECH = "playertech"
		private const val SERVICE = "service"
		private const val SHOWID = "showid"
		private const val QUALITY = "quality"
		private const val PODCAST_MODE = "podcastMode"
		private const val VIDEOID = "videoid"
		private const val VIDEOTYPE = "videotype"
		private const val VIDEONAME = "videoname"
		private const val SECTIONNAME = "sectionname"
		private const val AUTHORNAME = "authorName"
		private const val APID = "apid"
		private const val VPID = "vpid"
		private const val EMBED = "embed"
		private const val CONTEXTID = "contextid"
		private const val PREVVIDEOID = "prevvideoid"
		private const val CONTEXT = "context"
		private const val REFERRER = "referrer"
		private const val CAUSE = "cause"
		private const val DOP_AB_VARIANT_ST = "dop-ab-variant-st"
		private const val DOP_SEQ_NO_ST = "dop-seq-no-st"
		private const val DOP_AB_VARIANT_HP = "dop-ab-variant-hp"
		private const val DOP_SEQ_NO_HP = "dop-seq-no-hp"
		private const val DOP_SRC = "dop-src"
		private const val PLAYBACK_LENGTH = "playbackLength"
	}

	override val logTag: String
		get() = "DefaultAnalyticsHitListener"

	override val isPrintIntoLogcat
	    get() = false

	/**
	 * Sends the finished event, and an invalid hit produces no output. It has no part or
	 * playbackLength key, and unlike onContentPlay its dop-* branch does not need cause, context
	 * or referrer.
	 */
	override fun onContentFinish(hit: Hit) {
		if (hit.isValid()) {
			val event = SznEvent.createEvent("finished")
			event.isTypedJsonOutput = true
			event.set(ACTION, hit.action)
			event.set(TIME, hit.timeSec)
			event.set(DURATION, hit.durationSec)

			event.set(LIVE, hit.isLive)
			event.set(REPLAY, hit.isReplay)
			event.set(FULLSCREEN, hit.isFullscreen)
			event.set(PIP, hit.isPip)
			event.set(PLAYERVERSION, hit.playerVersion)
			event.set(PLAYERTECH, hit.playerTech)
			event.set(SERVICE, hit.service)
			event.set(SHOWID, hit.showId)
			event.set(QUALITY, hit.quality)
			event.set(PODCAST_MODE, hit.isPodcastMode)

			event.set(VIDEOID, hit.videoId)
			event.set(VIDEOTYPE, hit.videoType)
			event.set(VIDEONAME, hit.videoName)
			event.set(SECTIONNAME, hit.sectionName)
			event.set(AUTHORNAME, hit.authorName)

			// Always false, whatever the hit holds.
			event.set(EMBED, false)

			event.set(APID, hit.apid)
			event.set(VPID, hit.vpid)

			// Copied to locals so that the null checks below smart-cast them for the set calls.
			val contextId = hit.contextId
			val dopAbVariantHp = hit.dopAbVariantHp
			val dopAbVariantSt = hit.dopAbVariantSt
			val dopSeqNoHp = hit.dopSeqNoHp
			val dopSeqNoSt = hit.dopSeqNoSt
			val dopSrc = hit.dopSrc
			// contextId takes precedence, and the dop-* keys are sent only when it is null and all
			// five are present. Example: contextId null, dopSrc null and the other four set, so no
			// dop-* key is written at all.
			if (contextId != null) {
				event.set(CONTEXTID, contextId)
			} else if (dopAbVariantHp != null && dopAbVariantSt != null && dopSeqNoHp != null && dopSeqNoSt != null && dopSrc != null) {
				event.set(DOP_AB_VARIANT_ST, dopAbVariantSt)
				event.set(DOP_SEQ_NO_ST, dopSeqNoSt)
				event.set(DOP_AB_VARIANT_HP, dopAbVariantHp)
				event.set(DOP_SEQ_NO_HP, dopSeqNoHp)
				event.set(DOP_SRC, dopSrc)
			}

			// Written after the standard keys, so a custom key equal to a standard one is set a
			// second time with the custom value.
			hit.customAttributes?.forEach {
				event.set(it.key, it.value)
			}

			SznStats.logEvent(event, true)

			// Runs after logEvent, so it prints the action and params as they were handed to
			// SznStats.
			Log.d(
				logTag,
				"onContentFinish: event={action=${event.action}, params=${event.params}"
			)
		}
	}

	/**
	 * Sends the part event, the only one carrying part (hit.partSec) and playbackLength. Its
	 * attribution follows the same rules as onContentFinish, and it writes no debug log.
	 */
	override fun onContentPart(hit: Hit) {
		if (hit.isValid()) {
			val event = SznEvent.createEvent("part")
			event.isTypedJsonOutput = true
			event.set(ACTION, hit.action)
			event.set(TIME, hit.timeSec)
			event.set(DURATION, hit.durationSec)

			event.set(LIVE, hit.isLive)
			event.set(REPLAY, hit.isReplay)
			event.set(FULLSCREEN, hit.isFullscreen)
			event.set(PIP, hit.isPip)
			event.set(PLAYERVERSION, hit.playerVersion)
			event.set(PLAYERTECH, hit.playerTech)
			event.set(SERVICE, hit.service)
			event.set(SHOWID, hit.showId)
			event.set(PART, hit.partSec)
			event.set(QUALITY, hit.quality)
			event.set(PODCAST_MODE, hit.isPodcastMode)

			event.set(VIDEOID, hit.videoId)
			event.set(VIDEOTYPE, hit.videoType)
			event.set(VIDEONAME, hit.videoName)
			event.set(SECTIONNAME, hit.sectionName)
			event.set(AUTHORNAME, hit.authorName)

			event.set(EMBED, false)

			event.set(APID, hit.apid)
			event.set(VPID, hit.vpid)

			val contextId = hit.contextId
			val dopAbVariantHp = hit.dopAbVariantHp
			val dopAbVariantSt = hit.dopAbVariantSt
			val dopSeqNoHp = hit.dopSeqNoHp
			val dopSeqNoSt = hit.dopSeqNoSt
			val dopSrc = hit.dopSrc
			if (contextId != null) {
				event.set(CONTEXTID, contextId)
			} else if (dopAbVariantHp != null && dopAbVariantSt != null && dopSeqNoHp != null && dopSeqNoSt != null && dopSrc != null) {
				event.set(DOP_AB_VARIANT_ST, dopAbVariantSt)
				event.set(DOP_SEQ_NO_ST, dopSeqNoSt)
				event.set(DOP_AB_VARIANT_HP, dopAbVariantHp)
				event.set(DOP_SEQ_NO_HP, dopSeqNoHp)
				event.set(DOP_SRC, dopSrc)
			}

			hit.customAttributes?.forEach {
				event.set(it.key, it.value)
			}

			// Set after the custom attributes, so this is the last value written for
			// playbackLength.
			event.set(PLAYBACK_LENGTH, hit.playbackSessionLengthSec)

			SznStats.logEvent(event, true)
		}
	}

	/**
	 * Sends the play event with a wider attribution group. When contextId is null, cause, context,
	 * referrer and all five dop-* values must be present before any of them, or prevvideoid, is
	 * written.
	 */
	override fun onContentPlay(hit: Hit) {
		if (hit.isValid()) {
			val event = SznEvent.createEvent("play")
			event.isTypedJsonOutput = true
			event.set(ACTION, hit.action)
			event.set(TIME, hit.timeSec)
			event.set(DURATION, hit.durationSec)

			event.set(LIVE, hit.isLive)
			event.set(REPLAY, hit.isReplay)
			event.set(FULLSCREEN, hit.isFullscreen)
			event.set(PIP, hit.isPip)
			event.set(PLAYERVERSION, hit.playerVersion)
			event.set(PLAYERTECH, hit.playerTech)
			event.set(SERVICE, hit.service)
			event.set(SHOWID, hit.showId)
			event.set(QUALITY, hit.quality)
			event.set(PODCAST_MODE, hit.isPodcastMode)

			event.set(VIDEOID, hit.videoId)
			event.set(VIDEOTYPE, hit.videoType)
			event.set(VIDEONAME, hit.videoName)
			event.set(SECTIONNAME, hit.sectionName)
			event.set(AUTHORNAME, hit.authorName)

			event.set(EMBED, false)

			event.set(APID, hit.apid)
			event.set(VPID, hit.vpid)

			val contextId = hit.contextId
			val cause = hit.cause
			val context = hit.context
			val dopAbVariantHp = hit.dopAbVariantHp
			val dopAbVariantSt = hit.dopAbVariantSt
			val dopSeqNoHp = hit.dopSeqNoHp
			val dopSeqNoSt = hit.dopSeqNoSt
			val dopSrc = hit.dopSrc
			val prevVideoId = hit.prevVideoId
			val referrer = hit.referrer
			if (contextId != null) {
				event.set(CONTEXTID, contextId)
			} else if (cause != null && context != null &&
				dopAbVariantHp != null && dopAbVariantSt != null &&
				dopSeqNoHp != null && dopSeqNoSt != null &&
				dopSrc != null && referrer != null
			) {
				// prevVideoId is not part of the null check, so it is written even when it is
				// null.
				event.set(PREVVIDEOID, prevVideoId)
				event.set(CONTEXT, context)
				event.set(REFERRER, referrer)
				event.set(CAUSE, cause)
				event.set(DOP_AB_VARIANT_ST, dopAbVariantSt)
				event.set(DOP_SEQ_NO_ST, dopSeqNoSt)
				event.set(DOP_AB_VARIANT_HP, dopAbVariantHp)
				event.set(DOP_SEQ_NO_HP, dopSeqNoHp)
				event.set(DOP_SRC, dopSrc)
			}

			hit.customAttributes?.forEach {
				event.set(it.key, it.value)
			}

			SznStats.logEvent(event, true)

			Log.d(
				logTag,
				"onContentPlay: event={action=${event.action}, params=${event.params}"
			)
		}
	}
}
