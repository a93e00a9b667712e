package com.ralnevio.documentreader.api.internal.params;

import org.json.JSONObject;

/**
 * The parameters of one processing command, as the core takes them.
 */
public interface ICoreParam {
    /**
     * The JSON object the core reads for this command.
     */
    JSONObject toJsonObject();
}
