package com.ralnevio.documentreader.api.results;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

/**
 * A processing scenario as the core describes it in its init reply.
 */
public class DocumentReaderScenario {
    public String name;
    public String caption;
    public String description;
    public boolean uvTorch;
    public boolean faceExt;
    public boolean manualCrop;
    public boolean multiPageOff;
    public boolean seriesProcessMode;
    public int frameOrientation;
    public double frameKWHPortrait;
    public double frameKWHLandscape;
    public double frameKWHDoublePageSpreadPortrait;
    public double frameKWHDoublePageSpreadLandscape;

    public static DocumentReaderScenario fromJson(String jsonStr) {
        // A null or empty string gives null without parsing.
        if (jsonStr == null || jsonStr.isEmpty())
            return null;
        try {
            // A string that is not JSON throws here. The exception is logged and the result is
            // null.
            JSONObject json = new JSONObject(jsonStr);
            DocumentReaderScenario scenario = new DocumentReaderScenario();
            // Missing keys fall back rather than fail: strings to "", booleans to false, numbers
            // to 0. So only text that is not JSON gives null.
            scenario.name = json.optString("name");
            scenario.caption = json.optString("caption");
            scenario.description = json.optString("description");
            scenario.uvTorch = json.optBoolean("uvTorch");
            scenario.faceExt = json.optBoolean("faceExt");
            scenario.manualCrop = json.optBoolean("manualCrop");
            scenario.multiPageOff = json.optBoolean("multiPageOff");
            scenario.seriesProcessMode = json.optBoolean("seriesProcessMode");
            scenario.frameOrientation = json.optInt("frameOrientation");
            // 0 stands for a missing ratio, as for the other three.
            scenario.frameKWHPortrait = json.optDouble("frameKWHPortrait", 0);
            scenario.frameKWHLandscape = json.optDouble("frameKWHLandscape", 0);
            scenario.frameKWHDoublePageSpreadPortrait = json.optDouble("frameKWHDoublePageSpreadPortrait", 0);
            scenario.frameKWHDoublePageSpreadLandscape = json.optDouble("frameKWHDoublePageSpreadLandscape", 0);
            return scenario;
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }
}
