package cz.obrirel.auth.connectivity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores information about connectivity state. This class doesn't contain information about current
 * connection speed or internet reachability at all, It only contains information about network
 * connection state.
 *
 * <p><strong>This class does not provide:</strong>
 * <ol>
 *     <li>Link speed</li>
 *     <li>If internet is reachable</li>
 * </ol>
 */
public class ConnectivityInfo implements Parcelable {

	public final boolean connected;
	/**
	 * A ConnectivityManager type constant, or -1 when there is no active network.
	 */
	public final int connectionType;
	/**
	 * Type of the last connected network, or -1 when none has been seen yet. Before any connection
	 * the broadcast path can report 0, the field default.
	 */
	public final int lastActiveConnectionType;

	public ConnectivityInfo(
			final boolean connected,
			final int connectionType,
			final int lastActiveConnectionType) {

		this.connected = connected;
		this.connectionType = connectionType;
		this.lastActiveConnectionType = lastActiveConnectionType;
	}

	/**
	 * Fields are read in the exact order writeToParcel writes them: one byte for connected, then
	 * two ints. Changing either method requires changing the other.
	 */
	private ConnectivityInfo(final Parcel in) {
		this.connected = in.readByte() != 0;
		this.connectionType = in.readInt();
		this.lastActiveConnectionType = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// A boolean is written as a single byte, 1 or 0. Any nonzero byte reads back as true.
		dest.writeByte((byte) (this.connected ? 1 : 0));
		dest.writeInt(this.connectionType);
		dest.writeInt(this.lastActiveConnectionType);
	}

	@Override
	public String toString() {
		return "ConnectivityInfo{" +
				"connected=" + this.connected +
				", connectionType=" + this.connectionType +
				", lastActiveConnectionType=" + this.lastActiveConnectionType +
				'}';
	}

	public static final Creator<ConnectivityInfo> CREATOR = new Creator<ConnectivityInfo>() {

		@Override
		public ConnectivityInfo createFromParcel(final Parcel source) {
			return new ConnectivityInfo(source);
		}

		@Override
		public ConnectivityInfo[] newArray(final int size) {
			return new ConnectivityInfo[size];
		}
	};
}
