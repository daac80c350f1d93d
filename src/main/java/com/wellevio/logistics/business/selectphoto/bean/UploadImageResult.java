/*
 * Holds one image entry: a position, a basename and two url strings, with setters that return this
 * so calls can chain. Through its supertypes the same object can be stored with LitePal, sent as a
 * Parcelable or serialized. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.wellevio.logistics.business.selectphoto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class UploadImageResult extends LitePalSupport implements Parcelable, Serializable {

    /**
     * Neither public constructor sets this, so it stays 0 until setPosition is called, but it is
     * still written to and read from the parcel.
     */
    private int position;

    public UploadImageResult(String basename, String url, String url2) {
        this.basename = basename;
        this.url = url;
        this.url2 = url2;
    }

    private String basename;

    /**
     * 图片
     */
    private String url;

    private String url2;

    /**
     * Leaves the strings null and position 0 until the setters fill them.
     */
    public UploadImageResult() {
    }

    public int getPosition() {
        return position;
    }

    public UploadImageResult setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getBasename() {
        return basename;
    }

    public UploadImageResult setBasename(String basename) {
        this.basename = basename;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UploadImageResult setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl2() {
        return url2;
    }

    public UploadImageResult setUrl2(String url2) {
        this.url2 = url2;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (int, then basename, url, url2) must match the read order in the Parcel
        // constructor; swapping one side alone would put values in the wrong fields.
        dest.writeInt(this.position);
        dest.writeString(this.basename);
        dest.writeString(this.url);
        dest.writeString(this.url2);
    }

    protected UploadImageResult(Parcel in) {
        this.position = in.readInt();
        this.basename = in.readString();
        this.url = in.readString();
        this.url2 = in.readString();
    }

    /**
     * Android rebuilds instances from a parcel through this static CREATOR, which calls the
     * protected Parcel constructor; newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UploadImageResult> CREATOR = new Parcelable.Creator<UploadImageResult>() {
        @Override
        public UploadImageResult createFromParcel(Parcel source) {
            return new UploadImageResult(source);
        }

        @Override
        public UploadImageResult[] newArray(int size) {
            return new UploadImageResult[size];
        }
    };
}
