/*
 * Binds the item_organism_promo_double layout, a FrameLayout that holds a background image plus a
 * title and a button text view for each of a left and a right side. bind looks up the five
 * children in a fixed order: left button, left title, background, right button, right title. It
 * creates the holder only when every one is present. The inflate overloads differ only in whether
 * a parent supplies layout parameters and receives the view.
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

public final class ItemOrganismPromoDoubleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final ImageView promoBackground;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView rightTitle;

  public ItemOrganismPromoDoubleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView leftButton, @NonNull TextView leftTitle,
      @NonNull ImageView promoBackground, @NonNull TextView rightButton,
      @NonNull TextView rightTitle) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.leftTitle = leftTitle;
    this.promoBackground = promoBackground;
    this.rightButton = rightButton;
    this.rightTitle = rightTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganismPromoDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganismPromoDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it build layout parameters for the root
    // without attaching it.
    View root = inflater.inflate(R.layout.item_organism_promo_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganismPromoDoubleBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order listed. If both the left title and the right button are
    // missing, the exception names left_title, the first one reached.
    missingId: {
      id = R.id.left_button;
      TextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.promo_background;
      ImageView promoBackground = ViewBindings.findChildViewById(rootView, id);
      if (promoBackground == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      // Constructor arguments follow the field order, which matches the lookup order here. Adding
      // a view means adding a field, a constructor parameter and a lookup inside this block.
      return new ItemOrganismPromoDoubleBinding((FrameLayout) rootView, leftButton, leftTitle,
          promoBackground, rightButton, rightTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
