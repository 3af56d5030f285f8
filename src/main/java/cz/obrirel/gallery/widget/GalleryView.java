/*
 * A FrameLayout that inflates its own layout and shows images in a GalleryViewPager fed by a
 * GalleryPagerAdapter. The left and right arrows step through pages and wrap around in infinite
 * mode. The bottom button either calls a custom listener or opens a Grid of all items.
 * setImageList swaps in a new adapter and fixes centerIndex, which the arrow logic then uses. When
 * onlineOnly is set, every button click first needs a connection. Index changes come back from the
 * pager through currentIndex once setCallback has registered this view.
 */
package cz.obrirel.gallery.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.IGallery;
import cz.obrirel.gallery.IGallery2;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.gallery.GalleryOnPageChangeListener;
import cz.obrirel.gallery.gallery.GalleryPagerAdapter;
import cz.obrirel.gallery.gallery.GalleryViewPager;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.item.Grid;
import cz.obrirel.gallery.util.GalleryUtils;

import java.util.ArrayList;

import unnamed.BlendModeFilters;
import unnamed.GalleryViewPageListener;
import unnamed.GalleryGestureListener;
import unnamed.SwitchTouchListener;

/**
 * GalleryView displays list of images in horizontal swipeable ViewPager.
 * The bottom button opens a grid of all images.
 */
public class GalleryView extends FrameLayout implements View.OnClickListener, GalleryViewPager.IGalleryViewPager {
	
	public static final String TAG = "cz.obrirel.gallery.widget.GalleryView";
	public final Context context;
	/**
	 * Null until setImageList runs; the bottom button opens the grid only when this list is
	 * non-empty.
	 */
	public ArrayList items;
	
	public GestureDetector gestureDetector;
	public GalleryViewPager viewPager;
	public GalleryPagerAdapter pagerAdapter;
	public GalleryOnPageChangeListener pageChangeListener;
	public ImageView leftButton;
	public ImageView rightButton;
	public Button bottomButton;
	public OnBottomButtonClickListener bottomButtonClickListener;
	public IGallery galleryCallback;
	/**
	 * When true, every button click is refused without a connection, and the pager gets the same
	 * flag.
	 */
	public boolean onlineOnly = false;
	/**
	 * Page shown first and used as the left edge for wrapping: 1 in infinite mode, otherwise 0.
	 */
	public int centerIndex = 0;
	
	public GalleryView(@NonNull Context context) {
		this(context, null);
	}
	
