/*
 * Binds item_molecule_static_content, a FrameLayout holding a WebView and a ProgressBar. inflate
 * builds the layout and defers to bind. bind finds both children by id and throws, naming the
 * first one it cannot find.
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

public final class ItemMoleculeStaticContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView embed;

  @NonNull
  public final ProgressBar progress;

  public ItemMoleculeStaticContentBinding(@NonNull FrameLayout rootView, @NonNull WebView embed,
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
  public static ItemMoleculeStaticContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeStaticContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. When attachToParent is true, the root is added
    // explicitly and parent must not be null.
    View root = inflater.inflate(R.layout.item_molecule_static_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeStaticContentBinding bind(@NonNull View rootView) {
    int id;
    // embed is looked up first, so if both views are missing the message names embed, not
    // progress.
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

      // The root cast throws ClassCastException for any root that is not a FrameLayout.
      return new ItemMoleculeStaticContentBinding((FrameLayout) rootView, embed, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
