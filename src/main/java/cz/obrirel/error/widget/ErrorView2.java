/*
 * Renders an error screen with an optional image, title, subtitle, retry, report and close
 * control, all driven by one ErrorParams object. init inflates the layout and finds the views.
 * ErrorParams.apply then pushes text, clickable spans, colors, typefaces and visibility onto them
 * and stores itself in the view's params field. The params come either from XML attributes in init
 * or from a builder, which fills an ErrorParams and applies it to a newly constructed view. Adding
 * clickable text to a view later changes the stored params and reruns apply, so each such call
 * rebuilds the whole display from params.
 */
package cz.obrirel.error.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorView2 extends RelativeLayout {

    public TextView title        , subtitle;
    public Button   reportButton , retryButton;
    public View     reportUnderline, retryUnderline;
    public ImageView image, closeButton;
    public ViewGroup texts;

    public ErrorParams params;


    /**
     * Keeps its own start and end so that apply can attach it to the same range again each time it
     * rebuilds the text.
     */
    public static class CustomClickableSpan extends ClickableSpan {

        public final View.OnClickListener listener;
        public final int start;
        public final int end;

        public CustomClickableSpan(int start, int end, View.OnClickListener listener) {
            this.start    = start;
            this.end      = end;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * Left empty so that the default ClickableSpan link color and underline are not painted.
         * The visible link color and underline come from the separate spans that apply adds over
         * the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    public ErrorView2(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ErrorView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ErrorView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ErrorView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // With this view given as parent, the layout is attached and inflate returns this
        // ErrorView2, so the white background covers the whole widget.
        View root = inflate(context, R.layout.layout_error_u, this);
        root.setBackgroundColor(getResources().getColor(android.R.color.white));

        image = findViewById(R.id.image);

        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.subtitle);

        retryButton = findViewById(R.id.retry);
        reportButton = findViewById(R.id.report);

        reportUnderline = findViewById(R.id.report_underline);

        retryUnderline = findViewById(R.id.retry_underline);

        closeButton = findViewById(R.id.close);

        texts = findViewById(R.id.texts);

        // params is created here only for XML inflation. A view made with the one-argument
        // constructor has null params until ErrorParams.apply assigns them.
        if (attrs != null) {
            params = new ErrorParams(context);

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorView2);

            params.title = ta.getString(R.styleable.ErrorView2_errTitle);
            params.subtitle = ta.getString(R.styleable.ErrorView2_errSubtitle);
            params.retryBtnTitle = ta.getString(R.styleable.ErrorView2_errRetryBtnTitle);
            params.buttonUnderline = ta.getBoolean(R.styleable.ErrorView2_errButtonUnderline, true);
            // Integer.MIN_VALUE fails the imageResId > 0 check in apply, so without errImg the
            // image is hidden and the texts are centered.
            params.imageResId = ta.getResourceId(R.styleable.ErrorView2_errImg, Integer.MIN_VALUE);
            // The color defaults are 0, which apply treats as "unset". An attribute left unset
            // therefore falls back to the title/subtitle color and then to black.
            params.titleLinkTextColor = ta.getColor(R.styleable.ErrorView2_errTitleLinkTextColor, 0);
            params.subtitleLinkTextColor = ta.getColor(R.styleable.ErrorView2_errSubtitleLinkTextColor, 0);
            params.titleTextColor = ta.getColor(R.styleable.ErrorView2_errTitleTextColor, 0);
            params.subtitleTextColor = ta.getColor(R.styleable.ErrorView2_errSubtitleTextColor, 0);
            params.actionButtonTextColor = ta.getColor(R.styleable.ErrorView2_errActionButtonTextColor, 0);

            params.apply(this);

            ta.recycle();
        }
    }

    /**
     * Requires params to be set already. The span is appended and the full text is rebuilt from
     * params, so start and end index into params.subtitle and must lie within it, or setSpan
     * throws IndexOutOfBoundsException.
     */
    public void addSubtitleClickableText(int start, int end, View.OnClickListener listener) {

        params.subtitleClickableSpanList.add(new CustomClickableSpan(start, end, listener));
        params.apply(this);
    }

    public void addTitleClickableText(int start, int end, View.OnClickListener listener) {

        params.titleClickableSpanList.add(new CustomClickableSpan(start, end, listener));
        params.apply(this);
    }

    /**
     * Sets the drawable directly without updating params, so a later apply replaces or hides it
     * according to params.imageResId.
     */
    public void setImageResourceId(int resId) {
        image.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * Writes only to the TextView and leaves params.subtitle unchanged, so the next apply, for
     * example from addSubtitleClickableText, restores the text stored in params.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle.setText(subtitle);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Holds every setting for an ErrorView2. A color of 0 means unset and falls back in apply, and
     * a null title or subtitle hides that text view.
     */
    public static class ErrorParams {

        public final Context context;
        public        int   imageResId;

        public String subtitle;
        public String title;
        public String retryBtnTitle;

        public boolean buttonUnderline = true;

        public int titleLinkTextColor;
        public int subtitleLinkTextColor;
        public int titleTextColor;
        public int subtitleTextColor;
        public int titleLinkUnderlineColor;
        public int subtitleLinkUnderlineColor;
        public int actionButtonTextColor;
        public int actionButtonUnderlineColor;
        public int closeButtonColor;

        public String appId;

        public Typeface subtitleFace;
        public Typeface abFace;
        public Typeface titleFace;

        public View.OnClickListener retryBtnOnClickListener, reportListener, closeListener;

        public List<CustomClickableSpan> titleClickableSpanList    = new ArrayList<>();
        public List<CustomClickableSpan> subtitleClickableSpanList = new ArrayList<>();

        public ErrorParams(Context context) {
            this.context = context;
        }

        public void apply(ErrorView2 errorView) {
            if (errorView == null) {
                return;
            }

            // Storing this lets the view's addTitleClickableText and addSubtitleClickableText
            // rerun apply with the same settings.
            errorView.params = this;

            Context context = this.context;

            // fallback color for texts and the close button
            int commonColor = ContextCompat.getColor(context, android.R.color.black);

            if (title != null) {
                // The text is rebuilt from the plain String on every call, so spans from earlier
                // calls are not carried over and each list entry is attached exactly once.
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(title);

                for (CustomClickableSpan cs : titleClickableSpanList) {

                    spannable.setSpan(cs, cs.start, cs.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The link color falls back first to the title color and then to black. For
                    // example, with titleLinkTextColor 0 and titleTextColor red, both the link
                    // text and its underline are red.
                    int textColor = titleLinkTextColor != 0 ? titleLinkTextColor : (titleTextColor != 0 ? titleTextColor : commonColor);
                    int linkUnderlineColor = titleLinkUnderlineColor != 0 ? titleLinkUnderlineColor : (titleTextColor != 0 ? titleTextColor : commonColor);

                    spannable.setSpan(new ForegroundColorSpan(textColor), cs.start, cs.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ColoredUnderlineSpan(linkUnderlineColor), cs.start, cs.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                errorView.title.setVisibility(VISIBLE);
                errorView.title.setText(spannable);
                // LinkMovementMethod is what delivers taps to the ClickableSpan. The transparent
                // highlight hides the selection color it would otherwise paint over a touched
                // link.
                errorView.title.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                errorView.title.setTextColor(titleTextColor != 0 ? titleTextColor : commonColor);
                errorView.title.setMovementMethod(LinkMovementMethod.getInstance());
                if (titleFace != null) {
                    errorView.title.setTypeface(titleFace);
                }
            } else {
                errorView.title.setVisibility(GONE);
            }

            if (subtitle != null) {
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(subtitle);

                for (CustomClickableSpan cs : subtitleClickableSpanList) {

                    spannable.setSpan(cs, cs.start, cs.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int textColor = subtitleLinkTextColor != 0 ? subtitleLinkTextColor : (subtitleTextColor != 0 ? subtitleTextColor : commonColor);
                    int linkUnderlineColor = subtitleLinkUnderlineColor != 0 ? subtitleLinkUnderlineColor : (subtitleTextColor != 0 ? subtitleTextColor : commonColor);

                    spannable.setSpan(new ForegroundColorSpan(textColor), cs.start, cs.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ColoredUnderlineSpan(linkUnderlineColor), cs.start, cs.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                errorView.subtitle.setVisibility(VISIBLE);
                errorView.subtitle.setText(spannable);
                // Adds no fixed extra spacing and scales each line's height by 1.25.
                errorView.subtitle.setLineSpacing(0f, 1.25f);
                errorView.subtitle.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                errorView.subtitle.setTextColor(subtitleTextColor != 0 ? subtitleTextColor : commonColor);
                errorView.subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                if (subtitleFace != null) {
                    errorView.subtitle.setTypeface(subtitleFace);
                }
            } else {
                errorView.subtitle.setVisibility(GONE);
            }

            // A value of 0 from the builder and Integer.MIN_VALUE from XML both fail this test, so
            // in either case no image is shown.
            if (imageResId > 0) {
                errorView.image.setVisibility(VISIBLE);
                errorView.image.setImageDrawable(ContextCompat.getDrawable(context, imageResId));
            } else {
                errorView.image.setVisibility(GONE);
                // center the texts in the parent when there is no image
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) errorView.texts.getLayoutParams();
                layoutParams.addRule(CENTER_IN_PARENT);
            }

            errorView.reportButton.setTextColor(actionButtonTextColor != 0 ? actionButtonTextColor : commonColor);

            if (retryBtnTitle != null) {
                // abFace may be null, in which case the button uses the default typeface.
                errorView.retryButton.setTypeface(abFace);
                errorView.retryButton.setText(retryBtnTitle);
                errorView.retryButton.setTextColor(actionButtonTextColor != 0 ? actionButtonTextColor : commonColor);
            }

            if (retryBtnOnClickListener != null) {
                errorView.retryButton.setOnClickListener(retryBtnOnClickListener);
            }

            // The retry button shows when either a title or a listener is set. With only a
            // listener, it keeps the text from the layout.
            if (retryBtnOnClickListener == null && retryBtnTitle == null) {
                errorView.retryButton.setVisibility(GONE);
            } else {
                errorView.retryButton.setVisibility(VISIBLE);
            }

            if ((retryBtnTitle != null || retryBtnOnClickListener != null) && buttonUnderline) {
                errorView.retryUnderline.setVisibility(VISIBLE);
                // actionButtonUnderlineColor has no fallback, so its default of 0 paints the
                // underline fully transparent.
                errorView.retryUnderline.setBackgroundColor(actionButtonUnderlineColor);
            } else {
                errorView.retryUnderline.setVisibility(GONE);
            }

            if (reportListener != null) {
                errorView.reportButton.setVisibility(VISIBLE);
                errorView.reportButton.setTypeface(abFace);
                errorView.reportButton.setTextColor(actionButtonTextColor != 0 ? actionButtonTextColor : commonColor);
                // Clicks go through ReportClickListener, which passes the report button to
                // reportListener.
                errorView.reportButton.setOnClickListener(new ReportClickListener(this, errorView));
                errorView.reportUnderline.setVisibility(VISIBLE);
                errorView.reportUnderline.setBackgroundColor(actionButtonUnderlineColor);
            } else {
                errorView.reportButton.setVisibility(GONE);
                errorView.reportUnderline.setVisibility(GONE);
            }

            // This overrides the visibility set just above: the report underline ends up visible
            // only when a report listener exists and buttonUnderline is true.
            if (reportListener != null && buttonUnderline) {
                errorView.reportUnderline.setVisibility(VISIBLE);
            } else {
                errorView.reportUnderline.setVisibility(GONE);
            }

            // Without a close listener, the close button keeps its visibility from the inflated
            // layout.
            if (closeListener != null) {
                errorView.closeButton.setOnClickListener(closeListener);
                errorView.closeButton.setVisibility(VISIBLE);
                Drawable background = errorView.closeButton.getBackground();
                // mutate stops the color filter from reaching other views that share this
                // drawable's state.
                Drawable bg       = background.mutate();
                bg.setColorFilter(closeButtonColor != 0 ? closeButtonColor : commonColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Collects settings into a new ErrorParams and touches no view until build. build then
     * constructs a view without attributes and applies the params to it.
     */
    public static class Builder {

        public final ErrorParams params;

        public Builder(Context context) {
            params = new ErrorParams(context);
        }

        /**
         * Optional
         */
        public Builder title(String title) {
            params.title = title;
            return this;
        }

        /**
         * Optional
         */
        public Builder subtitle(String title) {
            params.subtitle = title;
            return this;
        }

        /**
         * Optional
         */
        public Builder setActionButtonTextColor(int textColor) {
            params.actionButtonTextColor = textColor;
            return this;
        }

        public Builder setTitleTextColor(int textColor) {
            params.titleTextColor = textColor;
            return this;
        }

        public Builder setTitleTypeface(Typeface typeface) {
            params.titleFace = typeface;
            return this;
        }

        public Builder setSubtitleTextColor(int textColor) {
            params.subtitleTextColor = textColor;
            return this;
        }

        public Builder setTitleLinkTextColor(int textColor) {
            params.titleLinkTextColor = textColor;
            return this;
        }

        public Builder setTitleLinkUnderlineColor(int textColor) {
            params.titleLinkUnderlineColor = textColor;
            return this;
        }

        public Builder setSubtitleLinkUnderlineColor(int textColor) {
            params.subtitleLinkUnderlineColor = textColor;
            return this;
        }

        public Builder setSubtitleLinkTextColor(int textColor) {
            params.subtitleLinkTextColor = textColor;
            return this;
        }

        public Builder setActionButtonUnderlineColor(int textColor) {
            params.actionButtonUnderlineColor = textColor;
            return this;
        }

        public Builder setActionButtonTypeface(Typeface typeface) {
            params.abFace = typeface;
            return this;
        }

        public Builder setSubtitleTextStyle( Typeface typeface) {
            params.subtitleFace = typeface;
            return this;
        }

        /**
         * Optional
         */
        public Builder setActionButtonUnderline(boolean enabled) {
            params.buttonUnderline = enabled;
            return this;
        }

        /**
         * Optional
         */
        public Builder appId(String appId) {
            params.appId = appId;
            return this;
        }

        /**
         * Optional
         *
         * @param imageResourceId custom image for error
         */
        public Builder imageResourceId(int imageResourceId) {
            params.imageResId = imageResourceId;
            return this;
        }

        /**
         * Optional
         *
         * @param clickListener add custom retry button with click listener
         */
        public Builder addRetryAction(String title, View.OnClickListener clickListener) {
            params.retryBtnTitle = title;
            params.retryBtnOnClickListener = clickListener;
            return this;
        }

        /**
         * Optional
         *
         * @param listener called when the report button is clicked
         */
        public Builder report(View.OnClickListener listener) {
            params.reportListener = listener;
            return this;
        }

        /**
         * Optional
         */
        public Builder addTitleClickableText(int start, int end, View.OnClickListener clickListener) {
            // Spans added here are attached only at build, so start and end must fit inside the
            // title set by that time.
            params.titleClickableSpanList.add(new CustomClickableSpan(start, end, clickListener));
            return this;
        }

        /**
         * Optional
         */
        public Builder addSubtitleClickableText(int start, int end, View.OnClickListener clickListener) {
            params.subtitleClickableSpanList.add(new CustomClickableSpan(start, end, clickListener));
            return this;
        }

        public Builder setCloseButtonListener(View.OnClickListener listener) {
            params.closeListener = listener;
            return this;
        }

        public Builder setCloseButtonColor(int textColor) {
            params.closeButtonColor = textColor;
            return this;
        }

        /**
         * Passes a null title, so the retry button keeps the text from the layout.
         */
        public Builder addRetryAction(View.OnClickListener clickListener) {
            return addRetryAction(null, clickListener);
        }

        public ErrorView2 build() {
            ErrorView2 view = new ErrorView2(params.context);
            params.apply(view);

            return view;
        }
    }

    /**
     * Exposes only the image, retry, report and appId settings. Title and subtitle stay null, so a
     * view built here shows neither.
     */
    public static class ConnectionErrorBuilder {

        protected ErrorParams params;

        public ConnectionErrorBuilder(Context context) {
            params = new ErrorParams(context);
        }

        /**
         * Optional
         */
        public ConnectionErrorBuilder appId(String appId) {
            params.appId = appId;
            return this;
        }

        /**
         * Optional
         *
         * @param imageResourceId custom image for error
         */
        public ConnectionErrorBuilder imageResourceId(int imageResourceId) {
            params.imageResId = imageResourceId;
            return this;
        }

        /**
         * Optional
         *
         * @param clickListener add custom retry button with click listener
         */
        public ConnectionErrorBuilder addRetryAction(View.OnClickListener clickListener) {
            params.retryBtnOnClickListener = clickListener;
            return this;
        }

        /**
         * Optional
         *
         * @param listener called when the report button is clicked
         */
        public ConnectionErrorBuilder report(View.OnClickListener listener) {
            params.reportListener = listener;
            return this;
        }

        public ErrorView2 build() {
            ErrorView2 view = new ErrorView2(params.context);
            params.apply(view);

            return view;
        }
    }

    public static class DataErrorBuilder extends ConnectionErrorBuilder {

        public DataErrorBuilder(Context context) {
            super(context);
        }

        /**
         * Also sets retryBtnTitle to null explicitly, so only the listener decides whether the
         * retry button appears.
         */
        @Override
        public DataErrorBuilder addRetryAction(View.OnClickListener clickListener) {
            params.retryBtnTitle = null;
            params.retryBtnOnClickListener = clickListener;
            return this;
        }
    }
}
