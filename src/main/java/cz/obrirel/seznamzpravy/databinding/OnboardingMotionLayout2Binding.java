/*
 * Binds the root of a second onboarding MotionLayout to its eight required children and keeps them
 * in final fields. inflate builds the tree and passes the root to bind, which can also be called
 * on a root inflated elsewhere. bind checks the children one at a time in a fixed order and throws
 * on the first it cannot find, so an instance exists only when the whole set is present.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;
import cz.obrirel.seznamzpravy.onboarding.ScalableImageFilterView;

public final class OnboardingMotionLayout2Binding implements ViewBinding {
  /**
   * getRoot returns this field; it is a MotionLayout because bind casts the given root to that
   * class.
   */
  @NonNull
  public final MotionLayout rootView;

  @NonNull
  public final ImageFilterView imageLogo;

  /**
   * The lookup in bind is typed to this app's onboarding view class, so a plain image filter view
   * under this ID fails with ClassCastException.
   */
  @NonNull
  public final ScalableImageFilterView mainImage;

  @NonNull
  public final ImageView mainImageGraphics;

  @NonNull
  public final ImageFilterView mainImageIcon;

  @NonNull
  public final Guideline pagerTopGuideline;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Stores the views without checking them; bind calls it only after every lookup has returned a
   * view.
   */
  public OnboardingMotionLayout2Binding(@NonNull MotionLayout rootView,
      @NonNull ImageFilterView imageLogo, @NonNull ScalableImageFilterView mainImage,
      @NonNull ImageView mainImageGraphics, @NonNull ImageFilterView mainImageIcon,
      @NonNull Guideline pagerTopGuideline, @NonNull TextView skipButton,
      @NonNull Guideline topGuideline, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.imageLogo = imageLogo;
    this.mainImage = mainImage;
    this.mainImageGraphics = mainImageGraphics;
    this.mainImageIcon = mainImageIcon;
    this.pagerTopGuideline = pagerTopGuideline;
    this.skipButton = skipButton;
    this.topGuideline = topGuideline;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingMotionLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root is built without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMotionLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that parent while still
    // returning the root, which bind must receive.
    View root = inflater.inflate(R.layout.onboarding_motion_layout_2, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingMotionLayout2Binding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and falls through to the exception code with id still set to the
    // failed lookup; with imageLogo and mainImage present but mainImageGraphics absent, the
    // message names mainImageGraphics.
    missingId: {
      id = R.id.imageLogo;
      ImageFilterView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ScalableImageFilterView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.mainImageGraphics;
      ImageView mainImageGraphics = ViewBindings.findChildViewById(rootView, id);
      if (mainImageGraphics == null) {
        break missingId;
      }

      id = R.id.mainImageIcon;
      ImageFilterView mainImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainImageIcon == null) {
        break missingId;
      }

      id = R.id.pagerTopGuideline;
      Guideline pagerTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (pagerTopGuideline == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the root itself to be a
      // MotionLayout.
      return new OnboardingMotionLayout2Binding((MotionLayout) rootView, imageLogo, mainImage,
          mainImageGraphics, mainImageIcon, pagerTopGuideline, skipButton, topGuideline,
          verticalGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the package-qualified name, so the message ends with that full name
    // instead of the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
