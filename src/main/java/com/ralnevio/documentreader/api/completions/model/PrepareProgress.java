package com.ralnevio.documentreader.api.completions.model;

public class PrepareProgress {
    private final int downloadedBytes;
    private final int totalBytes;

    public PrepareProgress(int downloadedBytes, int totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    /**
     * Percent of the download done; 0 while the total is unknown.
     */
    public int getProgress() {
        // Long math avoids int overflow past about 21 MB; e.g. 512 of 2048 bytes gives 25.
        return totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;
    }
}
