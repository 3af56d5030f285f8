/*
 * Wraps the media delete dialog layout: a LinearLayout root with close, delete and title
 * TextViews. bind looks up those three children in order and builds the binding from them, and the
 * inflate overloads inflate the layout first and then go through the same checks in bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class MediaDeleteDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView mediaDeleteTitle;

  public MediaDeleteDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull TextView delete, @NonNull TextView mediaDeleteTitle) {
    this.rootView = rootView;
    this.close = close;
    this.delete = delete;
    this.mediaDeleteTitle = mediaDeleteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDeleteDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Ids such as close are searched only under this root, so the same id used in another layout
      // does not affect this lookup.
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Example: if close is present but delete is absent, id is left at R.id.delete when the
      // block breaks, and media_delete_title is never searched.
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.media_delete_title;
      TextView mediaDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaDeleteTitle == null) {
        break missingId;
      }

      return new MediaDeleteDialogBinding((LinearLayout) rootView, close, delete,
          mediaDeleteTitle);
    }
    // The id is turned into its resource name only on failure, so the success path makes no
    // resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
