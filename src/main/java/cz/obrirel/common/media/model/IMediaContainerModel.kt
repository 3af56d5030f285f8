package cz.obrirel.common.media.model

import android.os.Parcelable

/**
 * A browsable container, for example a show listing its episodes.
 */
interface IMediaContainerModel: Parcelable {
    // vraci id modelu
    fun getContainerId(): String

    // vraci nazev kontejneru
    fun getContainerTitle(): String?

    // poskytne url do obrazku
    fun getContainerImageUrl(): String?
}
