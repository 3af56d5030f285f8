/*
 * Builds the run response, which takes only ttl from JSON.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Run extends AbstractResponse
{

	public Run(JSONObject json)
	{
		// Actions, message, rule id and title are not set here, so they keep whatever
		// AbstractResponse gives them.
		this.mTtl = json.optLong("ttl");
	}

	private Run(Parcel parcel)
	{
		super(parcel);
	}

	public static final Parcelable.Creator<Run> CREATOR = new Parcelable.Creator<Run>()
	{
		@Override
		public Run createFromParcel(Parcel parcel)
		{
			return new Run(parcel);
		}

		@Override
		public Run[] newArray(int i)
		{
			return new Run[ i ];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

}
