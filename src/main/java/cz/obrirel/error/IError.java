package cz.obrirel.error;

import android.app.Activity;

/**
 * Listener of an ErrorView: told when the user asks to report the error.
 */
public interface IError {

    /**
     * @param activity       the activity hosting the error view, or null if none was found
     * @param withScreenshot whether the report should carry a screenshot
     */
    void onReport(Activity activity, boolean withScreenshot);
}
