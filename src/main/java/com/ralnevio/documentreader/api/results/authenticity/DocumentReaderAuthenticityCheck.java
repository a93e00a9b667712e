/*
 * Represents one authenticity check from a document-reading result: a numeric type, a page index,
 * a status, and a list of element results whose concrete class depends on the type. The JSONObject
 * fromJson reads Type first and uses it to choose which element parser handles each entry of List.
 * The String overload parses text and delegates to it. toJson writes the same keys back, and
 * getTypeName turns the type into a localised label through Android string resources.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentReaderAuthenticityCheck {
    public int type;
    public int pageIndex;
    /**
     * Defaults to 2 here and also when Result is missing in fromJson, so a new check and a check
     * without a stated result report the same status.
     */
    private int status = 2;
    /**
     * Public and mutable; fromJson only appends to it, and a type that matches no parser leaves it
     * empty.
     */
    @NonNull
    public List<DocumentReaderAuthenticityElement> elements = new ArrayList<>();

    public static DocumentReaderAuthenticityCheck fromJson(JSONObject object) {
        if (object != null) {
            DocumentReaderAuthenticityCheck check = new DocumentReaderAuthenticityCheck();
            check.type = object.optInt("Type");
            // The page index uses the snake_case key page_idx, unlike the capitalised keys around
            // it, and toJson writes it back under that same key.
            check.pageIndex = object.optInt("page_idx");
            check.status = object.optInt("Result", 2);
            JSONArray list = object.optJSONArray("List");
            // A check with no List array is returned with an empty element list rather than null.
            if (list == null) return check;
            for (int i = 0; i < list.length(); i++) {
                DocumentReaderAuthenticityElement element = null;
                // the element class depends on the check type
                switch (check.type) {
                    case 4:
                    case 32:
                    case 1024:
                    case 32768:
                    case 131072:
                    case 524288:
                    case 2097152:
                    case 16777216:
                        element = DocumentReaderIdentResult.fromJson(
                                list.optJSONObject(i));
                        break;
                    case 1:
                    case 2:
                    case -2147483648:
                    case 8:
                    case 512:
                    case 4096:
                    case 8192:
                    case 65536:
                    case 4194304:
                    case 8388608:
                        element = DocumentReaderSecurityFeatureCheck.fromJson(
                                list.optJSONObject(i));
                        break;
                    case 16:
                        element = DocumentReaderUvFiberElement.fromJson(
                                list.optJSONObject(i));
                        break;
                    case 64:
                        element = DocumentReaderOCRSecurityTextResult.fromJson(
                                list.optJSONObject(i));
                        break;
                    case 128:
                        element = DocumentReaderPhotoIdentResult.fromJson(
                                list.optJSONObject(i));
                        break;
                    default:
                        break;
                }
                // Entries whose parser returns null are skipped, so elements can end up shorter
                // than List.
                if (element != null) {
                    check.elements.add(element);
                }
            }
            return check;
        } else {
            return null;
        }
    }

    /**
     * Get authenticity check status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Without a Context no resources can be read, so the bare number is returned; for example, 64
     * gives "64".
     */
    public String getTypeName(Context context) {
        if (context == null) {
            return String.valueOf(type);
        }

        switch (type) {
            case 0:
                return context.getString(R.string.TCT_Unknown);
            case 1:
                return context.getString(R.string.strUVLuminescence);
            case 2:
                return context.getString(R.string.strIRB900);
            case -2147483648:
                return context.getString(R.string.strStatus);
            case 4:
                return context.getString(R.string.strImagePattern);
            case 8:
                return context.getString(R.string.strAxialProtection);
            case 16:
                return context.getString(R.string.strUVFibers);
            case 32:
                return context.getString(R.string.strIRVis);
            case 64:
                return context.getString(R.string.strSecurityText);
            case 128:
                return context.getString(R.string.strIPI);
            case 512:
                return context.getString(R.string.strPhotoEmbedType);
            case 1024:
                return context.getString(R.string.strOVICheck);
            case 4096:
                return context.getString(R.string.strHolograms);
            case 8192:
                return context.getString(R.string.strPhotoArea);
            case 32768:
                return context.getString(R.string.strPortraitComparison);
            case 65536:
                return context.getString(R.string.strBarcodeFormatCheck);
            case 524288:
                return context.getString(R.string.strHologramDetection);
            case 2097152:
                return context.getString(R.string.strLiveness);
            case 4194304:
                return context.getString(R.string.strExtendedOCRCheck);
            case 8388608:
                return context.getString(R.string.strExtendedMRZCheck);
            case 16777216:
                return context.getString(R.string.strEncryptedIPI);
            default:
                // Types with no dedicated label fall through to here, including 131072, which
                // fromJson does parse. They produce the generic label, a space, the number and a
                // trailing line separator from %n; for example, 131072 gives the label followed by
                // " 131072" and a newline.
                return String.format("%s %d%n", context.getString(R.string.strAuthentification), type);
        }

    }

    /**
     * Unlike VDSNCData.toJson, any exception discards the partly built object and returns null, so
     * callers must handle a null result.
     */
    public String toJson() {
        JSONObject result;
        try {
            result = new JSONObject();
            result.put("Result", status);
            result.put("Type", type);
            result.put("page_idx", pageIndex);
            // elements is a public field and can be reassigned to null from outside; in that case
            // the List key is left out entirely.
            if (elements != null) {
                JSONArray list = new JSONArray();
                for (DocumentReaderAuthenticityElement element : elements) {
                    if (element != null) {
                        String elementJson = element.toJson();
                        if (elementJson != null) {
                            // Elements are re-parsed from their own JSON text so they nest as
                            // objects rather than as quoted strings.
                            list.put(new JSONObject(elementJson));
                        }
                    }
                }
                result.put("List", list);
            }
            return result.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }

        return null;
    }

    /**
     * Null or empty input returns null silently. Parse failures and exceptions from the object
     * parser are logged at debug level and also return null.
     */
    public static DocumentReaderAuthenticityCheck fromJson(String json) {
        if (json == null || json.isEmpty())
            return null;

        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }
}
