/*
 * Callbacks to save or delete a downloadable item; the item passed may be null.
 */
package cz.obrirel.seznamzpravy.bookmark

import cz.obrirel.cns.model.IDownloadable

interface IBookmarkableClickListener {

    fun onSave(item: IDownloadable?)

    fun onDelete(item: IDownloadable?)

}
