/*
 * Wraps the views of the activity_main layout in typed fields so callers skip repeated lookups.
 * Either inflate method builds the view tree and passes its root to bind. bind looks up each
 * required child by id in a fixed order, wraps the main_drawer child in its own
 * ActivityMainDrawerBinding, and only then calls the constructor. One missing child stops binding
 * with a NullPointerException naming that id, so a binding built by bind holds no null view. The
 * root must be a DrawerLayout; it is stored both as rootView and as drawerLayout.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import cz.obrirel.cns.widget.UserAvatarImageLayout;
import cz.obrirel.seznamzpravy.R;
import cz.obrirel.seznamzpravy.onboarding.OnboardingContainerLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout buttonPlaylist;

  /**
   * bind fills this with the root cast to DrawerLayout, so this and rootView are one object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final ImageView logo;

  /**
   * A nested binding over the main_drawer view, giving typed access to that drawer's own children.
   */
  @NonNull
  public final ActivityMainDrawerBinding mainDrawer;

  @NonNull
  public final OnboardingContainerLayout onboardingContainer;

  @NonNull
  public final ImageView playlistClose;

  @NonNull
  public final UserAvatarImageLayout settings;

  @NonNull
  public final CoordinatorLayout snackbarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContent;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout buttonPlaylist, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout errorDialogContainer, @NonNull ImageView logo,
      @NonNull ActivityMainDrawerBinding mainDrawer,
      @NonNull OnboardingContainerLayout onboardingContainer, @NonNull ImageView playlistClose,
      @NonNull UserAvatarImageLayout settings, @NonNull CoordinatorLayout snackbarLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView tabTitle, @NonNull MaterialToolbar toolbar,
      @NonNull FrameLayout toolbarContent, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonPlaylist = buttonPlaylist;
    this.drawerLayout = drawerLayout;
    this.errorDialogContainer = errorDialogContainer;
    this.logo = logo;
    this.mainDrawer = mainDrawer;
    this.onboardingContainer = onboardingContainer;
    this.playlistClose = playlistClose;
    this.settings = settings;
    this.snackbarLayout = snackbarLayout;
    this.tabLayout = tabLayout;
    this.tabTitle = tabTitle;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false and attaches by hand below, because inflating with true
    // would return the parent instead of the layout's root, which bind needs. A non-null parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true needs a non-null parent, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches only below rootView, so the root's own id never matches here.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_playlist;
      LinearLayout buttonPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylist == null) {
        break missingId;
      }

      // No lookup is needed because the root is the drawer. The cast throws ClassCastException for
      // any other root type, and only after appbar and button_playlist were found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.errorDialogContainer;
      FrameLayout errorDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_drawer;
      View mainDrawer = ViewBindings.findChildViewById(rootView, id);
      if (mainDrawer == null) {
        break missingId;
      }
      // The drawer is bound here, before the remaining checks. If the drawer lacks one of its own
      // children, the exception names that inner id even when views further down this list are
      // missing too.
      ActivityMainDrawerBinding binding_mainDrawer = ActivityMainDrawerBinding.bind(mainDrawer);

      id = R.id.onboardingContainer;
      OnboardingContainerLayout onboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.playlist_close;
      ImageView playlistClose = ViewBindings.findChildViewById(rootView, id);
      if (playlistClose == null) {
        break missingId;
      }

      id = R.id.settings;
      UserAvatarImageLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.snackbar_layout;
      CoordinatorLayout snackbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (snackbarLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content;
      FrameLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, appbar, buttonPlaylist, drawerLayout,
          errorDialogContainer, logo, binding_mainDrawer, onboardingContainer, playlistClose,
          settings, snackbarLayout, tabLayout, tabTitle, toolbar, toolbarContent, viewPager);
    }
    // id still holds the last value set before the break. For example, if appbar through
    // errorDialogContainer exist but logo does not, id is R.id.logo and the message ends with its
    // full resource name in package:id/logo form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
