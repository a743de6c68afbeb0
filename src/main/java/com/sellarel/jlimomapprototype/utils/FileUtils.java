/*
 * Reads a whole file from the APK's assets as UTF-8 text, logging a warning and returning an empty
 * string when it can't be read.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static final String TAG = FileUtils.class.getName();

    private FileUtils() {
    }

    /**
     * Reads a file from the app's assets; returns "" when it can't be read.
     */
    public static String readWholeFile(Context context, String path) {
        // Asset paths are relative to the assets root, so "/a/b.txt" becomes "a/b.txt".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded only once, at the end, so a multi-byte character split across
            // two reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "can't read " + path + ": " + e.getMessage());
            return "";
        }
    }
}
