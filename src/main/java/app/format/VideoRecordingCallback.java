/*
 * Holds recordings from the document reader's encoder callback in memory. The first successful
 * onVideoRecorded call fills the first slot; each later one overwrites the second, so only the
 * first and latest recordings are kept.
 */
package app.format;

import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoRecordingCallback implements IVideoEncoderCompletion {
    private String firstVideoName = null;
    private String secondVideoName = null;
    private byte[] firstVideoData = null;
    private byte[] secondVideoData = null;
    private boolean firstRecorded = false;


    private byte[] readFileBytes(File file) throws IOException {
        byte[] bytes;
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized from file.length() cast to int, and a single read returning
            // fewer bytes throws.
            bytes = new byte[(int) file.length()];
            if (fis.read(bytes) != file.length()) throw new IOException("Could not read full file: "+file.getName());
        }
        return bytes;
    }

    public byte[] getFirstVideoData() {
        return firstVideoData;
    }



    @Override
    public void onVideoRecorded(String fileName, File fileDescription) {
        try {
            byte[] bytes = readFileBytes(fileDescription);
            if (!firstRecorded) {
                firstVideoName = fileName;
                firstVideoData = bytes;
                firstRecorded = true;
            } else {
                secondVideoName = fileName;
                secondVideoData = bytes;
            }
        } catch (IOException e) {
            // A failed read leaves all fields unchanged, so the next file can still fill the first
            // slot.
            e.printStackTrace();
        }
    }

}
