package com.ralnevio.common.customization;

public class Button extends ViewItem {
    /**
     * tag and fontSize are 0 when the JSON leaves them out.
     */
    int tag, fontSize;
    String title, fontColor, alignment, fontStyle, style;
    /**
     * Starts true, the same default the parser gives a missing "enabled".
     */
    boolean enabled = true;
    ButtonImage image;

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public ButtonImage getImage() {
        return image;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getStyle() {
        return style;
    }
}
