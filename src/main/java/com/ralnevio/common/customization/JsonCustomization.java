package com.ralnevio.common.customization;

import java.util.ArrayList;
import java.util.List;

public class JsonCustomization extends CustomizationBase {
    /**
     * Never null, and empty when the JSON has no objects; the getter returns this same list.
     */
    final List<ViewObject> objects = new ArrayList<>();

    public List<ViewObject> getObjects() {
        return objects;
    }
}
