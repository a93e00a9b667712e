/*
 * Refreshes the profile's certificate list from the server, either when asked directly or when a
 * local broadcast arrives. register keeps the context and listens for the notification broadcast.
 * refresh starts at most one request at a time, and only for a verified profile. handleResponse
 * applies the list on a 200, or resets the session and offers a way back to FirstActivity on a
 * 401, 439 or 447. After unregister, refresh does nothing and late responses are ignored.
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
import app.model.Settings2;
import app.model.Profile;
import me.leolin.shortcutbadger.ShortcutBadger;

public class CertificateSync {

  private static CertificateSync instance = null;

  private Context context;
  /**
   * True while a getCertificates call is outstanding; refresh checks it to avoid overlapping
   * requests, and handleResponse clears it.
   */
  private boolean refreshing;
  private BroadcastReceiver receiver;

  public static CertificateSync getInstance() {
    if (instance == null) {
      instance = new CertificateSync();
    }
    return instance;
  }

  private void handleResponse(ApiResponse apiResponse) {

    // Cleared before the context check, so a response that arrives after unregister does not block
    // a later refresh.
    refreshing = false;

    // A response arriving after unregister is ignored, as there is no context to use.
    if (context == null) {
      return;
    }

    if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE200) {

      // Checked again when the response arrives; if the profile is no longer verified, the data is
      // dropped and no time is recorded.
      if (Profile.getInstance().isVerified()) {
        AppSettings.getInstance().setCertificateRefreshTime(System.currentTimeMillis());

        Profile.getInstance().setCertificates(
            (ArrayList<Settings2>) apiResponse.getData().get("certificates"));
        for (Settings2 cert : Profile.getInstance().getCertificates()) {
          // Replaces each certificate's address with what CountryCatalog returns for that
          // address's country code.
          cert.setAddress(CountryCatalog.getInstance().findCountryByCode(cert.getAddress().getCountry()));
        }
        Intent intent = new Intent("CertificatesRefreshed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }

    } else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE401) {
      // A 401 resets only the profile fields; the stored AppSettings stay, unlike in the 439 case.
      Profile.getInstance().resetFields();

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.expired_token_title);
      builder.setMessage(R.string.expired_token_message);

      // The cast requires the registered context to be a HomeActivity; FirstActivity is started
      // before that activity finishes.
      DialogInterface.OnClickListener listener = (dialogInterface, i) -> {
        Intent intentNew = new Intent(context, FirstActivity.class);
        context.startActivity(intentNew);
        ((HomeActivity)context).finish();
      };

      builder.setNeutralButton(R.string.dialog_ok, listener);
      // Not cancelable, so the OK button that leads to FirstActivity is the only way out.
      builder.setCancelable(false);
      builder.show();
    } else if (apiResponse.getCode() == ApiResponse.ResponseCode.CODE439) {
      // A 439 clears both the profile and the stored settings and removes the launcher badge
      // before the dialog is shown.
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
   * Each call builds a new receiver and overwrites the field, so unregister removes only the
   * latest one.
   */
  public void register(Context context) {
    this.context = context;
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        CertificateSync.this.refresh();
      }
    };
    LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, new IntentFilter("CertificateNotificationReceived"));
  }

  /**
   * Returns early without a context or while a request is running; for an unverified profile it
   * sends nothing and leaves refreshing false.
   */
  public void refresh() {

    if (context == null) {
      return;
    }

    if (refreshing) {
      return;
    }

    if (Profile.getInstance().isVerified()) {
      refreshing = true;

      ApiClient.getInstance(context).getCertificates(
          apiResponse -> CertificateSync.this.handleResponse(apiResponse)
      );
    }
  }

  public void unregister() {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    context = null;
  }
}
