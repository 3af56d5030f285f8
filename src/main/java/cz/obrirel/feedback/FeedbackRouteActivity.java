package cz.obrirel.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cz.obrirel.feedback.section.RouteSection;

/**
 * Lists the ways to give feedback for an app (the app id in "appId_extra"); each entry opens its
 * screen. getDefaultFeedbackSection gives the routes, whose first action opens the feedback form.
 */
public class FeedbackRouteActivity extends AppCompatActivity {

    /**
     * appId is passed through to the form unchanged; it is null when the caller gave no
     * "appId_extra".
     */
    public static RouteSection getDefaultFeedbackSection(Activity activity, String appId) {
        Intent form = new Intent(activity, FeedbackActivity.class).putExtra(FeedbackActivity.EXTRA_APP_ID, appId);
        return new RouteSection(R.string.feedback_route_label, activity.getString(R.string.feedback_route_report), form);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_route_activity);
        ViewGroup sections = findViewById(R.id.feedback_route_sections);
        // Only the default route section is shown on this screen.
        getDefaultFeedbackSection(this, getIntent().getStringExtra(FeedbackActivity.EXTRA_APP_ID)).createSectionView(this, sections);
    }
}
