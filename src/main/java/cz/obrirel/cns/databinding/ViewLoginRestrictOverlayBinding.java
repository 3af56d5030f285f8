/*
 * Gives typed access to the views of the login-restricted overlay layout, either by inflating that
 * layout or by binding a root view that is already inflated. Both inflate overloads end in bind,
 * which looks up each required child by id, builds the binding only when all of them exist, and
 * otherwise throws with the resource name of the missing view. The root RelativeLayout is stored
 * twice, as rootView and as loginRestrictedOverlay.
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
import cz.obrirel.exo2.widget.Exo2TimeBarView;

public final class ViewLoginRestrictOverlayBinding implements ViewBinding {
    @NonNull
    public final TextView fakeDuration;

    @NonNull
    public final Exo2TimeBarView fakeProgress;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView login;

    @NonNull
    public final RelativeLayout rootView;

    /**
     * bind fills this from the same root view as rootView, so both fields refer to one
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout loginRestrictedOverlay;

    /**
     * Stores the references without checking them; bind is the path that verifies each child
     * exists before calling this.
     */
    public ViewLoginRestrictOverlayBinding(@NonNull RelativeLayout rootView, @NonNull TextView fakeDuration, @NonNull Exo2TimeBarView fakeProgress, @NonNull TextView label, @NonNull TextView login, @NonNull RelativeLayout loginRestrictedOverlay) {
        this.rootView = rootView;
        this.fakeDuration = fakeDuration;
        this.fakeProgress = fakeProgress;
        this.label = label;
        this.login = login;
        this.loginRestrictedOverlay = loginRestrictedOverlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewLoginRestrictOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no layout params from a parent and is
        // not attached to any view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoginRestrictOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and then adds the root by hand when asked, so parent
        // must not be null when attachToParent is true, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.view_login_restrict_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoginRestrictOverlayBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        // Lookups run in the order fake_duration, fake_progress, label, login, and id is set
        // before each one; if only label is absent, id still holds R.id.label at the break and the
        // message names that view.
        missingId: {
            id = R.id.fake_duration;
            TextView fakeDuration = ViewBindings.findChildViewById(rootView, id);
            if (fakeDuration == null) {
                break missingId;
            }

            id = R.id.fake_progress;
            Exo2TimeBarView fakeProgress = ViewBindings.findChildViewById(rootView, id);
            if (fakeProgress == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.login;
            TextView login = ViewBindings.findChildViewById(rootView, id);
            if (login == null) {
                break missingId;
            }

            // The root itself is the overlay, so this cast throws ClassCastException if the
            // layout's root is not a RelativeLayout.
            RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

            return new ViewLoginRestrictOverlayBinding((RelativeLayout) rootView, fakeDuration,
                    fakeProgress, label, login, loginRestrictedOverlay);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
