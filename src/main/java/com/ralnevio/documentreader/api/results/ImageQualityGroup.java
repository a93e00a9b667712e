package com.ralnevio.documentreader.api.results;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.DocumentReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The image quality checks of one page (see eImageQualityCheckType); result 0 failed, 1 passed,
 * 2 not done.
 */
public class ImageQualityGroup {
    /**
     * 2 means not done, the value kept when "result" is missing.
     */
    public int result = 2;
    public int pageIndex;

    @NonNull
    public List<ImageQuality> imageQualityList = new ArrayList<>();

    public static class ImageQuality {
        public int type;
        public int result = 2;
        public int featureType;
    }

    public static ImageQualityGroup fromJson(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        try {
            ImageQualityGroup group = new ImageQualityGroup();
            group.result = jsonObj.optInt("result", 2);
            group.pageIndex = jsonObj.optInt("page_idx");
            JSONArray list = jsonObj.optJSONArray("List");
            // Without "List" the group still parses, with an empty imageQualityList.
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (item == null) continue;
                    ImageQuality quality = new ImageQuality();
                    quality.type = item.optInt("type");
                    quality.result = item.optInt("result", 2);
                    quality.featureType = item.optInt("featureType");
                    group.imageQualityList.add(quality);
                }
            }
            return group;
        } catch (Exception e) {
            DocumentReader.Instance().LOG.d(e);
            return null;
        }
    }
}
