/*
 * Wraps an inflated item_document_online layout so its views are reachable through public final
 * fields. inflate creates the layout and passes the root to bind, which looks up each required
 * child by id in a fixed order and throws for the first one missing. If every view is found, bind
 * builds the binding. Ids such as doc_image, save, swipe_save and foreground_layout also appear in
 * ItemDocumentTopicBinding, and online_indicator appears in ItemDocumentDetailHeaderBinding, but
 * each class checks only the root it is given.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

/**
 * Holds plain view references fixed at construction, with no other state.
 */
public final class ItemDocumentOnlineBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final TextView docInfo;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final FrameLayout foregroundLayout;

  @NonNull
  public final TextView loadMore;

  @NonNull
  public final FrameLayout onlineIndicator;

  @NonNull
  public final LinearLayout onlineItems;

  @NonNull
  public final ImageButton save;

  @NonNull
  public final TextView swipeSave;

  @NonNull
  public final LinearLayout titleGroup;

  /**
   * Copies each argument into its field without checks; bind is the path that guarantees each one
   * is non-null.
   */
  public ItemDocumentOnlineBinding(@NonNull FrameLayout rootView, @NonNull ImageView docImage,
      @NonNull TextView docInfo, @NonNull TextView docTitle, @NonNull FrameLayout foregroundLayout,
      @NonNull TextView loadMore, @NonNull FrameLayout onlineIndicator,
      @NonNull LinearLayout onlineItems, @NonNull ImageButton save, @NonNull TextView swipeSave,
      @NonNull LinearLayout titleGroup) {
    this.rootView = rootView;
    this.docImage = docImage;
    this.docInfo = docInfo;
    this.docTitle = docTitle;
    this.foregroundLayout = foregroundLayout;
    this.loadMore = loadMore;
    this.onlineIndicator = onlineIndicator;
    this.onlineItems = onlineItems;
    this.save = save;
    this.swipeSave = swipeSave;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while attachToRoot stays false, so the call returns the
    // root itself. If attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_document_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already attached to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ItemDocumentOnlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if doc_image through load_more are found but online_indicator is not, id equals
    // R.id.online_indicator when the break fires, and that resource name appears in the exception.
    missingId: {
      id = R.id.doc_image;
      ImageView docImage = ViewBindings.findChildViewById(rootView, id);
      if (docImage == null) {
        break missingId;
      }

      id = R.id.doc_info;
      TextView docInfo = ViewBindings.findChildViewById(rootView, id);
      if (docInfo == null) {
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

      id = R.id.load_more;
      TextView loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      FrameLayout onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.online_items;
      LinearLayout onlineItems = ViewBindings.findChildViewById(rootView, id);
      if (onlineItems == null) {
        break missingId;
      }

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

      id = R.id.title_group;
      LinearLayout titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a root of any other type throws
      // ClassCastException even after every lookup has passed.
      return new ItemDocumentOnlineBinding((FrameLayout) rootView, docImage, docInfo, docTitle,
          foregroundLayout, loadMore, onlineIndicator, onlineItems, save, swipeSave, titleGroup);
    }
    // Reached only after a break, so the message carries the resource name of the first missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
