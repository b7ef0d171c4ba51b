/*
 * Holds app-wide settings from the metadata payload. These include notification and Wi-Fi-only
 * download flags, the terms, aboutUs, privercyPolicy and contact texts, a contact email,
 * per-platform app version numbers and per-platform force-update flags. Gson fills the fields from
 * matching JSON keys, and the object is parceled as the defaultSettings member of MetaDataData.
 * writeToParcel and the Parcel constructor must list all thirteen fields in the same order.
 */
package com.library.api.response.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultSettings implements Parcelable {
    @Expose
    @SerializedName("updatedAt")
    private long updatedAt;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("isNotificationOn")
    private boolean isNotificationOn;
    @Expose
    @SerializedName("isDownloadOverWifiOnly")
    private boolean isDownloadOverWifiOnly;
    @Expose
    @SerializedName("termsAndConditions")
    private String termsAndConditions;
    @Expose
    @SerializedName("aboutUs")
    private String aboutUs;
    /**
     * Gson fills this field only from a JSON key spelled exactly privercyPolicy; any other
     * spelling leaves it null.
     */
    @Expose
    @SerializedName("privercyPolicy")
    private String privercyPolicy;
    @Expose
    @SerializedName("contactEmail")
    private String contactEmail;
    /**
     * Version numbers are plain longs; a key missing from the JSON leaves 0, and nothing here
     * compares them with the installed app.
     */
    @Expose
    @SerializedName("androidAppVersion")
    private long androidAppVersion;
    @Expose
    @SerializedName("iOSAppVersion")
    private long iOSAppVersion;
    @Expose
    @SerializedName("contactUs")
    private String contactUs;
    /**
     * One flag per platform; each defaults to false when its key is absent.
     */
    @Expose
    @SerializedName("isAndroidForceUpdate")
    private boolean isAndroidForceUpdate;
    @Expose
    @SerializedName("isIosForceUpdate")
    private boolean isIosForceUpdate;

    /**
     * Gson creates the object through this no-argument constructor and then sets fields, so any
     * key absent from the JSON leaves its field at the Java default.
     */
    public DefaultSettings() {
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public long getAndroidAppVersion() {
        return androidAppVersion;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactUs() {
        return contactUs;
    }

    public long getIOSAppVersion() {
        return iOSAppVersion;
    }

    public String getId() {
        return id;
    }

    public String getPrivercyPolicy() {
        return privercyPolicy;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isAndroidForceUpdate() {
        return isAndroidForceUpdate;
    }

    public boolean isIosForceUpdate() {
        return isIosForceUpdate;
    }

    /**
     * Returns false when the JSON omitted the key, since the field is a primitive.
     */
    public boolean isIsDownloadOverWifiOnly() {
        return isDownloadOverWifiOnly;
    }

    public boolean isIsNotificationOn() {
        return isNotificationOn;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public void setAndroidAppVersion(long androidAppVersion) {
        this.androidAppVersion = androidAppVersion;
    }

    public void setAndroidForceUpdate(boolean androidForceUpdate) {
        isAndroidForceUpdate = androidForceUpdate;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    /**
     * The parameter IOSAppVersion differs from the field iOSAppVersion only in case, so the
     * assignment needs no this prefix.
     */
    public void setIOSAppVersion(long IOSAppVersion) {
        iOSAppVersion = IOSAppVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIosForceUpdate(boolean iosForceUpdate) {
        isIosForceUpdate = iosForceUpdate;
    }

    public void setIsDownloadOverWifiOnly(boolean downloadOverWifiOnly) {
        isDownloadOverWifiOnly = downloadOverWifiOnly;
    }

    public void setIsNotificationOn(boolean notificationOn) {
        isNotificationOn = notificationOn;
    }

    public void setPrivercyPolicy(String privercyPolicy) {
        this.privercyPolicy = privercyPolicy;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Includes all thirteen fields, so the long text fields appear in full in the output.
        return "DefaultSettings{" +
                "updatedAt=" + updatedAt +
                ", id='" + id + '\'' +
                ", isNotificationOn=" + isNotificationOn +
                ", isDownloadOverWifiOnly=" + isDownloadOverWifiOnly +
                ", termsAndConditions='" + termsAndConditions + '\'' +
                ", aboutUs='" + aboutUs + '\'' +
                ", privercyPolicy='" + privercyPolicy + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                ", androidAppVersion=" + androidAppVersion +
                ", iOSAppVersion=" + iOSAppVersion +
                ", contactUs='" + contactUs + '\'' +
                ", isAndroidForceUpdate=" + isAndroidForceUpdate +
                ", isIosForceUpdate=" + isIosForceUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is shared with the Parcel constructor: a long, a string, two flag bytes, four
        // strings, two longs, a string, two flag bytes.
        dest.writeLong(this.updatedAt);
        dest.writeString(this.id);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte(this.isNotificationOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownloadOverWifiOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.termsAndConditions);
        dest.writeString(this.aboutUs);
        dest.writeString(this.privercyPolicy);
        dest.writeString(this.contactEmail);
        dest.writeLong(this.androidAppVersion);
        dest.writeLong(this.iOSAppVersion);
        dest.writeString(this.contactUs);
        dest.writeByte(this.isAndroidForceUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isIosForceUpdate ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in writeToParcel's order; moving one line on either side alone shifts every later
     * read, so strings and longs land in the wrong fields.
     */
    protected DefaultSettings(Parcel in) {
        this.updatedAt = in.readLong();
        this.id = in.readString();
        // Any non-zero byte reads as true.
        this.isNotificationOn = in.readByte() != 0;
        this.isDownloadOverWifiOnly = in.readByte() != 0;
        this.termsAndConditions = in.readString();
        this.aboutUs = in.readString();
        this.privercyPolicy = in.readString();
        this.contactEmail = in.readString();
        this.androidAppVersion = in.readLong();
        this.iOSAppVersion = in.readLong();
        this.contactUs = in.readString();
        this.isAndroidForceUpdate = in.readByte() != 0;
        this.isIosForceUpdate = in.readByte() != 0;
    }

    /**
     * MetaDataData's readParcelable finds this static Creator through DefaultSettings' class
     * loader.
     */
    public static final Parcelable.Creator<DefaultSettings> CREATOR = new Parcelable.Creator<DefaultSettings>() {
        @Override
        public DefaultSettings createFromParcel(Parcel source) {
            return new DefaultSettings(source);
        }

        @Override
        public DefaultSettings[] newArray(int size) {
            return new DefaultSettings[size];
        }
    };
}
