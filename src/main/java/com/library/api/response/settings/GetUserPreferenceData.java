/*
 * Holds a user's preference record, which Gson decodes from the JSON keys named in the
 * annotations, and lets the record cross Android component boundaries as a Parcelable. Scalars and
 * the string list go straight into the Parcel. The panel sequence list is turned into one JSON
 * string with the shared Gson and its TypeToken type, and is parsed back the same way on reading.
 * Each instance takes its Gson from the application component in a field initializer, so General's
 * component must exist before any instance is built, including instances Gson builds through the
 * no-arg constructor.
 */
package com.library.api.response.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.library.General;

import java.lang.reflect.Type;
import java.util.List;

public class GetUserPreferenceData implements Parcelable
{
	
	@Expose
	@SerializedName("updatedAt")
	private long updatedAt;
	
	@Expose
	@SerializedName("id")
	private String id;
	
	@Expose
	@SerializedName("userId")
	private String userId;
	
	@Expose
	@SerializedName("isNotificationOn")
	private boolean isNotificationOn;
	
	@Expose
	@SerializedName("isBetaUser")
	private boolean isBetaUser;
	
	@Expose
	@SerializedName("trackLanguage")
	private List<String> trackLanguage;
	
	@Expose
	@SerializedName("trackTitleLanguage")
	private String trackTitleLanguage;
	
	/**
	 * The JSON key is lyricistLanguage while the field is lyricsLanguage; getLyricistLanguage and
	 * setLyricistLanguage read and write it.
	 */
	@Expose
	@SerializedName("lyricistLanguage")
	private String lyricsLanguage;
	
	/**
	 * A response that lacks panelSequences leaves this null, not empty, so callers of
	 * getPanelSequences must handle null.
	 */
	@Expose
	@SerializedName("panelSequences")
	private List<PanelSequence> panelSequences = null;
	
	/**
	 * Gson skips transient fields by default, so neither helper is read from or written to JSON.
	 */
	private transient Gson mGson = General.getInstance().getAppComponent().provideGson();
	/**
	 * The anonymous TypeToken subclass keeps the full generic type List<PanelSequence>, which Gson
	 * needs in order to build PanelSequence elements instead of plain maps.
	 */
	private transient Type listType = new TypeToken<List<PanelSequence>>()
	{
	}.getType();
	
	public GetUserPreferenceData()
	{
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getLyricistLanguage()
	{
		return lyricsLanguage;
	}
	
	public List<PanelSequence> getPanelSequences()
	{
		return panelSequences;
	}
	
	public List<String> getTrackLanguage()
	{
		return trackLanguage;
	}
	
	public String getTrackTitleLanguage()
	{
		return trackTitleLanguage;
	}
	
	public long getUpdatedAt()
	{
		return updatedAt;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	public boolean isBetaUser()
	{
		return isBetaUser;
	}
	
	/**
	 * isIsNotificationOn and isNotificationOn read the same field, and setIsNotificationOn and
	 * setNotificationOn both write it.
	 */
	public boolean isIsNotificationOn()
	{
		return isNotificationOn;
	}
	
	public boolean isNotificationOn()
	{
		return isNotificationOn;
	}
	
	public void setBetaUser(boolean betaEnabled)
	{
		isBetaUser = betaEnabled;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void setIsNotificationOn(boolean notificationOn)
	{
		isNotificationOn = notificationOn;
	}
	
	public void setLyricistLanguage(String lyricsLanguage)
	{
		this.lyricsLanguage = lyricsLanguage;
	}
	
	public void setNotificationOn(boolean notificationOn)
	{
		isNotificationOn = notificationOn;
	}
	
	public void setPanelSequences(List<PanelSequence> panelSequences)
	{
		this.panelSequences = panelSequences;
	}
	
	public void setTrackLanguage(List<String> trackLanguage)
	{
		this.trackLanguage = trackLanguage;
	}
	
	public void setTrackTitleLanguage(String trackTitleLanguage)
	{
		this.trackTitleLanguage = trackTitleLanguage;
	}
	
	public void setUpdatedAt(long updatedAt)
	{
		this.updatedAt = updatedAt;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	@Override
	public String toString()
	{
		return "GetUserPreferenceData{" +
				"updatedAt=" + updatedAt +
				", id='" + id + '\'' +
				", userId='" + userId + '\'' +
				", isNotificationOn=" + isNotificationOn +
				", isBetaEnabled=" + isBetaUser +
				", trackLanguage=" + trackLanguage +
				", trackTitleLanguage=" + trackTitleLanguage +
				", lyricsLanguage=" + lyricsLanguage +
				", panelSequences=" + panelSequences +
				'}';
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * The Parcel constructor reads in exactly this order: updatedAt, id, userId, the two flags,
	 * trackLanguage, lyricsLanguage, trackTitleLanguage, panelSequences (as JSON). Change both together or the values shift
	 * into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.updatedAt);
		dest.writeString(this.id);
		dest.writeString(this.userId);
		dest.writeByte(this.isNotificationOn ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isBetaUser ? (byte) 1 : (byte) 0);
		dest.writeStringList(this.trackLanguage);
		dest.writeString(this.lyricsLanguage);
		dest.writeString(this.trackTitleLanguage);
		// A null list becomes the JSON text null, and the reader parses that back to null, so a
		// missing list stays missing after the round trip.
		dest.writeString(mGson.toJson(this.panelSequences, listType));
	}
	
	protected GetUserPreferenceData(Parcel in)
	{
		this.updatedAt = in.readLong();
		this.id = in.readString();
		this.userId = in.readString();
		this.isNotificationOn = in.readByte() != 0;
		this.isBetaUser = in.readByte() != 0;
		// createStringArrayList matches writeStringList, and a null list written there comes back
		// as null.
		this.trackLanguage = in.createStringArrayList();
		this.lyricsLanguage = in.readString();
		this.trackTitleLanguage = in.readString();
		// mGson is already set at this point because field initializers run before the constructor
		// body.
		this.panelSequences = mGson.fromJson(in.readString(), listType);
	}
	
	public static final Parcelable.Creator<GetUserPreferenceData> CREATOR =
			new Parcelable.Creator<GetUserPreferenceData>()
			{
				@Override
				public GetUserPreferenceData createFromParcel(Parcel source)
				{
					return new GetUserPreferenceData(source);
				}
				
				@Override
				public GetUserPreferenceData[] newArray(int size)
				{
					return new GetUserPreferenceData[size];
				}
			};
}
