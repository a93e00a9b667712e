package com.ralnevio.common.customization;

/**
 * What images, labels and buttons of a custom overlay share: look and place.
 */
public abstract class ViewItem extends CustomizationBase {
    String background;
    int borderRadius;
    /**
     * padding, size, margin and position are null when their JSON object is absent.
     */
    Padding padding;
    /**
     * Starts opaque, so an item built without the parser is fully visible.
     */
    float alpha = 1.0f;
    Size size;
    Margin margin;
    Position position;
    int backLayer;

    public String getBackground() {
        return background;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public Padding getPadding() {
        return padding;
    }

    public float getAlpha() {
        return alpha;
    }

    public Size getSize() {
        return size;
    }

    public Margin getMargin() {
        return margin;
    }

    public Position getPosition() {
        return position;
    }

    public int getBackLayer() {
        return backLayer;
    }
}
