/*
 * Download control API for starting, pausing, resuming or removing one media or all of them. It
 * also sets the Wi-Fi-only restriction and registers progress observers. Each call takes a
 * Context, and media arguments are nullable.
 */
package cz.obrirel.exo2.iface

import android.content.Context

/**
 * This is part of the API.
 * Downloader for media and accessed via [SznExo2Downloader].
 */
interface Downloader {
    fun downloadMedia(context: Context, media: Media?, wifiOnly: Boolean, vararg trackTypes: TrackTypeFormat)
    fun downloadMedia(context: Context, media: Media?, vararg trackTypes: TrackTypeFormat)
    fun pauseMedia(context: Context, media: Media?)
    fun resumeMedia(context: Context, media: Media?)
    fun resumeMedias(context: Context)
    fun pauseMedias(context: Context)
    fun removeMedia(context: Context, media: Media?)
    fun removeMedias(context: Context)
    /**
     * foreground defaults to true when omitted.
     */
    fun setWifiOnly(context: Context, wifiOnly: Boolean, foreground: Boolean = true)
    fun addObserver(observer: DownloadObserver)
    fun removeObserver(observer: DownloadObserver)
}
