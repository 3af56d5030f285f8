/*
 * Binds the eight views of item_molecule_quiz_header, which shows a quiz evaluation: title,
 * description, answer count, an image with its media source text, and a share button. Both inflate
 * and bind end in bind, which resolves each child by id in a fixed order and stops at the first
 * missing one. quizEvaluationLayout is not looked up but reused from the root, so that field and
 * rootView hold the same LinearLayout.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView quizEvaluationAnswersCount;

  @NonNull
  public final FontChangableTextView quizEvaluationDescription;

  @NonNull
  public final ImageView quizEvaluationImage;

  /**
   * This is the same object as rootView. bind never searches for it by id, so the layout needs no
   * child with this id.
   */
  @NonNull
  public final LinearLayout quizEvaluationLayout;

  @NonNull
  public final LinearLayout quizEvaluationMediaLayout;

  @NonNull
  public final FontChangableTextView quizEvaluationMediaSource;

  @NonNull
  public final AppCompatButton quizEvaluationShare;

  @NonNull
  public final FontChangableTextView quizEvaluationTitle;

  /**
   * Takes views that are already resolved. Callers normally reach it through bind, which passes
   * the root twice: once as rootView and once as quizEvaluationLayout.
   */
  public ItemMoleculeQuizHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView quizEvaluationAnswersCount,
      @NonNull FontChangableTextView quizEvaluationDescription,
      @NonNull ImageView quizEvaluationImage, @NonNull LinearLayout quizEvaluationLayout,
      @NonNull LinearLayout quizEvaluationMediaLayout,
      @NonNull FontChangableTextView quizEvaluationMediaSource,
      @NonNull AppCompatButton quizEvaluationShare,
      @NonNull FontChangableTextView quizEvaluationTitle) {
    this.rootView = rootView;
    this.quizEvaluationAnswersCount = quizEvaluationAnswersCount;
    this.quizEvaluationDescription = quizEvaluationDescription;
    this.quizEvaluationImage = quizEvaluationImage;
    this.quizEvaluationLayout = quizEvaluationLayout;
    this.quizEvaluationMediaLayout = quizEvaluationMediaLayout;
    this.quizEvaluationMediaSource = quizEvaluationMediaSource;
    this.quizEvaluationShare = quizEvaluationShare;
    this.quizEvaluationTitle = quizEvaluationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can create matching layout params. Adding to
    // the parent happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_quiz_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // Each lookup breaks out of this labeled block on null, which skips the constructor. The first
    // missing view in the order below ends the search, so a layout missing both title and image
    // reports the image.
    missingId: {
      id = R.id.quiz_evaluation_answers_count;
      FontChangableTextView quizEvaluationAnswersCount = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationAnswersCount == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_description;
      FontChangableTextView quizEvaluationDescription = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationDescription == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_image;
      ImageView quizEvaluationImage = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationImage == null) {
        break missingId;
      }

      // The evaluation layout is the root view itself
      LinearLayout quizEvaluationLayout = (LinearLayout) rootView;

      id = R.id.quiz_evaluation_media_layout;
      LinearLayout quizEvaluationMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationMediaLayout == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_media_source;
      FontChangableTextView quizEvaluationMediaSource = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationMediaSource == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_share;
      AppCompatButton quizEvaluationShare = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationShare == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_title;
      FontChangableTextView quizEvaluationTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationTitle == null) {
        break missingId;
      }

      return new ItemMoleculeQuizHeaderBinding((LinearLayout) rootView, quizEvaluationAnswersCount,
          quizEvaluationDescription, quizEvaluationImage, quizEvaluationLayout,
          quizEvaluationMediaLayout, quizEvaluationMediaSource, quizEvaluationShare,
          quizEvaluationTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. The message therefore
    // ends in a name such as one with id/quiz_evaluation_share, and the exception type is
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
