/*
 * Stateless static helpers for the gallery widgets. They decode a pointer index from a touch
 * action, read the theme accent color, test an image view's drawable and scale type, and check for
 * a Wi-Fi or cellular connection, showing an alert when none is found.
 */
package cz.obrirel.gallery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cz.obrirel.gallery.R;

public class GalleryUtils {
	
	public static int getPointerIndex(int action) {
		// The mask keeps the second byte of the action word and the shift moves it down, so an
		// action of 0x0105 yields pointer index 1.
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
	
	public static int getThemeAccentColor(@NonNull Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
		// The resolved color is in data; if the theme lacks the attribute, the fresh TypedValue
		// gives 0.
		return value.data;
	}
	
	public static boolean hasDrawable(@NonNull ImageView view) {
		return view.getDrawable() != null;
	}
	
	public static boolean isInternetConnected(@NonNull Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		
		// With no active network the capabilities come back null, which is reported as
		// disconnected.
		NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
		if (networkCapabilities == null) {
			return false;
		}
		
		// Only Wi-Fi and cellular count, so a network on another transport such as Ethernet yields
		// false.
		return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
	}
	
	public static boolean isSupportedScaleType(@Nullable ImageView.ScaleType scaleType) {
		if (scaleType == null) {
			return false;
		}
		
		// MATRIX throws instead of returning false, so callers must keep it out rather than test
		// for it.
		if (scaleType == ImageView.ScaleType.MATRIX)
			throw new IllegalStateException("Matrix scale type is not supported");
		
		return true;
	}
	
	public static void showNoInternetDialog(@NonNull Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.gallery_no_internet).setPositiveButton(android.R.string.ok, null).show();
	}
}
