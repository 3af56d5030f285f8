/*
 * Builds the quiz evaluation header, a FrameLayout root whose descendants include text views for
 * the title, description, answer count and media source, an image, two nested LinearLayouts and a
 * share button. The header holds all eight children in final fields. inflate builds the view tree
 * from the layout and passes it to bind. bind resolves each child by id in a fixed order and stops
 * at the first missing one. The result is either a fully populated binding or a
 * NullPointerException naming that id, never a partially filled binding.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

/**
 * Each field is set once in the constructor and is never null after a successful bind. The binding
 * therefore hands out the same view objects for its whole life.
 */
public final class ItemMoleculeQuizHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontChangableTextView quizEvaluationAnswersCount;

  @NonNull
  public final FontChangableTextView quizEvaluationDescription;

  @NonNull
  public final ImageView quizEvaluationImage;

  /**
   * Both LinearLayouts are looked up by their own ids, separately from the FrameLayout root. They
   * are therefore descendants and not the root itself.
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

  public ItemMoleculeQuizHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FontChangableTextView quizEvaluationAnswersCount,
      @NonNull FontChangableTextView quizEvaluationDescription,
      @NonNull ImageView quizEvaluationImage, @NonNull LinearLayout quizEvaluationLayout,
      @NonNull LinearLayout quizEvaluationMediaLayout,
      @NonNull FontChangableTextView quizEvaluationMediaSource,
      @NonNull AppCompatButton quizEvaluationShare, @NonNull FontChangableTextView quizEvaluationTitle) {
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout params from the layout file are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be generated, and attach is false. The manual
    // addView then depends on parent being non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_quiz_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemMoleculeQuizHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and each one overwrites id before it is tested. If both
    // quiz_evaluation_image and quiz_evaluation_title are absent, the break happens at the image
    // (third lookup), so the error names the image and the title is never searched.
    missingId: {
      id = R.id.quiz_evaluation_answers_count;
      // ViewBindings.findChildViewById searches below rootView, so the root FrameLayout itself can
      // never satisfy any of these ids.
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

      id = R.id.quiz_evaluation_layout;
      LinearLayout quizEvaluationLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationLayout == null) {
        break missingId;
      }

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

      // The FrameLayout cast assumes the layout root has that type. A different root would throw
      // ClassCastException only after all eight lookups had succeeded.
      return new ItemMoleculeQuizHeaderBinding((FrameLayout) rootView, quizEvaluationAnswersCount,
          quizEvaluationDescription, quizEvaluationImage, quizEvaluationLayout,
          quizEvaluationMediaLayout, quizEvaluationMediaSource, quizEvaluationShare,
          quizEvaluationTitle);
    }
    // getResourceName turns the numeric id into a readable package:type/name string, so the thrown
    // message identifies the view by its layout name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
