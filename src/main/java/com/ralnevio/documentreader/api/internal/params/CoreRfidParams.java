package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.internal.utils.JsonUtil;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.RfidScenario;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import org.json.JSONObject;

/**
 * The input of a chip reading: the process params, the RFID scenario (MRZ, PACE password type...)
 * and the optical results to read the chip against.
 */
public final class CoreRfidParams {
    private CoreRfidParams() {
    }

    /**
     * Builds the chip-reading command. A null argument leaves its key out rather than writing
     * null; processParam and results go in as parsed JSON text, so text that is not an object is
     * left out too.
     */
    public static String toJson(ProcessParam processParam, RfidScenario rfidScenario, DocumentReaderResults results) {
        JSONObject json = new JSONObject();
        if (processParam != null)
            JsonUtil.safePutKeyValue(json, "processParam", processParam.getCoreJson());
        if (rfidScenario != null)
            JsonUtil.safePutObjectValue(json, "rfidScenario", rfidScenario.toJsonObject());
        if (results != null)
            JsonUtil.safePutKeyValue(json, "results", results.rawResult);
        return json.toString();
    }
}
