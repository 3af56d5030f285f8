/*
 * The feedback form screen. onCreate builds the email, message, screenshot and sent-info sections
 * into one container, collects device facts, then has the sent-info section show them. The send
 * button hides the keyboard, disables itself and starts the report task in the background. Images
 * picked through the system picker come back in onActivityResult and are added to the screenshot
 * section. A granted storage permission repeats the attachment request, and the sent-info refresh
 * is cancelled when the screen is destroyed.
 */
package cz.obrirel.feedback;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.feedback.image.AttachmentPicker;
import cz.obrirel.feedback.image.ContentAttachment;
import cz.obrirel.feedback.permission.PermissionManager;
import cz.obrirel.feedback.section.EmailSection;
import cz.obrirel.feedback.section.MessageSection;
import cz.obrirel.feedback.section.ScreenshotSection;
import cz.obrirel.feedback.section.SentInfoSection;

import unnamed.ReportInfoTask;

/**
 * The feedback form: name and email, message, screenshots and the device info that goes with the
 * report. Send builds and sends the report in the background (ReportInfoTask kind 3). The app id
 * comes in the "appId_extra" extra.
 */
public class FeedbackActivity extends FeedbackFormActivity {
    /**
     * FeedbackRouteActivity puts the app id under this key when it opens the form.
     */
    public static final String EXTRA_APP_ID = "appId_extra";

    public EmailSection emailSection;
    public MessageSection messageSection;
    public ScreenshotSection screenshotSection;
    public SentInfoSection sentInfoSection;
    public View sendButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        ViewGroup sections = findViewById(R.id.feedback_sections);

        emailSection = new EmailSection();
        messageSection = new MessageSection();
        screenshotSection = new ScreenshotSection();
        sentInfoSection = new SentInfoSection();
        emailSection.createSectionView(this, sections);
        messageSection.createSectionView(this, sections);
        screenshotSection.createSectionView(this, sections);
        sentInfoSection.createSectionView(this, sections);

        // Runs before showReportInfo, so the device facts are filled in when the report info is
        // shown.
        DeviceInfoCollector.collect(this);
        sentInfoSection.showReportInfo();
        sentInfoSection.enableExpansion();

        sendButton = findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                // Disabled at once, so further taps cannot start a second report task.
                sendButton.setEnabled(false);
                new ReportInfoTask(FeedbackActivity.this, 3).execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this screen's image request with result data is handled.
        if (requestCode != AttachmentPicker.REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) return;
        ClipData clip = data.getClipData();
        // A multiple selection arrives as ClipData with one item per image; a single image comes
        // through getData.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                screenshotSection.addAttachment(new ContentAttachment(this, clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            screenshotSection.addAttachment(new ContentAttachment(this, data.getData()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once storage permission is granted, the attachment request the permission blocked is
        // made again.
        if (PermissionManager.obtainedStoragePermission(requestCode, grantResults)) {
            screenshotSection.requestAttachment();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so the refresh stops together with the screen.
        sentInfoSection.cancelRefresh();
        super.onDestroy();
    }
}
