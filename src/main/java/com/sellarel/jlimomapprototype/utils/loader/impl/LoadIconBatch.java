/*
 * Downloads one icon from the icon server into the app's private file storage and records it in
 * the database. process builds the URL from the configured icon base path and the icon's server
 * path. It writes the bytes under the icon storage folder after checking that the target stays
 * inside that folder, then calls DbProvider.updateIconInfo. The work is blocking network and file
 * I/O, so it belongs off the main thread.
 */
package com.sellarel.jlimomapprototype.utils.loader.impl;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.loader.Batch;
import com.sellarel.jlimomapprototype.utils.loader.BatchResult;
import com.sellarel.jlimomapprototype.utils.loader.BatchStatus;
import com.sellarel.ws.obj.Ws_Icon;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadIconBatch implements Batch {

    private final String TAG = LoadIconBatch.class.getCanonicalName();
    private Ws_Icon icon;
    private BatchStatus mStatus;
    private LoadIconResult mResult;

    private Context mContext;

    public LoadIconBatch(Context context, Ws_Icon icon) {
        mStatus = BatchStatus.IDLE;
        this.icon = icon;
        // Keeps the application context, so a queued batch holds no Activity.
        mContext = context.getApplicationContext();
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void process() {
        // Status is read through synchronized getters from other threads, so it is written under
        // the same lock.
        synchronized (this) {
            mStatus = BatchStatus.RUNNING;
        }
        try {
            URL url = new URL(Config.getIconUrlPath() + "/" + icon.getServerPath());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            File storageDir = new File(mContext.getFilesDir(), Config.getStorageIconPath());
            // mkdir creates one level only, so the storage folder is made before its comp_icons
            // subfolder.
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
            File compIconDir = new File(mContext.getFilesDir(), Config.getStorageIconPath() + "/comp_icons");
            if (!compIconDir.exists()) {
                compIconDir.mkdir();
            }
            File file = new File(mContext.getFilesDir(), Config.getStorageIconPath() + "/" + icon.getServerPath());
            // Rejects server paths that resolve outside the storage folder, such as ones with ..
            // segments; the IOException lands in the catch below, so no file is written and the
            // database is not updated.
            if (!isWithinDirectory(storageDir, file)) {
                input.close();
                throw new IOException("Icon path outside of icon storage: " + icon.getServerPath());
            }

            if (file.exists()) {
                file.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(outputStream, 1024 * 10);

            byte buffer[] = new byte[1024 * 10];
            int total = 0;
            int count = 0;
            // read returns -1 at end of stream; each chunk of up to 10 KB is copied as-is.
            while ((count = input.read(buffer, 0, buffer.length)) >= 0) {
                total += count;
                bos.write(buffer, 0, count);
            }
            // Size is logged in whole kilobytes, truncated: 15000 bytes prints 14.
            Logger.print(TAG, "for file " + icon.getName() + " " + (int) (total / 1024) + " was read");
            bos.close();
            outputStream.close();

            input.close();
            // The database is updated only after the file is fully written and closed.
            DbProvider dbProvider = new DbProvider(mContext);
            dbProvider.updateIconInfo(icon);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        // Adding the separator stops a sibling folder with the same prefix from matching: for
        // /files/icons the prefix is /files/icons/, so /files/icons2/a.png fails. The folder
        // itself also fails, because its own path lacks the trailing separator.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    @Override
    public synchronized BatchStatus getStatus() {
        return mStatus;
    }

    @Override
    public synchronized BatchResult getResult() {
        return mResult;
    }
}
