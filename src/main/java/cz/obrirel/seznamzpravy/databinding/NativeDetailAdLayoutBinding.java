/*
 * Gives typed access to the four views of native_detail_ad_layout: a plain text view alongside the
 * tag, image and title. Views are created by the inflate overloads or supplied to bind directly;
 * bind resolves each child by ID in turn and constructs the binding only when all four are found,
 * otherwise it throws with the name of the first missing ID.
 */
package cz.obrirel.seznamzpravy.databinding;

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

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class NativeDetailAdLayoutBinding implements ViewBinding {
    /**
     * Fields are set once in the constructor and never reassigned, so a binding always refers to
     * the same view tree.
     */
    public final LinearLayout rootView;

    /**
     * adGamble is a plain TextView while adTag and title are FontChangableTextView; the layout's
     * view types must match, since each lookup result is assigned to the declared type and a
     * mismatch fails with a ClassCastException.
     */
    @NonNull
    public final TextView adGamble;

    @NonNull
    public final FontChangableTextView adTag;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FontChangableTextView title;

    public NativeDetailAdLayoutBinding(LinearLayout rootView, TextView adGamble,
            FontChangableTextView adTag, ImageView image, FontChangableTextView title) {
        this.rootView = rootView;
        this.adGamble = adGamble;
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
    public static NativeDetailAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeDetailAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.native_detail_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeDetailAdLayoutBinding bind(@NonNull View rootView) {
        int id;
        // For example, with adGamble present but adTag absent, the block is left with id equal to
        // R.id.adTag, and image and title are never searched.
        missingId: {
            id = R.id.adGamble;
            TextView adGamble = ViewBindings.findChildViewById(rootView, id);
            if (adGamble == null) {
                break missingId;
            }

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

            return new NativeDetailAdLayoutBinding((LinearLayout) rootView, adGamble, adTag, image,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
