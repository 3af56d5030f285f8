/*
 * Exposes the dialog_account_selection layout's account list, add-account row, title, description
 * and loading indicator as final fields. Its static factories either inflate a new tree or bind an
 * existing one. All of them delegate to ViewDataBinding with this layout id, and the overloads
 * without a component use DataBindingUtil's default.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;

@SuppressWarnings("unchecked")
public abstract class DialogAccountSelectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout accounts;

  @NonNull
  public final LinearLayout addAccount;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Called by the concrete subclass with the views it has located; the field count is that
   * subclass's number of observable slots.
   */
  public DialogAccountSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout accounts, LinearLayout addAccount,
      TextView dialogDescription, TextView dialogTitle, ProgressBar loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accounts = accounts;
    this.addAccount = addAccount;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.loadingIndicator = loadingIndicator;
  }

  /**
   * root may be null; with attachToRoot true, the new tree is added to it.
   */
  @NonNull
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAccountSelectionBinding>inflateInternal(inflater, R.layout.dialog_account_selection, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the tree detached.
   */
  @NonNull
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAccountSelectionBinding>inflateInternal(inflater, R.layout.dialog_account_selection, null, false, component);
  }

  /**
   * Casts the binding returned for an existing view; the view must come from this layout.
   */
  public static DialogAccountSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAccountSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAccountSelectionBinding)bind(component, view, R.layout.dialog_account_selection);
  }
}
