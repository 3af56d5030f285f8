/*
 * Activities implement this so video screens can reach their PlayerManager through getActivity().
 */
package cz.obrirel.cns.video

interface IVideoPlayerManagingScreen {
    /**
     * When null, IVideoHandlingScreen's player calls all become no-ops.
     */
    val playerManager: PlayerManager?
}
