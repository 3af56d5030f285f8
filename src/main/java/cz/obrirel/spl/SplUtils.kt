/*
 * Turns an SPL link into a versioned request and parses the JSON body fetched from it into one of
 * several model types. Request.create picks the request class from the SplVersion and falls back
 * to the latest version. Model.create first substitutes template keys into the raw text. It then
 * checks for a redirect or error field, and otherwise chooses a model by the digit after "spl2,"
 * in the URL the document came from. Private helpers read the shared pieces (stream entries,
 * quality lists, DRM, v1 sprites, arrays) and treat absent parts as null or empty.
 * constructSpritesV2 is called separately with a v2 sprite config and a duration, and lists
 * timestamped sprite-sheet URLs.
 */
package cz.obrirel.spl

import android.net.Uri
import cz.obrirel.spl.model.ISplModel
import cz.obrirel.spl.model.Spl3Model
import cz.obrirel.spl.model.Spl4Model
import cz.obrirel.spl.model.Spl6Model
import cz.obrirel.spl.model.Spl7Model
import cz.obrirel.spl.model.SplErrorModel
import cz.obrirel.spl.model.SplLocationModel
import cz.obrirel.spl.request.ISplRequest
import cz.obrirel.spl.request.Spl3Request
import cz.obrirel.spl.request.Spl4Request
import cz.obrirel.spl.request.Spl6Request
import cz.obrirel.spl.request.Spl7Request
import cz.obrirel.spl.request.SplVersion
import cz.obrirel.spl.template.ITemplate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URL

/**
 * Builds SPL requests and reads SPL documents into [ISplModel]s.
 *
 * An SPL document is JSON. `Location` makes it a redirect; `error` a failure. SPL2.3 and 2.4 give
 * `pls.hls` / `pls.hls_fmp4` (`url`, `qualities` of `label` + `bandwidth`), `mp4` (`url`, `label`,
 * `bandwidth`), `duration`, `subtitles` (`url`, `language`, `name`, `mime_type`) and `seek_sprite`;
 * SPL2.6 and 2.7 give `spl`, `pls_url_templ`, `drm_modes`, `drm.widevine`, `seek_sprite_v2` and (2.7)
 * `subtitles`. Sprites have `columns`, `rows`, `frame_duration`, `frame_width`, `frame_height` and
 * `urls` (v1) or `url.templ`, `valid_from`, `valid_to`, `ts_modulo` (v2).
 */
object SplUtils {

    /** Gives a link with no scheme (`//host/…` or `host/…`) the https scheme. */
    @JvmStatic
    fun schemed(link: String): String = when {
        link.startsWith("//") -> "https:$link"
        Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://").containsMatchIn(link) -> link
        else -> "https://$link"
    }

    object Request {
        @JvmStatic
        fun create(uri: Uri, version: SplVersion? = null): ISplRequest = create(uri.toString(), version)

