package cz.obrirel.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import cz.obrirel.error.widget.ErrorView;
import cz.obrirel.feedback.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPartErrorViewTest {

    /** The report button shows once the error is back after the set number of retries; it reports to the listener. */
    @Test
    public void reportButtonAfterRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] retries = {0};
        final List<Object> reports = new ArrayList<>();
        ErrorView view = new ErrorView.Builder()
                .message("Nepodařilo se načíst")
                .retryAction(() -> retries[0]++, true)
                .maxRetriesUntilReport(2)
                .listener((a, withScreenshot) -> reports.add(a))
                .build(activity);

        view.setActive(true);
        view.retryButton.performClick();
        view.setActive(true);
        assertEquals(View.GONE, view.reportButton.getVisibility());
        view.retryButton.performClick();
        view.setActive(true);
        assertEquals(2, retries[0]);
        assertEquals(View.VISIBLE, view.reportButton.getVisibility());

        view.reportButton.performClick();
        assertSame(activity, reports.get(0));
    }

    /** Layout attributes: threshold and message come from the ErrorView styleable. */
    @Test
    public void attributesSetThresholdAndMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.retriesUntilReport, "3")
                .addAttribute(R.attr.message, "Chyba sítě")
                .build();
        ErrorView view = new ErrorView(activity, attrs);
        assertEquals(3, view.maxRetriesUntilReport);
        assertEquals("Chyba sítě", view.messageView.getText().toString());
    }
}
