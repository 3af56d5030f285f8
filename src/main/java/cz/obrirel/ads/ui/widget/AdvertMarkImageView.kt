/*
 * Shows a mark image in a frame with a fixed background colour, hidden until an ad is set; setAd
 * and setNativeAd both pass the ad's DSP to setAdDsp, which shows the frame and rotates the mark
 * by an angle AdHelper gives for that DSP.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R

class AdvertMarkImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    val markImage = ImageView(context).apply {
        setImageDrawable(context.getDrawable(R.drawable.ic_mark_paw))
    }

    init {
        addView(markImage)
        setBackgroundColor(0x7f444444)
        // Starts gone, so the frame takes no layout space until setAdDsp runs.
        visibility = View.GONE
    }

    fun setAd(ad: Ad) {
        setAdDsp(ad.dsp)
    }

    fun setAdDsp(dsp: AdDsp?) {
        visibility = View.VISIBLE
        markImage.rotation = AdHelper.getMarkRotation(dsp).toFloat()
    }

    fun setNativeAd(ad: NativeAd<*>) {
        setAdDsp(ad.dsp)
    }
}