        /**
         * DEPRECATION is suppressed because the branch below names the deprecated SPL_2_4
         * constant.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun create(link: String, version: SplVersion? = null): ISplRequest =
            when (version ?: SplVersion.LATEST_SPL_VERSION) {
                // A null version means SplVersion.LATEST_SPL_VERSION, and each of the four
                // constants maps to its own request class, so the when needs no else branch.
                SplVersion.SPL_2_3 -> Spl3Request(link)
                SplVersion.SPL_2_4 -> Spl4Request(link)
                SplVersion.SPL_2_6 -> Spl6Request(link)
                SplVersion.SPL_2_7 -> Spl7Request(link)
            }
    }

    object Model {
        /**
         * Reads the SPL document [body] fetched from [splUrl]; [templates] are filled into it first.
         * The version is the one [splUrl] asks for.
         */
        @JvmStatic
        fun create(splUrl: URL, contentType: String?, body: String, vararg templates: ITemplate): ISplModel {
            // Templates apply in order, each replacing every occurrence of its key in the output
            // of the previous one; a template whose key or value is null is skipped, and with no
            // templates the body is parsed as it stands.
            val text = templates.fold(body) { t, template ->
                if (template.key != null && template.value != null) t.replace(template.key!!, template.value!!) else t
            }
            return try {
                // Text that is not a JSON object throws JSONException, and so does any required
                // field read below with getString or getInt that is missing or mistyped; either
                // case turns the whole document into an SplErrorModel.
                val json = JSONObject(text)
                // Only the first digit after "spl2," is taken, so a URL ending in "spl2,4" gives
                // 4, while a URL without that marker gives null and falls through to the SPL2.3
                // model.
                val version = Regex("spl2,(\\d)").find(splUrl.toString())?.groupValues?.get(1)?.toInt()
                when {
                    // Redirect and error are checked before the version, so a document carrying
                    // "Location" is a redirect whatever version the URL asks for.
                    json.has("Location") -> SplLocationModel(json.getString("Location"))
                    json.has("error") -> SplErrorModel(json.optString("error"))
                    // pls_url_templ is required here; a missing "spl" falls back to the URL the
                    // document was fetched from, and a missing drm_modes array gives an empty
                    // list.
                    version == Spl6Model.VERSION -> Spl6Model(
                        drm(json), json.optString("spl", splUrl.toString()), json.getString("pls_url_templ"),
                        strings(json.optJSONArray("drm_modes")), sprite(json.optJSONObject("seek_sprite"), splUrl),
                        json.optJSONObject("seek_sprite_v2")
                    )
                    // Reads the same fields as the branch above, plus subtitles; an empty widevine
                    // string or subtitle type becomes null rather than "".
                    version == Spl7Model.VERSION -> Spl7Model(
                        json.optJSONObject("drm")?.let { Spl7Model.DRM(it.optString("widevine").ifEmpty { null }) },
                        json.optString("spl", splUrl.toString()), json.getString("pls_url_templ"),
                        strings(json.optJSONArray("drm_modes")), sprite(json.optJSONObject("seek_sprite"), splUrl),
                        json.optJSONObject("seek_sprite_v2"),
                        objects(json.optJSONArray("subtitles")).map {
                            Spl7Model.SubtitlesModel(splUrl, it.optString("url"), it.optString("type").ifEmpty { null },
                                it.optString("language"), it.optString("name"), it.optString("mime_type"))
                        }.toSet()
                    )
                    // Version 4 is matched as a literal; each mp4 entry needs url, label and
                    // bandwidth and each subtitle needs a url, while language, name, mime type and
                    // duration default to empty or 0.
                    version == 4 -> Spl4Model(
                        splUrl, hls(json, "hls")?.optString("url"), qualities(hls(json, "hls")),
                        hls(json, "hls_fmp4")?.optString("url"), qualities(hls(json, "hls_fmp4")),
                        objects(json.optJSONArray("mp4")).map {
                            // The mp4 entries are collected into a sorted set using the model's
                            // own ordering.
                            Spl4Model.Mp4Model(splUrl, it.getString("url"), Spl4Model.QualityModel(it.getString("label"), it.getInt("bandwidth")))
                        }.toSortedSet(), sprite(json.optJSONObject("seek_sprite"), splUrl), json.optLong("duration"),
                        objects(json.optJSONArray("subtitles")).map {
                            Spl4Model.SubtitlesModel(splUrl, it.getString("url"), it.optString("language"), it.optString("name"), it.optString("mime_type"))
                        }.toSet()
                    )
                    else -> Spl3Model(
                        splUrl, hls(json, "hls")?.optString("url"), qualities(hls(json, "hls")),
                        hls(json, "hls_fmp4")?.optString("url"), qualities(hls(json, "hls_fmp4")),
                        objects(json.optJSONArray("mp4")).map {
                            Spl3Model.Mp4Model(splUrl, it.getString("url"), Spl3Model.QualityModel(it.getString("label"), it.getInt("bandwidth")))
                        }.toSortedSet(), sprite(json.optJSONObject("seek_sprite"), splUrl), json.optLong("duration"),
                        objects(json.optJSONArray("subtitles")).map {
                            Spl3Model.SubtitlesModel(splUrl, it.getString("url"), it.optString("language"), it.optString("name"), it.optString("mime_type"))
                        }.toSet()
                    )
                }
            } catch (e: JSONException) {
                // The content type is whatever the caller passed; a null one prints as "null".
                SplErrorModel("Not an SPL document ($contentType): ${e.message}")
            }
        }

