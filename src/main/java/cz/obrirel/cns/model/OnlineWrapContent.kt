/*
 * Wraps any content item and exposes its gallery media only when the wrapped item is itself a
 * gallery container.
 */
package cz.obrirel.cns.model

import cz.obrirel.cns.molecule.IWrappedContent
import cz.obrirel.common.model.IBaseContent

class OnlineWrapContent<T : IBaseContent>(override val content: T) : IWrappedContent<T>, IGalleryMediaContainer,
    IBaseContent {

    override fun getGalleryMedias(): List<Media> {
        if(content is IGalleryMediaContainer){
            return (content as IGalleryMediaContainer).getGalleryMedias()
        }
        // A fresh empty list is returned for content without a gallery, never null.
        return mutableListOf()
    }

}
