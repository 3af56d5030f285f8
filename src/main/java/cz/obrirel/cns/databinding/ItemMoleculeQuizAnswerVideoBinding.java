/*
 * Binds a quiz answer card for video answers. It has the same card, container and description
 * views as the image variant, plus a video-source text, but no image view. bind uses the CardView
 * root as the answer card and resolves seven children in order. It builds the binding only if
 * every one is found, and otherwise throws with the first missing resource name. The inflate
 * overloads always end in bind, so both paths share these checks.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizAnswerVideoBinding implements ViewBinding {
  /**
   * Refers to the same view as answerCard, since bind passes the root for both.
   */
  public final CardView rootView;

  @NonNull
  public final CardView answerCard;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final LinearLayout answerContent;

  @NonNull
  public final View answerDescriptionDivider;

  @NonNull
  public final LinearLayout answerDescriptionLayout;

  @NonNull
  public final FontChangableTextView answerDescriptionText;

  @NonNull
  public final FontChangableTextView quizAnswerMarker;

  @NonNull
  public final FontChangableTextView quizAnswerTitle;

  @NonNull
  public final FontChangableTextView quizAnswerVideoSource;

  public ItemMoleculeQuizAnswerVideoBinding(@NonNull CardView rootView,
      @NonNull CardView answerCard, @NonNull LinearLayout answerContainer,
      @NonNull LinearLayout answerContent, @NonNull View answerDescriptionDivider,
      @NonNull LinearLayout answerDescriptionLayout,
      @NonNull FontChangableTextView answerDescriptionText,
      @NonNull FontChangableTextView quizAnswerMarker, @NonNull FontChangableTextView quizAnswerTitle,
      @NonNull FontChangableTextView quizAnswerVideoSource) {
    this.rootView = rootView;
    this.answerCard = answerCard;
    this.answerContainer = answerContainer;
    this.answerContent = answerContent;
    this.answerDescriptionDivider = answerDescriptionDivider;
    this.answerDescriptionLayout = answerDescriptionLayout;
    this.answerDescriptionText = answerDescriptionText;
    this.quizAnswerMarker = quizAnswerMarker;
    this.quizAnswerTitle = quizAnswerTitle;
    this.quizAnswerVideoSource = quizAnswerVideoSource;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent, when non-null, gives layout params, and the attach step
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // A root of another type fails this cast with ClassCastException before any child lookup is
      // tried.
      final CardView answerCard = (CardView) rootView;

      id = R.id.answer_container;
      LinearLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerContainer == null) {
        break missingId;
      }

      id = R.id.answer_content;
      LinearLayout answerContent = ViewBindings.findChildViewById(rootView, id);
      if (answerContent == null) {
        break missingId;
      }

      id = R.id.answer_description_divider;
      View answerDescriptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (answerDescriptionDivider == null) {
        break missingId;
      }

      id = R.id.answer_description_layout;
      LinearLayout answerDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.answer_description_text;
      FontChangableTextView answerDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (answerDescriptionText == null) {
        break missingId;
      }

      id = R.id.quiz_answer_marker;
      FontChangableTextView quizAnswerMarker = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerMarker == null) {
        break missingId;
      }

      id = R.id.quiz_answer_title;
      FontChangableTextView quizAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerTitle == null) {
        break missingId;
      }

      id = R.id.quiz_answer_video_source;
      FontChangableTextView quizAnswerVideoSource = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerVideoSource == null) {
        break missingId;
      }

      // Runs only after all seven children resolved; the root goes in twice, as rootView and as
      // answerCard.
      return new ItemMoleculeQuizAnswerVideoBinding((CardView) rootView, answerCard, answerContainer,
          answerContent, answerDescriptionDivider, answerDescriptionLayout, answerDescriptionText,
          quizAnswerMarker, quizAnswerTitle, quizAnswerVideoSource);
    }
    // Looks up the entry name of the ID that failed, so the exception names a readable resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
