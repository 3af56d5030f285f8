package cz.obrirel.auth.dimodule

import android.content.Context
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.app.web.StandardWebUrlHandler
import cz.obrirel.auth.connectivity.ConnectivityService
import cz.obrirel.auth.connectivity.IConnectivityService

/**
 * Objects of the login screen: connectivity of the activity and the default web url handler
 * (used when SznAccountManager.webUrlHandler is not set).
 */
internal object ActivityComponents {

    /**
     * The application context keeps the service from holding the activity.
     */
    fun provideConnectivityService(context: Context): IConnectivityService = ConnectivityService(context.applicationContext)

    /**
     * Throws IllegalArgumentException when context is null, so callers must pass an attached
     * context.
     */
    fun provideWebUrlHandler(context: Context?): IWebUrlHandler = StandardWebUrlHandler(requireNotNull(context))
}
