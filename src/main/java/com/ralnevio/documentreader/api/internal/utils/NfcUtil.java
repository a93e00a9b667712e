package com.ralnevio.documentreader.api.internal.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes;

/**
 * NFC foreground dispatch for the chip-reading screen, and which reading errors are worth a
 * retry.
 */
public final class NfcUtil {
    private NfcUtil() {
    }

    /**
     * IsoDep tags found while the activity is in front come to its onNewIntent.
     */
    public static void setupForegroundDispatch(Activity activity, NfcAdapter adapter) {
        // SINGLE_TOP sends the tag to the running activity's onNewIntent instead of starting a new
        // instance.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the system add the tag to this intent before delivering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        String[][] techLists = new String[][]{new String[]{IsoDep.class.getName()}};
        // Null filters with one tech list: any tag offering IsoDep is dispatched. Android requires
        // the activity to be in the foreground here, so this is called while it is resumed and
        // stopped before it pauses.
        adapter.enableForegroundDispatch(activity, pendingIntent, null, techLists);
    }

    public static void stopForegroundDispatch(Activity activity, NfcAdapter adapter) {
        adapter.disableForegroundDispatch(activity);
    }

    /**
     * Errors of the radio link (chip lost, timeouts, collisions, transmission errors): the chip
     * may read if held again.
     */
    public static boolean isRestartRfidErrorCode(int code) {
        // Every code not listed gives false.
        switch (code) {
            case eRFID_ErrorCodes.RFID_ERROR_NO_CHIP_DETECTED:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_TIME_OUT:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_COLLISION:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_CRC:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_DATA_INTEGRITY:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_DATA_LENGTH:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_PROTOCOL_B:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_PROTOCOL:
            case eRFID_ErrorCodes.RFID_ERROR_LAYER34_GLOBAL_TIME_OUT:
            case eRFID_ErrorCodes.RFID_ERROR_PCSC_CANT_CONNECT_CARD:
            case eRFID_ErrorCodes.RFID_ERROR_PCSC_CARD_IS_NOT_CONNECTED:
                return true;
            default:
                return false;
        }
    }
}
