/*
 * Adds nothing to AppCompatAutoCompleteTextView; its three constructors only pass their arguments
 * on, so it can be inflated from layout XML with or without a style attribute.
 */
package cz.obrirel.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Text input of the feedback form (the reporter's email).
 */
public class SearchInputView extends AppCompatAutoCompleteTextView {

    public SearchInputView(Context context) {
        super(context);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
