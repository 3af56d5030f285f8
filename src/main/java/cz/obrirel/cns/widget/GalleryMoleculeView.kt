/*
 * Shows a list of gallery items as one main image with up to three preview thumbnails, and reports
 * taps on them as positions in that list. The init block inflates the layout, looks up the child
 * views into the fields, and hides the previews, the counter text and the title overlay. setData
 * then fills the main image and reveals as many previews as the list allows, loading each URL with
 * Glide. onClick maps each tapped image to the index of the item shown in it and forwards that
 * index to the listener set through setOnGalleryMoleculeClickListener.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.bumptech.glide.Glide

import cz.obrirel.cns.R
import cz.obrirel.gallery.item.GalleryItem

open class GalleryMoleculeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Stays null until setOnGalleryMoleculeClickListener is called, and the safe calls in onClick
     * drop taps until then.
     */
    var mListener: OnGalleryMoleculeClickListener? = null
    /**
     * Holds the last non-empty list given to setData. An empty list leaves this list and the
     * images already shown unchanged.
     */
    var mImages: List<GalleryItem> = ArrayList()
    var mImage0: ImageView? = null
    var mImage0TextTitle: TextView? = null
    var mImage0TextSubtitle: TextView? = null
    var mPreviewImagesLayout: LinearLayout? = null
    var mImage1: ImageView? = null
    var mImage2: ImageView? = null
    var mImage3: ImageView? = null
    var mImage3Shadow: FrameLayout? = null
    var mText: TextView? = null

    /**
     * Views are matched by identity, so positions 0 to 3 equal the indexes of the items that
     * setData loaded into image0 to image3.
     */
    override fun onClick(view: View) {
        if (view === mImage0) {
            mListener?.onGalleryMoleculeClick(DEFAULT_POSITION)
        } else if (view === mImage1) {
            mListener?.onGalleryMoleculeClick(DEFAULT_POSITION + 1)
        } else if (view === mImage2) {
            mListener?.onGalleryMoleculeClick(DEFAULT_POSITION + 2)
        } else if (view === mImage3) {
            mListener?.onGalleryMoleculeClick(DEFAULT_POSITION + 3)
        }
    }

    open fun setData(
        data: List<GalleryItem>,
        overlayTitle: String? = null,
        overlaySubtitle: String? = null
    ) {
        if (data.isEmpty()) return
        mImages = data
        val image0Data = data[0]
        mImage0?.let { Glide.with(context).load(image0Data.url).into(it) }
        // Explicit overlay strings take priority over the first item's own title and subtitle.
        // Passing null falls back to the item's values.
        mImage0TextTitle?.text = overlayTitle ?: image0Data.title
        mImage0TextSubtitle?.text = overlaySubtitle ?: image0Data.subtitle
        // Sizes 2 and 3 reveal only that many images. The else branch covers 4 and more, because
        // an empty list has already returned above.
        when (mImages.size) {
            // only the main image, hide the previews
            1 -> mPreviewImagesLayout?.visibility = GONE
            // set second image
            2 -> {
                mImage1?.let { Glide.with(context).load(mImages[1].url).into(it) }
                mImage1?.visibility = VISIBLE
            }
            // set second and third image
            3 -> {
                mImage1?.let { Glide.with(context).load(mImages[1].url).into(it) }
                mImage2?.let { Glide.with(context).load(mImages[2].url).into(it) }
                mImage1?.visibility = VISIBLE
                mImage2?.visibility = VISIBLE
            }
            // set all four images
            else -> {
                mImage1?.let { Glide.with(context).load(mImages[1].url).into(it) }
                mImage2?.let { Glide.with(context).load(mImages[2].url).into(it) }
                mImage3?.let { Glide.with(context).load(mImages[3].url).into(it) }
                mImage1?.visibility = VISIBLE
                mImage2?.visibility = VISIBLE
                mImage3?.visibility = VISIBLE
                // With exactly four items the counter becomes visible but keeps whatever text the
                // layout gives it, since only lists longer than four set the text.
                mText?.visibility = VISIBLE
                if (data.size > 4) {
                    // For seven items, 7 - 4 = 3 is passed as a string argument to the format
                    // resource, counting the items that get no thumbnail.
                    mText?.text =
                        resources.getString(
                            R.string.molecule_gallery_more,
                            (data.size - 4).toString()
                        )
                    // Darkens the fourth thumbnail by setting a color resource as the foreground
                    // drawable over it.
                    mImage3Shadow?.foreground = AppCompatResources.getDrawable(
                        context,
                        R.color.gallery_molecule_shadow
                    )
                }
            }
        }
    }

    fun setOnGalleryMoleculeClickListener(listener: OnGalleryMoleculeClickListener) {
        this.mListener = listener
    }

    interface OnGalleryMoleculeClickListener {
        fun onGalleryMoleculeClick(position: Int)
    }

    companion object {
        /**
         * Position of the main image. The previews add 1 to 3 to it.
         */
        private const val DEFAULT_POSITION = 0
    }

    init {
        // Inflation must come first, because every findViewById below searches the children it
        // attaches to this view.
        inflate(context, R.layout.gallery_molecule_view, this)
        mImage0 = findViewById(R.id.image0)
        mImage0?.setOnClickListener(this)
        mImage0TextTitle = findViewById(R.id.image0_text_title)
        mImage0TextSubtitle = findViewById(R.id.image0_text_subtitle)
        mPreviewImagesLayout = findViewById(R.id.preview_images_layout)
        mImage1 = findViewById(R.id.image1)
        // Previews start hidden, and only setData reveals them, according to the list size.
        mImage1?.visibility = GONE
        mImage1?.setOnClickListener(this)
        mImage2 = findViewById(R.id.image2)
        mImage2?.visibility = GONE
        mImage2?.setOnClickListener(this)
        mImage3 = findViewById(R.id.image3)
        mImage3?.visibility = GONE
        mImage3?.setOnClickListener(this)
        mImage3Shadow = findViewById(R.id.image3_shadow_layout)
        mText = findViewById(R.id.text)
        mText?.visibility = GONE

        // the info icon toggles the text overlay
        val textLayout = findViewById<LinearLayout>(R.id.image0_text)
        // The overlay starts hidden, so the title and subtitle from setData appear only after the
        // info icon is tapped.
        textLayout.visibility = GONE
        val infoView = findViewById<ImageView>(R.id.image0_info)
        infoView?.setOnClickListener {
            textLayout.visibility = if (textLayout.visibility == VISIBLE) GONE else VISIBLE
        }
        // group 0 uses this view's click handler as well
        val layoutImage0 = findViewById<FrameLayout>(R.id.image0_group)
        layoutImage0?.setOnClickListener(this)
    }
}
