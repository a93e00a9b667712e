/*
 * Handles incoming push messages and token changes. onMessageReceived reads a numeric type from
 * the JSON in the "custom" data field. For types 1 and 2 it sends an in-process broadcast so that
 * open screens can react. It then always passes the title, message and optional badge count to
 * showNotification. showNotification fills in missing text, updates the launcher badge, makes sure
 * the "channel1" channel exists and posts a notification that opens FirstActivity. onNewToken only
 * stores each new token in AppSettings.
 */
package com.jalnevel.app.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.format.ErrorLogger;

import app.locale.AppSettings;

import org.json.JSONObject;

import me.leolin.shortcutbadger.ShortcutBadger;

// Firebase messaging service for device notifications
public class EFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Get custom info from message
        int messageType = 0;
        // When "custom" is absent or is not JSON with an integer "type", the JSONObject
        // constructor or getInt throws. The exception is logged and messageType stays 0, so no
        // broadcast is sent, but the notification below is still shown.
        String customInfo = remoteMessage.getData().get("custom");
        try {
            JSONObject json = new JSONObject(customInfo);
            messageType = json.getInt("type");
        }
        catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        // Only receivers registered with LocalBroadcastManager inside this process get these
        // actions; any type other than 1 or 2 sends nothing.
        if (messageType == 1) {
            // Message is for new document
            Intent intent = new Intent("DocumentNotificationReceived");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        else if (messageType == 2) {
            // Message is for new certificate
            Intent intent = new Intent("CertificateNotificationReceived");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        // -1 means the data has no "badge" field, and showNotification then leaves the launcher
        // badge untouched.
        int badge = -1;
        if (remoteMessage.getData().get("badge") != null) {
            badge = Integer.parseInt(remoteMessage.getData().get("badge"));
        }

        // The message is passed as both body and summary, so the sub-text becomes the start of the
        // message, or the title when the message is null or empty.
        showNotification(title, message, message, badge);
    }

    @Override
    public void onNewToken(String token) {
        // Called when Firebase issues a new registration token; this code only saves it locally.
        AppSettings.getInstance().setPushToken(token);
    }

    private void showNotification(String title, String message, String summary, int badge) {
        if (title == null || title.isEmpty()) {
            title = getString(R.string.app_name);
        }
        if (message == null) {
            message = "";
        }
        if (summary == null || summary.isEmpty()) {
            summary = title;
        }
        else {
            // Example: a 45-character summary keeps its first 30 characters and adds "...", giving
            // 33 characters.
            if (summary.length() > 30) {
                summary = String.format("%s...", summary.substring(0, 30));
            }
        }

        if (badge != -1) {
            ShortcutBadger.applyCount(this, badge);
        }

        Intent intent = new Intent(this, FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping starts FirstActivity in a fresh task and clears any existing one; FLAG_ONE_SHOT
        // lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel1")
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(summary)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message)
                )
                .setDefaults(5)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }

        // When using Notification on API-26+, we must add a channel to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The ID must equal the "channel1" given to the builder, because on API 26+ a
            // notification posted to a channel that does not exist is not shown. Creating the same
            // channel again on each message does not change its importance.
            NotificationChannel channel = new NotificationChannel(
                    "channel1",

                    // the name of the channel is shown to the user
                    getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationManager.createNotificationChannel(channel);

        }

        notificationBuilder
                .setSmallIcon(R.mipmap.ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.color_notification));

        // A fixed ID of 0 means each new message replaces the notification already shown instead
        // of adding another one.
        notificationManager.notify(0 /* ID for this notification, for cancellation */, notificationBuilder.build());
    }
}
