package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.cns.video.VideoFullscreenView;
import cz.obrirel.seznamzpravy.R;
import cz.obrirel.seznamzpravy.detail.video.ZpravyVideoMiniPlayer;

/**
 * Typed view binding for the activity_detail layout. inflate loads the layout and passes its root
 * to bind, which looks up each required child by id and builds a holder of final view references.
 * bind walks the ids in a fixed order inside a labelled block, and the first missing view breaks
 * out of it. At that point id still holds that view's id, so the thrown NullPointerException can
 * name its resource. The root must be a CoordinatorLayout, because bind casts it without a check.
 */
public final class ActivityDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. Every other field is a descendant
   * found by id.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageButton detailDownload;

  @NonNull
  public final ImageView detailLike;

  @NonNull
  public final TextView detailLikeCount;

  @NonNull
  public final LinearLayout detailLikeLayout;

  @NonNull
  public final ImageButton detailShare;

  @NonNull
  public final ImageButton detailTextToSpeech;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final FrameLayout errorScreenContainer;

  /**
   * The layout must declare this custom view type at this id. Otherwise the generic lookup in bind
   * fails with a ClassCastException when the result is assigned.
   */
  @NonNull
  public final VideoFullscreenView fullscreenView;

  @NonNull
  public final FrameLayout miniPlayerContainer;

  @NonNull
  public final RelativeLayout navContainer;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ZpravyVideoMiniPlayer videoMini;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Only stores the references and does no lookup. Going through bind ensures that none of them is
   * null.
   */
  public ActivityDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout bottomBar, @NonNull ImageButton detailDownload,
      @NonNull ImageView detailLike, @NonNull TextView detailLikeCount,
      @NonNull LinearLayout detailLikeLayout, @NonNull ImageButton detailShare,
      @NonNull ImageButton detailTextToSpeech, @NonNull TextView docTitle,
      @NonNull FrameLayout errorScreenContainer, @NonNull VideoFullscreenView fullscreenView,
      @NonNull FrameLayout miniPlayerContainer, @NonNull RelativeLayout navContainer,
      @NonNull TextView sectionTitle, @NonNull MaterialToolbar toolbar,
      @NonNull ZpravyVideoMiniPlayer videoMini, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomBar = bottomBar;
    this.detailDownload = detailDownload;
    this.detailLike = detailLike;
    this.detailLikeCount = detailLikeCount;
    this.detailLikeLayout = detailLikeLayout;
    this.detailShare = detailShare;
    this.detailTextToSpeech = detailTextToSpeech;
    this.docTitle = docTitle;
    this.errorScreenContainer = errorScreenContainer;
    this.fullscreenView = fullscreenView;
    this.miniPlayerContainer = miniPlayerContainer;
    this.navContainer = navContainer;
    this.sectionTitle = sectionTitle;
    this.toolbar = toolbar;
    this.videoMini = videoMini;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against a container.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand. With attachToParent true,
    // LayoutInflater would return the parent, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the failure path after it can still read the last id
    // tried.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the constructor and falls
    // through to the exception.
    missingId: {
      id = R.id.appbar;
      // Searches the descendants of rootView for the id. A null result means the layout lacks that
      // view.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.detail_download;
      ImageButton detailDownload = ViewBindings.findChildViewById(rootView, id);
      if (detailDownload == null) {
        break missingId;
      }

      id = R.id.detail_like;
      ImageView detailLike = ViewBindings.findChildViewById(rootView, id);
      if (detailLike == null) {
        break missingId;
      }

      id = R.id.detail_like_count;
      TextView detailLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (detailLikeCount == null) {
        break missingId;
      }

      id = R.id.detail_like_layout;
      LinearLayout detailLikeLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLikeLayout == null) {
        break missingId;
      }

      id = R.id.detail_share;
      ImageButton detailShare = ViewBindings.findChildViewById(rootView, id);
      if (detailShare == null) {
        break missingId;
      }

      id = R.id.detail_text_to_speech;
      ImageButton detailTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (detailTextToSpeech == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.fullscreen_view;
      VideoFullscreenView fullscreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenView == null) {
        break missingId;
      }

      id = R.id.miniPlayerContainer;
      FrameLayout miniPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerContainer == null) {
        break missingId;
      }

      id = R.id.navContainer;
      RelativeLayout navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_mini;
      // The declared type must match the layout's view class at video_mini, or the assignment
      // throws a ClassCastException.
      ZpravyVideoMiniPlayer videoMini = ViewBindings.findChildViewById(rootView, id);
      if (videoMini == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeed. The cast throws a ClassCastException if the
      // inflated root is not a CoordinatorLayout.
      return new ActivityDetailBinding((CoordinatorLayout) rootView, appbar, bottomBar,
          detailDownload, detailLike, detailLikeCount, detailLikeLayout, detailShare,
          detailTextToSpeech, docTitle, errorScreenContainer, fullscreenView, miniPlayerContainer,
          navContainer, sectionTitle, toolbar, videoMini, viewPager2);
    }
    // Turns the int id into its full resource name. For example, if video_mini is absent, id still
    // equals R.id.video_mini here, so the message ends in id/video_mini.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
