/*
 * Binds a quiz answer card with an image: a CardView root holding containers, a description area,
 * an image, and marker, title and image-source texts. inflate creates the layout and calls bind.
 * bind takes the root itself as the answer card, then resolves eight children in a fixed order.
 * The result exposes that card under both rootView and answerCard. A missing child stops binding
 * with a NullPointerException naming the first absent ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizAnswerImageBinding implements ViewBinding {
  /**
   * Same object as answerCard, because bind passes the root cast to CardView for both parameters.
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
  public final ImageView quizAnswerImage;

  @NonNull
  public final FontChangableTextView quizAnswerImageSource;

  @NonNull
  public final FontChangableTextView quizAnswerMarker;

  @NonNull
  public final FontChangableTextView quizAnswerTitle;

  /**
   * Takes the card twice, as rootView and answerCard; bind passes the same view for both, and
   * nothing here checks the two are equal.
   */
  public ItemMoleculeQuizAnswerImageBinding(@NonNull CardView rootView,
      @NonNull CardView answerCard, @NonNull LinearLayout answerContainer,
      @NonNull LinearLayout answerContent, @NonNull View answerDescriptionDivider,
      @NonNull LinearLayout answerDescriptionLayout,
      @NonNull FontChangableTextView answerDescriptionText, @NonNull ImageView quizAnswerImage,
      @NonNull FontChangableTextView quizAnswerImageSource,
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
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; addView below attaches it and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the error path can name the one that failed.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CardView throws
      // ClassCastException before any missing-view check can run.
      final CardView answerCard = (CardView) rootView;

      // Lookups run in this order and the first null breaks out. For example, a layout missing
      // only quiz_answer_marker resolves six views and then reports quiz_answer_marker.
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

      // Reached only when all eight lookups succeed; the root is cast again and passed as
      // rootView, next to the answerCard cast from the same view.
      return new ItemMoleculeQuizAnswerImageBinding((CardView) rootView, answerCard, answerContainer,
          answerContent, answerDescriptionDivider, answerDescriptionLayout, answerDescriptionText,
          quizAnswerImage, quizAnswerImageSource, quizAnswerMarker, quizAnswerTitle);
    }
    // Turns the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
