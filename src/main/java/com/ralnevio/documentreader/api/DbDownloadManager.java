/*
 * Fetches a database description as JSON and, unless only checking, downloads the database file it
 * points to, all on a single background thread. start reads the description from a fixed base URL
 * plus the database name. It hands the description to the core through sendCheckDatabaseToCore,
 * and the core's reply says whether a download is needed and gives the file URL and its expected
 * hash. The file is streamed into a temp file, resumed with an HTTP Range header when the URL and
 * hash saved in SharedPreferences match, checked against the hash, then copied into the update
 * folder. Progress and the outcome reach the caller through DbDownloaderCallback, and cancel stops
 * the running job.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.documentreader.api.completions.model.PrepareProgress;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.params.InitParam;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

class DbDownloadManager {
    /**
     * SharedPreferences keys holding the URL and hash of the download in progress; they decide
     * whether a leftover temp file may be resumed.
     */
    private final String LAST_URL = "lastUrl";
    private final String LAST_HASH = "lastHash";

    private final String DB_BASE_URL = "https://software.vendor.example/mobile_sdk_db/";
    private final String PREFS_NAME = "downloadUtilSharedPrefs";

    private final String applicationPath;
    private final String storagePath;
    /**
     * When true, start stops after asking the core and reports its reply as the success message,
     * without downloading anything.
     */
    private final boolean checkOnly;
    /**
     * Executor of the running job, or null when idle; start ignores calls while it is set.
     */
    private ExecutorService currentThread;

    /**
     * Last progress reported; publishProgressInByte drops any new value whose getProgress equals
     * this one's.
     */
    PrepareProgress currentProgressByte = null;

    public interface DbDownloaderCallback {
        void onProgressChanged(PrepareProgress result);
        void onCompleted(boolean success, String message, DocumentReaderException exception);
    }

    public DbDownloadManager(String applicationPath, String storagePath, boolean checkOnly) {
        this.applicationPath = applicationPath;
        this.storagePath = storagePath;
        this.checkOnly = checkOnly;
    }

    /**
     * Adds an "initParam" entry built from storagePath and applicationPath to the description,
     * then returns the core's string reply; returns null, after logging, when the text is not
     * valid JSON.
     */
    private String sendCheckDatabaseToCore(String dbJsonStr) {
        JSONObject js;
        try {
            js = new JSONObject(dbJsonStr);
        }catch (Exception e) {
            DocumentReader.Instance().LOG.e(e);
            return null;
        }

        JsonUtil.safePutKeyValue(js,
                "initParam",
                new InitParam(storagePath, applicationPath).toJson());

        return CoreWrapper.getInstance().Process(12109, (byte[]) null, js.toString());
    }

    /**
     * shutdownNow interrupts the worker, so a blocked read usually ends in the catch block with
     * error code 5 and the partial temp file kept.
     */
    public void cancel() {
        if(currentThread == null)
            return;
        currentThread.shutdownNow();
        currentThread = null;;
    }

    /**
     * Returns at once if a job is already running; both callback methods are invoked on the worker
     * thread, not the caller's.
     */
    public void start(final Context context, String dbName, final DbDownloaderCallback callback) {
        if(currentThread != null)
            return;

        final ExecutorService executor = Executors.newSingleThreadExecutor();
        currentThread = executor;
        executor.execute(() -> {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            final String dbUrl = DB_BASE_URL + dbName + "/db.json";    //url DB file
            final String dbFileName = "db.dat";
            // Partial data lives under this name, so a later run can resume it instead of starting
            // over.
            final String tempDbFileName = dbFileName + "_unfinished";  //temp filename for incomplete download

            final String lastDownloadedUrl = prefs.getString(LAST_URL, null);
            final String lastDownloadedHash = prefs.getString(LAST_HASH, null);

            HttpURLConnection urlConnection = null;
            HttpURLConnection loutputStream = null;
            BufferedReader bufferedReader = null;
            FileOutputStream outputStream = null; //temp file stream
            InputStream inputStream = null;

            try {
                URL url = new URL(dbUrl);
                urlConnection = (HttpURLConnection) url.openConnection();

                // Any status other than 200 is reported as error 7.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder mResponse = new StringBuilder();
                    String line;

                    // Lines are joined without separators, which leaves the JSON parseable.
                    while ((line = bufferedReader.readLine()) != null) {
                        mResponse.append(line);
                    }

                    String dbInfo = sendCheckDatabaseToCore(mResponse.toString());
                    // If the core reply says downloadDbJson is false, the message becomes null;
                    // either way the result is reported as a success.
                    if(checkOnly) {
                        if (dbInfo != null && !dbInfo.isEmpty()) {
                            JSONObject dbInfoObj = new JSONObject(dbInfo);
                            if (dbInfoObj.has("downloadDbJson") && !dbInfoObj.optBoolean("downloadDbJson")) {
                                dbInfo = null;
                            }
                        }
                        complete(dbInfo, callback);
                        return;
                    }

                    File outFile = new File(applicationPath + "/temp/", tempDbFileName);
                    // The size of the leftover temp file becomes the resume offset.
                    long bytesAlreadyDownloaded = 0;
                    if(outFile.exists())
                        bytesAlreadyDownloaded = outFile.length();
                    new File(applicationPath + "/temp/").mkdirs();

                    if (dbInfo != null && !dbInfo.isEmpty()) {
                        JSONObject dbInfoObj = new JSONObject(dbInfo);
                        // downloadDbJson present and false means the current database is already
                        // usable, so this ends successfully with no download.
                        if (dbInfoObj.has("downloadDbJson") && !dbInfoObj.optBoolean("downloadDbJson")) {
                            complete("Database is ready", callback);
                            return;
                        }

                        String url_db = dbInfoObj.optString("url");
                        String hashDbCheck = dbInfoObj.optString("hash_sha");

                        URL downloadUrl = new URL(url_db);
                        loutputStream = (HttpURLConnection) downloadUrl.openConnection();

                        // Resumes only when both URL and hash match the saved pair; for example,
                        // 300000 bytes on disk gives "bytes=300000-". Otherwise the new pair is
                        // saved, the temp file discarded and the offset reset to zero.
                        if(url_db.equals(lastDownloadedUrl) && hashDbCheck.equals(lastDownloadedHash)) {
                                DocumentReader.Instance().LOG.d("Continuing unfinished download from " + bytesAlreadyDownloaded + " bytes");
                                loutputStream.setRequestProperty("Range", "bytes=" + bytesAlreadyDownloaded + "-");
                        }else{
                            prefs.edit().putString(LAST_URL, url_db).putString(LAST_HASH, hashDbCheck).apply();
                            outFile.delete();
                            bytesAlreadyDownloaded = 0;
                        }

                        loutputStream.connect();

                        // When resuming, this is only the length of the remaining part; that is
                        // why the total passed on adds bytesAlreadyDownloaded, e.g. 300000 +
                        // 700000 = 1000000.
                        int fileLength = loutputStream.getContentLength();

                        // Appends when resuming, otherwise truncates the temp file.
                        outputStream = new FileOutputStream(outFile, bytesAlreadyDownloaded > 0);
                        inputStream = loutputStream.getInputStream();

                        byte[] data = new byte[1024];
                        double total = bytesAlreadyDownloaded;
                        int count;

                        while ((count = inputStream.read(data)) > 0) {
                            total += count;
                            // Progress is published before each chunk is written.
                            publishProgressInByte((int) total, (int) (fileLength + bytesAlreadyDownloaded), callback);
                            outputStream.write(data, 0, count);
                        }

                        DocumentReader.Instance().LOG.d("Download completed, checking hash");

                        // The hash covers the whole temp file, including any resumed part, and is
                        // checked against hash_sha from the core reply.
                        if(Common.isFileHashEquals(outFile, hashDbCheck)){
                            DocumentReader.Instance().LOG.d("Hash check completed, writing to final file");
                            new File(applicationPath + "/update/").mkdirs();
                            FileUtil.copyFile(outFile, new File(applicationPath + "/update/"+dbFileName));
                            complete((String) null, callback);
                        } else  {
                            complete(new DocumentReaderException(9, "Error during downloading database, incorrect checksum value"), callback);
                        }
                        // After either hash outcome, the temp file and saved pair are removed, so
                        // a checksum failure restarts from zero next time; exceptions skip this
                        // and keep the partial file for resuming.
                        outFile.delete();
                        prefs.edit().remove(LAST_URL).remove(LAST_HASH).apply();
                    } else {
                        complete(new DocumentReaderException(5, "Couldn't process database description"), callback);
                    }
                } else {
                    complete(new DocumentReaderException(7,"Couldn't find any database description for this ID"), callback);
                }

            } catch (Exception ex) {
                // Covers network errors, malformed URLs, JSON errors and interruption by cancel;
                // all are reported as error 5 with the exception's message.
                DocumentReader.Instance().LOG.d(ex);

                complete(new DocumentReaderException(5, ex.getMessage()), callback);


            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (loutputStream != null) {
                    loutputStream.disconnect();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        DocumentReader.Instance().LOG.d(e);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        DocumentReader.Instance().LOG.d(e);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        DocumentReader.Instance().LOG.d(e);
                    }
                }
                // Clears the field only if it still refers to this run, so a job started after
                // cancel is not marked idle when the old one finishes.
                if (currentThread == executor)
                    currentThread = null;
                executor.shutdown();
            }
        });
    }

    /**
     * Skips the call when there is no callback or when the progress value is unchanged, so
     * listeners are not flooded once per 1024-byte chunk.
     */
    void publishProgressInByte(int done, int total, DbDownloaderCallback callback) {
        if (callback == null) {
            return;
        }

        PrepareProgress newProgress = new PrepareProgress(done, total);

        if (currentProgressByte != null && currentProgressByte.getProgress() == newProgress.getProgress())
            return;

        currentProgressByte = newProgress;

        callback.onProgressChanged(newProgress);
    }

    void complete(DocumentReaderException reason, DbDownloaderCallback callback) {
        complete(false, null, reason, callback);
    }

    void complete(String message, DbDownloaderCallback callback) {
        complete(true, message, null, callback);
    }

    /**
     * Always logs the outcome; a null callback means the result is only logged.
     */
    void complete(boolean isSuccessful, String message, DocumentReaderException reason, DbDownloaderCallback callback) {
        DocumentReader.Instance().LOG.d("DbDownloadComplete: " + isSuccessful + " " + message);

        if(callback == null)
            return;

        callback.onCompleted(isSuccessful, message, reason);
    }

    /**
     * Fields left unset stay null, and checkOnly stays false.
     */
    public static class Builder {
        private String applicationPath;
        private String storagePath;
        private boolean checkOnly;

        public DbDownloadManager build() {
            return new DbDownloadManager(applicationPath, storagePath, checkOnly);
        }

        public Builder setApplicationPath(String applicationPath) {
            this.applicationPath = applicationPath;
            return this;
        }

        public Builder setCheckOnly(boolean checkOnly) {
            this.checkOnly = checkOnly;
            return this;
        }

        public Builder setStoragePath(String storagePath) {
            this.storagePath = storagePath;
            return this;
        }
    }
}
