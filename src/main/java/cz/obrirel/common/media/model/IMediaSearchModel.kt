package cz.obrirel.common.media.model

import android.os.Parcelable

/**
 * Search results are split into containers to browse and items to play.
 */
interface IMediaSearchModel: Parcelable {
    // vraci seznam browsable itemu
    fun getBrowsableItems(): List<IMediaContainerModel>

    // vraci seznam playable itemu
    fun getPlayableItems(): List<IBaseMediaModel>
}
