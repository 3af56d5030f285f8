/*
 * Gives typed access to the item_molecule_player_rating layout: a RelativeLayout root with an
 * ImageView and four TextViews for title, subtitle, rating and description. Inflating funnels into
 * bind, which looks the five children up one by one and stops at the first missing one with a
 * NullPointerException naming its ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculePlayerRatingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemMoleculePlayerRatingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView rating,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.rating = rating;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePlayerRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePlayerRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null and serves only for layout params; when true,
    // the root is added to it below.
    View root = inflater.inflate(R.layout.item_molecule_player_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePlayerRatingBinding bind(@NonNull View rootView) {
    // Lookups run in the order description, image, rating, subtitle, title, and id is reassigned
    // before each, so the reported ID is the first absent one in that order; if both image and
    // title were missing, only image would be named.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child was found, so all five constructor arguments are non-null; the root cast
      // throws ClassCastException if it is not a RelativeLayout.
      return new ItemMoleculePlayerRatingBinding((RelativeLayout) rootView, description, image,
          rating, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
