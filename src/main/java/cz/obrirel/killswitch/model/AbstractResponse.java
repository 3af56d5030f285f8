package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields shared by the Run, Info and Kill responses; subclasses fill them from the server's JSON.
 * ttl is in seconds, as show_every of Info.
 */
public abstract class AbstractResponse implements Parcelable
{

	protected long mTtl;

	protected String mTitle;

	protected String mMessage;

	protected int mRuleId;

	protected List<Action> mActions;

	protected AbstractResponse()
	{
	}

	/**
	 * Reads fields in the order writeToParcel writes them: ttl, title, message, rule id, actions.
	 */
	protected AbstractResponse(Parcel parcel)
	{
		// The fields must be read in exactly the order writeToParcel writes them. Moving one field
		// on one side only would shift every later read.
		this.mTtl = parcel.readLong();
		this.mTitle = parcel.readString();
		this.mMessage = parcel.readString();
		this.mRuleId = parcel.readInt();
		this.mActions = parcel.createTypedArrayList(Action.CREATOR);
	}

	/**
	 * A null array gives an empty list, never null. An entry that is not an object reaches Action
	 * as null from optJSONObject.
	 */
	protected static List<Action> initActions(JSONArray json)
	{
		List<Action> actions = new ArrayList<>();
		if( json != null )
		{
			for( int i = 0; i < json.length(); i++ )
			{
				actions.add(new Action(json.optJSONObject(i)));
			}
		}
		return actions;
	}

	public long getTtlInMillis()
	{
		// Seconds to milliseconds: a ttl of 300 gives 300000.
		return this.mTtl * 1000L;
	}

	public String getTitle()
	{
		return this.mTitle;
	}

	public String getMessage()
	{
		return this.mMessage;
	}

	public List<Action> getActions()
	{
		return this.mActions;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		// If a field is added here, add it to the Parcel constructor at the same place.
		parcel.writeLong(this.mTtl);
		parcel.writeString(this.mTitle);
		parcel.writeString(this.mMessage);
		parcel.writeInt(this.mRuleId);
		parcel.writeTypedList(this.mActions);
	}

}
