package unnamed

import android.graphics.Bitmap

/** Function which does nothing. */
object BitmapNoOpFunction : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {}
}