	public GalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GalleryView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context field is assigned only after this call, so initViews must use its parameter
		// and not the field.
		initViews(context);
		this.context = context;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public GalleryView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context);
		this.context = context;
	}
	
	/**
	 * Attaches the inflated layout directly to this view, so the findViewById lookups below search
	 * its children.
	 */
	public final void initViews(Context c) {
		LayoutInflater inflater = LayoutInflater.from(c);
		inflater.inflate(R.layout.gallery_view, this, true);
		
		gestureDetector = new GestureDetector(c, new GalleryGestureListener(this));
		
		// A placeholder adapter with no list and no scale type; setImageList replaces it.
		pagerAdapter = new GalleryPagerAdapter(c, null);
		pagerAdapter.setZoomable(false);
		
		viewPager = (GalleryViewPager)findViewById(R.id.galleryViewPager);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnTouchListener(new SwitchTouchListener(this, 4));
		
		// Kept in a field because setImageList and setCB configure it later.
		pageChangeListener = new GalleryOnPageChangeListener(c, viewPager);
		viewPager.addOnPageChangeListener(pageChangeListener);
		
		leftButton = (ImageView)findViewById(R.id.imageViewLeft);
		leftButton.setOnClickListener(this);
		rightButton = (ImageView)findViewById(R.id.imageViewRight);
		rightButton.setOnClickListener(this);
		bottomButton = (Button)findViewById(R.id.buttonBottom);
		bottomButton.setOnClickListener(this);
		
		// An alpha of 50 out of 255 gives the accent color at roughly 20 percent opacity.
		setBackgroundColor(ColorUtils.setAlphaComponent(GalleryUtils.getThemeAccentColor(c), 50));
	}
	
	public void addOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
		viewPager.addOnPageChangeListener(listener);
	}
	
	// callback na zmenu indexu
	@Override
	public void currentIndex(int index) {
		// Called by the pager after setCallback has registered this view; without a stored
		// callback the index is dropped.
		if (galleryCallback != null)
			galleryCallback.galleryElementChange(index);
	}
	
	public GalleryViewPager getViewPager() {
		return viewPager;
	}
	
	@Override
	public void onClick(View v) {
		// The connectivity check comes before any button action, so an offline click changes no
		// page and fires no callback.
		if (onlineOnly && !GalleryUtils.isInternetConnected(context)) {
			GalleryUtils.showNoInternetDialog(context);
			return;
		}
		
		if (v == leftButton) {
			// In infinite mode, pressing left on the first page wraps to page getRealCount(); with
			// 5 items, page 1 jumps to page 5.
			if (viewPager.getCurrentItem() == centerIndex) {
				if (pagerAdapter.mInfinity) viewPager.setCurrentItem(pagerAdapter.getRealCount(), false);
				else viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
			}
			else viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
		}
		if (v == rightButton) {
			// Mirror of the left wrap: in infinite mode with 5 items, page 5 jumps back to
			// centerIndex 1; otherwise the pager moves one page on.
			if (viewPager.getCurrentItem() == pagerAdapter.getRealCount() && pagerAdapter.mInfinity) viewPager.setCurrentItem(centerIndex, false);
			else viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
			
		}
		if (v == bottomButton) {
			// A custom listener replaces the built-in grid, which receives the stored items and
			// the onlineOnly flag.
			if (bottomButtonClickListener != null) bottomButtonClickListener.onBottomButtonClick();
			else if (items != null && !items.isEmpty()) Grid.with(context, items).setToolbarTitle(getResources().getString(R.string.gallery_name)).setOnlineOnly(onlineOnly).show();
		}
		
		// Runs after every click that passed the connectivity check, including arrow clicks.
		if (galleryCallback != null) galleryCallback.galleryListingShown();
	}
	
	public void setBottomButtonBackground(Drawable background) {
		bottomButton.setBackground(background);
	}
	
	public void setBottomButtonBackgroundResource(@DrawableRes int backgroundResId) {
		bottomButton.setBackgroundResource(backgroundResId);
	}
	
	public void setBottomButtonText(@StringRes int textResId) {
		bottomButton.setText(textResId);
	}
	
	public void setBottomButtonText(CharSequence text) {
		bottomButton.setText(text);
	}
	
	public void setBottomButtonTextColor(@ColorInt int textColor) {
		bottomButton.setTextColor(textColor);
	}
	
	public void setBottomButtonTextSize(float textSize) {
		bottomButton.setTextSize(textSize);
	}
	
	public void setBottomButtonVisibility(int visibility) {
		bottomButton.setVisibility(visibility);
	}
	
	public void setCB(IGallery2 cb, boolean isVideoSupportEnabledByDefault) {
		// The video callback goes to the page change listener, not to this view.
		pageChangeListener.setCb(cb, isVideoSupportEnabledByDefault);
	}
	
	public boolean setCallback(IGallery callback) {
		// Returns false only when the pager is missing, and in that case the callback is not
		// stored.
		boolean viewPagerCallbackSuccess = false;
		
		if (viewPager != null) {
			galleryCallback = callback;
			// Registering this view routes the pager's index changes to currentIndex.
			viewPager.setCallback(this);
			viewPagerCallbackSuccess = true;
		}
		
		return viewPagerCallbackSuccess;
	}
	
	public void setCallback2(IGallery2 cb, boolean isVideoSupportEnabledByDefault) {
		// Same as setCB.
		setCB(cb, isVideoSupportEnabledByDefault);
	}
	
	public void setLeftRightButtonBackground(Drawable background) {
		leftButton.setBackground(background);
		rightButton.setBackground(background);
	}
	
	public void setLeftRightButtonBackgroundColor(@ColorInt int backgroundColor) {
		// From Android Q on, a BlendModeColorFilter is used; older versions get the PorterDuff
		// equivalent. SRC_IN fills the background shape with the color, keeping its alpha.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			BlendModeFilters.prepare();
			BlendModeColorFilter colorFilter = BlendModeFilters.create(backgroundColor, BlendMode.SRC_IN);
			// mutate() gives this view its own drawable state, so the tint does not spread to
			// other users of the same resource. Both buttons share one filter.
			leftButton.getBackground().mutate().setColorFilter(colorFilter);
			rightButton.getBackground().mutate().setColorFilter(colorFilter);
		}
		else {
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
			leftButton.getBackground().mutate().setColorFilter(colorFilter);
			rightButton.getBackground().mutate().setColorFilter(colorFilter);
		}
	}
	
	public void setLeftRightButtonBackgroundResource(@DrawableRes int backgroundResId) {
		leftButton.setBackgroundResource(backgroundResId);
		rightButton.setBackgroundResource(backgroundResId);
	}
	
	public void setLeftRightButtonIconColor(@ColorInt int iconColor) {
		// SRC_ATOP paints the color only over the icon's opaque pixels. Both buttons must already
		// have an image drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			BlendModeFilters.prepare();
			BlendModeColorFilter colorFilter = BlendModeFilters.create(iconColor, BlendMode.SRC_ATOP);
			leftButton.getDrawable().mutate().setColorFilter(colorFilter);
			rightButton.getDrawable().mutate().setColorFilter(colorFilter);
		}
		else {
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
			leftButton.getDrawable().mutate().setColorFilter(colorFilter);
			rightButton.getDrawable().mutate().setColorFilter(colorFilter);
		}
	}
	
	public void setLeftRightButtonVisibility(int visibility) {
		leftButton.setVisibility(visibility);
		rightButton.setVisibility(visibility);
	}
	
	public void setImageList(@NonNull ArrayList<GalleryItem> list) {
		// Defaults to infinite scrolling and no scale type.
		setImageList(list, true, null);
	}
	
	public void setImageList(@NonNull ArrayList<GalleryItem> list, boolean infinity) {
		setImageList(list, infinity, null);
	}
	
	public void setImageList(@NonNull ArrayList<GalleryItem> list, ImageView.ScaleType scale) {
		setImageList(list, true, scale);
	}
	
	public void setImageList(@NonNull ArrayList<GalleryItem> list, boolean infinity, ImageView.ScaleType scale) {
		// The arrows are shown only when there is more than one item.
		if (list.size() > 1) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
		else {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
		
		items = list;
		
		// Each call builds a new adapter with the given scale. Infinity is set on the listener and
		// the adapter before the list is handed over.
		pagerAdapter = new GalleryPagerAdapter(getContext(), scale);
		pageChangeListener.setInfinity(infinity);
		pagerAdapter.setInfinity(infinity);
		pagerAdapter.setZoomable(false);
		pagerAdapter.setImageList(list);
		viewPager.setAdapter(pagerAdapter);
		// In the non-infinite branch the left arrow is hidden and a new GalleryViewPageListener is
		// added each time.
		if (infinity) centerIndex = 1;
		else {
			leftButton.setVisibility(View.GONE);
			viewPager.addOnPageChangeListener(new GalleryViewPageListener(this));
		}
		// Jumps without animation, so no page-change animation plays for the starting page.
		viewPager.setCurrentItem(centerIndex, false);
		
		// A single item gets no swiping; a longer list gets it back.
		setUserInputEnabled(list.size() != 1);
	}
	
	/**
	 * A non-null listener stops the bottom button from opening the built-in grid.
	 */
	public void setOnBottomButtonClickListener(OnBottomButtonClickListener l) {
		bottomButtonClickListener = l;
	}
	
	public void setOnGalleryViewClickListener(OnGalleryViewClickListener l) {
		// The listener is held by the pager, not by this view.
		viewPager.setOnClickListener(l);
	}
	
	public void setOnlineOnly(boolean onlineOnly) {
		// Stored here for the button check and passed to the pager as well.
		this.onlineOnly = onlineOnly;
		viewPager.setOnlineOnly(onlineOnly);
	}
	
	public void setUserInputEnabled(boolean isEnable) {
		viewPager.setUserInputEnabled(isEnable);
	}
	
	/**
	 * Implement to replace the bottom button's default grid.
	 */
	public interface OnBottomButtonClickListener {
		
		void onBottomButtonClick();
	}
	
	public interface OnGalleryViewClickListener {
		
		void onGalleryViewClick(int i);
	}
}
