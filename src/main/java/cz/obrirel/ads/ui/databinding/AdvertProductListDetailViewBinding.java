/*
 * Binds a product-list detail layout: a RelativeLayout root with a header text view, a logo image,
 * an advertProducts LinearLayout and a footer button. inflate creates the tree and hands it to
 * bind, which checks the four IDs in a fixed order. bind stops at the first absent ID and reports
 * its resource name in a NullPointerException, so every field is non-null on a returned instance.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_product_list_detail_view.xml layout file. */
public final class AdvertProductListDetailViewBinding implements ViewBinding {

    @NonNull public final RelativeLayout root;

    @NonNull public final Button advertButtonFooter;

    @NonNull public final TextView advertHeader;

    @NonNull public final ImageView advertLogo;

    @NonNull public final LinearLayout advertProducts;

    public AdvertProductListDetailViewBinding(
            @NonNull RelativeLayout root,
            @NonNull Button advertButtonFooter,
            @NonNull TextView advertHeader,
            @NonNull ImageView advertLogo,
            @NonNull LinearLayout advertProducts) {
        this.root = root;
        this.advertButtonFooter = advertButtonFooter;
        this.advertHeader = advertHeader;
        this.advertLogo = advertLogo;
        this.advertProducts = advertProducts;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertProductListDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertProductListDetailViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters and addView does
        // the attaching, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.advert_product_list_detail_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertProductListDetailViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookup order is footer, header, logo, products: with the header and logo both
            // absent, the header lookup breaks first and the message names advert_header.
            id = R.id.advert_button_footer;
            Button advertButtonFooter = ViewBindings.findChildViewById(rootView, id);
            if (advertButtonFooter == null) {
                break missingId;
            }

            id = R.id.advert_header;
            TextView advertHeader = ViewBindings.findChildViewById(rootView, id);
            if (advertHeader == null) {
                break missingId;
            }

            id = R.id.advert_logo;
            ImageView advertLogo = ViewBindings.findChildViewById(rootView, id);
            if (advertLogo == null) {
                break missingId;
            }

            id = R.id.advert_products;
            // A child with this ID but of another type throws ClassCastException at this
            // assignment instead of breaking out.
            LinearLayout advertProducts = ViewBindings.findChildViewById(rootView, id);
            if (advertProducts == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new AdvertProductListDetailViewBinding((RelativeLayout) rootView,
                    advertButtonFooter, advertHeader, advertLogo, advertProducts);
        }
        // Runs only after a break, when id holds the ID of the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
