/*
 * Refreshes the profile's pending documents and the launcher badge, triggered directly or by a
 * local broadcast. It follows the same flow as CertificateSync: register, a single request in
 * flight, and unregister. It handles the 401, 439 and 447 codes the same way. It adds pause and
 * resume: a refresh requested while paused is remembered in refreshPending and run once when
 * resume is called.
 */
package app.locale;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnevel.app.R;
import com.jalnevel.app.activities.FirstActivity;
import com.jalnevel.app.activities.HomeActivity;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.model.ApiResponse;
import app.model.Profile;
import me.leolin.shortcutbadger.ShortcutBadger;

public class DocumentSync {

  private static DocumentSync instance = null;

  private Context context;
  /**
   * Set while getPendingDocuments is outstanding; handleResponse clears it before anything else.
   */
  private boolean refreshing;
  private boolean paused;
  /**
   * Records that a refresh was requested while paused; several such requests collapse into one.
   */
  private boolean refreshPending;
  private BroadcastReceiver receiver;

  public static DocumentSync getInstance() {
    if (instance == null) {
      instance = new DocumentSync();
    }
    return instance;
  }

  private void handleResponse(ApiResponse apiResponse) {

    refreshing = false;

    if (context == null) {
      return;
    }

    if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE200) {

      if (Profile.getInstance().isVerified()) {
        AppSettings.getInstance().setDocumentRefreshTime(System.currentTimeMillis());

        // Passes the raw documents list to the profile to sort, then sets the badge to the
        // profile's incomplete count; for example, 3 incomplete results show 3.
        Profile.getInstance().sortResults(
            (ArrayList)apiResponse.getData().get("documents"));
        ShortcutBadger.applyCount(context, Profile.getInstance().countIncompleteResults());

        Intent intent = new Intent("DocumentsRefreshed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }

    } else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE401) {
      Profile.getInstance().resetFields();

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.expired_token_title);
      builder.setMessage(R.string.expired_token_message);

      // The cast requires the registered context to be a HomeActivity.
      DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
        Intent intentNew = new Intent(context, FirstActivity.class);
        context.startActivity(intentNew);
        ((HomeActivity)context).finish();
      };

      builder.setNeutralButton(R.string.dialog_ok, listener);
      builder.setCancelable(false);
      builder.show();
    } else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE439) {
      // Clears the profile and the stored settings and removes the badge before the dialog is
      // shown.
      Profile.getInstance().initDefaults();
      AppSettings.getInstance().reset();
      ShortcutBadger.removeCount(context);

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.expired_token_title);
      builder.setMessage(R.string.session_expired_message);

      DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
        Intent intentNew = new Intent(context, FirstActivity.class);
        context.startActivity(intentNew);
        ((HomeActivity)context).finish();
      };

      builder.setNeutralButton(R.string.dialog_ok, listener);
      builder.setCancelable(false);
      builder.show();
    } else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE447) {
      Profile.getInstance().resetFields();

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.expired_token_title);
      builder.setMessage(R.string.locked_device_message);

      DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
        Intent intentNew = new Intent(context, FirstActivity.class);
        context.startActivity(intentNew);
        ((HomeActivity)context).finish();
      };

      builder.setNeutralButton(R.string.dialog_ok, listener);
      builder.setCancelable(false);
      builder.show();
    }
  }

  /**
   * Only sets the flag; a request already in flight still completes and is applied.
   */
  public void pause() {
    paused = true;
  }

  public void register(Context context) {
    this.context = context;
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        DocumentSync.this.refresh();
      }
    };
    LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, new IntentFilter("DocumentNotificationReceived"));
  }

  public void refresh() {

    if (context == null) {
      return;
    }

    // The in-flight check comes before the paused check, so a request made while one is running is
    // dropped instead of being marked pending.
    if (refreshing) {
      return;
    }

    // while paused, remember the request and run it on resume()
    if (paused) {
      refreshPending = true;
      return;
    }

    // Cleared before the verified check, so a pending request is used up even when the profile is
    // unverified and nothing is sent.
    refreshPending = false;

    if (Profile.getInstance().isVerified()) {
      refreshing = true;

      ApiClient.getInstance(context).getPendingDocuments(
          apiResponse -> DocumentSync.this.handleResponse(apiResponse)
      );
    }
  }

  public void unregister() {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    context = null;
  }

  /**
   * Replays one refresh if any was missed; if there is no context by then, refresh returns early
   * and refreshPending stays true.
   */
  public void resume() {
    paused = false;
    if (refreshPending) {
      refresh();
    }
  }
}
