/*
 * Base class for the sections of the feedback form. createSectionView wraps each subclass layout
 * in a common container, sets its label, then lets the subclass bind its views through bindView.
 * The string resource label and the name are the only parcelled state, written and read in the
 * same order by writeToParcel and the Parcel constructor.
 */
package cz.obrirel.feedback.section;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import cz.obrirel.feedback.R;

import unnamed.IndexedParcelableCreator;

public class FeedbackSection implements Parcelable {

    public static final Parcelable.Creator<FeedbackSection> CREATOR = new IndexedParcelableCreator(9);

    @StringRes
    int label;
    String name;

    public FeedbackSection() {

    }

    public FeedbackSection(Parcel in) {
        this.name = in.readString();
        this.label = in.readInt();
    }

    public String getName() {
        return name;
    }

    public final View createSectionView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.feedback_section, parent, false);
        // With attachToRoot true, inflate returns the container itself, so contentView is the
        // wrapper that holds both the label and the subclass layout.
        View contentView = inflater.inflate(getLayoutId(), container, true);
        TextView label = contentView.findViewById(R.id.label);
        label.setText(getLabel(context));

        bindView(contentView);

        parent.addView(container);
        return contentView;
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.feedback_section;
    }

    public void bindView(View view) {
        // bind strings and realize views in section implementation
    }

    public String getLabel(Context context) {
        // A label of 0 means no resource was set and gives an empty label.
        return label != 0 ? context.getString(label) : "";
    }

    public int dp2px(float dp, Context context) {
        // Scales by densityDpi over 160; e.g. 16 dp at 480 dpi gives 16 * 3 = 48 px, with any
        // fraction truncated by the cast.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.label);
    }
}
