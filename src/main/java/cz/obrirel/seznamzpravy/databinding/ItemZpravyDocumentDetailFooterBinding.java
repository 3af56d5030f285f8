/*
 * Binds the views of the document detail footer layout: a FrameLayout root with two TextViews and
 * a LinearLayout card. Both inflate overloads share one path: they inflate the footer layout and
 * pass the root to bind. bind resolves disc, discCount and footerDiscCard in that order and builds
 * the binding only if all three exist; otherwise it throws naming the first id that is absent.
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

import cz.obrirel.seznamzpravy.R;

public final class ItemZpravyDocumentDetailFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView disc;

  @NonNull
  public final TextView discCount;

  @NonNull
  public final LinearLayout footerDiscCard;

  public ItemZpravyDocumentDetailFooterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView disc, @NonNull TextView discCount, @NonNull LinearLayout footerDiscCard) {
    this.rootView = rootView;
    this.disc = disc;
    this.discCount = discCount;
    this.footerDiscCard = footerDiscCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZpravyDocumentDetailFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZpravyDocumentDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is bound whether or not it was attached, so when attachToParent is true
    // the returned binding's root is the same view now placed in parent.
    View root = inflater.inflate(R.layout.item_zpravy_document_detail_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZpravyDocumentDetailFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.disc;
      TextView disc = ViewBindings.findChildViewById(rootView, id);
      if (disc == null) {
        break missingId;
      }

      // Reached only after disc was found, since the checks stop at the first null.
      id = R.id.discCount;
      TextView discCount = ViewBindings.findChildViewById(rootView, id);
      if (discCount == null) {
        break missingId;
      }

      id = R.id.footerDiscCard;
      LinearLayout footerDiscCard = ViewBindings.findChildViewById(rootView, id);
      if (footerDiscCard == null) {
        break missingId;
      }

      return new ItemZpravyDocumentDetailFooterBinding((FrameLayout) rootView, disc, discCount,
          footerDiscCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
