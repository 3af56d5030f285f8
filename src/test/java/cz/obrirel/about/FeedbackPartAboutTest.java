/*
 * Checks that the about screen opened through AboutActivity.IntentBuilder shows its items and that
 * its rows start the right activities, and that an intent not built by the builder is refused. The
 * first test launches from a bare Robolectric activity, takes the intent that activity started and
 * builds AboutActivity from it, so the items travel only through the intent.
 */
package cz.obrirel.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPartAboutTest {

    /** The about screen the settings open lists its items; a link opens the browser, the feedback row the form. */
    @Test
    public void aboutScreenListsItsItems() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new AboutActivity.IntentBuilder()
                .addTitleSubtitle("Verze aplikace", "5.0.4")
                .addLink("Další aplikace", "https://aplikace.vendor.example/")
                .addSection("Soukromí")
                .addFeedback("Napište nám", "zpravy")
                .launch(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        RecyclerView list = about.findViewById(R.id.act_about_recycler);
        List<String> texts = new ArrayList<>();
        // Reads the laid-out children: rows with about_title contribute their title and subtitle,
        // plain TextView rows contribute their text, and other children such as the logo
        // contribute nothing, which is why five items give four texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.about_title);
            TextView subtitle = list.getChildAt(i).findViewById(R.id.about_subtitle);
            if (title != null) texts.add(title.getText() + " " + subtitle.getText());
            else if (list.getChildAt(i) instanceof TextView) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals("[Verze aplikace 5.0.4, Další aplikace, Soukromí, Napište nám]", texts.toString());
        assertEquals(5, list.getAdapter().getItemCount()); // the logo comes first

        // Child indices equal adapter positions because all five rows are laid out: 0 logo, 1
        // version, 2 link, 3 section, 4 feedback.
        list.getChildAt(2).performClick();
        assertEquals("https://aplikace.vendor.example/", shadowOf(about).getNextStartedActivity().getDataString());

        TextView feedback = (TextView) list.getChildAt(4);
        ((Spanned) feedback.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(feedback);
        Intent form = shadowOf(about).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        // The second argument of addFeedback arrives as appId_extra.
        assertEquals("zpravy", form.getStringExtra("appId_extra"));
    }

    /** Only intents from IntentBuilder open the screen. */
    @Test
    public void intentWithoutBuilderIsRejected() {
        Intent intent = new Intent().putExtra("KEY_ITEMS", new ArrayList<>());
        try {
            Robolectric.buildActivity(AboutActivity.class, intent).create();
            // This error is not the type the catch takes, so it fails the test if create accepts
            // the intent.
            throw new AssertionError("accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("IntentBuilder"));
        }
    }
}
