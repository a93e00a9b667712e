/*
 * Defines the integer result codes that RFID chip reading reports, and turns a code into a message
 * the user can read. The codes are plain int constants, grouped by the surrounding comments into
 * general, Layer34, session, PCSC, session file, Layer6, secure messaging and mutual
 * authentication codes. getTranslation maps each handled code to one string resource id in a
 * single switch, then asks DocumentReader.Instance().getRegString for the text. It passes the
 * caller's Context and whatever LocalizationCallbacks the reader singleton holds at that moment. A
 * null Context or a code with no case gives an empty string.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.Reference;

/**
 * Class with list the error codes of RFID.
 */
public class eRFID_ErrorCodes {
    /**
     * No error, full function finished successfully.
     */
    public static final int RFID_ERROR_NO_ERROR = 1;
    /**
     * "Already done", function execution does nothing because it has been already successfully made.
     */
    public static final int RFID_ERROR_ALREADY_DONE = 2;
    /**
     * Unspecified error in the execution of a function or command.
     */
    public static final int RFID_ERROR_FAILED = -1;
    /**
     * Most likely no chip can be detected.
     */
    public static final int RFID_ERROR_NO_CHIP_DETECTED = -2147418111;
    /**
     * Not available.
     */
    public static final int RFID_ERROR_NOT_AVAILABLE = -2147418110;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_BUSY = -2147418101;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_UNKNOWN_COMMAND = -2147418103;
    /**
     * A problem prevents the file from being opened or read.
     */
    public static final int RFID_ERROR_FILE_IO_ERROR = -2147418102;
    /**
     * Invalid file path is used.
     */
    public static final int RFID_ERROR_INVALID_DIRECTORY = -2147418104;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_INVALID_PARAMETER = -2147418108;
    /**
     * You work with uninitialized entity.
     */
    public static final int RFID_ERROR_NOT_INITIALIZED = -2147418107;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_NOT_ENOUGH_MEMORY = -2147418106;
    /**
     * Outdated firmware is used.
     */
    public static final int RFID_ERROR_OLD_FIRMWARE = -2147418100;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_NO_ERROR = -2080374784;
    /**
     * Time out: there is no chip for the selected protocol in range.
     */
    public static final int RFID_ERROR_LAYER34_TIME_OUT = -2080309248;
    /**
     * Collision.
     */
    public static final int RFID_ERROR_LAYER34_COLLISION = -2080243712;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_CRC = -2080178176;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_DATA_INTEGRITY = -2080112640;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_DATA_LENGTH = -2080047104;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_Layer34_RFU = -2079981568;
    /**
     * Too many collisions.
     */
    public static final int RFID_ERROR_LAYER34_COLLISION_TOO_MANY = -2079916032;
    /**
     * Protocol B error.
     */
    public static final int RFID_ERROR_LAYER34_PROTOCOL_B = -2079850496;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_DATA_CONTENTS = -2079784960;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_PROTOCOL = -2079719424;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_GLOBAL_TIME_OUT = -2079653888;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_MIFARE_AUTH = -2079588352;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_SAM_ERROR = -2079522816;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_SAM_COLLISION = -2079457280;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER34_SAM_ACKNOWLEDGE = -2079391744;
    /**
     * Session is closed.
     */
    public static final int RFID_ERROR_SESSION_IS_CLOSED = -2097151999;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_SESSION_TERMINAL_UNSUPPORTED_OPERATION = -2097151998;
    /**
     * Session data is incorrect.
     */
    public static final int RFID_ERROR_SESSION_INCORRECT_DATA = -2097151904;
    /**
     * PCSC errors.
     */
    public static final int RFID_ERROR_PCSC_CANT_CONNECT_CARD = -2147352574;
    /**
     * Of the PCSC codes, this one has its own doc comment only through the group heading above. In
     * getTranslation it is the one PCSC code whose text comes from strConnectionLost rather than
     * from an RFID_Error_PCSC_* resource. Each PCSC value here has its own case label, so any new
     * PCSC constant must use a value no other label in that switch uses, or the switch will not
     * compile.
     */
    public static final int RFID_ERROR_PCSC_FAILED_SCARD = -2147352570;
    /**
     * The PCSC constants are not declared in value order. For example, READER_NOT_AVAILABLE
     * (-2147352575) sits below FAILED_SCARD (-2147352570) and above OPERATION_CANCELLED
     * (-2147352572). Nothing in this file depends on their order or on the gaps between them; only
     * distinct values matter.
     */
    public static final int RFID_ERROR_PCSC_READER_NOT_AVAILABLE = -2147352575;
    public static final int RFID_ERROR_PCSC_OPERATION_CANCELLED = -2147352572;
    public static final int RFID_ERROR_PCSC_CARD_IS_BUSY = -2147352571;
    public static final int RFID_ERROR_PCSC_CARD_IS_NOT_CONNECTED = -2147352573;
    /**
     * Not to be confused with the general RFID_ERROR_FAILED (-1). This PCSC value gets a
     * PCSC-specific message from getTranslation, while -1 has no case there and translates to an
     * empty string.
     */
    public static final int RFID_ERROR_PCSC_FAILED = -2147352576;
    /**
     * The last PCSC code. Its value (-2147352560) lies apart from the others, which run from
     * -2147352576 to -2147352570. It still has its own case and its own resource,
     * RFID_Error_PCSC_ExtLe_Failed.
     */
    public static final int RFID_ERROR_PCSC_EXT_LE_FAILED = -2147352560;
    /**
     * It was impossible to read any data.
     */
    public static final int RFID_ERROR_SESSION_FILE_CANT_READ_DATA = -2096693248;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_SESSION_FILE_CANT_USE_DATA = -2096758784;
    /* Files
     */
    /**
     * The file or tag is not authorized for access.
     */
    public static final int RFID_ERROR_SESSION_FILE_ACCESS_DENIED = -2096627712;
    /**
     * Not enough data present in the file.
     */
    public static final int RFID_ERROR_SESSION_FILE_NOT_ENOUGH_DATA = -2097086464;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_SESSION_FILE_INCORRECT_DATA = -2097020928;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_SESSION_FILE_CONTENTS_UNEXPECTED_DATA = -2096889856;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_SESSION_FILE_WRONG_TAG = -2096824320;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_SESSION_FILE_UNEXPECTED_DATA = -2096955392;
    /* Layer6 (EMRTD)
     */
    /**
     * End of file is reached.
     */
    public static final int RFID_ERROR_LAYER6_FILE_EOF2 = -2147456256;
    /**
     * End of file is reached.
     */
    public static final int RFID_ERROR_LAYER6_FILE_EOF1 = -2147458430;
    /**
     * PIN is blocked.
     */
    public static final int RFID_ERROR_LAYER6_PWD_BLOCKED2 = -2147456637;
    /**
     * PIN is blocked.
     */
    public static final int RFID_ERROR_LAYER6_PWD_BLOCKED = -2147458112;
    /**
     * PIN is suspended.
     */
    public static final int RFID_ERROR_LAYER6_PWD_SUSPEND = -2147458111;
    /**
     * PIN is suspended.
     */
    public static final int RFID_ERROR_LAYER6_PWD_SUSPEND2 = -2147456635;
    /**
     * PIN is deactivated.
     */
    public static final int RFID_ERROR_LAYER6_PWD_DEACTIVATED2 = -2147456636;
    /**
     * PIN is deactivated.
     */
    public static final int RFID_ERROR_LAYER6_PWD_DEACTIVATED = -2147458429;
    /**
     * PIN check failed.
     */
    public static final int RFID_ERROR_LAYER6_PWD_FAILED = -2146409536;
    /**
     * File is not found.
     */
    public static final int RFID_ERROR_LAYER6_FILE_NOT_FOUND = -2147456382;
    /**
     * Incorrect parameters passed.
     */
    public static final int RFID_ERROR_LAYER6_INCORRECT_PARAMS = -2147456384;
    /**
     * No reference data.
     */
    public static final int RFID_ERROR_LAYER6_NO_REFERENCE_DATA = -2147456376;
    /* Session Procedure Type
     */
    /**
     * Unknown procedure type.
     */
    public static final int RFID_ERROR_SESSION_PROCEDURE_TYPE_UNKNOWN = -2097151981;
    /**
     * Procedure type is not set.
     */
    public static final int RFID_ERROR_SESSION_PROCEDURE_TYPE_NOT_SET = -2097151979;
    /**
     * Unsupported procedure type requested.
     */
    public static final int RFID_ERROR_Session_Procedure_Type_Unsupported = -2097151980;
    /* Terminal Type
     */
    /**
     * Terminal type unknown.
     */
    public static final int RFID_ERROR_SESSION_TERMINAL_TYPE_UNKNOWN = -2097151984;
    /**
     * Terminal type certificate failed.
     */
    public static final int RFID_ERROR_SESSION_TERMINAL_TYPE_BAD_CERTIFICATE = -2097151983;
    /**
     * Terminal type is not set.
     */
    public static final int RFID_ERROR_SESSION_TERMINAL_TYPE_NOT_SET = -2097151982;
    /* Access Control
     */
    /**
     * Access Control unknown type.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_UNKNOWN_TYPE = -2097151968;
    /**
     * Access Control requires Secure Messaging.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_SM = -2097151967;
    /**
     * Access Control requires PACE.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_PACE = -2097151966;
    /**
     * Access Control requires CA Keys.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA_KEYS = -2097151965;
    /**
     * Access Control requires TA.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_TA = -2097151964;
    /**
     * Access Control requires CA.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA = -2097151963;
    /**
     * Incorrect CA option.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_INCORRECT_OPTION_CA = -2097151962;
    /**
     * CA Failed.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_CA_FAILED = -2097151961;
    /**
     * TA Failed.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_TA_FAILED = -2097151960;
    /**
     * AA Failed.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_AA_FAILED = -2097151959;
    /**
     * RI Failed.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_RI_FAILED = -2097151958;
    /* Access Key
     */
    /**
     * Access Key Unknown Type.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_KEY_UNKNOWN_TYPE = -2097151978;
    /**
     * Access Key Unsupported Secure Messaging type.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_KEY_UNSUPPORTED_SM_TYPE = -2097151977;
    /**
     * Access Key incorrect Secure Messaging type.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_SM_TYPE = -2097151976;
    /**
     * Access Key restricted.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_KEY_RESTRICTED = -2097151975;
    /**
     * Access Key Incorrect data.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_DATA = -2097151974;
    /**
     * Access Key not set.
     */
    public static final int RFID_ERROR_SESSION_ACCESS_KEY_NOT_SET = -2097151973;
    /**
     * Password management not authorized.
     */
    public static final int RFID_ERROR_SESSION_PWD_MANAGEMENT_NOT_AUTHORIZED = -2097151972;
    /* AuxData COM errors
     */
    /**
     * Community ID is incorrect.
     */
    public static final int RFID_ERROR_SESSION_INVALID_AUX_DATA_COMMUNITY_ID = -2097151934;
    /**
     * Date Of Birth is incorrect.
     */
    public static final int RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_BIRTH = -2097151935;
    /**
     * Date Of Expiry is incorrect.
     */
    public static final int RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_EXPIRY = -2097151936;
    /* Passive Authentication signature errors
     */
    /**
     * Passive Authentication signature failed.
     */
    public static final int RFID_ERROR_SESSION_PA_SIGNATURE_CHECK_FAILED = -2097151952;
    /**
     * Hash check failed.
     */
    public static final int RFID_ERROR_SESSION_PA_HASH_CHECK_FAILED = -2097151951;
    /* eSignature
     */
    public static final int RFID_ERROR_SESSION_E_SIGN_REQUIRES_APP_SELECTION = -2097151920;
    /**
     * The three eSignature codes have no doc comments of their own. Each one still has a case in
     * getTranslation that uses an RFID_Error_Session_eSign_* resource, so they translate like the
     * documented codes.
     */
    public static final int RFID_ERROR_SESSION_E_SIGN_PIN_NOT_SET = -2097151919;
    /**
     * Its value sits one above PIN_NOT_SET and two above REQUIRES_APP_SELECTION. A new eSignature
     * code must avoid these three values, because every one of them is a case label.
     */
    public static final int RFID_ERROR_SESSION_E_SIGN_PIN_NOT_VERIFIED = -2097151918;
    /* Secure Messaging
     */
    /**
     * Do8E is missing.
     */
    public static final int RFID_ERROR_LAYER6_SM_DO_8E_MISSING = -2046819840;
    /**
     * Do87 is missing.
     */
    public static final int RFID_ERROR_LAYER6_SM_DO_87_MISSING = -2046819839;
    /**
     * Do99 is missing.
     */
    public static final int RFID_ERROR_LAYER6_SM_DO_99_MISSING = -2046819838;
    /**
     * MAC isn't valid.
     */
    public static final int RFID_ERROR_LAYER6_SM_MAC_INCORRECT = -2046819837;
    /**
     * Do87 isn't valid.
     */
    public static final int RFID_ERROR_LAYER6_SM_DO_87_INCORRECT = -2046819836;
    /**
     * Response data is not TLV.
     */
    public static final int RFID_ERROR_LAYER6_NON_TLV_RESPONSE_DATA = -2046819584;
    /**
     * Wrong RND.ICC length.
     */
    public static final int RFID_ERROR_LAYER6_WRONG_RND_ICC_LENGTH = -2046819583;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_LAYER6_INT_AUTH_FAILURE = -2046819582;
    /**
     * Manage Security Environment Set KeyAgreementTemplate error.
     */
    public static final int RFID_ERROR_LAYER6_MSE_SET_KAT_FAILURE = -2046819581;
    /**
     * Manage Security Environment Set
     * DigitalSignatureTemplate error.
     */
    public static final int RFID_ERROR_LAYER6_MSE_SET_DST_FAILURE = -2046819580;
    /**
     * Perform Security Operation
     * Verify Certificate error.
     */
    public static final int RFID_ERROR_LAYER6_PSO_CERTIFICATE_FAILURE = -2046819579;
    /**
     * Manage Security Environment Set
     * AuthenticationTemplate error.
     */
    public static final int RFID_ERROR_LAYER6_MSE_SET_AT_FAILURE = -2046819578;
    /**
     * Get Challenge error.
     */
    public static final int RFID_ERROR_LAYER6_GET_CHALLENGE_FAILURE = -2046819577;
    /**
     * Perform External Authentication error.
     */
    public static final int RFID_ERROR_LAYER6_EXT_AUTH_FAILURE = -2046819576;
    /**
     * Perform General Authentication error.
     */
    public static final int RFID_ERROR_LAYER6_GENERAL_AUTH_FAILURE = -2046819575;
    /* Mutual Authentication
     */
    /**
     * Mutual Authentication PDU MAC fail.
     */
    public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_MAC_FAIL = -2046820096;
    /**
     * Mutual Authentication PDU encryption fail.
     */
    public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_ENC_FAIL = -2046820095;
    /**
     * Mutual Authentication fail.
     */
    public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE = -2046820094;
    /**
     * Mutual Authentication data error.
     */
    public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE_DATA = -2046820093;
    /**
     * Wrong APP Selection.
     */
    public static final int RFID_ERROR_LAYER6_APP_SELECTION_FAILURE = -2046820351;
    /**
     * Access Key incorrect.
     */
    public static final int RFID_ERROR_LAYER6_SECURITY_MANAGER = -2046820352;
    /**
     * Internal use only.
     */
    public static final int RFID_ERROR_NOT_PERFORMED = -2097152000;

