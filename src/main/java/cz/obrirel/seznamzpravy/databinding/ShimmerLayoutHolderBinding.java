/*
 * Binds the shimmer_layout_holder layout, whose root is a ShimmerFrameLayout holding a FrameLayout
 * with the id container_shimmer_holder. bind looks up that child and fails with a
 * NullPointerException naming the id if it is absent. The root is exposed twice, once as root and
 * once as rootShimmerHolder.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import cz.obrirel.seznamzpravy.R;

/**
 * A view binding class for the shimmer_layout_holder.xml layout file.
 */
public final class ShimmerLayoutHolderBinding implements ViewBinding {
  @NonNull public final ShimmerFrameLayout root;

  /**
   * The FrameLayout found under the root by the id container_shimmer_holder.
   */
  @NonNull public final FrameLayout containerShimmerHolder;

  /**
   * Always the same object as root, because bind passes rootView for both.
   */
  @NonNull public final ShimmerFrameLayout rootShimmerHolder;

  public ShimmerLayoutHolderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull FrameLayout containerShimmerHolder, @NonNull ShimmerFrameLayout rootShimmerHolder) {
    this.root = rootView;
    this.containerShimmerHolder = containerShimmerHolder;
    this.rootShimmerHolder = rootShimmerHolder;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerLayoutHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerLayoutHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.shimmer_layout_holder, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ShimmerLayoutHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found. The code after the block then reports it.
    missingId: {
      id = R.id.container_shimmer_holder;
      // The generic return type is assigned to FrameLayout, so a view with this id of another type
      // throws ClassCastException rather than returning null.
      FrameLayout containerShimmerHolder = ViewBindings.findChildViewById(rootView, id);
      if (containerShimmerHolder == null) {
        break missingId;
      }

      ShimmerFrameLayout rootShimmerHolder = (ShimmerFrameLayout) rootView;

      return new ShimmerLayoutHolderBinding((ShimmerFrameLayout) rootView, containerShimmerHolder,
          rootShimmerHolder);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
