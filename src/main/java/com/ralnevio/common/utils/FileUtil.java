/*
 * Static helpers to copy files or streams, delete directory trees recursively and read a whole
 * file into memory. They log failures through RegCommonLog instead of throwing.
 */
package com.ralnevio.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copy file to destination
     */
    public static void copyFile(File src, File dst) {
        // Opens both files and hands the streams to the stream overload, which closes them once
        // the copy loop finishes.
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            copyFile(in, out);
        } catch (Exception ex) {
            RegCommonLog.E(ex);
        }
    }

    /**
     * Deletes children depth-first, then the directory itself. The return value reflects only the
     * root deletion, and a path that does not exist gives false.
     */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);

        if (file.exists()) {
            File[] files = file.listFiles();
            int filesLength = files != null ? files.length : 0;
            for (int i = 0; i < filesLength; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i].getPath());
                } else {
                    files[i].delete();
                }
            }
        }

        return (file.delete());
    }

    /**
     * Reads a file into a byte array
     *
     * @return Byte array representation of file
     */
    public static byte[] readFile(String file) {
        return readFile(new File(file));
    }

    public static byte[] readFile(File file) {
        // The buffer is sized from the file length up front. After an IOException it is still
        // returned, holding whatever was read and zeros elsewhere.
        byte[] buffer = new byte[(int) file.length()];
        BufferedInputStream f;
        try {
            f = new BufferedInputStream(new FileInputStream(file));
            f.read(buffer, 0, buffer.length);
            f.close();
        } catch (IOException e) {
            RegCommonLog.E(e);
        }
        return buffer;
    }

    public static void copyFile(InputStream in, OutputStream out) {
        byte[] buffer = new byte[1024];
        int read;
        try {
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (Exception ex) {
            RegCommonLog.E(ex);
        }
    }

}
