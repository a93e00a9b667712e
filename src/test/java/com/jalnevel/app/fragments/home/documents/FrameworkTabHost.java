package com.jalnevel.app.fragments.home.documents;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as the framework has it. Robolectric's own shadow finds the tab widget through the
 * activity, which the history's layout isn't attached to yet when it sets its tabs up.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /** Its tab spec as the framework has it, too. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
