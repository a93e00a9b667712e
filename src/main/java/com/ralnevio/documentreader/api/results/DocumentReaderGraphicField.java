/*
 * Represents one document image field: its type, light index, container type, page indexes,
 * optional bounds, and image bytes held in the inherited DocReaderBitmap data. fromJson decodes
 * the Base64 "value" into that data and uses defaults for missing keys. toJsonObject writes the
 * fields back and takes the image text from imageBase64. The string overload parses the text and
 * hands it to the JSONObject overload.
 */
package com.ralnevio.documentreader.api.results;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.enums.eGraphicFieldType;
import com.ralnevio.documentreader.api.internal.utils.DocReaderBitmap;

import org.json.JSONObject;

/**
 * Document field that contains information about document graphics.
 */
@SuppressWarnings("unused")
public class DocumentReaderGraphicField extends DocReaderBitmap {
    /**
     * Light index of the image.
     */
    public int light = 0;

    /**
     * Graphic field or image reference. See {@link com.ralnevio.documentreader.api.enums.eGraphicFieldType}
     */
    public int fieldType;

    /**
     * Type of graphic field container.
     */
    public int sourceType;

    /**
     * Image field coordinates on the document. Optional.
     */
    public DocReaderFieldRect boundRect;

    /**
     * Source page index.
     */
    public int pageIndex;

    /**
     * Original page index.
     */
    public int originalPageIndex;


    @Nullable
    public static DocumentReaderGraphicField fromJson(String jsonObjectStr) {
        // Null, empty or unparseable text returns null, and a parse error is logged.
        if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(jsonObjectStr);
                return DocumentReaderGraphicField.fromJson(jsonObj);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    /**
     * Gets the field name.
     *
     * @param context context
     * @return field name
     */
    @SuppressWarnings("SameParameterValue")
    @NonNull
    public String getFieldName(@NonNull Context context) {
        // The name comes from fieldType through eGraphicFieldType.getTranslation with the given
        // context.
        return eGraphicFieldType.getTranslation(context, fieldType);
    }

    @NonNull
    public String toJson() {
        JSONObject jsonObject = toJsonObject();
        // toJsonObject returns an object in every case, so this always gives text, which may hold
        // only the keys written before a failure.
        return jsonObject.toString();
    }

    @SuppressWarnings("WeakerAccess")
    @NonNull
    JSONObject toJsonObject() {

        JSONObject json = new JSONObject();
        try {
            json.put("fieldType", fieldType);
            json.put("lightIndex", light);
            json.put("pageIndex", pageIndex);
            json.put("containerType", sourceType);
            json.put("originalPageIndex", originalPageIndex);

            // Bounds are nested under "fieldRect" and left out when they are absent or
            // DocReaderFieldRect.toJson returns null.
            if (boundRect != null) {
                String boundsJson = boundRect.toJson();
                if (boundsJson != null) {
                    json.put("fieldRect", new JSONObject(boundsJson));
                }
            }
            String imgBase64 = imageBase64();
            // The "value" key is left out when imageBase64 returns null.
            if (imgBase64 != null) {
                json.put("value", imgBase64);
            }
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }


        return json;
    }

    @Nullable
    public static DocumentReaderGraphicField fromJson(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        else {
            try {
                DocumentReaderGraphicField field = new DocumentReaderGraphicField();
                // A missing "fieldType" defaults to 201 and a missing "lightIndex" to 6; a new
                // instance, by contrast, starts with light 0.
                field.fieldType = jsonObj.optInt("fieldType", 201);
                field.light = jsonObj.optInt("lightIndex", 6);
                String b64Image = jsonObj.optString("value");

                // Base64.decode throws IllegalArgumentException on malformed text, and the catch
                // below turns that into a null field.
                field.data = Base64.decode(b64Image, Base64.NO_PADDING | Base64.NO_WRAP);

                field.sourceType = jsonObj.optInt("containerType", 0);
                // A missing "fieldRect" gives null bounds.
                field.boundRect = DocReaderFieldRect.fromJson(jsonObj.optJSONObject("fieldRect"));

                field.pageIndex = jsonObj.optInt("pageIndex");
                field.originalPageIndex = jsonObj.optInt("originalPageIndex");
                return field;
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
                return null;
            }
        }
    }
}
