/*
 * Plain record of an image's position, basename, url and url2. LitePal can store it, and it can
 * travel in a Parcel or by Java serialization. UploadGridImageFragment receives it as an EventBus
 * event and copies basename, url and url2 into its current placeholder slot.
 */
package com.wellevio.logistics.business.selectphoto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class UploadImageResultFromCommonFragment extends LitePalSupport implements Parcelable,Serializable{

    private int position;
    private String basename;
    private String url;
    private String url2;

    public UploadImageResultFromCommonFragment() {
    }

    /**
     * Leaves position at 0.
     */
    public UploadImageResultFromCommonFragment(String basename, String url, String url2) {
        this.basename = basename;
        this.url = url;
        this.url2 = url2;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public UploadImageResultFromCommonFragment setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getBasename() {
        return basename;
    }

    public UploadImageResultFromCommonFragment setBasename(String basename) {
        this.basename = basename;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UploadImageResultFromCommonFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl2() {
        return url2;
    }

    public UploadImageResultFromCommonFragment setUrl2(String url2) {
        this.url2 = url2;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as position, basename, url, url2. The Parcel constructor must read
        // them in the same order, or the values land in the wrong fields.
        dest.writeInt(this.position);
        dest.writeString(this.basename);
        dest.writeString(this.url);
        dest.writeString(this.url2);
    }

    protected UploadImageResultFromCommonFragment(Parcel in) {
        this.position = in.readInt();
        this.basename = in.readString();
        this.url = in.readString();
        this.url2 = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<UploadImageResultFromCommonFragment> CREATOR = new Creator<UploadImageResultFromCommonFragment>() {
        @Override
        public UploadImageResultFromCommonFragment createFromParcel(Parcel source) {
            return new UploadImageResultFromCommonFragment(source);
        }

        @Override
        public UploadImageResultFromCommonFragment[] newArray(int size) {
            return new UploadImageResultFromCommonFragment[size];
        }
    };
}
