/*
 * One section's ordered list of string entries, keyed by a section id. Gson reads it from JSON as
 * an element of the user preference record, and it can pass between Android components as a
 * Parcelable.
 */
package com.library.api.response.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanelSequence implements Parcelable
{
	
	@Expose
	@SerializedName("sectionId")
	private String sectionId;
	@Expose
	@SerializedName("sequence")
	private List<String> sequence;
	
	public PanelSequence()
	{
	}
	
	public PanelSequence(String sectionId, List<String> sequence)
	{
		this.sectionId = sectionId;
		this.sequence = sequence;
	}
	
	public String getSectionId()
	{
		return sectionId;
	}
	
	public List<String> getSequence()
	{
		return sequence;
	}
	
	public void setSectionId(String sectionId)
	{
		this.sectionId = sectionId;
	}
	
	public void setSequence(List<String> sequence)
	{
		this.sequence = sequence;
	}
	
	@Override
	public String toString()
	{
		// Each call builds a new pretty-printing Gson and renders this object as indented JSON
		// holding sectionId and the sequence array.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		Gson gson = gsonBuilder.create();
		return gson.toJson(this);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.sectionId);
		// writeStringList stores the list length and then each string; the Parcel constructor must
		// read it with createStringArrayList in the same place, after sectionId.
		dest.writeStringList(this.sequence);
	}
	
	protected PanelSequence(Parcel in)
	{
		this.sectionId = in.readString();
		this.sequence = in.createStringArrayList();
	}
	
	public static final Parcelable.Creator<PanelSequence> CREATOR = new Parcelable.Creator<PanelSequence>()
	{
		@Override
		public PanelSequence createFromParcel(Parcel source)
		{
			return new PanelSequence(source);
		}
		
		@Override
		public PanelSequence[] newArray(int size)
		{
			return new PanelSequence[size];
		}
	};
}
