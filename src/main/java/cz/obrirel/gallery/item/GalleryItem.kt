package cz.obrirel.gallery.item

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One image of a gallery: its url, title and subtitle (description). Parcelable, as the gallery
 * screens get their items through the intent.
 */
@Parcelize
class GalleryItem(val filePath: String?, val title: String?, val description: String?) : Parcelable {
  /**
   * url and subtitle only read filePath and description; only the constructor values are
   * parcelled.
   */
  val url: String?
    get() = filePath

  val subtitle: String?
    get() = description
}
