/*
 * Gives typed access to the twelve required child views of one onboarding MotionLayout, held in
 * final fields next to the root. Callers either use an inflate method, which builds the view tree
 * and passes its root to bind, or call bind directly on a root inflated elsewhere. bind looks up
 * every child in a fixed order and builds the instance only when all are found; the first absent
 * ID ends the lookup with an exception naming it. After construction the object keeps no other
 * state, and its final fields never point anywhere else.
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

public final class OnboardingMotionLayout1Binding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; bind casts the root it is given to MotionLayout, so a
   * layout with another root class cannot be bound.
   */
  @NonNull
  public final MotionLayout rootView;

  @NonNull
  public final ImageView articleGraphics;

  @NonNull
  public final ImageFilterView imageLogo;

  /**
   * Its type is this app's own onboarding view class, so the layout must declare that class here,
   * or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final ScalableImageFilterView mainImage;

  @NonNull
  public final View mainImageBorder;

  @NonNull
  public final ImageFilterView mainImageIcon;

  /**
   * Guidelines are looked up like any other child, so deleting one from the layout makes bind
   * throw even though it draws nothing.
   */
  @NonNull
  public final Guideline pagerTopGuideline;

  @NonNull
  public final ImageView podcastGraphics;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final ImageView videoGraphics;

  @NonNull
  public final Guideline videoGraphicsGuideline;

  /**
   * Stores the views as given and checks none of them; bind supplies them only after confirming
   * each one exists, so another caller must pass non-null views from the same layout.
   */
  public OnboardingMotionLayout1Binding(@NonNull MotionLayout rootView,
      @NonNull ImageView articleGraphics, @NonNull ImageFilterView imageLogo,
      @NonNull ScalableImageFilterView mainImage, @NonNull View mainImageBorder,
      @NonNull ImageFilterView mainImageIcon, @NonNull Guideline pagerTopGuideline,
      @NonNull ImageView podcastGraphics, @NonNull TextView skipButton,
      @NonNull Guideline topGuideline, @NonNull Guideline verticalGuideline,
      @NonNull ImageView videoGraphics, @NonNull Guideline videoGraphicsGuideline) {
    this.rootView = rootView;
    this.articleGraphics = articleGraphics;
    this.imageLogo = imageLogo;
    this.mainImage = mainImage;
    this.mainImageBorder = mainImageBorder;
    this.mainImageIcon = mainImageIcon;
    this.pagerTopGuideline = pagerTopGuideline;
    this.podcastGraphics = podcastGraphics;
    this.skipButton = skipButton;
    this.topGuideline = topGuideline;
    this.verticalGuideline = verticalGuideline;
    this.videoGraphics = videoGraphics;
    this.videoGraphicsGuideline = videoGraphicsGuideline;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingMotionLayout1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater produces no parent-based layout params, and the root stays
    // detached from any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingMotionLayout1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false still lets the inflater create layout params for that
    // parent, yet returns the inflated root rather than the parent, which bind needs; any
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.onboarding_motion_layout_1, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingMotionLayout1Binding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was missing;
    // e.g. if articleGraphics and imageLogo resolve but mainImage does not, id is R.id.mainImage
    // when control leaves the block.
    missingId: {
      id = R.id.articleGraphics;
      // The lookup returns null when no view with this ID is found under rootView; its result
      // takes the variable's type, so a view of a different class fails with ClassCastException.
      ImageView articleGraphics = ViewBindings.findChildViewById(rootView, id);
      if (articleGraphics == null) {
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

      id = R.id.mainImageBorder;
      View mainImageBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainImageBorder == null) {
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

      id = R.id.podcastGraphics;
      ImageView podcastGraphics = ViewBindings.findChildViewById(rootView, id);
      if (podcastGraphics == null) {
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

      id = R.id.videoGraphics;
      ImageView videoGraphics = ViewBindings.findChildViewById(rootView, id);
      if (videoGraphics == null) {
        break missingId;
      }

      id = R.id.videoGraphicsGuideline;
      Guideline videoGraphicsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (videoGraphicsGuideline == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed, so every constructor argument is non-null
      // here.
      return new OnboardingMotionLayout1Binding((MotionLayout) rootView, articleGraphics, imageLogo,
          mainImage, mainImageBorder, mainImageIcon, pagerTopGuideline, podcastGraphics, skipButton,
          topGuideline, verticalGuideline, videoGraphics, videoGraphicsGuideline);
    }
    // Reached only through a break; the stored ID becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
