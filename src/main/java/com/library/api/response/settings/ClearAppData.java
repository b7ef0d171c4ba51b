/*
 * A mutable title string plus a selected flag that can pass between Android components as a
 * Parcelable; writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.library.api.response.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class ClearAppData implements Parcelable
{
	
	private String clearAppDataTitle;
	private boolean isSelected;
	
	public ClearAppData(String clearAppDataTitle, boolean isSelected)
	{
		this.clearAppDataTitle = clearAppDataTitle;
		this.isSelected = isSelected;
	}
	
	public String getClearAppDataTitle()
	{
		return clearAppDataTitle;
	}
	
	public boolean isSelected()
	{
		return isSelected;
	}
	
	public void setClearAppDataTitle(String clearAppDataTitle)
	{
		this.clearAppDataTitle = clearAppDataTitle;
	}
	
	public void setSelected(boolean selected)
	{
		isSelected = selected;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.clearAppDataTitle);
		// The flag is written as one byte, 1 or 0, and the reader treats any nonzero byte as true.
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
	}
	
	protected ClearAppData(Parcel in)
	{
		this.clearAppDataTitle = in.readString();
		this.isSelected = in.readByte() != 0;
	}
	
	/**
	 * Android finds this static field by its name when it rebuilds instances from a Parcel.
	 */
	public static final Parcelable.Creator<ClearAppData> CREATOR = new Parcelable.Creator<ClearAppData>()
	{
		@Override
		public ClearAppData createFromParcel(Parcel source)
		{
			return new ClearAppData(source);
		}
		
		@Override
		public ClearAppData[] newArray(int size)
		{
			return new ClearAppData[size];
		}
	};
}
