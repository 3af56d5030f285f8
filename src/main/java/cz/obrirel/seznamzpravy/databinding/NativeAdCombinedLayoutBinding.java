/*
 * Gives typed access to the tag, image and title views of the native_ad_combined_layout resource.
 * The inflate overloads create the tree from that resource and hand it to bind; bind checks that
 * all three children exist, in the order tag, image, title, and only then builds the binding
 * around the LinearLayout root.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class NativeAdCombinedLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    @NonNull
    public final FontChangableTextView adTag;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FontChangableTextView title;

    /**
     * The constructor takes the image before the root, unlike the field order, so callers must
     * pass arguments in exactly this order; adTag and title share a type, so swapping them would
     * compile but bind the wrong views.
     */
    public NativeAdCombinedLayoutBinding(ImageView image, LinearLayout rootView,
            FontChangableTextView adTag, FontChangableTextView title) {
        this.rootView = rootView;
        this.adTag = adTag;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAdCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards means the returned view is always the
        // inflated layout itself, which bind then casts to LinearLayout.
        View root = inflater.inflate(R.layout.native_ad_combined_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdCombinedLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out with id still set to its resource ID, which is turned into a
        // readable name for the exception message.
        missingId: {
            id = R.id.adTag;
            FontChangableTextView adTag = ViewBindings.findChildViewById(rootView, id);
            if (adTag == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.title;
            FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new NativeAdCombinedLayoutBinding(image,
                    (LinearLayout) rootView, adTag, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
