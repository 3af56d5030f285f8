/*
 * Form section showing device and log information. addInfo builds both a plain text block and an
 * HTML string from label-value pairs, getLog captures recent logcat output, and showReportInfo
 * runs a fresh ReportInfoTask. Only base fields are parcelled; the views, the activity reference
 * and the collected text are not.
 */
package cz.obrirel.feedback.section;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.util.TintUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import unnamed.IndexedParcelableCreator;
import unnamed.InfoExpandClickListener;
import unnamed.ReportInfoTask;

public class SentInfoSection extends FeedbackSection {

    public static final Parcelable.Creator<SentInfoSection> CREATOR = new IndexedParcelableCreator(13);
    private static final int MAX_LOG_LINES = 1000;

    public TextView systemReportInfo;
    public TextView systemReportInfoExpand;
    private WeakReference<FeedbackActivity> mContextRef;

    /**
     * Grows across addInfo calls; nothing shown here clears it.
     */
    public StringBuilder mSystemInfoText = new StringBuilder();

    private AsyncTask<Void, Void, String> mReporter;

    public SentInfoSection() {
        super();
        label = R.string.feedback_info_label;
    }

    public SentInfoSection(Parcel in) {
        super(in);
    }

    @Override
    public void bindView(View view) {
        mContextRef = new WeakReference<>((FeedbackActivity) view.getContext());

        systemReportInfo = view.findViewById(R.id.systemReportInfo);
        // The expand control is the shared label view from the base container, which gets an
        // expand icon on its right side.
        systemReportInfoExpand = view.findViewById(R.id.label);
        systemReportInfoExpand.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                TintUtils.getTintedDrawable(mContextRef.get(), R.drawable.ic_expand, R.color.color_icon_gray),
                null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_sent_info;
    }

    public String getLog() {
        StringBuilder log = new StringBuilder();
        String line;

        try {
            // "logcat -d" dumps the current log buffer and exits, so the reader reaches the end of
            // input.
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            int counter = 0;

            // readLine runs before the counter test, so at most MAX_LOG_LINES lines are appended;
            // reading stops at the end of the output or at the limit.
            while ((line = bufferedReader.readLine()) != null &&
                    counter++ < MAX_LOG_LINES) {
                log.append(line);
                log.append("\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return log.toString();
    }

    public final void addInfo(String label, Object value, StringBuilder boxString, boolean lineBreak) {
        boxString.append(label);
        boxString.append(" : ");
        Object boxValue = value;
        // A null value becomes an empty string in the plain block, and any "<br />" in the value
        // turns into a newline there.
        if (boxValue == null) {
            boxValue = "";
        }

        boxValue = boxValue.toString().replace("<br />", "\n");
        boxString.append(boxValue);
        boxString.append("\n\n");

        // Also collect the raw value into the HTML formatted info text
        mSystemInfoText.append(label).append(": ").append(value).append("<br />");
        // The HTML text gets the value unconverted, so a null appears as "null"; when lineBreak is
        // set, an extra <br /> leaves a blank line after the entry.
        if (lineBreak) {
            mSystemInfoText.append("<br />");
        }
    }

    public String getDeviceInfo() {
        return systemReportInfo.getText().toString();
    }

    public void showReportInfo() {
        // A new task is made each time because an AsyncTask can only be executed once.
        refreshReporter();
        mReporter.execute();
    }

    public final void refreshReporter() {
        mReporter = new ReportInfoTask(this, 5);
    }

    public void cancelRefresh() {
        // Passing true lets a running task be interrupted; calling this before any refresh does
        // nothing.
        if (mReporter != null) mReporter.cancel(true);
    }

    public void enableExpansion() {
        systemReportInfoExpand.setOnClickListener(new InfoExpandClickListener(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
