/*
 * Exercises the feedback screens end to end over the network. The route activity opens the form,
 * the filled form is sent, and the report is found by polling the feedback service's report list.
 * A second test sends a form with no app id and expects the service to refuse it. The main looper
 * is advanced in 50 ms steps, with real sleeps where the send or its answer runs on another
 * thread. Each wait is bounded, so a lost report fails the test instead of hanging it.
 */
package cz.obrirel.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPartFeedbackTest {

    /** The feedback route opens the form; the filled form is sent and the feedback service receives it. */
    @Test
    public void feedbackFormSendsReport() throws Exception {
        // The app id given here is the same one the report list is queried by below.
        FeedbackRouteActivity route = Robolectric.buildActivity(FeedbackRouteActivity.class,
                new Intent().putExtra("appId_extra", "zpravy")).setup().get();
        ViewGroup entries = route.findViewById(R.id.routeInside);
        // A click on the first entry makes the route start the form; that intent is caught and
        // used to build FeedbackActivity.
        entries.getChildAt(0).performClick();
        Intent intent = shadowOf(route).getNextStartedActivity();
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        // nanoTime makes the message unique, so the report found below is this run's own and not
        // one left by an earlier send.
        String message = "Nejde otevřít galerie " + System.nanoTime();
        ((EditText) form.findViewById(R.id.systemReportName)).setText("Jana");
        ((TextView) form.findViewById(R.id.systemReportUserEmail)).setText("jana@mail.example");
        ((EditText) form.findViewById(R.id.systemReportUserInput)).setText(message);
        form.sendButton.performClick();

        JSONObject report = null;
        // Up to 200 polls, each advancing the main looper by 50 ms. The whole list is scanned each
        // time, and polling stops once a report with this exact message appears.
        for (int i = 0; i < 200 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            JSONArray reports = new JSONArray(get("https://api.feedback.example/v1/reports?appId=zpravy"));
            for (int r = 0; r < reports.length(); r++) {
                if (message.equals(reports.getJSONObject(r).optString("message"))) report = reports.getJSONObject(r);
            }
        }
        assertTrue("report not received", report != null);
        assertEquals("Jana", report.getString("name"));
        assertEquals("jana@mail.example", report.getString("email"));
        // Only checks that device info was attached, not what it says.
        assertTrue(report.getJSONObject("deviceInfo").getString("content").length() > 0);

        // the answer reaches the form on the client's own thread: wait for it in real time too
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Finishing the form and showing the sent toast are the success path the user sees.
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    }

    /** A report the service refuses (no app id) keeps the form open, says so and lets the user send again. */
    @Test
    public void refusedReportKeepsForm() throws Exception {
        // Built without an intent, so the form has no app id for the report.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.systemReportUserInput)).setText("Bez aplikace");
        form.sendButton.performClick();
        // The button is disabled right after the click, so a second send cannot start while one is
        // out.
        assertTrue(!form.sendButton.isEnabled());

        String failed = form.getString(R.string.feedback_send_failed);
        // Waits for the failure toast rather than for a fixed time, leaving as soon as it shows.
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50); // the report goes out on a background thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The button comes back only after the failure, possibly some looper steps later, so it is
        // polled as well.
        for (int i = 0; i < 100 && !form.sendButton.isEnabled(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(form.sendButton.isEnabled());
        assertTrue(!form.isFinishing());
    }

    /**
     * Reads the whole response of a GET as a UTF-8 string; try-with-resources closes the stream
     * even if reading fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
