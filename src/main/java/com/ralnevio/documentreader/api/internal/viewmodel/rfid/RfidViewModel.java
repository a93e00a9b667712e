/*
 * Holds the UI state of an RFID chip reading screen as LiveData that the screen observes.
 * readNfcTag hands the tag to DocumentReader.readRFID and turns its progress callbacks into a
 * message and a progress value for each data group. When reading completes it publishes the
 * results and drops the stored tag. A main-thread Handler drives an optional start timeout:
 * construction and clearState arm it, while starting a read or clearing the view model cancels it.
 * startBackendSession and the backend processing callback together track a backend session request
 * from start to outcome.
 */
package com.ralnevio.documentreader.api.internal.viewmodel.rfid;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.results.DocumentReaderNotification;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

public class RfidViewModel extends AndroidViewModel {

    /**
     * Stored by setNfcTag and reset to null when readNfcTag completes with action 0 or 4.
     */
    IUniversalNfcTag nfcTag;
    private final MutableLiveData<String> dataGroupState = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderNotification> progressState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> readingState = new MutableLiveData<>();
    private final MutableLiveData<Integer> rfidProcessState = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderResults> finishReadingState = new MutableLiveData<>();
    /**
     * Set to null by the timer from setupTimeout; LiveData notifies observers on every setValue,
     * so the event still reaches them although it carries no data.
     */
    private final MutableLiveData<Boolean> rfidTimeoutState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> createBackendSession = new MutableLiveData<>();
    private final MutableLiveData<Boolean> createBackendSessionInProgress = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderException> onStartBackendProcessingResult = new MutableLiveData<>();
    /**
     * Whether the current data group's message and progress are shown. It persists between
     * onProgress calls, so progress notifications for a group follow the choice made when that
     * group started.
     */
    private boolean isDisplayGroup;
    /**
     * Bound to the main looper so the timeout Runnable's setValue runs on the main thread, as
     * LiveData requires.
     */
    private final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Localization source passed to getRegString; it stays null when DocumentReader has none and
     * is released in onCleared.
     */
    private LocalizationCallbacks localizationCallback;

    public RfidViewModel(@NonNull Application application) {
        super(application);

        // The holder is read once here, so the view model does not pick up a callback that
        // DocumentReader receives later.
        if (DocumentReader.Instance().getLocalizationCallback() != null) {
            localizationCallback = DocumentReader.Instance().getLocalizationCallback().get();
        }

        // Arms the start timeout as soon as the view model exists.
        setupTimeout();
        createBackendSession.setValue(null);
    }

    /**
     * Resets the reading LiveData for a new attempt and re-arms the timeout; the backend session
     * and timeout LiveData keep their values.
     */
    public void clearState() {
        dataGroupState.setValue(null);
        progressState.setValue(null);
        readingState.setValue(null);
        rfidProcessState.setValue(null);
        finishReadingState.setValue(null);

        setupTimeout();
    }

    public MutableLiveData<Boolean> getCreateBackendSession() {
        return createBackendSession;
    }

    public MutableLiveData<Boolean> getCreateBackendSessionInProgress() {
        return createBackendSessionInProgress;
    }

    public MutableLiveData<String> getDataGroupState() {
        return dataGroupState;
    }

    /**
     * Returns a new callback on each call. On a result it ends the in-progress flag and posts the
     * exception it receives. postValue lets that callback run on any thread.
     */
    public IDocumentReaderBackendProcessing getDocumentReaderBackendProcessingCallback() {
        return e -> {
            createBackendSessionInProgress.postValue(false);
            onStartBackendProcessingResult.postValue(e);
        };
    }

    public MutableLiveData<DocumentReaderResults> getFinishReadingState() {
        return finishReadingState;
    }

    public IUniversalNfcTag getNfcTag() {
        return nfcTag;
    }

    public MutableLiveData<DocumentReaderException> getOnStartBackendProcessingResult() {
        return onStartBackendProcessingResult;
    }

    public MutableLiveData<DocumentReaderNotification> getProgressState() {
        return progressState;
    }

    public MutableLiveData<Boolean> getReadingState() {
        return readingState;
    }

    public MutableLiveData<Integer> getRfidProcessState() {
        return rfidProcessState;
    }

    public MutableLiveData<Boolean> getRfidTimeoutState() {
        return rfidTimeoutState;
    }

