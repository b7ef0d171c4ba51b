/*
 * Asks for one page of a user's favourites of a given type, sent as JSON and also passed through a
 * Parcel. The limit and offset fields page the results, and the beta flag goes along with each
 * request. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.library.api.request.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFavouritesRequest implements Parcelable {


    @Expose
    @SerializedName("userId")
    private String userId;

    /**
     * Both are longs and default to 0 until set.
     */
    @Expose
    @SerializedName("limit")
    private long limit;

    @Expose
    @SerializedName("offset")
    private long offset;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("isBetaEnabled")
    private boolean isBetaEnabled;


    public long getLimit() {
        return limit;
    }

    public long getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBetaEnabled() {
        return isBetaEnabled;
    }

    public void setBetaEnabled(boolean betaEnabled) {
        isBetaEnabled = betaEnabled;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GetFavouritesRequest{" +
               "userId='" + userId + '\'' +
               ", limit=" + limit +
               ", offset=" + offset +
               ", type='" + type + '\'' +
               ", isBetaEnabled=" + isBetaEnabled +
               '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public GetFavouritesRequest() {
    }

    public static final Parcelable.Creator<GetFavouritesRequest> CREATOR = new Parcelable.Creator<GetFavouritesRequest>() {
        @Override
        public GetFavouritesRequest createFromParcel(Parcel source) {
            return new GetFavouritesRequest(source);
        }

        @Override
        public GetFavouritesRequest[] newArray(int size) {
            return new GetFavouritesRequest[size];
        }
    };

    /**
     * Parcel has no boolean write, so the flag goes out as byte 1 or 0 and is read back as true
     * for any nonzero byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeLong(this.limit);
        dest.writeLong(this.offset);
        dest.writeString(this.type);
        dest.writeByte(this.isBetaEnabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Order: userId, limit, offset, type, then the flag byte, the same as writeToParcel.
     */
    protected GetFavouritesRequest(Parcel in) {
        this.userId = in.readString();
        this.limit = in.readLong();
        this.offset = in.readLong();
        this.type = in.readString();
        this.isBetaEnabled = in.readByte() != 0;
    }
}
