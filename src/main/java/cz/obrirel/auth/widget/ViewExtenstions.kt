/*
 * Data binding adapters driven from layout attributes. One loads a URL into an image view, cropped
 * to a circle, with a fallback drawable. The others switch a text view between bold and normal
 * type, or set a drawable resource.
 */
package cz.obrirel.auth.widget

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

@BindingAdapter(
    value = ["roundedImageUrl", "placeholder"],
)
fun ImageView.loadImageUrl(
    imageUrl: String?,
    placeholder: Int,
) {
    // A null or empty URL skips the request, and the placeholder is set directly. A placeholder of
    // 0 leaves the view untouched.
    if (imageUrl != null && imageUrl.isNotEmpty()) {
        // The placeholder doubles as the error image, so a failed load looks the same as a missing
        // URL.
        val request = ImageRequest.Builder(this.context).placeholder(placeholder)
            .error(placeholder).data(imageUrl)
            .transformations(CircleCropTransformation())
            .target(this)
            .build()
        with(CoilImageLoader.getImageLoader(this.context)) {
            this.enqueue(request)
        }
    } else {
        if (placeholder != 0) this.setImageResource(placeholder)
    }
}


@BindingAdapter("textBold")
fun TextView.setBold(isBold: Boolean) {
    this.typeface = if (isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

@BindingAdapter("srcRes")
fun ImageView.setSrcRes(@DrawableRes resId: Int) {
    setImageResource(resId)
}
