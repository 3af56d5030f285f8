package cz.obrirel.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.item.FeedbackItem;
import cz.obrirel.about.item.LinkItem;
import cz.obrirel.about.item.LogoItem;
import cz.obrirel.about.item.SectionItem;
import cz.obrirel.about.item.TextItem;
import cz.obrirel.about.item.TitleSubtitleItem;
import cz.obrirel.about.model.FeedbackModel;
import cz.obrirel.about.model.LinkModel;
import cz.obrirel.about.model.LogoModel;
import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.about.recycler.adapter.AboutAdapter;
import cz.obrirel.about.recycler.viewholder.FeedbackVH;
import cz.obrirel.feedback.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for display generated content from Intent.
 */
public final class AboutActivity extends AppCompatActivity implements AboutAdapter.IAboutAdapter, FeedbackVH.IFeedback {

    /**
     * Supplies this activity to AboutAdapter.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Feedback callbacks from FeedbackVH come back to this activity.
     */
    @Override
    public FeedbackVH.IFeedback getIFeedback() {
        return this;
    }

    // INTENT -------- ----------------------------------------------------------------------- //
    /** Intent key for:
     * Check for IntentBuilder */
    private static final String KEY_CHECK = "KEY_CHECK";
    /** Intent key for:
     * Title on Toolbar */
    private static final String KEY_TOOLBAR_TITLE = "KEY_TOOLBAR_TITLE";
    /** Intent key for:
     * Theme of Activity */
    private static final String KEY_THEME = "KEY_THEME";
    /** Intent key for:
     * List of Items */
    private static final String KEY_ITEMS = "KEY_ITEMS";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getExtras();
        // Without extras, no layout is set and the activity stays blank.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }

        /**Check integrity of Intent with {@link IntentBuilder}.*/
        if (!bundle.containsKey(KEY_CHECK)) {
            // Only IntentBuilder puts KEY_CHECK, so extras built any other way are rejected here.
            throw new IllegalStateException("AboutActivity#IntentBuilder!!!");
        }

        /**Theme of Activity.*/
        final int theme = bundle.getInt(KEY_THEME);
        // 0 is the builder's default and means the activity's own theme is kept; setTheme has to
        // run before setContentView to take effect.
        if (theme != 0) {
            setTheme(theme);
        }

        //init components
        setContentView(R.layout.act_about);

        /**{@link Toolbar} as ActionBar.*/
        final Toolbar toolbar = findViewById(R.id.act_about_toolbar);
        setSupportActionBar(toolbar);

