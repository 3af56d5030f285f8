/*
 * Wraps the views of the native_ad_big_layout resource so callers reach its five child views
 * through typed fields instead of repeated lookups. Callers either inflate the layout, which
 * creates the view tree and passes it to bind, or call bind on a tree they already hold. bind
 * looks up each required child by resource ID and builds the binding only when all are present;
 * the first missing one raises an exception naming that ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class NativeAdBigLayoutBinding implements ViewBinding {
    /**
     * Root of the bound tree; bind casts the given view to LinearLayout, so a root of any other
     * type fails with a ClassCastException.
     */
    public final LinearLayout rootView;

    @NonNull
    public final TextView adGamble;

    @NonNull
    public final TextView adTag;

    @NonNull
    public final ConstraintLayout docImageLayout;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FontChangableTextView title;

    public NativeAdBigLayoutBinding(LinearLayout rootView, TextView adGamble, TextView adTag,
            ConstraintLayout docImageLayout, ImageView image, FontChangableTextView title) {
        this.rootView = rootView;
        this.adGamble = adGamble;
        this.adTag = adTag;
        this.docImageLayout = docImageLayout;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAdBigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdBigLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so the inflater uses parent only for layout
        // parameters and returns the layout's own root; attaching, if asked, is done by addView
        // below.
        View root = inflater.inflate(R.layout.native_ad_big_layout, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdBigLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so breaking out leaves id holding the
        // first ID not found; for example, if adGamble and adTag exist but doc_image_layout does
        // not, the message names doc_image_layout and the later lookups never run.
        missingId: {
            id = R.id.adGamble;
            TextView adGamble = ViewBindings.findChildViewById(rootView, id);
            if (adGamble == null) {
                break missingId;
            }

            id = R.id.adTag;
            TextView adTag = ViewBindings.findChildViewById(rootView, id);
            if (adTag == null) {
                break missingId;
            }

            id = R.id.doc_image_layout;
            ConstraintLayout docImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (docImageLayout == null) {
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

            return new NativeAdBigLayoutBinding((LinearLayout) rootView, adGamble, adTag,
                    docImageLayout, image, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
