package com.ralnevio.common.customization;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a custom overlay: {"objects": [{"image" | "label" | "button": {...}}]}, each item's keys
 * named as its getters.
 */
public class CustomUIParser {
    /**
     * A null json gives null. A missing "objects" array gives an empty customization. Entries that
     * are not objects are skipped.
     */
    public static JsonCustomization getJsonCustomization(JSONObject json) {
        if (json == null)
            return null;
        JsonCustomization customization = new JsonCustomization();
        JSONArray objects = json.optJSONArray("objects");
        if (objects == null)
            return customization;
        for (int i = 0; i < objects.length(); i++) {
            JSONObject object = objects.optJSONObject(i);
            if (object == null)
                continue;
            // An entry may carry an image, a label and a button at once; each absent one stays
            // null.
            ViewObject viewObject = new ViewObject();
            viewObject.image = getImage(object.optJSONObject("image"));
            viewObject.label = getLabel(object.optJSONObject("label"));
            viewObject.button = getButton(object.optJSONObject("button"));
            customization.objects.add(viewObject);
        }
        return customization;
    }

    /**
     * Fills the fields every item shares and returns the same item, typed as the caller's
     * subclass.
     */
    private static <T extends ViewItem> T getViewItem(JSONObject json, T item) {
        item.background = optString(json, "background");
        // Missing numbers read as 0 through optInt. alpha falls back to 1.0, which matches
        // ViewItem's own default.
        item.borderRadius = json.optInt("borderRadius");
        item.alpha = (float) json.optDouble("alpha", 1.0);
        item.backLayer = json.optInt("backLayer");
        JSONObject padding = json.optJSONObject("padding");
        if (padding != null) {
            item.padding = new Padding();
            item.padding.top = padding.optInt("top");
            item.padding.bottom = padding.optInt("bottom");
            item.padding.start = padding.optInt("start");
            item.padding.end = padding.optInt("end");
        }
        JSONObject margin = json.optJSONObject("margin");
        if (margin != null) {
            item.margin = new Margin();
            // has() keeps an absent side null, so it differs from an explicit 0; a present
            // non-numeric side reads 0.
            item.margin.top = margin.has("top") ? margin.optInt("top") : null;
            item.margin.bottom = margin.has("bottom") ? margin.optInt("bottom") : null;
            item.margin.start = margin.has("start") ? margin.optInt("start") : null;
            item.margin.end = margin.has("end") ? margin.optInt("end") : null;
        }
        JSONObject size = json.optJSONObject("size");
        if (size != null) {
            item.size = new Size();
            item.size.width = size.optInt("width");
            item.size.height = size.optInt("height");
        }
        JSONObject position = json.optJSONObject("position");
        if (position != null) {
            item.position = new Position();
            // A present but non-numeric axis becomes NaN from optDouble, not null.
            item.position.h = position.has("h") ? position.optDouble("h") : null;
            item.position.v = position.has("v") ? position.optDouble("v") : null;
        }
        return item;
    }

    private static Image getImage(JSONObject json) {
        if (json == null)
            return null;
        Image image = getViewItem(json, new Image());
        image.contentMode = optString(json, "contentMode");
        image.data = optString(json, "data");
        image.name = optString(json, "name");
        return image;
    }

    private static Label getLabel(JSONObject json) {
        if (json == null)
            return null;
        Label label = getViewItem(json, new Label());
        // Plain optString here, so a missing text becomes "", not null.
        label.text = json.optString("text");
        label.fontSize = json.optInt("fontSize");
        label.fontColor = optString(json, "fontColor");
        label.alignment = optString(json, "alignment");
        label.fontStyle = optString(json, "fontStyle");
        label.fontName = optString(json, "fontName");
        return label;
    }

    private static Button getButton(JSONObject json) {
        if (json == null)
            return null;
        Button button = getViewItem(json, new Button());
        button.tag = json.optInt("tag");
        // A missing title becomes "", not null.
        button.title = json.optString("title");
        button.enabled = json.optBoolean("enabled", true);
        button.fontSize = json.optInt("fontSize");
        button.fontColor = optString(json, "fontColor");
        button.alignment = optString(json, "alignment");
        button.fontStyle = optString(json, "fontStyle");
        button.style = optString(json, "style");
        // The button's image reads only these four keys, none of the shared ViewItem ones.
        JSONObject image = json.optJSONObject("image");
        if (image != null) {
            button.image = new ButtonImage();
            button.image.padding = image.optInt("padding");
            button.image.data = optString(image, "data");
            button.image.name = optString(image, "name");
            button.image.placement = optString(image, "placement");
        }
        return button;
    }

    /**
     * Null for a missing key or a JSON null; JSONObject.optString would give "" for a missing key.
     */
    private static String optString(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }
}