        /**Init ActionBar with back Arrow and title.*/
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(bundle.getInt(KEY_TOOLBAR_TITLE));
        }

        // With no items, the toolbar still shows but the list is left without an adapter. Intents
        // from IntentBuilder always carry at least the logo item.
        final List items = bundle.getParcelableArrayList(KEY_ITEMS);
        if (items == null || items.isEmpty()) {
            return;
        }
        /**MAIN LIST CONTAINER*/
        final RecyclerView recycler = findViewById(R.id.act_about_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new AboutAdapter(items, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass runs first, but the home button is always handled here.
        final boolean result = super.onOptionsItemSelected(item);

        /**Listening on HOME button on ActionBar*/
        if (item.getItemId() == android.R.id.home) {
            // Home closes this activity instead of navigating to a parent.
            finish();
            return true;
        }

        return result;
    }

    /** Builder for generated Intent for start {@link AboutActivity}. */
    public static final class IntentBuilder {

        /**
         * Holds the items in the order added; intent() later puts the logo in front.
         */
        public final ArrayList items;
        public int toolbarTitleRes;
        public int themeResId;
        public int logoRes;

        {
            // 0 tells AboutActivity to keep its own theme.
            themeResId = 0;
            toolbarTitleRes = R.string.act_about_toolbar_title;
            logoRes = R.mipmap.ic_launcher;
            items = new ArrayList<>();
        }

        /**
         * Add {@link FeedbackItem} with button.
         *
         * @param labelSupport label
         * @param url url
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addFeedback(@NonNull final String labelSupport, @NonNull final String url) {
            items.add(new FeedbackItem(new FeedbackModel(labelSupport, url)));
            return this;
        }

        // STRING ----------------------------------------------------------------------------- //
        /**
         * Add {@link LinkItem} with button.
         *
         * @param label label
         * @param url url
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addLink(@NonNull final String label, @NonNull final String url) {
            items.add(new LinkItem(new LinkModel(label, url)));
            return this;
        }

        /**
         * Add {@link SectionItem} as delimiter of sections.
         *
         * @param label label
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addSection(@NonNull final String label) {
            items.add(new SectionItem(new TextModel(label)));
            return this;
        }

        /**
         * Add {@link TextItem}.
         *
         * @param text text
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addText(@NonNull final String text) {
            items.add(new TextItem(new TextModel(text)));
            return this;
        }

        /**
         * Add {@link TitleSubtitleItem}.
         *
         * @param title    title
         * @param subtitle subtitle
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addTitleSubtitle(@NonNull final Spanned title, @Nullable final Spanned subtitle) {
            items.add(new TitleSubtitleItem(new TitleSubtitleModel(title, subtitle)));
            return this;
        }

        /**
         * Add {@link FeedbackItem} with button and default label.
         *
         * @param context context
         * @param url     url
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addFeedback(@NonNull final Context context, @NonNull final String url) {
            // Label comes from R.string.about_feedback instead of the caller.
            final String labelSupport = context.getString(R.string.about_feedback);
            items.add(new FeedbackItem(new FeedbackModel(labelSupport, url)));
            return this;
        }

        /**
         * Add {@link LinkItem} with button.
         *
         * @param context context
         * @param labelRes strRes
         * @param url url
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addLink(@NonNull final Context context, @StringRes final int labelRes, @NonNull final String url) {
            // The label is resolved now with the given context, so it is stored as a plain string.
            return addLink(context.getString(labelRes), url);
        }

        /**
         * Add {@link SectionItem} as delimiter of sections.
         *
         * @param context  context
         * @param titleRes strRes
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addSection(@NonNull final Context context, @StringRes final int titleRes) {
            return addSection(context.getString(titleRes));
        }

        /**
         * Add {@link TextItem}.
         *
         * @param context context
         * @param textRes strRes
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addText(@NonNull final Context context, @StringRes final int textRes) {
            return addText(context.getString(textRes));
        }

        /**
         * Add {@link TitleSubtitleItem}.
         *
         * @param title    title
         * @param subtitle subtitle
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addTitleSubtitle(@NonNull final String title, @NonNull final String subtitle) {
            // Both strings are taken literally; no HTML is parsed.
            items.add(new TitleSubtitleItem(new TitleSubtitleModel(new SpannableString(title), new SpannableString(subtitle))));
            return this;
        }

        /**
         * Add {@link TitleSubtitleItem} with HTML subtitle.
         *
         * @param context  context
         * @param titleRes strRes
         * @param subtitle strRes
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addTitleSubtitle(@NonNull final Context context, @StringRes final int titleRes,
                                              @StringRes final int subtitle) {
            // Only the subtitle resource is parsed as HTML; the title stays plain text.
            return addTitleSubtitle(new SpannableString(context.getString(titleRes)),
                    Html.fromHtml(context.getString(subtitle)));
        }

        /**
         * Add {@link FeedbackItem} with button.
         */
        public IntentBuilder addFeedback(@NonNull final Context context, @StringRes final int labelSupport, @NonNull final String url) {
            final String label = context.getString(labelSupport);
            items.add(new FeedbackItem(new FeedbackModel(label, url)));
            return this;
        }

        /**
         * Add {@link TextItem}.
         *
         * @param textRes strRes
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addHtmlText(@StringRes final int textRes) {
            // Stores the resource id itself; the text is resolved only when the item is shown.
            items.add(new TextItem(new TextModel(textRes)));
            return this;
        }

        /**
         * Add {@link TitleSubtitleItem}.
         *
         * @param titleRes    title
         * @param subtitleRes subtitle
         * @return {@link IntentBuilder}
         */
        public IntentBuilder addHtmlTitleSubtitle(@StringRes final int titleRes, @StringRes final int subtitleRes) {
            // Both ids are stored unresolved, as in addHtmlText.
            items.add(new TitleSubtitleItem(new TitleSubtitleModel(titleRes, subtitleRes)));
            return this;
        }

        /**
         * Logo of Application.
         */
        public IntentBuilder addLogo(@DrawableRes final int logoRes) {
            // Read only when intent() runs, so it applies to any intent built after this call.
            this.logoRes = logoRes;
            return this;
        }

        /**
         * Theme for Activity.
         */
        @SuppressWarnings("SameParameterValue")
        public IntentBuilder addTheme(@StyleRes final int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        /** Build Modified text on Toolbar of AboutActivity. */
        public IntentBuilder addToolbarTitle(@StringRes final int toolbarTitleRes) {
            this.toolbarTitleRes = toolbarTitleRes;
            return this;
        }

        /**
         * Generate intent for start {@link AboutActivity}.
         *
         * @return {@link Intent}
         */
        public Intent intent(@NonNull final Context context) {
            // Every call inserts one more logo at the head, so building twice from the same
            // builder shows the logo twice.
            items.add(0, new LogoItem(new LogoModel(logoRes)));

            // KEY_CHECK marks the intent as builder-made, which AboutActivity requires.
            return new Intent(context, AboutActivity.class)
                    .putExtra(KEY_CHECK, true)
                    .putParcelableArrayListExtra(KEY_ITEMS, items)
                    .putExtra(KEY_THEME, themeResId)
                    .putExtra(KEY_TOOLBAR_TITLE, toolbarTitleRes);
        }

        /**
         * Launch {@link AboutActivity}
         */
        public void launch(@NonNull final Context context) {
            // Builds the intent first, which adds the logo item.
            context.startActivity(intent(context));
        }
    }

}
