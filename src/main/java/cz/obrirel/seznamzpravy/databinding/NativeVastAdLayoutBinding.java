/*
 * Binds native_vast_ad_layout, exposing a text tag, an advert mark image, a FrameLayout container
 * and an Exo2PlayerView as typed fields. inflate creates the tree and calls bind; bind checks the
 * four children in a fixed order and builds the binding only when every lookup succeeds, otherwise
 * it throws naming the first ID not found. The binding only holds references; it does not
 * configure the player or the container.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.widget.AdvertMarkImageView;
import cz.obrirel.exo2.widget.Exo2PlayerView;
import cz.obrirel.seznamzpravy.R;

public final class NativeVastAdLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    @NonNull
    public final TextView adTag;

    @NonNull
    public final AdvertMarkImageView advertMark;

    /**
     * player_container and playerView are looked up independently from the root, so this code does
     * not require one to sit inside the other.
     */
    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final Exo2PlayerView playerView;

    public NativeVastAdLayoutBinding(LinearLayout rootView, TextView adTag,
            AdvertMarkImageView advertMark, FrameLayout playerContainer, Exo2PlayerView playerView) {
        this.rootView = rootView;
        this.adTag = adTag;
        this.advertMark = advertMark;
        this.playerContainer = playerContainer;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeVastAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeVastAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because the inflater is told not to attach, the value it returns is the layout's own
        // root rather than parent, which is what bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.native_vast_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeVastAdLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.adTag;
            TextView adTag = ViewBindings.findChildViewById(rootView, id);
            if (adTag == null) {
                break missingId;
            }

            id = R.id.advertMark;
            AdvertMarkImageView advertMark = ViewBindings.findChildViewById(rootView, id);
            if (advertMark == null) {
                break missingId;
            }

            // The ID here is player_container while the field is playerContainer; a rename in the
            // layout must be matched in this R.id reference, not in the field name.
            id = R.id.player_container;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.playerView;
            Exo2PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            return new NativeVastAdLayoutBinding((LinearLayout) rootView, adTag, advertMark,
                    playerContainer, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
