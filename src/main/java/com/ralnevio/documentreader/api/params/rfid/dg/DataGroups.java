package com.ralnevio.documentreader.api.params.rfid.dg;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

/**
 * Holds DG1 to DG14 shared by the document types; subclasses add their own groups and defaults.
 */
public abstract class DataGroups {

    protected boolean mDG1;
    protected boolean mDG2;
    protected boolean mDG3;
    protected boolean mDG4;
    protected boolean mDG5;
    protected boolean mDG6;
    protected boolean mDG7;
    protected boolean mDG8;
    protected boolean mDG9;
    protected boolean mDG10;
    protected boolean mDG11;
    protected boolean mDG12;
    protected boolean mDG13;
    protected boolean mDG14;

    /**
     * Returns 'true' if the file DG1 shell be read from epassport
     */
    public boolean isDG1() {
        return mDG1;
    }


    /**
     * Set 'true' if the file DG1 shell be read from epassport
     */
    public void setDG1(boolean DG1) {
        mDG1 = DG1;
    }

    /**
     * Returns 'true' if the file DG2 shell be read from epassport
     */
    public boolean isDG2() {
        return mDG2;
    }

    /**
     * Set 'true' if the file DG2 shell be read from epassport
     */
    public void setDG2(boolean DG2) {
        mDG2 = DG2;
    }

    /**
     * Returns 'true' if the file DG3 shell be read from epassport
     */
    public boolean isDG3() {
        return mDG3;
    }

    /**
     * Set 'true' if the file DG3 shell be read from epassport
     */
    public void setDG3(boolean DG3) {
        mDG3 = DG3;
    }

    /**
     * Returns 'true' if the file DG4 shell be read from epassport
     */
    public boolean isDG4() {
        return mDG4;
    }

    /**
     * Set 'true' if the file DG4 shell be read from epassport
     */
    public void setDG4(boolean DG4) {
        mDG4 = DG4;
    }

    /**
     * Returns 'true' if the file DG5 shell be read from epassport
     */
    public boolean isDG5() {
        return mDG5;
    }

    /**
     * Set 'true' if the file DG5 shell be read from epassport
     */
    public void setDG5(boolean DG5) {
        mDG5 = DG5;
    }

    /**
     * Returns 'true' if the file DG6 shell be read from epassport
     */
    public boolean isDG6() {
        return mDG6;
    }

    /**
     * Set 'true' if the file DG6 shell be read from epassport
     */
    public void setDG6(boolean DG6) {
        mDG6 = DG6;
    }

    /**
     * Returns 'true' if the file DG7 shell be read from epassport
     */
    public boolean isDG7() {
        return mDG7;
    }

    /**
     * Set 'true' if the file DG7 shell be read from epassport
     */
    public void setDG7(boolean DG7) {
        mDG7 = DG7;
    }

    /**
     * Returns 'true' if the file DG8 shell be read from epassport
     */
    public boolean isDG8() {
        return mDG8;
    }

    /**
     * Set 'true' if the file DG8 shell be read from epassport
     */
    public void setDG8(boolean DG8) {
        mDG8 = DG8;
    }

    /**
     * Returns 'true' if the file DG9 shell be read from epassport
     */
    public boolean isDG9() {
        return mDG9;
    }

    /**
     * Set 'true' if the file DG9 shell be read from epassport
     */
    public void setDG9(boolean DG9) {
        mDG9 = DG9;
    }

    /**
     * Returns 'true' if the file DG10 shell be read from epassport
     */
    public boolean isDG10() {
        return mDG10;
    }

    /**
     * Set 'true' if the file DG10 shell be read from epassport
     */
    public void setDG10(boolean DG10) {
        mDG10 = DG10;
    }

    /**
     * Returns 'true' if the file DG11 shell be read from epassport
     */
    public boolean isDG11() {
        return mDG11;
    }

    /**
     * Set 'true' if the file DG11 shell be read from epassport
     */
    public void setDG11(boolean DG11) {
        mDG11 = DG11;
    }

    /**
     * Returns 'true' if the file DG12 shell be read from epassport
     */
    public boolean isDG12() {
        return mDG12;
    }

    /**
     * Set 'true' if the file DG12 shell be read from epassport
     */
    public void setDG12(boolean DG12) {
        mDG12 = DG12;
    }

    /**
     * Returns 'true' if the file DG13 shell be read from epassport
     */
    public boolean isDG13() {
        return mDG13;
    }

    /**
     * Set 'true' if the file DG13 shell be read from epassport
     */
    public void setDG13(boolean DG13) {
        mDG13 = DG13;
    }

    /**
     * Returns 'true' if the file DG14 shell be read from epassport
     */
    public boolean isDG14() {
        return mDG14;
    }

    /**
     * Set 'true' if the file DG14 shell be read from epassport
     */
    public void setDG14(boolean DG14) {
        mDG14 = DG14;
    }

    /**
     * Returns null when toJsonObject fails, so callers must allow for a null result.
     */
    public String toJson() {
        JSONObject json = toJsonObject();
        return json != null ? json.toString() : null;
    }


    /**
     * Returns null on any failure; subclasses handle this by starting again from an empty object.
     */
    protected JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("DG1", isDG1());
            json.put("DG2", isDG2());
            json.put("DG3", isDG3());
            json.put("DG4", isDG4());
            json.put("DG5", isDG5());
            json.put("DG6", isDG6());
            json.put("DG7", isDG7());
            json.put("DG8", isDG8());
            json.put("DG9", isDG9());
            json.put("DG10", isDG10());
            json.put("DG11", isDG11());
            json.put("DG12", isDG12());
            json.put("DG13", isDG13());
            json.put("DG14", isDG14());
            return json;

        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }
        return null;
    }

    /**
     * A null object leaves the current values as they are, while any key that is missing is set to
     * false.
     */
    protected void updateDGsFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            mDG1 = jsonObject.optBoolean("DG1");
            mDG2 = jsonObject.optBoolean("DG2");
            mDG3 = jsonObject.optBoolean("DG3");
            mDG4 = jsonObject.optBoolean("DG4");
            mDG5 = jsonObject.optBoolean("DG5");
            mDG6 = jsonObject.optBoolean("DG6");
            mDG7 = jsonObject.optBoolean("DG7");
            mDG8 = jsonObject.optBoolean("DG8");
            mDG9 = jsonObject.optBoolean("DG9");
            mDG10 = jsonObject.optBoolean("DG10");
            mDG11 = jsonObject.optBoolean("DG11");
            mDG12 = jsonObject.optBoolean("DG12");
            mDG13 = jsonObject.optBoolean("DG13");
            mDG14 = jsonObject.optBoolean("DG14");
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.d(ex);
        }
    }
}
