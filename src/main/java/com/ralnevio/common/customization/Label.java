package com.ralnevio.common.customization;

public class Label extends ViewItem {
    /**
     * text is "" when absent; the other strings are null, and fontSize is 0.
     */
    String text, fontColor, alignment, fontStyle, fontName;
    int fontSize;

    public String getText() {
        return text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getFontName() {
        return fontName;
    }
}
