/*
 * Gives typed access to the views of the dialog_account_unauthorized layout and holds one bindable
 * AccountViewModel. The static inflate and bind factories pass the layout id to the Data Binding
 * base class, which builds the concrete subclass. That subclass passes the looked-up views into
 * the constructor and implements setViewModel. The activeAccount field is itself a binding, for
 * the list_account layout included in this dialog.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

public abstract class DialogAccountUnauthorizedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout accountDialog;

  /**
   * Nested binding of the included list_account layout. The implementation forwards its viewModel,
   * lifecycle owner and invalidation to it.
   */
  @NonNull
  public final ListAccountBinding activeAccount;

  @NonNull
  public final LinearLayout activeAccountButtons;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton logOutUnauthrorizedButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final MaterialButton reloginButton;

  @NonNull
  public final TextView unauthorizedMessage;

  @Bindable
  protected AccountViewModel mViewModel;

  /**
   * _localFieldCount is how many observable slots the subclass watches; the implementation passes
   * 2. Each view reference is assigned once here and never replaced.
   */
  public DialogAccountUnauthorizedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout accountDialog, ListAccountBinding activeAccount,
      LinearLayout activeAccountButtons, ImageButton closeButton,
      MaterialButton logOutUnauthrorizedButton, ImageView logoImage,
      MaterialButton reloginButton, TextView unauthorizedMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDialog = accountDialog;
    this.activeAccount = activeAccount;
    this.activeAccountButtons = activeAccountButtons;
    this.closeButton = closeButton;
    this.logOutUnauthrorizedButton = logOutUnauthrorizedButton;
    this.logoImage = logoImage;
    this.reloginButton = reloginButton;
    this.unauthorizedMessage = unauthorizedMessage;
  }

  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the root view itself.
    return ViewDataBinding.<DialogAccountUnauthorizedBinding>inflateInternal(inflater, R.layout.dialog_account_unauthorized, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root as well.
    return ViewDataBinding.<DialogAccountUnauthorizedBinding>inflateInternal(inflater, R.layout.dialog_account_unauthorized, root, attachToRoot, component);
  }

  public static DialogAccountUnauthorizedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAccountUnauthorizedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast to this type holds only when the view was inflated from
    // dialog_account_unauthorized.
    return (DialogAccountUnauthorizedBinding)bind(component, view, R.layout.dialog_account_unauthorized);
  }
}
