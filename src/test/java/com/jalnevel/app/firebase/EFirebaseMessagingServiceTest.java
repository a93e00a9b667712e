package com.jalnevel.app.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message as the system hands it to the service. */
@RunWith(RobolectricTestRunner.class)
public class EFirebaseMessagingServiceTest {

    private static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 0, the one the service posts in these tests.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void aNewDocumentMessagePostsANotificationAndRefreshesHome() throws Exception {
        AtHome home = AtHome.start();
        try {
            // Puts a document on the backend so the refresh the message triggers has a file to
            // show.
            AtHome.sendToSelf("lease.pdf");
            Robolectric.setupService(EFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("device")
                    .addData("custom", "{\"type\":1}")
                    .addData("title", "New document")
                    .addData("message", "A partner sent you a contract to sign today.")
                    .build());

            TextView document = home.activity.findViewById(R.id.activity2_state_label2);
            // The refresh runs asynchronously, so this waits for home's label to show the new
            // file.
            AppOnBackend.await(() -> "lease.pdf".equals(document.getText().toString()));
            Notification notification = posted();
            assertEquals("channel1", notification.getChannelId());
            assertEquals("New document", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("A partner sent you a contract to sign today.", notification.extras.getString(Notification.EXTRA_TEXT));
            // the summary is the message cut to 30 characters
            assertEquals("A partner sent you a contract ...", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        } finally {
            home.stop();
        }
    }

    @Test
    public void aMessageWithoutTypeOrTitleStillNotifiesUnderTheAppName() {
        // No user is signed in here; the service must still post a notification.
        Robolectric.setupService(EFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("device").addData("custom", "not json").build());

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                posted().extras.getString(Notification.EXTRA_TITLE));
    }
}
