/*
 * Wraps the fragment_podcast layout, which holds a TabLayout, a ViewPager, a divider view and
 * three included podcast sections exposed through nested bindings. inflate creates the tree and
 * calls bind. bind resolves the views in order, binds each include as soon as it is found, and
 * constructs the object only when all six lookups succeed. Otherwise it throws, naming the
 * resource ID of the first view it could not find.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cz.obrirel.seznamzpravy.R;

public final class FragmentPodcastBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding built from the view under podcast_all_include; the outer class keeps only this
   * object, not the included view.
   */
  @NonNull
  public final PodcastAllBinding podcastAllInclude;

  @NonNull
  public final PodcastDownloadedBinding podcastDownloadedInclude;

  @NonNull
  public final PodcastUnfinishedBinding podcastUnfinishedInclude;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public FragmentPodcastBinding(@NonNull RelativeLayout rootView,
      @NonNull PodcastAllBinding podcastAllInclude,
      @NonNull PodcastDownloadedBinding podcastDownloadedInclude,
      @NonNull PodcastUnfinishedBinding podcastUnfinishedInclude, @NonNull View tabDivider,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.podcastAllInclude = podcastAllInclude;
    this.podcastDownloadedInclude = podcastDownloadedInclude;
    this.podcastUnfinishedInclude = podcastUnfinishedInclude;
    this.tabDivider = tabDivider;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is detached, and its own layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; the addView below is the only attach step, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, so control reaches the error lines with id set
    // to the lookup that failed.
    missingId: {
      id = R.id.podcast_all_include;
      View podcastAllInclude = ViewBindings.findChildViewById(rootView, id);
      if (podcastAllInclude == null) {
        break missingId;
      }
      PodcastAllBinding binding_podcastAllInclude = PodcastAllBinding.bind(podcastAllInclude);

      id = R.id.podcast_downloaded_include;
      View podcastDownloadedInclude = ViewBindings.findChildViewById(rootView, id);
      if (podcastDownloadedInclude == null) {
        break missingId;
      }
      PodcastDownloadedBinding binding_podcastDownloadedInclude = PodcastDownloadedBinding.bind(podcastDownloadedInclude);

      id = R.id.podcast_unfinished_include;
      View podcastUnfinishedInclude = ViewBindings.findChildViewById(rootView, id);
      if (podcastUnfinishedInclude == null) {
        break missingId;
      }
      PodcastUnfinishedBinding binding_podcastUnfinishedInclude = PodcastUnfinishedBinding.bind(podcastUnfinishedInclude);

      id = R.id.tabDivider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind cannot wrap a tree whose top-level view has a
      // different class.
      return new FragmentPodcastBinding((RelativeLayout) rootView, binding_podcastAllInclude,
          binding_podcastDownloadedInclude, binding_podcastUnfinishedInclude, tabDivider, tabLayout,
          viewPager);
    }
    // Example: with podcast_downloaded_include absent, the podcast_all binding has already been
    // built but is dropped; id stays R.id.podcast_downloaded_include, and the message ends in
    // id/podcast_downloaded_include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
