/*
 * Binds a layout whose root view is itself the ZpravyMediaMiniplayer, so there are no child views
 * to look up. Both inflate overloads inflate that layout and call bind, which only checks for null
 * and casts.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.seznamzpravy.R;
import cz.obrirel.seznamzpravy.media.widget.ZpravyMediaMiniplayer;

public final class LayoutMediaMiniplayerBinding implements ViewBinding {
  @NonNull
  public final ZpravyMediaMiniplayer rootView;

  /**
   * Refers to the same object as rootView, because both come from the same root view in bind.
   */
  @NonNull
  public final ZpravyMediaMiniplayer mediaMiniplayer;

  public LayoutMediaMiniplayerBinding(@NonNull ZpravyMediaMiniplayer rootView,
      @NonNull ZpravyMediaMiniplayer mediaMiniplayer) {
    this.rootView = rootView;
    this.mediaMiniplayer = mediaMiniplayer;
  }

  @Override
  @NonNull
  public ZpravyMediaMiniplayer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaMiniplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaMiniplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_media_miniplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaMiniplayerBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the id lookups used by bindings with children
    // and rejects a null root before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails with ClassCastException; no id is checked, so a wrong layout
    // is caught only by its type.
    ZpravyMediaMiniplayer mediaMiniplayer = (ZpravyMediaMiniplayer) rootView;

    return new LayoutMediaMiniplayerBinding((ZpravyMediaMiniplayer) rootView, mediaMiniplayer);
  }
}
