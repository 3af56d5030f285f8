package cz.obrirel.seznamzpravy.model

import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.Trims.TrimType
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.seznamzpravy.util.ZpravyUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.indexIterator as forEach

/**
 * Concrete implementation of [DocumentDetail] for this app.
 */
class ZpravyDocumentDetail @Throws(JSONException::class) constructor(obj : JSONObject?) : DocumentDetail(obj) {
	// helper LiveData to notify that the document is complete
	var isComplete : MutableLiveData<Boolean> = MutableLiveData(false)

	var layoutContainsPerex = false

	/** Who reads the article aloud, as the document names it ("reader"), or null. */
	val reader : String? = obj?.optString("reader")?.takeIf { it.isNotEmpty() }

	/** The web address of the article. */
	val address : String
		get() = ZpravyUtil.getShareUrl(this)

	// trim override of the main media component
	var mainMediaTrimOverride : TrimType? = null

	/**
	 * Banners are always fetched in the original trim only.
	 */
	override val bannerTrims : List<WrapDownloadableTrim> get() = mutableListOf(WrapDownloadableTrim(TrimType.ORIGINAL))

	override val figureImageTrims : List<WrapDownloadableTrim> get() = mutableListOf(galleryContainerTrim)

	/**
	 * The result can hold up to four trims; distinct() drops the override when it equals one that
	 * is already listed.
	 */
	override val captionTrims : MutableList<WrapDownloadableTrim> get() {
		val list = mutableListOf(
				WrapDownloadableTrim(TrimType.SQUARE),
				WrapDownloadableTrim(TrimType.DEFAULT),
				galleryContainerTrim)

		// A trim set by the main media settings in the layout is added so the main image is also
		// fetched in that size.
		mainMediaTrimOverride?.let { list.add(WrapDownloadableTrim(it)) }

		return list.distinct().toMutableList()
	}

	override val linkTrims : List<WrapDownloadableTrim> get() = mutableListOf(WrapDownloadableTrim(TrimType.DEFAULT))

	override val infoboxTrims : List<WrapDownloadableTrim> get() = mutableListOf(galleryContainerTrim)

	override val defaultTrims : List<WrapDownloadableTrim> get() = mutableListOf(WrapDownloadableTrim(TrimType.ORIGINAL))

	/**
	 * A null or incomplete layout falls back to empty arrays, so both loops are skipped and the
	 * defaults remain: no perex and no trim override.
	 */
	init {
		// todo obj should be non-nullable
		val mainHeaderArr = obj?.optJSONObject("layout")?.optJSONObject("mobile")?.optJSONArray("mainHeader") ?: JSONArray()

		// iterate layout: just top level component as perex and media settings are located here
		for (acIdx in mainHeaderArr.forEach(0)) {
			val header = mainHeaderArr.getJSONObject(acIdx)

			val organisms = header?.optJSONObject("properties")?.optJSONArray("organisms") ?: JSONArray()

			for (orgIdx in organisms.forEach(0)) {
				val organism = organisms.getJSONObject(orgIdx)
				val settings = organism?.optJSONObject("settings")

				// Perex detection is not stopped by the break below, but organisms after the main
				// media trim are not scanned.
				if (organism?.optString("_cls") == PEREX_CLS) {
					layoutContainsPerex = true
				}

				// find trim property of main media component
				if (settings?.optString("_cls") == MAIN_MEDIA_SETTINGS_CLS) {
					val trim = settings.optString("trim")

					if (!trim.isNullOrEmpty()) {
						// get actual trim instance, to be added later
						mainMediaTrimOverride = TrimType[trim]
						// Leaves only the current header's organism loop; later headers are still
						// scanned and may replace the override.
						break // we've got main media trim, we can continue
					}
				}
			}
		}

		// The perex can also appear among the content organisms, and finding it there stops
		// scanning that item.
		val contentArray = obj?.optJSONObject("layout")?.optJSONObject("mobile")?.optJSONArray("content") ?: JSONArray()
		for (acIdx in contentArray.forEach(0)) {
			val contentItem = contentArray.getJSONObject(acIdx)

			val organisms = contentItem?.optJSONObject("properties")?.optJSONArray("organisms") ?: JSONArray()

			for (orgIdx in organisms.forEach(0)) {
				val organism = organisms.getJSONObject(orgIdx)

				if (organism?.optString("_cls") == PEREX_CLS) {
					layoutContainsPerex = true
					break
				}
			}
		}
	}

	companion object {
		const val MAIN_MEDIA_SETTINGS_CLS = "_OrganismMainMediaMainMediaSettings"
		const val PEREX_CLS = "OrganismArticlePerex"
	}
}
