/*
 * Binds a LinearLayout-rooted layout holding an image and a text view, found by id below the root.
 * Both inflate overloads end in bind, which looks the two children up in a fixed order and stops
 * at the first one missing. A missing child is reported as a NullPointerException naming its
 * resource, so the binding is built only once every view is found.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bannerMoleculeImage;

  @NonNull
  public final TextView bannerMoleculeText;

  public ItemMoleculeBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bannerMoleculeImage, @NonNull TextView bannerMoleculeText) {
    this.rootView = rootView;
    this.bannerMoleculeImage = bannerMoleculeImage;
    this.bannerMoleculeText = bannerMoleculeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps parent's layout parameters; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_molecule_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeBannerBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a failed lookup reports it.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error below;
    // only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.banner_molecule_image;
      ImageView bannerMoleculeImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMoleculeImage == null) {
        break missingId;
      }

      id = R.id.banner_molecule_text;
      TextView bannerMoleculeText = ViewBindings.findChildViewById(rootView, id);
      if (bannerMoleculeText == null) {
        break missingId;
      }

      return new ItemMoleculeBannerBinding((LinearLayout) rootView, bannerMoleculeImage,
          bannerMoleculeText);
    }
    // Example: if the image is found but the text is not, id was last set to banner_molecule_text,
    // so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
