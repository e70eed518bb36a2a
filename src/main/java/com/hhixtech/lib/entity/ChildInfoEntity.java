/*
 * Parcelable holder for one child row, passed between screens in a Parcel and shown by
 * ChildSelectorAdapter.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child of the signed-in parent, as the server lists it; isChecked marks the one picked.
 */
public class ChildInfoEntity implements Parcelable {
    public String user_id;
    public String real_name;
    public boolean isChecked;

    public ChildInfoEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected ChildInfoEntity(Parcel in) {
        user_id = in.readString();
        real_name = in.readString();
        // The boolean travels as a byte: 1 for checked, 0 otherwise.
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(real_name);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    public static final Creator<ChildInfoEntity> CREATOR = new Creator<ChildInfoEntity>() {
        @Override
        public ChildInfoEntity createFromParcel(Parcel in) {
            return new ChildInfoEntity(in);
        }

        @Override
        public ChildInfoEntity[] newArray(int size) {
            return new ChildInfoEntity[size];
        }
    };
}
