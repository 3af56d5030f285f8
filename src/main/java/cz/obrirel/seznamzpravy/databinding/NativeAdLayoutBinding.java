/*
 * Holds the tag, image and title views of native_ad_layout, found once so callers can use the
 * fields directly. A caller either inflates the resource, optionally adding the result to a
 * parent, or binds an existing tree; both paths end in bind, which either returns a complete
 * binding or throws when a required child is missing.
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

public final class NativeAdLayoutBinding implements ViewBinding {
    /**
     * Both getRoot and this field give the same LinearLayout passed to the constructor.
     */
    public final LinearLayout rootView;

    @NonNull
    public final FontChangableTextView adTag;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FontChangableTextView title;

    public NativeAdLayoutBinding(ImageView image, LinearLayout rootView, FontChangableTextView adTag,
            FontChangableTextView title) {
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
    public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
        // The parent may be null only when attachToParent is false; the single-argument overload
        // always takes that path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order adTag, image, title and stop at the first null, so when several
        // children are missing only the first is reported.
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

            return new NativeAdLayoutBinding(image, (LinearLayout) rootView, adTag,
                    title);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
