package com.ralnevio.common.customization;

/**
 * One entry of a custom overlay: an image, a label or a button.
 */
public class ViewObject extends CustomizationBase {
    /**
     * Any of these may be null, and more than one may be set.
     */
    Button button;
    Image image;
    Label label;

    public Button getButton() {
        return button;
    }

    public Image getImage() {
        return image;
    }

    public Label getLabel() {
        return label;
    }
}
