/*
 * Binds a poll item: a question text, a vote count text and a LinearLayout that holds the answers,
 * all under a LinearLayout root. Inflating goes through bind, which resolves the three children in
 * order, returns a binding only if all are present, and otherwise throws with the name of the
 * first missing ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculePollBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout answersContainer;

  @NonNull
  public final FontChangableTextView question;

  @NonNull
  public final FontChangableTextView voteCount;

  public ItemMoleculePollBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answersContainer, @NonNull FontChangableTextView question,
      @NonNull FontChangableTextView voteCount) {
    this.rootView = rootView;
    this.answersContainer = answersContainer;
    this.question = question;
    this.voteCount = voteCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent is still used for layout params, and a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_molecule_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved, so a break leaves it naming the first view not found.
    int id;
    missingId: {
      id = R.id.answers_container;
      LinearLayout answersContainer = ViewBindings.findChildViewById(rootView, id);
      if (answersContainer == null) {
        break missingId;
      }

      id = R.id.question;
      FontChangableTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.vote_count;
      FontChangableTextView voteCount = ViewBindings.findChildViewById(rootView, id);
      if (voteCount == null) {
        break missingId;
      }

      // Only reached when all three lookups returned views; the cast fails with ClassCastException
      // if the root is another type.
      return new ItemMoleculePollBinding((LinearLayout) rootView, answersContainer, question,
          voteCount);
    }
    // Converts the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
