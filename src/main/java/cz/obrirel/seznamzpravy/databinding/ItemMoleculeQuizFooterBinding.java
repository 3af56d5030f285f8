/*
 * Builds the quiz footer view, a LinearLayout root with a submit button and a text view, and holds
 * the two children in final fields. Both inflate overloads end in bind. bind looks up each child
 * by id and either returns a binding or throws a NullPointerException naming the first id it could
 * not find.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeQuizFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton quizFooterSubmit;

  @NonNull
  public final FontChangableTextView quizFooterText;

  /**
   * Stores the views as given. Nothing is checked here, so callers that skip bind must pass the
   * views that belong to one inflated layout.
   */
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
    // Same as inflating with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for it
    // without attaching. Attaching happens on the next lines, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_quiz_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemMoleculeQuizFooterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit. Because id always holds the last id
    // tried, a break leaves it on the view that was missing.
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

      // The cast expects the layout root to be a LinearLayout. Any other root type fails here with
      // a ClassCastException.
      return new ItemMoleculeQuizFooterBinding((LinearLayout) rootView, quizFooterSubmit,
          quizFooterText);
    }
    // If quiz_footer_text is absent, the message is the fixed prefix followed by its full resource
    // name, of the form package:id/quiz_footer_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
