/*
 * Gives typed access to the item_molecule_instagram layout: a FrameLayout root containing a
 * WebView named embed and a ProgressBar. Inflating funnels into bind, which resolves embed first,
 * then progress, and throws a NullPointerException carrying the resource name of the first child
 * not found.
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

public final class ItemMoleculeInstagramBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView embed;

  @NonNull
  public final ProgressBar progress;

  public ItemMoleculeInstagramBinding(@NonNull FrameLayout rootView, @NonNull WebView embed,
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
  public static ItemMoleculeInstagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeInstagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here; it receives the view below when
    // attachToParent is set, which then requires it to be non-null.
    View root = inflater.inflate(R.layout.item_molecule_instagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeInstagramBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and lands on the throw, with id still set to the lookup that
    // failed, so a missing progress bar reports R.id.progress even though embed was found.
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

      return new ItemMoleculeInstagramBinding((FrameLayout) rootView, embed, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
