/*
 * Loads an Android asset fully into a byte array in one of two ways. getAssets splits the asset's
 * region of its file into chunks, reads them in parallel on a four-thread pool and joins the
 * results in submission order. getCompressedFileDataFromAsset does one stream read, with the
 * buffer sized from available(). Both methods log any IOException and return null.
 */
package com.ralnevio.common.utils.asset;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.ralnevio.common.utils.RegCommonLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AssetsUtil {

    /**
     * Concatenates results in list order, which is submission order and so file-offset order. A
     * task that failed or was interrupted is logged and adds nothing, so the result can be shorter
     * than the asset rather than null. Null comes back only if the stream write throws.
     */
    private static byte[] combineData(List<Future<byte[]>> futureResults) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        for (Future<byte[]> task : futureResults) {
            byte[] data;

            try {
                data = task.get();
            } catch (ExecutionException | InterruptedException e) {
                data = new byte[0];
                RegCommonLog.E(e);
            }
            if (data.length > 0) {
                try {
                    byteArrayOutputStream.write(data);
                } catch (IOException ioException) {
                    return null;
                }
            }
        }

        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] getAssets(Context context, String assetFileName) {
        long start = System.currentTimeMillis();
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = context.getAssets().openFd(assetFileName);

            FileInputStream fileInputStream = new FileInputStream(assetFileDescriptor.getFileDescriptor());


            // An asset opened through openFd can lie inside a larger file such as the APK. Reads
            // must therefore start at the descriptor's start offset and cover only its declared
            // length.
            long offset =
                    assetFileDescriptor.getStartOffset();
            long lengthOfFile =
                    assetFileDescriptor
                            .getDeclaredLength();

            FileChannel fileChannel = fileInputStream.getChannel();

            // Example: a 10-byte asset gives a chunk size of 2. The loop submits five 2-byte reads
            // at offsets +0 to +8, and the tail submission reads the 0 bytes left. An 11-byte
            // asset gets the same five reads plus a 1-byte tail.
            long chunkSize = lengthOfFile / 4;

            int numberOfThreads = 4;

            ExecutorService executor =
                    Executors.newFixedThreadPool(numberOfThreads);

            List<Future<byte[]>> futureResults = new ArrayList<>();

            int readIndex = 0;

            // A zero chunk size (files shorter than 4 bytes) is read in one piece below
            while (chunkSize > 0 && lengthOfFile >= chunkSize) {
                Future<byte[]> task = executor.submit(new FileRead(offset,
                        Math.toIntExact(chunkSize), fileChannel, readIndex));
                lengthOfFile -= chunkSize;
                offset += chunkSize;
                readIndex++;
                futureResults.add(task);
            }
            // The tail covers whatever the loop left, which can be zero bytes. Math.toIntExact
            // throws ArithmeticException for lengths beyond int range, and that exception is not
            // caught below.
            Future<byte[]> task = executor.submit(new FileRead(offset,
                    Math.toIntExact(lengthOfFile), fileChannel, readIndex));
            futureResults.add(task);

            executor.shutdown();

            // Spins until every submitted read has finished, because the shared channel is closed
            // right after.
            while (!executor.isTerminated()) {
            }

            fileChannel.close();
            fileInputStream.close();
            byte[] data = combineData(futureResults);
            long finish = System.currentTimeMillis();
            RegCommonLog.D(
                    "FileDescriptor valid: " + assetFileDescriptor.getFileDescriptor().valid());
            RegCommonLog.D(
                    "read file: " + assetFileName + " from assets in " + (finish - start) + " ms");

            return data;
        } catch (IOException exception) {
            RegCommonLog.E(exception);
        }
        return null;
    }

    public static byte[] getCompressedFileDataFromAsset(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        byte[] data = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            data = new byte[size];
            is.read(data);
            is.close();
        } catch (IOException exception) {
            RegCommonLog.E(exception);
            return null;
        }
        return data;
    }
}
