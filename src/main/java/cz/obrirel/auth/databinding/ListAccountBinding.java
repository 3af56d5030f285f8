/*
 * Gives typed access to the views of the list_account layout and declares three bindable
 * variables: an AccountViewModel and two booleans, one for the divider and one for the
 * open-profile icon. The user avatar is a nested binding of its own. The static inflate and bind
 * factories pass the layout id to the Data Binding base class, and the setters are left to a
 * concrete subclass. The unauthorized-account dialog uses this binding for its active account row
 * and sets both booleans to false.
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
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

public abstract class ListAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountName;

  @NonNull
  public final ImageView openProfileIcon;

  /**
   * Binding of the included avatar layout, not a view.
   */
  @NonNull
  public final WidgetUserAvatarBinding userAvatar;

  @NonNull
  public final TextView userName;

  @Bindable
  protected AccountViewModel mViewModel;

  /**
   * Starts false, the Java default, until setWithDivider is called.
   */
  @Bindable
  protected boolean mWithDivider;

  /**
   * Starts false until setWithOpenProfileIcon is called.
   */
  @Bindable
  protected boolean mWithOpenProfileIcon;

  /**
   * Each view and the nested avatar binding are assigned once here.
   */
  public ListAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountName, ImageView openProfileIcon, WidgetUserAvatarBinding userAvatar,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountName = accountName;
    this.openProfileIcon = openProfileIcon;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setWithDivider(boolean withDivider);

  public boolean getWithDivider() {
    return mWithDivider;
  }

  public abstract void setWithOpenProfileIcon(boolean withOpenProfileIcon);

  public boolean getWithOpenProfileIcon() {
    return mWithOpenProfileIcon;
  }

  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the root view itself.
    return ViewDataBinding.<ListAccountBinding>inflateInternal(inflater, R.layout.list_account, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListAccountBinding>inflateInternal(inflater, R.layout.list_account, root, attachToRoot, component);
  }

  public static ListAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from list_account.
    return (ListAccountBinding)bind(component, view, R.layout.list_account);
  }
}
