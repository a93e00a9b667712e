package com.ralnevio.core;

import androidx.annotation.Keep;

/**
 * A request of the native library to the Java side, and the answer written back into it.
 */
@Keep
public class RequestResponse {
    public int command;
    public byte[] json;
    public byte[] buffer;
}
