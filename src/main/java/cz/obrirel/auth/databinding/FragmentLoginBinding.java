/*
 * Gives typed access to the views of the fragment_login layout. The layout has no bindable
 * variables, so a caller only reads the final view fields. The static inflate and bind factories
 * pass the layout id to the Data Binding base class, and the concrete subclass supplies the
 * looked-up views to the constructor.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;
import cz.obrirel.auth.widget.CustomWebView;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ScrollView errorLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as the app's CustomWebView, so the layout must declare that class for this view or the
   * implementation's cast fails.
   */
  @NonNull
  public final CustomWebView webView;

  /**
   * _localFieldCount is how many observable slots the subclass watches; the implementation passes
   * 0. Each view reference is set once here.
   */
  public FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content, ScrollView errorLayout, TextView errorMessage, ImageView logo,
      ProgressBar progressIndicator, Button retryButton, TextView subtitle, TextView title,
      Toolbar toolbar, CustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.logo = logo;
    this.progressIndicator = progressIndicator;
    this.retryButton = retryButton;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the root view to its
    // container.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root as well.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_login.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
