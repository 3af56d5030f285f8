/*
 * Holds the date and title views of the item_online_post_timeline layout, both
 * FontChangableTextView, under a LinearLayout root. Inflating, or binding an existing tree, runs
 * bind. bind requires both views, checks the date before the title, and throws naming the first
 * one that is absent.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemOnlinePostTimelineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView postDate;

  @NonNull
  public final FontChangableTextView postTitle;

  public ItemOnlinePostTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView postDate, @NonNull FontChangableTextView postTitle) {
    this.rootView = rootView;
    this.postDate = postDate;
    this.postTitle = postTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlinePostTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlinePostTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_online_post_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlinePostTimelineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.post_date;
      FontChangableTextView postDate = ViewBindings.findChildViewById(rootView, id);
      if (postDate == null) {
        break missingId;
      }

      id = R.id.post_title;
      // When both views are missing, only post_date is reported, because the first null lookup
      // ends the block.
      FontChangableTextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed. A missing child is therefore
      // reported before a root of the wrong class, which throws ClassCastException here.
      return new ItemOnlinePostTimelineBinding((LinearLayout) rootView, postDate, postTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
