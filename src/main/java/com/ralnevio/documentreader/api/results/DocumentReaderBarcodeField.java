/*
 * Converts one barcode reading between this object and JSON: its type, status, page index,
 * optional PDF417 layout and raw content bytes carried as Base64. The string overload parses the
 * text and hands it to the JSONObject overload. Parsing reads the PDF417 block and the data module
 * in separate try blocks, so a missing part leaves only its own field unset and the rest of the
 * result is kept.
 */
package com.ralnevio.documentreader.api.results;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.enums.PDF417Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single barcode recognition result.
 * It contains information about barcode type and content data.
 */
@SuppressWarnings("unused")
public class DocumentReaderBarcodeField {
    /**
     * Barcode's data content.
     */
    public byte[] data;

    /**
     * Barcode type.
     */
    public int barcodeType;

    /**
     * Barcode reading status
     */
    public int status;

    /**
     * Contains PDF417 type barcode information. See {@link com.ralnevio.documentreader.api.enums.PDF417Info}
     */
    public PDF417Info pdf417Info;

    /**
     * Index of the source page.
     */
    public int pageIndex;

    /**
     * Statically creates DocumentReaderBarcodeField instance from a JSON string
     *
     * @param jsonObjectStr JSON data
     * @return {@link com.ralnevio.documentreader.api.results.DocumentReaderBarcodeField}
     */
    @Nullable
    public static DocumentReaderBarcodeField fromJson(@Nullable String jsonObjectStr) {
        // Null, empty or unparseable text gives null, and a parse error is logged.
        if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(jsonObjectStr);
                return DocumentReaderBarcodeField.fromJson(jsonObj);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("bcType_DECODE", barcodeType);
            json.put("bcCodeResult", status);
            // The PDF417 block is written for any barcode type when pdf417Info is set, but
            // fromJson reads it back only for type 5.
            if (pdf417Info != null) {
                JSONObject pdf417Obj = new JSONObject();
                pdf417Obj.put("bcErrorLevel", pdf417Info.errorLevel);
                pdf417Obj.put("bcColumn", pdf417Info.columns);
                pdf417Obj.put("bcRow", pdf417Info.rows);

                json.put("bcPDF417INFO", pdf417Obj);
            }
            // Content is written as a one-element "bcDataModule" array, the shape fromJson reads,
            // and null data becomes an empty string.
            JSONArray dataArr = new JSONArray();
            JSONObject dataModule = new JSONObject();
            // NO_WRAP keeps the Base64 text on a single line.
            dataModule.put("mData", data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : "");
            dataArr.put(dataModule);
            json.put("bcDataModule", dataArr);
            json.put("page_idx", pageIndex);
            return json.toString();
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.e(e);
        }
        return null;
    }

    @Nullable
    public static DocumentReaderBarcodeField fromJson(JSONObject jsonObj) {
        // Missing numeric keys read as 0.
        if (jsonObj == null)return null;
        DocumentReaderBarcodeField barcodeField = new DocumentReaderBarcodeField();
        barcodeField.barcodeType = jsonObj.optInt("bcType_DECODE");
        barcodeField.status = jsonObj.optInt("bcCodeResult");
        barcodeField.pageIndex = jsonObj.optInt("page_idx");
        // PDF417 barcode type
        if (barcodeField.barcodeType == 5) {
            try {
                // getJSONObject throws when the block is missing or is not an object; pdf417Info
                // is assigned only after the call succeeds, so in that case it stays null.
                JSONObject pdf417js = jsonObj.getJSONObject("bcPDF417INFO");
                barcodeField.pdf417Info = new PDF417Info();
                barcodeField.pdf417Info.errorLevel = pdf417js.optInt("bcErrorLevel");
                barcodeField.pdf417Info.columns = pdf417js.optInt("bcColumn");
                barcodeField.pdf417Info.rows = pdf417js.optInt("bcRow");
            } catch (JSONException e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        try {
            // Only the first data module is read. A missing array, an empty array or a first
            // element that is not an object throws; the error is logged, data stays null and the
            // other fields are kept.
            JSONArray dataArr = jsonObj.getJSONArray("bcDataModule");
            JSONObject dataJson = dataArr.getJSONObject(0);
            String dataStr = dataJson.optString("mData");
            barcodeField.data = Base64.decode(dataStr, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (JSONException e) {
            DocumentReader.Instance().LOG.d(e);
        }

        return barcodeField;
    }
}
