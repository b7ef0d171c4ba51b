/*
 * Groups the metadata payload: lists of languages, sections and content types plus one
 * DefaultSettings object, which Gson fills and which are parceled as a unit. The three lists are
 * parceled as typed lists using each element class's CREATOR, and the settings object goes in as a
 * nested Parcelable. The parcel order is languages, sections, defaultSettings, contentTypes, which
 * differs from the field declaration order and must be matched by the Parcel constructor.
 */
package com.library.api.response.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MetaDataData implements Parcelable {

    /**
     * Each list starts null and stays null when the JSON lacks its key.
     */
    @Expose
    @SerializedName("languages")
    private List<Language> languages = null;
    @Expose
    @SerializedName("sections")
    private List<Section> sections = null;
    /**
     * The JSON key is the singular contentType, while the field is the plural contentTypes.
     */
    @Expose
    @SerializedName("contentType")
    private List<ContentType> contentTypes = null;
    @Expose
    @SerializedName("defaultSettings")
    private DefaultSettings defaultSettings;

    public MetaDataData() {
    }

    public List<ContentType> getContentTypes() {
        return contentTypes;
    }

    public DefaultSettings getDefaultSettings() {
        return defaultSettings;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setContentTypes(List<ContentType> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public void setDefaultSettings(DefaultSettings defaultSettings) {
        this.defaultSettings = defaultSettings;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    @Override
    public String toString() {
        return "MetaDataData{" +
                "languages=" + languages +
                ", sections=" + sections +
                ", defaultSettings=" + defaultSettings +
                ", contentTypes=" + contentTypes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList also accepts null, and createTypedArrayList then returns null, so a
        // missing list comes back as null.
        dest.writeTypedList(this.languages);
        dest.writeTypedList(this.sections);
        dest.writeParcelable(this.defaultSettings, flags);
        dest.writeTypedList(this.contentTypes);
    }

    /**
     * Reads in writeToParcel's order; each list needs the matching element CREATOR, since a typed
     * list stores no class names.
     */
    protected MetaDataData(Parcel in) {
        this.languages = in.createTypedArrayList(Language.CREATOR);
        this.sections = in.createTypedArrayList(Section.CREATOR);
        this.defaultSettings = in.readParcelable(DefaultSettings.class.getClassLoader());
        this.contentTypes = in.createTypedArrayList(ContentType.CREATOR);
    }

    public static final Parcelable.Creator<MetaDataData> CREATOR = new Parcelable.Creator<MetaDataData>() {
        @Override
        public MetaDataData createFromParcel(Parcel source) {
            return new MetaDataData(source);
        }

        @Override
        public MetaDataData[] newArray(int size) {
            return new MetaDataData[size];
        }
    };
}
