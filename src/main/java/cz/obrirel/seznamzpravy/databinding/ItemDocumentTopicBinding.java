/*
 * Wraps an inflated item_document_topic layout in an object with one final field per required
 * view. inflate builds the layout and hands its root to bind. bind checks each id in order from
 * date_divider to swipe_save and throws on the first absent one. Otherwise it casts the root to
 * FrameLayout and builds the binding, whose fields never change after construction.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemDocumentTopicBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView dateDivider;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final TextView docDuration;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final FrameLayout foregroundLayout;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageButton save;

  @NonNull
  public final TextView swipeSave;

  public ItemDocumentTopicBinding(@NonNull FrameLayout rootView, @NonNull TextView dateDivider,
      @NonNull TextView docDate, @NonNull TextView docDuration, @NonNull ImageView docImage,
      @NonNull TextView docTitle, @NonNull FrameLayout foregroundLayout,
      @NonNull ImageView iconPlay, @NonNull ImageButton save, @NonNull TextView swipeSave) {
    this.rootView = rootView;
    this.dateDivider = dateDivider;
    this.docDate = docDate;
    this.docDuration = docDuration;
    this.docImage = docImage;
    this.docTitle = docTitle;
    this.foregroundLayout = foregroundLayout;
    this.iconPlay = iconPlay;
    this.save = save;
    this.swipeSave = swipeSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root has no container to supply its layout
    // parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only to build layout parameters; attaching is done separately so
    // this call yields the inflated root that bind expects.
    View root = inflater.inflate(R.layout.item_document_topic, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, before any
    // binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentTopicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if only doc_duration is absent, date_divider and doc_date are found first, and
    // id is then set to R.id.doc_duration. The break sends that id to the error code below.
    missingId: {
      id = R.id.date_divider;
      TextView dateDivider = ViewBindings.findChildViewById(rootView, id);
      if (dateDivider == null) {
        break missingId;
      }

      id = R.id.doc_date;
      TextView docDate = ViewBindings.findChildViewById(rootView, id);
      if (docDate == null) {
        break missingId;
      }

      id = R.id.doc_duration;
      TextView docDuration = ViewBindings.findChildViewById(rootView, id);
      if (docDuration == null) {
        break missingId;
      }

      id = R.id.doc_image;
      ImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.foreground_layout;
      FrameLayout foregroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (foregroundLayout == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      // save and swipe_save are also required by ItemDocumentOnlineBinding, but each binding
      // searches only under the root it receives.
      id = R.id.save;
      ImageButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.swipe_save;
      TextView swipeSave = ViewBindings.findChildViewById(rootView, id);
      if (swipeSave == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the FrameLayout cast still throws
      // ClassCastException if the root is of another type.
      return new ItemDocumentTopicBinding((FrameLayout) rootView, dateDivider, docDate,
          docDuration, docImage, docTitle, foregroundLayout, iconPlay, save, swipeSave);
    }
    // id still holds the failing lookup's id, and getResourceName turns it into a readable name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
