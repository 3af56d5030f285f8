/*
 * Declares the fields, bindable values and factory methods shared by every binding of the
 * widget_user_avatar layout. The layout holds an avatar image and three status icons. The four
 * nullable values are read through getters, while their abstract setters are supplied by a
 * subclass that turns them into icon visibility and an image load. The inflate and bind methods
 * resolve the layout resource and cast the result to this type.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;

public abstract class WidgetUserAvatarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final ImageView unauthorizedIcon;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final ImageView warningIcon;

  /**
   * Kept as nullable Boolean, so "not set" can be told apart from false until a subclass unboxes
   * it.
   */
  @Bindable
  protected Boolean mIsAuthorized;

  @Bindable
  protected String mAvatarImageUrl;

  @Bindable
  protected Boolean mIsPremium;

  @Bindable
  protected Boolean mHasWarning;

  public WidgetUserAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView premiumIcon, ImageView unauthorizedIcon, ImageView userAvatar,
      ImageView warningIcon) {
    // _localFieldCount is the number of observer slots the concrete binding reserves.
    super(_bindingComponent, _root, _localFieldCount);
    this.premiumIcon = premiumIcon;
    this.unauthorizedIcon = unauthorizedIcon;
    this.userAvatar = userAvatar;
    this.warningIcon = warningIcon;
  }

  public abstract void setIsAuthorized(@Nullable Boolean isAuthorized);

  @Nullable
  public Boolean getIsAuthorized() {
    return mIsAuthorized;
  }

  public abstract void setAvatarImageUrl(@Nullable String avatarImageUrl);

  @Nullable
  public String getAvatarImageUrl() {
    return mAvatarImageUrl;
  }

  public abstract void setIsPremium(@Nullable Boolean isPremium);

  @Nullable
  public Boolean getIsPremium() {
    return mIsPremium;
  }

  public abstract void setHasWarning(@Nullable Boolean hasWarning);

  @Nullable
  public Boolean getHasWarning() {
    return mHasWarning;
  }

  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component use the default DataBindingComponent, then defer to the
    // deprecated overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.widget_user_avatar and returns its binding. attachToRoot decides whether
    // the new view is added to root.
    return ViewDataBinding.<WidgetUserAvatarBinding>inflateInternal(inflater, R.layout.widget_user_avatar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetUserAvatarBinding>inflateInternal(inflater, R.layout.widget_user_avatar, null, false, component);
  }

  public static WidgetUserAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetUserAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout. The cast relies on the view having come from
    // widget_user_avatar.
    return (WidgetUserAvatarBinding) ViewDataBinding.bind(component, view, R.layout.widget_user_avatar);
  }
}
