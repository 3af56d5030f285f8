/*
 * Binds the in-text advert layout, a RelativeLayout root with a required image and an info text
 * view. Both inflate paths end in bind, which looks up the image first and then the info view. It
 * throws a NullPointerException naming the first one missing, so any object it builds has both.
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

/** A view binding class for the advert_intext_view.xml layout file. */
public final class AdvertIntextViewBinding implements ViewBinding {

    @NonNull public final RelativeLayout root;

    @NonNull public final ImageView advertImage;

    @NonNull public final TextView advertInfo;

    public AdvertIntextViewBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView advertImage,
            @NonNull TextView advertInfo) {
        this.root = root;
        this.advertImage = advertImage;
        this.advertInfo = advertInfo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertIntextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertIntextViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout parameters without
        // attaching; addView then attaches and needs a non-null parent.
        View root = inflater.inflate(R.layout.advert_intext_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertIntextViewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so the shared error path knows which one failed: with
        // both views missing, the image lookup breaks first and the message names advert_image.
        missingId:
        {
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

            // The RelativeLayout cast throws ClassCastException for a root of any other type.
            return new AdvertIntextViewBinding((RelativeLayout) rootView, advertImage, advertInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