    /**
     * Cancels any pending timeout so the Handler won't touch the LiveData of a cleared view model,
     * and drops the localization reference.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        localizationCallback = null;
        stopTimeout();
    }

    @SuppressLint("MissingPermission")
    public void readNfcTag(IUniversalNfcTag tag, IRfidReaderRequest rfidRequest) {
        // Cancelled first so that, once reading starts, rfidTimeoutState is not triggered.
        stopTimeout();
        readingState.setValue(true);
        DocumentReader.Instance().readRFID(
                tag,
                new IRfidCompletion() {
                    @SuppressLint("SwitchIntDef")
                    @Override
                    public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
                        // Actions 0 and 4 publish the results and drop the stored tag so it is not
                        // reused; any other action is ignored here. These branches use setValue,
                        // so they must run on the main thread.
                        switch (action) {
                            case 0:
                            case 4:
                                finishReadingState.setValue(results);
                                RfidViewModel.this.nfcTag = null;
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onProgress(@NonNull DocumentReaderNotification rfidNotification) {
                        if (rfidNotification != null) {
                            // postValue, unlike the setValue calls elsewhere, may be called off
                            // the main thread.
                            readingState.postValue(true);
                            // reading of a new data group started
                            if (rfidNotification.getNotificationCode() == 196608) {
                                Context applicationContext = getApplication().getApplicationContext();
                                DocumentReader.Instance().LOG.d("New group: " + rfidNotification.getDataFileType());
                                String content;
                                // Types 21, 23, 150 and 165 pick the connection text and hide the
                                // group. Types 2, 102 and 152 pick the portrait text, and 3, 103
                                // and 153 the fingerprints text, all shown. Any other type picks
                                // the chip details text but keeps isDisplayGroup from the previous
                                // group, so that text is posted only if the previous group was
                                // shown.
                                switch (rfidNotification.getDataFileType()) {
                                    case 21:
                                    case 23:
                                    case 150:
                                    case 165:
                                        isDisplayGroup = false;
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strEstablishingConnection);
                                        break;
                                    case 2:
                                        isDisplayGroup = true;
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strReadingPortrait);
                                        break;
                                    case 3:
                                        isDisplayGroup = true;
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strReadingFingerprints);
                                        break;
                                    case 102:
                                        isDisplayGroup = true;
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strReadingPortrait);
                                        break;
                                    case 103:
                                        isDisplayGroup = true;
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strReadingFingerprints);
                                        break;
                                    case 152:
                                        isDisplayGroup = true;
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strReadingPortrait);
                                        break;
                                    case 153:
                                        isDisplayGroup = true;
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strReadingFingerprints);
                                        break;
                                    default:
                                        content = DocumentReader.Instance().getRegString(applicationContext, localizationCallback, R.string.strReadingChipDetails);
                                        break;
                                }

                                // A hidden group posts null, clearing the message. For type 21,
                                // null is posted and its later progress notifications are not
                                // forwarded.
                                dataGroupState.postValue(isDisplayGroup ? content : null);
                            } else if (rfidNotification.getNotificationCode() == 65547) {
                                // reading progress of the current data group
                                if (isDisplayGroup) {
                                    progressState.postValue(rfidNotification);
                                }
                                DocumentReader.Instance().LOG.d("Progress: " + rfidNotification.getProgress() +
                                        " code: " + rfidNotification.getNotificationCode() + " type: "
                                        + rfidNotification.getDataFileType());
                            }
                        }
                    }
                },
                rfidRequest
        );
    }

    public void setNfcTag(IUniversalNfcTag nfcTag) {
        this.nfcTag = nfcTag;
    }

    /**
     * Reads the timeout in seconds; null, 0 or a negative value arms no timer. For 30, the
     * Runnable fires after 30 * 1000 = 30000 ms.
     */
    void setupTimeout() {
        Integer timeout = DocumentReader.Instance().functionality().getRfidTimeout();
        if (timeout != null && timeout > 0) {
            HANDLER.postDelayed(() -> rfidTimeoutState.setValue(null), timeout * 1000);
        }
    }

    /**
     * Marks a backend session as requested and in progress; the callback from
     * getDocumentReaderBackendProcessingCallback later sets in-progress back to false. Uses
     * setValue, so call it on the main thread.
     */
    public void startBackendSession() {
        createBackendSession.setValue(true);
        createBackendSessionInProgress.setValue(true);
    }

    void stopTimeout() {
        // A null token removes every pending Runnable on HANDLER, and setupTimeout is its only
        // poster in this class.
        HANDLER.removeCallbacksAndMessages(null);
    }
}
