/*
 * Lists log files by name with send and remove buttons and hands each user action to a
 * LogFilesAdapterCallback, falling back to a no-op callback while none is set. Tapping a row opens
 * its file, and tapping send sends it. Tapping remove asks for confirmation first; on Delete the
 * row's buttons are hidden and its height is animated to zero, and removeLogFile is called only
 * when that animation ends. Because a collapsed, hidden row may be recycled, getView restores its
 * visibility and height before binding.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;

import java.io.File;
import java.util.List;

/**
 * Adapter that is used in the logs screen
 */
public class LogFilesAdapter extends ArrayAdapter<File> {

    /**
     * Same list passed to the superclass; getView reads the file for each position from it.
     */
    private List<File> listOfFiles;
    private LogFilesAdapterCallback callback;

    /**
     * Returned by getLogfileAdapterCallback while no callback is set, so the button handlers call
     * through without null checks.
     */
    private LogFilesAdapterCallback DEFAULT_CALLBACK = new LogFilesAdapterCallback() {

        @Override
        public void sendLogFile(File logFile) {
            // Do nothing
        }

        @Override
        public void removeLogFile(File logFile) {
            // Do nothing
        }

        @Override
        public void openLogFile(File filePath) {
            // Do nothing
        }
    };

    public LogFilesAdapter(Context context, int resource, List<File> objects) {
        super(context, resource, objects);
        this.listOfFiles = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Initialize the view
        if (convertView == null) {
            // Inflated without a parent, so the row may have no layout params until the list
            // attaches it, hence the null check below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.log_file_item_view, null);
        }

        // Restore the row state a recycled view may carry from a removal animation
        convertView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams rowParams = convertView.getLayoutParams();
        if (rowParams != null) {
            // WRAP_CONTENT undoes the height the removal animation left behind, such as a row
            // collapsed to 0 pixels.
            rowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(rowParams);
        }

        final File file = listOfFiles.get(position);

        // Set the values
        TextView logFileName = (TextView) convertView.findViewById(R.id.text_view_debug_activity);
        logFileName.setText(file.getName());

        // Send button
        final ImageButton sendIB = (ImageButton) convertView.findViewById(R.id.send_image_button_debug_activity);
        // Both buttons are made visible again because the delete confirmation hides them on this
        // row view, which may be reused for another file.
        sendIB.setVisibility(View.VISIBLE);
        sendIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLogfileAdapterCallback().sendLogFile(file);
            }
        });

        // Final copy so the dialog and animation callbacks can reach the row after getView
        // returns.
        final View itemView = convertView;

        final ImageButton removeIB = (ImageButton) convertView.findViewById(R.id.remove_image_button_debug_activuty);
        removeIB.setVisibility(View.VISIBLE);
        removeIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirmation?")
                        .setMessage("DO you want to delete this log file?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Makes the actions buttons invisible now
                                sendIB.setVisibility(View.GONE);
                                // The buttons are hidden first, so neither can be pressed while
                                // the row collapses.
                                removeIB.setVisibility(View.GONE);

                                // Starts the animation now
                                removeAnimation(itemView, new OnAnimationEndListener() {

                                    @Override
                                    public void onAnimationEnd() {
                                        // The file reaches the callback only after the collapse,
                                        // so the row stays in the list until the animation
                                        // finishes.
                                        getLogfileAdapterCallback().removeLogFile(file);
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();

            }
        });

        // A tap anywhere else on the row opens the file.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLogfileAdapterCallback().openLogFile(file);
            }
        });


        return convertView;
    }

    public void setLogFileAdapterCallback(LogFilesAdapterCallback callback) {
        this.callback = callback;
    }

    public LogFilesAdapterCallback getLogfileAdapterCallback() {
        return this.callback == null ? DEFAULT_CALLBACK : callback;
    }

    /**
     * Animates v's height from its current pixel height to zero over 400 milliseconds, rewriting
     * its layout params on each frame. For a 120 pixel row the value steps from 120.0 down to 0.0,
     * and each step is truncated to an int height.
     */
    private void removeAnimation(final View v, final OnAnimationEndListener callback) {
        ObjectAnimator animator = new ObjectAnimator();

        // Collapses the view height down to zero
        ValueAnimator vA = ObjectAnimator.ofFloat(v.getHeight(), 0);
        vA.setDuration(400);
        vA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = (int) ((Float)animation.getAnimatedValue()).intValue();
                v.setLayoutParams(params);
            }
        });

        vA.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end or cancel the listener runs and then the view is hidden; with a null
                // listener the view keeps its zero height but stays visible.
                if (callback != null) {
                    callback.onAnimationEnd();
                    v.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                    v.setVisibility(View.GONE);
                }
            }
        });
        vA.start();
    }

    // Interface use to allow the adapter use an callback to other event if needed
    public interface LogFilesAdapterCallback {

        /**
         *
         * @param logFile
         *            the log file that needs to be sent out
         */
        void sendLogFile(File logFile);

        /**
         *
         * @param logFile
         *            This is the log file that needs to be removed from the adapter
         */
        void removeLogFile(File logFile);

        /**
         *
         * @param filePath
         *            the log file that needs to be opened
         */
        void openLogFile(File filePath);
    }
}
