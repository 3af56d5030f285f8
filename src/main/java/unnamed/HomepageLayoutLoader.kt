package unnamed

import android.app.Application

import android.app.Activity
import android.util.DisplayMetrics
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.PodcastStaticContent
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.model.AdModel
import cz.obrirel.seznamzpravy.ad.ZpravyAdManager
import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModel
import cz.obrirel.seznamzpravy.remoteconfig.RemoteConfig
import cz.obrirel.seznamzpravy.request.ZpravyPodcastEpisodesRequest
import cz.obrirel.seznamzpravy.request.ZpravyTimelineRequest
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.toList
import org.json.JSONArray
import org.json.JSONObject

/**
 * The desktop branch reads only the cached layout and makes no network requests; the other branch
 * fetches and caches.
 */
suspend fun CoroutineScope.loadHomepageLayout(
	isDesktop: Boolean,
    homepageViewModel: HomepageViewModel,
	adsActivity: IAdsActivity
) {
	// Whichever branch runs, finishLoading is launched at the end.
	if (isDesktop) {
		// desktop content is in layout, get data from cached layout
		val cachedLayout = Prefs.getInstance(homepageViewModel.getApplication<Application>()).get(
			"layout", "{}"
		)
		// A missing "desktop" object or "content" array falls back to an empty array, which leads
		// to the error placeholder below.
		val cachedContent = JSONObject(cachedLayout).optJSONObject("desktop")?.optJSONArray("content") ?:
		JSONArray()

		// if content is missing, show error placeholder
		if (cachedContent.length() == 0) {
			// trigger on UI thread
			launch(Dispatchers.Main + Job()) {
				// Runs in its own Job, so this launch is not a child of the calling scope's job.
				HomepageErrorAction(homepageViewModel).run()
			}
		}

		else {
			launch(Dispatchers.Main + Job()) {
				// Gets the whole cached layout string, not just the content array.
				OfflineIndicatorUpdate(cachedLayout, adsActivity).update()
			}

			// generate organisms from cached layout
			val organisms = (0 until cachedContent.length())
				.mapNotNull { cachedContent.optJSONObject(it) }
				.mapNotNull { OrganismFactory.instance.build(it) }

			// setup cached timelines
			organisms.forEach { organism ->
				organism.id?.let { id ->
					ZpravyUtil.getTimelineFromJson(homepageViewModel.getApplication<Application>(), id, organism.type)?.let { timeline ->
						homepageViewModel.launchSetTimeline(organism, timeline, null).join()
					}
				}
			}
		}
	}

	else {
		// set up ads
		launch(Dispatchers.Main + Job()) { prepareAds(adsActivity) }

		// fetch layout organisms
		val organisms = homepageViewModel.req.call().toList()

		// no layout (the request failed or came back empty): the cached layout, else the error placeholder
		if (organisms.isEmpty()) return loadHomepageLayout(true, homepageViewModel, adsActivity)

		// cache layout
		with(Prefs.getInstance(homepageViewModel.getApplication<Application>())) {
			// The cached copy carries a "downloaded" timestamp in milliseconds, written into the
			// raw JSON before it is serialized.
			homepageViewModel.req.rawJson?.let { rawJson ->
				rawJson.put("downloaded", System.currentTimeMillis())
				put("layout", rawJson.toString())
			}
		}

		// store uids to prevent duplicates in timelines
		val usedDocumentsIds = arrayListOf<String>()

		// setup fetched layout items on UI thread
		organisms.forEach { organism ->
			withContext(Dispatchers.Main) {
				// Setup is awaited on the main thread before the organism's data is requested.
				setupOrganism(organism, homepageViewModel)
			}

			// static content organisms are ready to be added
			if (organism.type == BaseOrganism.ComponentType.STATICCONTENT.type) {

				// podcast organisms with tagId need their episodes requested
				if (organism is PodcastStaticContent && organism.tagId != null) {

					// get list of podcast episodes of the tag's series
					val podcasts = ZpravyPodcastEpisodesRequest(homepageViewModel.getApplication<Application>(), channelId = organism.tagId?.toIntOrNull()).call().toList()

					// set episodes to podcasters
					organism.podcasts = podcasts
				}

				// Each organism is awaited in list order, so static content and timelines are
				// applied in layout order.
				homepageViewModel.setStaticContent(organism).join()
			}

			// for timeline organisms, make a new request for each and store the timelines
			else {
				// Organisms without an id are skipped entirely, so they get no timeline and add no
				// document ids.
				organism.id?.let { organismId ->
					// get timeline from organism
					val timelineRequest = ZpravyTimelineRequest(
						homepageViewModel.getApplication<Application>(), organismId, organism.limit, usedDocumentsIds
					)

					// Only the first emitted timeline is used; an empty flow leaves this null and
					// the organism is neither set nor cached.
					val timeline = timelineRequest.call().toList().firstOrNull()

					timeline?.let { timelineData ->
						// store used document ids to prevent duplicates
						timelineData.documents.forEach { usedDocumentsIds.add(it.uid.toString()) }

						// set adverts only for main organism
						if (organism.sourceZoneId == "mobile-app-topstory" &&
							(RemoteConfig.nativeAdvertsEnabled() || ZpravyUtil.getDevTools(homepageViewModel).isAllAdvertsForced)) {
							// ads - inject native ad if needed
							val displayMetrics = DisplayMetrics()

							(adsActivity as Activity).windowManager?.defaultDisplay?.getMetrics(displayMetrics)

							// Stays 0 if the window manager or display is null, because a fresh
							// DisplayMetrics starts zeroed.
							val width = displayMetrics.widthPixels

							// create ad request
							val adRequests = adsActivity.generateAdRequest(
								ZpravyAdManager.nativeAdZoneId, width, 1, "https://www.seznamzpravy.cz"
							)

							// load ads from adsManager
							val ad = adsActivity.getAdsManager().getAd(adRequests).toList().map { ad ->
								AdModel(width).apply {
									// Each loaded ad is wrapped with the current screen width;
									// only the first wrapper is used.
									this.ad = ad
								}
							}

							// Stays null unless the ad manager returned at least one ad, so
							// launchSetTimeline gets null rather than an empty list when no ad
							// loaded.
							var timelineDoc: List<AdModel>? = null

							// add one ad
							ad.firstOrNull()?.let { adModel ->
								timelineDoc = mutableListOf(adModel)
							}

							// post timeline data
							homepageViewModel.launchSetTimeline(organism, timelineData, timelineDoc).join()
						}

						else {
							// post timeline data
							homepageViewModel.launchSetTimeline(organism, timelineData, null).join()
						}

						// cache timeline data
						ZpravyUtil.cacheTimeline(homepageViewModel.getApplication<Application>(), timelineData, timelineRequest.rawJson, organism.type)
					}
				}
			}
		}
	}

	// on finished
	launch(Dispatchers.Main + Job()) { finishLoading(homepageViewModel) }
}
