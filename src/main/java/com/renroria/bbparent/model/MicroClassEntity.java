/*
 * Parcelable value object that carries one micro-class video between screens, for example in the
 * player screen's video_model extra. Every field is written to and read from the Parcel as a
 * string in one fixed order. CREATOR rebuilds an entity through the protected Parcel constructor.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A micro-class video as the list APIs give it. mv_length is its length (milliseconds in the child
 * lists, seconds in the related list), mv_syslength and mv_sysdate are the system list's text forms,
 * mv_date a time in milliseconds. length and size are the display texts the screens fill in.
 */
public class MicroClassEntity implements Parcelable {
    public String imgurl;
    public String videourl;
    public String mv_id;
    public String mv_uid;
    public String mv_title;
    public String mv_length;
    public String mv_syslength;
    public String mv_size;
    public String mv_date;
    public String mv_sysdate;
    public String avatar;
    public String realname;
    public String subject;
    public String length;
    public String size;

    public MicroClassEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Because every field is a
     * string, a step moved or left out would silently shift each later value into the wrong field.
     */
    protected MicroClassEntity(Parcel in) {
        imgurl = in.readString();
        videourl = in.readString();
        mv_id = in.readString();
        mv_uid = in.readString();
        mv_title = in.readString();
        mv_length = in.readString();
        mv_syslength = in.readString();
        mv_size = in.readString();
        mv_date = in.readString();
        mv_sysdate = in.readString();
        avatar = in.readString();
        realname = in.readString();
        subject = in.readString();
        length = in.readString();
        size = in.readString();
    }

    /**
     * Adding a field means adding it here and in the Parcel constructor, at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgurl);
        dest.writeString(videourl);
        dest.writeString(mv_id);
        dest.writeString(mv_uid);
        dest.writeString(mv_title);
        dest.writeString(mv_length);
        dest.writeString(mv_syslength);
        dest.writeString(mv_size);
        dest.writeString(mv_date);
        dest.writeString(mv_sysdate);
        dest.writeString(avatar);
        dest.writeString(realname);
        dest.writeString(subject);
        dest.writeString(length);
        dest.writeString(size);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel machinery uses this to rebuild entities, for example when a started screen reads
     * its video extra. newArray serves typed arrays.
     */
    public static final Creator<MicroClassEntity> CREATOR = new Creator<MicroClassEntity>() {
        @Override
        public MicroClassEntity createFromParcel(Parcel in) {
            return new MicroClassEntity(in);
        }

        @Override
        public MicroClassEntity[] newArray(int size) {
            return new MicroClassEntity[size];
        }
    };
}
