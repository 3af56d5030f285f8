package cz.obrirel.feedback.image;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system picker for images; the picked content comes back in the activity's
 * onActivityResult with REQUEST_PICK_IMAGE.
 */
public final class AttachmentPicker {
    /**
     * Request code that FeedbackActivity.onActivityResult matches picks against.
     */
    public static final int REQUEST_PICK_IMAGE = 4;

    public static void pickImage(Activity activity, boolean allowMultiple) {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }
}
