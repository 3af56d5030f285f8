/*
 * Binds the mini player layout, whose root view is itself the Exo2PlayerView, so both fields hold
 * the same object and bind needs no child lookups.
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

public final class ViewVideoMiniPlayerBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind casts the root and passes it for both.
     */
    @NonNull
    public final Exo2PlayerView miniPlayerView;

    @NonNull
    public final Exo2PlayerView rootView;

    public ViewVideoMiniPlayerBinding(@NonNull Exo2PlayerView rootView,
            @NonNull Exo2PlayerView miniPlayerView) {
        this.rootView = rootView;
        this.miniPlayerView = miniPlayerView;
    }

    @Override
    @NonNull
    public Exo2PlayerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewVideoMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVideoMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root itself when attachToParent is true;
        // parent must then be non-null or addView throws.
        View root = inflater.inflate(R.layout.view_video_mini_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVideoMiniPlayerBinding bind(@NonNull View rootView) {
        // With no child lookup to dereference the root, this check is what rejects a null argument
        // at once.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not an Exo2PlayerView.
        Exo2PlayerView miniPlayerView = (Exo2PlayerView) rootView;

        return new ViewVideoMiniPlayerBinding((Exo2PlayerView) rootView, miniPlayerView);
    }
}
