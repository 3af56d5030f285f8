/*
 * Binds the fullscreen player layout, whose root view is itself the Exo2PlayerView, so both fields
 * hold the same object and bind needs no child lookups.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.exo2.widget.Exo2PlayerView;

public final class ViewVideoFullscreenPlayerBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind casts the root and passes it for both.
     */
    @NonNull
    public final Exo2PlayerView fullscreenPlayerView;

    @NonNull
    public final Exo2PlayerView rootView;

    public ViewVideoFullscreenPlayerBinding(@NonNull Exo2PlayerView rootView,
            @NonNull Exo2PlayerView fullscreenPlayerView) {
        this.rootView = rootView;
        this.fullscreenPlayerView = fullscreenPlayerView;
    }

    @Override
    @NonNull
    public Exo2PlayerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewVideoFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVideoFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root itself when attachToParent is true;
        // parent must then be non-null or addView throws.
        View root = inflater.inflate(R.layout.view_video_fullscreen_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVideoFullscreenPlayerBinding bind(@NonNull View rootView) {
        // With no child lookup to dereference the root, this explicit check is what turns a null
        // argument into an immediate NullPointerException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not an Exo2PlayerView.
        Exo2PlayerView fullscreenPlayerView = (Exo2PlayerView) rootView;

        return new ViewVideoFullscreenPlayerBinding((Exo2PlayerView) rootView, fullscreenPlayerView);
    }
}
