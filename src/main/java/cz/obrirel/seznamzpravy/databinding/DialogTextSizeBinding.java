/*
 * Wraps the dialog_text_size layout, which previews text sizing with a headline and body text.
 * Those two preview views use FontChangableTextView from another package, while a CustomSeekBar
 * sets the font size. bind checks twelve ids in a fixed order under the RelativeLayout root and
 * stops at the first missing one with a NullPointerException naming it. The holder gives direct
 * references to the OK and cancel actions, the slider, the size labels, the case samples and the
 * grouping layouts.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;
import cz.obrirel.seznamzpravy.widget.CustomSeekBar;

public final class DialogTextSizeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cancelAction;

  /**
   * Container for the sample views; kept so the whole preview block can be handled at once.
   */
  @NonNull
  public final RelativeLayout exampleGroup;

  @NonNull
  public final CustomSeekBar fontSize;

  /**
   * Headline and text are both FontChangableTextView; any other view type under those ids fails
   * the lookup's typed assignment.
   */
  @NonNull
  public final FontChangableTextView headline;

  @NonNull
  public final TextView lowerCase;

  @NonNull
  public final TextView okAction;

  @NonNull
  public final LinearLayout sizeControlGroup;

  @NonNull
  public final FontChangableTextView text;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView textSizeLabel;

  @NonNull
  public final LinearLayout textSizeLabelFrame;

  @NonNull
  public final TextView upperCase;

  /**
   * The parameter order matches the field order and the call in bind, so adding a view means
   * changing all three places consistently.
   */
  public DialogTextSizeBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelAction,
      @NonNull RelativeLayout exampleGroup, @NonNull CustomSeekBar fontSize,
      @NonNull FontChangableTextView headline, @NonNull TextView lowerCase,
      @NonNull TextView okAction, @NonNull LinearLayout sizeControlGroup,
      @NonNull FontChangableTextView text, @NonNull TextView textSize,
      @NonNull TextView textSizeLabel, @NonNull LinearLayout textSizeLabelFrame,
      @NonNull TextView upperCase) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.exampleGroup = exampleGroup;
    this.fontSize = fontSize;
    this.headline = headline;
    this.lowerCase = lowerCase;
    this.okAction = okAction;
    this.sizeControlGroup = sizeControlGroup;
    this.text = text;
    this.textSize = textSize;
    this.textSizeLabel = textSizeLabel;
    this.textSizeLabelFrame = textSizeLabelFrame;
    this.upperCase = upperCase;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only as the source of layout params; attaching is left to attachToParent,
    // which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.dialog_text_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextSizeBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in this order, and each writes id first. For example, if only lower_case
    // is missing, cancel_action through headline succeed, id becomes R.id.lower_case, and the
    // block breaks there, skipping the rest.
    missingId: {
      id = R.id.cancel_action;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.example_group;
      RelativeLayout exampleGroup = ViewBindings.findChildViewById(rootView, id);
      if (exampleGroup == null) {
        break missingId;
      }

      id = R.id.font_size;
      CustomSeekBar fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      id = R.id.headline;
      FontChangableTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.lower_case;
      TextView lowerCase = ViewBindings.findChildViewById(rootView, id);
      if (lowerCase == null) {
        break missingId;
      }

      id = R.id.ok_action;
      TextView okAction = ViewBindings.findChildViewById(rootView, id);
      if (okAction == null) {
        break missingId;
      }

      id = R.id.size_control_group;
      LinearLayout sizeControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (sizeControlGroup == null) {
        break missingId;
      }

      // R.id.text is also used by the playlist add button layout, but the search only covers views
      // under this dialog's root, so the two do not interfere.
      id = R.id.text;
      FontChangableTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.text_size_label;
      TextView textSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textSizeLabel == null) {
        break missingId;
      }

      // textSizeLabelFrame is a separate LinearLayout from textSizeLabel, and each needs its own
      // non-null check.
      id = R.id.text_size_label_frame;
      LinearLayout textSizeLabelFrame = ViewBindings.findChildViewById(rootView, id);
      if (textSizeLabelFrame == null) {
        break missingId;
      }

      id = R.id.upper_case;
      TextView upperCase = ViewBindings.findChildViewById(rootView, id);
      if (upperCase == null) {
        break missingId;
      }

      // Reached only once every lookup above is non-null; the root must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new DialogTextSizeBinding((RelativeLayout) rootView, cancelAction, exampleGroup,
          fontSize, headline, lowerCase, okAction, sizeControlGroup, text, textSize, textSizeLabel,
          textSizeLabelFrame, upperCase);
    }
    // id still holds the value from the failed lookup, so the exception names the first absent
    // view, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
