/*
 * Wraps the views of notification_media_layout, a RelativeLayout holding three text views and four
 * image views, in typed fields. inflate creates the tree and defers to bind, which looks up each
 * child by ID, uses the root itself as the layout field, and returns a binding only when all seven
 * children are found; otherwise it throws naming the first missing ID. Unlike the native ad
 * bindings, the root type is RelativeLayout.
 */
package cz.obrirel.seznamzpravy.databinding;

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

import cz.obrirel.seznamzpravy.R;

public final class NotificationMediaLayoutBinding implements ViewBinding {
    /**
     * rootView and layout always refer to the same RelativeLayout object, since bind passes the
     * root for both.
     */
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView action;

    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final TextView notiBottom;

    @NonNull
    public final TextView notiCenter;

    @NonNull
    public final ImageView notiImage;

    @NonNull
    public final TextView notiTop;

    @NonNull
    public final ImageView notifyBack10;

    @NonNull
    public final ImageView notifyForward10;

    /**
     * Nine parameters, several sharing a type (four ImageViews, three TextViews, two
     * RelativeLayouts), so a reordered argument would compile but bind the wrong view; bind passes
     * them in declaration order.
     */
    public NotificationMediaLayoutBinding(RelativeLayout rootView, ImageView action,
            RelativeLayout layout, TextView notiBottom, TextView notiCenter, ImageView notiImage,
            TextView notiTop, ImageView notifyBack10, ImageView notifyForward10) {
        this.rootView = rootView;
        this.action = action;
        this.layout = layout;
        this.notiBottom = notiBottom;
        this.notiCenter = notiCenter;
        this.notiImage = notiImage;
        this.notiTop = notiTop;
        this.notifyBack10 = notifyBack10;
        this.notifyForward10 = notifyForward10;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout's root; addView attaches it only
        // when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.notification_media_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationMediaLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action;
            ImageView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // The root view itself is the "layout" view
            RelativeLayout layout = (RelativeLayout) rootView;

            id = R.id.notiBottom;
            TextView notiBottom = ViewBindings.findChildViewById(rootView, id);
            if (notiBottom == null) {
                break missingId;
            }

            id = R.id.notiCenter;
            TextView notiCenter = ViewBindings.findChildViewById(rootView, id);
            if (notiCenter == null) {
                break missingId;
            }

            id = R.id.notiImage;
            ImageView notiImage = ViewBindings.findChildViewById(rootView, id);
            if (notiImage == null) {
                break missingId;
            }

            id = R.id.notiTop;
            TextView notiTop = ViewBindings.findChildViewById(rootView, id);
            if (notiTop == null) {
                break missingId;
            }

            id = R.id.notifyBack10;
            ImageView notifyBack10 = ViewBindings.findChildViewById(rootView, id);
            if (notifyBack10 == null) {
                break missingId;
            }

            id = R.id.notifyForward10;
            ImageView notifyForward10 = ViewBindings.findChildViewById(rootView, id);
            if (notifyForward10 == null) {
                break missingId;
            }

            return new NotificationMediaLayoutBinding((RelativeLayout) rootView, action, layout,
                    notiBottom, notiCenter, notiImage, notiTop, notifyBack10, notifyForward10);
        }
        // id holds the ID of the failing lookup and the cast above never changes it, so a missing
        // notiTop after notiImage was found yields a message naming notiTop.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
