/*
 * Binds a fourth onboarding MotionLayout root to its eight required children, kept in final
 * fields. inflate builds the tree and passes the root to bind; bind can also take a root inflated
 * elsewhere. bind resolves the children in a fixed order and returns a binding only if all of them
 * exist, otherwise it throws with the first missing ID.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class OnboardingMotionLayout4Binding implements ViewBinding {
  /**
   * getRoot returns this field; bind casts the root to MotionLayout before storing it.
   */
  @NonNull
  public final MotionLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts any view class under this ID.
   */
  @NonNull
  public final View bottomGradient;

  @NonNull
  public final ImageFilterView imageLogo;

  /**
   * Must be this app's onboarding view class in the layout, because the typed lookup fails with
   * ClassCastException on another type.
   */
  @NonNull
  public final ScalableImageFilterView mainImage;

  @NonNull
  public final View maskChanging;

  @NonNull
  public final Guideline pagerTopGuideline;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final View topGradient;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Stores the views without checks; bind supplies them only after each lookup has returned a
   * view.
   */
  public OnboardingMotionLayout4Binding(@NonNull MotionLayout rootView,
      @NonNull View bottomGradient, @NonNull ImageFilterView imageLogo,
      @NonNull ScalableImageFilterView mainImage, @NonNull View maskChanging,
      @NonNull Guideline pagerTopGuideline, @NonNull TextView skipButton,
      @NonNull View topGradient, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.imageLogo = imageLogo;
    this.mainImage = mainImage;
    this.maskChanging = maskChanging;
    this.pagerTopGuideline = pagerTopGuideline;
    this.skipButton = skipButton;
    this.topGradient = topGradient;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingMotionLayout4Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMotionLayout4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false yields parent-aware layout params while still returning the
    // root that bind expects.
    View root = inflater.inflate(R.layout.onboarding_motion_layout_4, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingMotionLayout4Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID, so a break leaves id on the one not found; with
    // bottomGradient, imageLogo and mainImage present but maskChanging absent, the message names
    // maskChanging.
    missingId: {
      id = R.id.bottomGradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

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

      id = R.id.maskChanging;
      View maskChanging = ViewBindings.findChildViewById(rootView, id);
      if (maskChanging == null) {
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

      id = R.id.topGradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Only reached when all eight views were found; the cast requires the root itself to be a
      // MotionLayout.
      return new OnboardingMotionLayout4Binding((MotionLayout) rootView, bottomGradient, imageLogo,
          mainImage, maskChanging, pagerTopGuideline, skipButton, topGradient, topGuideline);
    }
    // Turns the failed ID into its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
