/*
 * Static helpers for runtime permissions: they check whether a permission is held, request the
 * image-reading permission when it is missing, and interpret the request code and results that
 * come back to the activity. A storage request sent with PERMISSION_REQUEST_STORAGE is matched
 * later by passing the activity's request code and grant results to obtainedStoragePermission.
 */
package cz.obrirel.feedback.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.Slog;

public class PermissionManager {

    public static int PERMISSION_REQUEST_GET_ACCOUNTS = 1;
    public static int PERMISSION_REQUEST_STORAGE = 3;

    public static boolean hasPermission(Context context, String permission) {
        // A null context reports the permission as missing instead of throwing.
        if (context == null) return false;

        int permissionResult = ContextCompat.checkSelfPermission(context, permission);
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        // From Android 13 (TIRAMISU) on, images are covered by READ_MEDIA_IMAGES; older versions
        // use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES :
                Manifest.permission.READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean obtainedAccountsPermission(int requestCode, @NonNull int[] grantResults) {
        // True only for this request code with exactly one result that is granted; an empty array
        // gives false.
        boolean result = requestCode == PERMISSION_REQUEST_GET_ACCOUNTS &&
                grantResults.length == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Slog.d(PermissionManager.class.getSimpleName(), "permissionRequestResult PERMISSION_REQUEST_GET_ACCOUNTS " + result);
        return result;
    }

    public static boolean obtainedStoragePermission(int requestCode, @NonNull int[] grantResults) {
        boolean result = requestCode == PERMISSION_REQUEST_STORAGE &&
                grantResults.length == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Slog.d(PermissionManager.class.getSimpleName(), "permissionRequestResult PERMISSION_REQUEST_STORAGE " + result);
        return result;
    }

    public static void requestStoragePermission(Activity context) {
        // The system dialog is skipped when the permission is already held, so no result callback
        // follows in that case.
        if (!hasStoragePermission(context)) {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES :
                    Manifest.permission.READ_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(
                    context,
                    new String[]{permission},
                    PERMISSION_REQUEST_STORAGE
            );
        }
    }
}
