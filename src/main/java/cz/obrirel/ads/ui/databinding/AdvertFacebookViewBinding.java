/*
 * Binds the native-ad layout: a RelativeLayout root plus a main layout, title, body and
 * social-context text views, a call-to-action button, and two LinearLayouts, nativeAdchoiceLayout
 * and nativeTextLayout. inflate creates the tree and delegates to bind. bind checks seven child
 * IDs in a fixed order, stops at the first one that is absent, and reports it by resource name.
 * root and adUnit refer to the same root view, so code may use either to reach the outer
 * container.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_facebook_view.xml layout file. */
public final class AdvertFacebookViewBinding implements ViewBinding {

    @NonNull public final RelativeLayout root;

    /**
     * Same instance as root; bind takes it from the root view by a cast, not by an ID lookup.
     */
    @NonNull public final RelativeLayout adUnit;

    @NonNull public final RelativeLayout mainLayout;

    @NonNull public final TextView nativeAdBody;

    @NonNull public final Button nativeAdCallToAction;

    @NonNull public final TextView nativeAdSocialContext;

    @NonNull public final TextView nativeAdTitle;

    @NonNull public final LinearLayout nativeAdchoiceLayout;

    @NonNull public final LinearLayout nativeTextLayout;

    public AdvertFacebookViewBinding(
            @NonNull RelativeLayout root,
            @NonNull RelativeLayout adUnit,
            @NonNull RelativeLayout mainLayout,
            @NonNull TextView nativeAdBody,
            @NonNull Button nativeAdCallToAction,
            @NonNull TextView nativeAdSocialContext,
            @NonNull TextView nativeAdTitle,
            @NonNull LinearLayout nativeAdchoiceLayout,
            @NonNull LinearLayout nativeTextLayout) {
        this.root = root;
        this.adUnit = adUnit;
        this.mainLayout = mainLayout;
        this.nativeAdBody = nativeAdBody;
        this.nativeAdCallToAction = nativeAdCallToAction;
        this.nativeAdSocialContext = nativeAdSocialContext;
        this.nativeAdTitle = nativeAdTitle;
        this.nativeAdchoiceLayout = nativeAdchoiceLayout;
        this.nativeTextLayout = nativeTextLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertFacebookViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertFacebookViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; addView below does that, and it needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.advert_facebook_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertFacebookViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root is cast rather than looked up, so a root of another type fails here with
            // ClassCastException before any ID is checked.
            RelativeLayout adUnit = (RelativeLayout) rootView;

            // Lookups run in this order, and each failure breaks out at once, so only the first
            // missing view is reported: if main_layout and native_ad_title are both absent, the
            // message names main_layout.
            id = R.id.main_layout;
            RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.native_ad_body;
            TextView nativeAdBody = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdBody == null) {
                break missingId;
            }

            id = R.id.native_ad_call_to_action;
            Button nativeAdCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdCallToAction == null) {
                break missingId;
            }

            id = R.id.native_ad_social_context;
            TextView nativeAdSocialContext = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdSocialContext == null) {
                break missingId;
            }

            id = R.id.native_ad_title;
            TextView nativeAdTitle = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdTitle == null) {
                break missingId;
            }

            id = R.id.native_adchoice_layout;
            // The result is assigned to a LinearLayout, so a view of another type carrying this ID
            // throws ClassCastException here instead of taking the error path.
            LinearLayout nativeAdchoiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdchoiceLayout == null) {
                break missingId;
            }

            id = R.id.native_text_layout;
            LinearLayout nativeTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (nativeTextLayout == null) {
                break missingId;
            }

            // rootView fills both the root and adUnit slots, so the two fields end up holding the
            // same object.
            return new AdvertFacebookViewBinding((RelativeLayout) rootView,
                    adUnit, mainLayout, nativeAdBody, nativeAdCallToAction, nativeAdSocialContext,
                    nativeAdTitle, nativeAdchoiceLayout, nativeTextLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
