package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cz.obrirel.feedback.permission.PermissionManager;
import cz.obrirel.feedback.section.ScreenshotSection;

/**
 * Click listener group of the feedback sections. Kind 3: a route entry starts its action (the
 * argument Intent). Kind 4: the add button of a ScreenshotSection (the argument is the section's
 * view) picks an attachment once storage access is granted, else asks for it first.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object argument;
    public final int kind;

    public IndexedClickListener(Object owner, Object argument, int kind) {
        this.owner = owner;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Every kind other than 3 is handled as kind 4. The owner must then be a ScreenshotSection
        // and the argument its View.
        switch (kind) {
            case 3:
                // For kind 3 the argument must be an Intent, and the owner is not read.
                v.getContext().startActivity((Intent) argument);
                return;
            default: {
                ScreenshotSection section = (ScreenshotSection) owner;
                // The activity comes from the section's view, not from the tapped button.
                Activity activity = section.getActivityFromView((View) argument);
                if (PermissionManager.hasStoragePermission(activity)) section.requestAttachment();
                else PermissionManager.requestStoragePermission(activity);
            }
        }
    }
}
