/*
 * Binds item_molecule_quote, whose RelativeLayout root holds a LinearLayout of quote texts plus
 * author and cite text views. Callers reach bind either directly with an inflated root or through
 * inflate. bind checks the three children in a fixed order and builds the binding only when all of
 * them exist.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuoteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FontChangableTextView quoteAuthor;

  @NonNull
  public final FontChangableTextView quoteCite;

  /**
   * This container is found by the camelCase id quoteTexts, unlike the snake_case ids of the other
   * two views. Renaming it in the layout also requires changing the lookup in bind.
   */
  @NonNull
  public final LinearLayout quoteTexts;

  public ItemMoleculeQuoteBinding(@NonNull RelativeLayout rootView,
      @NonNull FontChangableTextView quoteAuthor, @NonNull FontChangableTextView quoteCite,
      @NonNull LinearLayout quoteTexts) {
    this.rootView = rootView;
    this.quoteAuthor = quoteAuthor;
    this.quoteCite = quoteCite;
    this.quoteTexts = quoteTexts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuoteBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is author, cite, texts. The first null breaks here with id left at that
    // view; for example, a layout lacking only quoteTexts reports quoteTexts even though author
    // and cite were found.
    missingId: {
      id = R.id.quote_author;
      FontChangableTextView quoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (quoteAuthor == null) {
        break missingId;
      }

      id = R.id.quote_cite;
      FontChangableTextView quoteCite = ViewBindings.findChildViewById(rootView, id);
      if (quoteCite == null) {
        break missingId;
      }

      id = R.id.quoteTexts;
      LinearLayout quoteTexts = ViewBindings.findChildViewById(rootView, id);
      if (quoteTexts == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind receives a view that is not a
      // RelativeLayout.
      return new ItemMoleculeQuoteBinding((RelativeLayout) rootView, quoteAuthor, quoteCite,
          quoteTexts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
