/*
 * Form section for the sender's name and email: bindView looks up the two input views in the
 * inflated layout, and the getters read their current text. Only the base label and name are
 * parcelled, so after a restore bindView must run again before the getters return any text.
 */
package cz.obrirel.feedback.section;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.widget.SearchInputView;

import java.lang.ref.WeakReference;

import unnamed.IndexedParcelableCreator;

public class EmailSection extends FeedbackSection {

    public static final Parcelable.Creator<EmailSection> CREATOR = new IndexedParcelableCreator(8);

    private WeakReference<FeedbackActivity> mContextRef;

    private EditText systemReportName;
    private SearchInputView systemReportUserEmail;

    public EmailSection() {
        super();
        label = R.string.feedback_email_label;
    }

    public EmailSection(Parcel in) {
        super(in);
    }

    @Override
    public void bindView(View view) {
        // The view's context is cast to FeedbackActivity, so this section only binds inside that
        // activity.
        mContextRef = new WeakReference<>((FeedbackActivity) view.getContext());

        systemReportName = view.findViewById(R.id.systemReportName);
        systemReportUserEmail = view.findViewById(R.id.systemReportUserEmail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_email;
    }

    public String getEmail() {
        // Returns null rather than an empty string until bindView has found the view.
        return systemReportUserEmail == null ? null : systemReportUserEmail.getText().toString();
    }

    public String getName() {
        return systemReportName == null ? null : systemReportName.getText().toString();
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
