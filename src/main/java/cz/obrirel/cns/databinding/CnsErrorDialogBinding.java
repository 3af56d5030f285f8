/*
 * Inflates the error dialog layout and binds its root plus four child views into final fields,
 * failing fast when any of them is absent. Both inflate overloads pass the new tree to bind. bind
 * looks each child up in turn and builds the binding only when all of them are found; otherwise it
 * throws, naming the first missing id.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

/**
 * A view binding class for the error dialog layout.
 *
 * Provides direct access to views via their IDs, eliminating the need for findViewById calls.
 */
public final class CnsErrorDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root to LinearLayout for both fields
   * rather than looking it up, because findChildViewById never returns the view it starts from.
   */
  @NonNull
  public final LinearLayout errorDialog;

  @NonNull
  public final ImageView errorDialogClose;

  @NonNull
  public final ImageView errorDialogInfo;

  @NonNull
  public final ImageView errorDialogRetry;

  @NonNull
  public final TextView errorDialogTitle;

  public CnsErrorDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout errorDialog,
      @NonNull ImageView errorDialogClose, @NonNull ImageView errorDialogInfo,
      @NonNull ImageView errorDialogRetry, @NonNull TextView errorDialogTitle) {
    this.rootView = rootView;
    this.errorDialog = errorDialog;
    this.errorDialogClose = errorDialogClose;
    this.errorDialogInfo = errorDialogInfo;
    this.errorDialogRetry = errorDialogRetry;
    this.errorDialogTitle = errorDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CnsErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CnsErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the real parent with attachToRoot false lets the parent supply layout
    // parameters; the attach is done by addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cns_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CnsErrorDialogBinding bind(@NonNull View rootView) {
    LinearLayout errorDialog = (LinearLayout) rootView;

    // id always holds the resource last searched, so after a break it names the view that was not
    // found; for example, if close is found but info is missing, the message reports
    // error_dialog_info.
    int id;
    missingId: {
      id = R.id.error_dialog_close;
      ImageView errorDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogClose == null) {
        break missingId;
      }

      id = R.id.error_dialog_info;
      ImageView errorDialogInfo = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogInfo == null) {
        break missingId;
      }

      id = R.id.error_dialog_retry;
      ImageView errorDialogRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogRetry == null) {
        break missingId;
      }

      id = R.id.error_dialog_title;
      TextView errorDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogTitle == null) {
        break missingId;
      }

      return new CnsErrorDialogBinding((LinearLayout) rootView, errorDialog, errorDialogClose,
          errorDialogInfo, errorDialogRetry, errorDialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
