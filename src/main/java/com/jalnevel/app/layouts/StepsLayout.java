/*
 * RelativeLayout that shows progress by giving child step views the active background.
 */
package com.jalnevel.app.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnevel.app.R;

public class StepsLayout extends RelativeLayout {
    public StepsLayout(Context context) {
        super(context);
    }

    /**
     * Lights step_1 when the count is above 0, step_2 above 1, step_3 above 2, and arrow_text
     * above 3; a count of 2 lights step_1 and step_2. Zero or less changes nothing, and
     * backgrounds are never reset to inactive.
     */
    public void setStepsNumber(int stepCount) {
        if (stepCount > 0)
            findViewById(R.id.step_1).setBackgroundResource(R.drawable.step_active);
        if (stepCount > 1)
            findViewById(R.id.step_2).setBackgroundResource(R.drawable.step_active);
        if (stepCount > 2)
            findViewById(R.id.step_3).setBackgroundResource(R.drawable.step_active);
        // arrow_text is the only id checked for null, so it may be absent from the layout.
        if (stepCount > 3)
            if (findViewById(R.id.arrow_text) != null)
                findViewById(R.id.arrow_text).setBackgroundResource(R.drawable.step_active);
    }

    public StepsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
