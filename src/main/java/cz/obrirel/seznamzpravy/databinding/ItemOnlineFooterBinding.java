/*
 * Keeps references to the three required children of the item_online_footer layout, whose root is
 * a FrameLayout: a RelativeLayout, a progress bar and a text view. The inflate methods build the
 * view tree and hand it to bind. bind finds each child by id and, if one is absent, throws an
 * exception naming the first id it cannot find.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemOnlineFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout onlineLoadMoreButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  public ItemOnlineFooterBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout onlineLoadMoreButton, @NonNull ProgressBar progress,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.onlineLoadMoreButton = onlineLoadMoreButton;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlineFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlineFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_online_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlineFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id and then breaks out of the block on null. Control reaches
    // the code after the block only when a view is missing, and id then holds the first missing id
    // in lookup order.
    missingId: {
      id = R.id.online_load_more_button;
      RelativeLayout onlineLoadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (onlineLoadMoreButton == null) {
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

      return new ItemOnlineFooterBinding((FrameLayout) rootView, onlineLoadMoreButton, progress,
          text);
    }
    // getResourceName turns the int id into its package-qualified name, in the form
    // package:id/entry. When the progress bar is absent, for example, the message ends with
    // id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
