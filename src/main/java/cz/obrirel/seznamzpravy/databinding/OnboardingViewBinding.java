/*
 * Holds typed references to the views of the onboarding_view layout, so callers can reach the
 * continue and decline controls, three guidelines, the main motion layout, the pager and four
 * nested motion-layout bindings without looking up ids themselves. Either inflate overload builds
 * the view tree and hands its root to bind. bind resolves each id in a fixed order and calls the
 * constructor only after every lookup has succeeded. The root must be a ConstraintLayout. A
 * missing id stops construction with a NullPointerException that names the id, so a binding built
 * through bind never has a null field.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cz.obrirel.seznamzpravy.R;

public final class OnboardingViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind stores the same object again in onboardingLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Container of the continue control; its image and text children are held separately in the next
   * two fields.
   */
  @NonNull
  public final RelativeLayout continueButton;

  @NonNull
  public final ImageView continueButtonDrawable;

  @NonNull
  public final TextView continueButtonText;

  @NonNull
  public final TextView declineLoginButton;

  @NonNull
  public final Guideline defaultBottomGuideline;

  @NonNull
  public final Guideline mainBottomGuideline;

  @NonNull
  public final MotionLayout mainMotionLayout;

  @NonNull
  public final ConstraintLayout onboardingLayout;

  /**
   * Bindings for four included sub-layouts, each built by passing the found include root to that
   * class's own bind method.
   */
  @NonNull
  public final OnboardingMotionLayout1Binding onboardingMotionLayout1;

  @NonNull
  public final OnboardingMotionLayout2Binding onboardingMotionLayout2;

  @NonNull
  public final OnboardingMotionLayout3Binding onboardingMotionLayout3;

  @NonNull
  public final OnboardingMotionLayout4Binding onboardingMotionLayout4;

  @NonNull
  public final Guideline pagerTopGuideline;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only stores references and checks nothing, so code that calls this directly instead of bind
   * must supply non-null views itself.
   */
  public OnboardingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout continueButton, @NonNull ImageView continueButtonDrawable,
      @NonNull TextView continueButtonText, @NonNull TextView declineLoginButton,
      @NonNull Guideline defaultBottomGuideline, @NonNull Guideline mainBottomGuideline,
      @NonNull MotionLayout mainMotionLayout, @NonNull ConstraintLayout onboardingLayout,
      @NonNull OnboardingMotionLayout1Binding onboardingMotionLayout1,
      @NonNull OnboardingMotionLayout2Binding onboardingMotionLayout2,
      @NonNull OnboardingMotionLayout3Binding onboardingMotionLayout3,
      @NonNull OnboardingMotionLayout4Binding onboardingMotionLayout4,
      @NonNull Guideline pagerTopGuideline, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueButtonDrawable = continueButtonDrawable;
    this.continueButtonText = continueButtonText;
    this.declineLoginButton = declineLoginButton;
    this.defaultBottomGuideline = defaultBottomGuideline;
    this.mainBottomGuideline = mainBottomGuideline;
    this.mainMotionLayout = mainMotionLayout;
    this.onboardingLayout = onboardingLayout;
    this.onboardingMotionLayout1 = onboardingMotionLayout1;
    this.onboardingMotionLayout2 = onboardingMotionLayout2;
    this.onboardingMotionLayout3 = onboardingMotionLayout3;
    this.onboardingMotionLayout4 = onboardingMotionLayout4;
    this.pagerTopGuideline = pagerTopGuideline;
    this.viewPager = viewPager;
  }

  /**
   * Returns the ConstraintLayout under which every other bound view was found; this is the view to
   * place in a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left
   * detached.
   */
  @NonNull
  public static OnboardingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.onboarding_view, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so breaking out of this labeled block leaves id
    // set to the first view not found, and later ids are never searched.
    missingId: {
      id = R.id.continueButton;
      RelativeLayout continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continueButtonDrawable;
      ImageView continueButtonDrawable = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonDrawable == null) {
        break missingId;
      }

      id = R.id.continueButtonText;
      TextView continueButtonText = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonText == null) {
        break missingId;
      }

      id = R.id.declineLoginButton;
      TextView declineLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (declineLoginButton == null) {
        break missingId;
      }

      id = R.id.defaultBottomGuideline;
      Guideline defaultBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (defaultBottomGuideline == null) {
        break missingId;
      }

      id = R.id.mainBottomGuideline;
      Guideline mainBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomGuideline == null) {
        break missingId;
      }

      id = R.id.mainMotionLayout;
      MotionLayout mainMotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainMotionLayout == null) {
        break missingId;
      }

      // The root itself serves as onboardingLayout, so a root that is not a ConstraintLayout
      // throws ClassCastException here, before the remaining ids are checked.
      ConstraintLayout onboardingLayout = (ConstraintLayout) rootView;

      id = R.id.onboardingMotionLayout1;
      View onboardingMotionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingMotionLayout1 == null) {
        break missingId;
      }
      // Each nested binding is built right after its include root is found, so its own lookups run
      // before the remaining ids here are searched.
      OnboardingMotionLayout1Binding binding_onboardingMotionLayout1 = OnboardingMotionLayout1Binding.bind(onboardingMotionLayout1);

      id = R.id.onboardingMotionLayout2;
      View onboardingMotionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingMotionLayout2 == null) {
        break missingId;
      }
      OnboardingMotionLayout2Binding binding_onboardingMotionLayout2 = OnboardingMotionLayout2Binding.bind(onboardingMotionLayout2);

      id = R.id.onboardingMotionLayout3;
      View onboardingMotionLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingMotionLayout3 == null) {
        break missingId;
      }
      OnboardingMotionLayout3Binding binding_onboardingMotionLayout3 = OnboardingMotionLayout3Binding.bind(onboardingMotionLayout3);

      id = R.id.onboardingMotionLayout4;
      View onboardingMotionLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (onboardingMotionLayout4 == null) {
        break missingId;
      }
      OnboardingMotionLayout4Binding binding_onboardingMotionLayout4 = OnboardingMotionLayout4Binding.bind(onboardingMotionLayout4);

      id = R.id.pagerTopGuideline;
      Guideline pagerTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (pagerTopGuideline == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; rootView is cast a second time for the
      // rootView field.
      return new OnboardingViewBinding((ConstraintLayout) rootView, continueButton,
          continueButtonDrawable, continueButtonText, declineLoginButton, defaultBottomGuideline,
          mainBottomGuideline, mainMotionLayout, onboardingLayout, binding_onboardingMotionLayout1,
          binding_onboardingMotionLayout2, binding_onboardingMotionLayout3,
          binding_onboardingMotionLayout4, pagerTopGuideline, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/viewPager if the pager was absent, which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
