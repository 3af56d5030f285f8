/*
 * Gives typed access to the views of the item_molecule_poll layout. inflate builds the tree and
 * delegates to bind. bind finds answers_container, link_title_divider, poll, question and
 * vote_count beneath the root, in that order. It then passes them, with the root cast to
 * LinearLayout, to the constructor. A missing id ends the search and throws a NullPointerException
 * naming that resource.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculePollBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout answersContainer;

  /**
   * Declared as a plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View linkTitleDivider;

  @NonNull
  public final TextView poll;

  @NonNull
  public final FontChangableTextView question;

  @NonNull
  public final FontChangableTextView voteCount;

  /**
   * Stores references unchecked; their non-null state depends on bind having found each one.
   */
  public ItemMoleculePollBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answersContainer, @NonNull View linkTitleDivider,
      @NonNull TextView poll, @NonNull FontChangableTextView question,
      @NonNull FontChangableTextView voteCount) {
    this.rootView = rootView;
    this.answersContainer = answersContainer;
    this.linkTitleDivider = linkTitleDivider;
    this.poll = poll;
    this.question = question;
    this.voteCount = voteCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens separately so that the
    // binding wraps the layout root, not parent.
    View root = inflater.inflate(R.layout.item_molecule_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookup order decides which id is reported: with both poll and question absent, the break at
    // poll reports poll, and question is never searched.
    missingId: {
      id = R.id.answers_container;
      LinearLayout answersContainer = ViewBindings.findChildViewById(rootView, id);
      if (answersContainer == null) {
        break missingId;
      }

      id = R.id.link_title_divider;
      View linkTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (linkTitleDivider == null) {
        break missingId;
      }

      id = R.id.poll;
      TextView poll = ViewBindings.findChildViewById(rootView, id);
      if (poll == null) {
        break missingId;
      }

      id = R.id.question;
      FontChangableTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.vote_count;
      FontChangableTextView voteCount = ViewBindings.findChildViewById(rootView, id);
      if (voteCount == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new ItemMoleculePollBinding((LinearLayout) rootView, answersContainer, linkTitleDivider,
          poll, question, voteCount);
    }
    // Reached only after a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
