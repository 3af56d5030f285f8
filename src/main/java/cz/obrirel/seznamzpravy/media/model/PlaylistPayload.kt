/*
 * Pairs a playlist change type with an optional extra value, which is null by default.
 */
package cz.obrirel.seznamzpravy.media.model

class PlaylistPayload(val type: PlaylistPayloadType, val payload: Any? = null) {

    enum class PlaylistPayloadType {

        PLAYLIST_MULTI_SELECT_ON,

        PLAYLIST_MULTI_SELECT_OFF,

        PLAYLIST_SELECTED_POSITION,

        PLAYLIST_CHANGED
    }

}
