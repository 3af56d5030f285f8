/*
 * Holds the views of the item_molecule_video_gallery layout: a RelativeLayout root with two
 * included sub-layouts, a player wrapper, a RecyclerView for the content and two
 * FontChangableTextView labels for counter and title. The included layouts are exposed as their
 * own binding objects, created by passing each found include view to that binding's bind method.
 * bind looks up the six children in a fixed order and stops at the first missing one, throwing
 * with its resource name. Both inflate overloads end in bind.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

/**
 * Video Gallery item binding
 */
public final class ItemMoleculeVideoGalleryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Binding of the included layout found under R.id.loginRestrict; its own child views are reached
   * through this object rather than through fields of this class.
   */
  @NonNull
  public final ViewLoginRestrictOverlayBinding loginRestrict;

  @NonNull
  public final ViewVideoInitPlayerBinding playerInclude;

  @NonNull
  public final RelativeLayout playerWrap;

  @NonNull
  public final RecyclerView videogalleryContent;

  @NonNull
  public final FontChangableTextView videogalleryCounter;

  @NonNull
  public final FontChangableTextView videogalleryTitle;

  public ItemMoleculeVideoGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewLoginRestrictOverlayBinding loginRestrict,
      @NonNull ViewVideoInitPlayerBinding playerInclude, @NonNull RelativeLayout playerWrap,
      @NonNull RecyclerView videogalleryContent,
      @NonNull FontChangableTextView videogalleryCounter,
      @NonNull FontChangableTextView videogalleryTitle) {
    this.rootView = rootView;
    this.loginRestrict = loginRestrict;
    this.playerInclude = playerInclude;
    this.playerWrap = playerWrap;
    this.videogalleryContent = videogalleryContent;
    this.videogalleryCounter = videogalleryCounter;
    this.videogalleryTitle = videogalleryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the inflater from adding the view while parent still shapes layout
    // params; the manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginRestrict;
      View loginRestrict = ViewBindings.findChildViewById(rootView, id);
      if (loginRestrict == null) {
        break missingId;
      }
      // The include is bound right after it is found, so any failure inside
      // ViewLoginRestrictOverlayBinding.bind surfaces before the remaining children are looked up.
      ViewLoginRestrictOverlayBinding binding_loginRestrict = ViewLoginRestrictOverlayBinding.bind(loginRestrict);

      id = R.id.playerInclude;
      View playerInclude = ViewBindings.findChildViewById(rootView, id);
      if (playerInclude == null) {
        break missingId;
      }
      // Same pattern for the player include: found as a plain View, then wrapped by
      // ViewVideoInitPlayerBinding.bind.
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

      // Last lookup: if every earlier child exists but videogalleryTitle does not, id holds
      // R.id.videogalleryTitle when the block breaks, and the message names it.
      id = R.id.videogalleryTitle;
      FontChangableTextView videogalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryTitle == null) {
        break missingId;
      }

      return new ItemMoleculeVideoGalleryBinding((RelativeLayout) rootView, binding_loginRestrict,
          binding_playerInclude, playerWrap, videogalleryContent, videogalleryCounter,
          videogalleryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
