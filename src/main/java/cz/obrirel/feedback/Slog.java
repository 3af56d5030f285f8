package cz.obrirel.feedback;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log of the feedback library: each line goes to logcat and, once context is set, is appended to
 * the private file "log", which a feedback report attaches.
 */
public final class Slog {
    public static final String LOG_FILE = "log";

    /**
     * Null until a FeedbackFormActivity is created; until then lines go only to logcat.
     */
    public static Context context;

    public static void d(String tag, String message) {
        Log.d(tag, message);
        if (context == null) return;
        // Append mode, so each line is added to the file; the file is opened and closed for every
        // line.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
            writer.append(tag).append(": ").append(message).append('\n');
        } catch (IOException e) {
            // A failed write loses the line from the file only; logcat still has it.
            Log.e("Slog", "log write failed: " + e);
        }
    }
}
