/*
 * Keyboard view whose setColorFilter tints every key icon, skipping keys that have none; a
 * keyboard must already be set, since getKeyboard() is read directly.
 */
package com.jalnevel.app.layouts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class PinKeyBoardView extends KeyboardView {

    public PinKeyBoardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setColorFilter(int color) {
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            Drawable icon = key.icon;
            if (icon != null) {
                // SRC_ATOP keeps each icon's shape and transparency and replaces only its colour.
                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

}
