package com.ralnevio.documentreader.api.config;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

/**
 * What recognize processes, by precedence: a bitmap, binary data (PDF...), bitmaps, image input
 * data or DTC data; with the scenario, optional portraits and an optional online processing.
 */
public class RecognizeConfig {
    private String scenario;
    private OnlineProcessingConfig onlineProcessingConfig;
    /**
     * Portraits to compare with the document's; either may be null.
     */
    private Bitmap livePortrait;
    private Bitmap extPortrait;
    private byte[] dtc;
    private Bitmap bitmap;
    /**
     * Binary input such as a PDF, kept as raw bytes.
     */
    private byte[] data;
    private Bitmap[] bitmaps;
    private ImageInputData[] imageInputData;
    /**
     * Boxed, so null stands apart from true and false.
     */
    private Boolean oneShotIdentification;

    public String getScenario() {
        return scenario;
    }

    public OnlineProcessingConfig getOnlineProcessingConfig() {
        return onlineProcessingConfig;
    }

    public Bitmap getLivePortrait() {
        return livePortrait;
    }

    public Bitmap getExtPortrait() {
        return extPortrait;
    }

    public byte[] getDTC() {
        return dtc;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getData() {
        return data;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public ImageInputData[] getImageInputData() {
        return imageInputData;
    }

    public Boolean getOneShotIdentification() {
        return oneShotIdentification;
    }
}
