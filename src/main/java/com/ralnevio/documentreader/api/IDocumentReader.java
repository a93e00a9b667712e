package com.ralnevio.documentreader.api;

import android.content.Context;
import android.media.Image;
import android.nfc.tech.IsoDep;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.api.completions.ICheckDatabaseUpdate;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderFinalizePackage;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareDbCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest;
import com.ralnevio.documentreader.api.completions.rfid.ITccParamsCompletion;
import com.ralnevio.documentreader.api.config.RecognizeConfig;
import com.ralnevio.documentreader.api.config.RfidConfig;
import com.ralnevio.documentreader.api.config.ScannerConfig;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.BleDeviceConfig;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.ParamsCustomization;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.RfidScenario;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.params.rfid.TccParams;

import java.util.List;

/**
 *The DocumentReader interface is used to work directly with the API object.
 Prior to using the DocumentReader object it must be initialized using one of the
 {@link #initializeReader(Context, BleDeviceConfig, IDocumentReaderInitCompletion)} and
 {@link #initializeReader(Context, DocReaderConfig, IDocumentReaderInitCompletion)}.
 After the DocumentReader object was initialized a new recognition session should be started using
 {@link #startNewSession()} or {@link #startNewPage()}. Now, it is ready to perform operations on the DocumentReader object.
 When user has finished using of the DocumentReader object, it should be released using
 {@link #deinitializeReader()}.
 */
interface IDocumentReader {
    /**
     * Prepare database for document readers to function completely.
     *
     * @param context Context of application to get ability to read database.
     * @param databaseID Database identifier.
     * @param completion Completion block.
     */
    void prepareDatabase(@NonNull Context context,
                         @NonNull String databaseID,
                         @NonNull IDocumentReaderPrepareCompletion completion);

    /**
     * Prepare database for document readers to function completely.
     *
     * @param context Context of application to get ability to read database.
     * @param databaseID Database identifier.
     * @param completion Completion block.
     */
    void prepareDatabase(@NonNull Context context,
                         @NonNull String databaseID,
                         @NonNull IDocumentReaderPrepareDbCompletion completion);
    /**
     * Gives information about options which are available for current DocumentReader object
     *
     * @return Object with information about available options
     */
    @NonNull Functionality functionality();

    /**
     * Gives access to the RFID reading scenario parameters
     */
    @NonNull RfidScenario rfidScenario();

    /**
     * Options to adjust UI
     *
     * @return Object for adjust UI
     */
    @NonNull ParamsCustomization customization();

    /**
     * Read the status of the DocumentReader object
     *
     * @return Operation progress
     */
    @NonNull String getStatus();

    /**
     * Cleans resources of the DocumentReader object, preparing it to work with a new object.
     */
    void deinitializeReader();

    /**
     * Closes backend transaction.
     */
    void endBackendTransaction();

    /**
     * Completes the current package and reports the result to the listener.
     */
    void finalizePackage(IDocumentReaderFinalizePackage listener);

    /**
     * Performs the initialization of this instance of the DocumentReader object.
     * A new recognition session can not be started until the initialization is complete.
     *
     * @param context Context for initialization SDK
     * @param ble Object containing BLE device params
     * @param completion Complete the initialization of the DocumentReader object
     */
    void initializeReader(@NonNull Context context, @NonNull BleDeviceConfig ble, @NonNull IDocumentReaderInitCompletion completion);

    /**
     * The same as {@link #initializeReader(Context, BleDeviceConfig, IDocumentReaderInitCompletion)}
     * but without additional BLE params
     */
    void initializeReader(@NonNull Context context, @NonNull DocReaderConfig config, @NonNull IDocumentReaderInitCompletion completion);

    /**
     * Determines whether the authenticator is available for use with the current DocumentReader object
     *
     * @return true if the authenticator is available and false if not
     */
    boolean isAuthenticatorAvailableForUse();

    /**
     * Determines whether the RFID module of the authenticator is available for use with the current DocumentReader object
     *
     * @return true if the authenticator's RFID is available and false if not
     */
    boolean isAuthenticatorRFIDAvailableForUse();

    /**
     * Determines whether DocumentReader object can perform NFC operations
     *
     * @return true if DocumentReader can perform NFC operations and false if not
     */
    boolean isRFIDAvailableForUse();

    /**
     * Determines whether the DocumentReader object is ready to use.
     *
     * @return true if the DocumentReader is ready to use and false if not
     */
    boolean isReady();

    /**
     * Provides access to the license information object of the DocumentReader object
     *
     * @return License information object
     */
    @NonNull License license();

    /**
     * Gives access to the processing parameters
     */
    @NonNull ProcessParam processParams();

    /**
     * Performs document recognition using the specified configuration
     * The same as {@link #recognize(Context, RecognizeConfig, IDocumentReaderCompletion)}.
     *
     * @param recognizeConfig Recognize configuration
     * @param completion Completion block
     */
    void recognize(@NonNull RecognizeConfig recognizeConfig, @NonNull IDocumentReaderCompletion completion);

    /**
     * Performs document recognition using the specified configuration
     *
     * @param context application context
     * @param recognizeConfig Recognize configuration
     * @param completion Completion block
     */
    void recognize(@NonNull Context context, @NonNull RecognizeConfig recognizeConfig, @NonNull IDocumentReaderCompletion completion);

    /**
     * Performs image recognition
     * @param image the image to be recognized
     * @param completion Completion block
     */
    void recognizeImage(@NonNull Image image, @NonNull IDocumentReaderCompletion completion);

