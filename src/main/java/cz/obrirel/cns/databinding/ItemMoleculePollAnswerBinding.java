/*
 * Binds a poll answer row: two FontChangableTextView children and a ProgressBar under a
 * LinearLayout root. The inflate overloads inflate the layout and hand the root to bind, which
 * resolves the three children in order and either builds the binding or throws, naming the first
 * missing ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculePollAnswerBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView answer;

  @NonNull
  public final FontChangableTextView percentage;

  @NonNull
  public final ProgressBar progress;

  public ItemMoleculePollAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView answer, @NonNull FontChangableTextView percentage,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.answer = answer;
    this.percentage = percentage;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the explicit addView below does the attaching,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_poll_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the error path after the block can report it.
    int id;
    missingId: {
      id = R.id.answer;
      FontChangableTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.percentage;
      FontChangableTextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when answer, percentage and progress were all found; a root that is not a
      // LinearLayout makes this cast throw ClassCastException.
      return new ItemMoleculePollAnswerBinding((LinearLayout) rootView, answer, percentage,
          progress);
    }
    // Reports the missing child by its resource entry name rather than its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
