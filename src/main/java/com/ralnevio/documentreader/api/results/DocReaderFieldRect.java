package com.ralnevio.documentreader.api.results;

import androidx.annotation.Nullable;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONObject;

/**
 * Bounds rectangle given by its border coordinates.
 */
public class DocReaderFieldRect {
    /**
     * Bottom border coordinate of the rectangle
     */
    public int bottom;

    /**
     * Top border coordinate of the rectangle
     */
    public int top;

    /**
     * Left border coordinate of the rectangle
     */
    public int left;

    /**
     * Right border coordinate of the rectangle
     */
    public int right;

    public DocReaderFieldRect() {
    }

    public DocReaderFieldRect(int left, int top, int right, int bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    /**
     * Statically created DocReaderFieldRect from a JSON string
     *
     * @param jsonObjectStr JSON object
     * @return {@link com.ralnevio.documentreader.api.results.DocReaderFieldRect}
     */
    @Nullable
    public static DocReaderFieldRect fromJson(String jsonObjectStr) {
        // Returns null for null, empty or malformed input; the failure is logged.
        if (jsonObjectStr != null && !jsonObjectStr.isEmpty()) {
            try {
                JSONObject json = new JSONObject(jsonObjectStr);
                return DocReaderFieldRect.fromJson(json);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }

    /**
     * Calculate the Rect's height.
     *
     * @return Rectangle's height.
     */
    public int getHeight() {
         // Math.abs keeps the height non-negative even when top is below bottom. For example, top
         // 50 and bottom 10 give 40.
         return Math.abs(this.top - this.bottom);
    }

    /**
     * Calculate the Rect's width.
     *
     * @return Rectangle's width.
     */
    public int getWidth() {
        // Width is also absolute: left 30 and right 10 give 20 whatever their order.
        return  Math.abs(this.left - this.right);
    }

    public String toJson() {
        try {
            JSONObject p = new JSONObject();
            p.put("bottom", bottom);
            p.put("top", top);
            p.put("left", left);
            p.put("right", right);
            return p.toString();
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
        }

        return null;
    }

    /**
     * Statically created DocReaderFieldRect from a JSON object
     *
     * @param jsonObj JSON object
     * @return {@link DocReaderFieldRect}
     */
    @Nullable
    public static DocReaderFieldRect fromJson(JSONObject jsonObj) {
        // Missing borders read as zero, so an empty object gives a zero-size rectangle at the
        // origin.
        if (jsonObj != null) {
            try {
                DocReaderFieldRect rect = new DocReaderFieldRect();
                rect.bottom = jsonObj.optInt("bottom");
                rect.top = jsonObj.optInt("top");
                rect.left = jsonObj.optInt("left");
                rect.right = jsonObj.optInt("right");
                return rect;
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }
        }
        return null;
    }
}
