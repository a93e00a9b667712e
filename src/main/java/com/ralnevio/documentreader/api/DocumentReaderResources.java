/*
 * Places the db.dat database under a destination folder before the reader runs. It either writes
 * custom database bytes taken from the config or copies the bundled file from the Regula asset
 * folder. initResources builds an instance and calls init, which picks the source.
 * cleanExternalResources removes a stale db.dat or creates the folder, and copyFileAsset streams
 * the asset out. A version code saved in the default shared preferences decides whether a bundled
 * copy must be replaced after an app update.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.ralnevio.documentreader.api.params.BaseDocReaderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

class DocumentReaderResources {

    /**
     * Asset subfolder holding the bundled files; both the asset listing checks and the asset open
     * path are built from it.
     */
    final String RESOURCES_FOLDER_NAME = "Regula";
    final String dbDat = "db.dat";

    private final String rootFilePath;
    private final BaseDocReaderConfig config;

    private final Context context;

    DocumentReaderResources(Context c, String destination, BaseDocReaderConfig config) {
        this.rootFilePath = destination;
        this.config = config;
        this.context = c;
    }

    /**
     * Deletes db.dat from the target folder only when an asset of the same name is bundled under
     * Regula, so a database with no bundled replacement is kept. A missing folder is created
     * instead, which gives later writes a parent directory. A null folder name does nothing.
     */
    private void cleanExternalResources(Context c, String sDirName) {
        if (sDirName == null) {
            return;
        }

        File targetDir = new File(sDirName);

        if(targetDir.exists()) {
            DocumentReader.Instance().LOG.d("Folder already exists");

            File[] files = targetDir.listFiles();

            if (files != null && files.length > 0) {
                for (File srcFile : files) {
                    if (srcFile.getName().equals(dbDat)) {
                        try {
                            List<String> assets = Arrays.asList(c.getAssets().list(RESOURCES_FOLDER_NAME));

                            if (assets.contains(srcFile.getName())) {
                                DocumentReader.Instance().LOG.d("Deleting old support files");
                                srcFile.delete();
                            }
                        } catch (IOException e) {
                            DocumentReader.Instance().LOG.e(e);
                        }
                    }
                }
            }
        } else {
            DocumentReader.Instance().LOG.d("Creating resources folder");
            targetDir.mkdirs();
        }
    }

    private void copyAsset(Context c, String path) {
        AssetManager assetManager = c.getAssets();

        String[] assets = null;

        try {
            assets = assetManager.list(path);

            if (assets == null || assets.length == 0) {
                throw new IOException();
            }

            String fullPath = path;
            new File(fullPath).mkdirs();

            for (String asset : assets) {
                copyAsset(c, asset);
            }
        } catch (IOException ex) {
            copyFileAsset(c, path);
        }
    }

    /**
     * Copies Regula/sf to the same relative name under rootFilePath in 1024-byte chunks. It
     * returns without writing when sf is not listed directly in Regula. A copy that fails partway
     * deletes the partial file, and the error is then logged rather than passed to the caller.
     */
    private void copyFileAsset(Context c, String sf) {
        File oF = new File(rootFilePath + "/" + sf);

        try {
            String path = RESOURCES_FOLDER_NAME + "/" + sf;
            String[] assets = c.getAssets().list(RESOURCES_FOLDER_NAME);

            if (assets == null || !Arrays.asList(c.getAssets().list(RESOURCES_FOLDER_NAME)).contains(sf)) {
                return;
            }

            InputStream in = c.getAssets().open(path);
            try {
                OutputStream out = new FileOutputStream(oF);
                try {
                    byte[] buffer = new byte[1024];
                    int read = in.read(buffer);

                    while (read != -1) {
                        out.write(buffer, 0, read);
                        read = in.read(buffer);
                    }
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                oF.delete();
                throw e;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            DocumentReader.Instance().LOG.e(e);
        }
    }

    static void initResources(Context c, String destination, BaseDocReaderConfig config) {
        new DocumentReaderResources(c, destination, config).init();
    }

    /**
     * Reads the app's versionCode, using 0 if the package lookup fails, and compares it with the
     * value saved by the previous call, storing the new value at once. Example: saved 5 and
     * current 6 gives true; the next call sees 6 against 6 and gives false, so an upgrade triggers
     * a rewrite only on the first call after it.
     */
    private boolean isNeedToRewriteDB(Context c) {
        int version = 0;
        try {
            version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DocumentReader.Instance().LOG.e(e);
        }
        int version_old = PreferenceManager.getDefaultSharedPreferences(c).getInt("version_code", 0);
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("version_code", version).apply();

        return version > version_old;
    }

    /**
     * Custom bytes from the config overwrite db.dat whenever the config supplies them, after the
     * clean-up step. Otherwise the bundled asset is copied only after an upgrade or when the file
     * is missing.
     */
    void init() {
        File oDb = new File(rootFilePath + "/" + dbDat);

        if (config != null && config.getCustomDb() != null) {
            if (config.getCustomDb() != null) {
                try {
                    cleanExternalResources(this.context, rootFilePath);
                    if (!oDb.exists()) {
                        oDb.createNewFile();
                    }

                    FileOutputStream dat_output = new FileOutputStream(oDb);

                    dat_output.write(config.getCustomDb());
                    dat_output.close();
                } catch (Exception e) {
                    DocumentReader.Instance().LOG.d(e);
                }
            }
        } else {
            if (isNeedToRewriteDB(this.context) || !oDb.exists()) {
                cleanExternalResources(this.context, rootFilePath);
                // After an upgrade the old file survives cleaning when no asset of that name is
                // bundled; the copy is then skipped and the existing file stays.
                if (!oDb.exists()) {
                    DocumentReader.Instance().LOG.d("Copying db.dat file");
                    copyFileAsset(this.context, dbDat); //copy database to external
                }
            }
        }
    }

}
