/*
 * Form section holding the free-text message: bindView finds the input field and tints it green,
 * and getMessage and getInputView expose that field to the form. Only base fields are parcelled,
 * so a restored section needs bindView before use.
 */
package cz.obrirel.feedback.section;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import cz.obrirel.feedback.R;
import cz.obrirel.feedback.util.TintUtils;

import unnamed.IndexedParcelableCreator;

public class MessageSection extends FeedbackSection {

    public static final Parcelable.Creator<MessageSection> CREATOR = new IndexedParcelableCreator(10);

    private EditText systemReportUserInput;

    public MessageSection() {
        super();
        label = R.string.feedback_message_label;
    }

    public MessageSection(Parcel in) {
        super(in);
    }

    @Override
    public void bindView(View view) {
        systemReportUserInput = view.findViewById(R.id.systemReportUserInput);
        TintUtils.tintWidget(systemReportUserInput, Color.GREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_message;
    }

    public String getMessage() {
        // Needs bindView to have run first, since the field is only set there; a null text gives
        // null.
        return systemReportUserInput.getText() != null ? systemReportUserInput.getText().toString() : null;
    }

    public EditText getInputView() {
        return systemReportUserInput;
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
