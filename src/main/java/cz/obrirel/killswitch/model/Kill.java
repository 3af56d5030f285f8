/*
 * Builds the kill response by filling the inherited actions, message, rule id, title and ttl from
 * JSON. It adds no fields of its own, so parcelling is handled entirely by AbstractResponse.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Kill extends AbstractResponse
{

	public Kill(JSONObject json)
	{
		this.mActions = initActions(json.optJSONArray("actions"));
		this.mMessage = json.optString("message");
		this.mRuleId = json.optInt("rule_id");
		this.mTitle = json.optString("title");
		this.mTtl = json.optLong("ttl");
	}

	/**
	 * Private, so only CREATOR rebuilds instances from a parcel.
	 */
	private Kill(Parcel parcel)
	{
		super(parcel);
	}

	public static final Parcelable.Creator<Kill> CREATOR = new Parcelable.Creator<Kill>()
	{
		@Override
		public Kill createFromParcel(Parcel parcel)
		{
			return new Kill(parcel);
		}

		@Override
		public Kill[] newArray(int i)
		{
			return new Kill[ i ];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

}
