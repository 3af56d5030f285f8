/*
 * Binds a RelativeLayout-rooted group with a LinearLayout container and a title text view. bind
 * finds both children below the root, first the container and then the title, and throws a
 * NullPointerException naming the first one it cannot find. The inflate overloads produce the view
 * and pass it through bind, so a layout missing either child never yields a binding.
 */
package cz.obrirel.cns.databinding;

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

import cz.obrirel.cns.R;

public final class ItemMoleculeDocumentLinksBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linksGroup;

  @NonNull
  public final TextView linksGroupTitle;

  public ItemMoleculeDocumentLinksBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linksGroup, @NonNull TextView linksGroupTitle) {
    this.rootView = rootView;
    this.linksGroup = linksGroup;
    this.linksGroupTitle = linksGroupTitle;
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
    // The inflater does not attach here, so parent can still set layout parameters; a null parent
    // cannot be combined with attachToParent true.
    View root = inflater.inflate(R.layout.item_molecule_document_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeDocumentLinksBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a failed lookup reports it.
    int id;
    missingId: {
      id = R.id.links_group;
      // The lookup is typed by the assignment, so a view with this id that is not a LinearLayout
      // fails with a ClassCastException rather than being reported as missing.
      LinearLayout linksGroup = ViewBindings.findChildViewById(rootView, id);
      if (linksGroup == null) {
        break missingId;
      }

      id = R.id.links_group_title;
      TextView linksGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (linksGroupTitle == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type is only detected once both children are
      // found.
      return new ItemMoleculeDocumentLinksBinding((RelativeLayout) rootView, linksGroup,
          linksGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