    /**
     * Clean all data and close backend transactions
     */
    void resetConfiguration();

    /**
     * Update DocumentReader database.
     *
     * @param context  Application's context for access to application's files and resources.
     * @param url String contains URL of update server from which update file will downloaded.
     * @param completion Completion block.
     */
    void runAutoUpdate(@NonNull Context context,
                       @NonNull String url,
                       @NonNull IDocumentReaderPrepareCompletion completion);

    /**
     * Update DocumentReader database.
     *
     * @param context  Application's context for access to application's files and resources.
     * @param url String contains URL of update server from which update file will downloaded.
     * @param completion Completion block.
     */
    void runAutoUpdate(@NonNull Context context,
                       @NonNull String url,
                       @NonNull IDocumentReaderPrepareDbCompletion completion);

    /**
     * Set UDS configuration to your application
     * @param certificates Array with certificates of DS
     */
    void addPKDCertificates(@NonNull List<PKDCertificate> certificates);

    /**
     * Clear all configured PKDCertificate objects
     */
    void clearPKDCertificates();

    /**
     * Delete database from device
     * @param context Application's context for access to application's files and resources.
     * @return true if database was deleted, otherwise - false.
     */
    boolean removeDatabase(@NonNull Context context);

    /**
     * Activate automatic document detection and capture
     */
    void startNewSession();

    /**
     * Activate disposable session for document detection and capture. The session ends after an image has been taken
     */
    void startNewPage();

    /**
     * Check for a database update
     * @param context Application's context for access to application's files and resources.
     * @param serverUrl String contains URL of update server.
     * @param completion Completion block.
     */
    void checkDatabaseUpdate(@NonNull Context context,
                             @NonNull String serverUrl,
                             @NonNull ICheckDatabaseUpdate completion);

    /**
     * Cancel DbUpdate function
     * @param context Application's context for access to application's files and resources.
     * @return result of operation
     */
    boolean cancelDBUpdate(@NonNull Context context);

    /**
     * Read data from NFC tag.
     * @param isoDep Object with link to the NFC chip.
     * @param rfidCompletion Callback to receive read data
     */
    void readRFID(@NonNull IsoDep isoDep, @NonNull IRfidCompletion rfidCompletion);

    /**
     * Read data from NFC tag.
     * @param isoDep Object with link to the NFC chip.
     * @param rfidCompletion Callback to receive read data
     * @param rfidReaderRequest @see com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest
     */
    void readRFID(@NonNull IsoDep isoDep, @NonNull IRfidCompletion rfidCompletion, IRfidReaderRequest rfidReaderRequest);

    /**
     * Read data from NFC tag.
     * @param tag Object with link to the NFC chip.
     * @param rfidCompletion Callback to receive read data
     */
    void readRFID(@NonNull IUniversalNfcTag tag, @NonNull IRfidCompletion rfidCompletion);

    /**
     * Read data from NFC tag.
     * @param tag Object with link to the NFC chip.
     * @param rfidCompletion Callback to receive read data
     * @param rfidReaderRequest @see com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest
     */
    void readRFID(@NonNull IUniversalNfcTag tag, @NonNull IRfidCompletion rfidCompletion, IRfidReaderRequest rfidReaderRequest);

    /**
     * Show graphical user interface for document scanning.
     * @param context application context
     * @param scannerConfig Configuration object for document acquisition
     * @param completion Callback that receives the recognition results
     */
    void showScanner(@NonNull Context context, @NonNull ScannerConfig scannerConfig, @NonNull IDocumentReaderCompletion completion);

    /**
     * Closes the scanner UI opened by showScanner.
     */
    void stopScanner(@NonNull Context context);

    /**
     * Starts the RFID reading UI with the current scenario settings and reports progress and
     * results to readerCompletion.
     */
    void startRFIDReader(@NonNull Context context, @NonNull IRfidReaderCompletion readerCompletion);

    /**
     * Same as the two-argument form, with rfidReaderRequest supplying the request callbacks. The
     * request may be null.
     */
    void startRFIDReader(@NonNull Context context, @NonNull IRfidReaderCompletion readerCompletion, IRfidReaderRequest rfidReaderRequest);

    /**
     * Starts RFID reading using the settings in rfidConfig instead of the defaults.
     */
    void startRFIDReader(@NonNull Context context, @NonNull RfidConfig rfidConfig, @NonNull IRfidReaderCompletion readerCompletion);

    /**
     * Combines an explicit rfidConfig with an optional rfidReaderRequest.
     */
    void startRFIDReader(@NonNull Context context, @NonNull RfidConfig rfidConfig, @NonNull IRfidReaderCompletion readerCompletion, IRfidReaderRequest rfidReaderRequest);

    /**
     * Stops an RFID reading session started by startRFIDReader.
     */
    void stopRFIDReader(@NonNull Context context);

    /**
     * Sets TCC params.
     *
     * @param params     params for Tcc calculation;
     * @param completion Completion block with Tcc result.
     */
    void setTccParams(@NonNull TccParams params, @NonNull ITccParamsCompletion completion);

    /**
     * Registers a click listener for the reader's UI.
     */
    void setOnClickListener(View.OnClickListener listener);

    /**
     * Turns logging from the native core on or off.
     */
    void setEnableCoreLogs(Boolean isEnabled);

    /**
     * Returns the identifier of the current video capture session.
     */
    String getVideoCaptureSessionId();

    /**
     * Sets the callback that receives video encoder results.
     */
    void setVideoEncoderCompletion(IVideoEncoderCompletion videoEncoderCompletion);

}
