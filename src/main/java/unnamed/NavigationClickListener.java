package unnamed;

import android.view.View;

import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.section.ScreenshotSection;

/**
 * Delete button of an attachment tile: the tag holds the attachment, the parent is the tile.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final ScreenshotSection section;

    public NavigationClickListener(ScreenshotSection section) {
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        // The tile must set the Attachment as the button's tag. Any other tag type throws
        // ClassCastException.
        section.removeAttachment((Attachment) v.getTag(), (View) v.getParent());
    }
}
