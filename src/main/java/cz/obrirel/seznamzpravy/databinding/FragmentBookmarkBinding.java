/*
 * Binds the fragment_bookmark layout, whose RelativeLayout root holds a tab strip, a divider, a
 * ViewPager and two included sublayouts. bind finds each piece beneath the root in a fixed order.
 * The two includes are found as plain views and then wrapped by their own binding classes, so the
 * result nests a bookmark binding and a history binding. inflate parses the layout and defers to
 * bind, and getRoot returns the RelativeLayout.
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

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the binding of the included view under bookmarkRecyclerLayout rather than the raw View,
   * so that include's children are reached through this field.
   */
  @NonNull
  public final BookmarkRecyclerLayoutBinding bookmarkRecyclerLayout;

  @NonNull
  public final HistoryRecyclerLayoutBinding historyRecyclerLayout;

  /**
   * Kept as a plain View, so the layout may use any widget type under tabDivider.
   */
  @NonNull
  public final View tabDivider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The included sublayouts arrive as their binding objects, not as views. Callers building this
   * by hand must bind them first.
   */
  public FragmentBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull BookmarkRecyclerLayoutBinding bookmarkRecyclerLayout,
      @NonNull HistoryRecyclerLayoutBinding historyRecyclerLayout, @NonNull View tabDivider,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bookmarkRecyclerLayout = bookmarkRecyclerLayout;
    this.historyRecyclerLayout = historyRecyclerLayout;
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
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookmarkRecyclerLayout;
      View bookmarkRecyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRecyclerLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before the history include or the
      // tab views are looked up. Anything it throws ends this method before the remaining checks.
      BookmarkRecyclerLayoutBinding binding_bookmarkRecyclerLayout = BookmarkRecyclerLayoutBinding.bind(bookmarkRecyclerLayout);

      id = R.id.historyRecyclerLayout;
      View historyRecyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerLayout == null) {
        break missingId;
      }
      // As with the bookmark include, the history include must be present and is bound
      // immediately. Its binding replaces the raw view in the result.
      HistoryRecyclerLayoutBinding binding_historyRecyclerLayout = HistoryRecyclerLayoutBinding.bind(historyRecyclerLayout);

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

      // The ViewPager is the last lookup. Reaching the constructor below means all five ids
      // resolved.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups succeed, so a root of another
      // type fails here, not at the first lookup.
      return new FragmentBookmarkBinding((RelativeLayout) rootView,
          binding_bookmarkRecyclerLayout, binding_historyRecyclerLayout, tabDivider, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
