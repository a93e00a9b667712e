package com.jalnevel.app.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A push message as the system hands it to the service. */
@RunWith(RobolectricTestRunner.class)
public class EFirebaseMessagingServiceTest {

    @Test
    public void documentMessagePostsNotificationAndAnnouncesDocuments() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> announced = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.add(intent.getAction());
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("DocumentNotificationReceived"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("CertificateNotificationReceived"));

        EFirebaseMessagingService service = Robolectric.setupService(EFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("device")
                .addData("custom", "{\"type\":1}")
                .addData("title", "New document")
                .addData("message", "A partner sent you a contract to sign today.")
                .build());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("DocumentNotificationReceived"), announced);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("channel1", notification.getChannelId());
        assertEquals("New document", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A partner sent you a contract to sign today.", notification.extras.getString(Notification.EXTRA_TEXT));
        // the summary is the message cut to 30 characters
        assertEquals("A partner sent you a contract ...", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
    }

    @Test
    public void messageWithoutTypeOrTitleStillNotifiesUnderTheAppName() {
        Context context = RuntimeEnvironment.getApplication();
        EFirebaseMessagingService service = Robolectric.setupService(EFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("custom", "not json").build());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(context.getString(com.jalnevel.app.R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
