package cz.obrirel.cns.video

/**
 * A holder that plays media outside the app's player (a web embed); it gets the screen's player
 * manager for its fullscreen view, and the screen stops, pauses and resumes it with the others.
 */
interface IExternalPlayerViewHolder : IVideoViewHolder, INonRecyclableHolder
