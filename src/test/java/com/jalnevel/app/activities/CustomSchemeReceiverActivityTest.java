package com.jalnevel.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSchemeReceiverActivityTest {

    @Test
    public void aLinkInTheAppsSchemeStartsTheAppAfresh() {
        CustomSchemeReceiverActivity activity = Robolectric.buildActivity(CustomSchemeReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("jalnevel://open"))).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), started.getComponent().getClassName());
        // Tested as a bit, so other flags may be set too; clearing the task makes FirstActivity
        // the only activity left.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
