package cz.obrirel.common.media.browsing

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.IMediaSearchModel
import cz.obrirel.common.media.podcast.model.PodcastCategoryModel
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaBroadcastModel
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.media.tts.model.TtsSectionModel
import java.lang.ref.WeakReference
import unnamed.MediaNotImplementedException

/**
 * Class for providing the data in media browsing structure. User should override this abstract class
 * and define its custom implementation in manifest using "cz.obrirel.common.media.browsingDataProvider" metaData.
 */
abstract class MediaBrowsingDataProvider (handler: IMediaBrowsingHandler){

    companion object {
        private val KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME = "cz.obrirel.common.media.browsingDataProvider"

        /**
         * Instantiates the provider class named in the application's manifest meta-data.
         */
        internal fun getBrowsingDataProvider(handler: IMediaBrowsingHandler): MediaBrowsingDataProvider {
            // Only a class not found, a wrong type or a missing constructor are rewrapped with
            // manifest hints. Other reflection failures pass through unchanged.
            try {
                val c= handler.context
                // GET_META_DATA is required, because without it ApplicationInfo.metaData is not
                // filled in and the lookup below finds nothing.
                val ai = c.packageManager.getApplicationInfo(c.packageName, PackageManager.GET_META_DATA)
                // When the application declares no meta-data at all, metaData is null, and the
                // call on the next line throws a NullPointerException rather than the "meta not
                // found" error.
                val metaData = ai.metaData
                // Only a missing key is reported with the manifest message. Any value present is
                // turned into a class name with toString().
                val providerName = metaData.get(KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME)
                    ?: throw RuntimeException("\"$KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME\" meta not found in AndroidManifest.xml")
                val cls = Class.forName(providerName.toString())
                // The provider must declare a public constructor that takes exactly one
                // IMediaBrowsingHandler, since the lookup goes by that exact parameter type. A
                // missing match surfaces as the NoSuchMethodException message below.
                val constructor = cls.getConstructor(IMediaBrowsingHandler::class.java)
                // A class that exists but does not extend MediaBrowsingDataProvider fails at this
                // cast, and the ClassCastException handler reports it. Exceptions thrown inside
                // the provider's own constructor are not caught here and propagate as they are.
                return constructor.newInstance(handler) as MediaBrowsingDataProvider
            } catch (e: ClassNotFoundException){
                throw RuntimeException("Could not find the class by name specified " +
                        "in the \"$KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME\" meta in AndroidManifest.xml.", e)
            }catch (e: ClassCastException){
                throw RuntimeException("Class provided by \"$KEY_MEDIA_BROWSING_DATA_PROVIDER_NAME\" meta " +
                        "must extend \"${MediaBrowsingDataProvider::class.java.name}\".", e)
            }catch (e: NoSuchMethodException){
                throw RuntimeException("Application's \"${MediaBrowsingDataProvider::class.java.name}\" " +
                    "implementation must have the same constructor.", e)
            }
        }
    }

    /**
     * The handler is only weakly held, so this provider does not keep it alive. Once the handler
     * has been collected, every accessor below that goes through it throws a NullPointerException.
     */
    private val handlerRef = WeakReference(handler)

    /**
     * The !! turns a collected handler into an immediate NullPointerException instead of a null
     * value. context, mediaManager and lifecycleOwner all depend on this getter.
     */
    val handler: IMediaBrowsingHandler
        get() = handlerRef.get()!!

    val context: Context
        get() = handler.context

    abstract val browsingStructure: MediaBrowsingStructure

    val mediaManager: IMediaPlaybackManager?
        get() = handler.mediaManager

    val lifecycleOwner: LifecycleOwner
        get() = handler.lifecycleOwner

    open fun getPreferredMediaImageURL(media: IBaseMediaModel): String? {
        // The media-specific image wins over the origin image. The result is null only when both
        // are null.
        return media.mediaImageUrl ?: media.originImageUrl
    }

    open suspend fun getSearchResults(query: String): List<IMediaSearchModel> {
        // An empty list by default. This matters only once isSearchEnabled returns true.
        return emptyList()
    }

    abstract val adsEnabled: Boolean
    /**
     * Null by default.
     */
    open fun getAdsSiteParam(): String? {
        return null
    }