        /**
         * The sprite sheets of a v2 seek sprite [config] that cover the last [duration] seconds before
         * now: one sheet every `frame_duration` seconds, floored to `ts_modulo`, within the valid range.
         */
        @JvmStatic
        fun constructSpritesV2(config: JSONObject, duration: Long, splUrl: URL): ISplModel.ISprite? {
            // Without a non-empty url.templ or a positive frame_duration there is nothing to list,
            // so the method returns null.
            val templ = config.optJSONObject("url")?.optString("templ")?.ifEmpty { null } ?: return null
            val frameDuration = config.optInt("frame_duration").takeIf { it > 0 } ?: return null
            // ts_modulo defaults to 1 and is raised to at least 1, so flooring never takes a zero
            // modulus, and a modulo of 1 leaves timestamps unchanged.
            val modulo = config.optLong("ts_modulo", 1).coerceAtLeast(1)
            val now = System.currentTimeMillis() / 1000
            // Worked example: with now at 1005 s and a modulo of 10, to is 1000; a duration of 60
            // then gives from 940, which is already a multiple of 10.
            val to = now - now.mod(modulo)
            val from = (to - duration).let { it - it.mod(modulo) }
            // An absent bound leaves the range open on that side.
            val valid = config.optLong("valid_from", Long.MIN_VALUE)..config.optLong("valid_to", Long.MAX_VALUE)
            // Path segments that start with "~SEC" are dropped before the base is resolved against
            // the SPL URL, so "/a/~SECx/b" becomes "/a/b"; template URLs are then resolved
            // relative to that base.
            val base = URL(splUrl, splUrl.path.split("/").filter { !it.startsWith("~SEC") }.joinToString("/"))
            // Continuing the example with frame_duration 20: the timestamps 940, 960, 980 and 1000
            // are each floored, kept only if inside the valid range, deduplicated, and written
            // into the template's {{UNIX_TIMESTAMP}} placeholder.
            val urls = (from..to step frameDuration.toLong()).map { it - it.mod(modulo) }.filter { it in valid }.distinct()
                .map { URL(base, templ.replace("{{UNIX_TIMESTAMP}}", "$it")) }
            return Spl6Model.SeekSpriteV2(
                config.optInt("columns"), config.optInt("rows"), frameDuration, config.optInt("frame_width"),
                config.optInt("frame_height"), urls, config, templ
            )
        }

        /**
         * The stream entry sits under "pls" by name; if either level is missing, the result is
         * null.
         */
        private fun hls(json: JSONObject, name: String): JSONObject? = json.optJSONObject("pls")?.optJSONObject(name)

        /**
         * An absent stream gives null qualities, and a stream without a qualities array gives an
         * empty set; each quality needs label and bandwidth, and every version uses the SPL2.3
         * quality class.
         */
        private fun qualities(hls: JSONObject?): Set<ISplModel.IQuality>? = hls?.let { h ->
            objects(h.optJSONArray("qualities")).map { Spl3Model.QualityModel(it.getString("label"), it.getInt("bandwidth")) }.toSortedSet()
        }

        /**
         * An empty or absent widevine string becomes null inside the DRM object, and a missing drm
         * object gives null.
         */
        private fun drm(json: JSONObject) = json.optJSONObject("drm")?.let { Spl6Model.DRM(it.optString("widevine").ifEmpty { null }) }

        /**
         * Missing numeric fields read as 0, and each v1 sprite URL is resolved against the SPL
         * URL, so relative paths gain its host.
         */
        private fun sprite(sprite: JSONObject?, splUrl: URL): ISplModel.ISprite? = sprite?.let { s ->
            Spl3Model.SpriteModel(
                s.optInt("columns"), s.optInt("rows"), s.optInt("frame_duration"), s.optInt("frame_width"),
                s.optInt("frame_height"), strings(s.optJSONArray("urls")).map { URL(splUrl, it) }
            )
        }

        /**
         * A null array gives the range 0 until 0, so the !! is reached only when the array is
         * present; an element that is not a string throws JSONException.
         */
        private fun strings(array: JSONArray?): List<String> = (0 until (array?.length() ?: 0)).map { array!!.getString(it) }

        /**
         * Works like strings but for objects; an element that is not a JSON object throws
         * JSONException.
         */
        private fun objects(array: JSONArray?): List<JSONObject> = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }
    }
}
