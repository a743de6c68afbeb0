/*
 * Debug screen that shows a debug mode toggle, a toggle for writing logs to file, device and
 * server details, and a list of log files. The list is backed by logFiles, which loadLogFiles
 * refills from the app's "log" directory with the newest file first. The adapter wraps that same
 * list, so each reload clears it, refills it and then notifies the adapter. Adapter callbacks send
 * a file's text through a share chooser, delete a file and reload the list, or show the file's
 * text in a dialog. File contents are read whole as UTF-8 text.
 */
package com.sellarel.jlimomapprototype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.LogFilesAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugActivity extends PushNotificationActivity {

    /**
     * The adapter holds this exact list instance, so it is final and only ever cleared and
     * refilled in place, never replaced.
     */
    private final List<File> logFiles = new ArrayList<>();
    private LogFilesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        setSupportActionBar((Toolbar) findViewById(R.id.general_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ToolbarLayout) findViewById(R.id.primary_toolbar_layout)).setActionBarTitle("Debug");

        CheckBox debugModeCb = findViewById(R.id.debug_mode_cb);
        // The check state is read from the stored flag first, so the listener attached next only
        // reacts to user changes.
        debugModeCb.setChecked(DeviceUtils.isDebugModeOn(this));
        debugModeCb.setOnCheckedChangeListener((b, checked) -> DeviceUtils.setDebugMode(this, checked));

        CheckBox writeLogCb = findViewById(R.id.debug_write_log_cb);
        // Config.WRITE_LOG_TO_FILE is a static flag, so changing it affects logging for the whole
        // running process.
        writeLogCb.setChecked(Config.WRITE_LOG_TO_FILE);
        writeLogCb.setOnCheckedChangeListener((b, checked) -> {
            Config.WRITE_LOG_TO_FILE = checked;
            // Persists the choice as well, so it is not lost when the process restarts.
            DeviceUtils.setWriteLogToFile(this, checked);
        });

        ((TextView) findViewById(R.id.debug_device_info_tv)).setText(
                "Device id: " + DeviceUtils.getDeviceId(this)
                        + "\nCustomer id: " + AppState.getCurrentProfile(this).getCustId()
                        + "\nServer: " + Config.getServletUrl()
                        + "\nVersion: " + AppState.getVersionName());

        // Set up before the loadLogFiles call, because loadLogFiles calls notifyDataSetChanged on
        // the adapter.
        adapter = new LogFilesAdapter(this, 0, logFiles);
        adapter.setLogFileAdapterCallback(new LogFilesAdapter.LogFilesAdapterCallback() {
            @Override
            public void sendLogFile(File logFile) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, logFile.getName());
                // The whole file is put into the intent as text; when reading fails, the error
                // message is sent in its place.
                intent.putExtra(Intent.EXTRA_TEXT, readFile(logFile));
                startActivity(Intent.createChooser(intent, "Send log file"));
            }

            @Override
            public void removeLogFile(File logFile) {
                // The list is reloaded whatever delete returns, so a failed delete simply leaves
                // the file listed.
                logFile.delete();
                loadLogFiles();
            }

            @Override
            public void openLogFile(File filePath) {
                // Shows the whole file content as the dialog message, so a large log produces a
                // long scrolling message.
                new AlertDialog.Builder(DebugActivity.this)
                        .setTitle(filePath.getName())
                        .setMessage(readFile(filePath))
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
        ((ListView) findViewById(R.id.debug_log_files_list_view)).setAdapter(adapter);
        // First fill of the list once the adapter is attached to the ListView.
        loadLogFiles();
    }

    private void loadLogFiles() {
        logFiles.clear();
        // listFiles returns null when the directory does not exist or is not a directory, and that
        // case leaves the list empty.
        File[] files = new File(getFilesDir(), "log").listFiles();
        if (files != null) {
            // Sorts by modification time in descending order; for example, files changed at times
            // 100, 300 and 200 end up ordered 300, 200, 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            logFiles.addAll(Arrays.asList(files));
        }
        // Runs even when no files were found, so a cleared list also refreshes the view.
        adapter.notifyDataSetChanged();
    }

    private static String readFile(File file) {
        try {
            // Reads the entire file into memory at once, then decodes it as UTF-8.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Returns the error as display text instead of throwing, so the send and open
            // callbacks always get a string.
            return "Can't read " + file.getName() + ": " + e.getMessage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
