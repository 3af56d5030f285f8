package cz.obrirel.cns.recycler.holder

import cz.obrirel.cns.model.Media

/**
 * Base interface for implementing sources of media click events.
 */
public interface IMediaClick {
    /**
     * Call to perform some action with media pressed by user.
     *
     * @param media pressed media
     */
    public fun onMediaClicked(media: Media)
}
