/*
 * A seek bar that draws its own tick marks over the standard drawing and reports where a progress
 * label belongs. onDraw lays max + 1 marks evenly across the padded width, using one drawable for
 * marks below the current progress and the other for the rest. It also passes the pixel offset of
 * the progress to a listener registered through setOnSeekBarChangeListener.
 */
package cz.obrirel.seznamzpravy.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat
import cz.obrirel.seznamzpravy.R

class CustomSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    private var labelListener: OnSeekBarChangeListener? = null

    @SuppressLint("DrawAllocation")
    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // If either drawable can't be loaded, no tick marks are drawn and no offset is reported.
        val tickMark: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.shape_tickmark_light, null) ?: return
        val tickMarkLight: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.shape_tickmark_dark, null) ?: return
        // With max of 0 or 1 nothing extra is drawn, which also keeps the divisions below away
        // from zero.
        if(max > 1) {
            val w: Int = if (tickMarkLight.intrinsicWidth >= 0) tickMarkLight.intrinsicWidth / 2 else 1
            val h: Int = if (tickMarkLight.intrinsicHeight >= 0) tickMarkLight.intrinsicHeight / 2 else 1
            tickMarkLight.setBounds(-w, -h, w, h)
            tickMark.setBounds(-w, -h, w, h)

            val spacing = (width - paddingLeft - paddingRight).toFloat() / max.toFloat()
            val saveCount: Int = c.save()
            c.translate(paddingLeft.toFloat(), (height / 2).toFloat())
            (width - paddingLeft - paddingRight).let {
                // Integer offset from the left padding edge; for example, progress 3 of max 10 on
                // 200 px gives 60.
                val offset = progress * it / max
                labelListener?.onProgressLabelPositionChanged(offset)
            }
            for (i in 0..max) {
                val tickMarkDrawable = if (i < progress) tickMark else tickMarkLight
                tickMarkDrawable.draw(c)
                c.translate(spacing, 0f)
            }

            c.restoreToCount(saveCount)
        }
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        super.setOnSeekBarChangeListener(listener)
        // Stored so that onDraw can report label offsets to the same listener.
        this.labelListener = listener
    }

    /**
     * Interface pouze rozsiruje metody z [SeekBar.OnSeekBarChangeListener]. Jinak se chova
     * stejně
     */
    interface OnSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Listener na dodani offsetu pro abychom vedeli, kde to zobrazit label
         */
        fun onProgressLabelPositionChanged(newOffset: Int){}
    }

}
