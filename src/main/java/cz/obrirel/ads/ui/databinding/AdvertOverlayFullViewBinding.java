/*
 * Binds an overlay layout made of a FrameLayout root holding a back image and a front image.
 * inflate creates the tree and defers to bind, which looks up backImage before frontImage. bind
 * throws a NullPointerException naming the first one absent, so both image fields are set on any
 * instance that exists.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_overlay_full_view.xml layout file. */
public final class AdvertOverlayFullViewBinding implements ViewBinding {

    @NonNull public final FrameLayout root;

    @NonNull public final ImageView backImage;

    @NonNull public final ImageView frontImage;

    public AdvertOverlayFullViewBinding(
            @NonNull FrameLayout root, @NonNull ImageView backImage,
            @NonNull ImageView frontImage) {
        this.root = root;
        this.backImage = backImage;
        this.frontImage = frontImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertOverlayFullViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertOverlayFullViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false leaves attaching to addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.advert_overlay_full_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertOverlayFullViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.backImage;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            // Reached only if backImage was found; if both are missing, only backImage appears in
            // the error.
            id = R.id.frontImage;
            ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
            if (frontImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new AdvertOverlayFullViewBinding((FrameLayout) rootView,
                    backImage, frontImage);
        }
        // id still holds the ID of the lookup that broke out, so getResourceName yields that
        // view's name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
