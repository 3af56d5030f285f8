/*
 * Keeps seek-bar preview thumbnails keyed by playback position and refreshes them from timestamped
 * sprite sheet images. maybeRefreshSpriteV2 checks a throttle, then on an IO coroutine builds a
 * sprite model, downloads each sheet not yet recorded in downloadedSprites through SznExo2.Images,
 * cuts every sheet into a grid of frames and stores them in the TreeMap, then notifies listeners.
 * getPreviewAt reads that map by position rounded down to frameDurationMs. writeToParcel and
 * CREATOR must use the same field order; the sprite is not parceled, so a restored instance cannot
 * refresh.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.model.ISplModel
import cz.obrirel.spl.model.Spl6Model
import java.net.URL
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@SuppressLint("UnsafeOptInUsageError")
data class DefaultSznExo2SpriteSheetPreviews(
    private val sprite: ISplModel.ISprite? = null,
    private val splUrl: URL,
    private var positionMsBitmaps: TreeMap<Long, Bitmap>,
    private val frameDurationMs: Long,
    private val downloadedSprites: MutableList<String> = mutableListOf()
) : SpriteSheetPreviews {

    /**
     * Seconds since the epoch when a refresh last ran; not parceled, so a restored instance starts
     * at 0 and its first refresh passes the throttle.
     */
    @IgnoredOnParcel
    var lastRefresh = 0L

    /**
     * Builds the sprite sheet URLs for the given seek sprite v2 config and duration (in seconds).
     */
    @Synchronized
    private fun generateUrls(seekSpriteV2: JSONObject?, duration: Long?): List<URL> {
        // A missing config or duration yields no URLs, and so does any missing key below, even
        // keys that are only checked here.
        if (seekSpriteV2 == null || duration == null) {
            return emptyList()
        }
        val columns = seekSpriteV2.opt("columns") as? Number
        val rows = seekSpriteV2.opt("rows") as? Number
        val frameDuration = seekSpriteV2.opt("frame_duration") as? Number
        val frameHeight = seekSpriteV2.opt("frame_height") as? Number
        val frameWidth = seekSpriteV2.opt("frame_width") as? Number
        val validFrom = seekSpriteV2.opt("valid_from") as? Number
        val validTo = seekSpriteV2.opt("valid_to") as? Number
        val templ = (seekSpriteV2.optJSONObject("url")?.opt("templ")) as? String
        val tsModulo = seekSpriteV2.opt("ts_modulo") as? Number

        if (columns == null || rows == null || frameDuration == null || frameHeight == null ||
                frameWidth == null || validFrom == null || validTo == null ||
                tsModulo == null || templ == null) {
            return emptyList()
        }

        // ts_modulo must be nonzero, because every Long.mod by zero below throws
        // ArithmeticException.
        val tsModulo1 = tsModulo.toLong()

        val validFrom1 = validFrom.toLong()
        val validTo1 = validTo.toLong()
        // This is the duration argument in seconds, not the frame_duration key, and it sets how
        // far back the time window reaches.
        val frameDuration1 = duration

        val range = validFrom1..validTo1

        // The window ends at now rounded down to ts_modulo: now 1000005 with ts_modulo 10 gives
        // 1000000.
        val to = MILLISECONDS.toSeconds(System.currentTimeMillis()).let { now ->
            now - now.mod(tsModulo1)
        }
        if(to > validTo1) {
            Log.w("SplSpritesProblem", "Outside of valid range, refresh not implemented")
        }
        // With duration 125 the start is 999875, rounded down to 999870.
        val from = (to - frameDuration1).let { it - it.mod(tsModulo1) }
        // frame_duration is the step, so with 60 the steps are 999870, 999930 and 999990; a zero
        // or negative step throws.
        val timeRange = (from..to step frameDuration.toLong())
        val path = splUrl.path
        // Drops every path segment that starts with "~SEC", so sheet URLs resolve against the
        // remaining path.
        val spritePath = path.split("/").filter { !it.startsWith("~SEC") }.joinToString("/")
        // Rebuilding through Uri keeps the scheme, host and query of splUrl and swaps in only the
        // filtered path.
        val url = URL(Uri.parse(splUrl.toString()).buildUpon().path(spritePath).toString())

        // Each step is rounded again, kept only inside valid_from..valid_to, put in place of
        // {{UNIX_TIMESTAMP}} and resolved against the base URL.
        return timeRange
            .map { it - it.mod(tsModulo1) } // timestampy jsou prvni sekundy
            .filter { it in range }
            .map { templ.replace("{{UNIX_TIMESTAMP}}", "$it") }
            .map { URL(url,it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Integer division floors to the frame bucket: with frameDurationMs 10000, position 23456
     * reads key 20000.
     */
    override fun getPreviewAt(positionMs: Long) =
        positionMsBitmaps[positionMs / frameDurationMs * frameDurationMs]

    override fun getPreviewTemplatedUrl(): String? {
        // Only SeekSpriteV2 models carry a templated URL; other sprite types give null.
        return (sprite as? Spl6Model.SeekSpriteV2)?.templatedPreviewUrl
    }

    override fun getSpriteModel(): ISplModel.ISprite? {
        return sprite
    }

    override fun isEmpty() = positionMsBitmaps.isEmpty()

    /**
     * currentDuration is in milliseconds. A refresh starts only if ts_modulo seconds have passed
     * since lastRefresh and no preview exists for that position.
     */
    override fun maybeRefreshSpriteV2(currentDuration: Long,
                                      listeners: Iterator<PlayerListener>?) {
        val sprite = this.sprite ?: return
        val spriteV2Config = sprite.spriteV2Config ?: return
        val currentTimeS = MILLISECONDS.toSeconds(System.currentTimeMillis())
        // A missing ts_modulo becomes 0, so the time check always passes.
        val tsModulo = (spriteV2Config.opt("ts_modulo") as? Number)?.toLong() ?: 0L
        if(currentTimeS - lastRefresh >= tsModulo) {
            if (getPreviewAt(currentDuration) == null) {
                CoroutineScope(Dispatchers.IO).launch {
                    var anythingFetched = false
                    val urls = sprite.urls
                    if(urls == null || urls.isEmpty()) {
                        // sprite.urls is filled only when it is empty; durations are converted
                        // from ms to seconds.
                        sprite.urls = generateUrls(sprite.spriteV2Config, currentDuration / 1000)
                    }
                    // Set when the coroutine runs rather than when it is launched.
                    lastRefresh = currentTimeS
                    // A fresh model is built from the same config, and its URLs drive the
                    // downloads below.
                    val newSprite: ISplModel.ISprite? = SplUtils.Model.constructSpritesV2(spriteV2Config, currentDuration / 1000, splUrl)

                    // if desired bitmap not available, fetch new generated sprite and load all new
                    if(newSprite != null ) {
                        val columns = newSprite.columns
                        val rows = newSprite.rows
                        // The model's frame duration is in seconds and is turned into ms for
                        // position keys.
                        val frameDuration = TimeUnit.SECONDS.toMillis(newSprite.frameDuration.toLong())
                        val frame_width = newSprite.frameWidth
                        val frame_height = newSprite.frameHeight
                        // After reversing, index 0 is the last URL. Each sheet covers
                        // columns*rows*frameDuration: 5x4 frames of 10000 ms span 200000 ms, so
                        // index 2 starts at 400000. A file name that cannot be parsed gives
                        // timestamp 0.
                        newSprite.urls.reversed().forEachIndexed { spritesheetIndex, url ->
                            val spriteTimestamp = url.path?.split("/")?.last()?.substringBefore(".")?.toLongOrNull() ?: 0L
                            // skip already loaded sprites
                            if(!downloadedSprites.toList().contains(url.toString())
                                && spriteTimestamp < currentTimeS
                                && isActive) {
                                // Reached only for URLs not yet recorded, sheets whose timestamp
                                // is already past, and while the coroutine is active. The flag is
                                // set when a request starts, not when it succeeds.
                                anythingFetched = true
                                SznExo2.Images.getImage(url, object : ImageListener {
                                    override fun onError(ex: Exception) {
                                        // The URL stays unrecorded, so a later refresh requests it
                                        // again.
                                        downloadedSprites.remove(url.toString())
                                    }

                                    override fun onImage(bitmap: Bitmap?) {
                                        if (bitmap != null) {
                                            downloadedSprites.add(url.toString())
                                            val spriteDuration = (spritesheetIndex * columns * rows * frameDuration)
                                            // Scales the configured frame size to the real bitmap:
                                            // 5 columns of 160 px expect 800 px, so a 400 px
                                            // bitmap gives 0.5 and 80 px crops.
                                            val widthCoefficient = bitmap.width / (columns * frame_width).toFloat()
                                            val heightCoefficient = bitmap.height / (rows * frame_height).toFloat()
                                            for (y in 0 until rows) {
                                                val rowDuration = (y * columns * frameDuration)
                                                for (x in 0 until columns) {
                                                    // With 5 columns of 10000 ms, y=1 and x=2 give 50000
                                                    // + 20000 = 70000 ms, plus the sheet offset.
                                                    val positionMs = spriteDuration + rowDuration + (x * frameDuration)
                                                    val offsetX: Int = (x * frame_width * widthCoefficient).toInt()
                                                    val offsetY: Int = (y * frame_height * heightCoefficient).toInt()
                                                    val scaledWidth: Int = (frame_width * widthCoefficient).toInt()
                                                    val scaledHeight: Int = (frame_height * heightCoefficient).toInt()
                                                    try {
                                                        val spriteBitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, scaledWidth, scaledHeight)
                                                        // Every write to the TreeMap is posted to the main
                                                        // thread.
                                                        CoroutineScope(Dispatchers.Main).launch {
                                                            positionMsBitmaps[positionMs] = spriteBitmap
                                                        }
                                                    } catch (e: Exception) {
                                                        // createBitmap throws when a crop falls outside the
                                                        // source bitmap; that frame is logged and skipped.
                                                        Log.e(SznExo2Playback.TAG,
                                                            "error Parsing preview sprites: at ${url}", e)
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            downloadedSprites.remove(url.toString())
                                        }
                                    }
                                }, null)
                            }
                        }
                    }
                    // Listeners are told once, on the main thread, only if at least one download
                    // was started.
                    if(anythingFetched) {
                        withContext(Dispatchers.Main) {
                            listeners?.forEach {
                                it.onSpriteSheetPreviewsChanged(this@DefaultSznExo2SpriteSheetPreviews)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Order: URL, count, position and bitmap pairs, frame duration, URL list; sprite and
     * lastRefresh are not written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeSerializable(splUrl)
        writeInt(positionMsBitmaps.size)
        positionMsBitmaps.forEach {
            writeLong(it.key)
            writeParcelable(it.value, flags)
        }
        writeLong(frameDurationMs)
        writeStringList(downloadedSprites)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultSznExo2SpriteSheetPreviews> {

            override fun createFromParcel(parcel: Parcel): DefaultSznExo2SpriteSheetPreviews = with(parcel) {
                // Reads the fields in the same order writeToParcel writes them.
                val spliUrl = readSerializable() as URL
                val previewCount = readInt()
                var positionMs: Long
                val map = TreeMap<Long, Bitmap>()
                for (i in 0 until previewCount) {
                    positionMs = readLong()
                    // A null bitmap throws here.
                    val bitmap = readParcelable<Bitmap>(DefaultSznExo2SpriteSheetPreviews::class.java.classLoader)!!
                    map[positionMs] = bitmap
                }
                // positionMs is reused to hold frameDurationMs.
                positionMs = readLong()
                // The sprite is null, so maybeRefreshSpriteV2 returns at once on a restored
                // instance.
                DefaultSznExo2SpriteSheetPreviews(null, spliUrl, map, positionMs, createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<DefaultSznExo2SpriteSheetPreviews?> = arrayOfNulls(size)
        }
    }
}
