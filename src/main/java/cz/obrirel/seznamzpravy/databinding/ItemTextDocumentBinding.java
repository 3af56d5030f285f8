/*
 * Binds the text-document list item: a LinearLayout root with four TextViews for author, date,
 * title and a divider. bind checks the four ids in a fixed order and stores the views it finds.
 * The inflate overloads are convenience paths that inflate the layout first and then call bind.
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

public final class ItemTextDocumentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView docAuthor;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final TextView episodeDurationDivider;

  public ItemTextDocumentBinding(@NonNull LinearLayout rootView, @NonNull TextView docAuthor,
      @NonNull TextView docDate, @NonNull TextView docTitle,
      @NonNull TextView episodeDurationDivider) {
    this.rootView = rootView;
    this.docAuthor = docAuthor;
    this.docDate = docDate;
    this.docTitle = docTitle;
    this.episodeDurationDivider = episodeDurationDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout parameters
    // from the parent without adding the root to it.
    View root = inflater.inflate(R.layout.item_text_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextDocumentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.doc_author;
      TextView docAuthor = ViewBindings.findChildViewById(rootView, id);
      if (docAuthor == null) {
        break missingId;
      }

      // Example: if doc_author is found but doc_date is not, id still holds R.id.doc_date at the
      // break, and doc_title and episode_duration_divider are never searched.
      id = R.id.doc_date;
      TextView docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.episode_duration_divider;
      TextView episodeDurationDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeDurationDivider == null) {
        break missingId;
      }

      return new ItemTextDocumentBinding((LinearLayout) rootView, docAuthor, docDate, docTitle,
          episodeDurationDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so in the case above
    // the message ends in id/doc_date instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
