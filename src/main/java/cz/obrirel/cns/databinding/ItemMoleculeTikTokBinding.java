/*
 * Holds direct references to the views of the item_molecule_tik_tok layout: a FrameLayout root, a
 * WebView called embed and a ProgressBar called progress. Both inflate overloads end in bind. bind
 * finds each child by ID and either returns a filled holder or throws, naming the first child it
 * could not find.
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

public final class ItemMoleculeTikTokBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView embed;

  @NonNull
  public final ProgressBar progress;

  public ItemMoleculeTikTokBinding(@NonNull FrameLayout rootView, @NonNull WebView embed,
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
  public static ItemMoleculeTikTokBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTikTokBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params while the view stays detached;
    // attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_tik_tok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTikTokBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID looked up, so breaking out of this block makes the exception name that
    // child, e.g. progress when embed exists but progress does not.
    missingId: {
      id = R.id.embed;
      WebView embed = ViewBindings.findChildViewById(rootView, id);
      if (embed == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ItemMoleculeTikTokBinding((FrameLayout) rootView, embed, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
