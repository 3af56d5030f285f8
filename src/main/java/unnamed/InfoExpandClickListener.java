package unnamed;

import android.view.View;

import cz.obrirel.feedback.section.SentInfoSection;

/**
 * Tapping the label of the device info section shows or hides the collected info.
 */
public final class InfoExpandClickListener implements View.OnClickListener {
    public final SentInfoSection section;

    public InfoExpandClickListener(SentInfoSection section) {
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        View info = section.systemReportInfo;
        // INVISIBLE counts as not visible, so a tap makes the info VISIBLE. Hiding uses GONE,
        // which frees its space.
        info.setVisibility(info.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
