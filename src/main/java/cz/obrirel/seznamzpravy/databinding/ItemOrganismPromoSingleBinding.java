/*
 * Holds the button text, image and title text of the item_organism_promo_single layout under a
 * FrameLayout root. Callers either inflate the layout, optionally adding it to a parent, or pass
 * an existing tree to bind. Both paths end in bind, which requires all three children.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemOrganismPromoSingleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView promoButton;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final TextView promoTitle;

  public ItemOrganismPromoSingleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView promoButton, @NonNull ImageView promoImage, @NonNull TextView promoTitle) {
    this.rootView = rootView;
    this.promoButton = promoButton;
    this.promoImage = promoImage;
    this.promoTitle = promoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganismPromoSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganismPromoSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_organism_promo_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganismPromoSingleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with a
    // single break. The successful path returns from inside the block and never reaches that code.
    missingId: {
      id = R.id.promo_button;
      TextView promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      id = R.id.promo_image;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.promo_title;
      TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      return new ItemOrganismPromoSingleBinding((FrameLayout) rootView, promoButton, promoImage,
          promoTitle);
    }
    // Only failures reach this line, and id then holds the missing child's id. For example, a
    // layout lacking promo_image fails after promo_button was found, with id equal to
    // R.id.promo_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
