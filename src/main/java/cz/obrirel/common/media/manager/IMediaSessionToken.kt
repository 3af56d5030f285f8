/*
 * Exposes the media session token, which may be null.
 */
package cz.obrirel.common.media.manager

import android.support.v4.media.session.MediaSessionCompat

interface IMediaSessionToken {

    val mediaSessionToken: MediaSessionCompat.Token?
}
