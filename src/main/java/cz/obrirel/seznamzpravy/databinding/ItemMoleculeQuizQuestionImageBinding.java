/*
 * Builds the image-question row of a quiz, a LinearLayout root with an image, a text view for the
 * image source and a text view for the question title. inflate builds the views and hands them to
 * bind. bind resolves the three children by id, in that order, and wraps them with the root. If
 * any lookup fails, bind throws and names the missing id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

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
   * The image comes before the root in the parameter list, unlike the field order. bind passes its
   * arguments in this same order, so any new caller has to follow it too.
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
    // Delegates with a null parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater call. When attachToParent is true, the root is added
    // to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    // For example, a missing title leaves id at quiz_question_title.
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

      // rootView is cast to LinearLayout here. This throws ClassCastException if the layout root
      // is of another type.
      return new ItemMoleculeQuizQuestionImageBinding(quizQuestionImage, (LinearLayout) rootView,
          quizQuestionImageSource, quizQuestionTitle);
    }
    // The resource name of the failed id is added to the fixed prefix to form the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
