/*
 * Binds item_molecule_quiz_question_video, a LinearLayout holding a question title and a text view
 * for the video's source. Both inflate overloads end in bind, which resolves the two children by
 * id. bind throws, naming the view, if either child is absent, and otherwise wraps them with the
 * root cast to LinearLayout.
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

public final class ItemMoleculeQuizQuestionVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView quizQuestionTitle;

  @NonNull
  public final FontChangableTextView quizQuestionVideoSource;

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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation. The manual addView below attaches the
    // root when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding bind(@NonNull View rootView) {
    int id;
    // The title is looked up before the source, so a layout missing both reports
    // quiz_question_title.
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

      return new ItemMoleculeQuizQuestionVideoBinding((LinearLayout) rootView, quizQuestionTitle,
          quizQuestionVideoSource);
    }
    // getResourceName maps the int id back to its resource name for the message. The
    // NullPointerException carries that name so the missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
