/*
 * Binds the item_molecule_poll_answer layout to typed fields. inflate builds the tree and passes
 * its root to bind, which looks up five descendants in the order answer, percentage,
 * percentage_container, progress, voting_progress. It then constructs the binding with the root
 * cast to LinearLayout. The first id not found ends the search with a NullPointerException that
 * carries its resource name.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculePollAnswerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final FrameLayout percentageContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar votingProgress;

  /**
   * Assigns references without checks; bind calls it only once all five views exist.
   */
  public ItemMoleculePollAnswerBinding(@NonNull LinearLayout rootView, @NonNull TextView answer,
      @NonNull TextView percentage, @NonNull FrameLayout percentageContainer,
      @NonNull ProgressBar progress, @NonNull ProgressBar votingProgress) {
    this.rootView = rootView;
    this.answer = answer;
    this.percentage = percentage;
    this.percentageContainer = percentageContainer;
    this.progress = progress;
    this.votingProgress = votingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays detached and takes no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the layout's LinearLayout rather than parent;
    // when attachToParent is true it is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_poll_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null result breaks out with id still set. For example, if answer and percentage exist but
    // percentage_container is absent, progress and voting_progress are never searched, and the
    // message names percentage_container.
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.percentage_container;
      FrameLayout percentageContainer = ViewBindings.findChildViewById(rootView, id);
      if (percentageContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.voting_progress;
      ProgressBar votingProgress = ViewBindings.findChildViewById(rootView, id);
      if (votingProgress == null) {
        break missingId;
      }

      // A root passed to bind that is not a LinearLayout throws ClassCastException here.
      return new ItemMoleculePollAnswerBinding((LinearLayout) rootView, answer, percentage,
          percentageContainer, progress, votingProgress);
    }
    // Converts the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
