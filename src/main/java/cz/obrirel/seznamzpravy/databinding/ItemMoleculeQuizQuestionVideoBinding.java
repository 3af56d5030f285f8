/*
 * Builds the video-question row of a quiz, a LinearLayout root holding a title text view and a
 * video source text view. No player view is bound here. inflate creates the views from the layout
 * and passes the root to bind. bind looks up the two children by id and returns the binding. If
 * either child is missing, bind throws a NullPointerException naming that id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeQuizQuestionVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView quizQuestionTitle;

  @NonNull
  public final FontChangableTextView quizQuestionVideoSource;

  /**
   * Only three references are kept: the root and two text views. Any other view in the layout has
   * to be reached through rootView.
   */
  public ItemMoleculeQuizQuestionVideoBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView quizQuestionTitle,
      @NonNull FontChangableTextView quizQuestionVideoSource) {
    this.rootView = rootView;
    this.quizQuestionTitle = quizQuestionTitle;
    this.quizQuestionVideoSource = quizQuestionVideoSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false yields parent-based layout params without attaching.
    // The explicit addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding bind(@NonNull View rootView) {
    int id;
    // Title is looked up before source. If both are missing, the error names quiz_question_title
    // and the second lookup never runs.
    missingId: {
      id = R.id.quiz_question_title;
      FontChangableTextView quizQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionTitle == null) {
        break missingId;
      }

      id = R.id.quiz_question_video_source;
      FontChangableTextView quizQuestionVideoSource = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionVideoSource == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ItemMoleculeQuizQuestionVideoBinding((LinearLayout) rootView, quizQuestionTitle,
          quizQuestionVideoSource);
    }
    // Reached only through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
