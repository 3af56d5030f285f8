/*
 * Binds the views of item_molecule_quiz_footer: a submit button and a text view inside a
 * LinearLayout root. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated root to bind. Both paths end in bind, which looks up each child by id
 * and throws as soon as one is absent. The binding only stores references to views it found in the
 * tree; the constructor assigns them and creates no views.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton quizFooterSubmit;

  @NonNull
  public final FontChangableTextView quizFooterText;

  public ItemMoleculeQuizFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton quizFooterSubmit, @NonNull FontChangableTextView quizFooterText) {
    this.rootView = rootView;
    this.quizFooterSubmit = quizFooterSubmit;
    this.quizFooterText = quizFooterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, while attaching
    // is left to the next step. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_molecule_quiz_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.quiz_footer_submit;
      AppCompatButton quizFooterSubmit = ViewBindings.findChildViewById(rootView, id);
      if (quizFooterSubmit == null) {
        break missingId;
      }

      id = R.id.quiz_footer_text;
      FontChangableTextView quizFooterText = ViewBindings.findChildViewById(rootView, id);
      if (quizFooterText == null) {
        break missingId;
      }

      return new ItemMoleculeQuizFooterBinding((LinearLayout) rootView, quizFooterSubmit,
          quizFooterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
