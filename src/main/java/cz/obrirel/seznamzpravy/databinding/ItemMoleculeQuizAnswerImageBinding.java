/*
 * Binds the item_molecule_quiz_answer_image layout. Its FrameLayout root holds a CardView, three
 * LinearLayouts, a plain View, an ImageView and four FontChangableTextView fields. inflate creates
 * the tree from the layout and passes the root to bind. bind searches the root's descendants for
 * ten ids in field order, and only when all are present does it construct the binding with the
 * root cast to FrameLayout. The first absent id aborts the search with a NullPointerException
 * naming that resource.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeQuizAnswerImageBinding implements ViewBinding {
  /**
   * The same object passed to bind and returned by getRoot; the other fields all lie beneath it.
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
   * Typed as plain View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View answerDescriptionDivider;

  @NonNull
  public final LinearLayout answerDescriptionLayout;

  @NonNull
  public final FontChangableTextView answerDescriptionText;

  @NonNull
  public final ImageView quizAnswerImage;

  @NonNull
  public final FontChangableTextView quizAnswerImageSource;

  @NonNull
  public final FontChangableTextView quizAnswerMarker;

  @NonNull
  public final FontChangableTextView quizAnswerTitle;

  /**
   * Assigns the views without checking them; bind calls it only after all ten lookups succeed.
   */
  public ItemMoleculeQuizAnswerImageBinding(@NonNull FrameLayout rootView,
      @NonNull CardView answerCard, @NonNull LinearLayout answerContainer,
      @NonNull LinearLayout answerContent, @NonNull View answerDescriptionDivider,
      @NonNull LinearLayout answerDescriptionLayout, @NonNull FontChangableTextView answerDescriptionText,
      @NonNull ImageView quizAnswerImage, @NonNull FontChangableTextView quizAnswerImageSource,
      @NonNull FontChangableTextView quizAnswerMarker, @NonNull FontChangableTextView quizAnswerTitle) {
    this.rootView = rootView;
    this.answerCard = answerCard;
    this.answerContainer = answerContainer;
    this.answerContent = answerContent;
    this.answerDescriptionDivider = answerDescriptionDivider;
    this.answerDescriptionLayout = answerDescriptionLayout;
    this.answerDescriptionText = answerDescriptionText;
    this.quizAnswerImage = quizAnswerImage;
    this.quizAnswerImageSource = quizAnswerImageSource;
    this.quizAnswerMarker = quizAnswerMarker;
    this.quizAnswerTitle = quizAnswerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached, and its own layout parameters from the layout are
    // not applied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's FrameLayout; passing parent still lets
    // the inflater make matching layout parameters. Adding to parent below requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // For example, if answer_card and answer_container are found but answer_content is not, the
    // break leaves id as R.id.answer_content, and the seven lookups after it are skipped.
    missingId: {
      id = R.id.answer_card;
      // findChildViewById looks among the root's children rather than the root itself and casts
      // the match to the declared type; a view of another class under this id fails on assignment.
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

      id = R.id.quiz_answer_image;
      ImageView quizAnswerImage = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerImage == null) {
        break missingId;
      }

      id = R.id.quiz_answer_image_source;
      FontChangableTextView quizAnswerImageSource = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerImageSource == null) {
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

      // Throws ClassCastException if the root given to bind is not a FrameLayout, even when all
      // ten children were found.
      return new ItemMoleculeQuizAnswerImageBinding((FrameLayout) rootView, answerCard,
          answerContainer, answerContent, answerDescriptionDivider, answerDescriptionLayout,
          answerDescriptionText, quizAnswerImage, quizAnswerImageSource, quizAnswerMarker,
          quizAnswerTitle);
    }
    // getResourceName turns the id left by the break into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a missing view surfaces at bind time instead of as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
