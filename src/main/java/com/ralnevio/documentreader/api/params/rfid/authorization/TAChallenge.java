/*
 * Reads a TA challenge from JSON text or a JSONObject, copying the "#text" value as bytes and the
 * "@auxPCD", "@challengePICC", "@hashPK" and "@idPICC" values as strings. The text overload
 * delegates to the object overload and logs and returns null on parse errors.
 */
package com.ralnevio.documentreader.api.params.rfid.authorization;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class TAChallenge {
    public String auxPCD;
    public String challengePICC;
    public String hashPK;
    public String idPICC;
    public byte[] data;

    public static TAChallenge fromJson(@NonNull String json) {
        if (json == null || json.isEmpty())
            return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            return fromJson(jsonObject);
        }
        catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
            return null;
        }
    }

    public static TAChallenge fromJson(@NonNull JSONObject jsonObject) {
        if (jsonObject != null) {
            TAChallenge instance = new TAChallenge();
            // Missing keys become empty strings, so data is then an empty array rather than null.
            instance.data = jsonObject.optString("#text").getBytes();
            instance.auxPCD =jsonObject.optString("@auxPCD");
            instance.challengePICC =jsonObject.optString("@challengePICC");
            instance.hashPK = jsonObject.optString("@hashPK");
            instance.idPICC =jsonObject.optString("@idPICC");
            return instance;
        }

        return null;
    }
}
