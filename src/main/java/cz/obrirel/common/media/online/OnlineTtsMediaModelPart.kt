/*
 * A TTS part that adds a sort order and a finished flag to TtsMediaModel, and writes both after
 * the superclass fields when parcelled.
 */
package cz.obrirel.common.media.online

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.tts.model.TtsMediaModel

class OnlineTtsMediaModelPart : TtsMediaModel, IOnlineTtsMediaModelPart {
    override val order: Long
    override var isFinished: Boolean

    constructor(
        id: String,
        originId: String?,
        title: String?,
        subTitle: String?,
        imageUrl: String?,
        text: String?,
        order: Long?,
        isFinished: Boolean = false
    ) : super(id, originId, title, subTitle, imageUrl, text) {
        // A null order becomes 0, so such a part sorts before any part with a positive order.
        this.order = order ?: 0
        this.isFinished = isFinished
    }

    constructor(parcel: Parcel) : super(parcel) {
        order = parcel.readLong()
        isFinished = parcel.readByte() != 0.toByte()
    }

    /**
     * The superclass fields go first, matching the Parcel constructor, which reads them through
     * super(parcel) before order and isFinished.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(order)
        dest.writeByte(if (isFinished) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OnlineTtsMediaModelPart> {
        override fun createFromParcel(parcel: Parcel): OnlineTtsMediaModelPart = OnlineTtsMediaModelPart(parcel)

        override fun newArray(size: Int): Array<OnlineTtsMediaModelPart?> = arrayOfNulls(size)
    }
}
