package com.ralnevio.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A small fluent wrapper of HttpURLConnection; every I/O failure becomes an HttpRequestException.
 */
public class HttpRequestBuilder {
    private final HttpURLConnection connection;

    /**
     * Unchecked, so callers need not declare IOException; the message and cause come from it.
     */
    public static class HttpRequestException extends RuntimeException {
        HttpRequestException(IOException cause) {
            super(cause.getMessage(), cause);
        }
    }

    private HttpRequestBuilder(String url, String method) {
        try {
            // A malformed URL is an IOException too and is wrapped the same way.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequestBuilder get(String url) {
        return new HttpRequestBuilder(url, "GET");
    }

    public static HttpRequestBuilder post(String url) {
        return new HttpRequestBuilder(url, "POST");
    }

    /**
     * Call before send or bytes, since request properties cannot be set once connected. A null map
     * is skipped.
     */
    public HttpRequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return this;
    }

    public HttpRequestBuilder send(byte[] data) {
        // A null body sends nothing and leaves the connection as it is.
        if (data == null)
            return this;
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    /**
     * The response body (the error body for a failed request).
     */
    public byte[] bytes() {
        try {
            // Codes 400 and above carry their body on the error stream, which may be null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
                in.close();
            }
            // Never null: empty when there is no body.
            return out.toByteArray();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * The body of request's response as text.
     */
    public String response(HttpRequestBuilder request) {
        // Decoded with the platform default charset.
        return new String(request.bytes());
    }

    public void disconnect() {
        connection.disconnect();
    }
}
