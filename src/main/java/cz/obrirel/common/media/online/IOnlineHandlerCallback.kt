package cz.obrirel.common.media.online

/**
 * Callback for state changes of an online media model
 */
interface IOnlineHandlerCallback {
    /**
     * The model is nullable here, unlike the started, updated and finished callbacks.
     */
    fun onOnlineModelLoaded(model: IOnlineMediaModel?)

    fun onOnlineModelUnknownState(model: IOnlineMediaModel?)

    /**
     * Called if media model has changed to active.
     *
     * @param model the model that became active
     */
    fun onOnlineModelStarted(model: IOnlineMediaModel, isActiveOrigin: Boolean)

    /**
     * Only the active model triggers this callback.
     */
    fun onActiveOnlineModelUpdated(model: IOnlineMediaModel)

    fun onOnlineModelAwaitBefore(model: IOnlineMediaModel)

    fun onOnlineModelFinished(model: IOnlineMediaModel)

    fun onFinishedOnlineModelPlayback(model: IOnlineMediaModel)
}
