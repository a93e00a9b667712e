package com.ralnevio.documentreader.api.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the chip-reading screen: the tag's transceive timeout in seconds (0 keeps the
 * tag's own).
 */
public class RfidConfig implements Parcelable {
    /**
     * Seconds, as a float; 0 is also the default when nothing sets it.
     */
    private float tagTimeout;

    public RfidConfig() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; keep the two in step.
     */
    protected RfidConfig(Parcel in) {
        tagTimeout = in.readFloat();
    }

    public float getTagTimeout() {
        return tagTimeout;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(tagTimeout);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the contents, so no flags.
        return 0;
    }

    public static final Creator<RfidConfig> CREATOR = new Creator<RfidConfig>() {
        @Override
        public RfidConfig createFromParcel(Parcel in) {
            return new RfidConfig(in);
        }

        @Override
        public RfidConfig[] newArray(int size) {
            return new RfidConfig[size];
        }
    };
}
