/*
 * Binds a RelativeLayout-rooted video figure: a title text plus two included sub-layouts, each
 * wrapped in its own binding. bind looks up the title, the loginRestrict include and the
 * playerInclude include in that order. Each include's view is handed to that layout's own bind
 * before the next lookup, so nested failures surface there. The first missing view ends the search
 * with a NullPointerException naming its id, and the inflate overloads route through bind.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeFigureVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView figureMoleculeTitle;

  /**
   * A binding over the included overlay, so its own child views are reached through this object
   * rather than through rootView.
   */
  @NonNull
  public final ViewLoginRestrictOverlayBinding loginRestrict;

  @NonNull
  public final ViewVideoInitPlayerBinding playerInclude;

  public ItemMoleculeFigureVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView figureMoleculeTitle,
      @NonNull ViewLoginRestrictOverlayBinding loginRestrict,
      @NonNull ViewVideoInitPlayerBinding playerInclude) {
    this.rootView = rootView;
    this.figureMoleculeTitle = figureMoleculeTitle;
    this.loginRestrict = loginRestrict;
    this.playerInclude = playerInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters; the explicit add
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_figure_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a failed lookup reports it.
    int id;
    missingId: {
      id = R.id.figure_molecule_title;
      TextView figureMoleculeTitle = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeTitle == null) {
        break missingId;
      }

      id = R.id.loginRestrict;
      // Looked up as a plain View because the included layout's own binding does the typing in the
      // next step.
      View loginRestrict = ViewBindings.findChildViewById(rootView, id);
      if (loginRestrict == null) {
        break missingId;
      }
      // The nested bind runs before playerInclude is searched, so an error inside the overlay
      // layout is raised from that bind, not reported through id.
      ViewLoginRestrictOverlayBinding binding_loginRestrict = ViewLoginRestrictOverlayBinding.bind(loginRestrict);

      id = R.id.playerInclude;
      View playerInclude = ViewBindings.findChildViewById(rootView, id);
      if (playerInclude == null) {
        break missingId;
      }
      ViewVideoInitPlayerBinding binding_playerInclude = ViewVideoInitPlayerBinding.bind(playerInclude);

      return new ItemMoleculeFigureVideoBinding((RelativeLayout) rootView, figureMoleculeTitle,
          binding_loginRestrict, binding_playerInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
