/*
 * Gives typed access to the views of the initial player layout: a RelativeLayout root that also
 * serves as playerContainer, a media duration TextView and an Exo2PlayerView. Both inflate
 * overloads end in bind, which finds media_duration and then player_view, and throws with the
 * resource name of the first one absent. The constructor does no checks, so bind is the path that
 * guarantees every field points at an existing view.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.exo2.widget.Exo2PlayerView;

public final class ViewVideoInitPlayerBinding implements ViewBinding {
    @NonNull
    public final TextView mediaDuration;

    /**
     * bind fills this from the same root view as rootView, so both fields refer to one
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout playerContainer;

    @NonNull
    public final Exo2PlayerView playerView;

    @NonNull
    public final RelativeLayout rootView;

    public ViewVideoInitPlayerBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView mediaDuration, @NonNull RelativeLayout playerContainer,
            @NonNull Exo2PlayerView playerView) {
        this.rootView = rootView;
        this.mediaDuration = mediaDuration;
        this.playerContainer = playerContainer;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewVideoInitPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewVideoInitPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root itself when attachToParent is true;
        // parent must then be non-null or addView throws.
        View root = inflater.inflate(R.layout.view_video_init_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVideoInitPlayerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        // media_duration is checked first, so if both children are absent the message names
        // media_duration, not player_view.
        missingId: {
            id = R.id.media_duration;
            TextView mediaDuration = ViewBindings.findChildViewById(rootView, id);
            if (mediaDuration == null) {
                break missingId;
            }

            // This cast sits between the two lookups, so a root that is not a RelativeLayout
            // throws ClassCastException before player_view is searched for.
            RelativeLayout playerContainer = (RelativeLayout) rootView;

            id = R.id.player_view;
            Exo2PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            return new ViewVideoInitPlayerBinding((RelativeLayout) rootView, mediaDuration,
                    playerContainer, playerView);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
