/*
 * Gives typed, final references to the views of the fragment_discovery layout, so callers need no
 * findViewById calls. Both inflate overloads create the view tree and pass its root to bind. bind
 * looks up each required view beneath the root in a fixed order, turns the four included sections
 * into nested binding objects, and hands everything to the constructor. The object keeps no state
 * besides the fields set there. If any required view cannot be found, bind throws instead of
 * returning and names the missing resource ID.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cz.obrirel.seznamzpravy.R;

public final class FragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding for the included authors section, built from the view found under
   * discovery_authors_layout; the view itself is not stored.
   */
  @NonNull
  public final DiscoveryAuthorsRecyclerBinding discoveryAuthorsLayout;

  @NonNull
  public final RelativeLayout discoveryMain;

  @NonNull
  public final ViewSearchBinding discoverySearch;

  @NonNull
  public final DiscoverySectionsRecyclerBinding discoverySectionsLayout;

  @NonNull
  public final DiscoveryTopicsRecyclerBinding discoveryTopicsLayout;

  @NonNull
  public final FrameLayout searchGroup;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CardView searchcard;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView voiceSearch;

  public FragmentDiscoveryBinding(@NonNull RelativeLayout rootView,
      @NonNull DiscoveryAuthorsRecyclerBinding discoveryAuthorsLayout,
      @NonNull RelativeLayout discoveryMain, @NonNull ViewSearchBinding discoverySearch,
      @NonNull DiscoverySectionsRecyclerBinding discoverySectionsLayout,
      @NonNull DiscoveryTopicsRecyclerBinding discoveryTopicsLayout,
      @NonNull FrameLayout searchGroup, @NonNull SearchView searchView,
      @NonNull CardView searchcard, @NonNull View tabDivider, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager, @NonNull ImageView voiceSearch) {
    this.rootView = rootView;
    this.discoveryAuthorsLayout = discoveryAuthorsLayout;
    this.discoveryMain = discoveryMain;
    this.discoverySearch = discoverySearch;
    this.discoverySectionsLayout = discoverySectionsLayout;
    this.discoveryTopicsLayout = discoveryTopicsLayout;
    this.searchGroup = searchGroup;
    this.searchView = searchView;
    this.searchcard = searchcard;
    this.tabDivider = tabDivider;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.voiceSearch = voiceSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes have no container to apply to,
   * and the view is left detached; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params that fit it, but
    // leaves attaching to the step below; parent must be non-null whenever attachToParent is true,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the error path with id still
    // holding the ID that failed; checks run top to bottom, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.discovery_authors_layout;
      View discoveryAuthorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (discoveryAuthorsLayout == null) {
        break missingId;
      }
      // The include's root view is handed to the nested binding's bind, and only the resulting
      // binding object is kept.
      DiscoveryAuthorsRecyclerBinding binding_discoveryAuthorsLayout = DiscoveryAuthorsRecyclerBinding.bind(discoveryAuthorsLayout);

      id = R.id.discovery_main;
      // findChildViewById is generic, so its result is cast to RelativeLayout on assignment; a
      // view of a different class under this ID throws ClassCastException rather than reaching the
      // null check.
      RelativeLayout discoveryMain = ViewBindings.findChildViewById(rootView, id);
      if (discoveryMain == null) {
        break missingId;
      }

      id = R.id.discovery_search;
      View discoverySearch = ViewBindings.findChildViewById(rootView, id);
      if (discoverySearch == null) {
        break missingId;
      }
      ViewSearchBinding binding_discoverySearch = ViewSearchBinding.bind(discoverySearch);

      id = R.id.discovery_sections_layout;
      View discoverySectionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (discoverySectionsLayout == null) {
        break missingId;
      }
      DiscoverySectionsRecyclerBinding binding_discoverySectionsLayout = DiscoverySectionsRecyclerBinding.bind(discoverySectionsLayout);

      id = R.id.discovery_topics_layout;
      View discoveryTopicsLayout = ViewBindings.findChildViewById(rootView, id);
      if (discoveryTopicsLayout == null) {
        break missingId;
      }
      DiscoveryTopicsRecyclerBinding binding_discoveryTopicsLayout = DiscoveryTopicsRecyclerBinding.bind(discoveryTopicsLayout);

      id = R.id.search_group;
      FrameLayout searchGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchGroup == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchcard;
      CardView searchcard = ViewBindings.findChildViewById(rootView, id);
      if (searchcard == null) {
        break missingId;
      }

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

      id = R.id.voiceSearch;
      ImageView voiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (voiceSearch == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; the cast means the layout's top-level view
      // must be a RelativeLayout, or this line throws ClassCastException.
      return new FragmentDiscoveryBinding((RelativeLayout) rootView, binding_discoveryAuthorsLayout,
          discoveryMain, binding_discoverySearch, binding_discoverySectionsLayout,
          binding_discoveryTopicsLayout, searchGroup, searchView, searchcard, tabDivider, tabLayout,
          viewPager, voiceSearch);
    }
    // getResourceName turns the numeric ID into a package:type/entry string; for example, if
    // discovery_main were absent, the break at that check leaves id at R.id.discovery_main and the
    // message ends in id/discovery_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
