/*
 * Holds the banner layout, a FrameLayout root with one required image child. Both inflate methods
 * end in bind, which throws a NullPointerException naming the absent view rather than returning a
 * partial object.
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

/** A view binding class for the advert_banner_view.xml layout file. */
public final class AdvertBannerViewBinding implements ViewBinding {

    @NonNull public final FrameLayout root;

    @NonNull public final ImageView advertImage;

    public AdvertBannerViewBinding(@NonNull FrameLayout root, @NonNull ImageView advertImage) {
        this.root = root;
        this.advertImage = advertImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertBannerViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attaching, so the view is added by addView below; a
        // null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.advert_banner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertBannerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.advert_image;
            ImageView advertImage = ViewBindings.findChildViewById(rootView, id);
            if (advertImage == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a FrameLayout; a root of any other type
            // throws ClassCastException.
            return new AdvertBannerViewBinding((FrameLayout) rootView, advertImage);
        }
        // Reached only by the break, and with a single lookup, id is always R.id.advert_image
        // here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
