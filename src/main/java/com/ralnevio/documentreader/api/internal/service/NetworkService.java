package com.ralnevio.documentreader.api.internal.service;

import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.parser.DocReaderResultsJsonParser;
import com.ralnevio.documentreader.api.listener.NetworkInterceptorListener;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a processing request to the online processing service (the config's URL) and reads its
 * reply as core results.
 */
public class NetworkService {
    private final OnlineProcessingConfig config;

    private NetworkService(OnlineProcessingConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final OnlineProcessingConfig config;

        public Builder(OnlineProcessingConfig config) {
            this.config = config;
        }

        public NetworkService build() {
            return new NetworkService(config);
        }
    }

    /**
     * Posts the JSON and answers on the calling thread: the parsed results with their action, or
     * action 4 with the error.
     */
    public void performRequest(String json, IDocumentReaderCompletion completion) {
        // Blocks the calling thread for the whole round trip, and the completion runs on that same
        // thread.
        String response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            NetworkInterceptorListener listener = config.getNetworkInterceptorListener() != null
                    ? config.getNetworkInterceptorListener().get() : null;
            // The interceptor runs after the defaults are set and before the body is written, so
            // it can override headers or add its own; once getOutputStream connects, request
            // properties can no longer change.
            if (listener != null)
                listener.onPrepareRequest(connection);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, since getInputStream throws
            // for them. That body is read, but the completion gets only the HTTP code error.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // getErrorStream can be null when the server sent no body; the loop then leaves
                // response as "".
                while (in != null && (read = in.read(buffer)) != -1)
                    body.write(buffer, 0, read);
                response = body.toString("UTF-8");
            }
            connection.disconnect();
            if (code >= 400) {
                completion.onCompleted(4, null, new DocumentReaderException(code, "Online processing failed: HTTP " + code));
                return;
            }
        } catch (Exception e) {
            completion.onCompleted(4, null, new DocumentReaderException(e));
            return;
        }
        // The reply's own action, results and error are passed on as the parser gives them.
        Map<String, Object> parsed = DocReaderResultsJsonParser.parseCoreResults(response);
        completion.onCompleted((int) parsed.get("action"), (DocumentReaderResults) parsed.get("docReaderResults"),
                (DocumentReaderException) parsed.get("error"));
    }
}
