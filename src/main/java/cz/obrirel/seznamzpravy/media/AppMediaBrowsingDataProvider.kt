/*
 * Supplies the media browser with this app's content: a fixed tree of root and library categories,
 * plus suspend loaders that fill each category from network requests, the local bookmark database
 * or the progress store. Most loaders collect a request flow into a list. The article loaders then
 * fetch each document's detail in parallel and turn it into a TTS model with a square caption
 * image. The playlist custom action works as a loop: getCustomPlaybackActions offers add or remove
 * for the active podcast episode, handleCustomPlaybackAction carries it out, and the init block
 * has the handler refresh the actions whenever the user's playlist changes.
 */
package cz.obrirel.seznamzpravy.media

import android.app.Application
import android.os.Parcel
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.TimelineOfflineDocuments
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.browsing.IMediaBrowsingHandler
import cz.obrirel.common.media.browsing.MediaBrowsingDataProvider
import cz.obrirel.common.media.browsing.MediaBrowsingStructure
import cz.obrirel.common.media.browsing.MediaCustomAction
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.model.IMediaSearchModel
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.MediaPrefs
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailRequest
import cz.obrirel.seznamzpravy.request.ZpravyPodcastChannelDetailRequest
import cz.obrirel.seznamzpravy.request.ZpravyPodcastEpisodesRequest
import cz.obrirel.seznamzpravy.request.ZpravyPodcastSearchRequest
import cz.obrirel.seznamzpravy.request.ZpravyPodcastShowsRequest
import cz.obrirel.seznamzpravy.request.ZpravyPodcastUnfinishedRequest
import cz.obrirel.seznamzpravy.request.ZpravySearchRequest
import cz.obrirel.seznamzpravy.request.ZpravyTimelineRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.supervisorScope
import org.json.JSONObject

