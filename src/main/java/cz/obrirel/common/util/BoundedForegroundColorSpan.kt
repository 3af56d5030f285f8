package cz.obrirel.common.util

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * Vyuzitelny span pro SpannableStringBuilder, ktery nastavuje barvu pouze na vybranem intervallu v textu.
 */
class BoundedForegroundColorSpan(
    @ColorInt color: Int,
    val start: Int,
    val end: Int
) : ForegroundColorSpan(color)
