/*
 * Resolves the login screen's dependencies from the given Context and keeps no state. The view
 * model and the back-key handler both require the context to be SznAccountActivity and throw
 * RuntimeException otherwise. The web URL handler prefers the one set on SznAccountManager and
 * otherwise falls back to ActivityComponents.
 */
package cz.obrirel.auth.app.login.di

import android.content.Context

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.IBackKeyHandler
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.login.viewmodel.ILoginViewModel
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.dimodule.ActivityComponents

internal class LoginComponents {

    fun provideLoginViewModel(context: Context): ILoginViewModel {
        return when (context) {
            is SznAccountActivity -> context.loginViewModel
            else -> throw RuntimeException("Login only works via SznAccountActivity!")
        }
    }

    fun provideWebUrlHandler(context: Context?): IWebUrlHandler {
        return SznAccountManager.webUrlHandler ?: ActivityComponents.provideWebUrlHandler(context)
    }

    fun provideBackKeyHandler(context: Context?): IBackKeyHandler {
        return when (context) {
            is SznAccountActivity -> context
            else -> throw RuntimeException("Back key handler is not set!")
        }
    }
}
