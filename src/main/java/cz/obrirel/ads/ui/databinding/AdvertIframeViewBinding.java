/*
 * Wraps a layout whose only view is a WebView root. The inflate methods create that view, and bind
 * just casts an existing one. There are no child lookups, so the only failures are a null root or
 * a root that is not a WebView.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_iframe_view.xml layout file. */
public final class AdvertIframeViewBinding implements ViewBinding {

    @NonNull public final WebView root;

    public AdvertIframeViewBinding(@NonNull WebView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public WebView getRoot() {
        return root;
    }

    @NonNull
    public static AdvertIframeViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertIframeViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflation never attaches by itself; when attachToParent is
        // true, addView needs a non-null parent.
        View root = inflater.inflate(R.layout.advert_iframe_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertIframeViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a WebView.
        return new AdvertIframeViewBinding((WebView) rootView);
    }
}
