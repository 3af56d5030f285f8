/*
 * Declares the typed view holder for the dialog_account layout. Its fields give direct access to
 * the dialog's views, and a subclass must implement setViewModel to push an AccountDialogViewModel
 * into the layout. The bind and inflate overloads that take no component pass DataBindingUtil's
 * default component to the overloads that do. Those in turn call ViewDataBinding.bind or
 * inflateInternal with R.layout.dialog_account. The view fields are final and set once by the
 * constructor, so they refer to the same views for the binding's whole lifetime.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel;

@SuppressWarnings({
		"unchecked",
		"deprecation"
})
public abstract class DialogAccountBinding extends ViewDataBinding {

	@NonNull
	public final ScrollView accountDialog;

	@NonNull
	public final View accountListDivider;

	// A binding of its own, not a plain View, so the views of the active account entry are reached
	// through it.
	@NonNull
	public final ListAccountBinding activeAccount;

	@NonNull
	public final LinearLayout activeAccountButtons;

	@NonNull
	public final LinearLayout addAccount;

	@NonNull
	public final ImageButton closeButton;

	@NonNull
	public final LinearLayout customAccountActions;

	@NonNull
	public final MaterialButton logOutButton;

	@NonNull
	public final MaterialButton logOutUnauthrorizedButton;

	@NonNull
	public final ImageView logoImage;

	@NonNull
	public final LinearLayout otherAccounts;

	@NonNull
	public final MaterialButton reloginButton;

	@NonNull
	public final TextView unauthorizedMessage;

	@NonNull
	public final MaterialButton warningButton;

	// Returned by getViewModel and null until it is assigned; @Bindable marks it as an observable
	// binding property.
	@Bindable
	protected AccountDialogViewModel mViewModel;

	// _localFieldCount goes to ViewDataBinding and sets how many observable fields the binding
	// tracks; the remaining arguments are the views found in the layout and are stored unchanged.
	public DialogAccountBinding(
			final Object _bindingComponent,
			final View _root,
			final int _localFieldCount,
			final ScrollView accountDialog,
			final View accountListDivider,
			final ListAccountBinding activeAccount,
			final LinearLayout activeAccountButtons,
			final LinearLayout addAccount,
			final ImageButton closeButton,
			final LinearLayout customAccountActions,
			final MaterialButton logOutButton,
			final MaterialButton logOutUnauthrorizedButton,
			final ImageView logoImage,
			final LinearLayout otherAccounts,
			final MaterialButton reloginButton,
			final TextView unauthorizedMessage,
			final MaterialButton warningButton) {

		super(_bindingComponent, _root, _localFieldCount);
		this.accountDialog = accountDialog;
		this.accountListDivider = accountListDivider;
		this.activeAccount = activeAccount;
		this.activeAccountButtons = activeAccountButtons;
		this.addAccount = addAccount;
		this.closeButton = closeButton;
		this.customAccountActions = customAccountActions;
		this.logOutButton = logOutButton;
		this.logOutUnauthrorizedButton = logOutUnauthrorizedButton;
		this.logoImage = logoImage;
		this.otherAccounts = otherAccounts;
		this.reloginButton = reloginButton;
		this.unauthorizedMessage = unauthorizedMessage;
		this.warningButton = warningButton;
	}

	public static DialogAccountBinding bind(@NonNull final View view) {
		return DialogAccountBinding.bind(
				view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static DialogAccountBinding inflate(
			@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {

		return DialogAccountBinding.inflate(
				inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This assumes that the root layout doesn't have done data-binding
	 *
	 * @deprecated
	 */
	@Deprecated
	public static DialogAccountBinding bind(@NonNull final View view, @Nullable final Object component) {
		// The cast assumes the view was laid out from dialog_account, so the binding created for
		// it is a DialogAccountBinding.
		return (DialogAccountBinding) ViewDataBinding.bind(component, view, R.layout.dialog_account);
	}

	@NonNull
	@Deprecated
	public static DialogAccountBinding inflate(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup root,
			final boolean attachToRoot,
			@Nullable final Object component) {

		// root and attachToRoot behave as in LayoutInflater.inflate: when attachToRoot is true,
		// the inflated layout is added to root.
		return ViewDataBinding.<DialogAccountBinding>inflateInternal(
				inflater, R.layout.dialog_account, root, attachToRoot, component);
	}

	@NonNull
	public static DialogAccountBinding inflate(@NonNull final LayoutInflater inflater) {
		return DialogAccountBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This assumes that the root layout doesn't have done data-binding
	 *
	 * @deprecated
	 */
	@NonNull
	@Deprecated
	public static DialogAccountBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final Object component) {
		// A null root with attachToRoot false inflates the layout detached, so its root layout
		// params are not taken from any parent.
		return ViewDataBinding.<DialogAccountBinding>inflateInternal(inflater, R.layout.dialog_account, null, false, component);
	}

	@Nullable
	public AccountDialogViewModel getViewModel() {
		return this.mViewModel;
	}

	public abstract void setViewModel(@Nullable AccountDialogViewModel viewModel);

}
