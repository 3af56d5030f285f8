/*
 * Wraps the item_molecule_tweet layout, whose FrameLayout root contains a WebView (embed) and a
 * ProgressBar (progress). The inflate overloads create the view tree and pass it to bind. bind
 * checks both children in order and builds the holder only when each is present.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeTweetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView embed;

  @NonNull
  public final ProgressBar progress;

  public ItemMoleculeTweetBinding(@NonNull FrameLayout rootView, @NonNull WebView embed,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.embed = embed;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeTweetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTweetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the view is added to it afterwards when
    // attachToParent is true, which fails if parent is null.
    View root = inflater.inflate(R.layout.item_molecule_tweet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTweetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.embed;
      WebView embed = ViewBindings.findChildViewById(rootView, id);
      if (embed == null) {
        break missingId;
      }

      id = R.id.progress;
      // Reached only after embed was found; a missing progress leaves id at R.id.progress for the
      // message below.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast unchecked, so a layout whose root is not a FrameLayout throws
      // ClassCastException here.
      return new ItemMoleculeTweetBinding((FrameLayout) rootView, embed, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
