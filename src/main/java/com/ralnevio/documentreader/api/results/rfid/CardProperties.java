/*
 * Stores the properties of a contactless chip as reported by the reader and converts them to and
 * from a flat JSON object. The properties are ATQ_A, ATQ_B, ATR, baud and bit rates, chip type,
 * memory size, RFID type, SAK, UID and two support flags. Both directions use the same fixed key
 * names, which are spelled differently from the fields (aTQA maps to ATQ_A, support4 to
 * Support_4). A renamed key must therefore be changed in toJson and fromJson together.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

public class CardProperties {
    public int aTQA;
    public String aTQB;
    public String aTR;
    public String baudrate1;
    public String baudrate2;
    public int bitRateR;
    public int bitRateS;
    public int chipTypeA;
    public int mifareMemory;
    public int rfidType;
    public int sAK;
    public boolean support4;
    public boolean supportMifare;
    public String uID;

    public static CardProperties fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                return CardProperties.fromJson(new JSONObject(json));
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("ATQ_A", this.aTQA);
            result.put("ATQ_B", this.aTQB);
            result.put("ATR", this.aTR);
            result.put("Baudrate1", this.baudrate1);
            result.put("Baudrate2", this.baudrate2);
            result.put("BitRateR", this.bitRateR);
            result.put("BitRateS", this.bitRateS);
            result.put("ChipType_A", this.chipTypeA);
            result.put("MifareMemory", this.mifareMemory);
            result.put("RFID_Type", this.rfidType);
            result.put("SAK", this.sAK);
            result.put("Support_4", this.support4);
            result.put("Support_Mifare", this.supportMifare);
            result.put("UID", this.uID);

            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }

    /**
     * A missing key falls back to 0, false or an empty string. Because put drops a key whose value
     * is null, a null string field comes back as an empty string after a round trip.
     */
    public static CardProperties fromJson(JSONObject data) {
        if (data != null) {
            CardProperties result = new CardProperties();

            // aTQA is read as an integer while aTQB and aTR are read as strings, so a non-numeric
            // ATQ_A value becomes 0.
            result.aTQA = data.optInt("ATQ_A");
            result.aTQB = data.optString("ATQ_B");
            result.aTR = data.optString("ATR");
            result.baudrate1 = data.optString("Baudrate1");
            result.baudrate2 = data.optString("Baudrate2");
            result.bitRateR = data.optInt("BitRateR");
            result.bitRateS = data.optInt("BitRateS");
            result.chipTypeA = data.optInt("ChipType_A");
            result.mifareMemory = data.optInt("MifareMemory");
            result.rfidType = data.optInt("RFID_Type");
            result.sAK = data.optInt("SAK");
            result.support4 = data.optBoolean("Support_4");
            result.supportMifare = data.optBoolean("Support_Mifare");
            result.uID = data.optString("UID");

            return result;
        }
        return null;
    }
}
