/*
 * Wraps an inflated promo layout whose root is a RelativeLayout, and holds direct references to
 * its divider, image and info text views. Callers either call an inflate method, which creates the
 * view tree and passes it to bind, or call bind on a view tree they already have. bind looks up
 * each required child by ID and refuses to build the object if any is absent, so every field is
 * non-null once construction succeeds.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_app_promo_view.xml layout file. */
public final class AdvertAppPromoViewBinding implements ViewBinding {

    /**
     * Same object that getRoot returns; the other fields are views found beneath it.
     */
    @NonNull public final RelativeLayout root;

    @NonNull public final View advertDivider;

    @NonNull public final ImageView advertImage;

    @NonNull public final TextView advertInfo;

    public AdvertAppPromoViewBinding(
            @NonNull RelativeLayout root,
            @NonNull View advertDivider,
            @NonNull ImageView advertImage,
            @NonNull TextView advertInfo) {
        this.root = root;
        this.advertDivider = advertDivider;
        this.advertImage = advertImage;
        this.advertInfo = advertInfo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertAppPromoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertAppPromoViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent can still supply layout parameters while this method
        // decides whether to attach; parent must be non-null when attachToParent is true, or
        // addView below fails.
        View root = inflater.inflate(R.layout.advert_app_promo_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertAppPromoViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to one shared error path, and id always
        // holds the ID of the lookup that failed: a missing advert_image leaves id at
        // R.id.advert_image, so the message names that view.
        missingId:
        {
            id = R.id.advert_divider;
            View advertDivider = ViewBindings.findChildViewById(rootView, id);
            if (advertDivider == null) {
                break missingId;
            }

            id = R.id.advert_image;
            ImageView advertImage = ViewBindings.findChildViewById(rootView, id);
            if (advertImage == null) {
                break missingId;
            }

            id = R.id.advert_info;
            TextView advertInfo = ViewBindings.findChildViewById(rootView, id);
            if (advertInfo == null) {
                break missingId;
            }

            return new AdvertAppPromoViewBinding((RelativeLayout) rootView,
                    advertDivider, advertImage, advertInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
