/*
 * Binds a single item layout: a LinearLayout root with a divider, a product image and three text
 * views for info, name and price. Instances are made by inflate or by bind on an existing view.
 * bind checks the five IDs in a fixed order and throws a NullPointerException that names the first
 * missing one. Any instance that exists holds non-null references to all five children.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_product_list_detail_view_item.xml layout file. */
public final class AdvertProductListDetailViewItemBinding implements ViewBinding {

    @NonNull public final LinearLayout root;

    /**
     * Typed as plain View, so a view of any class with this ID is accepted.
     */
    @NonNull public final View advertDivider;

    @NonNull public final ImageView advertProductImage;

    @NonNull public final TextView advertProductInfo;

    @NonNull public final TextView advertProductName;

    @NonNull public final TextView advertProductPrice;

    public AdvertProductListDetailViewItemBinding(
            @NonNull LinearLayout root,
            @NonNull View advertDivider,
            @NonNull ImageView advertProductImage,
            @NonNull TextView advertProductInfo,
            @NonNull TextView advertProductName,
            @NonNull TextView advertProductPrice) {
        this.root = root;
        this.advertDivider = advertDivider;
        this.advertProductImage = advertProductImage;
        this.advertProductInfo = advertProductInfo;
        this.advertProductName = advertProductName;
        this.advertProductPrice = advertProductPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertProductListDetailViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertProductListDetailViewItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; when attachToParent is true, addView does it, and that
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.advert_product_list_detail_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertProductListDetailViewItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.advert_divider;
            // Lookups run divider, image, info, name, price, and each break skips the rest: if
            // only the name and price are missing, the error names advert_product_name.
            View advertDivider = ViewBindings.findChildViewById(rootView, id);
            if (advertDivider == null) {
                break missingId;
            }

            id = R.id.advert_product_image;
            ImageView advertProductImage = ViewBindings.findChildViewById(rootView, id);
            if (advertProductImage == null) {
                break missingId;
            }

            id = R.id.advert_product_info;
            TextView advertProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (advertProductInfo == null) {
                break missingId;
            }

            id = R.id.advert_product_name;
            TextView advertProductName = ViewBindings.findChildViewById(rootView, id);
            if (advertProductName == null) {
                break missingId;
            }

            id = R.id.advert_product_price;
            // Last lookup; reaching the return below means all five views were found.
            TextView advertProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (advertProductPrice == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException for a root of any other type.
            return new AdvertProductListDetailViewItemBinding((LinearLayout) rootView,
                    advertDivider, advertProductImage, advertProductInfo, advertProductName,
                    advertProductPrice);
        }
        // Reached only through a break, so id is always the ID of the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
