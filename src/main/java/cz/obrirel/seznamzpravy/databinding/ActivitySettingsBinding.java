/*
 * Gives typed access to the views of R.layout.activity_settings. Either inflate method builds that
 * view tree and passes it to bind, while bind alone wraps a tree that already exists. bind looks
 * up twenty-eight descendants by ID in a fixed order and builds an instance only once all of them
 * are found; the first absent ID makes it throw instead, so every field of a returned instance is
 * non-null. getRoot returns the same CoordinatorLayout that bind received.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.cns.widget.ThemeSpinner;
import cz.obrirel.cns.widget.UserAvatarImageLayout;
import cz.obrirel.seznamzpravy.R;

/**
 * All fields are public final and set once in the constructor, so an instance refers to one
 * inflated tree for its whole life and holds no other state.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts the view it receives to CoordinatorLayout only after
   * all the ID lookups succeed, so a root of another type fails with ClassCastException at that
   * point.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * FontChangableTextView is a project widget type; bind requires each view declared for these
   * fields to be of that class or a subclass.
   */
  @NonNull
  public final FontChangableTextView about;

  @NonNull
  public final FontChangableTextView additional;

  @NonNull
  public final LinearLayout additionalWrap;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FontChangableTextView appearance;

  @NonNull
  public final LinearLayout appearanceWrap;

  @NonNull
  public final LinearLayout cmpSettings;

  @NonNull
  public final FontChangableTextView deleteCache;

  @NonNull
  public final FrameLayout deleteCacheButton;

  @NonNull
  public final ProgressBar deleteProgress;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final FrameLayout devToolsContainer;

  @NonNull
  public final LinearLayout devToolsLayout;

  /**
   * Typed as the AppCompat SwitchCompat, so the view with id keep_screen_on_switch must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final SwitchCompat keepScreenOnSwitch;

  @NonNull
  public final LinearLayout loginWrap;

  @NonNull
  public final FontChangableTextView sendFeedback;

  @NonNull
  public final ImageView settingsClose;

  @NonNull
  public final NestedScrollView settingsScroll;

  @NonNull
  public final FrameLayout spinnerLayout;

  @NonNull
  public final LinearLayout textSize;

  @NonNull
  public final FontChangableTextView textSizeValue;

  @NonNull
  public final FrameLayout themeControlContainer;

  @NonNull
  public final ThemeSpinner themeSpinner;

  /**
   * Plain TextView, unlike the FontChangableTextView fields around it, so only framework TextView
   * methods are available through this field.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FontChangableTextView userEmail;

  @NonNull
  public final FontChangableTextView userName;

  @NonNull
  public final UserAvatarImageLayout userProfileImage;

  public ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FontChangableTextView about, @NonNull FontChangableTextView additional,
      @NonNull LinearLayout additionalWrap, @NonNull AppBarLayout appBar,
      @NonNull FontChangableTextView appearance, @NonNull LinearLayout appearanceWrap,
      @NonNull LinearLayout cmpSettings, @NonNull FontChangableTextView deleteCache,
      @NonNull FrameLayout deleteCacheButton, @NonNull ProgressBar deleteProgress,
      @NonNull TextView deleteText, @NonNull FrameLayout devToolsContainer,
      @NonNull LinearLayout devToolsLayout, @NonNull SwitchCompat keepScreenOnSwitch,
      @NonNull LinearLayout loginWrap, @NonNull FontChangableTextView sendFeedback,
      @NonNull ImageView settingsClose, @NonNull NestedScrollView settingsScroll,
      @NonNull FrameLayout spinnerLayout, @NonNull LinearLayout textSize,
      @NonNull FontChangableTextView textSizeValue,
      @NonNull FrameLayout themeControlContainer, @NonNull ThemeSpinner themeSpinner,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar,
      @NonNull FontChangableTextView userEmail, @NonNull FontChangableTextView userName,
      @NonNull UserAvatarImageLayout userProfileImage) {
    this.rootView = rootView;
    this.about = about;
    this.additional = additional;
    this.additionalWrap = additionalWrap;
    this.appBar = appBar;
    this.appearance = appearance;
    this.appearanceWrap = appearanceWrap;
    this.cmpSettings = cmpSettings;
    this.deleteCache = deleteCache;
    this.deleteCacheButton = deleteCacheButton;
    this.deleteProgress = deleteProgress;
    this.deleteText = deleteText;
    this.devToolsContainer = devToolsContainer;
    this.devToolsLayout = devToolsLayout;
    this.keepScreenOnSwitch = keepScreenOnSwitch;
    this.loginWrap = loginWrap;
    this.sendFeedback = sendFeedback;
    this.settingsClose = settingsClose;
    this.settingsScroll = settingsScroll;
    this.spinnerLayout = spinnerLayout;
    this.textSize = textSize;
    this.textSizeValue = textSizeValue;
    this.themeControlContainer = themeControlContainer;
    this.themeSpinner = themeSpinner;
    this.title = title;
    this.toolbar = toolbar;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userProfileImage = userProfileImage;
  }

  /**
   * Implements ViewBinding with the narrower CoordinatorLayout return type, returning the exact
   * view that bind was given.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no LayoutParams from a parent
   * until it is added to one.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies the LayoutParams for the inflated root even when attachToParent is
   * false.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, the inflater would return the parent rather
    // than the new root, and bind needs the new root.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // The freshly inflated tree is checked exactly as an existing one would be.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Labeled block used as a single error exit: any failed lookup breaks to the code after the
    // block, and the only normal way out is the return at its end.
    missingId: {
      // Each step sets id before searching, so if several views are absent, only the first in this
      // order is reported. findChildViewById searches the root's descendants, not the root itself,
      // and its generic result is cast to the local's type, so a view with the right ID but the
      // wrong class fails with ClassCastException rather than a break.
      id = R.id.about;
      FontChangableTextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.additional;
      FontChangableTextView additional = ViewBindings.findChildViewById(rootView, id);
      if (additional == null) {
        break missingId;
      }

      id = R.id.additionalWrap;
      LinearLayout additionalWrap = ViewBindings.findChildViewById(rootView, id);
      if (additionalWrap == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appearance;
      FontChangableTextView appearance = ViewBindings.findChildViewById(rootView, id);
      if (appearance == null) {
        break missingId;
      }

      id = R.id.appearanceWrap;
      LinearLayout appearanceWrap = ViewBindings.findChildViewById(rootView, id);
      if (appearanceWrap == null) {
        break missingId;
      }

      id = R.id.cmp_settings;
      LinearLayout cmpSettings = ViewBindings.findChildViewById(rootView, id);
      if (cmpSettings == null) {
        break missingId;
      }

      id = R.id.delete_cache;
      FontChangableTextView deleteCache = ViewBindings.findChildViewById(rootView, id);
      if (deleteCache == null) {
        break missingId;
      }

      id = R.id.delete_cache_button;
      FrameLayout deleteCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteCacheButton == null) {
        break missingId;
      }

      id = R.id.delete_progress;
      ProgressBar deleteProgress = ViewBindings.findChildViewById(rootView, id);
      if (deleteProgress == null) {
        break missingId;
      }

      id = R.id.delete_text;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.dev_tools_container;
      FrameLayout devToolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (devToolsContainer == null) {
        break missingId;
      }

      id = R.id.dev_tools_layout;
      LinearLayout devToolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (devToolsLayout == null) {
        break missingId;
      }

      id = R.id.keep_screen_on_switch;
      SwitchCompat keepScreenOnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (keepScreenOnSwitch == null) {
        break missingId;
      }

      id = R.id.loginWrap;
      LinearLayout loginWrap = ViewBindings.findChildViewById(rootView, id);
      if (loginWrap == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      FontChangableTextView sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.settings_close;
      ImageView settingsClose = ViewBindings.findChildViewById(rootView, id);
      if (settingsClose == null) {
        break missingId;
      }

      id = R.id.settings_scroll;
      NestedScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      FrameLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.text_size;
      LinearLayout textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.text_size_value;
      FontChangableTextView textSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (textSizeValue == null) {
        break missingId;
      }

      id = R.id.theme_control_container;
      FrameLayout themeControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeControlContainer == null) {
        break missingId;
      }

      id = R.id.theme_spinner;
      ThemeSpinner themeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (themeSpinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_email;
      FontChangableTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_name;
      FontChangableTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      UserAvatarImageLayout userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      // Reached only when all 28 lookups found a view, so every field gets a non-null reference.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, about, additional,
          additionalWrap, appBar, appearance, appearanceWrap, cmpSettings, deleteCache,
          deleteCacheButton, deleteProgress, deleteText, devToolsContainer, devToolsLayout,
          keepScreenOnSwitch, loginWrap, sendFeedback, settingsClose, settingsScroll,
          spinnerLayout, textSize, textSizeValue, themeControlContainer, themeSpinner, title,
          toolbar, userEmail, userName, userProfileImage);
    }
    // getResourceName turns the numeric ID into its full resource name; for example, an absent
    // about view gives a name ending in id/about.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull result. Callers must expect this exception whenever the tree
    // might not come from this layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
