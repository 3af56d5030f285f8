/*
 * Wraps a layout that consists of a single FrameLayout and exposes it both as root and as
 * fullscreenHolder, so callers can add content into it. No child IDs are looked up, so bind fails
 * only on a null view or on a root that is not a FrameLayout.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.ads.ui.R;

/** A view binding class for the advert_fullscreen_view.xml layout file. */
public final class AdvertFullscreenViewBinding implements ViewBinding {

    @NonNull public final FrameLayout root;

    /**
     * Same instance as root.
     */
    @NonNull public final FrameLayout fullscreenHolder;

    public AdvertFullscreenViewBinding(
            @NonNull FrameLayout root, @NonNull FrameLayout fullscreenHolder) {
        this.root = root;
        this.fullscreenHolder = fullscreenHolder;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdvertFullscreenViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdvertFullscreenViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; addView below does, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.advert_fullscreen_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdvertFullscreenViewBinding bind(@NonNull View rootView) {
        // Null is checked explicitly because the non-null annotation does not stop a null argument
        // at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout fullscreenHolder = (FrameLayout) rootView;

        return new AdvertFullscreenViewBinding((FrameLayout) rootView, fullscreenHolder);
    }
}
