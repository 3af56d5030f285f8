package cz.obrirel.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the feedback screens: sets the log's context and takes the result of sending a report
 * (FeedbackSentCallback posts it here on the UI thread).
 */
public abstract class FeedbackFormActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, so the static log does not keep a destroyed
        // activity alive.
        Slog.context = getApplicationContext();
    }

    /**
     * A sent report closes the form; a failed one keeps it open for another try.
     */
    public void onFeedbackSent(boolean success) {
        Toast.makeText(this, success ? R.string.feedback_sent : R.string.feedback_send_failed, Toast.LENGTH_LONG).show();
        // Only a successful send closes the form; the toast shows in both cases.
        if (success) finish();
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0: the keyboard is hidden whether it was opened explicitly or implicitly.
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
