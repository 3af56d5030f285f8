/*
 * A Parcelable source of seek-preview thumbnails. getPreviewAt maps a position in milliseconds to
 * a Bitmap and may return null.
 */
package cz.obrirel.exo2.iface

import android.graphics.Bitmap
import android.os.Parcelable
import cz.obrirel.spl.model.ISplModel

interface SpriteSheetPreviews : Parcelable {

    fun getPreviewAt(positionMs: Long): Bitmap?

    fun getSpriteModel(): ISplModel.ISprite?

    fun getPreviewTemplatedUrl(): String?

    fun maybeRefreshSpriteV2(currentDuration: Long, listeners: Iterator<PlayerListener>?)

    fun isEmpty(): Boolean
}
