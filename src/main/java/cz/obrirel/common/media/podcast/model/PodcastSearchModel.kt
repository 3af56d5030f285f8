/*
 * Holds the categories, channels and episodes found by one podcast search. The JSON constructor
 * fills the three lists from the "edges" arrays of the response, and the Parcel constructor
 * refills them for a copy passed between Android components. Episodes are offered as playable
 * items, and categories and channels are offered together as browsable containers. The Parcel
 * constructor must read the lists in the same order that writeToParcel writes them.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.model.IMediaSearchModel
import org.json.JSONArray
import org.json.JSONObject

/**
 *
 * Media model for podcast search
 */
class PodcastSearchModel : IMediaSearchModel {

    /**
     *
     * List of podcast categories
     */
    var categories = mutableListOf<PodcastCategoryModel>()

    /**
     *
     * List of podcast channels
     */
    var channels = mutableListOf<PodcastChannelModel>()

    /**
     *
     * List of podcast episodes
     */
    var episodes= mutableListOf<PodcastEpisodeModel>()

    /**
     * Only episodes can be played; categories and channels never appear here.
     */
    override fun getPlayableItems(): List<IBaseMediaModel> = episodes

    /**
     * Builds a new combined list on each call, with all categories first and then all channels.
     */
    override fun getBrowsableItems(): List<IMediaContainerModel> = categories + channels

    /**
     *
     * Constructor
     * Creates model from search JSON data
     *
     * @property data JSON data to create the podcast search model from
     */
    constructor(data: JSONObject?, context: Context?){
        // With null data all three lists stay empty, so isEmpty() returns true.
        data ?: return

        // A missing "webCategories" object or "edges" array is replaced by an empty one, so the
        // loop runs zero times instead of failing. Edge entries that are not objects or have no
        // "node" object are skipped.
        data.optJSONObject("webCategories").let { webCategories ->
            (webCategories ?: JSONObject())
                .optJSONArray("edges").let { edges ->
                    (edges ?: JSONArray()).let { array ->
                        for (i in 0 until array.length()) {
                            array.optJSONObject(i)?.let { category ->
                                category.optJSONObject("node")?.let { item ->
                                    PodcastCategoryModel(item, context).let {
                                        // Categories are added in the order of the response array.
                                        categories.add(it)
                                    }
                                }
                            }
                        }
                    }
                }
        }

        // The lambda parameter here is named channels and hides the property, so the add below has
        // to use this.channels.
        data.optJSONObject("channels").let { channels ->
            (channels ?: JSONObject())
                .optJSONArray("edges").let { edges ->
                    (edges ?: JSONArray()).let { array ->
                        for (i in 0 until array.length()) {
                            array.optJSONObject(i)?.let { channel ->
                                channel.optJSONObject("node")?.let { item ->
                                    PodcastChannelModel(item, context).let {
                                        // Without "this." this call would resolve to the JSON
                                        // lambda parameter, not to the list.
                                        this.channels.add(it)
                                    }
                                }
                            }
                        }
                    }
                }
        }

        // The same shadowing applies here: the lambda parameter episodes hides the property, so
        // the add uses this.episodes.
        data.optJSONObject("episodes").let { episodes ->
            (episodes ?: JSONObject())
                .optJSONArray("edges").let { edges ->
                    (edges ?: JSONArray()).let { array ->
                        for (i in 0 until array.length()) {
                            array.optJSONObject(i)?.let { episode ->
                                episode.optJSONObject("node")?.let { item ->
                                    PodcastEpisodeModel(item, context).let {
                                        this.episodes.add(it)
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     *
     * Constructor used when reading from parcel
     *
     * @property parcel Parcel to read from
     */
    constructor(parcel: Parcel) {
        // Reads categories, channels and episodes in that order, which must match writeToParcel;
        // swapping either side would put items into the wrong lists.
        parcel.readList(categories, PodcastEpisodeModel::class.java.classLoader)
        parcel.readList(channels, PodcastEpisodeModel::class.java.classLoader)
        parcel.readList(episodes, PodcastEpisodeModel::class.java.classLoader)
    }

    /**
     *
     * Returns true if no search model properties contain any data
     */
    fun isEmpty(): Boolean {
        // True only when all three lists are empty, so a result with only channels still counts as
        // non-empty.
        return (categories.isEmpty()
                && channels.isEmpty()
                && episodes.isEmpty())
    }

    /**
     * Returns 0 because none of the written contents are special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order of categories, channels and episodes is the contract that the Parcel
     * constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(categories)
        parcel.writeList(channels)
        parcel.writeList(episodes)
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery can find the static
     * CREATOR field and rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PodcastSearchModel> {
        override fun createFromParcel(parcel: Parcel): PodcastSearchModel {
            return PodcastSearchModel(parcel)
        }

        override fun newArray(size: Int): Array<PodcastSearchModel?> {
            return arrayOfNulls(size)
        }
    }
}
