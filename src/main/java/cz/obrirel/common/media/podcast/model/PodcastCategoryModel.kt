/*
 * Describes a podcast category that holds a list of episodes, built from a JSON object or restored
 * from a Parcel. Its id drives equality, hashing and the container id, and it also lets two
 * categories be merged. Merging combines episodes position by position through each episode's own
 * merge. Image URLs are derived on demand from the stored base URL.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.util.CommonUtil
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject
import unnamed.indexIterator

class PodcastCategoryModel : IMediaContainerModel, ISplittableModel<PodcastCategoryModel> {

	override val splittableModelClass: KClass<PodcastCategoryModel> = PodcastCategoryModel::class

	var id: String? = null
	var name: String? = null
	var episodes: MutableList<PodcastEpisodeModel> = mutableListOf()
	private var imageUrl: String? = null
	var slug: String? = null

	constructor(parcel: Parcel) {
		id = parcel.readString()
		name = parcel.readString()
		imageUrl = parcel.readString()
		slug = parcel.readString()
		// The episode list is read last, after the four strings, matching the order in
		// writeToParcel.
		parcel.readList(episodes, PodcastEpisodeModel::class.java.classLoader)
	}

	constructor(obj: JSONObject?, context: Context?) {
		// A null object leaves every field null and the episode list empty.
		obj?.apply {
			// optString gives an empty string rather than null for a missing key.
			id = optString("id")
			name = optString("name")
			slug = optString("slug")
			imageUrl = optString("image_url")

			// Missing episodes or edges fall back to empty containers, so the loop runs zero
			// times.
			val episodes = optJSONObject("episodes") ?: JSONObject()
			val episodesEdges = episodes.optJSONArray("edges") ?: JSONArray()

			for (value in episodesEdges.indexIterator(0)) {
				val episode = episodesEdges.optJSONObject(value)
				// An edge that is not an object, or that has no node, is skipped.
				val podcastEpisode = episode?.optJSONObject("node") ?: continue
				this@PodcastCategoryModel.episodes.add(
					PodcastEpisodeModel(podcastEpisode, context)
				)
			}
		}
	}

	/**
	 * Throws when id is null, so equals and hashCode throw for such a model too.
	 */
	override fun getContainerId(): String =
		id ?: throw NullPointerException("ID cannot be null!")
	override fun getContainerTitle(): String? =
		name
	override fun getContainerImageUrl(): String? =
		square800ImageUrl
	override val splittableModelId: String?
		get() = id

	val square176ImageUrl: String?
		get() = imageUrl?.let { CommonUtil.schemed(it + "?fl=res,176,176,1|jpg,70") }
	val square400ImageUrl: String?
		get() = imageUrl?.let { CommonUtil.schemed(it + "?fl=res,400,400,1|jpg,70") }
	val square800ImageUrl: String?
		get() = imageUrl?.let { CommonUtil.schemed(it + "?fl=res,800,800,1|jpg,70") }

	override fun mergeOtherSplittableModel(other: PodcastCategoryModel): PodcastCategoryModel {
		// Pairs episodes by index, so other needs at least as many episodes as this one. With 3
		// here and 5 in other, the first 3 are merged and the last 2 are ignored.
		this.episodes = episodes.mapIndexed { index, podcastEpisodeModel ->
			podcastEpisodeModel.mergeOtherSplittableModel(other.episodes[index])
		}.toMutableList()

		return this
	}

	override fun describeContents(): Int = 0

	override fun equals(other: Any?): Boolean {
		// Two categories are equal when their container ids match, whatever their other fields
		// hold.
		return other is PodcastCategoryModel && getContainerId() == other.getContainerId()
	}

	override fun hashCode(): Int = getContainerId().hashCode()

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(imageUrl)
		parcel.writeString(slug)
		parcel.writeList(episodes)
	}

	companion object CREATOR : Parcelable.Creator<PodcastCategoryModel> {
		override fun createFromParcel(parcel: Parcel): PodcastCategoryModel {
			return PodcastCategoryModel(parcel)
		}

		override fun newArray(size: Int): Array<PodcastCategoryModel?> {
			return arrayOfNulls(size)
		}
	}
}
