/*
 * Recreates a Firebase Performance Trace from a Parcel, passing false and null to its constructor,
 * and allocates Trace arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.perf.metrics.Trace;

public final class TraceCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new Trace(parcel, false, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new Trace[i];
    }
}
