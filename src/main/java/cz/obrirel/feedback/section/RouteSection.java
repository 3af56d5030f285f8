/*
 * Form section that lists entries which each launch an Intent. Names and actions are parallel
 * lists, so entry i shows names[i] and its click handler gets actions[i]. bindView builds one
 * TextView per entry with dividers between them, using the activity held weakly from the bound
 * view. Both lists are parcelled after the base fields, in the order the Parcel constructor reads
 * them back.
 */
package cz.obrirel.feedback.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.IndexedClickListener;
import unnamed.IndexedParcelableCreator;

public class RouteSection extends FeedbackSection {

    public static final Parcelable.Creator<RouteSection> CREATOR = new IndexedParcelableCreator(11);

    ArrayList<String> names = new ArrayList<>();
    /**
     * Must stay the same length as names, because bindView indexes both lists by the same
     * position.
     */
    ArrayList<Intent> actions = new ArrayList<>();

    /**
     * Set in bindView; createTextView and createDivider return null when it is unset or its
     * activity is gone.
     */
    public WeakReference<Activity> mActRef;

    public RouteSection(int label, String name, Intent action) {
        super();
        this.names.add(name);
        this.label = label;
        this.actions.add(action);
    }

    public RouteSection(int label, ArrayList<String> names, ArrayList<Intent> intents) {
        super();
        this.names.addAll(names);
        this.label = label;
        this.actions.addAll(intents);
    }

    public RouteSection(Parcel in) {
        super(in);
        // These replace the empty lists made by the field initializers.
        this.names = in.createStringArrayList();
        this.actions = in.createTypedArrayList(Intent.CREATOR);
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_route;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.names);
        dest.writeTypedList(this.actions);
    }

    @Override
    public void bindView(View view) {
        mActRef = new WeakReference<>((Activity) view.getContext());
        ViewGroup insideView = view.findViewById(R.id.routeInside);

        // Stops at the first null view, which happens once the activity has been released.
        for (int i = 0; i < names.size(); i++) {
            TextView textView = createTextView(names.get(i), actions.get(i));
            if (textView == null)
                break;
            insideView.addView(textView);
            // Dividers go only between entries; with three names one follows entry 0 and one
            // follows entry 1, and none follows the last.
            if (names.size() > 1 &&
                (i != names.size() - 1))
                insideView.addView(createDivider());
        }
    }

    @Nullable
    private TextView createTextView(String text, Intent action) {
        if (mActRef == null || mActRef.get() == null)
            return null;
        // Sizes are in dp converted by dp2px: each row is 50 dp tall with 16 dp side margins, and
        // the text is 16 sp.
        Context view = mActRef.get();
        TextView textView = new TextView(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(50, view));
        params.leftMargin = params.rightMargin = dp2px(16, view);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setOnClickListener(new IndexedClickListener(this, action, 3));
        return textView;
    }

    @Nullable
    private View createDivider() {
        if (mActRef == null || mActRef.get() == null)
            return null;
        Context context = mActRef.get();
        View v = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(1, context));
        // Only the left margin is set, so the divider runs to the right edge.
        params.leftMargin = dp2px(16, context);
        v.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        v.setLayoutParams(params);
        return v;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<Intent> getActions() {
        return actions;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
