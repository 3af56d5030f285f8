/*
 * Binds the item_section_hp layout, a FrameLayout root with a FontChangableTextView section title,
 * to typed fields. bind needs only that title, and both inflate overloads delegate to it.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemSectionHpBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontChangableTextView sectionTitle;

  public ItemSectionHpBinding(@NonNull FrameLayout rootView,
      @NonNull FontChangableTextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionHpBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root carries no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionHpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section_hp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionHpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.section_title;
      // The assignment casts the found view to FontChangableTextView, so a view of another class
      // under section_title throws ClassCastException before the null check.
      FontChangableTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of any other class fails here.
      return new ItemSectionHpBinding((FrameLayout) rootView, sectionTitle);
    }
    // Only reached when section_title is absent, giving a message ending in :id/section_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
