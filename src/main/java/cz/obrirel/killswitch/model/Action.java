/*
 * Holds one action parsed from a JSON object (label, type and link strings) and moves it between
 * Android components as a Parcelable. The TYPE_ constants are the type values the code names. The
 * parcel constructor and writeToParcel must handle the three strings in the same order, label then
 * type then link.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Action implements Parcelable
{

	public static final String TYPE_DIE = "die";
	public static final String TYPE_CANCEL = "cancel";
	public static final String TYPE_LINK = "link";

	private static final String KEY_LABEL = "label";
	private static final String KEY_TYPE = "type";
	private static final String KEY_LINK = "link";

	private String mLabel;

	private String mType;

	private String mLink;

	/**
	 * A null object leaves all three fields null. A missing key gives an empty string, because
	 * optString returns "" when the key is absent.
	 */
	public Action(JSONObject json)
	{
		if( json != null )
		{
			this.mLabel = json.optString(KEY_LABEL);
			this.mType = json.optString(KEY_TYPE);
			this.mLink = json.optString(KEY_LINK);
		}
	}

	/**
	 * Reads in the same order writeToParcel writes. Reordering either side would swap the label,
	 * type and link values after unparcelling.
	 */
	public Action(Parcel parcel)
	{
		this.mLabel = parcel.readString();
		this.mType = parcel.readString();
		this.mLink = parcel.readString();
	}

	public static final Creator<Action> CREATOR = new Creator<Action>()
	{
		@Override
		public Action createFromParcel(Parcel parcel)
		{
			return new Action(parcel);
		}

		@Override
		public Action[] newArray(int i)
		{
			return new Action[ i ];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getLabel()
	{
		return this.mLabel;
	}

	public String getLink()
	{
		return this.mLink;
	}

	public String getType()
	{
		return this.mType;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeString(this.mLabel);
		parcel.writeString(this.mType);
		parcel.writeString(this.mLink);
	}

}
