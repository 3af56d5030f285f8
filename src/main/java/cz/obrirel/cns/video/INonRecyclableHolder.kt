package cz.obrirel.cns.video

/**
 * A view holder whose view must not be recycled (players, web embeds, tables): adapters keep it by
 * its content and turn off the recycled view pool for its view type.
 */
interface INonRecyclableHolder
