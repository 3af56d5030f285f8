/*
 * Holds an ordered set of media-browsing tags, each paired with how many entries to show, and
 * splits them into home and library groups by looking each tag up in a fixed type table. Callers
 * assemble it through Builder. Its add methods check each tag against the type and flag tables,
 * and its build call demands at least one home tag. The result can cross process boundaries as a
 * Parcelable: writeToParcel emits a count followed by tag and count pairs, and the private Parcel
 * constructor reads them back in that same order. The companion also supplies the root ids, the
 * default counts and the flag table that getMediaItemFlag consults.
 */
package cz.obrirel.common.media.browsing

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

/**
 * This class defines structure used for media browsing.
 *
 * Root item is item which is displayed on home screen. Library items are shown in library section.
 *
 * Home root items contain how many items should be shown, u can use [SHOW_ALL_ITEMS] for showing all items. Also not every media item can be used as home root so
 * check [ITEM_TYPES] in this class.
 */
class MediaBrowsingStructure private constructor(private var items: LinkedHashMap<String, Int>) : Parcelable {

    /**
     * Rebuilds the map from a Parcel written by writeToParcel. It must first delegate to the
     * primary constructor with an empty map, and only afterwards replace items with the decoded
     * one.
     */
    private constructor(parcel: Parcel) : this(LinkedHashMap()) {
        // The leading int is the entry count written by writeToParcel, and it also sizes the new
        // map.
        val count = parcel.readInt()
        val builder = LinkedHashMap<String, Int>(count)

        // Each pass reads one string and then one int, the same order writeToParcel uses, so the
        // reads must stay in step even for entries that end up skipped.
        for (i in 0 until count) {
            val key = parcel.readString()
            // The value is read before the null check, so a null key still consumes its int and
            // the next pair starts at the right position.
            val value = parcel.readInt()
            // Entries without key are skipped
            if (key != null) {
                // A repeated key overwrites the earlier count but keeps its first position,
                // because LinkedHashMap ordering follows first insertion.
                builder.put(key, value)
            }
        }

        // Replaces the empty map that the delegated constructor call installed.
        items = builder
    }

    /**
     * Returns 0 because the parcel holds only strings and ints and no file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * Returns every tag in insertion order as a fresh list. This includes tags that neither
     * homeRootItems nor libraryItems return because ITEM_TYPES does not know them, which can
     * happen for tags read from a Parcel.
     */
    val allItems: List<String> get() = items.keys.toMutableList()

    /**
     * Filters the tags down to those that ITEM_TYPES marks as home, keeping insertion order, and
     * builds a new list on each read. For example, with podcast channels, library queue and
     * playlist root added in that order, it returns podcast channels and then playlist root.
     */
    val homeRootItems: List<String>
        get() {
            val builder = mutableListOf<String>()
            for (item in items.keys) {
                // For an unknown tag the lookup gives null, which matches neither type code, so
                // the tag is left out.
                if (ITEM_TYPES[item] == ROOT_TYPE_HOME) {
                    builder.add(item)
                }
            }

            return builder
        }

    /**
     * Uses the same filter as homeRootItems but keeps library-typed tags, so a tag that appears in
     * neither list is one that ITEM_TYPES does not know.
     */
    val libraryItems: List<String>
        get() {
            val builder = mutableListOf<String>()
            for (item in items.keys) {
                if (ITEM_TYPES[item] == ROOT_TYPE_LIBRARY) {
                    builder.add(item)
                }
            }

            return builder
        }

    /**
     * Returns the stored count for tag and throws IllegalArgumentException when the tag was never
     * added. A library tag is accepted too and yields SHOW_ALL_ITEMS, since addLibraryItem stores
     * that value.
     */
    fun getHomeRootItemsShowCount(@RootItem tag: String): Int {
        val count = items[tag]
        requireNotNull(count) {
            "Structure doesn't contain $tag."
        }
        return count
    }

    /**
     * Reads the static flag table, so the answer does not depend on whether this structure
     * contains the tag. An unknown tag throws IllegalArgumentException before the non-null
     * assertion below is reached.
     */
    fun getMediaItemFlag(tag: String): Int {
        requireNotNull(ITEM_FLAGS[tag]) {
            "$tag doesn't have defined MediaItem flag."
        }

        return ITEM_FLAGS[tag]!!
    }

