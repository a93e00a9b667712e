/*
 * Runs reader initialization off the main thread. It hooks a fresh data transceiver into the core
 * and passes the core a JSON parameter set plus the Regula/resource.dat asset. The JSON reply is
 * parsed into scenarios, license, initialization response and core version. The transceiver and
 * scenario callbacks fire on the thread running run, while onComplete is posted to the main
 * executor, with three nulls when the context is gone or the reply is not JSON.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.nfc.NfcAdapter;

import androidx.core.content.ContextCompat;

import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.internal.params.CoreInitInputParams;
import com.ralnevio.common.utils.asset.AssetsUtil;
import com.ralnevio.documentreader.api.params.BaseDocReaderConfig;
import com.ralnevio.documentreader.api.results.DocReaderVersion;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

class InitService implements Runnable {
    private final InitRunnableCallback completion;
    private final Executor mainExecutor;
    /**
     * Held weakly so a queued initialization does not keep the context alive; if the context is
     * collected before run, initialization ends with null results.
     */
    WeakReference<Context> context;

    private final BaseDocReaderConfig config;

    InitService(Context c, BaseDocReaderConfig config, InitRunnableCallback completion) {
        this.context = new WeakReference<>(c);
        this.config = config;
        this.completion = completion;

        // Taken in the constructor, while the context is still strongly held, so results can reach
        // the main thread later.
        this.mainExecutor = ContextCompat.getMainExecutor(c);

        SharedObject.isNativeNfcAvailable = NfcAdapter.getDefaultAdapter(c) != null;
    }

    @Override
    public void run() {
        Context c = null;
        DocumentReader.Instance().LOG.d("doInBackground initialization in InitTask");
        UniversalDataTransceiver transceiver = new UniversalDataTransceiver();
        CoreWrapper.getInstance().SetSender(transceiver);
        completion.onInitUniversalDataTransceiver(transceiver);

        if (context != null) {
            c = context.get();
        }

        if (c != null) {
            String paramsJson = CoreInitInputParams.toJson(c, DocumentReader.Instance().storagePath, DocumentReader.Instance().applicationPath, config);
            String mLicense = CoreWrapper.getInstance().Process(c, 12100, AssetsUtil.getAssets(c, "Regula/resource.dat"), paramsJson);

            DocumentReader.Instance().LOG.d("License result: " + mLicense);

            // The reply is expected as a JSON object; a parse failure is only logged and leads to
            // the null-result branch.
            JSONObject json = null;
            try {
                json = new JSONObject(mLicense);
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
            }

            if (json != null) {
                List<DocumentReaderScenario> s = new ArrayList<>();
                JSONArray scenarios = json.optJSONArray("scenario");
                if (scenarios != null) {
                    for (int i = 0; i < scenarios.length(); i++) {
                        // Scenario names that the util maps to null are skipped, so the list can
                        // be shorter than the array or empty.
                        DocumentReaderScenario scenario = CoreScenarioUtil.addNewScenario(scenarios.optString(i));
                        if (scenario != null)
                            s.add(scenario);
                    }
                }

                completion.onGetAvailableScenarios(s);

                DocumentReader.Instance().LOG.d("API version: 7.7.11452");

                License license = new License();
                InitializationResponse response = new InitializationResponse();
                license.fromJson(json.optJSONObject("license"));
                response.fromJson(json);
                DocReaderVersion version = DocReaderVersion.fromJson(json.optJSONObject("coreInfo"));

                // License, response and version are built on the worker thread and only delivered
                // on the main one.
                mainExecutor.execute(() -> completion.onComplete(license, response, version));
            } else {
                mainExecutor.execute(() -> completion.onComplete(null, null, null));
            }
        } else {
            mainExecutor.execute(() -> completion.onComplete(null, null, null));
        }
    }

    interface InitRunnableCallback {
        void onInitUniversalDataTransceiver(UniversalDataTransceiver transceiver);

        void onGetAvailableScenarios(List<DocumentReaderScenario> scenarios);

        void onComplete(License license, InitializationResponse response, DocReaderVersion docReaderVersion);
    }
}
