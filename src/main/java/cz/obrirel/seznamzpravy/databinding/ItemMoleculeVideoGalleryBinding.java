/*
 * Builds the video gallery item, a RelativeLayout root holding a title, a counter, a RecyclerView
 * for the gallery content, a player wrapper and two included layouts. The included layouts are
 * bound through their own binding classes. inflate creates the views and calls bind. bind finds
 * each child by id, turning each include into its nested binding as soon as it is found. The
 * result is either a complete binding or a NullPointerException naming the first missing id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.databinding.ViewVideoInitPlayerBinding;
import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculeVideoGalleryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding for the included login overlay, not a plain view. Its children are reached
   * through this object's own fields.
   */
  @NonNull
  public final ViewLoginRestrictOverlayContentBinding loginRestrict;

  /**
   * A nested binding for the included player layout, created by that class's bind.
   */
  @NonNull
  public final ViewVideoInitPlayerBinding playerInclude;

  @NonNull
  public final RelativeLayout playerWrap;

  @NonNull
  public final RecyclerView videogalleryContent;

  @NonNull
  public final FontChangableTextView videogalleryCounter;

  /**
   * The same object as rootView. It is exposed a second time under its layout id.
   */
  @NonNull
  public final RelativeLayout videogalleryRoot;

  @NonNull
  public final FontChangableTextView videogalleryTitle;

  public ItemMoleculeVideoGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewLoginRestrictOverlayContentBinding loginRestrict,
      @NonNull ViewVideoInitPlayerBinding playerInclude, @NonNull RelativeLayout playerWrap,
      @NonNull RecyclerView videogalleryContent,
      @NonNull FontChangableTextView videogalleryCounter,
      @NonNull RelativeLayout videogalleryRoot, @NonNull FontChangableTextView videogalleryTitle) {
    this.rootView = rootView;
    this.loginRestrict = loginRestrict;
    this.playerInclude = playerInclude;
    this.playerWrap = playerWrap;
    this.videogalleryContent = videogalleryContent;
    this.videogalleryCounter = videogalleryCounter;
    this.videogalleryRoot = videogalleryRoot;
    this.videogalleryTitle = videogalleryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is added to parent below,
    // so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_molecule_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static ItemMoleculeVideoGalleryBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the current lookup, so a break from any step leaves it naming the view
    // that was missing.
    missingId: {
      id = R.id.loginRestrict;
      // An include is found as a plain View by its id. Its binding is built only after the null
      // check, so bind is never handed null.
      View loginRestrict = ViewBindings.findChildViewById(rootView, id);
      if (loginRestrict == null) {
        break missingId;
      }
      // The nested bind runs here, before the later ids are checked. Any failure inside it is
      // raised from this line rather than from the labeled block.
      ViewLoginRestrictOverlayContentBinding binding_loginRestrict = ViewLoginRestrictOverlayContentBinding.bind(loginRestrict);

      id = R.id.playerInclude;
      View playerInclude = ViewBindings.findChildViewById(rootView, id);
      if (playerInclude == null) {
        break missingId;
      }
      ViewVideoInitPlayerBinding binding_playerInclude = ViewVideoInitPlayerBinding.bind(playerInclude);

      id = R.id.playerWrap;
      RelativeLayout playerWrap = ViewBindings.findChildViewById(rootView, id);
      if (playerWrap == null) {
        break missingId;
      }

      id = R.id.videogalleryContent;
      RecyclerView videogalleryContent = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryContent == null) {
        break missingId;
      }

      id = R.id.videogalleryCounter;
      FontChangableTextView videogalleryCounter = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryCounter == null) {
        break missingId;
      }

      // The root is not searched for by id, because findChildViewById looks only below rootView
      // and would not return the root itself. The root is cast directly instead, so
      // videogalleryRoot and rootView end up as the same RelativeLayout.
      RelativeLayout videogalleryRoot = (RelativeLayout) rootView;

      id = R.id.videogalleryTitle;
      FontChangableTextView videogalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryTitle == null) {
        break missingId;
      }

      // The same cast root is passed both as rootView and as videogalleryRoot.
      return new ItemMoleculeVideoGalleryBinding((RelativeLayout) rootView, binding_loginRestrict,
          binding_playerInclude, playerWrap, videogalleryContent, videogalleryCounter,
          videogalleryRoot, videogalleryTitle);
    }
    // This line builds the failure message from the resource name of the last id that was set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