    /**
     * Does nothing by default. lastPlaybackContext may be null.
     */
    open fun onCurrentQueueFinished(lastMediaModel: IBaseMediaModel, lastPlaybackContext: IMediaPlaybackContext?){

    }

    /**
     * Picks random mid-roll ad positions depending on the media duration.
     */
    open fun getAdMidRollPositions(mediaDurationMs: Long): IntArray {
        // Durations are in milliseconds and the ranges are inclusive. Up to 30 s gets no mid-roll,
        // up to 150 s gets one at 45..55, and anything longer gets two, at 30..35 and 60..65. A
        // negative duration falls to the else branch and gets none. Each call draws new random
        // values, so two calls for the same media can return different positions.
        return when(mediaDurationMs){
            in 0..30000 -> intArrayOf()
            in 30001..150000 -> intArrayOf((45..55).random())
            in 150001..Long.MAX_VALUE -> intArrayOf((30..35).random(), (60..65).random())
            else -> intArrayOf()
        }
    }

    //ROOT_TTS

    /**
     * Called when media manager needs online tts media broadcasts.
     * @return the list of [TtsMediaBroadcastModel] items.
     */
    open suspend fun getRootTTSOnlineBroadcasts(): List<TtsMediaBroadcastModel> {
        // Default for every optional root or library item: a MediaNotImplementedException carrying
        // the media ID of the item that has no data source. A subclass overrides only the methods
        // for items that its browsingStructure actually contains.
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_BROADCASTS")
    }

