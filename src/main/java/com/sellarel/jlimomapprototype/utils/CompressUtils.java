/*
 * Builds a zip archive in the app's files/log directory from files that already sit in that same
 * directory. The caller chooses whether an existing archive of the same name is replaced or causes
 * an exception.
 */
package com.sellarel.jlimomapprototype.utils;

import android.util.Log;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressUtils {

    public static final String TAG = CompressUtils.class.getName();

    /**
     * Private constructor; the class is used only through its static method.
     */
    private CompressUtils() {

    }

    /**
     * Used both as the read chunk size and as the input buffer size.
     */
    private final static int BUFFER = 2048;

    public static File zip(String[] _files, String zipFileName, boolean override) throws Exception {
        // The log directory must already exist, because FileOutputStream cannot create missing
        // parent directories.
        File zipFile = new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + zipFileName);
        // With override false, an existing archive stops the method before anything is written.
        if (zipFile.exists()) {
            if (override) {
                zipFile.delete();
                zipFile = new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + zipFileName);
            } else {
                throw new Exception("File exists and override parameter is not set.");
            }
        }

        BufferedInputStream origin;
        FileOutputStream dest = new FileOutputStream(zipFile);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                dest));
        byte data[] = new byte[BUFFER];
        // Each name is read from files/log. The entry keeps only the part after the last '/', so
        // "sub/a.txt" becomes "a.txt"; two inputs that reduce to the same name make putNextEntry
        // throw.
        for (int i = 0; i < _files.length; i++) {
            Log.v(TAG, "Adding: " + _files[i]);
            FileInputStream fi = new FileInputStream(new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + _files[i]));
            origin = new BufferedInputStream(fi, BUFFER);
            ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
                    .lastIndexOf("/") + 1));
            out.putNextEntry(entry);
            int count;
            // Copies in 2048-byte chunks until read returns -1 at end of file.
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
        }
        // Closing writes the archive's central directory; without it the zip cannot be read.
        out.close();

        return zipFile;
    }
}
