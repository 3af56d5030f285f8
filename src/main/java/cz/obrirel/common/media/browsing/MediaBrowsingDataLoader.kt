/*
 * Builds the MediaBrowserCompat tree for a media browser service: a root menu of tabs, capped home
 * sections with "show more" entries, a recent page, library lists, nested container pages and
 * search results. loadChildren sends each parent id to a handler, which fetches models from the
 * data provider or playback manager. buildContainerItems and buildMediaItems then load artwork
 * concurrently and build the items one at a time in model order. Three concurrent maps carry state
 * between calls: childrenCache holds built items per parent, queueByParent holds playable models
 * per parent, and tagsByParent maps generated media ids back to their parent and real id. A
 * container can only be browsed into after it has been built, because building it registers its
 * tag.
 */
package cz.obrirel.common.media.browsing

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.util.Log
import androidx.annotation.StringRes
import androidx.media.MediaBrowserServiceCompat
import cz.obrirel.common.R
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.util.MediaUtils
import cz.obrirel.common.util.CommonUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import unnamed.loadContainerArt

/**
 * The constructor reads the browsing structure and creates the package validator once, so both are
 * held strongly. Context, data provider and playback manager are looked up through the weak
 * reference each time they are read.
 */
class MediaBrowsingDataLoader(
    initializer: IMediaBrowsingDataLoaderInitializer
) {

    /**
     * context, mediaDataProvider and mediaManager all dereference this reference with !!. Once the
     * initializer has been collected, reading any of them throws NullPointerException.
     */
    private val loaderRef = WeakReference(initializer)

    private val browsingStructure: MediaBrowsingStructure = initializer.mediaDataProvider.browsingStructure
    private val packageValidator: MediaBrowsingPackageValidator = MediaBrowsingPackageValidator(initializer.context)

    /**
     * Maps a parent id to the items built under it, in build order. cacheMediaItem appends to
     * these lists, so a list only grows until getRootMenu clears the whole map or clearFromCache
     * removes the entry. Handlers copy a list before reading it, because it may be appended to
     * concurrently.
     */
    private val childrenCache: ConcurrentHashMap<String, MutableList<MediaBrowserCompat.MediaItem>> = ConcurrentHashMap()
    /**
     * Maps a parent id to the playable models built under it. LinkedHashSet keeps first-seen order
     * and drops models already present. The Recent page and the search results are emptied each
     * time they are built again.
     */
    private val queueByParent: ConcurrentHashMap<String, LinkedHashSet<IBaseMediaModel>> = ConcurrentHashMap()
    /**
     * Maps a generated media id to a pair of (parent id, real id). A container with id 42 built
     * under parent P is stored as "P_42" -> (P, 42). A show-more entry for section S is stored as
     * "…MORE_ITEMS_S" -> ("…MORE_ITEMS", S). getBrowsableContent, clearFromCache, cacheMediaItem
     * and the playback context lookup all read it.
     */
    private val tagsByParent: ConcurrentHashMap<String, Pair<String, String>> = ConcurrentHashMap()

    val context: Context
        get() = loaderRef.get()!!.context

    private val mediaDataProvider: MediaBrowsingDataProvider
        get() = loaderRef.get()!!.mediaDataProvider

    /**
     * May be null. Each caller then falls back to an empty list, a default download state, or
     * returns early.
     */
    private val mediaManager: MediaPlaybackManager?
        get() = loaderRef.get()!!.mediaManager

    companion object {
        /**
         * buildMediaItem writes this extra into every playable item. Its value is the parent id
         * the item was built under, which may differ from the page the item is shown on, as with
         * show-more pages.
         */
        const val KEY_PLAYABLE_MEDIA_PARENT_ID = "cz.obrirel.common.media.KEY_PLAYABLE_MEDIA_PARENT_ID"
        /**
         * Used as the parent id for every search result. getBrowsableContent also treats it as a
         * tag, so a container found by search opens as podcast channel content.
         */
        const val MEDIA_SEARCH_RESULTS_ID = "cz.obrirel.common.media.rootId.SEARCH"

        private const val TAG = "MediaBrowsingDataLoader"
    }

    /**
     * Decides whether a connecting client gets a root. The extras ask the client to show browsable
     * children as grid items and playable children as list items, and advertise search according
     * to the provider.
     */
    fun getRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
        Log.d(TAG, "getRoot: $clientPackageName, $clientUid")

        rootHints?.getInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_SUPPORTED_FLAGS",
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)

        rootHints?.getInt("androidx.media.MediaBrowserCompat.Extras.KEY_ROOT_CHILDREN_LIMIT", 4)

        // Content styles: 1 = list item, 2 = grid item
        val extras = Bundle().apply {
            putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
            putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)

            putBoolean("android.media.browse.SEARCH_SUPPORTED", mediaDataProvider.isSearchEnabled())
        }

        // Only callers the package validator recognises get a root. Returning null from onGetRoot
        // makes MediaBrowserServiceCompat refuse the connection.
        return if (packageValidator.isKnownCaller(clientPackageName, clientUid)) {
            MediaBrowserServiceCompat.BrowserRoot("cz.obrirel.common.media.rootId", extras)
        } else {
            null
        }
    }

    /**
     * Builds one home section. A cached section is served from childrenCache. Otherwise the
     * section's models are fetched, every model is built (which also caches it), and the list is
     * cut to the section's show count, with a show-more entry added when anything was cut. With
     * ignoreHomeRootItemShowCount set, the count is unbounded, so all items come back and no
     * show-more entry is added.
     */
    private suspend fun getHomeChildItems(parentId: String, ignoreHomeRootItemShowCount: Boolean): MutableList<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "getHomeChildItems: $parentId, $ignoreHomeRootItemShowCount")

        val returnedItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()

        // Copied so that appends made concurrently by cacheMediaItem do not change the list while
        // it is being read.
        val cachedItems: List<MediaBrowserCompat.MediaItem>? = childrenCache[parentId]?.toMutableList()
        val retrieveCount = if (ignoreHomeRootItemShowCount) {
            Integer.MAX_VALUE
        } else {
            browsingStructure.getHomeRootItemsShowCount(parentId)
        }

        // Example: a show count of 4 and 10 cached items returns the first 4 items plus one
        // show-more entry. With 4 or fewer cached items, no show-more entry is added.
        cachedItems?.let {
            returnedItems.addAll(it.take(retrieveCount))

            // The first cached item's extras carry the group title, but also that item's playback
            // and download keys. createShowMoreItem strips those keys from its copy.
            val mediaExtras = it.firstOrNull()?.description?.extras
            if (it.size > retrieveCount) {
                returnedItems.add(createShowMoreItem(mediaExtras, parentId))
            }

            return returnedItems
        }

        var mediaModels: List<IBaseMediaModel> = emptyList()
        var containerModels: List<IMediaContainerModel> = emptyList()
        var mediaExtras = Bundle()

        // Each section id fills either containerModels or mediaModels, never both. An id not
        // listed here leaves both empty, and the method returns an empty list.
        when (parentId) {
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS" -> {
                mediaModels = mediaDataProvider.getRootTTSOnlineBroadcasts()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_tts_online_broadcasts)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES" -> {
                mediaModels = mediaDataProvider.getRootPodcastSubscriptionEpisodes()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_subscription_episodes)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES" -> {
                mediaModels = mediaDataProvider.getRootPodcastRecommendedEpisodes()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_recommended_episodes)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS" -> {
                containerModels = mediaDataProvider.getRootPodcastChannels()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_podcast_channels)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS" -> {
                containerModels = mediaDataProvider.getRootTTSSubscriptionSections()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_subscription_sections)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS" -> {
                containerModels = mediaDataProvider.getRootTTSSections()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_tts_sections)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST" -> {
                mediaModels = mediaManager?.getUserPlaylist() ?: mutableListOf()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_playlist)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED" -> {
                mediaModels = mediaManager?.getDownloadedMediaList() ?: mutableListOf()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_downloads)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS" -> {
                containerModels = mediaDataProvider.getRootPodcastSubscriptionChannels()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_subscription_channels)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS" -> {
                containerModels = mediaDataProvider.getRootPodcastRecommendedChannels()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_recommended_channels)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED" -> {
                mediaModels = mediaDataProvider.getRootPodcastUnfinishedEpisodes()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_unfinished_episodes)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES" -> {
                containerModels = mediaDataProvider.getRootPodcastCategories()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_podcast_categories)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS" -> {
                containerModels = mediaDataProvider.getRootTTSOnlineSections()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_tts_online_sections)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES" -> {
                mediaModels = mediaDataProvider.getRootTTSSubscriptionArticles()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_subscription_articles)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES" -> {
                mediaModels = mediaDataProvider.getRootTTSRecommendedArticles()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_recommended_articles)
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES" -> {
                mediaModels = mediaDataProvider.getRootTTSBookmarkedArticles()
                mediaExtras = createGroupTitleBundle(R.string.browser_home_bookmarked_articles)
            }
        }

        // Containers take precedence over playable models. The full list is built before take(),
        // so childrenCache receives every item, not only the visible ones. The show-more page
        // later reads that full cached list through getHomeChildItems(realId, true). Example: 7
        // channels with a count of 4 cache 7 items, return 4, and append one show-more entry.
        if (containerModels.isNotEmpty()) {
            returnedItems.addAll(buildContainerItems(containerModels, parentId, mediaExtras).take(retrieveCount))
            if (containerModels.size > retrieveCount) {
                returnedItems.add(createShowMoreItem(mediaExtras, parentId))
            }
        } else if (mediaModels.isNotEmpty()) {
            returnedItems.addAll(buildMediaItems(mediaModels, parentId, mediaExtras).take(retrieveCount))
            if (mediaModels.size > retrieveCount) {
                returnedItems.add(createShowMoreItem(mediaExtras, parentId))
            }
        }
        return returnedItems
    }

    /**
     * Builds the Recent page: the last played model first, then the current queue without it. Each
     * part has its own group title, and everything is registered under the RECENT id.
     */
    private suspend fun getRecentChildItems(): MutableList<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "getRecentChildItems")

        val returnedItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()

        // With no playback manager or no last played media, an empty list is returned and the
        // previous RECENT queue in queueByParent is left untouched.
        val lastPlayed = mediaManager?.lastPlayedMedia ?: return returnedItems
        // The RECENT queue is dropped before rebuilding, so models from an earlier Recent page do
        // not stay in it.
        queueByParent.remove("cz.obrirel.common.media.rootId.RECENT")
        val lastPlayedExtras = createGroupTitleBundle(R.string.browser_recent_last_played_title)
        returnedItems.add(buildMediaItem(lastPlayed, "cz.obrirel.common.media.rootId.RECENT", lastPlayedExtras, null))

        // A null queue returns just the last played item.
        val mediaQueueToCheck: List<IBaseMediaModel> = mediaManager?.queue ?: return returnedItems
        // Drops queue entries with the same media id as the last played item, so that media is not
        // listed twice.
        val mediaQueue: List<IBaseMediaModel> = mediaQueueToCheck.filterNot { queued ->
            queued.mediaId == lastPlayed.mediaId
        }
        mediaQueue.let {
            val mediaExtras = createGroupTitleBundle(R.string.browser_recent_last_queue_title)
            returnedItems.addAll(buildMediaItems(it, "cz.obrirel.common.media.rootId.RECENT", mediaExtras))
        }
        return returnedItems
    }

    /**
     * Runs the provider search on the IO dispatcher and turns each result into an item registered
     * under MEDIA_SEARCH_RESULTS_ID.
     */
    suspend fun search(query: String): List<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "search: $query")

        return withContext(Dispatchers.IO + Job()) {
            // For each result group, browsable entries come first and playable entries after them.
            // The groups stay in provider order.
            val result = mediaDataProvider.getSearchResults(query).flatMap { it.getBrowsableItems() + it.getPlayableItems() }

            // Content style 1 = list item
            val mediaExtras = Bundle().apply {
                putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
            }

            val returnedItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()
            // The previous search's models are removed from queueByParent before the new results
            // are added.
            queueByParent.remove(MEDIA_SEARCH_RESULTS_ID)
            for (playable in result) {
                // Containers become browsable items and are registered in tagsByParent. Everything
                // else is treated as an IBaseMediaModel and built as a playable item.
                if (playable is IMediaContainerModel) {
                    returnedItems.add(buildContainerItem(playable, MEDIA_SEARCH_RESULTS_ID, mediaExtras, null))
                } else {
                    returnedItems.add(buildMediaItem(playable as IBaseMediaModel, MEDIA_SEARCH_RESULTS_ID, mediaExtras, null))
                }
            }
            returnedItems
        }
    }

    /**
     * Entry point for a client browse request. The work runs on the IO dispatcher and is routed by
     * parent id.
     */
    suspend fun loadChildren(parentId: String): List<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "loadChildren: $parentId")

        return withContext(Dispatchers.IO) {
            // Branch order matters. The root and the three tab ids are matched first, then library
            // item ids, and any other id goes to getBrowsableContent, which resolves it through
            // tagsByParent.
            when (parentId) {
                "cz.obrirel.common.media.rootId" -> getRootMenu()
                "cz.obrirel.common.media.rootId.HOME",
                "cz.obrirel.common.media.rootId.RECENT",
                "cz.obrirel.common.media.rootId.LIBRARY" -> getRootChildItems(parentId)
                in browsingStructure.libraryItems -> getLibraryChildItems(parentId)
                else -> getBrowsableContent(parentId)
            }
        }
    }

    /**
     * Lists the top-level tabs: Home and Recent always, and Library only when the browsing
     * structure defines library items.
     */
    private fun getRootMenu(): List<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "getRootMenu")

        val returnedItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()
        // Loading the root clears every cached child list, so each fresh browse from the root
        // rebuilds all sections from the provider.
        childrenCache.clear()

        returnedItems.add(createCategoryItem(null, "cz.obrirel.common.media.rootId.HOME"))
        returnedItems.add(createCategoryItem(null, "cz.obrirel.common.media.rootId.RECENT"))
        if (browsingStructure.libraryItems.isNotEmpty()) {
            // Content style 3 = category list item
            val extras = Bundle().apply {
                // The Library tab alone asks for its children to be shown as category list items.
                putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 3)
            }
            returnedItems.add(createCategoryItem(extras, "cz.obrirel.common.media.rootId.LIBRARY"))
        }
        return returnedItems
    }

    private suspend fun getRootChildItems(parentId: String): MutableList<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "getRootChildItems: $parentId")

        return when (parentId) {
            "cz.obrirel.common.media.rootId.HOME" -> supervisorScope {
                browsingStructure.homeRootItems
                    .map { rootItem -> async { getHomeChildItems(rootItem, false) } }
                    .flatMap { it.await() }
                    .toMutableList()
            }
            "cz.obrirel.common.media.rootId.RECENT" -> getRecentChildItems()
            "cz.obrirel.common.media.rootId.LIBRARY" -> {
                // Library children are plain category entries. Their contents load when the client
                // opens one, through getLibraryChildItems.
                browsingStructure.libraryItems.map { createCategoryItem(null, it) }.toMutableList()
            }
            else -> mutableListOf()
        }
    }

    /**
     * Builds one library list in full, with no group title, no cap and no show-more entry. A
     * non-empty cached list is returned as is. An empty result is rebuilt on every call, because
     * nothing gets cached for it.
     */
    private suspend fun getLibraryChildItems(parentId: String): MutableList<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "getLibraryChildItems: $parentId")

        val returnedItems: MutableList<MediaBrowserCompat.MediaItem> = childrenCache[parentId]?.toMutableList() ?: mutableListOf()

        var mediaModels: List<IBaseMediaModel> = emptyList()
        var containerModels: List<IMediaContainerModel> = emptyList()

        if (returnedItems.isNotEmpty()) {
            return returnedItems
        }

        // Each library id fills either containers or playable models. An unlisted id returns an
        // empty list.
        when (parentId) {
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS" -> {
                containerModels = mediaDataProvider.getLibrarySubscriptionTTSSections()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> {
                mediaModels = mediaDataProvider.getLibraryBookmarkedArticles()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES" -> {
                mediaModels = mediaDataProvider.getLibrarySubscriptionArticles()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> {
                mediaModels = mediaDataProvider.getLibraryUnfinishedAll()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> {
                mediaModels = mediaDataProvider.getLibrarySubscriptionEpisodes()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> {
                mediaModels = mediaDataProvider.getLibraryUnfinishedActual()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS" -> {
                containerModels = mediaDataProvider.getLibrarySubscriptionPodcastChannels()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST" -> {
                mediaModels = mediaManager?.getUserPlaylist() ?: mutableListOf()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> {
                mediaModels = mediaManager?.getDownloadedMediaList() ?: mutableListOf()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> {
                // The playback queue is listed as-is here, unlike on the Recent page, which
                // removes the last played item from it.
                mediaModels = mediaManager?.queue ?: mutableListOf()
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> {
                mediaModels = mediaDataProvider.getLibraryFinished()
            }
        }

        if (containerModels.isNotEmpty()) {
            returnedItems.addAll(buildContainerItems(containerModels, parentId, null))
        } else if (mediaModels.isNotEmpty()) {
            returnedItems.addAll(buildMediaItems(mediaModels, parentId, null))
        }
        return returnedItems
    }

    /**
     * Opens a container, a nested container or a show-more entry. A cached list is returned first.
     * Otherwise the tag pair registered when the entry was built picks the provider call: the
     * pair's first value is the parent id and the second is the real id. An id without a tag pair
     * returns an empty list.
     */
    private suspend fun getBrowsableContent(parentId: String): MutableList<MediaBrowserCompat.MediaItem> {
        Log.d(TAG, "getBrowsableContent: $parentId")

        val returnedItems: MutableList<MediaBrowserCompat.MediaItem> = childrenCache[parentId]?.toMutableList() ?: mutableListOf()

        if (returnedItems.isEmpty()) {
            val tagPair = tagsByParent[parentId]
            if (tagPair != null) {
                val tag = tagPair.first
                val realId = tagPair.second
                when (tag) {
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS",
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS",
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS",
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS" -> {
                        // Sections from any of these four sources open as a list of playable
                        // articles.
                        val content = mediaDataProvider.getTTSSectionContent(realId)
                        returnedItems.addAll(buildMediaItems(content, parentId, null))
                    }
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS",
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS",
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS",
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS",
                    MEDIA_SEARCH_RESULTS_ID -> {
                        // Channels reached from home, library or search open as a list of playable
                        // episodes.
                        val content = mediaDataProvider.getPodcastChannelContent(realId)
                        returnedItems.addAll(buildMediaItems(content, parentId, null))
                    }
                    "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES" -> {
                        // A category opens as a list of channel containers built under this page's
                        // id. Their tags therefore start with the category container's generated
                        // id, not with the categories section id.
                        val content = mediaDataProvider.getPodcastCategoryContent(realId)
                        returnedItems.addAll(buildContainerItems(content, parentId, null))
                    }
                    "cz.obrirel.common.media.rootId.MORE_ITEMS" -> {
                        // realId is the home section id. Its full item list is rebuilt, or taken
                        // from the cache, without the show-count cap. The items keep that section
                        // id as their parent.
                        returnedItems.addAll(getHomeChildItems(realId, true))
                    }
                    else -> {
                        // Channels nested under a podcast category
                        if (tag.contains("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES")) {
                            val content = mediaDataProvider.getPodcastChannelContent(realId)
                            returnedItems.addAll(buildMediaItems(content, parentId, null))
                        }
                    }
                }
            }
        }
        return returnedItems
    }

    /**
     * Returns a copy of the playable models built under a parent, in first-built order. A null
     * parent, or one with no playable items, gives null.
     */
    fun getMediaQueueForParent(parentId: String?): MutableList<IBaseMediaModel>? {
        Log.d(TAG, "getMediaQueueForParent: $parentId")
        return queueByParent[parentId ?: return null]?.toMutableList()
    }

    /**
     * Maps the parent a playable item came from to a playback context. Fixed section and library
     * ids are matched directly. Any other id is looked up in tagsByParent and classified by the
     * section its container was built under.
     */
    fun getMediaPlaybackContextForParent(parentId: String?): MediaPlaybackContext {
        return when (parentId) {
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES" -> {
                MediaPlaybackContext.RECOMMENDED
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES" -> {
                MediaPlaybackContext.SUBSCRIPTIONS
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> {
                MediaPlaybackContext.SUBSCRIPTIONS
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED" -> {
                MediaPlaybackContext.UNFINISHED_ALL
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> {
                MediaPlaybackContext.UNFINISHED_ALL
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> {
                MediaPlaybackContext.UNFINISHED_ACTUAL
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> {
                MediaPlaybackContext.FINISHED
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> {
                MediaPlaybackContext.DOWNLOADS
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> {
                MediaPlaybackContext.BOOKMARKED
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES" -> {
                MediaPlaybackContext.RECOMMENDED
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES" -> {
                MediaPlaybackContext.SUBSCRIPTIONS
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> {
                MediaPlaybackContext.CUSTOM_QUEUE
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES" -> {
                MediaPlaybackContext.BOOKMARKED
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST" -> {
                MediaPlaybackContext.PLAYLIST
            }
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS" -> {
                MediaPlaybackContext.BROADCAST
            }
            "cz.obrirel.common.media.rootId.RECENT" -> {
                MediaPlaybackContext.RECENTLY_PLAYED
            }
            MEDIA_SEARCH_RESULTS_ID -> {
                MediaPlaybackContext.SEARCH
            }
            else -> {
                // Only ids generated for containers or show-more entries have a tag pair.
                // Show-more ids, category containers and channels nested in categories all fall to
                // NONE.
                if (parentId != null && tagsByParent.containsKey(parentId)) {
                    when (tagsByParent[parentId]?.first) {
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS" -> {
                            MediaPlaybackContext.PODCAST_CHANNEL
                        }
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS",
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS" -> {
                            MediaPlaybackContext.SUBSCRIPTIONS
                        }
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS" -> {
                            MediaPlaybackContext.ARTICLE_TIMELINE
                        }
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS",
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS" -> {
                            MediaPlaybackContext.SUBSCRIPTIONS
                        }
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS" -> {
                            MediaPlaybackContext.PODCAST_CHANNEL
                        }
                        "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS" -> {
                            MediaPlaybackContext.BROADCAST
                        }
                        else -> {
                            MediaPlaybackContext.NONE
                        }
                    }
                } else {
                    MediaPlaybackContext.NONE
                }
            }
        }
    }

    /**
     * Finds a model by media id, looking first in the given parent's queue and then in every
     * registered queue.
     */
    fun getPlayableItemForParent(parentId: String?, mediaId: String): IBaseMediaModel? {
        Log.d(TAG, "getPlayableItemForParent: $parentId, $mediaId")

        parentId?.let {
            val fromParent = queueByParent[it]

            fromParent?.let { fp ->
                fp.firstOrNull { fit -> fit.mediaId == mediaId }?.let {
                    return it
                }
            }
        }

        // In the fallback search, queues holding equal sets collapse into one before flattening.
        // ConcurrentHashMap iteration order is unspecified, so when two queues hold the same media
        // id, which model is returned is not fixed.
        val searchWholeQueue = queueByParent.values.toMutableSet().flatten()
        return searchWholeQueue.firstOrNull { it.mediaId == mediaId }
    }

    /**
     * Returns the first playable model of the first result group that has any. Browsable results
     * are ignored.
     */
    suspend fun getPlayableFromSearch(query: String): IBaseMediaModel? {
        Log.d(TAG, "getPlayableFromSearch: $query")

        return withContext(Dispatchers.IO) {
            mediaDataProvider.getSearchResults(query).flatMap { it.getPlayableItems() }.firstOrNull()
        }
    }

    /**
     * Despite the name, this returns generated media ids: the keys whose pair has the given value
     * as parent or as real id. Passing a section id returns the ids of its containers, plus its
     * show-more id, whose pair holds the section id as real id.
     */
    fun getRealIdsFromTag(tag: String): MutableList<String> {
        return tagsByParent.filter { (_, value) ->
            value.first == tag || value.second == tag
        }.keys.toMutableList()
    }

    /**
     * Removes a parent's cached items, and the cached items of every generated id registered
     * directly under it. Only one level is cleared, so pages nested deeper keep their cache.
     */
    fun clearFromCache(parentId: String) {
        Log.d(TAG, "clearFromCache: $parentId")

        val relevantIds = tagsByParent.filter {
            it.value.first == parentId
        }
        for (key in relevantIds.keys) {
            childrenCache.remove(key)
        }
        childrenCache.remove(parentId)
    }

    /**
     * Appends an item to its parent's cached list unless that parent is excluded. The exclusion
     * set is the provider's not-cacheable ids plus every generated id whose registered parent is
     * one of them.
     */
    private fun cacheMediaItem(parentId: String, mediaItem: MediaBrowserCompat.MediaItem) {
        val notCacheableParents: HashSet<String> = mediaDataProvider.getNotCacheableItems().toHashSet()

        // Children registered under a not cacheable parent are not cached either
        for (parent in notCacheableParents.toList()) {
            // The list snapshot is iterated while the set grows, so the expansion reaches one
            // level only. For a not-cacheable N, "N_1" is excluded, but "N_1_2" is excluded only
            // when the tag of "N_1_2" is N, and it is "N_1".
            val additionalNotCacheable = tagsByParent.filter { (_, value) ->
                value.first == parent
            }
            notCacheableParents.addAll(additionalNotCacheable.keys)
        }

        if (notCacheableParents.contains(parentId)) {
            return
        }

        childrenCache.getOrPut(parentId) { mutableListOf() }.add(mediaItem)
        Log.d(TAG, "cacheMediaItem: cached = $parentId, ${mediaItem.description.title}")
    }

    /**
     * Items that carry the same group title hint are shown under one header by the browsing
     * client.
     */
    private fun createGroupTitleBundle(@StringRes resId: Int): Bundle {
        return Bundle().apply {
            putString("android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT", context.resources.getString(resId))
        }
    }

    /**
     * Resolves the display title for a tab, library item, search or show-more id. Any other id
     * maps to resource id 0, which Resources.getString does not resolve, so only the listed ids
     * can be passed.
     */
    private fun getTitleForId(id: String): String {
        return context.resources.getString(
            when (id) {
                "cz.obrirel.common.media.rootId.HOME" -> R.string.browser_root_title
                "cz.obrirel.common.media.rootId.RECENT" -> R.string.browser_recent_title
                MEDIA_SEARCH_RESULTS_ID -> R.string.browser_search_title
                "cz.obrirel.common.media.rootId.LIBRARY" -> R.string.browser_library_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS" -> R.string.browser_library_subscription_podcast_channels_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> R.string.browser_library_subscription_episodes_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> R.string.browser_library_finished_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> R.string.browser_library_unfinished_actual_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> R.string.browser_library_unfinished_all_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> R.string.browser_library_queue_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> R.string.browser_library_downloads_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST" -> R.string.browser_library_playlist_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> R.string.browser_library_bookmarked_articles_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES" -> R.string.browser_library_subscription_articles_title
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS" -> R.string.browser_library_subscription_tts_sections_title
                "cz.obrirel.common.media.rootId.MORE_ITEMS" -> R.string.browser_more_items_title
                else -> 0
            }
        )
    }

    /**
     * Builds a browsable entry whose media id is the given id itself, with a title and an icon
     * chosen from that id.
     */
    private fun createCategoryItem(extrasBundle: Bundle?, id: String): MediaBrowserCompat.MediaItem {
        val description = MediaDescriptionCompat.Builder().apply {
            setTitle(getTitleForId(id))
            setMediaId(id)

            val drawable: Int = when (id) {
                "cz.obrirel.common.media.rootId.RECENT" -> R.drawable.ic_auto_recent
                "cz.obrirel.common.media.rootId.HOME" -> R.drawable.ic_auto_home
                MEDIA_SEARCH_RESULTS_ID -> R.drawable.ic_auto_search
                "cz.obrirel.common.media.rootId.LIBRARY" -> R.drawable.ic_auto_library
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL" -> R.drawable.ic_auto_unfinished
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL" -> R.drawable.ic_auto_unfinished
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED" -> R.drawable.ic_auto_recent
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS" -> R.drawable.ic_auto_downloads
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE" -> R.drawable.ic_auto_queue
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST" -> R.drawable.ic_auto_playlist
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS" -> R.drawable.ic_auto_subscriptions
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES" -> R.drawable.ic_auto_subscriptions
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES" -> R.drawable.ic_auto_subscriptions
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES" -> R.drawable.ic_auto_bookmark
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS" -> R.drawable.ic_auto_subscriptions
                else -> 0
            }

            setIconUri(CommonUtil.getResourceUri(context, drawable))
            setExtras(extrasBundle)
        }.build()
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
    }

    /**
     * Builds container items for one parent. Artwork for all models loads concurrently inside
     * coroutineScope, which waits for every load before any item is built. The items are then
     * built one at a time in model order, so tags, cache entries and output keep the input order.
     */
    private suspend fun buildContainerItems(
        mediaModels: List<IMediaContainerModel>,
        parentId: String,
        mediaExtras: Bundle?
    ): MutableList<MediaBrowserCompat.MediaItem> {
        val imageUris: Map<String, Uri?> = coroutineScope {
            // Each loadContainerArt call yields a key and URI pair. toMap keeps the last pair for
            // a repeated key, and a model whose key is missing gets null here and falls back to
            // its own image URL.
            mediaModels.map { model -> async { loadContainerArt(model, this@MediaBrowsingDataLoader) } }.awaitAll().toMap()
        }

        val resultItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()
        for (model in mediaModels) {
            val imageUri = imageUris[model.getContainerId()]
            resultItems.add(buildContainerItem(model, parentId, mediaExtras, imageUri))
        }
        return resultItems
    }

    /**
     * Builds one browsable container item. Its media id is the generated tag, registered in
     * tagsByParent, and the item is appended to the parent's cache.
     */
    private suspend fun buildContainerItem(
        containerModel: IMediaContainerModel,
        parentId: String,
        extras: Bundle?,
        imageUri: Uri?
    ): MediaBrowserCompat.MediaItem {
        // Copied so that per-item changes never reach the bundle shared by the whole section.
        val mediaExtras = extras?.let { Bundle(it) } ?: Bundle()

        val mediaImageUri = imageUri ?: MediaUtils.getArtUri(context, containerModel.getContainerImageUrl())

        // Example: parent "…PODCAST_CHANNELS" and container id 7 give the media id
        // "…PODCAST_CHANNELS_7".
        val tag = "${parentId}_${containerModel.getContainerId()}"

        // Registered before the item reaches the client. Otherwise getBrowsableContent could not
        // resolve the id when the client opens the container.
        tagsByParent[tag] = parentId to containerModel.getContainerId()

        val description = MediaDescriptionCompat.Builder().apply {
            setTitle(containerModel.getContainerTitle())
            setMediaId(tag)
            setIconUri(mediaImageUri)
            setExtras(mediaExtras)
        }.build()

        val item = MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)

        cacheMediaItem(parentId, item)

        return item
    }

    /**
     * Builds one playable item. Its extras carry progress, download status and the parent id. The
     * model is recorded in the parent's queue and the item in the parent's cache.
     */
    private suspend fun buildMediaItem(
        mediaModel: IBaseMediaModel,
        parentId: String,
        extras: Bundle?,
        imageUri: Uri?
    ): MediaBrowserCompat.MediaItem {
        val mediaExtras: Bundle = extras?.let { Bundle(it) } ?: Bundle()

        // Precomputed artwork from buildMediaItems is used when present. Otherwise the provider's
        // preferred URL is resolved here.
        val mediaImageUri: Uri? = imageUri ?: mediaDataProvider.getPreferredMediaImageURL(mediaModel)?.let {
            MediaUtils.getArtUri(context, it)
        }

        val progressEntry = MediaProgressManager.getInstance(context).getByMediaId(mediaModel.mediaId)

        // A progress entry marked finished by duration counts as 1.0. Otherwise progress is
        // divided by the model's duration: progress 30000 and duration 120000 give 0.25. With no
        // entry, the value is 0.
        val progress = progressEntry?.let {
            if (it.isFinishedByDuration()) 1.0f else it.progress.toFloat() / mediaModel.mediaDuration
        } ?: 0f

        // Playback status: 0 = not played, 1 = partially played, 2 = fully played
        if (progress == 1f) {
            mediaExtras.putInt("android.media.extra.PLAYBACK_STATUS", 2)
        } else if (progress > 0f) {
            mediaExtras.putInt("android.media.extra.PLAYBACK_STATUS", 1)
            mediaExtras.putDouble("androidx.media.MediaItem.Extras.COMPLETION_PERCENTAGE", progress.toDouble())
        } else if (mediaModel is PodcastEpisodeModel && mediaModel.unlistenedSubscribed) {
            mediaExtras.putInt("android.media.extra.PLAYBACK_STATUS", 0)
        }

        // With no manager, or no download entry for this media id, the state falls back to 1,
        // which maps to status 0 below.
        val downloadState = mediaManager?.getDownloadsList()?.find { it.media.mediaId == mediaModel.mediaId }?.downloadState ?: 1

        // Download status: 0 = not downloaded, 1 = downloading, 2 = downloaded
        val downloadStatus = when (downloadState) {
            // Download states 2 and 3 map to status 1, state 4 to status 2, and every other state
            // to 0.
            2, 3 -> 1L
            4 -> 2L
            else -> 0L
        }

        mediaExtras.putLong("android.media.extra.DOWNLOAD_STATUS", downloadStatus)
        // Records which parent this item was built under. For items on a show-more page, that is
        // the home section id, not the show-more id.
        mediaExtras.putString(KEY_PLAYABLE_MEDIA_PARENT_ID, parentId)

        val description = MediaDescriptionCompat.Builder().apply {
            setTitle(mediaModel.mediaTitle)
            setSubtitle(mediaModel.originTitle)
            setMediaId(mediaModel.mediaId)
            setIconUri(mediaImageUri)
            setExtras(mediaExtras)
        }.build()

        val item = MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)

        // Models are recorded in build order. A model already in the set keeps its first position.
        queueByParent.getOrPut(parentId) { LinkedHashSet() }.add(mediaModel)

        cacheMediaItem(parentId, item)

        return item
    }

    /**
     * Builds playable items for one parent. Artwork URLs are resolved concurrently and awaited
     * together, then the items are built one at a time in model order.
     */
    private suspend fun buildMediaItems(
        mediaModels: List<IBaseMediaModel>,
        parentId: String,
        mediaExtras: Bundle?
    ): MutableList<MediaBrowserCompat.MediaItem> {
        val imageUris: Map<String, Uri?> = coroutineScope {
            // associate keys the deferred results by media id. Two models with the same media id
            // share the URI of the later one, though both lookups still run.
            val imageNetChecks = mediaModels.associate { model ->
                model.mediaId to async {
                    val preferredMediaImageURL = mediaDataProvider.getPreferredMediaImageURL(model)
                    val uri = if (preferredMediaImageURL != null) {
                        MediaUtils.getArtUri(context, preferredMediaImageURL)
                    } else {
                        null
                    }
                    return@async uri
                }
            }
            imageNetChecks.mapValues { it.value.await() }
        }

        val resultItems: MutableList<MediaBrowserCompat.MediaItem> = mutableListOf()
        for (model in mediaModels) {
            val imageUri = imageUris[model.mediaId]
            resultItems.add(buildMediaItem(model, parentId, mediaExtras, imageUri))
        }
        return resultItems
    }

    /**
     * Builds the show-more entry that ends a capped home section. Its id is tied to the section,
     * so opening it lists the section in full.
     */
    private fun createShowMoreItem(
        extrasBundle: Bundle?,
        parentId: String
    ): MediaBrowserCompat.MediaItem {
        val extras: Bundle = extrasBundle?.let { Bundle(it) } ?: Bundle()

        // A section of playable items gets a category list entry with no icon. Any other section
        // gets a grid entry with the provider's custom icon, or the default more icon.
        val mediaItemFlag = browsingStructure.getMediaItemFlag(parentId)

        // Content style: 2 = grid item, 3 = category list item
        val singleItemStyle: Int
        val imageUri: Uri?
        if (mediaItemFlag == MediaBrowserCompat.MediaItem.FLAG_PLAYABLE) {
            singleItemStyle = 3
            imageUri = null
        } else {
            singleItemStyle = 2
            imageUri = mediaDataProvider.getCustomShowMoreItemIconUri(parentId)
                ?: CommonUtil.getResourceUri(context, R.drawable.ic_auto_more)
        }

        extras.putInt("android.media.browse.CONTENT_STYLE_SINGLE_ITEM_HINT", singleItemStyle)
        // The incoming extras may be a copy of a real item's extras, from the cached path of
        // getHomeChildItems. Its playback and download keys are removed so the show-more entry
        // shows no progress or download badge.
        extras.remove("android.media.extra.PLAYBACK_STATUS")
        extras.remove("androidx.media.MediaItem.Extras.COMPLETION_PERCENTAGE")
        extras.remove("android.media.extra.DOWNLOAD_STATUS")

        // Example: section S gives the id "…MORE_ITEMS_S".
        val id = "cz.obrirel.common.media.rootId.MORE_ITEMS_$parentId"

        // This registration lets getBrowsableContent recognise the MORE_ITEMS tag and rebuild
        // section S without its cap.
        tagsByParent[id] = "cz.obrirel.common.media.rootId.MORE_ITEMS" to parentId

        val description = MediaDescriptionCompat.Builder().apply {
            setTitle(getTitleForId("cz.obrirel.common.media.rootId.MORE_ITEMS"))
            setMediaId(id)
            setIconUri(imageUri)
            setExtras(extras)
        }.build()

        return MediaBrowserCompat.MediaItem(
            description,
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        )
    }
}