    /**
     * Collects tags in call order. Calling an add method again with the same tag replaces its
     * count without moving it. The add methods return the builder so calls can be chained before
     * build.
     */
    class Builder {
        /**
         * Keys are tags and values are show counts. Insertion order becomes the order of allItems,
         * homeRootItems and libraryItems.
         */
        private val items = LinkedHashMap<String, Int>()

        /**
         * Add item to main screen. [showCount] should be 1 or more or use [SHOW_ALL_ITEMS] for showing all items.
         *
         * Only items categorized as home root items in [ITEM_TYPES] can be used as [RootItem].
         *
         * @param rootItem Item which should be shown on first page of Media Browsing.
         * @param showCount Should be 1 or more or [SHOW_ALL_ITEMS]. Defaults to [DEFAULT_HOME_BROWSABLE_COUNT] for browsable items
         * and [DEFAULT_HOME_PLAYABLE_COUNT] for playable items.
         */
        fun addRootItem(
            @RootItem rootItem: String,
            showCount: Int = when ((ITEM_FLAGS[rootItem] ?: throw IllegalArgumentException("$rootItem doesn't have defined MediaItem flag.")) == MediaItem.FLAG_BROWSABLE) {
                // The default is computed before the body runs, so omitting showCount for a tag
                // without a flag throws here, ahead of the require checks below. For example,
                // podcast channels is browsable and gets 5, while playlist root is playable and
                // gets 3.
                true -> DEFAULT_HOME_BROWSABLE_COUNT
                else -> DEFAULT_HOME_PLAYABLE_COUNT
            }
        ): Builder {
            // RootItem is only a source-level lint hint, so these runtime checks are what reject
            // bad tags. They test for an unknown tag first, then a library tag, then a missing
            // flag.
            require (ITEM_TYPES.containsKey(rootItem)) {
                "$rootItem is not supported root item type."
            }

            require(ITEM_TYPES[rootItem] == ROOT_TYPE_HOME) {
                "$rootItem cannot be added to home screen."
            }

            requireNotNull(ITEM_FLAGS[rootItem]) {
                "$rootItem doesn't have defined MediaItem flag."
            }

            // SHOW_ALL_ITEMS passes this check because it equals Int.MAX_VALUE, while zero or
            // negative counts throw IllegalArgumentException.
            require(showCount >= 1) {
                "Cannot show less than 1 item."
            }

            // Calling put on an existing tag keeps its position and updates only the count.
            items.put(rootItem, showCount)
            return this
        }

        /**
         * Add item to library screen. Library items always show all their items.
         *
         * Only [MEDIA_LIBRARY_ITEM_PLAYLIST], [MEDIA_LIBRARY_ITEM_DOWNLOADS], [MEDIA_LIBRARY_ITEM_QUEUE], [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS],
         * [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS], [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES], [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES],
         * [MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES], [MEDIA_LIBRARY_ITEM_UNFINISHED_ALL], [MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL], [MEDIA_LIBRARY_ITEM_FINISHED]
         * can be used as library item type and are the only options.
         *
         * @param libraryItem Item which should be shown in library.
         */
        fun addLibraryItem(@LibraryItem libraryItem: String): Builder {
            // Uses the same order of checks as addRootItem, so a home tag fails the second one.
            require (ITEM_TYPES.containsKey(libraryItem)) {
                "$libraryItem is not supported library item type."
            }

            require(ITEM_TYPES[libraryItem] == ROOT_TYPE_LIBRARY) {
                "$libraryItem cannot be added to library."
            }

            requireNotNull(ITEM_FLAGS[libraryItem]) {
                "$libraryItem doesn't have defined MediaItem flag."
            }

            // Library tags get no choice of count. SHOW_ALL_ITEMS is stored, so
            // getHomeRootItemsShowCount returns Int.MAX_VALUE for them.
            items.put(libraryItem, SHOW_ALL_ITEMS)
            return this
        }

        /**
         * Create [MediaBrowsingStructure]. Structure has to have at least one home root item.
         */
        fun build(): MediaBrowsingStructure {
            // Library tags alone do not satisfy this check, so an empty builder, or one holding
            // only library tags, throws IllegalArgumentException.
            require(items.keys.any { ITEM_TYPES[it] == ROOT_TYPE_HOME }) {
                "Structure must contain at least one home root item."
            }

            return MediaBrowsingStructure(items)
        }
    }


