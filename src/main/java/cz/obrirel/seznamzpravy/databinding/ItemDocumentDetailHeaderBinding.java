/*
 * Wraps an inflated item_document_detail_header layout in an object whose public final fields
 * point straight at its views, so callers skip repeated id lookups. Both inflate overloads create
 * the layout from R.layout.item_document_detail_header and pass the root to bind. bind looks up
 * every required child by id in a fixed order and throws on the first one it cannot find. The
 * age_restricted_warning_container view is handed to ViewAgeRestrictedWarningBinding.bind, and
 * that nested binding is kept instead of the raw view. The object holds nothing beyond these
 * references, which are set once in the constructor and never change.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import cz.obrirel.cns.databinding.ViewAgeRestrictedWarningBinding;
import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

/**
 * Direct construction does no checking; bind is the factory that verifies each view exists before
 * it calls the constructor.
 */
public final class ItemDocumentDetailHeaderBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the view it receives to that type; getRoot hands
   * back this same reference.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView ageRestrictedCard;

  /**
   * Unlike the other fields, this holds a nested binding built from the
   * age_restricted_warning_container view, so its child views are reached through that object.
   */
  @NonNull
  public final ViewAgeRestrictedWarningBinding ageRestrictedWarningContainer;

  @NonNull
  public final RecyclerView authorsLayout;

  @NonNull
  public final RelativeLayout captionGroup;

  @NonNull
  public final LinearLayout discussionBLayout;

  @NonNull
  public final FontChangableTextView discussionBText;

  @NonNull
  public final FontChangableTextView headerAuthor;

  @NonNull
  public final ConstraintLayout headerAuthorGroup;

  @NonNull
  public final LinearLayout headerAuthorLayout;

  @NonNull
  public final RelativeLayout headerCaptionGroup;

  @NonNull
  public final FontChangableTextView headerDate;

  @NonNull
  public final ConstraintLayout headerDateGroup;

  @NonNull
  public final WebView headerEmbed;

  @NonNull
  public final FrameLayout headerEmbedLayout;

  @NonNull
  public final ProgressBar headerEmbedProgress;

  @NonNull
  public final FrameLayout headerGroup;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView headerImageInfo;

  @NonNull
  public final ConstraintLayout headerImageInfoGroup;

  @NonNull
  public final ConstraintLayout headerImageLayout;

  @NonNull
  public final LinearLayout headerImageText;

  @NonNull
  public final TextView headerImageTextSubtitle;

  @NonNull
  public final FontChangableTextView headerImageTextTitle;

  @NonNull
  public final FontChangableTextView headerPerex;

  @NonNull
  public final FontChangableTextView headerTitle;

  @NonNull
  public final FontChangableTextView headerUpdated;

  /**
   * Looked up under R.id.online_indicator, the same id that ItemDocumentOnlineBinding requires in
   * its own layout.
   */
  @NonNull
  public final FrameLayout onlineIndicator;

  public ItemDocumentDetailHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView ageRestrictedCard,
      @NonNull ViewAgeRestrictedWarningBinding ageRestrictedWarningContainer,
      @NonNull RecyclerView authorsLayout, @NonNull RelativeLayout captionGroup,
      @NonNull LinearLayout discussionBLayout, @NonNull FontChangableTextView discussionBText,
      @NonNull FontChangableTextView headerAuthor,
      @NonNull ConstraintLayout headerAuthorGroup, @NonNull LinearLayout headerAuthorLayout,
      @NonNull RelativeLayout headerCaptionGroup, @NonNull FontChangableTextView headerDate,
      @NonNull ConstraintLayout headerDateGroup, @NonNull WebView headerEmbed,
      @NonNull FrameLayout headerEmbedLayout, @NonNull ProgressBar headerEmbedProgress,
      @NonNull FrameLayout headerGroup, @NonNull ImageView headerImage,
      @NonNull ImageView headerImageInfo, @NonNull ConstraintLayout headerImageInfoGroup,
      @NonNull ConstraintLayout headerImageLayout, @NonNull LinearLayout headerImageText,
      @NonNull TextView headerImageTextSubtitle, @NonNull FontChangableTextView headerImageTextTitle,
      @NonNull FontChangableTextView headerPerex, @NonNull FontChangableTextView headerTitle,
      @NonNull FontChangableTextView headerUpdated, @NonNull FrameLayout onlineIndicator) {
    this.rootView = rootView;
    this.ageRestrictedCard = ageRestrictedCard;
    this.ageRestrictedWarningContainer = ageRestrictedWarningContainer;
    this.authorsLayout = authorsLayout;
    this.captionGroup = captionGroup;
    this.discussionBLayout = discussionBLayout;
    this.discussionBText = discussionBText;
    this.headerAuthor = headerAuthor;
    this.headerAuthorGroup = headerAuthorGroup;
    this.headerAuthorLayout = headerAuthorLayout;
    this.headerCaptionGroup = headerCaptionGroup;
    this.headerDate = headerDate;
    this.headerDateGroup = headerDateGroup;
    this.headerEmbed = headerEmbed;
    this.headerEmbedLayout = headerEmbedLayout;
    this.headerEmbedProgress = headerEmbedProgress;
    this.headerGroup = headerGroup;
    this.headerImage = headerImage;
    this.headerImageInfo = headerImageInfo;
    this.headerImageInfoGroup = headerImageInfoGroup;
    this.headerImageLayout = headerImageLayout;
    this.headerImageText = headerImageText;
    this.headerImageTextSubtitle = headerImageTextSubtitle;
    this.headerImageTextTitle = headerImageTextTitle;
    this.headerPerex = headerPerex;
    this.headerTitle = headerTitle;
    this.headerUpdated = headerUpdated;
    this.onlineIndicator = onlineIndicator;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout through a covariant
   * override, and returns the reference stored at construction.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The root is therefore inflated with no
   * container to generate its layout parameters, and it is left detached for the caller to place.
   */
  @NonNull
  public static ItemDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // the parent's type. The call still returns the inflated root itself rather than the parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.item_document_detail_header, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks any required view, bind throws. When attachToParent was true, the root
    // has already been added to parent by that point.
    return bind(root);
  }

  /**
   * Runs one lookup per required view inside a labelled block, and each success falls through to
   * the next. The binding is built only after all lookups succeed, so an object returned from this
   * path never has a null field.
   */
  @NonNull
  public static ItemDocumentDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned just before each lookup, so whichever break fires carries the id of the
    // view that was not found to the error code after the block.
    missingId: {
      id = R.id.age_restricted_card;
      // ViewBindings.findChildViewById returns null when no matching view exists. Its generic
      // return type lets the result be assigned to the expected widget type, so a view of another
      // class under this id fails with ClassCastException at the assignment.
      MaterialCardView ageRestrictedCard = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedCard == null) {
        break missingId;
      }

      id = R.id.age_restricted_warning_container;
      // Fetched as a plain View because it is not stored directly; only its presence is checked
      // here before it is bound.
      View ageRestrictedWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedWarningContainer == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so its own bind runs even when
      // a later view in this layout turns out to be missing.
      ViewAgeRestrictedWarningBinding binding_ageRestrictedWarningContainer = ViewAgeRestrictedWarningBinding.bind(ageRestrictedWarningContainer);

      id = R.id.authors_layout;
      RecyclerView authorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorsLayout == null) {
        break missingId;
      }

      id = R.id.caption_group;
      RelativeLayout captionGroup = ViewBindings.findChildViewById(rootView, id);
      if (captionGroup == null) {
        break missingId;
      }

      id = R.id.discussion_b_layout;
      LinearLayout discussionBLayout = ViewBindings.findChildViewById(rootView, id);
      if (discussionBLayout == null) {
        break missingId;
      }

      id = R.id.discussion_b_text;
      FontChangableTextView discussionBText = ViewBindings.findChildViewById(rootView, id);
      if (discussionBText == null) {
        break missingId;
      }

      id = R.id.header_author;
      FontChangableTextView headerAuthor = ViewBindings.findChildViewById(rootView, id);
      if (headerAuthor == null) {
        break missingId;
      }

      id = R.id.header_author_group;
      ConstraintLayout headerAuthorGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerAuthorGroup == null) {
        break missingId;
      }

      id = R.id.header_author_layout;
      LinearLayout headerAuthorLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAuthorLayout == null) {
        break missingId;
      }

      id = R.id.header_caption_group;
      RelativeLayout headerCaptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerCaptionGroup == null) {
        break missingId;
      }

      id = R.id.header_date;
      FontChangableTextView headerDate = ViewBindings.findChildViewById(rootView, id);
      if (headerDate == null) {
        break missingId;
      }

      id = R.id.header_date_group;
      ConstraintLayout headerDateGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerDateGroup == null) {
        break missingId;
      }

      // The order of these lookups decides which id is reported when several are absent, and the
      // earliest one in the sequence wins. For example, if both header_embed and online_indicator
      // are missing, the error names header_embed.
      id = R.id.header_embed;
      WebView headerEmbed = ViewBindings.findChildViewById(rootView, id);
      if (headerEmbed == null) {
        break missingId;
      }

      id = R.id.header_embed_layout;
      FrameLayout headerEmbedLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerEmbedLayout == null) {
        break missingId;
      }

      id = R.id.header_embed_progress;
      ProgressBar headerEmbedProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerEmbedProgress == null) {
        break missingId;
      }

      id = R.id.header_group;
      FrameLayout headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_image_info;
      ImageView headerImageInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerImageInfo == null) {
        break missingId;
      }

      id = R.id.header_image_info_group;
      ConstraintLayout headerImageInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerImageInfoGroup == null) {
        break missingId;
      }

      id = R.id.header_image_layout;
      ConstraintLayout headerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerImageLayout == null) {
        break missingId;
      }

      id = R.id.header_image_text;
      LinearLayout headerImageText = ViewBindings.findChildViewById(rootView, id);
      if (headerImageText == null) {
        break missingId;
      }

      id = R.id.header_image_text_subtitle;
      TextView headerImageTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerImageTextSubtitle == null) {
        break missingId;
      }

      id = R.id.header_image_text_title;
      FontChangableTextView headerImageTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerImageTextTitle == null) {
        break missingId;
      }

      id = R.id.header_perex;
      FontChangableTextView headerPerex = ViewBindings.findChildViewById(rootView, id);
      if (headerPerex == null) {
        break missingId;
      }

      id = R.id.header_title;
      FontChangableTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.header_updated;
      FontChangableTextView headerUpdated = ViewBindings.findChildViewById(rootView, id);
      if (headerUpdated == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      FrameLayout onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to RelativeLayout throws
      // ClassCastException if bind is given a root of another type.
      return new ItemDocumentDetailHeaderBinding((RelativeLayout) rootView, ageRestrictedCard,
          binding_ageRestrictedWarningContainer, authorsLayout, captionGroup, discussionBLayout,
          discussionBText, headerAuthor, headerAuthorGroup, headerAuthorLayout,
          headerCaptionGroup, headerDate, headerDateGroup, headerEmbed, headerEmbedLayout,
          headerEmbedProgress, headerGroup, headerImage, headerImageInfo, headerImageInfoGroup,
          headerImageLayout, headerImageText, headerImageTextSubtitle, headerImageTextTitle,
          headerPerex, headerTitle, headerUpdated, onlineIndicator);
    }
    // Reached only through a break, so id holds the id of the first missing view. getResourceName
    // turns it into the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an unchecked NullPointerException, so a layout and this class that disagree on
    // ids fail when bind runs rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
