/*
 * Carries one lyrics record, an id and the lyrics text. Gson fills it from the JSON keys id and
 * lyrics, and it moves between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same two-string order.
 */
package com.library.api.response.lyrics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LyricsData implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("lyrics")
    private String lyrics;

    public LyricsData() {
    }

    public String getId() {
        return id;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public String toString() {
        return "LyricsData{" +
                "id='" + id + '\'' +
                ", lyrics='" + lyrics + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, id first and then lyrics; swapping one side
        // alone swaps the two values on read.
        dest.writeString(this.id);
        dest.writeString(this.lyrics);
    }

    protected LyricsData(Parcel in) {
        this.id = in.readString();
        this.lyrics = in.readString();
    }

    /**
     * Parcel finds this static field by name to rebuild instances.
     */
    public static final Parcelable.Creator<LyricsData> CREATOR = new Parcelable.Creator<LyricsData>() {
        @Override
        public LyricsData createFromParcel(Parcel source) {
            return new LyricsData(source);
        }

        @Override
        public LyricsData[] newArray(int size) {
            return new LyricsData[size];
        }
    };
}
