package com.ralnevio.common.http;

/**
 * A request from the core (command, json, binary buffer) and the answer written back into it;
 * requestResponse is the core's own object it was read from.
 */
public class RequestResponseData {
    public int command;
    public byte[] json;
    public byte[] buffer;
    private Object requestResponse;

    /**
     * Decoded with the platform default charset; a null json gives null.
     */
    public String getJson() {
        return json != null ? new String(json) : null;
    }

    public Object getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(Object requestResponse) {
        this.requestResponse = requestResponse;
    }
}
