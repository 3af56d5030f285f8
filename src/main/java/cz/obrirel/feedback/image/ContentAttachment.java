/*
 * Describes an attachment picked as a content URI. The constructor asks the content resolver once
 * for a file path and a display name, falling back to the URI text and an empty title, and open
 * later reads the data back through the resolver. Instances are passed as a Parcel, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.IndexedParcelableCreator;

public class ContentAttachment extends Attachment {
    private String mDataPath;
    private String mTitle;
    private Uri mUri;

    public static final Parcelable.Creator<ContentAttachment> CREATOR = new IndexedParcelableCreator(6);

    public ContentAttachment(Context context, Uri uri) {
        this.mUri = uri;

        String filePathResolvedColumn = MediaStore.Images.Media.DATA;
        String fileNameColumn = OpenableColumns.DISPLAY_NAME;

        // A null projection returns every column, so the two column lookups below work whichever
        // columns the provider exposes.
        Cursor cursor = context.getContentResolver().query(
                uri,
                null,
                null,
                null,
                null);

        // A provider can return no cursor; the URI text then stands in as the path.
        if (cursor == null) {
            mDataPath = uri.toString();
            mTitle = "";
            return;
        }

        int dataColumnIndex = cursor.getColumnIndex(filePathResolvedColumn);
        int titleColumnIndex = cursor.getColumnIndex(fileNameColumn);

        boolean hasRow = cursor.moveToFirst();

        // Each value needs both a first row and a present column (getColumnIndex gives -1 when the
        // column is missing); otherwise the path falls back to the URI string and the title to
        // empty.
        mDataPath = hasRow && dataColumnIndex > -1 ? cursor.getString(dataColumnIndex) : uri.toString();
        mTitle = hasRow && titleColumnIndex > -1 ? cursor.getString(titleColumnIndex) : "";

        cursor.close();
    }


    public ContentAttachment(Parcel in) {
        // Reads title, path and URI in the same order writeToParcel writes them.
        mTitle = in.readString();
        mDataPath = in.readString();
        mUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public String getName() {
        return mTitle;
    }

    @Override
    public String getPath() {
        return mDataPath;
    }

    @Override
    public String getUri() {
        return mUri.toString();
    }

    @Override
    public InputStream open(Context context) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(mUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDataPath);
        dest.writeParcelable(mUri, flags);
    }


}
