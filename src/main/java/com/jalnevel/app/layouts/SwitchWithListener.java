/*
 * Switch that keeps its own copy of the checked-change listener so setCheckedSilent can change
 * state without firing it.
 */
package com.jalnevel.app.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchWithListener extends Switch {
    /**
     * The last listener passed in, or null if none has been set; setCheckedSilent reattaches it.
     */
    private OnCheckedChangeListener listener;

    public SwitchWithListener(Context context) {
        super(context);
    }

    public void setCheckedSilent(boolean checked) {
        // Detaching first means setChecked fires no callback; the stored listener is reattached
        // afterwards, even when it is null.
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(this.listener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Storing the listener here as well as in the superclass keeps setCheckedSilent restoring
        // the current one.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public SwitchWithListener(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwitchWithListener(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public SwitchWithListener(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
