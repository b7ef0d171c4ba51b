/*
 * Holds a type code, a title and a position, and can be sent through a Parcel. writeToParcel and
 * the Parcel constructor must keep the same order (int, string, int), because a Parcel gives
 * values back by order and not by name.
 */
package com.talleria.brahmavidya.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BottomSheetModel implements Parcelable {
    public static final Creator<BottomSheetModel> CREATOR = new Creator<BottomSheetModel>() {
        @Override
        public BottomSheetModel createFromParcel(Parcel source) {
            return new BottomSheetModel(source);
        }

        @Override
        public BottomSheetModel[] newArray(int size) {
            return new BottomSheetModel[size];
        }
    };
    private int type;
    private String title;
    private int position;

    public BottomSheetModel(int type, String title, int position) {
        this.type = type;
        this.title = title;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeInt(position);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must be added at
     * the same place in both methods, or every later value is read into the wrong field.
     */
    protected BottomSheetModel(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.position = in.readInt();
    }
}
