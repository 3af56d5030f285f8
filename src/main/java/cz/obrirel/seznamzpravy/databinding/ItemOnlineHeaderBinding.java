/*
 * Caches the four required children of the item_online_header layout under a FrameLayout root: an
 * error screen, a refresh RelativeLayout, a progress bar and a text view. Both inflate methods end
 * in bind, which checks the children one by one and builds the holder only once all four are
 * found. The progress and text ids also appear in the footer binding, but each bind searches only
 * the tree it is given.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemOnlineHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorScreen;

  @NonNull
  public final RelativeLayout onlineRefreshButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  public ItemOnlineHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorScreen, @NonNull RelativeLayout onlineRefreshButton,
      @NonNull ProgressBar progress, @NonNull TextView text) {
    this.rootView = rootView;
    this.errorScreen = errorScreen;
    this.onlineRefreshButton = onlineRefreshButton;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate overload reaches this line with a null parent and false. The view
    // then gets no parent layout parameters and stays detached.
    View root = inflater.inflate(R.layout.item_online_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlineHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_screen;
      // findChildViewById returns its result as the declared type. A view with this id but of
      // another class therefore throws ClassCastException at this assignment rather than coming
      // back as null.
      LinearLayout errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }

      id = R.id.online_refresh_button;
      RelativeLayout onlineRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (onlineRefreshButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemOnlineHeaderBinding((FrameLayout) rootView, errorScreen, onlineRefreshButton,
          progress, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
