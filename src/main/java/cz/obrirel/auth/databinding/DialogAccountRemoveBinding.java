/*
 * Exposes the three views of the dialog_account_remove layout as final fields and offers static
 * ways to obtain a binding: inflate a new view tree or bind one that already exists. Every factory
 * delegates to ViewDataBinding with this layout id, and the variants without a component pass
 * DataBindingUtil's default one.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;

@SuppressWarnings("unchecked")
public abstract class DialogAccountRemoveBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appsWithAccount;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  /**
   * The views are supplied by the concrete subclass after it has located them in the tree.
   */
  public DialogAccountRemoveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout appsWithAccount, TextView dialogDescription, TextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appsWithAccount = appsWithAccount;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; root may be null.
   */
  @NonNull
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAccountRemoveBinding>inflateInternal(inflater, R.layout.dialog_account_remove, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the tree is not attached anywhere.
   */
  @NonNull
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAccountRemoveBinding>inflateInternal(inflater, R.layout.dialog_account_remove, null, false, component);
  }

  /**
   * Binds a view already inflated from dialog_account_remove; the cast assumes the view came from
   * that layout.
   */
  public static DialogAccountRemoveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAccountRemoveBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogAccountRemoveBinding)bind(component, view, R.layout.dialog_account_remove);
  }
}