    /**
     * Writes the size, then each tag followed by its count in map order, which is exactly what the
     * Parcel constructor expects to read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(items.size)

        for (pair in items) {
            dest.writeString(pair.key)
            dest.writeInt(pair.value)
        }
    }

    // Root ids which have to be refreshed after downloads, queue or playlist change
    object RootIdHelper {
         /**
          * Each call returns a new array. A downloads change affects the home root, the downloaded
          * root item and the library downloads item.
          */
         internal fun getRootIdsForDownloadRefresh() : Array<String>
          = arrayOf(MEDIA_HOME_ROOT_ID, MEDIA_ROOT_ITEM_DOWNLOADED, MEDIA_LIBRARY_ITEM_DOWNLOADS)

        /**
         * A queue change touches only the library queue item.
         */
        internal fun getRootIdsForQueueRefresh() : Array<String>
                = arrayOf(MEDIA_LIBRARY_ITEM_QUEUE)

        /**
         * A playlist change touches the home root plus both playlist tags, the home one and the
         * library one.
         */
        internal fun getRootIdsForPlaylistRefresh() : Array<String>
                = arrayOf(MEDIA_HOME_ROOT_ID, MEDIA_ROOT_ITEM_PLAYLIST, MEDIA_LIBRARY_ITEM_PLAYLIST)
    }

    /**
     * Holds the ids, defaults and two lookup tables shared by every instance and by Builder. Both
     * tables cover the same 27 tags: 16 are typed home and 11 library.
     */
    companion object {
        /* Android [MediaBrowserServiceCompat] needs to know what id is for 'rootItem', so framework uses this
        identification */
        const val MEDIA_HOME_ROOT_ID = "cz.obrirel.common.media.rootId.HOME"
        const val MEDIA_LIBRARY_ROOT_ID = "cz.obrirel.common.media.rootId.LIBRARY"
        const val MEDIA_RECENT_ROOT_ID = "cz.obrirel.common.media.rootId.RECENT"

        /**
         * These are the default show counts that addRootItem uses when showCount is omitted,
         * chosen by the tag's flag.
         */
        const val DEFAULT_HOME_BROWSABLE_COUNT = 5
        const val DEFAULT_HOME_PLAYABLE_COUNT = 3

        /**
         * Show all items which this home root can show.
         */
        const val SHOW_ALL_ITEMS = Int.MAX_VALUE

        /**
         * These private codes are used only as values in ITEM_TYPES and in the filters that
         * compare against them.
         */
        private const val ROOT_TYPE_HOME = 1
        private const val ROOT_TYPE_LIBRARY = 2


        /**
         * RootItem for Podcasts
         */
        const val MEDIA_ROOT_ITEM_PODCAST_CHANNELS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS"
        const val MEDIA_ROOT_ITEM_PODCAST_CATEGORIES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES"
        const val MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS"
        const val MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES"
        const val MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES"
        const val MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS"
        const val MEDIA_ROOT_ITEM_PODCAST_UNFINISHED_EPISODES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED"

        /**
         * RootItem for Article
         */
        const val MEDIA_ROOT_ITEM_TTS_SECTIONS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS"
        const val MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS"
        const val MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES"
        const val MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES"
        const val MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES"
        const val MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS"
        const val MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS =  "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS"

        /**
         * RootItem mixed
         */
        const val MEDIA_ROOT_ITEM_DOWNLOADED = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED"
        const val MEDIA_ROOT_ITEM_PLAYLIST = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST"

        /**
         * Library item types section.
         */
        const val MEDIA_LIBRARY_ITEM_PLAYLIST = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST"
        const val MEDIA_LIBRARY_ITEM_DOWNLOADS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS"
        const val MEDIA_LIBRARY_ITEM_QUEUE = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS"
        const val MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS"
        const val MEDIA_LIBRARY_ITEM_UNFINISHED_ALL = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL"
        const val MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL"
        const val MEDIA_LIBRARY_ITEM_FINISHED = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED"
        const val MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES = "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES"

        /**
         * Collection which helps to categorize what root items are allowed to use at root and what can be used at library
         */
        private val ITEM_TYPES = hashMapOf(
            MEDIA_ROOT_ITEM_PODCAST_CHANNELS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_CATEGORIES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PODCAST_UNFINISHED_EPISODES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_SECTIONS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_DOWNLOADED to ROOT_TYPE_HOME,
            MEDIA_ROOT_ITEM_PLAYLIST to ROOT_TYPE_HOME,

            MEDIA_LIBRARY_ITEM_PLAYLIST to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_DOWNLOADS to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_QUEUE to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ALL to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_FINISHED to ROOT_TYPE_LIBRARY,
            MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES to ROOT_TYPE_LIBRARY,
        )

        /**
         * Collection to lookup what each item means being declared as playable or browsable (MediaBrowserCompat types)
         */
        private val ITEM_FLAGS = hashMapOf(
            MEDIA_ROOT_ITEM_PODCAST_CHANNELS to MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_CATEGORIES to MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS to MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS to MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_PODCAST_UNFINISHED_EPISODES to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_SECTIONS to MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS to MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS to MediaItem.FLAG_BROWSABLE,
            MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_DOWNLOADED to MediaItem.FLAG_PLAYABLE,
            MEDIA_ROOT_ITEM_PLAYLIST to MediaItem.FLAG_PLAYABLE,

            MEDIA_LIBRARY_ITEM_PLAYLIST to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_DOWNLOADS to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_QUEUE to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS to MediaItem.FLAG_BROWSABLE,
            MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS to MediaItem.FLAG_BROWSABLE,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ALL to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_FINISHED to MediaItem.FLAG_PLAYABLE,
            MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES to MediaItem.FLAG_PLAYABLE,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<MediaBrowsingStructure> = object : Parcelable.Creator<MediaBrowsingStructure> {

            // Delegates to the private Parcel constructor, which keeps reading paired with
            // writeToParcel.
            override fun createFromParcel(source: Parcel): MediaBrowsingStructure = MediaBrowsingStructure(source)

            // Returns an array of nulls of the requested size, as the Creator contract asks.
            override fun newArray(size: Int): Array<MediaBrowsingStructure?> = arrayOfNulls(size)
        }
    }

    /**
     * Annotation for root items, which can be passed to [MediaBrowsingStructure.Builder.addRootItem].
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        MEDIA_ROOT_ITEM_PLAYLIST,
        MEDIA_ROOT_ITEM_DOWNLOADED,
        MEDIA_ROOT_ITEM_PODCAST_CHANNELS,
        MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS,
        MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES,
        MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES,
        MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS,
        MEDIA_ROOT_ITEM_PODCAST_UNFINISHED_EPISODES,
        MEDIA_ROOT_ITEM_TTS_SECTIONS,
        MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS,
        MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES,
        MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES,
        MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES,
        MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS,
        MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS,
        MEDIA_ROOT_ITEM_PODCAST_CATEGORIES
    )
    /**
     * Lists the same 16 tags that ITEM_TYPES marks as home. With SOURCE retention it only guides
     * lint and is gone at runtime.
     */
    annotation class RootItem

    /**
     * Annotation for [MediaBrowsingStructure.Builder.addLibraryItem] supported values. Supported items:
     * [MEDIA_LIBRARY_ITEM_DOWNLOADS], [MEDIA_LIBRARY_ITEM_QUEUE], [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS],
     * [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS], [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES], [MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES],
     * [MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES], [MEDIA_LIBRARY_ITEM_UNFINISHED_ALL], [MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL],[MEDIA_LIBRARY_ITEM_PLAYLIST],
     * [MEDIA_LIBRARY_ITEM_FINISHED].
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        MEDIA_LIBRARY_ITEM_PLAYLIST,
        MEDIA_LIBRARY_ITEM_DOWNLOADS,
        MEDIA_LIBRARY_ITEM_QUEUE,
        MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES,
        MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES,
        MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS,
        MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS,
        MEDIA_LIBRARY_ITEM_UNFINISHED_ALL,
        MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL,
        MEDIA_LIBRARY_ITEM_FINISHED,
        MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES,
    )
    /**
     * Lists the 11 tags that ITEM_TYPES marks as library. A new library tag needs an entry here,
     * in ITEM_TYPES and in ITEM_FLAGS before addLibraryItem accepts it.
     */
    annotation class LibraryItem
}
