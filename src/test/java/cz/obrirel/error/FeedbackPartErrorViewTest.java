/*
 * Checks the error views' report flow: ErrorView shows its report button after a set number of
 * retries, and ErrorView2 shows it when a report action is given. Views are built through their
 * builders, or from layout attributes for ErrorView. They are then driven by clicks and setActive
 * calls, with results read off button visibility, listener calls and spans.
 */
package cz.obrirel.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;

import cz.obrirel.error.widget.ColoredUnderlineSpan;
import cz.obrirel.error.widget.ErrorView;
import cz.obrirel.error.widget.ErrorView2;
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
        // A one-element array lets the lambda change the count.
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
        // Showing the error again after a retry counts toward the threshold; after one retry the
        // report button is still gone.
        view.setActive(true);
        assertEquals(View.GONE, view.reportButton.getVisibility());
        view.retryButton.performClick();
        view.setActive(true);
        assertEquals(2, retries[0]);
        // With the threshold 2 reached, the second return of the error shows the report button.
        assertEquals(View.VISIBLE, view.reportButton.getVisibility());

        view.reportButton.performClick();
        // The listener receives the activity the view was built in.
        assertSame(activity, reports.get(0));
    }

    /** ErrorView2: a report action shows the report button, which hands itself to the listener; title links get the underline span. */
    @Test
    public void errorView2ReportsAndUnderlinesLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> clicked = new ArrayList<>();
        ErrorView2 view = new ErrorView2.Builder(activity)
                .title("Chyba spojení")
                .addTitleClickableText(0, 5, clicked::add)
                .report(clicked::add)
                .build();
        assertEquals(View.VISIBLE, view.reportButton.getVisibility());
        // No retry action was set, so the retry button stays hidden.
        assertEquals(View.GONE, view.retryButton.getVisibility());
        assertEquals(1, ((Spanned) view.title.getText()).getSpans(0, 5, ColoredUnderlineSpan.class).length);

        view.reportButton.performClick();
        // The report action is handed the clicked button itself.
        assertSame(view.reportButton, clicked.get(0));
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
