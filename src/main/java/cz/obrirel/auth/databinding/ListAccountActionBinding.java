/*
 * Gives typed access to the icon and title views of the list_account_action layout and holds one
 * bindable ActionViewModel. The static inflate and bind factories pass the layout id to the Data
 * Binding base class, which builds the concrete subclass. That subclass hands the views to the
 * constructor and implements setViewModel, which refreshes the icon and the label.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel;

public abstract class ListAccountActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionTitle;

  @Bindable
  protected ActionViewModel mViewModel;

  /**
   * The implementation passes 0 observed slots, since the model's values are read rather than
   * watched.
   */
  public ListAccountActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIcon, TextView actionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.actionTitle = actionTitle;
  }

  public abstract void setViewModel(@Nullable ActionViewModel viewModel);

  @Nullable
  public ActionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the root view itself.
    return ViewDataBinding.<ListAccountActionBinding>inflateInternal(inflater, R.layout.list_account_action, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListAccountActionBinding>inflateInternal(inflater, R.layout.list_account_action, root, attachToRoot, component);
  }

  public static ListAccountActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListAccountActionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from list_account_action.
    return (ListAccountActionBinding)bind(component, view, R.layout.list_account_action);
  }
}
