/*
 * Holds the root of a third onboarding MotionLayout together with its twelve required children,
 * which include gradient and mask views. The two inflate methods build the tree and pass its root
 * to bind, and bind can also wrap a root inflated elsewhere. bind walks the children in a fixed
 * order, remembering the ID it is working on, and either constructs the binding with every
 * reference filled or throws naming the first ID it could not find. The fields are final, so each
 * instance stays tied to the one view tree it was built from.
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

public final class OnboardingMotionLayout3Binding implements ViewBinding {
  /**
   * The layout root; getRoot returns it, and bind casts the root it receives to MotionLayout.
   */
  @NonNull
  public final MotionLayout rootView;

  /**
   * Typed as plain View, so any view class declared under this ID satisfies the lookup; only its
   * absence makes bind fail.
   */
  @NonNull
  public final View bottomGradient;

  @NonNull
  public final ImageFilterView imageLogo;

  /**
   * The typed lookup means the layout must use this app's onboarding view class here, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ScalableImageFilterView mainImage;

  @NonNull
  public final ImageView mainImageGraphics;

  @NonNull
  public final ImageFilterView mainImageIcon;

  /**
   * Both masks are plain View references as well, so bind checks only that they exist, not which
   * class they are.
   */
  @NonNull
  public final View maskChanging;

  @NonNull
  public final View maskDark;

  @NonNull
  public final Guideline pagerTopGuideline;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final View topGradient;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Assigns the views with no checks; bind calls it only once all twelve are known to be non-null.
   */
  public OnboardingMotionLayout3Binding(@NonNull MotionLayout rootView,
      @NonNull View bottomGradient, @NonNull ImageFilterView imageLogo,
      @NonNull ScalableImageFilterView mainImage, @NonNull ImageView mainImageGraphics,
      @NonNull ImageFilterView mainImageIcon, @NonNull View maskChanging, @NonNull View maskDark,
      @NonNull Guideline pagerTopGuideline, @NonNull TextView skipButton,
      @NonNull View topGradient, @NonNull Guideline topGuideline,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.imageLogo = imageLogo;
    this.mainImage = mainImage;
    this.mainImageGraphics = mainImageGraphics;
    this.mainImageIcon = mainImageIcon;
    this.maskChanging = maskChanging;
    this.maskDark = maskDark;
    this.pagerTopGuideline = pagerTopGuideline;
    this.skipButton = skipButton;
    this.topGradient = topGradient;
    this.topGuideline = topGuideline;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingMotionLayout3Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMotionLayout3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the inflated root, while the parent still shapes
    // its layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.onboarding_motion_layout_3, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingMotionLayout3Binding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that a break leaves it on the missing view; e.g. if
    // bottomGradient through maskChanging resolve but maskDark does not, the exception names
    // maskDark.
    missingId: {
      id = R.id.bottomGradient;
      // The lookup returns null when this ID is not found under rootView, and its result takes the
      // variable's declared type.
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

      id = R.id.maskChanging;
      View maskChanging = ViewBindings.findChildViewById(rootView, id);
      if (maskChanging == null) {
        break missingId;
      }

      id = R.id.maskDark;
      View maskDark = ViewBindings.findChildViewById(rootView, id);
      if (maskDark == null) {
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

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast requires the root itself to be a
      // MotionLayout.
      return new OnboardingMotionLayout3Binding((MotionLayout) rootView, bottomGradient, imageLogo,
          mainImage, mainImageGraphics, mainImageIcon, maskChanging, maskDark, pagerTopGuideline,
          skipButton, topGradient, topGuideline, verticalGuideline);
    }
    // Reached only by breaking out of the block above, so id always holds the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
