package com.ralnevio.documentreader.api.params;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Determines the backend server for document processing
 */
public class BackendProcessingConfig {

    /**
     * Determines the backend server for document processing
     *
     * @param url backend server url
     */
    public BackendProcessingConfig(@NonNull String url) {
        // The url is required; httpHeaders, timeoutConnection and rfidServerSideChipVerification
        // stay null until set.
        this.url = url;
    }

    /**
     * backend server url
     */
    @NonNull
    private String url;

    /**
     * backend server url headers
     */
    private Map<String, String> httpHeaders;

    /**
     * timeout connection to the server
     */
    private Double timeoutConnection;

    /**
     * enabling rfid chip server-side verification
     */
    private Boolean rfidServerSideChipVerification;

    /**
     * backend server url headers
     */
    public Map<String, String> getHttpHeaders() {
        // Returns the stored map itself, so changes made by the caller show up in this config.
        return httpHeaders;
    }

    /**
     * enabling rfid chip server-side verification
     * @return rfidServerSideChipVerification
     */
    public Boolean getRfidServerSideChipVerification() {
        return rfidServerSideChipVerification;
    }

    /**
     * timeout connection to the server
     */
    public Double getTimeoutConnection() {
        return timeoutConnection;
    }

    /**
     * Returns backend server url
     */
    @NonNull
    public String getUrl() {
        return url;
    }

    /**
     * backend server url headers
     */
    public void setHttpHeaders(Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    /**
     * enabling rfid chip server-side verification
     */
    public void setRfidServerSideChipVerification(Boolean rfidServerSideChipVerification) {
        this.rfidServerSideChipVerification = rfidServerSideChipVerification;
    }

    /**
     * timeout connection to the server
     */
    public void setTimeoutConnection(Double timeoutConnection) {
        this.timeoutConnection = timeoutConnection;
    }

    /**
     * backend server url
     */
    public void setUrl(@NonNull String url) {
        this.url = url;
    }


}
