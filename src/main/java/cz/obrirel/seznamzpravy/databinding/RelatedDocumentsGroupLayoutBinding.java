/*
 * Gives typed access to the related_documents_group_layout views: a RelativeLayout root, two
 * LinearLayout groups, a group title text view and a divider under the title. The inflate
 * overloads delegate to bind. bind finds all four children in a fixed order, so a caller either
 * gets every reference non-null or an exception naming the first id not found.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class RelatedDocumentsGroupLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout relatedDocsGroup;

  @NonNull
  public final FontChangableTextView relatedDocsGroupTitle;

  @NonNull
  public final View relatedDocsTitleDivider;

  @NonNull
  public final LinearLayout relatedDocsTitleGroup;

  public RelatedDocumentsGroupLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout relatedDocsGroup,
      @NonNull FontChangableTextView relatedDocsGroupTitle,
      @NonNull View relatedDocsTitleDivider, @NonNull LinearLayout relatedDocsTitleGroup) {
    this.rootView = rootView;
    this.relatedDocsGroup = relatedDocsGroup;
    this.relatedDocsGroupTitle = relatedDocsGroupTitle;
    this.relatedDocsTitleDivider = relatedDocsTitleDivider;
    this.relatedDocsTitleGroup = relatedDocsTitleGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelatedDocumentsGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelatedDocumentsGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent adds the root afterwards, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.related_documents_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelatedDocumentsGroupLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Ids are tried as group, title, divider, title group. The id left in the variable at a break
    // is the one reported. For example, if only related_docs_title_group is absent, the first
    // three lookups pass and the message names that id.
    missingId: {
      id = R.id.related_docs_group;
      LinearLayout relatedDocsGroup = ViewBindings.findChildViewById(rootView, id);
      if (relatedDocsGroup == null) {
        break missingId;
      }

      id = R.id.related_docs_group_title;
      FontChangableTextView relatedDocsGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatedDocsGroupTitle == null) {
        break missingId;
      }

      id = R.id.related_docs_title_divider;
      View relatedDocsTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (relatedDocsTitleDivider == null) {
        break missingId;
      }

      id = R.id.related_docs_title_group;
      LinearLayout relatedDocsTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (relatedDocsTitleGroup == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's top element
      // is another type.
      return new RelatedDocumentsGroupLayoutBinding((RelativeLayout) rootView, relatedDocsGroup,
          relatedDocsGroupTitle, relatedDocsTitleDivider, relatedDocsTitleGroup);
    }
    // Only a break reaches this point, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
