/*
 * Holds search filter choices: six boolean toggles plus lists of language and content type ids,
 * set through setters and read through getters. It implements Parcelable so a filter can travel
 * between Android components. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.library.api.response.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FilterData implements Parcelable {

    /**
     * Each flag defaults to false. In the parcel each one takes a single byte, 1 for true and 0
     * for false.
     */
    private boolean isListened, isNotListened, isTitle, isCategory, isLyricist, isArtist;
    /**
     * Both lists start null. The setters store the caller's list reference as is, so later changes
     * to that list show through the getters.
     */
    private List<String> languageIds, contentTypeIds;

    public List<String> getContentTypeIds() {
        return contentTypeIds;
    }

    public List<String> getLanguageIds() {
        return languageIds;
    }

    public boolean isArtist() {
        return isArtist;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public boolean isListened() {
        return isListened;
    }

    public boolean isLyricist() {
        return isLyricist;
    }

    public boolean isNotListened() {
        return isNotListened;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setArtist(boolean artist) {
        isArtist = artist;
    }

    public void setCategory(boolean category) {
        isCategory = category;
    }

    public void setContentTypeIds(List<String> contentTypeIds) {
        this.contentTypeIds = contentTypeIds;
    }

    public void setLanguageIds(List<String> languageIds) {
        this.languageIds = languageIds;
    }

    public void setListened(boolean listened) {
        isListened = listened;
    }

    public void setLyricist(boolean lyricist) {
        isLyricist = lyricist;
    }

    public void setNotListened(boolean notListened) {
        isNotListened = notListened;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public FilterData() {
    }

    @Override
    public String toString() {
        return "FilterData{" +
                "isListened=" + isListened +
                ", isNotListened=" + isNotListened +
                ", isTitle=" + isTitle +
                ", isCategory=" + isCategory +
                ", isLyricist=" + isLyricist +
                ", languageIds=" + languageIds +
                ", contentTypeIds=" + contentTypeIds +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is a contract with the Parcel constructor. Adding, removing or reordering a line
     * here must be mirrored there, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isListened ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNotListened ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCategory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLyricist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isArtist ? (byte) 1 : (byte) 0);
        // The lists go last as string lists; a null list is written with a marker, so it comes
        // back as null rather than empty.
        dest.writeStringList(this.languageIds);
        dest.writeStringList(this.contentTypeIds);
    }

    protected FilterData(Parcel in) {
        // Any nonzero byte reads as true, so the 1 or 0 written above maps back exactly.
        this.isListened = in.readByte() != 0;
        this.isNotListened = in.readByte() != 0;
        this.isTitle = in.readByte() != 0;
        this.isCategory = in.readByte() != 0;
        this.isLyricist = in.readByte() != 0;
        this.isArtist = in.readByte() != 0;
        this.languageIds = in.createStringArrayList();
        this.contentTypeIds = in.createStringArrayList();
    }

    /**
     * Android finds this field by name to rebuild FilterData objects and arrays from a Parcel, so
     * it must stay public, static, final and named CREATOR.
     */
    public static final Creator<FilterData> CREATOR = new Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel source) {
            return new FilterData(source);
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };
}
