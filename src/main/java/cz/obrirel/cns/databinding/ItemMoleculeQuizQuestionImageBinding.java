/*
 * Binds item_molecule_quiz_question_image, a LinearLayout holding a question title, an image and a
 * text view for the image's source. inflate creates the layout and passes its root to bind, which
 * finds the three children by id and builds the binding only when all are present. Unlike the
 * other bindings here, the constructor takes the image first and the root second, so arguments
 * must be passed in that order.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizQuestionImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView quizQuestionImage;

  @NonNull
  public final FontChangableTextView quizQuestionImageSource;

  @NonNull
  public final FontChangableTextView quizQuestionTitle;

  /**
   * Parameter order differs from field order: image, then root, then source text, then title. The
   * constructor call in bind follows this order.
   */
  public ItemMoleculeQuizQuestionImageBinding(@NonNull ImageView quizQuestionImage,
      @NonNull LinearLayout rootView,
      @NonNull FontChangableTextView quizQuestionImageSource,
      @NonNull FontChangableTextView quizQuestionTitle) {
    this.rootView = rootView;
    this.quizQuestionImage = quizQuestionImage;
    this.quizQuestionImageSource = quizQuestionImageSource;
    this.quizQuestionTitle = quizQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, then source, then title. A break on the first null leaves id at that
    // view, and the exception below reports it by name.
    missingId: {
      id = R.id.quiz_question_image;
      ImageView quizQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionImage == null) {
        break missingId;
      }

      id = R.id.quiz_question_image_source;
      FontChangableTextView quizQuestionImageSource = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionImageSource == null) {
        break missingId;
      }

      id = R.id.quiz_question_title;
      FontChangableTextView quizQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ItemMoleculeQuizQuestionImageBinding(quizQuestionImage, (LinearLayout) rootView,
          quizQuestionImageSource, quizQuestionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
