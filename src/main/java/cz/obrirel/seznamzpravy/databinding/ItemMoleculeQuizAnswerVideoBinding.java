/*
 * Binds the item_molecule_quiz_answer_video layout. Its FrameLayout root holds a CardView, three
 * LinearLayouts, a plain View and four FontChangableTextView fields, with no image view. inflate
 * builds the tree and hands its root to bind. bind searches the root's descendants for nine ids in
 * field order and, once all are found, builds the binding with the root cast to FrameLayout. The
 * first missing id ends the search with a NullPointerException carrying that resource's name.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeQuizAnswerVideoBinding implements ViewBinding {
  /**
   * The object passed to bind and returned by getRoot; every other field sits beneath it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView answerCard;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final LinearLayout answerContent;

  /**
   * Declared as plain View, so a view of any class with this id satisfies bind.
   */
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

  /**
   * Stores references without checks; bind calls it only when all nine lookups succeeded.
   */
  public ItemMoleculeQuizAnswerVideoBinding(@NonNull FrameLayout rootView,
      @NonNull CardView answerCard, @NonNull LinearLayout answerContainer,
      @NonNull LinearLayout answerContent, @NonNull View answerDescriptionDivider,
      @NonNull LinearLayout answerDescriptionLayout, @NonNull FontChangableTextView answerDescriptionText,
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gains no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own FrameLayout for bind; parent, if
    // given, only shapes the layout parameters, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // For example, if every view up to answer_description_text exists but quiz_answer_marker does
    // not, id is left as R.id.quiz_answer_marker, and the title and video source lookups never
    // run.
    missingId: {
      id = R.id.answer_card;
      // findChildViewById searches the root's children, not the root, and casts the result to the
      // declared type; a view of another class under this id fails on assignment.
      CardView answerCard = ViewBindings.findChildViewById(rootView, id);
      if (answerCard == null) {
        break missingId;
      }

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

      // A root of any class other than FrameLayout throws ClassCastException here, even with all
      // nine children present.
      return new ItemMoleculeQuizAnswerVideoBinding((FrameLayout) rootView, answerCard,
          answerContainer, answerContent, answerDescriptionDivider, answerDescriptionLayout,
          answerDescriptionText, quizAnswerMarker, quizAnswerTitle, quizAnswerVideoSource);
    }
    // Reached only via a break; getResourceName gives the full package:type/entry name of the
    // failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a missing view is reported at bind time rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
