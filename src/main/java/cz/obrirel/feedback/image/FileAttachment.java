/*
 * Describes an attachment backed by a plain file path, opened straight from the file system rather
 * than through a content resolver. It records whether the file is temporary so callers can tell
 * such files apart. It round-trips through a Parcel in a fixed field order.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.IndexedParcelableCreator;

public class FileAttachment extends Attachment {

    private String mFilePath;
    private String mName;
    private boolean mTemporaryFile;

    public static final Parcelable.Creator<FileAttachment> CREATOR = new IndexedParcelableCreator(7);

    public FileAttachment(String filePath) {
        this.mFilePath = filePath;
        // The name is the last path segment, e.g. "/sdcard/shots/a.png" gives "a.png".
        mName = new File(mFilePath).getName();
        mTemporaryFile = false;
    }

    public FileAttachment(String filePath, boolean temporaryFile) {
        mFilePath = filePath;
        mName = new File(mFilePath).getName();
        mTemporaryFile = temporaryFile;
    }

    public FileAttachment(Parcel in) {
        this.mFilePath = in.readString();
        this.mName = in.readString();
        // The flag travels as a single byte, 1 for temporary and 0 otherwise, matching
        // writeToParcel.
        this.mTemporaryFile = in.readByte() == 1;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getPath() {
        return mFilePath;
    }

    @Override
    public String getUri() {
        // For files the URI is the raw path, so getUri and getPath return the same string.
        return mFilePath;
    }

    public boolean isTemporaryFile() {
        return mTemporaryFile;
    }

    @Override
    public InputStream open(Context context) throws FileNotFoundException {
        return new FileInputStream(mFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFilePath);
        dest.writeString(this.mName);
        dest.writeByte((byte) (mTemporaryFile ? 1 : 0));
    }
}
