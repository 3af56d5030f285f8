/*
 * Binds the native_detail_ad_combined_layout resource to typed fields for its tag, image and title
 * views. It has the same shape as the other native ad bindings here: inflate builds the view tree
 * from the resource and defers to bind, which finds every required child under the given root and
 * fails fast on the first one absent.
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

public final class NativeDetailAdCombinedLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    @NonNull
    public final FontChangableTextView adTag;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FontChangableTextView title;

    /**
     * Parameter order is image, root, tag, title, and bind follows it; because tag and title are
     * both FontChangableTextView, the compiler would not catch them being swapped.
     */
    public NativeDetailAdCombinedLayoutBinding(ImageView image, LinearLayout rootView,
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
    public static NativeDetailAdCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeDetailAdCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached so that attachment stays under the caller's control
        // through attachToParent.
        View root = inflater.inflate(R.layout.native_detail_ad_combined_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeDetailAdCombinedLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If this first lookup fails, id already equals R.id.adTag, so the exception names
            // adTag and no further lookup is attempted.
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

            return new NativeDetailAdCombinedLayoutBinding(image,
                    (LinearLayout) rootView, adTag, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
