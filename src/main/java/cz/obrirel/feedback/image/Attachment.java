package cz.obrirel.feedback.image;

import android.content.Context;
import android.os.Parcelable;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A file sent with a feedback report: shown by name and uri, read through open.
 */
public abstract class Attachment implements Parcelable {

    public abstract String getName();

    public abstract String getPath();

    public abstract String getUri();

    /**
     * Declared to throw FileNotFoundException when the content cannot be opened.
     */
    public abstract InputStream open(Context context) throws FileNotFoundException;
}
