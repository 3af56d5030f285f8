/*
 * Gives video holders a settable PlayerManager used for playback requests and caching.
 */
package cz.obrirel.cns.video

interface IVideoViewHolder {

    var playerManager: PlayerManager?
}
