/*
 * Holds the outer advert layout, a RelativeLayout root with one LinearLayout child, container,
 * which callers can reach to place content. Construction always runs through bind, called directly
 * or from inflate. bind fails with a NullPointerException naming container if that child is
 * absent.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_layout.xml layout file. */
public final class AdvertLayoutBinding implements ViewBinding {

    @NonNull public final RelativeLayout root;

    @NonNull public final LinearLayout container;

    public AdvertLayoutBinding(@NonNull RelativeLayout root, @NonNull LinearLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; addView below does, and it requires parent to be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.advert_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.container;
            // A child with this ID that is not a LinearLayout throws ClassCastException at this
            // assignment rather than taking the error path.
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new AdvertLayoutBinding((RelativeLayout) rootView, container);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
