/*
 * Binds the item description layout: an expand image and a title, both under a LinearLayout root
 * that is also exposed as infoLayout. Both inflate overloads pass the inflated root to bind. bind
 * looks up the two children by id and throws NullPointerException naming the first one missing.
 * infoLayout is taken from the root itself, without any lookup.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemDescriptionLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final FontChangableTextView title;

  public ItemDescriptionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgExpand, @NonNull LinearLayout infoLayout,
      @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.imgExpand = imgExpand;
    this.infoLayout = infoLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_description_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDescriptionLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.img_expand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      // infoLayout is the root view cast, with no child lookup, so it can never cause the
      // missing-view path; rootView and infoLayout end up as the same object.
      LinearLayout infoLayout = (LinearLayout) rootView;

      // id is reassigned here, so when the title is missing, the reported name is R.id.title, not
      // img_expand.
      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemDescriptionLayoutBinding((LinearLayout) rootView, imgExpand, infoLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