    /**
     * Called when media manager needs online tts sections.
     * @return the list of [TtsSectionModel] items.
     */
    open suspend fun getRootTTSOnlineSections(): List<TtsSectionModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_ONLINE_SECTIONS")
    }

    /**
     * Called when media manager needs tts subscription sections items.
     * @return the list of [TtsSectionModel] items.
     */
    open suspend fun getRootTTSSubscriptionSections(): List<TtsSectionModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS")
    }

    /**
     * Called when media manager needs tts bookmarked articles.
     * @return the list of [TtsMediaModel] items.
     */
    open suspend fun getRootTTSBookmarkedArticles(): List<TtsMediaModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES")
    }

    /**
     * Called when media manager needs tts sections items.
     * @return the list of [TtsSectionModel] items.
     */
    open suspend fun getRootTTSSections(): List<TtsSectionModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SECTIONS")
    }

    /**
     * Called when media manager needs tts recommended articles.
     * @return the list of [TtsMediaModel] items.
     */
    open suspend fun getRootTTSRecommendedArticles(): List<TtsMediaModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES")
    }

    /**
     * Called when media manager needs tts articles from followed sections.
     * @return the list of [TtsMediaModel] items.
     */
    open suspend fun getRootTTSSubscriptionArticles(): List<TtsMediaModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES")
    }

    /**
     * Called when media manager needs tts section content.
     * @param sectionId id of section to provide child contents for.
     * @return the list of [TtsMediaModel] items.
     */
    open suspend fun getTTSSectionContent(sectionId: String): List<TtsMediaModel> {
        // This one throws an Error rather than MediaNotImplementedException, so a handler that
        // catches only the latter will not catch it. Any structure containing TTS section items
        // must override it.
        throw Error("Must implement this method. MediaBrowsingStructure contains TTS section items.")
    }

    //ROOT_PODCAST
    /**
     * Called when media manager needs podcast categories items.
     * @return the list of [PodcastCategoryModel] items.
     */
    open suspend fun getRootPodcastCategories(): List<PodcastCategoryModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CATEGORIES")
    }

    /**
     * Called when media manager needs podcast channels items.
     * @return the list of [PodcastChannelModel] items.
     */
    open suspend fun getRootPodcastChannels(): List<PodcastChannelModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS")
    }

    /**
     * Called when media manager needs podcast recommended channels items.
     * @return the list of [PodcastChannelModel] items.
     */
    open suspend fun getRootPodcastRecommendedChannels(): List<PodcastChannelModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS")
    }

    /**
     * Called when media manager needs podcast recommended episodes items.
     * @return the list of [PodcastEpisodeModel] items.
     */
    open suspend fun getRootPodcastRecommendedEpisodes(): List<PodcastEpisodeModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES")
    }

    /**
     * Called when media manager needs podcast followed channels items.
     * @return the list of [PodcastChannelModel] items.
     */
    open suspend fun getRootPodcastSubscriptionChannels(): List<PodcastChannelModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS")
    }

    /**
     * Called when media manager needs podcast episodes from followed channels items.
     * @return the list of [PodcastEpisodeModel] items.
     */
    open suspend fun getRootPodcastSubscriptionEpisodes(): List<PodcastEpisodeModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES")
    }

    /**
     * Called when media manager needs unfinished podcast episodes.
     * @return the list of [PodcastEpisodeModel] items.
     */
    open suspend fun getRootPodcastUnfinishedEpisodes(): List<PodcastEpisodeModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED")
    }


    open suspend fun getPodcastCategoryContent(categoryId: String): List<PodcastChannelModel> {
        // Throws an Error like getTTSSectionContent does. It must be overridden whenever the
        // structure contains podcast category items.
        throw Error("Must implement this method. MediaBrowsingStructure contains podcast category items.")
    }

    open suspend fun getPodcastChannelContent(channelId: String): List<PodcastEpisodeModel> {
        // Throws an Error. It must be overridden whenever the structure contains podcast channel
        // items.
        throw Error("Must implement this method. MediaBrowsingStructure contains podcast channel items.")
    }

    //Library

    open suspend fun getLibrarySubscriptionPodcastChannels(): List<PodcastChannelModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS")
    }

    open suspend fun getLibrarySubscriptionEpisodes(): List<PodcastEpisodeModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES")
    }

    open suspend fun getLibrarySubscriptionTTSSections(): List<TtsSectionModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS")
    }

    open suspend fun getLibrarySubscriptionArticles(): List<TtsMediaModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES")
    }

    open suspend fun getLibraryUnfinishedAll(): List<IBaseMediaModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL")
    }

    open suspend fun getLibraryUnfinishedActual(): List<IBaseMediaModel> {
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL")
    }

    open suspend fun getLibraryFinished():List<IBaseMediaModel>{
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED")
    }

    open suspend fun getLibraryBookmarkedArticles():List<TtsMediaModel>{
        throw MediaNotImplementedException("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES")
    }

    /**
     * Array of mediaIDs. These MediaItems will be always reloaded (without cache) in case of user change.
     */
    open fun getItemsToReloadOnUserChange(): Array<String> {
        // Every ID here is refetched without the cache whenever the user changes. An override that
        // drops an ID can leave the previous user's content showing under that item.
        return arrayOf(
            "cz.obrirel.common.media.rootId.HOME",
            "cz.obrirel.common.media.rootId.LIBRARY",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_EPISODES",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_SUBSCRIPTION_CHANNELS",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_UNFINISHED",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_CHANNELS",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_RECOMMENDED_EPISODES",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_ARTICLES",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_SUBSCRIPTION_SECTIONS",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_RECOMMENDED_ARTICLES",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_EPISODES",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_ARTICLES",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_PODCAST_CHANNELS",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_SUBSCRIPTION_TTS_SECTIONS",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ALL",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_UNFINISHED_ACTUAL",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_FINISHED",
            "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES")
    }

    open fun getNotCacheableItems(): Set<String> {
        // These IDs are never served from the cache, so their content is rebuilt on every request.
        // The two TTS bookmarked-article IDs appear both here and in the reload-on-user-change
        // list.
        return hashSetOf("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_TTS_BOOKMARKED_ARTICLES",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PLAYLIST",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_PLAYLIST",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_DOWNLOADS",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_QUEUE",
                "cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_LIBRARY_ITEM_BOOKMARKED_ARTICLES")
    }

    /**
     * Off by default, which keeps the empty getSearchResults default from being reached.
     */
    open fun isSearchEnabled(): Boolean {
        return false
    }

    open fun getCustomNotificationActions(): List<MediaCustomAction> {
        return emptyList()
    }

    open fun getCustomPlaybackActions(): List<MediaCustomAction> {
        return emptyList()
    }

    open fun handleCustomPlaybackAction(action:String){
        // Throws unless overridden. Any subclass that returns actions from
        // getCustomPlaybackActions also has to handle them here.
        throw MediaNotImplementedException("getCustomPlaybackActions")
    }

    /**
     * Null by default.
     */
    open fun getCustomShowMoreItemIconUri(parentId:String): Uri?{
        return null
    }
}