class AppMediaBrowsingDataProvider(handler: IMediaBrowsingHandler) :
    MediaBrowsingDataProvider(handler) {
    companion object {
        /**
         * Passed as the limit to both search requests, so one query makes two requests that each
         * ask for at most three results.
         */
        private const val ZPRAVY_BROWSING_SEARCH_LIMIT = 3

        /**
         * handleCustomPlaybackAction matches on these exact strings, so the id given to
         * MediaCustomAction and the id checked in the when branch must stay the same constant.
         */
        private const val CUSTOM_PLAYLIST_ADD_ACTION =
            "cz.obrirel.seznamzpravy.media.CUSTOM_PLAYLIST_ADD_ACTION"
        private const val CUSTOM_PLAYLIST_REMOVE_ACTION =
            "cz.obrirel.seznamzpravy.media.CUSTOM_PLAYLIST_REMOVE_ACTION"
    }

    init {
        // The observer is tied to lifecycleOwner. Each playlist change asks the handler to rebuild
        // the actions, so the add/remove button follows the playlist state.
        MediaPlaylistManager.getInstance(context).getCurrentUserPlaylistObservable().observe(lifecycleOwner) {
            this.handler.refreshCustomPlaybackActions()
        }
        // Runs every time a provider is constructed, so any stored Wi-Fi-only download setting is
        // reset to false here.
        MediaPrefs.getInstance(context).saveWifiOnlyDownload(false)
    }

    /**
     * A getter, so every read builds a new structure from the same fixed set of root and library
     * item keys.
     */
    override val browsingStructure: MediaBrowsingStructure get() {
        return MediaBrowsingStructure.Builder()
            // Root
            .addRootItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS")
            .addRootItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES")
            .addRootItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES")
            // Library
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED")
            .addLibraryItem("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES")
            .build()
    }

    override fun getCustomPlaybackActions(): List<MediaCustomAction> {
        val activePlayback = mediaManager?.activePlayback
        val user = SznUserProvider.getInstance(context).isLoggedIn
        // Returns no action when the user is logged out or nothing is playing. It also returns
        // none when the active playback is not a podcast episode, such as a TTS article.
        if (!user || activePlayback !is PodcastEpisodeModel) return emptyList()

        val customAction: MediaCustomAction
        // Without a known playlist the episode is treated as already added
        val isInPlaylist =
            mediaManager?.getUserPlaylist()?.any { it.mediaId == activePlayback.mediaId } ?: true
        // Example: if the playlist holds an item with the same mediaId, this offers remove with
        // the "added" icon; otherwise it offers add with the plain add icon.
        if (isInPlaylist) {
            val label = context.resources.getString(
                R.string.label_custom_playlist_remove_button
            )
            customAction = MediaCustomAction(
                CUSTOM_PLAYLIST_REMOVE_ACTION, label, R.drawable.ic_media_playlist_added
            )
        } else {
            val label =
                context.resources.getString(R.string.label_custom_playlist_add_button)
            customAction = MediaCustomAction(
                CUSTOM_PLAYLIST_ADD_ACTION, label, R.drawable.ic_media_playlist_add
            )
        }

        // Returns at most one action.
        return listOf(customAction)
    }

    override fun isSearchEnabled(): Boolean {
        return false
    }

    override val adsEnabled: Boolean get() {
        return false
    }

    /*
     *  LIBRARY
     */

    override suspend fun getLibraryBookmarkedArticles(): List<TtsMediaModel> {
        // Without a default account there are no bookmarks to load, so the library entry stays
        // empty.
        val account = SznAccountManager
            .getInstance(context.applicationContext as Application, CheckedVersions(VersionCompatibilityCheck.V917))
            .getDefaultAccount() ?: return emptyList()

        val bookmarks = ArticlesDatabase.getInstance(context).userBookmarkDao()
            .getBookmarksForUser(account.userId.toString()).sortedByDescending { it.userBookmarkTime }

        val timeline = TimelineOfflineDocuments()
        timeline.documents.addAll(bookmarks.map {
            // A bookmark with no stored JSON passes null to ZpravyDocumentDetail instead of being
            // skipped.
            val json = it.json?.let { jsonString -> JSONObject(jsonString) }
            ZpravyDocumentDetail(json).also { doc ->
                doc.bookmarked = true
                doc.fromCache = true
            }
        })

        return timeline.documents.map { doc ->
            val square = doc.getPreferredTimelineCaption()?.let { caption ->
                caption.resizeToSpecific(
                    "res,640,,1",
                    caption.trims?.get(Trims.TrimType.SQUARE)
                )
            }
            CnsUtil.toTtsMediaModel(doc, square)
        }
    }

    override suspend fun getLibraryFinished(): List<IBaseMediaModel> {
        // The flow is collected only to run the request; its items are thrown away. collect
        // suspends until the flow completes, so the progress store is read after the request has
        // finished.
        ZpravyPodcastUnfinishedRequest(context, 10).call().collect { }

        // Each finished progress entry is wrapped as a PodcastEpisodeModel.
        return MediaProgressManager.getInstance(context).getFinished()
            .map { PodcastEpisodeModel(it) }
    }

    override suspend fun getLibraryUnfinishedActual(): List<IBaseMediaModel> {
        ZpravyPodcastUnfinishedRequest(context, 10).call().collect { }

        return MediaProgressManager.getInstance(context).getUnfinishedActual()
            .map { PodcastEpisodeModel(it) }
    }

    /*
     *  ROOTS
     */

    override suspend fun getPodcastChannelContent(channelId: String): List<PodcastEpisodeModel> {
        val episodes = mutableListOf<PodcastEpisodeModel>()
        // Every emitted channel detail adds all of its episodes, in emission order.
        ZpravyPodcastChannelDetailRequest(context, channelId).call().collect { channelDetail ->
            episodes.addAll(channelDetail.episodes)
        }

        return episodes
    }

    override suspend fun getRootPodcastChannels(): List<PodcastChannelModel> {
        val channels = mutableListOf<PodcastChannelModel>()
        ZpravyPodcastShowsRequest(context, 0, 100).call().collect { channel ->
            channels.add(channel)
        }

        // Channels with more episodes come first; for example, a show with 40 episodes sorts ahead
        // of one with 12.
        return channels.sortedByDescending { it.episodesTotal }
    }

    override suspend fun getRootPodcastRecommendedEpisodes(): List<PodcastEpisodeModel> {
        val episodes = mutableListOf<PodcastEpisodeModel>()
        ZpravyPodcastEpisodesRequest(context, 10).call().collect { episode ->
            episodes.add(episode)
        }

        return episodes
    }

    override suspend fun getRootTTSRecommendedArticles(): List<TtsMediaModel> {
        val documents = mutableListOf<DocumentDetail>()
        // Each emitted timeline result adds all of its documents; only their ids are used below,
        // to request full details.
        ZpravyTimelineRequest(context, "", 10).call().collect { document->
            documents.addAll(document.documents)
        }

        // supervisorScope stops one failed detail request from cancelling the others, but awaitAll
        // still rethrows that failure to the caller. Results keep the timeline order.
        return supervisorScope {
            // Request details of all documents in parallel
            documents.map { distribution ->
                async {
                    ZpravyDocumentDetailRequest(context, distribution.getStringId())
                        .call()
                        .firstOrNull()
                        ?.let { doc ->
                            val square = doc.getPreferredTimelineCaption()?.let { caption ->
                                caption.resizeToSpecific(
                                    "res,640,,1",
                                    caption.trims?.get(Trims.TrimType.SQUARE)
                                )
                            }
                            CnsUtil.toTtsMediaModel(doc, square)
                        }
                }
            }.awaitAll().filterNotNull()
        }
    }

    /*
     *  SEARCH
     */

    override suspend fun getSearchResults(query: String): List<IMediaSearchModel> {
        val searchItems = mutableListOf<IMediaSearchModel>()

        // Podcasts
        ZpravyPodcastSearchRequest(context, query, ZPRAVY_BROWSING_SEARCH_LIMIT)
            .call()
            .collect { podcastSearchModel ->
                podcastSearchModel.categories.clear()
                searchItems.add(podcastSearchModel)
            }

        // Articles
        val documents = mutableListOf<Document>()
        ZpravySearchRequest(context, query, ZPRAVY_BROWSING_SEARCH_LIMIT)
            .call()
            .collect { document ->
                (document.content as? Document)?.let {
                    documents.add(it)
                }
            }

        supervisorScope {
            // Article details are fetched in parallel, as in getRootTTSRecommendedArticles, and
            // added after all podcast results.
            documents.map { document ->
                async {
                    // As in the recommended list, firstOrNull yields null when the detail flow
                    // emits nothing. filterNotNull then drops that document instead of failing.
                    ZpravyDocumentDetailRequest(context, document.getStringId())
                        .call()
                        .firstOrNull()
                        ?.let { doc ->
                            val square = doc.getPreferredTimelineCaption()?.let { caption ->
                                caption.resizeToSpecific(
                                    "res,640,,1",
                                    caption.trims?.get(Trims.TrimType.SQUARE)
                                )
                            }
                            CnsUtil.toTtsMediaModel(doc, square)
                        }
                }
            }.awaitAll().filterNotNull().forEach { model ->
                val searchModel = object : IMediaSearchModel {
                    override fun getBrowsableItems() = emptyList<IMediaContainerModel>()
                    override fun getPlayableItems() = listOf<IBaseMediaModel>(model)
                    override fun describeContents() = 0
                    override fun writeToParcel(dest: Parcel, flags: Int) {
                    }
                }
                searchItems.add(searchModel)
            }
        }

        // Podcast results come first, then articles; with the limit of three, that is at most
        // three of each if each request honours its limit.
        return searchItems
    }

    override fun handleCustomPlaybackAction(action: String) {
        // Does nothing when there is no media manager or no active playback. Any action string
        // other than the two constants is ignored.
        mediaManager?.run {
            val activePlayback = activePlayback ?: return

            when (action) {
                CUSTOM_PLAYLIST_ADD_ACTION -> {
                    // Acts on the current active playback as it is. The episode-only check happens
                    // when the action is offered, not here.
                    addToPlaylist(activePlayback)
                }
                CUSTOM_PLAYLIST_REMOVE_ACTION -> {
                    removeFromPlaylist(activePlayback)
                }
            }
        }
    }
}
