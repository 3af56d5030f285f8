/*
 * Binds the item_molecule_document_links layout, a RelativeLayout root with four required
 * descendants: two LinearLayouts, a TextView and a plain View. The static factories produce the
 * view tree, check that every required descendant is present in a fixed order, and construct the
 * binding. If one is absent, a NullPointerException names it by resource name instead.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeDocumentLinksBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View linkTitleDivider;

  /**
   * linksGroup is exposed as a LinearLayout container; the binding only holds the reference and
   * adds or removes no children itself.
   */
  @NonNull
  public final LinearLayout linksGroup;

  @NonNull
  public final TextView linksGroupTitle;

  @NonNull
  public final LinearLayout linksTitleGroup;

  public ItemMoleculeDocumentLinksBinding(@NonNull RelativeLayout rootView,
      @NonNull View linkTitleDivider, @NonNull LinearLayout linksGroup,
      @NonNull TextView linksGroupTitle, @NonNull LinearLayout linksTitleGroup) {
    this.rootView = rootView;
    this.linkTitleDivider = linkTitleDivider;
    this.linksGroup = linksGroup;
    this.linksGroupTitle = linksGroupTitle;
    this.linksTitleGroup = linksTitleGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeDocumentLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeDocumentLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters here but is not attached by the inflater, so attachment
    // happens at most once, in the branch below.
    View root = inflater.inflate(R.layout.item_molecule_document_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeDocumentLinksBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.link_title_divider;
      View linkTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (linkTitleDivider == null) {
        break missingId;
      }

      id = R.id.links_group;
      LinearLayout linksGroup = ViewBindings.findChildViewById(rootView, id);
      if (linksGroup == null) {
        break missingId;
      }

      id = R.id.links_group_title;
      TextView linksGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (linksGroupTitle == null) {
        break missingId;
      }

      id = R.id.links_title_group;
      LinearLayout linksTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (linksTitleGroup == null) {
        break missingId;
      }

      return new ItemMoleculeDocumentLinksBinding((RelativeLayout) rootView, linkTitleDivider,
          linksGroup, linksGroupTitle, linksTitleGroup);
    }
    // getResourceName converts the numeric id into its package:type/entry form; a failed
    // links_group lookup, for example, would appear in the message as the full id/links_group
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
