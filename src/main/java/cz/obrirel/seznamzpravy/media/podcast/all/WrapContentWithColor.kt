/*
 * Extends WrapContent with a color resource id, passing content, layout and position through to
 * the base unchanged.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes

import cz.obrirel.common.viewmodel.WrapContent

class WrapContentWithColor<T>(
        content: T,
        @LayoutRes layout: Int,
        position: Int,
        @ColorRes val color: Int
) : WrapContent<T>(content, layout, position)