    public static String getTranslation(Context context, @ErrorCodes int errorCode) {
        // Checked before the reader singleton is touched, so a null Context ends the call at once.
        // Callers cannot tell this empty result from the one given for an unmapped code.
        if (context == null)
            return "";

        // Starts as null so that getRegString still gets a defined argument when the reader holds
        // no callback reference or when the reference has been cleared.
        LocalizationCallbacks callbacks = null;

        // The reader hands back a java.lang.ref.Reference, not the callbacks object itself. The
        // referent can be cleared, and get() then returns null. Both that null and a null
        // Reference leave callbacks as null for the lookup below.
        Reference<LocalizationCallbacks> localizationCallbacks = DocumentReader.Instance().getLocalizationCallback();
        // Read once per call, so every case in the switch uses the same callbacks value, even if
        // the referent is cleared while the method runs.
        if (localizationCallbacks != null)
            callbacks = localizationCallbacks.get();

        // The empty default is what the method returns when no case assigns a message, because the
        // switch has no default branch.
        String message = "";
        // Each case label is a compile-time constant from this class, and Java rejects two labels
        // with the same value. Adding a constant whose value equals a handled one and giving it a
        // case would therefore break the build. The cases are not in declaration order, and their
        // order has no effect on which one matches.
        switch (errorCode) {
            // Success codes get a message too. NO_ERROR (1) and ALREADY_DONE (2) are the only
            // positive constants, and both are translated. A caller that shows text for every
            // result will therefore show text on success as well.
            case RFID_ERROR_NO_ERROR:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_NoError);
                break;
            case RFID_ERROR_ALREADY_DONE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_AlreadyDone);
                break;
            // NOT_PERFORMED (-2097152000) is declared last among the constants but is matched here
            // with the general codes. Placement inside the switch does not change the result.
            case RFID_ERROR_NOT_PERFORMED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_NotPerformed);
                break;
            // The general failure codes start here. They are the ones declared in the block after
            // RFID_ERROR_FAILED, and each has its own RFID_Error_* resource.
            case RFID_ERROR_NO_CHIP_DETECTED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_NoChipDetected);
                break;
            case RFID_ERROR_NOT_AVAILABLE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_NotAvailable);
                break;
            // These cases do not follow the order of the declarations. NOT_ENOUGH_MEMORY comes
            // before UNKNOWN_COMMAND and BUSY, for example. Before adding a case, search the whole
            // switch for the constant so you do not write a duplicate label.
            case RFID_ERROR_NOT_ENOUGH_MEMORY:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_NotEnoughMemory);
                break;
            case RFID_ERROR_UNKNOWN_COMMAND:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_UnknownCommand);
                break;
            case RFID_ERROR_FILE_IO_ERROR:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_FileIOError);
                break;
            // BUSY is documented as internal use only, yet it is translated like every other code.
            // The same holds for the other internal-use constants that have cases here, such as
            // INVALID_PARAMETER and the Layer34 CRC code.
            case RFID_ERROR_BUSY:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Busy);
                break;
            case RFID_ERROR_NOT_INITIALIZED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_NotInitialized);
                break;
            case RFID_ERROR_INVALID_DIRECTORY:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_InvalidDirectory);
                break;
            case RFID_ERROR_INVALID_PARAMETER:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_InvalidParameter);
                break;
            case RFID_ERROR_OLD_FIRMWARE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_OldFirmware);
                break;
            // The Layer34 codes handled here do not include LAYER34_NO_ERROR, CRC, DATA_INTEGRITY,
            // DATA_LENGTH or RFU. Those are matched later, after the session file codes.
            case RFID_ERROR_LAYER34_TIME_OUT:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_TimeOut);
                break;
            case RFID_ERROR_LAYER34_COLLISION:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_Collision);
                break;
            case RFID_ERROR_LAYER34_COLLISION_TOO_MANY:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_Collision_TooMany);
                break;
            case RFID_ERROR_LAYER34_PROTOCOL_B:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_ProtocolB);
                break;
            case RFID_ERROR_LAYER34_DATA_CONTENTS:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_DataContents);
                break;
            case RFID_ERROR_LAYER34_PROTOCOL:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_Protocol);
                break;
            case RFID_ERROR_LAYER34_GLOBAL_TIME_OUT:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_GlobalTimeOut);
                break;
            // MIFARE_AUTH, which has no doc comment, has its own resource,
            // RFID_Error_Layer34_MIFARE_Auth. Its resource name keeps the upper-case MIFARE
            // spelling used in the constant.
            case RFID_ERROR_LAYER34_MIFARE_AUTH:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_MIFARE_Auth);
                break;
            // SAM_COLLISION is matched before SAM_ERROR, the reverse of their declaration order.
            // This does not matter, because each label has a distinct value.
            case RFID_ERROR_LAYER34_SAM_COLLISION:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_SAM_Collision);
                break;
            case RFID_ERROR_LAYER34_SAM_ERROR:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_SAM_Error);
                break;
            case RFID_ERROR_LAYER34_SAM_ACKNOWLEDGE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_SAM_Acknowledge);
                break;
            // Session codes start here. Most of them use resources named RFID_Error_Session_*
            // followed by the group and condition.
            case RFID_ERROR_SESSION_IS_CLOSED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_IsClosed);
                break;
            // TERMINAL_UNSUPPORTED_OPERATION is documented as internal use only but still gets its
            // own session resource.
            case RFID_ERROR_SESSION_TERMINAL_UNSUPPORTED_OPERATION:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_Terminal_UnsupportedOperation);
                break;
            // All eight PCSC codes are handled one after another from here, each by its own label.
            case RFID_ERROR_PCSC_CANT_CONNECT_CARD:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_PCSC_CantConnectCard);
                break;
            case RFID_ERROR_PCSC_CARD_IS_BUSY:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_PCSC_CardIsBusy);
                break;
            case RFID_ERROR_PCSC_CARD_IS_NOT_CONNECTED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_PCSC_CardIsNotConnected);
                break;
            case RFID_ERROR_PCSC_OPERATION_CANCELLED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_PCSC_OperationCancelled);
                break;
            case RFID_ERROR_PCSC_READER_NOT_AVAILABLE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_PCSC_ReaderNotAvailable);
                break;
            case RFID_ERROR_PCSC_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_PCSC_Failed);
                break;
            // FAILED_SCARD uses strConnectionLost, a resource outside the RFID_Error_ naming used
            // by the other PCSC cases. Renaming or removing that resource changes this message
            // too.
            case RFID_ERROR_PCSC_FAILED_SCARD:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.strConnectionLost);
                break;
            case RFID_ERROR_PCSC_EXT_LE_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_PCSC_ExtLe_Failed);
                break;
            // The three terminal type codes, with values from -2097151984 to -2097151982, each map
            // to an RFID_Error_Session_TerminalType_* resource.
            case RFID_ERROR_SESSION_TERMINAL_TYPE_UNKNOWN:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_TerminalType_Unknown);
                break;
            case RFID_ERROR_SESSION_TERMINAL_TYPE_BAD_CERTIFICATE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_TerminalType_BadCertificate);
                break;
            case RFID_ERROR_SESSION_TERMINAL_TYPE_NOT_SET:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_TerminalType_NotSet);
                break;
            // FILE_ACCESS_DENIED is matched here, apart from the other session file codes that
            // appear further down the switch.
            case RFID_ERROR_SESSION_FILE_ACCESS_DENIED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_AccessDenied);
                break;
            // The procedure type codes each have a case, although the unsupported one is declared
            // between the other two.
            case RFID_ERROR_SESSION_PROCEDURE_TYPE_UNKNOWN:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_ProcedureType_Unknown);
                break;
            // The constant keeps its mixed-case name,
            // RFID_ERROR_Session_Procedure_Type_Unsupported. Refer to it by that exact name when
            // editing this case.
            case RFID_ERROR_Session_Procedure_Type_Unsupported:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_ProcedureType_Unsupported);
                break;
            case RFID_ERROR_SESSION_PROCEDURE_TYPE_NOT_SET:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_ProcedureType_NotSet);
                break;
            // The six access key codes and PWD_MANAGEMENT_NOT_AUTHORIZED form one declared group
            // with values from -2097151978 to -2097151972. Each has a separate case and resource.
            case RFID_ERROR_SESSION_ACCESS_KEY_UNKNOWN_TYPE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessKey_UnknownType);
                break;
            case RFID_ERROR_SESSION_ACCESS_KEY_UNSUPPORTED_SM_TYPE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessKey_UnsupportedSMType);
                break;
            case RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_SM_TYPE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessKey_IncorrectSMType);
                break;
            case RFID_ERROR_SESSION_ACCESS_KEY_RESTRICTED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessKey_Restricted);
                break;
            case RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessKey_IncorrectData);
                break;
            case RFID_ERROR_SESSION_ACCESS_KEY_NOT_SET:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessKey_NotSet);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_SM:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_UnknownType);
                break;
            // The access control requirement and failure cases from here to RI_FAILED each use
            // their own RFID_Error_Session_AccessControl_* resource.
            case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_PACE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_RequiresPACE);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA_KEYS:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_RequiresCAKeys);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_TA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_RequiresTA);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_RequiresCA);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_INCORRECT_OPTION_CA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_IncorrectOptionCA);
                break;
            // The failed-check codes for CA, TA, AA and RI each map to a resource whose name ends
            // in _Failed.
            case RFID_ERROR_SESSION_ACCESS_CONTROL_CA_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_CA_Failed);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_TA_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_TA_Failed);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_AA_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_AA_Failed);
                break;
            case RFID_ERROR_SESSION_ACCESS_CONTROL_RI_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_RI_Failed);
                break;
            // Declared with the access key group but translated through a resource in its own
            // PwdManagement family.
            case RFID_ERROR_SESSION_PWD_MANAGEMENT_NOT_AUTHORIZED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_PwdManagement_NotAuthorized);
                break;
            // The three AuxData codes are declared in descending value order, and each maps to a
            // resource named after the field it concerns.
            case RFID_ERROR_SESSION_INVALID_AUX_DATA_COMMUNITY_ID:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_InvalidAuxData_CommunityID);
                break;
            case RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_BIRTH:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_InvalidAuxData_DateOfBirth);
                break;
            case RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_EXPIRY:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_InvalidAuxData_DateOfExpiry);
                break;
            // The two Passive Authentication codes separate a failed signature check from a failed
            // hash check, and each has its own resource.
            case RFID_ERROR_SESSION_PA_SIGNATURE_CHECK_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_PA_SignatureCheckFailed);
                break;
            case RFID_ERROR_SESSION_PA_HASH_CHECK_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_PA_HashCheckFailed);
                break;
            // The eSignature cases give the undocumented eSign constants their user-facing text.
            case RFID_ERROR_SESSION_E_SIGN_REQUIRES_APP_SELECTION:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_eSign_RequiresAppSelection);
                break;
            case RFID_ERROR_SESSION_E_SIGN_PIN_NOT_SET:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_eSign_PIN_NotSet);
                break;
            case RFID_ERROR_SESSION_E_SIGN_PIN_NOT_VERIFIED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_eSign_PIN_NotVerified);
                break;
            // SESSION_INCORRECT_DATA and SESSION_FILE_INCORRECT_DATA further down are distinct
            // values with distinct resources, so a general session data error and a file data
            // error read differently.
            case RFID_ERROR_SESSION_INCORRECT_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_IncorrectData);
                break;
            // The session file codes other than ACCESS_DENIED are handled together from here down
            // to CANT_READ_DATA.
            case RFID_ERROR_SESSION_FILE_NOT_ENOUGH_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_NotEnoughData);
                break;
            case RFID_ERROR_SESSION_FILE_INCORRECT_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_IncorrectData);
                break;
            case RFID_ERROR_SESSION_FILE_UNEXPECTED_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_UnexpectedData);
                break;
            case RFID_ERROR_SESSION_FILE_CONTENTS_UNEXPECTED_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_Contents_UnexpectedData);
                break;
            case RFID_ERROR_SESSION_FILE_WRONG_TAG:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_WrongTag);
                break;
            case RFID_ERROR_SESSION_FILE_CANT_USE_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_CantUseData);
                break;
            case RFID_ERROR_SESSION_FILE_CANT_READ_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_File_CantReadData);
                break;
            // ACCESS_CONTROL_UNKNOWN_TYPE is matched here, apart from the rest of the access
            // control group.
            case RFID_ERROR_SESSION_ACCESS_CONTROL_UNKNOWN_TYPE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Session_AccessControl_UnknownType);
                break;
            // LAYER34_NO_ERROR has a negative value even though its name says no error. A check
            // such as errorCode > 0 would therefore count it among the failures, while this switch
            // gives it its own message.
            case RFID_ERROR_LAYER34_NO_ERROR:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_NoError);
                break;
            case RFID_ERROR_LAYER34_CRC:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_CRC);
                break;
            case RFID_ERROR_LAYER34_DATA_INTEGRITY:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_DataIntegrity);
                break;
            case RFID_ERROR_LAYER34_DATA_LENGTH:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_DataLength);
                break;
            // The constant keeps its mixed-case name, RFID_ERROR_Layer34_RFU, while its resource
            // is RFID_Error_Layer34_RFU.
            case RFID_ERROR_Layer34_RFU:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_Error_Layer34_RFU);
                break;
            // Layer6 resources use the prefix RFID_LAYER6_ without Error_, unlike the session and
            // Layer34 resources above.
            case RFID_ERROR_LAYER6_NO_REFERENCE_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_NO_REFERENCE_DATA);
                break;
            // EOF2 and EOF1 share the same documented meaning but have different values and
            // different resources. Each needs its own case, and their messages can differ.
            case RFID_ERROR_LAYER6_FILE_EOF2:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_FILE_EOF2);
                break;
            case RFID_ERROR_LAYER6_FILE_EOF1:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_FILE_EOF1);
                break;
            // Each paired PIN code (BLOCKED, SUSPEND, DEACTIVATED) has a variant whose constant
            // ends in 2 and whose resource ends in _2. The plain and the 2 forms are translated
            // separately.
            case RFID_ERROR_LAYER6_PWD_BLOCKED2:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PWD_BLOCKED_2);
                break;
            case RFID_ERROR_LAYER6_PWD_BLOCKED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PWD_BLOCKED);
                break;
            // The constants say SUSPEND, while the resources say SUSPENDED. Search by the resource
            // spelling when looking for the text.
            case RFID_ERROR_LAYER6_PWD_SUSPEND:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PWD_SUSPENDED);
                break;
            case RFID_ERROR_LAYER6_PWD_SUSPEND2:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PWD_SUSPENDED_2);
                break;
            case RFID_ERROR_LAYER6_PWD_DEACTIVATED2:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PWD_DEACTIVATED_2);
                break;
            case RFID_ERROR_LAYER6_PWD_DEACTIVATED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PWD_DEACTIVATED);
                break;
            // PWD_FAILED has its own resource. Its value, -2146409536, is not near the other PIN
            // values.
            case RFID_ERROR_LAYER6_PWD_FAILED:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PWD_FAILED);
                break;
            // FILE_NOT_FOUND and INCORRECT_PARAMS use resources that repeat the constant name
            // after the RFID_LAYER6_ prefix.
            case RFID_ERROR_LAYER6_FILE_NOT_FOUND:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_FILE_NOT_FOUND);
                break;
            case RFID_ERROR_LAYER6_INCORRECT_PARAMS:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_INCORRECT_PARAMS);
                break;
            // SECURITY_MANAGER is documented as access key incorrect and uses
            // strAccessKeyIncorrect, a resource outside the RFID_LAYER6_ family.
            case RFID_ERROR_LAYER6_SECURITY_MANAGER:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.strAccessKeyIncorrect);
                break;
            // The secure messaging constants spell the data objects as DO_8E, DO_87 and DO_99,
            // with an underscore. Their resources spell them DO8E, DO87 and DO99, without one.
            case RFID_ERROR_LAYER6_SM_DO_8E_MISSING:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_SM_DO8E_MISSING);
                break;

            // The missing DO87 code is separate from the DO87 incorrect code below, so a missing
            // object and an invalid one give different messages.
            case RFID_ERROR_LAYER6_SM_DO_87_MISSING:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_SM_DO87_MISSING);
                break;

            // The last of the three missing-object codes, with a value two above DO_8E_MISSING.
            case RFID_ERROR_LAYER6_SM_DO_99_MISSING:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_SM_DO99_MISSING);
                break;

            // A MAC failure in secure messaging is reported apart from the mutual authentication
            // MAC failure, which has its own code and resource.
            case RFID_ERROR_LAYER6_SM_MAC_INCORRECT:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_SM_MAC_INCORRECT);
                break;

            // Only DO87 has an incorrect-content code. The DO8E and DO99 codes cover only the
            // missing case.
            case RFID_ERROR_LAYER6_SM_DO_87_INCORRECT:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_SM_DO87_INCORRECT);
                break;
            // APP_SELECTION_FAILURE is declared after the mutual authentication codes but is
            // matched here. Its value is one above SECURITY_MANAGER.
            case RFID_ERROR_LAYER6_APP_SELECTION_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_APP_SELECTION_FAILURE);
                break;
            // The four mutual authentication codes each have a resource whose name repeats the
            // constant after RFID_LAYER6_.
            case RFID_ERROR_LAYER6_MUTUAL_AUTH_MAC_FAIL:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_MUTUAL_AUTH_MAC_FAIL);
                break;
            case RFID_ERROR_LAYER6_MUTUAL_AUTH_ENC_FAIL:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_MUTUAL_AUTH_ENC_FAIL);
                break;
            case RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_MUTUAL_AUTH_FAILURE);
                break;
            case RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_MUTUAL_AUTH_FAILURE_DATA);
                break;
            // The response and authentication codes from here on follow the secure messaging DO
            // codes in value but have their own resources.
            case RFID_ERROR_LAYER6_NON_TLV_RESPONSE_DATA:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_NON_TLV_RESPONSE_DATA);
                break;
            case RFID_ERROR_LAYER6_WRONG_RND_ICC_LENGTH:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_WRONG_RND_ICC_LENGTH);
                break;
            case RFID_ERROR_LAYER6_INT_AUTH_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_INT_AUTH_FAILURE);
                break;
            // The three Manage Security Environment codes, KAT, DST and AT, are separated by the
            // PSO certificate code, both in value and in this switch.
            case RFID_ERROR_LAYER6_MSE_SET_KAT_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_MSE_SET_KAT_FAILURE);
                break;
            case RFID_ERROR_LAYER6_MSE_SET_DST_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_MSE_SET_DST_FAILURE);
                break;
            case RFID_ERROR_LAYER6_PSO_CERTIFICATE_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_PSO_CERTIFICATE_FAILURE);
                break;
            case RFID_ERROR_LAYER6_MSE_SET_AT_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_MSE_SET_AT_FAILURE);
                break;
            case RFID_ERROR_LAYER6_GET_CHALLENGE_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_GET_CHALLENGE_FAILURE);
                break;
            case RFID_ERROR_LAYER6_EXT_AUTH_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_EXT_AUTH_FAILURE);
                break;
            // The last case. Any other value, including RFID_ERROR_FAILED, leaves message as the
            // empty default.
            case RFID_ERROR_LAYER6_GENERAL_AUTH_FAILURE:
                message = DocumentReader.Instance().getRegString(context, callbacks, R.string.RFID_LAYER6_GENERAL_AUTH_FAILURE);
                break;
        }

        // Whatever getRegString returned for the matched id is returned unchanged; otherwise the
        // empty string from the default is returned.
        return message;
    }

    /**
     * SOURCE retention means the compiler drops this annotation, so nothing can read it at run
     * time. It declares no members and no list of values, so it does not restrict which int a
     * caller passes to getTranslation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCodes {
    }
}
