/*
 * Describes how a request is sent for server-side processing: mode, server URL, processing
 * parameters, image format and compression quality, and an optional network interceptor. Values
 * are collected on the Builder, and the private constructor copies them into the config when
 * build() runs. Later builder changes therefore do not reach an existing config, except through
 * the ProcessParam object, which both of them reference.
 */
package com.ralnevio.documentreader.api.params;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.listener.NetworkInterceptorListener;

import java.lang.ref.WeakReference;

/**
 * Type of online processing configuration
 */
public class OnlineProcessingConfig {

    /**
     * Online processing type of processing
     */
    private final int mode;

    /**
     * server url
     */
    @NonNull
    private final String url;

    @NonNull
    private final ProcessParam processParam;

    private final int imageFormat;

    private final float imageCompressionQuality;

    /**
     * Held weakly so the config does not keep the listener alive. The field is null when no
     * listener was given, and get() can return null once the listener is collected.
     */
    private WeakReference<NetworkInterceptorListener> networkInterceptorListener;

    public int getImageFormat() {return imageFormat;}

    public float getImageCompressionQuality() {return imageCompressionQuality;}

    public int getMode() {
        return mode;
    }

    public WeakReference<NetworkInterceptorListener> getNetworkInterceptorListener() {
        return networkInterceptorListener;
    }

    @NonNull
    public ProcessParam getProcessParam() {
        return processParam;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    private OnlineProcessingConfig(@NonNull Builder builder) {
        this.url = builder.url;
        this.mode = builder.mode;
        this.processParam = builder.processParam;
        this.imageFormat = builder.imageFormat;
        this.imageCompressionQuality = builder.imageCompressionQuality;
        // A listener is wrapped only when one was set, so the field otherwise stays null.
        if (builder.networkInterceptorListener != null) {
            this.networkInterceptorListener = new WeakReference<>(builder.networkInterceptorListener);
        }
    }


    public static final class Builder {

        private int mode;

        private String url = "https://api.vendor.example";

        private NetworkInterceptorListener networkInterceptorListener;

        private ProcessParam processParam;

        private int imageFormat = 1;

        private float imageCompressionQuality = 0.8f;

        public Builder(int mode) {
            // Uses FullProcess as the default scenario.
            this(mode, "FullProcess");
        }

        /**
         * Each builder starts with its own ProcessParam, with the scenario set and doFlipYAxis
         * explicitly FALSE. setProcessParams replaces this whole object, which drops both values.
         */
        public Builder(int mode, String scenario) {
            this.mode = mode;
            this.processParam = new ProcessParam();
            processParam.scenario = scenario;
            processParam.doFlipYAxis = Boolean.FALSE;
        }

        /**
         * The config takes the ProcessParam reference, not a copy. Changes to that object after
         * build() therefore show in every config built from this builder.
         */
        public OnlineProcessingConfig build() {
            return new OnlineProcessingConfig(this);
        }

        public Builder setImageCompressionQuality(float imageCompressionQuality) {
            this.imageCompressionQuality = imageCompressionQuality;
            return this;
        }

        public Builder setImageFormat(int imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setNetworkInterceptorListener(@NonNull NetworkInterceptorListener networkInterceptorListener) {
            this.networkInterceptorListener = networkInterceptorListener;
            return this;
        }

        public Builder setProcessParams(@NonNull ProcessParam processParam) {
            // A null argument is ignored, and the current ProcessParam is kept.
            if (processParam != null) {
                this.processParam = processParam;
            }
            return this;
        }

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }
    }
}
