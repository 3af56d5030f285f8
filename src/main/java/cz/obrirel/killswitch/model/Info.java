/*
 * Builds the info response from JSON by filling the fields inherited from AbstractResponse, plus a
 * show_every interval and the raw JSON text. It parcels through the base class first, then appends
 * its two own fields in a fixed order.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Info extends AbstractResponse
{

	private long mShowEvery;

	private String mJsonString;

	/**
	 * The json argument must be non-null, since every field is read through it. An absent
	 * show_every reads as 0.
	 */
	public Info(JSONObject json)
	{
		this.mActions = initActions(json.optJSONArray("actions"));
		this.mMessage = json.optString("message");
		this.mRuleId = json.optInt("rule_id");
		this.mTitle = json.optString("title");
		this.mTtl = json.optLong("ttl");
		this.mShowEvery = json.optLong("show_every");

		// Keeps the whole source object as text so that toJSON can return it unchanged.
		this.mJsonString = json.toString();
	}

	public Info(Parcel parcel)
	{
		super(parcel);
		this.mShowEvery = parcel.readLong();
		this.mJsonString = parcel.readString();
	}

	public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>()
	{
		@Override
		public Info createFromParcel(Parcel parcel)
		{
			return new Info(parcel);
		}

		@Override
		public Info[] newArray(int i)
		{
			return new Info[ i ];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The JSON value is in seconds. For example, show_every 30 gives 30 * 1000 = 30000 ms; an
	 * absent value gives 0.
	 */
	public long getShowEveryInMillis()
	{
		return this.mShowEvery * 1000L;
	}

	public String toJSON()
	{
		return this.mJsonString;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		// The base class data goes first, so the parcel constructor must call super(parcel) before
		// reading mShowEvery and then mJsonString.
		super.writeToParcel(parcel, i);
		parcel.writeLong(this.mShowEvery);
		parcel.writeString(this.mJsonString);
	}

}
